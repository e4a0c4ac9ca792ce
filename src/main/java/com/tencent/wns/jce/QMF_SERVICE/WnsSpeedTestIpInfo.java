package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * An address to speed-test.
 */
public final class WnsSpeedTestIpInfo extends JceStruct {
  public String domain = "";
  public int ip = 0;
  public int port = 0;

  public WnsSpeedTestIpInfo() {
  }

  public String getDomain() {
    return this.domain;
  }

  public int getIp() {
    return this.ip;
  }

  public int getPort() {
    return this.port;
  }

  public String className() {
    return "QMF_SERVICE.WnsSpeedTestIpInfo";
  }

  public void writeTo(JceOutputStream out) {
    if (this.domain != null) {
      out.write(this.domain, 0);
    }
    out.write(this.ip, 1);
    out.write(this.port, 2);
  }

  public void readFrom(JceInputStream in) {
    this.domain = in.read(this.domain, 0, false);
    this.ip = in.read(this.ip, 1, false);
    this.port = in.read(this.port, 2, false);
  }
}
