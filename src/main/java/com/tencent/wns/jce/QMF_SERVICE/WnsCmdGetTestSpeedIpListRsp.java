package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

/**
 * Addresses to speed-test.
 */
public final class WnsCmdGetTestSpeedIpListRsp extends JceStruct {
  static ArrayList<WnsSpeedTestIpInfo> cache_test_ip_info;
  public ArrayList<WnsSpeedTestIpInfo> test_ip_info = null;

  public WnsCmdGetTestSpeedIpListRsp() {
  }

  public ArrayList<WnsSpeedTestIpInfo> getTest_ip_info() {
    return this.test_ip_info;
  }

  public String className() {
    return "QMF_SERVICE.WnsCmdGetTestSpeedIpListRsp";
  }

  public void writeTo(JceOutputStream out) {
    if (this.test_ip_info != null) {
      out.write(this.test_ip_info, 0);
    }
  }

  public void readFrom(JceInputStream in) {
    if (cache_test_ip_info == null) {
      cache_test_ip_info = new ArrayList<WnsSpeedTestIpInfo>();
      cache_test_ip_info.add(new WnsSpeedTestIpInfo());
    }
    this.test_ip_info = in.read(cache_test_ip_info, 0, false);
  }
}
