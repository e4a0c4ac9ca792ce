/*
 * Declares protobuf message classes for live-class introductions, notices and marketing course
 * info. Each one subclasses MessageMicro and has a static field map that ties wire tags to field
 * names and defaults. Live-introduction requests carry a ReqHeader and their responses an
 * RspHeader. CsNoticeReq and CsNoticeRsp pair uint32_sub_cmd with one nested message per
 * sub-command. Course, MarketInfo, LiveMessage and ClientInfo are nested payloads. Every tag
 * follows the protobuf rule tag = field_number * 8 + wire_type, so the tag arrays fix each field's
 * number and encoding.
 */
package com.tencent.pbliveintroduce;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBFloatField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Holds the message types only: every member is a static nested class, and the private constructor
 * keeps the outer class from being instantiated.
 */
public final class PbLiveIntroduce {
  private PbLiveIntroduce() {}

  public static final class GetClientNoticeReq extends MessageMicro<GetClientNoticeReq> {
    /**
     * Tag 8 is field 1 (8 >> 3) with wire type 0, a varint. The tag, name and default arrays line
     * up by position, and each name matches the public field declared below. This is the same
     * one-field layout as SubCmd0x2Req and SubCmd0x3Req.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"uint32_course_abs_id"}, new Object[]{Integer.valueOf(0)}, GetClientNoticeReq.class);
    public final PBUInt32Field uint32_course_abs_id = PBField.initUInt32(0);
  }
  
  public static final class GetClientNoticeRsp extends MessageMicro<GetClientNoticeRsp> {
    /**
     * Tags 10, 34, 50 and 58 end in wire type 2, length-delimited, for the four strings; the rest
     * are varints. For example, 64 = 8*8+0 makes uint64_market_start_time field 8. Tags, names and
     * defaults match SubCmd0x2Rsp entry for entry, so the two share one wire layout.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 34, 40, 50, 58, 64, 72 }, new String[] { "string_notice", "uint32_course_abs_id", "uint32_notice_type", "string_addition_info", "uint32_use_web", "string_url", "string_market_des", "uint64_market_start_time", "uint32_market_cid" }, new Object[] { "", Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), "", "", Long.valueOf(0L), Integer.valueOf(0) }, GetClientNoticeRsp.class);
    
    /**
     * The declaration order below differs from the tag order; each field's number comes from its
     * position-matched tag in the map above.
     */
    public final PBUInt32Field uint32_course_abs_id = PBField.initUInt32(0);
    
    public final PBUInt32Field uint32_market_cid = PBField.initUInt32(0);
    
    public final PBUInt32Field uint32_notice_type = PBField.initUInt32(0);
    
    public final PBUInt32Field uint32_use_web = PBField.initUInt32(0);
    
    public final PBUInt64Field uint64_market_start_time = PBField.initUInt64(0L);
    
    public final PBStringField string_addition_info = PBField.initString("");
    
    public final PBStringField string_market_des = PBField.initString("");
    
    public final PBStringField string_notice = PBField.initString("");
    
    public final PBStringField string_url = PBField.initString("");
  }
  
  public static final class GetLiveIntroductionReq extends MessageMicro<GetLiveIntroductionReq> {
    /**
     * head_info is field 1, a nested message sent length-delimited (tag 10), and term_id is field
     * 2, a varint. The default slot for the nested message is null, while the field itself starts
     * as an empty ReqHeader.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "head_info", "term_id" }, new Object[] { null, Long.valueOf(0L) }, GetLiveIntroductionReq.class);
    
    /**
     * Unlike the final scalar fields, this field is not final, so the whole header object can be
     * swapped out; it never starts as null.
     */
    public PbLiveIntroduce.ReqHeader head_info = new PbLiveIntroduce.ReqHeader();
    
    public final PBUInt64Field term_id = PBField.initUInt64(0L);
  }
  
  public static final class GetLiveIntroductionRsp extends MessageMicro<GetLiveIntroductionRsp> {
    /**
     * Both entries are messages. live_messages at tag 18 is field 2 and may occur many times, one
     * LiveMessage per occurrence.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "header", "live_messages" }, new Object[] { null, null }, GetLiveIntroductionRsp.class);
    
    /**
     * Starts as an empty RspHeader, so header.code can be read before any data has been merged in.
     */
    public PbLiveIntroduce.RspHeader header = new PbLiveIntroduce.RspHeader();
    
