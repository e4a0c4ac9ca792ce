package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Uid, OAuth tokens and profile for a business login.
 */
public final class WnsCmdGetUidByBusiIdRsp extends JceStruct {
  static WnsCmdLoginRsp cache_secret_key;
  static UserInfo cache_stUserInfo;
  static byte[] cache_extra;
  public String uid = "";
  public String openid = "";
  public String accesstoken = "";
  public long accesstoken_expire = 0L;
  public String refreshtoken = "";
  public long expire_time = 0L;
  public int isRegister = 0;
  public WnsCmdLoginRsp secret_key = null;
  public UserInfo stUserInfo = null;
  public byte[] extra = null;

  public WnsCmdGetUidByBusiIdRsp() {
  }

  public String className() {
    return "QMF_SERVICE.WnsCmdGetUidByBusiIdRsp";
  }

  public void writeTo(JceOutputStream out) {
    if (this.uid != null) {
      out.write(this.uid, 0);
    }
    if (this.openid != null) {
      out.write(this.openid, 1);
    }
    if (this.accesstoken != null) {
      out.write(this.accesstoken, 2);
    }
    out.write(this.accesstoken_expire, 3);
    if (this.refreshtoken != null) {
      out.write(this.refreshtoken, 4);
    }
    out.write(this.expire_time, 5);
    out.write(this.isRegister, 6);
    if (this.secret_key != null) {
      out.write(this.secret_key, 7);
    }
    if (this.stUserInfo != null) {
      out.write(this.stUserInfo, 8);
    }
    if (this.extra != null) {
      out.write(this.extra, 9);
    }
  }

  public void readFrom(JceInputStream in) {
    this.uid = in.read(this.uid, 0, false);
    this.openid = in.read(this.openid, 1, false);
    this.accesstoken = in.read(this.accesstoken, 2, false);
    this.accesstoken_expire = in.read(this.accesstoken_expire, 3, false);
    this.refreshtoken = in.read(this.refreshtoken, 4, false);
    this.expire_time = in.read(this.expire_time, 5, false);
    this.isRegister = in.read(this.isRegister, 6, false);
    if (cache_secret_key == null) {
      cache_secret_key = new WnsCmdLoginRsp();
    }
    this.secret_key = (WnsCmdLoginRsp) in.read(cache_secret_key, 7, false);
    if (cache_stUserInfo == null) {
      cache_stUserInfo = new UserInfo();
    }
    this.stUserInfo = (UserInfo) in.read(cache_stUserInfo, 8, false);
    if (cache_extra == null) {
      cache_extra = new byte[] { 0 };
    }
    this.extra = in.read(cache_extra, 9, false);
  }
}
