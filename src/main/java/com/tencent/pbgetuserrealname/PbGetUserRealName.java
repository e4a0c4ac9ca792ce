package com.tencent.pbgetuserrealname;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Holder for the real-name lookup used in class.
 */
public final class PbGetUserRealName {
  private PbGetUserRealName() {
  }

  public static final class GetUserRealNameForAppReq extends MessageMicro<GetUserRealNameForAppReq> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int COURSE_ID_FIELD_NUMBER = 2;
    public static final int TERM_ID_FIELD_NUMBER = 3;
    public static final int AID_FIELD_NUMBER = 4;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBUInt64Field course_id = PBField.initUInt64(0L);
    public final PBUInt64Field term_id = PBField.initUInt64(0L);
    public final PBUInt32Field aid = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32 }, new String[] { "head", "course_id", "term_id", "aid" }, new Object[] { null, Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0) }, GetUserRealNameForAppReq.class);
  }

  public static final class GetUserRealNameForAppRsp extends MessageMicro<GetUserRealNameForAppRsp> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int REAL_NAME_FIELD_NUMBER = 2;
    public static final int IS_IN_WHITE_FIELD_NUMBER = 3;
    public static final int PHONE_FIELD_NUMBER = 4;
    public static final int ALLOW_USE_PHONE_FIELD_NUMBER = 5;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBStringField real_name = PBField.initString("");
    public final PBUInt32Field is_in_white = PBField.initUInt32(0);
    public final PBStringField phone = PBField.initString("");
    public final PBBoolField allow_use_phone = PBField.initBool(false);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 34, 40 }, new String[] { "head", "real_name", "is_in_white", "phone", "allow_use_phone" }, new Object[] { null, "", Integer.valueOf(0), "", Boolean.valueOf(false) }, GetUserRealNameForAppRsp.class);
  }
}
