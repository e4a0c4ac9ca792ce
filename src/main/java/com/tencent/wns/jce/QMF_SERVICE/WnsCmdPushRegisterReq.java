package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Registers the device for pushes, with the vendor push tokens.
 */
public final class WnsCmdPushRegisterReq extends JceStruct {
  static byte[] cache_UID;
  static byte[] cache_token;
  public byte[] UID = null;
  public byte[] token = null;
  public boolean onoff = false;
  public boolean is_bg_mode = false;
  public short apn_type = 0;
  public short net_type = 0;
  public String sUID = "";
  public int push_flag = 0;
  public String qua = "";
  public short scene = 0;
  public String device_info = "";
  public String xiaomi_id = "";
  public String huawei_id = "";
  public String oppo_id = "";
  public String vivo_id = "";

  public WnsCmdPushRegisterReq() {
  }

  public WnsCmdPushRegisterReq(byte[] UID, byte[] token, boolean onoff, boolean is_bg_mode, short apn_type, short net_type, String sUID, int push_flag, String qua, short scene, String device_info, String xiaomi_id, String huawei_id, String oppo_id, String vivo_id) {
    this.UID = UID;
    this.token = token;
    this.onoff = onoff;
    this.is_bg_mode = is_bg_mode;
    this.apn_type = apn_type;
    this.net_type = net_type;
    this.sUID = sUID;
    this.push_flag = push_flag;
    this.qua = qua;
    this.scene = scene;
    this.device_info = device_info;
    this.xiaomi_id = xiaomi_id;
    this.huawei_id = huawei_id;
    this.oppo_id = oppo_id;
    this.vivo_id = vivo_id;
  }

  public String className() {
    return "QMF_SERVICE.WnsCmdPushRegisterReq";
  }

  public void writeTo(JceOutputStream out) {
    if (this.UID != null) {
      out.write(this.UID, 0);
    }
    if (this.token != null) {
      out.write(this.token, 1);
    }
    out.write(this.onoff, 2);
    out.write(this.is_bg_mode, 3);
    out.write(this.apn_type, 4);
    out.write(this.net_type, 5);
    if (this.sUID != null) {
      out.write(this.sUID, 6);
    }
    out.write(this.push_flag, 7);
    if (this.qua != null) {
      out.write(this.qua, 8);
    }
    out.write(this.scene, 9);
    if (this.device_info != null) {
      out.write(this.device_info, 10);
    }
    if (this.xiaomi_id != null) {
      out.write(this.xiaomi_id, 11);
    }
    if (this.huawei_id != null) {
      out.write(this.huawei_id, 12);
    }
    if (this.oppo_id != null) {
      out.write(this.oppo_id, 13);
    }
    if (this.vivo_id != null) {
      out.write(this.vivo_id, 14);
    }
  }

  public void readFrom(JceInputStream in) {
    if (cache_UID == null) {
      cache_UID = new byte[] { 0 };
    }
    this.UID = in.read(cache_UID, 0, false);
    if (cache_token == null) {
      cache_token = new byte[] { 0 };
    }
    this.token = in.read(cache_token, 1, false);
    this.onoff = in.read(this.onoff, 2, false);
    this.is_bg_mode = in.read(this.is_bg_mode, 3, false);
    this.apn_type = in.read(this.apn_type, 4, false);
    this.net_type = in.read(this.net_type, 5, false);
    this.sUID = in.read(this.sUID, 6, false);
    this.push_flag = in.read(this.push_flag, 7, false);
    this.qua = in.read(this.qua, 8, false);
    this.scene = in.read(this.scene, 9, false);
    this.device_info = in.read(this.device_info, 10, false);
    this.xiaomi_id = in.read(this.xiaomi_id, 11, false);
    this.huawei_id = in.read(this.huawei_id, 12, false);
    this.oppo_id = in.read(this.oppo_id, 13, false);
    this.vivo_id = in.read(this.vivo_id, 14, false);
  }
}
