package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Asks for a gid.
 */
public final class WnsCmdRegisterGidReq extends JceStruct {
  static byte[] cache_extra;
  public byte[] extra = null;

  public WnsCmdRegisterGidReq() {
  }

  public String className() {
    return "QMF_SERVICE.WnsCmdRegisterGidReq";
  }

  public void writeTo(JceOutputStream out) {
    if (this.extra != null) {
      out.write(this.extra, 0);
    }
  }

  public void readFrom(JceInputStream in) {
    if (cache_extra == null) {
      cache_extra = new byte[] { 0 };
    }
    this.extra = in.read(cache_extra, 0, false);
  }
}
