package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Profile returned with a uid.
 */
public final class UserInfo extends JceStruct {
  public String nickname = "";
  public int sex = 0;
  public String logo = "";
  public String country = "";
  public String province = "";
  public String city = "";
  public int isClosed = 0;

  public UserInfo() {
  }

  public String className() {
    return "QMF_SERVICE.UserInfo";
  }

  public void writeTo(JceOutputStream out) {
    if (this.nickname != null) {
      out.write(this.nickname, 0);
    }
    out.write(this.sex, 1);
    if (this.logo != null) {
      out.write(this.logo, 2);
    }
    if (this.country != null) {
      out.write(this.country, 3);
    }
    if (this.province != null) {
      out.write(this.province, 4);
    }
    if (this.city != null) {
      out.write(this.city, 5);
    }
    out.write(this.isClosed, 6);
  }

  public void readFrom(JceInputStream in) {
    this.nickname = in.read(this.nickname, 0, false);
    this.sex = in.read(this.sex, 1, false);
    this.logo = in.read(this.logo, 2, false);
    this.country = in.read(this.country, 3, false);
    this.province = in.read(this.province, 4, false);
    this.city = in.read(this.city, 5, false);
    this.isClosed = in.read(this.isClosed, 6, false);
  }
}
