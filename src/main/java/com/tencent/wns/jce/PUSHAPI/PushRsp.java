package com.tencent.wns.jce.PUSHAPI;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Ack of a push.
 */
public final class PushRsp extends JceStruct {
  static byte[] cache_UID;
  public byte[] UID = null;
  public long ptime = 0L;
  public String Mark = "";
  public byte isBgMode = 0;
  public String sUID = "";

  public PushRsp() {
  }

  public PushRsp(byte[] UID, long ptime, String Mark, byte isBgMode, String sUID) {
    this.UID = UID;
    this.ptime = ptime;
    this.Mark = Mark;
    this.isBgMode = isBgMode;
    this.sUID = sUID;
  }

  public String className() {
    return "PUSHAPI.PushRsp";
  }

  public void writeTo(JceOutputStream out) {
    if (this.UID != null) {
      out.write(this.UID, 0);
    }
    out.write(this.ptime, 1);
    if (this.Mark != null) {
      out.write(this.Mark, 2);
    }
    out.write(this.isBgMode, 3);
    if (this.sUID != null) {
      out.write(this.sUID, 4);
    }
  }

  public void readFrom(JceInputStream in) {
    if (cache_UID == null) {
      cache_UID = new byte[] { 0 };
    }
    this.UID = in.read(cache_UID, 0, false);
    this.ptime = in.read(this.ptime, 1, false);
    this.Mark = in.read(this.Mark, 2, false);
    this.isBgMode = in.read(this.isBgMode, 3, false);
    this.sUID = in.read(this.sUID, 4, false);
  }
}
