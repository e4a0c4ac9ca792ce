package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A B2 ticket with its key and the device uid.
 */
public final class WnsCmdLoginRsp extends JceStruct {
  static byte[] cache_B2;
  static byte[] cache_GTKEY_B2;
  static byte[] cache_UID;
  public byte[] B2 = null;
  public byte[] GTKEY_B2 = null;
  public byte[] UID = null;

  public WnsCmdLoginRsp() {
  }

  public byte[] getB2() {
    return this.B2;
  }

  public byte[] getGTKEY_B2() {
    return this.GTKEY_B2;
  }

  public byte[] getUID() {
    return this.UID;
  }

  public String className() {
    return "QMF_SERVICE.WnsCmdLoginRsp";
  }

  public void writeTo(JceOutputStream out) {
    if (this.B2 != null) {
      out.write(this.B2, 0);
    }
    if (this.GTKEY_B2 != null) {
      out.write(this.GTKEY_B2, 1);
    }
    if (this.UID != null) {
      out.write(this.UID, 2);
    }
  }

  public void readFrom(JceInputStream in) {
    if (cache_B2 == null) {
      cache_B2 = new byte[] { 0 };
    }
    this.B2 = in.read(cache_B2, 0, false);
    if (cache_GTKEY_B2 == null) {
      cache_GTKEY_B2 = new byte[] { 0 };
    }
    this.GTKEY_B2 = in.read(cache_GTKEY_B2, 1, false);
    if (cache_UID == null) {
      cache_UID = new byte[] { 0 };
    }
    this.UID = in.read(cache_UID, 2, false);
  }
}
