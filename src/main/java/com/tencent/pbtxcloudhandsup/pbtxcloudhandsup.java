/*
 * Defines protobuf message types for a request/response exchange selected by sub-command numbers
 * 0x1 to 0x8, built on MessageMicro. TxcloudHandsupReq and TxcloudHandsupRsp wrap a header message
 * from pbmsghead together with an opaque bytes body. TxcloudHandsupReqBody and
 * TxcloudHandsupRspBody carry uint32_sub_cmd plus one nested message slot per sub-command, each
 * slot a fresh empty instance. TxQuestionInfo is the per-entry record in the 0x8 current-info
 * response list, and six of the response sub-messages declare no fields. Every class pairs a
 * static field map with public field objects initialised to the same defaults.
 */
package com.tencent.pbtxcloudhandsup;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class pbtxcloudhandsup {
  public static final int VALUE_ZERO = 0;
  
  public static final int VALUE_ONE = 1;
  
  /**
   * The private constructor prevents instances; the outer class only groups the nested messages
   * and constants.
   */
  private pbtxcloudhandsup() {}
  
  public static final class TxQuestionInfo extends MessageMicro<TxQuestionInfo> {
    /**
     * There are eleven index-aligned entries, fields 1 to 11 in order. The strings are
     * length-delimited: str_nick at 34 (field 4), str_remark at 58 (field 7) and str_question at
     * 74 (field 9). The other fields are varints, with a Long default for the uint64 and Integer
     * defaults for the uint32 fields.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 
          8, 16, 24, 34, 40, 48, 58, 64, 
          74, 80, 88 }, new String[] { "uint64_uin", "uint32_status", "uint32_rank", "str_nick", "uint32_sex", "uint32_label", "str_remark", "uint32_uid_type", 
          "str_question", "uint32_role", "uint32_mode" }, new Object[] { 
          Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), 
          "", Integer.valueOf(0), Integer.valueOf(0) }, TxQuestionInfo.class);
    
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    
    public final PBUInt32Field uint32_status = PBField.initUInt32(0);
    
    public final PBUInt32Field uint32_rank = PBField.initUInt32(0);
    
    public final PBStringField str_nick = PBField.initString("");
    
    public final PBUInt32Field uint32_sex = PBField.initUInt32(0);
    
    public final PBUInt32Field uint32_label = PBField.initUInt32(0);
    
    public final PBStringField str_remark = PBField.initString("");
    
    public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);
    
    public final PBStringField str_question = PBField.initString("");
    
    public final PBUInt32Field uint32_role = PBField.initUInt32(0);
    
    public final PBUInt32Field uint32_mode = PBField.initUInt32(0);
  }
  
  /**
   * This is the request payload for sub-command 0x1, and the largest request: thirteen fields that
   * repeat many TxQuestionInfo attributes alongside termid, seq and sessionid values.
   */
  public static final class TxSubCmd0x1ReqChangeStatus extends MessageMicro<TxSubCmd0x1ReqChangeStatus> {
    /**
     * Fields 1 to 13 in order. The strings sit at tags 18 (field 2), 50 (field 6) and 82 (field
     * 10); every other entry is a varint defaulting to 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 
          8, 18, 24, 32, 40, 50, 56, 64, 
          72, 82, 88, 96, 104 }, new String[] { "uint32_status", "str_question", "uint32_termid", "uint32_seq", "uint32_sessionid", "str_nick", "uint32_role", "uint32_sex", 
          "uint32_label", "str_remark", "uint32_mode", "uint32_uid_type", "uint32_ear_phone_status" }, new Object[] { 
          Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), 
          Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, TxSubCmd0x1ReqChangeStatus.class);
    
    public final PBUInt32Field uint32_status = PBField.initUInt32(0);
    
    public final PBStringField str_question = PBField.initString("");
    
    public final PBUInt32Field uint32_termid = PBField.initUInt32(0);
    
    public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
    
    public final PBUInt32Field uint32_sessionid = PBField.initUInt32(0);
    
    public final PBStringField str_nick = PBField.initString("");
    
    public final PBUInt32Field uint32_role = PBField.initUInt32(0);
    
    public final PBUInt32Field uint32_sex = PBField.initUInt32(0);
    
    public final PBUInt32Field uint32_label = PBField.initUInt32(0);
    
    public final PBStringField str_remark = PBField.initString("");
    
    public final PBUInt32Field uint32_mode = PBField.initUInt32(0);
    
    public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);
    
    public final PBUInt32Field uint32_ear_phone_status = PBField.initUInt32(0);
  }
  
  /**
   * Sub-commands 0x2, 0x3 and 0x4 use the same two-field shape: uint64_uin as field 1 (tag 8) and
   * uint32_termid as field 2 (tag 16).
   */
  public static final class TxSubCmd0x2ReqAnswer extends MessageMicro<TxSubCmd0x2ReqAnswer> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint64_uin", "uint32_termid" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, TxSubCmd0x2ReqAnswer.class);
    
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    
    public final PBUInt32Field uint32_termid = PBField.initUInt32(0);
  }
  
  public static final class TxSubCmd0x3ReqFinishAnswer extends MessageMicro<TxSubCmd0x3ReqFinishAnswer> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint64_uin", "uint32_termid" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, TxSubCmd0x3ReqFinishAnswer.class);
    
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    
    public final PBUInt32Field uint32_termid = PBField.initUInt32(0);
  }
  
  public static final class TxSubCmd0x4ReqCancelHandup extends MessageMicro<TxSubCmd0x4ReqCancelHandup> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint64_uin", "uint32_termid" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, TxSubCmd0x4ReqCancelHandup.class);
    
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    
    public final PBUInt32Field uint32_termid = PBField.initUInt32(0);
  }
  
  public static final class TxSubCmd0x5ReqFinishAllAnswer extends MessageMicro<TxSubCmd0x5ReqFinishAllAnswer> {
    /**
     * Here termid is field 1 and seq is field 2, unlike the 0x2 to 0x4 requests where termid is
     * field 2. Check the tag order when copying between these classes.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_termid", "uint32_seq" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, TxSubCmd0x5ReqFinishAllAnswer.class);
    
    public final PBUInt32Field uint32_termid = PBField.initUInt32(0);
    
    public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
  }
  
  public static final class TxSubCmd0x6ReqEarPhone extends MessageMicro<TxSubCmd0x6ReqEarPhone> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_termid", "uint32_status" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, TxSubCmd0x6ReqEarPhone.class);
    
    public final PBUInt32Field uint32_termid = PBField.initUInt32(0);
    
    public final PBUInt32Field uint32_status = PBField.initUInt32(0);
  }
  
  public static final class TxSubCmd0x7ReqSwitchMode extends MessageMicro<TxSubCmd0x7ReqSwitchMode> {
    /**
     * Field order is mode then termid, the reverse of the 0x5, 0x6 and 0x8 requests where termid
     * comes first. Swapping them would exchange the two values on the wire.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_mode", "uint32_termid" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, TxSubCmd0x7ReqSwitchMode.class);
    
    public final PBUInt32Field uint32_mode = PBField.initUInt32(0);
    
    public final PBUInt32Field uint32_termid = PBField.initUInt32(0);
  }
  
  public static final class TxSubCmd0x8ReqCurrentInfo extends MessageMicro<TxSubCmd0x8ReqCurrentInfo> {
    /**
     * uint32_only_need_self is a plain varint, field 2, defaulting to 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_termid", "uint32_only_need_self" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, TxSubCmd0x8ReqCurrentInfo.class);
    
    public final PBUInt32Field uint32_termid = PBField.initUInt32(0);
    
    public final PBUInt32Field uint32_only_need_self = PBField.initUInt32(0);
  }
  
  public static final class TxSubCmd0x1RspChangeStatus extends MessageMicro<TxSubCmd0x1RspChangeStatus> {
    /**
     * The 0x1 response carries one varint, uint32_rank, as field 1.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_rank" }, new Object[] { Integer.valueOf(0) }, TxSubCmd0x1RspChangeStatus.class);
    
    public final PBUInt32Field uint32_rank = PBField.initUInt32(0);
  }
  
  public static final class TxSubCmd0x2RspAnswer extends MessageMicro<TxSubCmd0x2RspAnswer> {
    /**
     * With empty arrays, an instance of this type has no fields to encode. The class still gives
     * the 0x2 slot of the response body its own type, as the other empty responses do for 0x3 to
     * 0x7.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], TxSubCmd0x2RspAnswer.class);
  }
  
  public static final class TxSubCmd0x3RspFinishAnswer extends MessageMicro<TxSubCmd0x3RspFinishAnswer> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], TxSubCmd0x3RspFinishAnswer.class);
  }
  
  public static final class TxSubCmd0x4RspCancelHandup extends MessageMicro<TxSubCmd0x4RspCancelHandup> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], TxSubCmd0x4RspCancelHandup.class);
  }
  
  public static final class TxSubCmd0x5RspFinishAllAnswer extends MessageMicro<TxSubCmd0x5RspFinishAllAnswer> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], TxSubCmd0x5RspFinishAllAnswer.class);
  }
  
  public static final class TxSubCmd0x6RspFinishEarPhone extends MessageMicro<TxSubCmd0x6RspFinishEarPhone> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], TxSubCmd0x6RspFinishEarPhone.class);
  }
  
  public static final class TxSubCmd0x7RspSwitchMode extends MessageMicro<TxSubCmd0x7RspSwitchMode> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], TxSubCmd0x7RspSwitchMode.class);
  }
  
  public static final class TxSubCmd0x8RspCurrentInfo extends MessageMicro<TxSubCmd0x8RspCurrentInfo> {
    /**
     * Tag 10 is a repeated message (field 1). Tag 32 is field 4 with wire type 0, so the podium
     * uins are listed as one varint per element, not as a packed length-delimited block.
     * str_question is field 7 (58), and interval is field 8 (64).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 
          10, 16, 24, 32, 40, 48, 58, 64 }, new String[] { 
          "rpt_msg_question_info", "uint32_question_list_max_count", "uint32_podium_max_count", "rpt_uint64_uins_on_podium", "uint32_curent_list_count", "uint64_uin", "str_question", "interval" }, new Object[] { 
          null, Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Long.valueOf(0L), "", Integer.valueOf(0) }, TxSubCmd0x8RspCurrentInfo.class);
    
    /**
     * Each element is a full TxQuestionInfo record; the list starts empty.
     */
    public final PBRepeatMessageField<pbtxcloudhandsup.TxQuestionInfo> rpt_msg_question_info = PBField.initRepeatMessage(pbtxcloudhandsup.TxQuestionInfo.class);
    
    public final PBUInt32Field uint32_question_list_max_count = PBField.initUInt32(0);
    
    public final PBUInt32Field uint32_podium_max_count = PBField.initUInt32(0);
    
    /**
     * This repeated uint64 is built from PBUInt64Field's repeat helper, and its elements are boxed
     * Long values.
     */
    public final PBRepeatField<Long> rpt_uint64_uins_on_podium = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    
    /**
     * The name in the field map and this Java field name are spelled identically, "curent"; any
     * rename has to change both together.
     */
    public final PBUInt32Field uint32_curent_list_count = PBField.initUInt32(0);
    
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    
    public final PBStringField str_question = PBField.initString("");
    
    /**
     * A signed int32, unlike the unsigned counts around it; under protobuf varint encoding, a
     * negative interval takes ten bytes.
     */
    public final PBInt32Field interval = PBField.initInt32(0);
  }
  
  public static final class TxcloudHandsupReq extends MessageMicro<TxcloudHandsupReq> {
    /**
     * Field 1 (tag 10) is the header message and field 2 (tag 18) is the body bytes, whose default
     * ByteStringMicro.EMPTY matches initBytes below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "req_body" }, new Object[] { null, ByteStringMicro.EMPTY }, TxcloudHandsupReq.class);
    
    /**
     * This reference is non-final, so the header can be replaced whole; each request starts with
     * its own empty PbReqMsgHead.
     */
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    
    /**
     * The body is held as raw bytes, so at this level its content is opaque and any inner
     * structure has to be parsed separately.
     */
    public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);
  }
  
  public static final class TxcloudHandsupReqBody extends MessageMicro<TxcloudHandsupReqBody> {
    /**
     * Field 1 is the sub-command and field 2 the business-type enum. Fields 3 to 10 are one
     * message slot per sub-command 0x1 to 0x8, so the slot's field number is the sub-command plus
     * 2; for example, 0x5 is field 7, tag 7·8+2 = 58.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 
          8, 16, 26, 34, 42, 50, 58, 66, 
          74, 82 }, new String[] { 
          "uint32_sub_cmd", "buss_type", "msg_subcmd0x1_req_changestatus", "msg_subcmd0x2_req_answer", "msg_subcmd0x3_req_finishanwser", "msg_subcmd0x4_req_cancelhandup", "msg_subcmd0x5_req_finishallanswer", "msg_subcmd0x6_req_earphone", 
          "msg_subcmd0x7_req_switchmode", "msg_subcmd0x8_req_currentinfo" }, new Object[] { 
          Integer.valueOf(0), Integer.valueOf(0), null, null, null, null, null, null, 
          null, null }, TxcloudHandsupReqBody.class);
    
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    
    public final PBEnumField buss_type = PBField.initEnum(0);
    
    /**
     * Every sub-command slot starts as its own empty instance, so callers can set fields on any
     * slot without a null check.
     */
    public pbtxcloudhandsup.TxSubCmd0x1ReqChangeStatus msg_subcmd0x1_req_changestatus = new pbtxcloudhandsup.TxSubCmd0x1ReqChangeStatus();
    
    public pbtxcloudhandsup.TxSubCmd0x2ReqAnswer msg_subcmd0x2_req_answer = new pbtxcloudhandsup.TxSubCmd0x2ReqAnswer();
    
    public pbtxcloudhandsup.TxSubCmd0x3ReqFinishAnswer msg_subcmd0x3_req_finishanwser = new pbtxcloudhandsup.TxSubCmd0x3ReqFinishAnswer();
    
    public pbtxcloudhandsup.TxSubCmd0x4ReqCancelHandup msg_subcmd0x4_req_cancelhandup = new pbtxcloudhandsup.TxSubCmd0x4ReqCancelHandup();
    
    public pbtxcloudhandsup.TxSubCmd0x5ReqFinishAllAnswer msg_subcmd0x5_req_finishallanswer = new pbtxcloudhandsup.TxSubCmd0x5ReqFinishAllAnswer();
    
    public pbtxcloudhandsup.TxSubCmd0x6ReqEarPhone msg_subcmd0x6_req_earphone = new pbtxcloudhandsup.TxSubCmd0x6ReqEarPhone();
    
    public pbtxcloudhandsup.TxSubCmd0x7ReqSwitchMode msg_subcmd0x7_req_switchmode = new pbtxcloudhandsup.TxSubCmd0x7ReqSwitchMode();
    
    public pbtxcloudhandsup.TxSubCmd0x8ReqCurrentInfo msg_subcmd0x8_req_currentinfo = new pbtxcloudhandsup.TxSubCmd0x8ReqCurrentInfo();
  }
  
  public static final class TxcloudHandsupRsp extends MessageMicro<TxcloudHandsupRsp> {
    /**
     * Same two-field layout as TxcloudHandsupReq, with rsp_body as the length-delimited field 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "rsp_body" }, new Object[] { null, ByteStringMicro.EMPTY }, TxcloudHandsupRsp.class);
    
    /**
     * A non-final, reassignable header; each response starts with a fresh PbRspMsgHead.
     */
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    
    public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);
  }
  
  public static final class TxcloudHandsupRspBody extends MessageMicro<TxcloudHandsupRspBody> {
    /**
     * Slot numbering is the same as in the request body (sub-command plus 2; for example, 0x8 is
     * field 10, tag 82). Field 2 here is int32_result, a varint, where the request has the
     * buss_type enum.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 42, 50, 58, 66, 74, 82 }, new String[] { "uint32_sub_cmd", "int32_result", "msg_subcmd0x1_rsp_changestatus", "msg_subcmd0x2_rsp_answer", "msg_subcmd0x3_rsp_finishanwser", "msg_subcmd0x4_rsp_cancelhandup", "msg_subcmd0x5_rsp_finishallanswer", "msg_subcmd0x6_rsp_earphone", "msg_subcmd0x7_rsp_switchmode", "msg_subcmd0x8_rsp_currentinfo" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null, null, null, null, null, null, null, null }, TxcloudHandsupRspBody.class);
    
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    
    /**
     * A signed int32, so unlike the unsigned fields it can carry negative values.
     */
    public final PBInt32Field int32_result = PBField.initInt32(0);
    
    /**
     * The 0x1 slot is the only response slot besides 0x8 whose type declares fields.
     */
    public pbtxcloudhandsup.TxSubCmd0x1RspChangeStatus msg_subcmd0x1_rsp_changestatus = new pbtxcloudhandsup.TxSubCmd0x1RspChangeStatus();
    
    public pbtxcloudhandsup.TxSubCmd0x2RspAnswer msg_subcmd0x2_rsp_answer = new pbtxcloudhandsup.TxSubCmd0x2RspAnswer();
    
    public pbtxcloudhandsup.TxSubCmd0x3RspFinishAnswer msg_subcmd0x3_rsp_finishanwser = new pbtxcloudhandsup.TxSubCmd0x3RspFinishAnswer();
    
    public pbtxcloudhandsup.TxSubCmd0x4RspCancelHandup msg_subcmd0x4_rsp_cancelhandup = new pbtxcloudhandsup.TxSubCmd0x4RspCancelHandup();
    
    public pbtxcloudhandsup.TxSubCmd0x5RspFinishAllAnswer msg_subcmd0x5_rsp_finishallanswer = new pbtxcloudhandsup.TxSubCmd0x5RspFinishAllAnswer();
    
    /**
     * This slot's type is TxSubCmd0x6RspFinishEarPhone, which declares no fields.
     */
    public pbtxcloudhandsup.TxSubCmd0x6RspFinishEarPhone msg_subcmd0x6_rsp_earphone = new pbtxcloudhandsup.TxSubCmd0x6RspFinishEarPhone();
    
    public pbtxcloudhandsup.TxSubCmd0x7RspSwitchMode msg_subcmd0x7_rsp_switchmode = new pbtxcloudhandsup.TxSubCmd0x7RspSwitchMode();
    
    /**
     * The 0x8 slot holds the current-info response, the only response slot with repeated data: a
     * question list and podium uins.
     */
    public pbtxcloudhandsup.TxSubCmd0x8RspCurrentInfo msg_subcmd0x8_rsp_currentinfo = new pbtxcloudhandsup.TxSubCmd0x8RspCurrentInfo();
  }
}
