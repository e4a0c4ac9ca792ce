package com.tencent.pbuserinfo;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Holder for the uid info request and response.
 */
public final class pbuserinfo {
  private pbuserinfo() {
  }

  public static final class UidInfoReq extends MessageMicro<UidInfoReq> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, UidInfoReq.class);
  }

  public static final class UidInfoRsp extends MessageMicro<UidInfoRsp> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int UINT64_TINY_ID_FIELD_NUMBER = 2;
    public static final int STRING_TINY_A2_KEY_FIELD_NUMBER = 3;
    public static final int STRING_SDK_UID_FIELD_NUMBER = 4;
    public static final int STRING_SDK_UID_KEY_FIELD_NUMBER = 5;
    public static final int STRING_NICKNAME_FIELD_NUMBER = 6;
    public static final int STRING_AVATAR_URL_FIELD_NUMBER = 7;
    public static final int UINT32_SEX_FIELD_NUMBER = 8;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBUInt64Field uint64_tiny_id = PBField.initUInt64(0L);
    public final PBStringField string_tiny_a2_key = PBField.initString("");
    public final PBStringField string_sdk_uid = PBField.initString("");
    public final PBStringField string_sdk_uid_key = PBField.initString("");
    public final PBStringField string_nickname = PBField.initString("");
    public final PBStringField string_avatar_url = PBField.initString("");
    public final PBUInt32Field uint32_sex = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 34, 42, 50, 58, 64 }, new String[] { "head", "uint64_tiny_id", "string_tiny_a2_key", "string_sdk_uid", "string_sdk_uid_key", "string_nickname", "string_avatar_url", "uint32_sex" }, new Object[] { null, Long.valueOf(0L), "", "", "", "", "", Integer.valueOf(0) }, UidInfoRsp.class);
  }
}
