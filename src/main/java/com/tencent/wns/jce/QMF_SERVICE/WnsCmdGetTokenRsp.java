package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

/**
 * Renewed tokens.
 */
public final class WnsCmdGetTokenRsp extends JceStruct {
  static ArrayList<TokenInfo> cache_tokens;
  public ArrayList<TokenInfo> tokens = null;

  public WnsCmdGetTokenRsp() {
  }

  public String className() {
    return "QMF_SERVICE.WnsCmdGetTokenRsp";
  }

  public void writeTo(JceOutputStream out) {
    if (this.tokens != null) {
      out.write(this.tokens, 0);
    }
  }

  public void readFrom(JceInputStream in) {
    if (cache_tokens == null) {
      cache_tokens = new ArrayList<TokenInfo>();
      cache_tokens.add(new TokenInfo());
    }
    this.tokens = in.read(cache_tokens, 0, false);
  }
}
