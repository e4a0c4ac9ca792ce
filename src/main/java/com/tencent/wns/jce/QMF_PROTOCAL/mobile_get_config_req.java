package com.tencent.wns.jce.QMF_PROTOCAL;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Asks for the configuration; cookies name the configuration the client already holds.
 */
public final class mobile_get_config_req extends JceStruct {
  public long appid = 0L;
  public int scene = 0;
  public String cookies = "";

  public mobile_get_config_req() {
  }

  public mobile_get_config_req(long appid, int scene, String cookies) {
    this.appid = appid;
    this.scene = scene;
    this.cookies = cookies;
  }

  public String className() {
    return "QMF_PROTOCAL.mobile_get_config_req";
  }

  public void writeTo(JceOutputStream out) {
    out.write(this.appid, 0);
    out.write(this.scene, 1);
    if (this.cookies != null) {
      out.write(this.cookies, 2);
    }
  }

  public void readFrom(JceInputStream in) {
    this.appid = in.read(this.appid, 0, false);
    this.scene = in.read(this.scene, 1, false);
    this.cookies = in.read(this.cookies, 2, false);
  }
}
