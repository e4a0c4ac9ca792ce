package com.tencent.wns.jce.QMF_PROTOCAL;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class QmfTokenInfo extends JceStruct {

  public QmfTokenInfo() {
  }

  public String className() {
    return "QMF_PROTOCAL.QmfTokenInfo";
  }

  public void writeTo(JceOutputStream out) {
  }

  public void readFrom(JceInputStream in) {
  }
}
