/*
 * Declares protobuf message holders for fetching a course's speech-restriction settings. A request
 * envelope pairs a request head with an opaque byte body. A sub-command request body selects among
 * six per-course queries, and each query carries only a course id string. The response envelope
 * and body mirror this, adding a result code, error bytes and one sub-response per query; several
 * sub-responses hold repeated entries of a uin plus a uin type. Each message declares a static
 * field map whose key, name and default arrays are parallel and must stay aligned with the public
 * fields.
 */
package com.tencent.pbforbidspeechfetch;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Only a namespace for the nested message types and three integer constants; it holds no state of
 * its own.
 */
public final class PbForbidSpeechFetch
{
  
  public static final int CONST_ONE = 1;
  public static final int CONST_TWO = 2;
  public static final int CONST_ZERO = 0;
  
  /**
   * Private so the holder class cannot be instantiated.
   */
  private PbForbidSpeechFetch() {}
  
  /**
   * Request body with a sub-command number and one pre-built sub-request per query kind; all six
   * sub-request objects exist at once whatever the sub-command.
   */
  public static final class BizReqBody
    extends MessageMicro<BizReqBody>
  {
    /**
     * Each key is field number shifted left three bits OR wire type: 8 is field 1 varint, 18 is
     * field 2 length-delimited, 26 is field 3, and so on. Field 6 does not appear, so 58 makes
     * msg_subcmd0x6_req_get_black field 7 and 66 makes msg_subcmd0x7_req_get_phone field 8. The
     * nested messages have null in the defaults array.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42, 58, 66 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_req_get_info", "msg_subcmd0x2_req_get_pic", "msg_subcmd0x3_req_get_flower", "msg_subcmd0x4_req_get_freq", "msg_subcmd0x6_req_get_black", "msg_subcmd0x7_req_get_phone" }, new Object[] { Integer.valueOf(0), null, null, null, null, null, null }, BizReqBody.class);
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    /**
     * Nested message fields start as empty instances rather than null, so a caller can fill their
     * fields directly without allocating them first.
     */
    public PbForbidSpeechFetch.SubCmd0x1ReqGetForbidSpeechInfo msg_subcmd0x1_req_get_info = new PbForbidSpeechFetch.SubCmd0x1ReqGetForbidSpeechInfo();
    public PbForbidSpeechFetch.SubCmd0x2ReqGetForbidPictureInfo msg_subcmd0x2_req_get_pic = new PbForbidSpeechFetch.SubCmd0x2ReqGetForbidPictureInfo();
    public PbForbidSpeechFetch.SubCmd0x3ReqGetForbidFlowerInfo msg_subcmd0x3_req_get_flower = new PbForbidSpeechFetch.SubCmd0x3ReqGetForbidFlowerInfo();
    public PbForbidSpeechFetch.SubCmd0x4ReqGetSpeechFrequencyInfo msg_subcmd0x4_req_get_freq = new PbForbidSpeechFetch.SubCmd0x4ReqGetSpeechFrequencyInfo();
    public PbForbidSpeechFetch.SubCmd0x6ReqGetBlackInfo msg_subcmd0x6_req_get_black = new PbForbidSpeechFetch.SubCmd0x6ReqGetBlackInfo();
    public PbForbidSpeechFetch.SubCmd0x7ReqGetForbidPhoneInfo msg_subcmd0x7_req_get_phone = new PbForbidSpeechFetch.SubCmd0x7ReqGetForbidPhoneInfo();
  }
  
