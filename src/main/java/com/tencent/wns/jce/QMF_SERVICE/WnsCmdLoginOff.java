package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Logs a device uid off.
 */
public final class WnsCmdLoginOff extends JceStruct {
  static byte[] cache_UID;
  public byte[] UID = null;
  public String sUID = "";

  public WnsCmdLoginOff() {
  }

  public WnsCmdLoginOff(byte[] UID, String sUID) {
    this.UID = UID;
    this.sUID = sUID;
  }

  public String className() {
    return "QMF_SERVICE.WnsCmdLoginOff";
  }

  public void writeTo(JceOutputStream out) {
    if (this.UID != null) {
      out.write(this.UID, 0);
    }
    if (this.sUID != null) {
      out.write(this.sUID, 1);
    }
  }

  public void readFrom(JceInputStream in) {
    if (cache_UID == null) {
      cache_UID = new byte[] { 0 };
    }
    this.UID = in.read(cache_UID, 0, false);
    this.sUID = in.read(this.sUID, 1, false);
  }
}
