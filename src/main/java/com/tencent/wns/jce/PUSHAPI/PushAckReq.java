package com.tencent.wns.jce.PUSHAPI;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PushAckReq extends JceStruct {

  public PushAckReq() {
  }

  public String className() {
    return "PUSHAPI.PushAckReq";
  }

  public void writeTo(JceOutputStream out) {
  }

  public void readFrom(JceInputStream in) {
  }
}
