package com.tencent.pbcheckupdate;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Holder for the app update check.
 */
public final class pbCheckUpdate {
  private pbCheckUpdate() {
  }

  public static final class CheckUpdateReq extends MessageMicro<CheckUpdateReq> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int MODEL_FIELD_NUMBER = 2;
    public static final int ARM_TYPE_FIELD_NUMBER = 3;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBStringField model = PBField.initString("");
    public final PBUInt32Field arm_type = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24 }, new String[] { "head", "model", "arm_type" }, new Object[] { null, "", Integer.valueOf(0) }, CheckUpdateReq.class);
  }

  public static final class CheckUpdateRsp extends MessageMicro<CheckUpdateRsp> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int UINT32_TYPE_FIELD_NUMBER = 2;
    public static final int STRING_WHAT_IS_NEW_FIELD_NUMBER = 3;
    public static final int STRING_ANDROID_URL_FIELD_NUMBER = 4;
    public static final int STRING_MD5_FIELD_NUMBER = 5;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBUInt32Field uint32_type = PBField.initUInt32(0);
    public final PBStringField string_what_is_new = PBField.initString("");
    public final PBStringField string_android_url = PBField.initString("");
    public final PBStringField string_md5 = PBField.initString("");
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 34, 42 }, new String[] { "head", "uint32_type", "string_what_is_new", "string_android_url", "string_md5" }, new Object[] { null, Integer.valueOf(0), "", "", "" }, CheckUpdateRsp.class);
  }
}
