package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * An address to connect to.
 */
public final class WnsIpInfo extends JceStruct {
  public int ip = 0;
  public int port = 0;

  public WnsIpInfo() {
  }

  public String className() {
    return "QMF_SERVICE.WnsIpInfo";
  }

  public void writeTo(JceOutputStream out) {
    out.write(this.ip, 0);
    out.write(this.port, 1);
  }

  public void readFrom(JceInputStream in) {
    this.ip = in.read(this.ip, 0, false);
    this.port = in.read(this.port, 1, false);
  }
}
