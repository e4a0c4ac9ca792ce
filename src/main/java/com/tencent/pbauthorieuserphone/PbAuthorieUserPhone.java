package com.tencent.pbauthorieuserphone;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Holder for the request that authorizes a course to use the user's phone number.
 */
public final class PbAuthorieUserPhone {
  private PbAuthorieUserPhone() {
  }

  public static final class AuthorizeUserPhoneReq extends MessageMicro<AuthorizeUserPhoneReq> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int STRING_AID_FIELD_NUMBER = 2;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBStringField string_aid = PBField.initString("");
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "string_aid" }, new Object[] { null, "" }, AuthorizeUserPhoneReq.class);
  }

  public static final class AuthorizeUserPhoneRsp extends MessageMicro<AuthorizeUserPhoneRsp> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, AuthorizeUserPhoneRsp.class);
  }
}
