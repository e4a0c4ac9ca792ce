package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WnsCmdLoginNoUinReq extends JceStruct {

  public WnsCmdLoginNoUinReq() {
  }

  public String className() {
    return "QMF_SERVICE.WnsCmdLoginNoUinReq";
  }

  public void writeTo(JceOutputStream out) {
  }

  public void readFrom(JceInputStream in) {
  }
}
