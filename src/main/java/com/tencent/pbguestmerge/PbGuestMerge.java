package com.tencent.pbguestmerge;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Holder for the request that moves a guest's data to the signed-in account.
 */
public final class PbGuestMerge {
  private PbGuestMerge() {
  }

  public static final class IosGuestMsgToQQReq extends MessageMicro<IosGuestMsgToQQReq> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int STRING_GUEST_ID_FIELD_NUMBER = 2;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBStringField string_guest_id = PBField.initString("");
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "string_guest_id" }, new Object[] { null, "" }, IosGuestMsgToQQReq.class);
  }

  public static final class IosGuestMsgToQQResp extends MessageMicro<IosGuestMsgToQQResp> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int STRING_STATE_FIELD_NUMBER = 2;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBStringField string_state = PBField.initString("");
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "string_state" }, new Object[] { null, "" }, IosGuestMsgToQQResp.class);
  }
}
