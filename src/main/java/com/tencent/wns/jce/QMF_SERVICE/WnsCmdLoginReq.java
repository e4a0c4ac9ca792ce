package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Asks for a B2 ticket.
 */
public final class WnsCmdLoginReq extends JceStruct {
  static byte[] cache_UID;
  static byte[] cache_A2;
  public byte[] UID = null;
  public byte[] A2 = null;
  public int flag = 0;
  public String sUID = "";

  public WnsCmdLoginReq() {
  }

  public WnsCmdLoginReq(byte[] UID, byte[] A2, int flag, String sUID) {
    this.UID = UID;
    this.A2 = A2;
    this.flag = flag;
    this.sUID = sUID;
  }

  public String className() {
    return "QMF_SERVICE.WnsCmdLoginReq";
  }

  public void writeTo(JceOutputStream out) {
    if (this.UID != null) {
      out.write(this.UID, 0);
    }
    if (this.A2 != null) {
      out.write(this.A2, 1);
    }
    out.write(this.flag, 2);
    if (this.sUID != null) {
      out.write(this.sUID, 3);
    }
  }

  public void readFrom(JceInputStream in) {
    if (cache_UID == null) {
      cache_UID = new byte[] { 0 };
    }
    this.UID = in.read(cache_UID, 0, false);
    if (cache_A2 == null) {
      cache_A2 = new byte[] { 0 };
    }
    this.A2 = in.read(cache_A2, 1, false);
    this.flag = in.read(this.flag, 2, false);
    this.sUID = in.read(this.sUID, 3, false);
  }
}
