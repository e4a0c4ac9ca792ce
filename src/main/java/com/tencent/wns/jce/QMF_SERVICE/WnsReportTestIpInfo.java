package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Result of testing one address.
 */
public final class WnsReportTestIpInfo extends JceStruct {
  static WnsSpeedLatencyInfo cache_latencyInfo;
  public String domain = "";
  public int ip = 0;
  public int port = 0;
  public byte apn = 0;
  public short retCmd = 0;
  public int clientip = 0;
  public String signal = "";
  public WnsSpeedLatencyInfo latencyInfo = null;

  public WnsReportTestIpInfo() {
  }

  public void setApn(byte apn) {
    this.apn = apn;
  }

  public void setRetCmd(short retCmd) {
    this.retCmd = retCmd;
  }

  public void setSignal(String signal) {
    this.signal = signal;
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }

  public void setIp(int ip) {
    this.ip = ip;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public String className() {
    return "QMF_SERVICE.WnsReportTestIpInfo";
  }

  public void writeTo(JceOutputStream out) {
    if (this.domain != null) {
      out.write(this.domain, 0);
    }
    out.write(this.ip, 1);
    out.write(this.port, 2);
    out.write(this.apn, 3);
    out.write(this.retCmd, 4);
    out.write(this.clientip, 5);
    if (this.signal != null) {
      out.write(this.signal, 6);
    }
    if (this.latencyInfo != null) {
      out.write(this.latencyInfo, 7);
    }
  }

  public void readFrom(JceInputStream in) {
    this.domain = in.read(this.domain, 0, false);
    this.ip = in.read(this.ip, 1, false);
    this.port = in.read(this.port, 2, false);
    this.apn = in.read(this.apn, 3, false);
    this.retCmd = in.read(this.retCmd, 4, false);
    this.clientip = in.read(this.clientip, 5, false);
    this.signal = in.read(this.signal, 6, false);
    if (cache_latencyInfo == null) {
      cache_latencyInfo = new WnsSpeedLatencyInfo();
    }
    this.latencyInfo = (WnsSpeedLatencyInfo) in.read(cache_latencyInfo, 7, false);
  }
}
