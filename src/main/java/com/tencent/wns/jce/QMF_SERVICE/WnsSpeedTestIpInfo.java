package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WnsSpeedTestIpInfo extends JceStruct {

  public WnsSpeedTestIpInfo() {
  }

  public String className() {
    return "QMF_SERVICE.WnsSpeedTestIpInfo";
  }

  public void writeTo(JceOutputStream out) {
  }

  public void readFrom(JceInputStream in) {
  }
}
