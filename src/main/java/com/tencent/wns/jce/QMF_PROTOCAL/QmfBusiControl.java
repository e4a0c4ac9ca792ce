package com.tencent.wns.jce.QMF_PROTOCAL;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Tells how the business buffer of a reply is compressed: 0 none, 1 ZIP, 2 GZIP.
 */
public final class QmfBusiControl extends JceStruct {
  public int compFlag = 0;
  public long lenBeforeComp = 0L;
  public int rspCompFlag = 0;

  public QmfBusiControl() {
  }

  public String className() {
    return "QMF_PROTOCAL.QmfBusiControl";
  }

  public void writeTo(JceOutputStream out) {
    out.write(this.compFlag, 0);
    out.write(this.lenBeforeComp, 1);
    out.write(this.rspCompFlag, 2);
  }

  public void readFrom(JceInputStream in) {
    this.compFlag = in.read(this.compFlag, 0, false);
    this.lenBeforeComp = in.read(this.lenBeforeComp, 1, false);
    this.rspCompFlag = in.read(this.rspCompFlag, 2, false);
  }
}
