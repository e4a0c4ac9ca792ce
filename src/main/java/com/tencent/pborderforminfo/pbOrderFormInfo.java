package com.tencent.pborderforminfo;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Holder for the order count shown in the personal center.
 */
public final class pbOrderFormInfo {
  private pbOrderFormInfo() {
  }

  public static final class OrderFormInfoReq extends MessageMicro<OrderFormInfoReq> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, OrderFormInfoReq.class);
  }

  public static final class OrderFormInfoRsp extends MessageMicro<OrderFormInfoRsp> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int UINT32_NO_PAY_FIELD_NUMBER = 2;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBUInt32Field uint32_no_pay = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "head", "uint32_no_pay" }, new Object[] { null, Integer.valueOf(0) }, OrderFormInfoRsp.class);
  }
}
