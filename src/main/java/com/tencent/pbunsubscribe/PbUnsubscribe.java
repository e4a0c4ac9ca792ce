package com.tencent.pbunsubscribe;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Holder for the account cancellation messages.
 */
public final class PbUnsubscribe {
  private PbUnsubscribe() {
  }

  public static final class CheckLogoutReq extends MessageMicro<CheckLogoutReq> {
    public static final int UIN_FIELD_NUMBER = 1;
    public static final int NAME_FIELD_NUMBER = 2;
    public static final int OPENKEY_FIELD_NUMBER = 3;
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBStringField name = PBField.initString("");
    public final PBStringField openKey = PBField.initString("");
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "uin", "name", "openKey" }, new Object[] { Long.valueOf(0L), "", "" }, CheckLogoutReq.class);
  }

  public static final class CheckLogoutRsp extends MessageMicro<CheckLogoutRsp> {
    public static final int RET_FIELD_NUMBER = 1;
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int LOGOUT_ENABLE_FIELD_NUMBER = 3;
    public final PBInt64Field ret = PBField.initInt64(0L);
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field logout_enable = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "ret", "err_msg", "logout_enable" }, new Object[] { Long.valueOf(0L), "", Integer.valueOf(0) }, CheckLogoutRsp.class);
  }

  public static final class LoginReq extends MessageMicro<LoginReq> {
    public static final int UIN_FIELD_NUMBER = 1;
    public static final int NAME_FIELD_NUMBER = 2;
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBStringField name = PBField.initString("");
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uin", "name" }, new Object[] { Long.valueOf(0L), "" }, LoginReq.class);
  }

  public static final class LoginRsp extends MessageMicro<LoginRsp> {
    public static final int RET_FIELD_NUMBER = 1;
    public final PBInt64Field ret = PBField.initInt64(0L);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "ret" }, new Object[] { Long.valueOf(0L) }, LoginRsp.class);
  }

  public static final class UnsubscribeReq extends MessageMicro<UnsubscribeReq> {
    public static final int UIN_FIELD_NUMBER = 1;
    public static final int NAME_FIELD_NUMBER = 2;
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBStringField name = PBField.initString("");
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uin", "name" }, new Object[] { Long.valueOf(0L), "" }, UnsubscribeReq.class);
  }

  public static final class UnsubscribeRsp extends MessageMicro<UnsubscribeRsp> {
    public static final int RET_FIELD_NUMBER = 1;
    public final PBInt64Field ret = PBField.initInt64(0L);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "ret" }, new Object[] { Long.valueOf(0L) }, UnsubscribeRsp.class);
  }
}