    /**
     * Repeated message field: each LiveMessage is its own tag-18 record, and an empty list means
     * no occurrences.
     */
    public final PBRepeatMessageField<PbLiveIntroduce.LiveMessage> live_messages = PBField.initRepeatMessage(PbLiveIntroduce.LiveMessage.class);
  }
  
  public static final class ReqHeader extends MessageMicro<ReqHeader> {
    /**
     * Eight fields numbered 1 to 8. The strings sit at tags 18, 34, 42 and 50 (wire type 2), and
     * the numbers at 8, 24 and 56 (varint). cli_info at 66 = 8*8+2 is a nested ClientInfo message.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34, 42, 50, 56,
          66 }, new String[] { "srv_appid", "auth_token", "room_id", "cli_appid", "trace_id", "nonce", "uin", "cli_info" }, new Object[] { Integer.valueOf(0), "", Long.valueOf(0L), "", "", "", Long.valueOf(0L), null }, ReqHeader.class);
    
    public final PBStringField auth_token = PBField.initString("");
    
    public final PBStringField cli_appid = PBField.initString("");
    
    /**
     * room_id is a signed int64, while uin is unsigned; the map gives both the default 0L.
     */
    public final PBInt64Field room_id = PBField.initInt64(0L);
    
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    
    /**
     * Signed 32-bit; in protobuf a negative int32 varint takes ten bytes on the wire.
     */
    public final PBInt32Field srv_appid = PBField.initInt32(0);
    
    public final PBStringField trace_id = PBField.initString("");
    
    public final PBStringField nonce = PBField.initString("");
    
    /**
     * Field 8; it starts as an empty ClientInfo, while its default slot in the map is null as for
     * every nested message.
     */
    public ClientInfo cli_info = new ClientInfo();
  }
  
  public static final class SetLiveIntroductionReq extends MessageMicro<SetLiveIntroductionReq> {
    /**
     * head_info is field 1 and term_id is field 2, a varint. content is field 3, length-delimited
     * (26 = 3*8+2), and duration is field 4, a varint (32 = 4*8+0).
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 32 }, new String[] { "head_info", "term_id", "content", "duration" }, new Object[] { null, Long.valueOf(0L), "", Long.valueOf(0L) }, SetLiveIntroductionReq.class);
    
    public final PBStringField content = PBField.initString("");
    
    public PbLiveIntroduce.ReqHeader head_info = new PbLiveIntroduce.ReqHeader();
    
    /**
     * Signed int64 here, whereas SetNoticeDataReq carries its duration as an unsigned uint64.
     */
    public final PBInt64Field duration = PBField.initInt64(0L);
    
    public final PBUInt64Field term_id = PBField.initUInt64(0L);
  }
  
