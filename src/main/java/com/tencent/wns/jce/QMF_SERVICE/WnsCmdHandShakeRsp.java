package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

/**
 * Hand-shake reply: addresses to move to, and the client's network as the server sees it.
 */
public final class WnsCmdHandShakeRsp extends JceStruct {
  static ArrayList<WnsIpInfo> cache_redirect;
  public ArrayList<WnsIpInfo> redirect = null;
  public String clientinfo = "";
  public int uprinciple = 0;
  public byte cross_opr = 0;

  public WnsCmdHandShakeRsp() {
  }

  public String className() {
    return "QMF_SERVICE.WnsCmdHandShakeRsp";
  }

  public void writeTo(JceOutputStream out) {
    if (this.redirect != null) {
      out.write(this.redirect, 0);
    }
    if (this.clientinfo != null) {
      out.write(this.clientinfo, 1);
    }
    out.write(this.uprinciple, 2);
    out.write(this.cross_opr, 3);
  }

  public void readFrom(JceInputStream in) {
    if (cache_redirect == null) {
      cache_redirect = new ArrayList<WnsIpInfo>();
      cache_redirect.add(new WnsIpInfo());
    }
    this.redirect = in.read(cache_redirect, 0, false);
    this.clientinfo = in.read(this.clientinfo, 1, false);
    this.uprinciple = in.read(this.uprinciple, 2, false);
    this.cross_opr = in.read(this.cross_opr, 3, false);
  }
}
