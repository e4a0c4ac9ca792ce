package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * First request of a session.
 */
public final class WnsCmdHandShakeReq extends JceStruct {
  static SdkConnMgrInfo cache_conn_info;
  public int redirect = 0;
  public SdkConnMgrInfo conn_info = null;

  public WnsCmdHandShakeReq() {
  }

  public WnsCmdHandShakeReq(int redirect, SdkConnMgrInfo conn_info) {
    this.redirect = redirect;
    this.conn_info = conn_info;
  }

  public String className() {
    return "QMF_SERVICE.WnsCmdHandShakeReq";
  }

  public void writeTo(JceOutputStream out) {
    out.write(this.redirect, 0);
    if (this.conn_info != null) {
      out.write(this.conn_info, 1);
    }
  }

  public void readFrom(JceInputStream in) {
    this.redirect = in.read(this.redirect, 0, false);
    if (cache_conn_info == null) {
      cache_conn_info = new SdkConnMgrInfo();
    }
    this.conn_info = (SdkConnMgrInfo) in.read(cache_conn_info, 1, false);
  }
}
