package com.tencent.wns.jce.QMF_PROTOCAL;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Retry settings a business request travels with.
 */
public final class RetryInfo extends JceStruct {
  public short Flag = 0;
  public short RetryCount = 0;
  public long PkgId = 0L;

  public RetryInfo() {
  }

  public RetryInfo(short Flag, short RetryCount, long PkgId) {
    this.Flag = Flag;
    this.RetryCount = RetryCount;
    this.PkgId = PkgId;
  }

  public String className() {
    return "QMF_PROTOCAL.RetryInfo";
  }

  public void writeTo(JceOutputStream out) {
    out.write(this.Flag, 0);
    out.write(this.RetryCount, 1);
    out.write(this.PkgId, 2);
  }

  public void readFrom(JceInputStream in) {
    this.Flag = in.read(this.Flag, 0, false);
    this.RetryCount = in.read(this.RetryCount, 1, false);
    this.PkgId = in.read(this.PkgId, 2, false);
  }
}
