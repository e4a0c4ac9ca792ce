package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WnsCmdSpeed4TestReq extends JceStruct {

  public WnsCmdSpeed4TestReq() {
  }

  public String className() {
    return "QMF_SERVICE.WnsCmdSpeed4TestReq";
  }

  public void writeTo(JceOutputStream out) {
  }

  public void readFrom(JceInputStream in) {
  }
}
