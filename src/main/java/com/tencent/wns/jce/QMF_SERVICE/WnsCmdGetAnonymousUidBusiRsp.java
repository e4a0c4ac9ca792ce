package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Anonymous uid reply.
 */
public final class WnsCmdGetAnonymousUidBusiRsp extends JceStruct {
  static byte[] cache_extra;
  static WnsCmdLoginRsp cache_secret_key;
  public String anonymousId = "";
  public byte[] extra = null;
  public WnsCmdLoginRsp secret_key = null;

  public WnsCmdGetAnonymousUidBusiRsp() {
  }

  public String className() {
    return "QMF_SERVICE.WnsCmdGetAnonymousUidBusiRsp";
  }

  public void writeTo(JceOutputStream out) {
    if (this.anonymousId != null) {
      out.write(this.anonymousId, 0);
    }
    if (this.extra != null) {
      out.write(this.extra, 1);
    }
    if (this.secret_key != null) {
      out.write(this.secret_key, 2);
    }
  }

  public void readFrom(JceInputStream in) {
    this.anonymousId = in.read(this.anonymousId, 0, false);
    if (cache_extra == null) {
      cache_extra = new byte[] { 0 };
    }
    this.extra = in.read(cache_extra, 1, false);
    if (cache_secret_key == null) {
      cache_secret_key = new WnsCmdLoginRsp();
    }
    this.secret_key = (WnsCmdLoginRsp) in.read(cache_secret_key, 2, false);
  }
}
