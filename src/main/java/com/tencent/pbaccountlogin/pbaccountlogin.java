package com.tencent.pbaccountlogin;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Holder for the account messages: user info, switch login and the tiny user token.
 */
public final class pbaccountlogin {
  private pbaccountlogin() {
  }

  public static final class GetUserAllInfoReq extends MessageMicro<GetUserAllInfoReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {  }, new String[] {  }, new Object[] {  }, GetUserAllInfoReq.class);
  }

  public static final class GetUserAllInfoRsp extends MessageMicro<GetUserAllInfoRsp> {
    public static final int TINY_ID_FIELD_NUMBER = 1;
    public static final int NICKNAME_FIELD_NUMBER = 2;
    public static final int HEADIMGURL_FIELD_NUMBER = 3;
    public static final int ROLE_TYPE_FIELD_NUMBER = 4;
    public static final int PHONE_NUMBER_FIELD_NUMBER = 5;
    public static final int NATION_CODE_FIELD_NUMBER = 6;
    public static final int IS_PHONE_BIND_FIELD_NUMBER = 7;
    public static final int IS_CREATOR_FIELD_NUMBER = 8;
    public final PBStringField tiny_id = PBField.initString("");
    public final PBStringField nickname = PBField.initString("");
    public final PBStringField headimgurl = PBField.initString("");
    public final PBUInt32Field role_type = PBField.initUInt32(0);
    public final PBStringField phone_number = PBField.initString("");
    public final PBStringField nation_code = PBField.initString("");
    public final PBUInt32Field is_phone_bind = PBField.initUInt32(0);
    public final PBUInt32Field is_creator = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 32, 42, 50, 56, 64 }, new String[] { "tiny_id", "nickname", "headimgurl", "role_type", "phone_number", "nation_code", "is_phone_bind", "is_creator" }, new Object[] { "", "", "", Integer.valueOf(0), "", "", Integer.valueOf(0), Integer.valueOf(0) }, GetUserAllInfoRsp.class);
  }

  public static final class SwitchLoginReq extends MessageMicro<SwitchLoginReq> {
    public static final int SWITCH_TO_FIELD_NUMBER = 1;
    public static final int SWITCH_TO_TYPE_FIELD_NUMBER = 2;
    public static final int TOKEN_FIELD_NUMBER = 3;
    public final PBUInt64Field switch_to = PBField.initUInt64(0L);
    public final PBUInt32Field switch_to_type = PBField.initUInt32(0);
    public TinyUserToken token = new TinyUserToken();
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "switch_to", "switch_to_type", "token" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), null }, SwitchLoginReq.class);
  }

  public static final class SwitchLoginRsp extends MessageMicro<SwitchLoginRsp> {
    public static final int TOKEN_FIELD_NUMBER = 1;
    public TinyUserToken token = new TinyUserToken();
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "token" }, new Object[] { null }, SwitchLoginRsp.class);
  }

  /**
   * Same layout as pbGeneralLogin.TinyUserToken, so either parses the other's bytes.
   */
  public static final class TinyUserToken extends MessageMicro<TinyUserToken> {
    public static final int TOKEN_TYPE_FIELD_NUMBER = 1;
    public static final int TOKEN_FIELD_NUMBER = 2;
    public static final int QQ_TOKEN_TYPE_FIELD_NUMBER = 3;
    public final PBEnumField token_type = PBField.initEnum(0);
    public final PBBytesField token = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBEnumField qq_token_type = PBField.initEnum(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "token_type", "token", "qq_token_type" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0) }, TinyUserToken.class);
  }
}
