package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WnsCmdRegisterGidReq extends JceStruct {

  public WnsCmdRegisterGidReq() {
  }

  public String className() {
    return "QMF_SERVICE.WnsCmdRegisterGidReq";
  }

  public void writeTo(JceOutputStream out) {
  }

  public void readFrom(JceInputStream in) {
  }
}