  public static final class SetLiveIntroductionRsp extends MessageMicro<SetLiveIntroductionRsp> {
    /**
     * Carries nothing but the RspHeader, as field 1 at tag 10.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "header" }, new Object[] { null }, SetLiveIntroductionRsp.class);
    
    public PbLiveIntroduce.RspHeader header = new PbLiveIntroduce.RspHeader();
  }
  
  public static final class ClientInfo extends MessageMicro<ClientInfo> {
    /**
     * Two varint fields, cli_platform as field 1 and cli_version as field 2; the message is nested
     * in ReqHeader.cli_info.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "cli_platform", "cli_version" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, ClientInfo.class);
    
    public final PBUInt32Field cli_platform = PBField.initUInt32(0);
    
    public final PBUInt32Field cli_version = PBField.initUInt32(0);
  }
  
  public static final class LiveMessage extends MessageMicro<LiveMessage> {
    /**
     * Five fields. message_type (field 1) and show_second (field 5) are signed int64 varints.
     * message_title, user_nickname and content (fields 2 to 4) are strings at tags 18, 26 and 34.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 40 }, new String[] { "message_type", "message_title", "user_nickname", "content", "show_second" }, new Object[] { Long.valueOf(0L), "", "", "", Long.valueOf(0L) }, LiveMessage.class);
    
    public final PBStringField content = PBField.initString("");
    
    public final PBInt64Field message_type = PBField.initInt64(0L);
    
    public final PBStringField message_title = PBField.initString("");
    
    public final PBStringField user_nickname = PBField.initString("");
    
    public final PBInt64Field show_second = PBField.initInt64(0L);
  }
  
  public static final class RspHeader extends MessageMicro<RspHeader> {
    /**
     * code is field 1, a signed int32; msg is field 2 and ext_msg field 3, both strings. RspHeader
     * is nested in GetLiveIntroductionRsp and SetLiveIntroductionRsp.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "code", "msg", "ext_msg" }, new Object[] { Integer.valueOf(0), "", "" }, RspHeader.class);
    
    public final PBInt32Field code = PBField.initInt32(0);
    
    public final PBStringField ext_msg = PBField.initString("");
    
    public final PBStringField msg = PBField.initString("");
  }
  
  public static final class CsNoticeReq extends MessageMicro<CsNoticeReq>
  {
    /**
     * uint32_sub_cmd (field 1, varint) sits beside one nested request per sub-command at fields 2
     * to 4 (tags 18, 26 and 34).
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_req", "msg_subcmd0x2_req", "msg_subcmd0x3_req" }, new Object[] { Integer.valueOf(0), null, null, null }, CsNoticeReq.class);
    /**
     * Nothing in this class ties this value to which nested request gets filled; all three nested
     * objects exist from construction whatever it holds.
     */
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    public PbLiveIntroduce.SubCmd0x1Req msg_subcmd0x1_req = new PbLiveIntroduce.SubCmd0x1Req();
    public PbLiveIntroduce.SubCmd0x2Req msg_subcmd0x2_req = new PbLiveIntroduce.SubCmd0x2Req();
    public PbLiveIntroduce.SubCmd0x3Req msg_subcmd0x3_req = new PbLiveIntroduce.SubCmd0x3Req();
  }
  
  public static final class CsNoticeRsp extends MessageMicro<CsNoticeRsp>
  {
    /**
     * The error code is field 2, a varint. Only the 0x2 and 0x3 responses have nested messages
     * (fields 3 and 4); this map has no entry for a 0x1 response.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34 }, new String[] { "uint32_sub_cmd", "uint32_error_code", "msg_subcmd0x2_rsp", "msg_subcmd0x3_rsp" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null, null }, CsNoticeRsp.class);
    /**
     * Declared before uint32_sub_cmd even though tag 16 makes it field 2; the numbering comes from
     * the map, not from declaration order.
     */
    public final PBUInt32Field uint32_error_code = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    public PbLiveIntroduce.SubCmd0x2Rsp msg_subcmd0x2_rsp = new PbLiveIntroduce.SubCmd0x2Rsp();
    public PbLiveIntroduce.SubCmd0x3Rsp msg_subcmd0x3_rsp = new PbLiveIntroduce.SubCmd0x3Rsp();
  }

