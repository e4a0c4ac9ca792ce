package com.tencent.wns.jce.PUSHAPI;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PushRsp extends JceStruct {

  public PushRsp() {
  }

  public String className() {
    return "PUSHAPI.PushRsp";
  }

  public void writeTo(JceOutputStream out) {
  }

  public void readFrom(JceInputStream in) {
  }
}
