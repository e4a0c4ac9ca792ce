package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Extra reply of the anonymous uid request: the server's public key.
 */
public final class WnsCmdGetAnonyUidExtraRsp extends JceStruct {
  static byte[] cache_public_serverkey;
  public byte[] public_serverkey = null;

  public WnsCmdGetAnonyUidExtraRsp() {
  }

  public String className() {
    return "QMF_SERVICE.WnsCmdGetAnonyUidExtraRsp";
  }

  public void writeTo(JceOutputStream out) {
    if (this.public_serverkey != null) {
      out.write(this.public_serverkey, 0);
    }
  }

  public void readFrom(JceInputStream in) {
    if (cache_public_serverkey == null) {
      cache_public_serverkey = new byte[] { 0 };
    }
    this.public_serverkey = in.read(cache_public_serverkey, 0, false);
  }
}
