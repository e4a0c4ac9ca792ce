package com.tencent.wns.jce.QMF_PROTOCAL;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One reply or push frame from the WNS server.
 */
public final class QmfDownstream extends JceStruct {
  static byte[] cache_BusiBuff;
  static byte[] cache_Extra;
  public int Seq = 0;
  public long Uin = 0L;
  public int WnsCode = 0;
  public String WnsErrorMsg = "";
  public int BizCode = 0;
  public String ServiceCmd = "";
  public byte[] BusiBuff = null;
  public byte[] Extra = null;
  public String uid = "";

  public QmfDownstream() {
  }

  public String className() {
    return "QMF_PROTOCAL.QmfDownstream";
  }

  public void writeTo(JceOutputStream out) {
    out.write(this.Seq, 0);
    out.write(this.Uin, 1);
    out.write(this.WnsCode, 2);
    if (this.WnsErrorMsg != null) {
      out.write(this.WnsErrorMsg, 3);
    }
    out.write(this.BizCode, 4);
    if (this.ServiceCmd != null) {
      out.write(this.ServiceCmd, 5);
    }
    if (this.BusiBuff != null) {
      out.write(this.BusiBuff, 6);
    }
    if (this.Extra != null) {
      out.write(this.Extra, 7);
    }
    if (this.uid != null) {
      out.write(this.uid, 8);
    }
  }

  public void readFrom(JceInputStream in) {
    this.Seq = in.read(this.Seq, 0, false);
    this.Uin = in.read(this.Uin, 1, false);
    this.WnsCode = in.read(this.WnsCode, 2, false);
    this.WnsErrorMsg = in.read(this.WnsErrorMsg, 3, false);
    this.BizCode = in.read(this.BizCode, 4, false);
    this.ServiceCmd = in.read(this.ServiceCmd, 5, false);
    if (cache_BusiBuff == null) {
      cache_BusiBuff = new byte[] { 0 };
    }
    this.BusiBuff = in.read(cache_BusiBuff, 6, false);
    if (cache_Extra == null) {
      cache_Extra = new byte[] { 0 };
    }
    this.Extra = in.read(cache_Extra, 7, false);
    this.uid = in.read(this.uid, 8, false);
  }
}
