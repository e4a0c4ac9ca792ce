package com.tencent.pbhomework;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Holder for the A2 ticket exchange used by the homework pages.
 */
public final class PbGetA2Ticket {
  private PbGetA2Ticket() {
  }

  public static final class GetA2TicketReq extends MessageMicro<GetA2TicketReq> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int A2_FIELD_NUMBER = 2;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBStringField a2 = PBField.initString("");
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "a2" }, new Object[] { null, "" }, GetA2TicketReq.class);
  }

  public static final class GetA2TicketRsp extends MessageMicro<GetA2TicketRsp> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int A2_TICKET_FIELD_NUMBER = 2;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBStringField a2_ticket = PBField.initString("");
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "a2_ticket" }, new Object[] { null, "" }, GetA2TicketRsp.class);
  }
}
