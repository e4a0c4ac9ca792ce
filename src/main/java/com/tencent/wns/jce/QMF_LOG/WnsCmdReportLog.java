package com.tencent.wns.jce.QMF_LOG;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WnsCmdReportLog extends JceStruct {

  public WnsCmdReportLog() {
  }

  public String className() {
    return "QMF_LOG.WnsCmdReportLog";
  }

  public void writeTo(JceOutputStream out) {
  }

  public void readFrom(JceInputStream in) {
  }
}
