package com.tencent.wns.jce.QMF_LOG;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One log line of a WnsCmdReportLog.
 */
public final class LogInfo extends JceStruct {
  public long time = 0L;
  public int uin = 0;
  public int hint1 = 0;
  public int hint2 = 0;
  public int loglevel = 0;
  public String log_detail = "";

  public LogInfo() {
  }

  public String className() {
    return "QMF_LOG.LogInfo";
  }

  public void writeTo(JceOutputStream out) {
    out.write(this.time, 0);
    out.write(this.uin, 1);
    out.write(this.hint1, 2);
    out.write(this.hint2, 3);
    out.write(this.loglevel, 4);
    if (this.log_detail != null) {
      out.write(this.log_detail, 5);
    }
  }

  public void readFrom(JceInputStream in) {
    this.time = in.read(this.time, 0, false);
    this.uin = in.read(this.uin, 1, false);
    this.hint1 = in.read(this.hint1, 2, false);
    this.hint2 = in.read(this.hint2, 3, false);
    this.loglevel = in.read(this.loglevel, 4, false);
    this.log_detail = in.read(this.log_detail, 5, false);
  }
}
