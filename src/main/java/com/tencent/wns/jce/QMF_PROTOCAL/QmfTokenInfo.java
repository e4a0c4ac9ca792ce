package com.tencent.wns.jce.QMF_PROTOCAL;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The token a request is signed with.
 */
public final class QmfTokenInfo extends JceStruct {
  static byte[] cache_Key;
  public int Type = 0;
  public byte[] Key = null;

  public QmfTokenInfo() {
  }

  public byte[] getKey() {
    return this.Key;
  }

  public String className() {
    return "QMF_PROTOCAL.QmfTokenInfo";
  }

  public void writeTo(JceOutputStream out) {
    out.write(this.Type, 0);
    if (this.Key != null) {
      out.write(this.Key, 1);
    }
  }

  public void readFrom(JceInputStream in) {
    this.Type = in.read(this.Type, 0, false);
    if (cache_Key == null) {
      cache_Key = new byte[] { 0 };
    }
    this.Key = in.read(cache_Key, 1, false);
  }
}
