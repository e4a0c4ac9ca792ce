package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Extra reply of the login without a uin.
 */
public final class WnsCmdLoginNoUinRsp extends JceStruct {
  static byte[] cache_public_serverkey;
  public long uin_id_ex = 0L;
  public byte[] public_serverkey = null;

  public WnsCmdLoginNoUinRsp() {
  }

  public String className() {
    return "QMF_SERVICE.WnsCmdLoginNoUinRsp";
  }

  public void writeTo(JceOutputStream out) {
    out.write(this.uin_id_ex, 0);
    if (this.public_serverkey != null) {
      out.write(this.public_serverkey, 1);
    }
  }

  public void readFrom(JceInputStream in) {
    this.uin_id_ex = in.read(this.uin_id_ex, 0, false);
    if (cache_public_serverkey == null) {
      cache_public_serverkey = new byte[] { 0 };
    }
    this.public_serverkey = in.read(cache_public_serverkey, 1, false);
  }
}
