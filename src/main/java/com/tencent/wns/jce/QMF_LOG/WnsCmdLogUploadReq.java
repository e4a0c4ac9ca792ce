package com.tencent.wns.jce.QMF_LOG;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Server command asking the client to upload its logs.
 */
public final class WnsCmdLogUploadReq extends JceStruct {
  public long uin = 0L;
  public long begin_time = 0L;
  public long end_time = 0L;
  public String category = "";

  public WnsCmdLogUploadReq() {
  }

  public String className() {
    return "QMF_LOG.WnsCmdLogUploadReq";
  }

  public void writeTo(JceOutputStream out) {
    out.write(this.uin, 0);
    out.write(this.begin_time, 1);
    out.write(this.end_time, 2);
    if (this.category != null) {
      out.write(this.category, 3);
    }
  }

  public void readFrom(JceInputStream in) {
    this.uin = in.read(this.uin, 0, false);
    this.begin_time = in.read(this.begin_time, 1, false);
    this.end_time = in.read(this.end_time, 2, false);
    this.category = in.read(this.category, 3, false);
  }
}