  public static final class SubCmd0x1Req
    extends MessageMicro<SubCmd0x1Req>
  {
    /**
     * Uses the same four names as the first four fields of GetClientNoticeRsp, but numbered
     * differently. Here uint32_course_abs_id is field 1 (tag 8) and string_notice field 2 (tag
     * 18). GetClientNoticeRsp has string_notice at field 1 and the id at field 2, so their
     * encodings differ field for field.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34 }, new String[] { "uint32_course_abs_id", "string_notice", "uint32_notice_type", "string_addition_info" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0), "" }, SubCmd0x1Req.class);
    public final PBStringField string_addition_info = PBField.initString("");
    public final PBStringField string_notice = PBField.initString("");
    public final PBUInt32Field uint32_course_abs_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_notice_type = PBField.initUInt32(0);
  }
  
  public static final class SubCmd0x2Req
    extends MessageMicro<SubCmd0x2Req>
  {
    /**
     * Same one-field layout as SubCmd0x3Req and GetClientNoticeReq: field 1, a varint.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_course_abs_id" }, new Object[] { Integer.valueOf(0) }, SubCmd0x2Req.class);
    public final PBUInt32Field uint32_course_abs_id = PBField.initUInt32(0);
  }
  
  public static final class SubCmd0x2Rsp
    extends MessageMicro<SubCmd0x2Rsp>
  {
    /**
     * Same map as GetClientNoticeRsp. The strings are at length-delimited tags 10, 34, 50 and 58
     * (fields 1, 4, 6 and 7), and the rest are varints, up to uint32_market_cid at field 9 (72 =
     * 9*8).
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 34, 40, 50, 58, 64, 72 }, new String[] { "string_notice", "uint32_course_abs_id", "uint32_notice_type", "string_addition_info", "uint32_use_web", "string_url", "string_market_des", "uint64_market_start_time", "uint32_market_cid" }, new Object[] { "", Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), "", "", Long.valueOf(0L), Integer.valueOf(0) }, SubCmd0x2Rsp.class);
    public final PBStringField string_addition_info = PBField.initString("");
    public final PBStringField string_market_des = PBField.initString("");
    public final PBStringField string_notice = PBField.initString("");
    public final PBStringField string_url = PBField.initString("");
    public final PBUInt32Field uint32_course_abs_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_market_cid = PBField.initUInt32(0);
    public final PBUInt32Field uint32_notice_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_use_web = PBField.initUInt32(0);
    public final PBUInt64Field uint64_market_start_time = PBField.initUInt64(0L);
    
  }
  
  public static final class SubCmd0x3Req
    extends MessageMicro<SubCmd0x3Req>
  {
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_course_abs_id" }, new Object[] { Integer.valueOf(0) }, SubCmd0x3Req.class);
    public final PBUInt32Field uint32_course_abs_id = PBField.initUInt32(0);
  }
  
  public static final class SubCmd0x3Rsp
    extends MessageMicro<SubCmd0x3Rsp>
  {
    /**
     * Seven fields numbered 1 to 7; the two URLs at tags 50 and 58 are length-delimited, and the
     * rest are varints.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 50, 58 }, new String[] { "uint32_course_id", "int32_remain_time", "uint32_sub_notice_height", "uint32_height", "uint32_width", "str_url", "str_jump_url" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "" }, SubCmd0x3Rsp.class);
    public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    /**
     * The only signed field in this message, so it can hold negative values, each of which takes
     * ten bytes as a protobuf varint.
     */
    public final PBInt32Field int32_remain_time = PBField.initInt32(0);
    public final PBUInt32Field uint32_sub_notice_height = PBField.initUInt32(0);
    public final PBUInt32Field uint32_height = PBField.initUInt32(0);
    public final PBUInt32Field uint32_width = PBField.initUInt32(0);
    public final PBStringField str_url = PBField.initString("");
    public final PBStringField str_jump_url = PBField.initString("");
  }
  
  public static final class NoticeChangeReq extends MessageMicro<NoticeChangeReq> {
    /**
     * termId is field 1, an unsigned 64-bit varint. uintList is field 2, tag 18 with wire type 2
     * per element; its default slot is the empty string used for string elements.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "termId", "uintList" }, new Object[] { Long.valueOf(0L), "" }, NoticeChangeReq.class);
    
    public final PBUInt64Field termId = PBField.initUInt64(0L);
    
    /**
     * Built from PBStringField's repeat helper, so each element is a String.
     */
    public final PBRepeatField<String> uintList = PBField.initRepeat(PBStringField.__repeatHelper__);
  }
  
