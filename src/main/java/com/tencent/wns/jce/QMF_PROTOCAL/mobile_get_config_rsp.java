package com.tencent.wns.jce.QMF_PROTOCAL;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.HashMap;
import java.util.Map;

/**
 * Configuration reply: one UniAttribute-encoded map per main key.
 */
public final class mobile_get_config_rsp extends JceStruct {
  static Map<String, byte[]> cache_config;
  public String cookies = "";
  public int flag = 0;
  public Map<String, byte[]> config = null;

  public mobile_get_config_rsp() {
  }

  public String className() {
    return "QMF_PROTOCAL.mobile_get_config_rsp";
  }

  public void writeTo(JceOutputStream out) {
    if (this.cookies != null) {
      out.write(this.cookies, 0);
    }
    out.write(this.flag, 1);
    if (this.config != null) {
      out.write(this.config, 2);
    }
  }

  public void readFrom(JceInputStream in) {
    this.cookies = in.read(this.cookies, 0, false);
    this.flag = in.read(this.flag, 1, false);
    if (cache_config == null) {
      cache_config = new HashMap<String, byte[]>();
      cache_config.put("", new byte[] { 0 });
    }
    this.config = in.read(cache_config, 2, false);
  }
}
