package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

/**
 * Speed test results.
 */
public final class WnsCmdSpeed4TestReq extends JceStruct {
  static ArrayList<WnsReportTestIpInfo> cache_test_ip_info;
  public ArrayList<WnsReportTestIpInfo> test_ip_info = null;

  public WnsCmdSpeed4TestReq() {
  }

  public String className() {
    return "QMF_SERVICE.WnsCmdSpeed4TestReq";
  }

  public void writeTo(JceOutputStream out) {
    if (this.test_ip_info != null) {
      out.write(this.test_ip_info, 0);
    }
  }

  public void readFrom(JceInputStream in) {
    if (cache_test_ip_info == null) {
      cache_test_ip_info = new ArrayList<WnsReportTestIpInfo>();
      cache_test_ip_info.add(new WnsReportTestIpInfo());
    }
    this.test_ip_info = in.read(cache_test_ip_info, 0, false);
  }
}