  public static final class NoticeChangeRsp extends MessageMicro<NoticeChangeRsp> {
    /**
     * The empty arrays declare no fields, so an instance has nothing to encode and no incoming tag
     * matches an entry.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], NoticeChangeRsp.class);}
  
  public static final class SetNoticeDataReq extends MessageMicro<SetNoticeDataReq> {
    /**
     * termId, type and duration are unsigned 64-bit varints at fields 1 to 3; data is field 4, a
     * string (34 = 4*8+2).
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34 }, new String[] { "termId", "type", "duration", "data" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), "" }, SetNoticeDataReq.class);
    
    public final PBUInt64Field duration = PBField.initUInt64(0L);
    
    public final PBUInt64Field termId = PBField.initUInt64(0L);
    
    public final PBUInt64Field type = PBField.initUInt64(0L);
    
    public final PBStringField data = PBField.initString("");
  }
  
  public static final class SetNoticeDataRsp extends MessageMicro<SetNoticeDataRsp> {
    /**
     * data is the only field, a string at field 1 (10 = 1*8+2); GetNoticeDataRsp has the same
     * layout.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "data" }, new Object[] { "" }, SetNoticeDataRsp.class);
    
    public final PBStringField data = PBField.initString("");
  }
  
  public static final class GetNoticeDataReq extends MessageMicro<GetNoticeDataReq> {
    /**
     * The same termId and type pair as fields 1 and 2 of SetNoticeDataReq, without duration or
     * data.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "termId", "type" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L) }, GetNoticeDataReq.class);
    
    public final PBUInt64Field termId = PBField.initUInt64(0L);
    
    public final PBUInt64Field type = PBField.initUInt64(0L);
  }
  
  public static final class GetNoticeDataRsp extends MessageMicro<GetNoticeDataRsp> {
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "data" }, new Object[] { "" }, GetNoticeDataRsp.class);
    
    public final PBStringField data = PBField.initString("");
  }
  
  public static final class MarketInfo extends MessageMicro<MarketInfo> {
    /**
     * type, price and termid are uint32 varints at fields 1, 2 and 4, and name is the string at
     * field 3 (tag 26). termid is 32-bit here, while the request messages carry termId as a
     * uint64.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 32 }, new String[] { "type", "price", "name", "termid" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0) }, MarketInfo.class);
    
    public final PBStringField name = PBField.initString("");
    
    public final PBUInt32Field price = PBField.initUInt32(0);
    
    public final PBUInt32Field type = PBField.initUInt32(0);
    
    public final PBUInt32Field termid = PBField.initUInt32(0);
  }
  
  public static final class Course extends MessageMicro<Course> {
    /**
     * Forty-five entries; most are uint32 varints with tag = n*8. Strings and market_info use wire
     * type 2, for example 114 = 14*8+2 for agency_name. score at 325 = 40*8+5 is a fixed 32-bit
     * float. The last tag, 368 = 46*8, makes live_user_num field 46, so field number 45 is not
     * used here.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 40, 48, 56, 64, 72, 80, 88, 96, 104, 114, 120, 130, 136, 144, 152, 160, 168, 176, 184, 192, 200, 208, 216, 226, 232, 240, 248, 258, 264, 272, 280, 290, 296, 304, 312, 325, 328, 336, 344, 354, 368 }, new String[] { "cid", "aid", "type", "name", "fee_type", "price", "industry1st", "industry2nd", "industry3rd", "ios_price", "is_being", "show_id", "hidden_flag", "agency_name", "bit_flag", "cover_url", "apply_num", "recent_sign_num", "expr_flag", "task_flag", "info_type", "total_task_num", "curr_task_no", "term_id", "sub_bgtime", "sub_endtime", "trans_flag", "room_url", "term_num", "certificate_flag", "has_listen_class", "introduce", "bg_class_time", "category_label", "activity_label", "agency_domain", "bgtime", "endtime", "recent_study_num", "score", "rating", "has_record_class", "can_play_back", "market_info", "live_user_num" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Float.valueOf(0.0F), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(0) }, Course.class);
    
    public final PBStringField agency_domain = PBField.initString("");
    
    public final PBUInt32Field aid = PBField.initUInt32(0);
    
    public final PBUInt32Field apply_num = PBField.initUInt32(0);
    
    /**
     * Repeated uint32 at field 35 (tag 280). Wire type 0 in the tag means each element is sent as
     * its own varint record, not in a packed block.
     */
    public final PBRepeatField<Integer> activity_label = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    
    /**
     * Repeated uint32 at field 34 (272 = 34*8), encoded one varint record per element like
     * activity_label.
     */
    public final PBRepeatField<Integer> category_label = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    
    public final PBUInt32Field hidden_flag = PBField.initUInt32(0);
    
    public final PBUInt32Field industry2nd = PBField.initUInt32(0);
    
    public final PBUInt32Field recent_study_num = PBField.initUInt32(0);
    
    public final PBUInt32Field price = PBField.initUInt32(0);
    
    /**
     * The highest-numbered field, 46.
     */
    public final PBUInt32Field live_user_num = PBField.initUInt32(0);
    
    public final PBUInt32Field show_id = PBField.initUInt32(0);
    
