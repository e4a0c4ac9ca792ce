package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Push registration reply with the device uid.
 */
public final class WnsCmdPushRegisterRsp extends JceStruct {
  static byte[] cache_UID;
  public byte[] UID = null;

  public WnsCmdPushRegisterRsp() {
  }

  public String className() {
    return "QMF_SERVICE.WnsCmdPushRegisterRsp";
  }

  public void writeTo(JceOutputStream out) {
    if (this.UID != null) {
      out.write(this.UID, 0);
    }
  }

  public void readFrom(JceInputStream in) {
    if (cache_UID == null) {
      cache_UID = new byte[] { 0 };
    }
    this.UID = in.read(cache_UID, 0, false);
  }
}
