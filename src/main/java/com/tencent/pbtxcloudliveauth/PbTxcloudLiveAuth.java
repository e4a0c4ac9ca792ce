/*
 * Declares protobuf-micro message types for a live-stream auth exchange. An outer request and an
 * outer response each pair a common message head with a byte body. ReqBody and RspBody carry a
 * sub-command number together with a nested sub-command 0x1 payload. Each nested class builds a
 * static field map that ties wire tags to field names and default values. Each class also exposes
 * one public field object per entry, which callers set before encoding or read after decoding.
 */
package com.tencent.pbtxcloudliveauth;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * The private constructor keeps this holder from being instantiated, so all content lives in its
 * static nested message classes.
 */
public final class PbTxcloudLiveAuth
{
  private PbTxcloudLiveAuth() {}
  
  /**
   * Outer request envelope: head is a typed nested message, while req_body holds its payload as
   * raw bytes rather than as a typed nested message.
   */
  public static final class LiveAuthReq
    extends MessageMicro<LiveAuthReq>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int REQ_BODY_FIELD_NUMBER = 2;
    /**
     * Each tag is (field number << 3) | wire type, so 10 = 1<<3|2 and 18 = 2<<3|2, both
     * length-delimited. The tag, name and default arrays are parallel, so an entry added to one
     * must go at the same position in the others. The nested head's default is null and the bytes
     * default is ByteStringMicro.EMPTY.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "req_body" }, new Object[] { null, ByteStringMicro.EMPTY }, LiveAuthReq.class);
    /**
     * This field is public and not final, unlike the PB field wrappers, so the whole head object
     * can be replaced. It starts as an empty head instance rather than null, even though the map
     * default for it is null.
     */
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);
  }
  
  public static final class LiveAuthRsp
    extends MessageMicro<LiveAuthRsp>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int RSP_BODY_FIELD_NUMBER = 2;
    /**
     * Same tags and defaults as the request map, and the name string rsp_body has to match the
     * Java field declared below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "rsp_body" }, new Object[] { null, ByteStringMicro.EMPTY }, LiveAuthRsp.class);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);
  }
  
  /**
   * The sub-command 0x1 payload is created eagerly next to uint32_sub_cmd, so callers can set its
   * fields without allocating it first.
   */
  public static final class ReqBody
    extends MessageMicro<ReqBody>
  {
    public static final int MSG_SUBCMD0X1_REQ_TXCLOUD_LIVE_AUTH_FIELD_NUMBER = 2;
    public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
    /**
     * Tag 8 = 1<<3|0 makes uint32_sub_cmd a varint, and 18 = 2<<3|2 makes the nested payload
     * length-delimited. The default 0 is boxed as an Integer to match the uint32 field.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_req_txcloud_live_auth" }, new Object[] { Integer.valueOf(0), null }, ReqBody.class);
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    public PbTxcloudLiveAuth.SubCmd0x1ReqTxcloudLiveAuth msg_subcmd0x1_req_txcloud_live_auth = new PbTxcloudLiveAuth.SubCmd0x1ReqTxcloudLiveAuth();
  }
  
  public static final class RspBody
    extends MessageMicro<RspBody>
  {
    public static final int INT32_RESULT_FIELD_NUMBER = 2;
    public static final int MSG_SUBCMD0X1_RSP_TXCLOUD_LIVE_AUTH_FIELD_NUMBER = 4;
    public static final int STR_ERR_MSG_FIELD_NUMBER = 3;
    public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
    /**
     * Entries follow field numbers 1 to 4, while the Java fields below are declared in another
     * order, and the map is what pairs each name with its tag. For example, 16 = 2<<3|0 makes
     * int32_result a varint, and 26 = 3<<3|2 makes str_err_msg length-delimited.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34 }, new String[] { "uint32_sub_cmd", "int32_result", "str_err_msg", "msg_subcmd0x1_rsp_txcloud_live_auth" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), "", null }, RspBody.class);
    /**
     * Signed int32, unlike the uint32 fields beside it, so a negative result value can be held.
     */
    public final PBInt32Field int32_result = PBField.initInt32(0);
    public PbTxcloudLiveAuth.SubCmd0x1RspTxcloudLiveAuth msg_subcmd0x1_rsp_txcloud_live_auth = new PbTxcloudLiveAuth.SubCmd0x1RspTxcloudLiveAuth();
    public final PBStringField str_err_msg = PBField.initString("");
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
  }
  
  public static final class SubCmd0x1ReqTxcloudLiveAuth
    extends MessageMicro<SubCmd0x1ReqTxcloudLiveAuth>
  {
    public static final int OP_CMD_FIELD_NUMBER = 5;
    public static final int STR_PSKEY_FIELD_NUMBER = 2;
    public static final int UINT32_PLATFORM_FIELD_NUMBER = 4;
    public static final int UINT32_ROOMID_FIELD_NUMBER = 3;
    public static final int UINT64_UIN_FIELD_NUMBER = 1;
    /**
     * Tags 8, 24 and 32 are varints for fields 1, 3 and 4, and 18 = 2<<3|2 and 42 = 5<<3|2 are the
     * two strings. The uint64_uin default is boxed as a Long rather than an Integer, matching its
     * 64-bit field.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 42 }, new String[] { "uint64_uin", "str_pskey", "uint32_roomid", "uint32_platform", "op_cmd" }, new Object[] { Long.valueOf(0L), "", Integer.valueOf(0), Integer.valueOf(0), "" }, SubCmd0x1ReqTxcloudLiveAuth.class);
    public final PBStringField op_cmd = PBField.initString("");
    public final PBStringField str_pskey = PBField.initString("");
    public final PBUInt32Field uint32_platform = PBField.initUInt32(0);
    public final PBUInt32Field uint32_roomid = PBField.initUInt32(0);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
  }
  
  public static final class SubCmd0x1RspTxcloudLiveAuth
    extends MessageMicro<SubCmd0x1RspTxcloudLiveAuth>
  {
    public static final int LIVE_PULL_FLOW_URL_FIELD_NUMBER = 4;
    public static final int STR_OP_CMD_FIELD_NUMBER = 1;
    public static final int UINT32_LIVE_PULL_FLAG_FIELD_NUMBER = 2;
    public static final int UINT32_LIVE_RETRY_INTERVAL_FIELD_NUMBER = 3;
    /**
     * Tag 10 = 1<<3|2 puts str_op_cmd first, 16 and 24 are varints for the two uint32 fields, and
     * 34 = 4<<3|2 is the live_pull_flow_url string.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 34 }, new String[] { "str_op_cmd", "uint32_live_pull_flag", "uint32_live_retry_interval", "live_pull_flow_url" }, new Object[] { "", Integer.valueOf(0), Integer.valueOf(0), "" }, SubCmd0x1RspTxcloudLiveAuth.class);
    public final PBStringField live_pull_flow_url = PBField.initString("");
    public final PBStringField str_op_cmd = PBField.initString("");
    public final PBUInt32Field uint32_live_pull_flag = PBField.initUInt32(0);
    public final PBUInt32Field uint32_live_retry_interval = PBField.initUInt32(0);
  }
}
