/*
 * Declares the protobuf message types for an online-class IM exchange on the MessageMicro runtime.
 * Each class's __fieldMap__ lists wire tags, field names and defaults in three parallel arrays,
 * and the public fields hold the values under those names. OnlineClassImLogicReq and
 * OnlineClassImLogicRsp pair a header with an opaque byte body. The Real variants pair a header
 * with a repeated sub_cmd list and a nested sign-info message, SubCmd0x1ReqSignInfo or
 * SubCmd0x1RspSignInfo.
 */
package com.tencent.pbonlineclassim;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbOnlineClassIM
{
  /**
   * The private constructor keeps the outer class from being instantiated, so it only groups the
   * nested message types.
   */
  private PbOnlineClassIM() {}

  public static final class OnlineClassImLogicReq extends MessageMicro<OnlineClassImLogicReq>
  {
    /**
     * Each tag is the field number times eight plus the wire type: 10 is field 1, length-delimited
     * (the header message), and 18 is field 2, length-delimited (the byte body). head's default is
     * null because it is a message, while req_body defaults to ByteStringMicro.EMPTY.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "req_body" }, new Object[] { null, ByteStringMicro.EMPTY }, OnlineClassImLogicReq.class);
    /**
     * This field is not final, unlike the scalar fields, so a different header object can be
     * assigned to it in place.
     */
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);
  }
  
  public static final class OnlineClassImLogicRsp extends MessageMicro<OnlineClassImLogicRsp>
  {
    /**
     * The layout matches the request, with head and rsp_body at tags 10 and 18, but the header
     * type is PbRspMsgHead.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "rsp_body" }, new Object[] { null, ByteStringMicro.EMPTY }, OnlineClassImLogicRsp.class);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);
  }
  
  public static final class RealOnlineClassImLogicReq extends MessageMicro<RealOnlineClassImLogicReq>
  {
    /**
     * Tag 16 is field 2 with wire type 0, so sub_cmd elements are unpacked varints; a packed list
     * would use type 2 and tag 18. Tag 26 is field 3, the nested sign-info message, which like
     * head has a null default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26 }, new String[] { "head", "sub_cmd", "msg_subcmd0x1_req_sign_info" }, new Object[] { null, Integer.valueOf(0), null }, RealOnlineClassImLogicReq.class);
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public PbOnlineClassIM.SubCmd0x1ReqSignInfo msg_subcmd0x1_req_sign_info = new PbOnlineClassIM.SubCmd0x1ReqSignInfo();
    /**
     * This is a list of unsigned 32-bit values held as Integer, so values above 2^31-1 read as
     * negative in Java.
     */
    public final PBRepeatField<Integer> sub_cmd = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
  }
  
  public static final class RealOnlineClassImLogicRsp extends MessageMicro<RealOnlineClassImLogicRsp>
  {
    /**
     * The tags mirror RealOnlineClassImLogicReq (10, 16 and 26), but the third field holds the
     * response sign info instead of the request.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26 }, new String[] { "head", "sub_cmd", "msg_subcmd0x1_rsp_sign_info" }, new Object[] { null, Integer.valueOf(0), null }, RealOnlineClassImLogicRsp.class);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public PbOnlineClassIM.SubCmd0x1RspSignInfo msg_subcmd0x1_rsp_sign_info = new PbOnlineClassIM.SubCmd0x1RspSignInfo();
    public final PBRepeatField<Integer> sub_cmd = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
  }
  
  public static final class SubCmd0x1ReqSignInfo
    extends MessageMicro<SubCmd0x1ReqSignInfo>
  {
    /**
     * Tag 8 is field 1 as a varint, and it is this message's only field.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "term_id" }, new Object[] { Integer.valueOf(0) }, SubCmd0x1ReqSignInfo.class);
    public final PBUInt32Field term_id = PBField.initUInt32(0);
  }
  
  public static final class SubCmd0x1RspSignInfo
    extends MessageMicro<SubCmd0x1RspSignInfo>
  {
    /**
     * Tags 8 through 48 are fields 1 to 6, and only err_msg (2*8+2=18) is length-delimited; the
     * rest are varints. The arrays follow tag order, not the declaration order below, so keep each
     * field's tag, name and default at the same index.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 40, 48 }, new String[] { "result", "err_msg", "term_id", "seq", "last_seconds", "teacher_uin" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x1RspSignInfo.class);
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field last_seconds = PBField.initUInt32(0);
    /**
     * result is the only signed field here, and under standard int32 encoding a negative value
     * takes a ten-byte varint on the wire.
     */
    public final PBInt32Field result = PBField.initInt32(0);
    public final PBUInt32Field seq = PBField.initUInt32(0);
    public final PBUInt32Field teacher_uin = PBField.initUInt32(0);
    public final PBUInt32Field term_id = PBField.initUInt32(0);
  }
}
