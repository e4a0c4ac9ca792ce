package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Heart-beat; ptime is the time of the last push received.
 */
public final class WnsCmdHeartBeat extends JceStruct {
  static byte[] cache_UID;
  static SdkConnMgrInfo cache_conn_info;
  public byte[] UID = null;
  public int ptime = 0;
  public SdkConnMgrInfo conn_info = null;
  public String sUID = "";
  public byte isShamHb = 0;
  public byte scene = 0;

  public WnsCmdHeartBeat() {
  }

  public WnsCmdHeartBeat(byte[] UID, int ptime, SdkConnMgrInfo conn_info, String sUID, byte isShamHb, byte scene) {
    this.UID = UID;
    this.ptime = ptime;
    this.conn_info = conn_info;
    this.sUID = sUID;
    this.isShamHb = isShamHb;
    this.scene = scene;
  }

  public String className() {
    return "QMF_SERVICE.WnsCmdHeartBeat";
  }

  public void writeTo(JceOutputStream out) {
    if (this.UID != null) {
      out.write(this.UID, 0);
    }
    out.write(this.ptime, 1);
    if (this.conn_info != null) {
      out.write(this.conn_info, 2);
    }
    if (this.sUID != null) {
      out.write(this.sUID, 3);
    }
    out.write(this.isShamHb, 4);
    out.write(this.scene, 5);
  }

  public void readFrom(JceInputStream in) {
    if (cache_UID == null) {
      cache_UID = new byte[] { 0 };
    }
    this.UID = in.read(cache_UID, 0, false);
    this.ptime = in.read(this.ptime, 1, false);
    if (cache_conn_info == null) {
      cache_conn_info = new SdkConnMgrInfo();
    }
    this.conn_info = (SdkConnMgrInfo) in.read(cache_conn_info, 2, false);
    this.sUID = in.read(this.sUID, 3, false);
    this.isShamHb = in.read(this.isShamHb, 4, false);
    this.scene = in.read(this.scene, 5, false);
  }
}
