package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Login without a uin: the client's public key and id.
 */
public final class WnsCmdLoginNoUinReq extends JceStruct {
  static byte[] cache_public_clientkey;
  public byte[] public_clientkey = null;
  public String id = "";

  public WnsCmdLoginNoUinReq() {
  }

  public WnsCmdLoginNoUinReq(byte[] public_clientkey, String id) {
    this.public_clientkey = public_clientkey;
    this.id = id;
  }

  public String className() {
    return "QMF_SERVICE.WnsCmdLoginNoUinReq";
  }

  public void writeTo(JceOutputStream out) {
    if (this.public_clientkey != null) {
      out.write(this.public_clientkey, 0);
    }
    if (this.id != null) {
      out.write(this.id, 1);
    }
  }

  public void readFrom(JceInputStream in) {
    if (cache_public_clientkey == null) {
      cache_public_clientkey = new byte[] { 0 };
    }
    this.public_clientkey = in.read(cache_public_clientkey, 0, false);
    this.id = in.read(this.id, 1, false);
  }
}