    public final PBUInt32Field sub_endtime = PBField.initUInt32(0);
    
    public final PBUInt32Field cid = PBField.initUInt32(0);
    
    public final PBUInt32Field certificate_flag = PBField.initUInt32(0);
    
    public final PBUInt32Field term_num = PBField.initUInt32(0);
    
    /**
     * Field 24, a 32-bit value, unlike the uint64 term ids in the request messages.
     */
    public final PBUInt32Field term_id = PBField.initUInt32(0);
    
    public final PBUInt32Field task_flag = PBField.initUInt32(0);
    
    public final PBUInt32Field bg_class_time = PBField.initUInt32(0);
    
    public final PBUInt32Field expr_flag = PBField.initUInt32(0);
    
    public final PBUInt32Field trans_flag = PBField.initUInt32(0);
    
    public final PBUInt32Field curr_task_no = PBField.initUInt32(0);
    
    public final PBUInt32Field has_listen_class = PBField.initUInt32(0);
    
    public final PBUInt32Field industry1st = PBField.initUInt32(0);
    
    public final PBUInt32Field endtime = PBField.initUInt32(0);
    
    public final PBUInt32Field ios_price = PBField.initUInt32(0);
    
    public final PBUInt32Field is_being = PBField.initUInt32(0);
    
    public final PBUInt32Field has_record_class = PBField.initUInt32(0);
    
    public final PBUInt32Field bit_flag = PBField.initUInt32(0);
    
    public final PBUInt32Field recent_sign_num = PBField.initUInt32(0);
    
    public final PBUInt32Field industry3rd = PBField.initUInt32(0);
    
    public final PBUInt32Field sub_bgtime = PBField.initUInt32(0);
    
    public final PBUInt32Field type = PBField.initUInt32(0);
    
    public final PBUInt32Field info_type = PBField.initUInt32(0);
    
    public final PBUInt32Field total_task_num = PBField.initUInt32(0);
    
    public final PBUInt32Field bgtime = PBField.initUInt32(0);
    
    public final PBUInt32Field fee_type = PBField.initUInt32(0);
    
    public final PBUInt32Field can_play_back = PBField.initUInt32(0);
    
    public final PBUInt32Field rating = PBField.initUInt32(0);
    
    /**
     * Repeated nested MarketInfo at field 44 (354 = 44*8+2); its default slot in the map is null.
     */
    public final PBRepeatMessageField<PbLiveIntroduce.MarketInfo> market_info = PBField.initRepeatMessage(PbLiveIntroduce.MarketInfo.class);
    
    /**
     * Field 40 with wire type 5 (tag 325), so it is encoded as four fixed bytes, not as a varint.
     */
    public final PBFloatField score = PBField.initFloat(0.0F);
    
    public final PBStringField agency_name = PBField.initString("");
    
    public final PBStringField introduce = PBField.initString("");
    
    public final PBStringField room_url = PBField.initString("");
    
    public final PBStringField cover_url = PBField.initString("");
    
    public final PBStringField name = PBField.initString("");
  }
  
  public static final class GetMarketingCourseInfoReq extends MessageMicro<GetMarketingCourseInfoReq> {
    /**
     * termId is field 1, an unsigned 64-bit varint.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "termId" }, new Object[] { Long.valueOf(0L) }, GetMarketingCourseInfoReq.class);
    
    public final PBUInt64Field termId = PBField.initUInt64(0L);
  }
  
  public static final class GetMarketingCourseInfoRsp extends MessageMicro<GetMarketingCourseInfoRsp> {
    /**
     * courseInfo is a nested Course at field 1, MarketDes is the string at field 2, and
     * MarketStartTime is a uint64 varint at field 3 (24 = 3*8).
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24 }, new String[] { "courseInfo", "MarketDes", "MarketStartTime" }, new Object[] { null, "", Long.valueOf(0L) }, GetMarketingCourseInfoRsp.class);
    
    public final PBStringField MarketDes = PBField.initString("");
    
    public final PBUInt64Field MarketStartTime = PBField.initUInt64(0L);
    
    /**
     * Not final, and it starts as an empty Course rather than null, matching the null default slot
     * used for nested messages.
     */
    public PbLiveIntroduce.Course courseInfo = new PbLiveIntroduce.Course();
  }
}