  /**
   * Response body carrying the sub-command echo, a result code, error bytes and one sub-response
   * per query kind.
   */
  public static final class BizRspBody
    extends MessageMicro<BizRspBody>
  {
    /**
     * Decoding the keys: 16 is field 2 varint for int32_result and 26 is field 3 bytes for
     * bytes_err. Keys 34 to 58 give fields 4 to 7. Field 8 is absent, so 74 and 82 put the 0x6 and
     * 0x7 responses at fields 9 and 10. The ByteStringMicro.EMPTY default matches the bytes_err
     * initializer below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 42, 50, 58, 74, 82 }, new String[] { "uint32_sub_cmd", "int32_result", "bytes_err", "msg_subcmd0x1_rsp_get_info", "msg_subcmd0x2_rsp_get_pic", "msg_subcmd0x3_rsp_get_flower", "msg_subcmd0x4_rsp_get_freq", "msg_subcmd0x6_rsp_get_black", "msg_subcmd0x7_rsp_get_phone" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, null, null, null, null, null, null }, BizRspBody.class);
    /**
     * Fields are declared in a different order from the key array; each field's number comes from
     * the key paired with its name in the map, not from its position here.
     */
    public final PBBytesField bytes_err = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBInt32Field int32_result = PBField.initInt32(0);
    public PbForbidSpeechFetch.SubCmd0x1RspGetForbidSpeechInfo msg_subcmd0x1_rsp_get_info = new PbForbidSpeechFetch.SubCmd0x1RspGetForbidSpeechInfo();
    public PbForbidSpeechFetch.SubCmd0x2RspGetForbidPictureInfo msg_subcmd0x2_rsp_get_pic = new PbForbidSpeechFetch.SubCmd0x2RspGetForbidPictureInfo();
    public PbForbidSpeechFetch.SubCmd0x3RspGetForbidFlowerInfo msg_subcmd0x3_rsp_get_flower = new PbForbidSpeechFetch.SubCmd0x3RspGetForbidFlowerInfo();
    public PbForbidSpeechFetch.SubCmd0x4RspGetSpeechFrequencyInfo msg_subcmd0x4_rsp_get_freq = new PbForbidSpeechFetch.SubCmd0x4RspGetSpeechFrequencyInfo();
    public PbForbidSpeechFetch.SubCmd0x6RspGetBlackInfo msg_subcmd0x6_rsp_get_black = new PbForbidSpeechFetch.SubCmd0x6RspGetBlackInfo();
    public PbForbidSpeechFetch.SubCmd0x7RspGetPhoneInfo msg_subcmd0x7_rsp_get_phone = new PbForbidSpeechFetch.SubCmd0x7RspGetPhoneInfo();
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
  }
  
