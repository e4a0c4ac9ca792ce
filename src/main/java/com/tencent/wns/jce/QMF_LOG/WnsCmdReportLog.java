package com.tencent.wns.jce.QMF_LOG;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

/**
 * A log or feedback report.
 */
public final class WnsCmdReportLog extends JceStruct {
  static byte[] cache_UID;
  static ArrayList<LogInfo> cache_loglist;
  public byte[] UID = null;
  public String sUID = "";
  public String qua = "";
  public int plat = 0;
  public short version = 0;
  public int size = 0;
  public ArrayList<LogInfo> loglist = null;
  public String sFeedbackTitle = "";
  public String sFeedback = "";
  public String category = "";

  public WnsCmdReportLog() {
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public String className() {
    return "QMF_LOG.WnsCmdReportLog";
  }

  public void writeTo(JceOutputStream out) {
    if (this.UID != null) {
      out.write(this.UID, 0);
    }
    if (this.sUID != null) {
      out.write(this.sUID, 1);
    }
    if (this.qua != null) {
      out.write(this.qua, 2);
    }
    out.write(this.plat, 3);
    out.write(this.version, 4);
    out.write(this.size, 5);
    if (this.loglist != null) {
      out.write(this.loglist, 6);
    }
    if (this.sFeedbackTitle != null) {
      out.write(this.sFeedbackTitle, 7);
    }
    if (this.sFeedback != null) {
      out.write(this.sFeedback, 8);
    }
    if (this.category != null) {
      out.write(this.category, 9);
    }
  }

  public void readFrom(JceInputStream in) {
    if (cache_UID == null) {
      cache_UID = new byte[] { 0 };
    }
    this.UID = in.read(cache_UID, 0, false);
    this.sUID = in.read(this.sUID, 1, false);
    this.qua = in.read(this.qua, 2, false);
    this.plat = in.read(this.plat, 3, false);
    this.version = in.read(this.version, 4, false);
    this.size = in.read(this.size, 5, false);
    if (cache_loglist == null) {
      cache_loglist = new ArrayList<LogInfo>();
      cache_loglist.add(new LogInfo());
    }
    this.loglist = in.read(cache_loglist, 6, false);
    this.sFeedbackTitle = in.read(this.sFeedbackTitle, 7, false);
    this.sFeedback = in.read(this.sFeedback, 8, false);
    this.category = in.read(this.category, 9, false);
  }
}
