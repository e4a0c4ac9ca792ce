package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Asks for the addresses to speed-test for an operator.
 */
public final class WnsCmdGetTestSpeedIpListReq extends JceStruct {
  public byte apn = 0;

  public WnsCmdGetTestSpeedIpListReq() {
  }

  public WnsCmdGetTestSpeedIpListReq(byte apn) {
    this.apn = apn;
  }

  public String className() {
    return "QMF_SERVICE.WnsCmdGetTestSpeedIpListReq";
  }

  public void writeTo(JceOutputStream out) {
    out.write(this.apn, 0);
  }

  public void readFrom(JceInputStream in) {
    this.apn = in.read(this.apn, 0, false);
  }
}
