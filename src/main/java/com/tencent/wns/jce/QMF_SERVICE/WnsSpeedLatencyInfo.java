package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Times in milliseconds spent in each step of a speed test.
 */
public final class WnsSpeedLatencyInfo extends JceStruct {
  public long conect = 0L;
  public long upstream = 0L;
  public long accepy = 0L;
  public long downstram = 0L;

  public WnsSpeedLatencyInfo() {
  }

  public WnsSpeedLatencyInfo(long conect, long upstream, long accepy, long downstram) {
    this.conect = conect;
    this.upstream = upstream;
    this.accepy = accepy;
    this.downstram = downstram;
  }

  public String className() {
    return "QMF_SERVICE.WnsSpeedLatencyInfo";
  }

  public void writeTo(JceOutputStream out) {
    out.write(this.conect, 0);
    out.write(this.upstream, 1);
    out.write(this.accepy, 2);
    out.write(this.downstram, 3);
  }

  public void readFrom(JceInputStream in) {
    this.conect = in.read(this.conect, 0, false);
    this.upstream = in.read(this.upstream, 1, false);
    this.accepy = in.read(this.accepy, 2, false);
    this.downstram = in.read(this.downstram, 3, false);
  }
}
