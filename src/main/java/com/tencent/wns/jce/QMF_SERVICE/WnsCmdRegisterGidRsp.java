package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The gid given.
 */
public final class WnsCmdRegisterGidRsp extends JceStruct {
  public long gid = 0L;

  public WnsCmdRegisterGidRsp() {
  }

  public String className() {
    return "QMF_SERVICE.WnsCmdRegisterGidRsp";
  }

  public void writeTo(JceOutputStream out) {
    out.write(this.gid, 0);
  }

  public void readFrom(JceInputStream in) {
    this.gid = in.read(this.gid, 0, false);
  }
}
