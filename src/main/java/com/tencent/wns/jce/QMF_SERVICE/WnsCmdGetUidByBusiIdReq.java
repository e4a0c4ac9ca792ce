package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Exchanges a business login code for a uid.
 */
public final class WnsCmdGetUidByBusiIdReq extends JceStruct {
  static byte[] cache_extra;
  public int type = 0;
  public String code = "";
  public byte[] extra = null;

  public WnsCmdGetUidByBusiIdReq() {
  }

  public WnsCmdGetUidByBusiIdReq(int type, String code, byte[] extra) {
    this.type = type;
    this.code = code;
    this.extra = extra;
  }

  public String className() {
    return "QMF_SERVICE.WnsCmdGetUidByBusiIdReq";
  }

  public void writeTo(JceOutputStream out) {
    out.write(this.type, 0);
    if (this.code != null) {
      out.write(this.code, 1);
    }
    if (this.extra != null) {
      out.write(this.extra, 2);
    }
  }

  public void readFrom(JceInputStream in) {
    this.type = in.read(this.type, 0, false);
    this.code = in.read(this.code, 1, false);
    if (cache_extra == null) {
      cache_extra = new byte[] { 0 };
    }
    this.extra = in.read(cache_extra, 2, false);
  }
}
