package com.tencent.wns.jce.QMF_PROTOCAL;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class mobile_get_config_rsp extends JceStruct {

  public mobile_get_config_rsp() {
  }

  public String className() {
    return "QMF_PROTOCAL.mobile_get_config_rsp";
  }

  public void writeTo(JceOutputStream out) {
  }

  public void readFrom(JceInputStream in) {
  }
}
