package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A token and its lifetime in seconds.
 */
public final class TokenInfo extends JceStruct {
  static byte[] cache_token;
  public int type = 0;
  public byte[] token = null;
  public long expire_in = 0L;

  public TokenInfo() {
  }

  public String className() {
    return "QMF_SERVICE.TokenInfo";
  }

  public void writeTo(JceOutputStream out) {
    out.write(this.type, 0);
    if (this.token != null) {
      out.write(this.token, 1);
    }
    out.write(this.expire_in, 2);
  }

  public void readFrom(JceInputStream in) {
    this.type = in.read(this.type, 0, false);
    if (cache_token == null) {
      cache_token = new byte[] { 0 };
    }
    this.token = in.read(cache_token, 1, false);
    this.expire_in = in.read(this.expire_in, 2, false);
  }
}