  /**
   * Outer request envelope: a structured head plus the body as raw bytes.
   */
  public static final class DisableSendMsgReq
    extends MessageMicro<DisableSendMsgReq>
  {
    /**
     * 10 and 18 are fields 1 and 2, both length-delimited; head is a nested message with a null
     * default and req_body is bytes with an empty default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "req_body" }, new Object[] { null, ByteStringMicro.EMPTY }, DisableSendMsgReq.class);
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    /**
     * Held as bytes rather than as a nested message, so whatever body goes here must be serialized
     * separately before being set and parsed separately after being read.
     */
    public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);
  }
  
  public static final class DisableSendMsgRsp
    extends MessageMicro<DisableSendMsgRsp>
  {
    /**
     * Same layout as the request envelope: field 1 is the response head and field 2 is the body
     * bytes.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "rsp_body" }, new Object[] { null, ByteStringMicro.EMPTY }, DisableSendMsgRsp.class);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    /**
     * Raw bytes again, so the caller decodes the body itself after reading this field.
     */
    public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);
  }
  
  public static final class FlowerInfo
    extends MessageMicro<FlowerInfo>
  {
    /**
     * 8 is field 1, a 64-bit unsigned varint for the uin, and 16 is field 2 for its type; both
     * default to zero.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint64_uin", "uint32_uin_type" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, FlowerInfo.class);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    public final PBUInt32Field uint32_uin_type = PBField.initUInt32(0);
  }
  
  public static final class FrequencyInfo
    extends MessageMicro<FrequencyInfo>
  {
    /**
     * Like the other per-uin entries, with an extra field 3 (key 24, varint) for uint32_second.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "uint64_uin", "uint32_second", "uint32_uin_type" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0) }, FrequencyInfo.class);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    public final PBUInt32Field uint32_second = PBField.initUInt32(0);
    public final PBUInt32Field uint32_uin_type = PBField.initUInt32(0);
  }
  
  public static final class PictureInfo
    extends MessageMicro<PictureInfo>
  {
    /**
     * Same two-field shape and keys as FlowerInfo: uin at field 1 and uin type at field 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint64_uin", "uint32_uin_type" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, PictureInfo.class);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    public final PBUInt32Field uint32_uin_type = PBField.initUInt32(0);
  }
  
  public static final class SpeechInfo
    extends MessageMicro<SpeechInfo>
  {
    /**
     * Same two-field shape again; SubCmd0x1RspGetForbidSpeechInfo uses it as the element of its
     * repeated list.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint64_uin", "uint32_uin_type" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, SpeechInfo.class);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    public final PBUInt32Field uint32_uin_type = PBField.initUInt32(0);
  }
  
  public static final class SubCmd0x1ReqGetForbidSpeechInfo
    extends MessageMicro<SubCmd0x1ReqGetForbidSpeechInfo>
  {
    /**
     * Each of the six request sub-messages is this same single-field shape: key 10 is field 1,
     * length-delimited, holding the course id string with an empty-string default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "str_course_abs_id" }, new Object[] { "" }, SubCmd0x1ReqGetForbidSpeechInfo.class);
    public final PBStringField str_course_abs_id = PBField.initString("");
  }
  
  public static final class SubCmd0x2ReqGetForbidPictureInfo
    extends MessageMicro<SubCmd0x2ReqGetForbidPictureInfo>
  {
    /**
     * Identical layout to the 0x1 request; only the class differs.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "str_course_abs_id" }, new Object[] { "" }, SubCmd0x2ReqGetForbidPictureInfo.class);
    public final PBStringField str_course_abs_id = PBField.initString("");
  }
  
  public static final class SubCmd0x3ReqGetForbidFlowerInfo
    extends MessageMicro<SubCmd0x3ReqGetForbidFlowerInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "str_course_abs_id" }, new Object[] { "" }, SubCmd0x3ReqGetForbidFlowerInfo.class);
    public final PBStringField str_course_abs_id = PBField.initString("");
  }
  
  public static final class SubCmd0x4ReqGetSpeechFrequencyInfo
    extends MessageMicro<SubCmd0x4ReqGetSpeechFrequencyInfo>
  {
    /**
     * Identical layout again; the course id is the only input for the frequency query.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "str_course_abs_id" }, new Object[] { "" }, SubCmd0x4ReqGetSpeechFrequencyInfo.class);
    public final PBStringField str_course_abs_id = PBField.initString("");
  }
  
  public static final class SubCmd0x6ReqGetBlackInfo
    extends MessageMicro<SubCmd0x6ReqGetBlackInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "str_course_abs_id" }, new Object[] { "" }, SubCmd0x6ReqGetBlackInfo.class);
    public final PBStringField str_course_abs_id = PBField.initString("");
  }
  
  public static final class SubCmd0x7ReqGetForbidPhoneInfo
    extends MessageMicro<SubCmd0x7ReqGetForbidPhoneInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "str_course_abs_id" }, new Object[] { "" }, SubCmd0x7ReqGetForbidPhoneInfo.class);
    public final PBStringField str_course_abs_id = PBField.initString("");
  }
  
  public static final class SubCmd0x1RspGetForbidSpeechInfo
    extends MessageMicro<SubCmd0x1RspGetForbidSpeechInfo>
  {
    /**
     * Key 18 is the repeated SpeechInfo list at field 2, and 24 and 32 are varints at fields 3 and
     * 4. 48 is field 6 for uint32_weak; field 5 is absent. The repeated field has a null entry in
     * the defaults array.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32, 48 }, new String[] { "str_course_abs_id", "rpt_msg_speech_info_list", "uint32_type", "uint32_ctrl_bitmap", "uint32_weak" }, new Object[] { "", null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x1RspGetForbidSpeechInfo.class);
    /**
     * The repeated field is created with its element class, so decoded entries are built as
     * SpeechInfo instances and the list starts empty.
     */
    public final PBRepeatMessageField<PbForbidSpeechFetch.SpeechInfo> rpt_msg_speech_info_list = PBField.initRepeatMessage(PbForbidSpeechFetch.SpeechInfo.class);
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt32Field uint32_ctrl_bitmap = PBField.initUInt32(0);
    public final PBUInt32Field uint32_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_weak = PBField.initUInt32(0);
  }
  
  public static final class SubCmd0x2RspGetForbidPictureInfo
    extends MessageMicro<SubCmd0x2RspGetForbidPictureInfo>
  {
    /**
     * Same as the 0x1 response minus the control bitmap: the list is field 2, the type is field 3
     * (24), and 48 is field 6 for uint32_weak.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 48 }, new String[] { "str_course_abs_id", "rpt_msg_picture_info_list", "uint32_type", "uint32_weak" }, new Object[] { "", null, Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x2RspGetForbidPictureInfo.class);
    public final PBRepeatMessageField<PbForbidSpeechFetch.PictureInfo> rpt_msg_picture_info_list = PBField.initRepeatMessage(PbForbidSpeechFetch.PictureInfo.class);
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt32Field uint32_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_weak = PBField.initUInt32(0);
  }
  
  public static final class SubCmd0x3RspGetForbidFlowerInfo
    extends MessageMicro<SubCmd0x3RspGetForbidFlowerInfo>
  {
    /**
     * Identical key layout to the picture response, with FlowerInfo entries in the repeated field
     * 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 48 }, new String[] { "str_course_abs_id", "rpt_msg_flower_info_list", "uint32_type", "uint32_weak" }, new Object[] { "", null, Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x3RspGetForbidFlowerInfo.class);
    public final PBRepeatMessageField<PbForbidSpeechFetch.FlowerInfo> rpt_msg_flower_info_list = PBField.initRepeatMessage(PbForbidSpeechFetch.FlowerInfo.class);
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt32Field uint32_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_weak = PBField.initUInt32(0);
  }
  
  public static final class SubCmd0x4RspGetSpeechFrequencyInfo
    extends MessageMicro<SubCmd0x4RspGetSpeechFrequencyInfo>
  {
    /**
     * Here 32 is field 4 for uint32_second at the response level, in addition to the per-entry
     * uint32_second inside each FrequencyInfo; there is no uint32_weak field.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32 }, new String[] { "str_course_abs_id", "rpt_msg_freq_info_list", "uint32_type", "uint32_second" }, new Object[] { "", null, Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x4RspGetSpeechFrequencyInfo.class);
    public final PBRepeatMessageField<PbForbidSpeechFetch.FrequencyInfo> rpt_msg_freq_info_list = PBField.initRepeatMessage(PbForbidSpeechFetch.FrequencyInfo.class);
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt32Field uint32_second = PBField.initUInt32(0);
    public final PBUInt32Field uint32_type = PBField.initUInt32(0);
  }
  
  public static final class SubCmd0x6RspGetBlackInfo
    extends MessageMicro<SubCmd0x6RspGetBlackInfo>
  {
    /**
     * No repeated list here: 16 is field 2 for uint32_is_black and 24 is field 3 for
     * uint32_ctrl_bitmap, both varints.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24 }, new String[] { "str_course_abs_id", "uint32_is_black", "uint32_ctrl_bitmap" }, new Object[] { "", Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x6RspGetBlackInfo.class);
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt32Field uint32_ctrl_bitmap = PBField.initUInt32(0);
    public final PBUInt32Field uint32_is_black = PBField.initUInt32(0);
  }
  
  public static final class SubCmd0x7RspGetPhoneInfo
    extends MessageMicro<SubCmd0x7RspGetPhoneInfo>
  {
    /**
     * Smallest response: the course id at field 1 and a single varint uint32_type at field 2 (key
     * 16).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "str_course_abs_id", "uint32_type" }, new Object[] { "", Integer.valueOf(0) }, SubCmd0x7RspGetPhoneInfo.class);
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt32Field uint32_type = PBField.initUInt32(0);
  }
}
