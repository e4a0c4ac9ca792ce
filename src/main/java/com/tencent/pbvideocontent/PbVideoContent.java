/*
 * Declares protobuf-micro message types for a video content exchange. VideoContentReq carries
 * paging and filter values, and VideoContentRsp returns a list of Video entries. Each Video nests
 * marketing, live-status, label and playlist-info sub-messages. WnsProxyReq and WnsProxyRsp pair a
 * pbmsghead message head with a body held as raw bytes. Each class pairs its public PB fields with
 * a static __fieldMap__ whose tag, name and default arrays the MessageMicro runtime reads, so a
 * field and its map entry must always change together.
 */
package com.tencent.pbvideocontent;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbVideoContent
{
  /**
   * The outer class only groups the nested message types, so the private constructor keeps it from
   * being instantiated.
   */
  private PbVideoContent() {}

  public static final class VideoContentRsp
    extends MessageMicro<VideoContentRsp>
  {
    /**
     * Tags follow the protobuf rule field_number << 3 | wire_type: 10 is field 1 with wire type 2
     * (length-delimited), so the repeated Video messages come first, then the two strings as
     * fields 2 and 3. A null default marks a message field.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "videos", "test_id", "ad_id" }, new Object[] { null, "", "" }, VideoContentRsp.class);
    public final PBStringField ad_id = PBField.initString("");
    public final PBStringField test_id = PBField.initString("");
    public final PBRepeatMessageField<PbVideoContent.Video> videos = PBField.initRepeatMessage(PbVideoContent.Video.class);
  }

  public static final class VideoContentReq
    extends MessageMicro<VideoContentReq>
  {
    /**
     * Each index across the tag, name and default arrays describes one field, so the arrays must
     * stay aligned. Here 8 is field 1 as a varint (start), 18 is field 2 length-delimited
     * (file_id), and 106 is field 13 length-delimited (trace_id).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 40, 48, 56, 64, 72, 80, 90, 96, 106 }, new String[] { "start", "file_id", "is_need_ke_card", "count", "is_need_m3u8", "platform", "resource_type", "account_type", "scene_id", "flags", "key_word", "author_id", "trace_id" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Long.valueOf(0L), "" }, VideoContentReq.class);
    public final PBUInt32Field account_type = PBField.initUInt32(0);
    /**
     * The uint64 field's map default is a Long, while the uint32 fields use Integer defaults; the
     * default's type must match the field kind.
     */
    public final PBUInt64Field author_id = PBField.initUInt64(0L);
    public final PBUInt32Field count = PBField.initUInt32(0);
    /**
     * Tag 80 is field 10 as a varint, so flags is a repeated uint32 written one tag per value.
     */
    public final PBRepeatField<Integer> flags = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    public final PBStringField file_id = PBField.initString("");
    public final PBUInt32Field is_need_ke_card = PBField.initUInt32(0);
    public final PBUInt32Field is_need_m3u8 = PBField.initUInt32(0);
    public final PBStringField key_word = PBField.initString("");
    public final PBUInt32Field platform = PBField.initUInt32(0);
    public final PBUInt32Field resource_type = PBField.initUInt32(0);
    public final PBUInt32Field scene_id = PBField.initUInt32(0);
    public final PBUInt32Field start = PBField.initUInt32(0);
    public final PBStringField trace_id = PBField.initString("");
  }

  public static final class Video
    extends MessageMicro<Video>
  {
    /**
     * The Video map lists 25 fields, tags 10 through 200. For example, 72 is field 9 as a varint
     * (video_len, Long default), and 170 is field 21 length-delimited (display_labels, null
     * default since it is a message).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 40, 50, 58, 66, 72, 82, 90, 98, 106, 114, 120, 128, 136, 144, 152, 160, 170, 176, 184, 192, 200 }, new String[] { "file_id", "url", "ke_card", "agency_name", "agency_id", "video_name", "pic_url", "author_name", "video_len", "frame_url", "video_gifurl", "info", "share_url", "dk", "collect_num", "is_collect", "has_collect", "like_num", "is_like", "video_type", "display_labels", "is_attention", "author_id", "author_uin", "play_count" }, new Object[] { "", "", null, "", Integer.valueOf(0), "", "", "", Long.valueOf(0L), "", "", null, "", "", Integer.valueOf(0), Boolean.valueOf(false), Boolean.valueOf(false), Integer.valueOf(0), Boolean.valueOf(false), Integer.valueOf(0), null, Boolean.valueOf(false), Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0) }, Video.class);
    public final PBUInt32Field agency_id = PBField.initUInt32(0);
    public final PBStringField agency_name = PBField.initString("");
    public final PBUInt32Field collect_num = PBField.initUInt32(0);
    public final PBStringField dk = PBField.initString("");
    public final PBRepeatMessageField<DisplayLabelInfo> display_labels = PBField.initRepeatMessage(DisplayLabelInfo.class);
    /**
     * Nested single-message fields such as ke_card are plain, non-final references with a null map
     * default, unlike the final PB scalar fields around them.
     */
    public MarketingInfo ke_card = new MarketingInfo();
    public final PBBoolField has_collect = PBField.initBool(false);
    public final PBBoolField is_attention = PBField.initBool(false);
    public final PBBoolField is_collect = PBField.initBool(false);
    public final PBBoolField is_like = PBField.initBool(false);
    public final PBUInt32Field like_num = PBField.initUInt32(0);
    /**
     * Repeated VideoM3U8Info entries sit under tag 98, field 12 length-delimited.
     */
    public final PBRepeatMessageField<PbVideoContent.Video.VideoM3U8Info> info = PBField.initRepeatMessage(PbVideoContent.Video.VideoM3U8Info.class);
    public final PBUInt32Field play_count = PBField.initUInt32(0);
    public final PBStringField share_url = PBField.initString("");
    public final PBUInt32Field video_type = PBField.initUInt32(0);
    public final PBStringField author_name = PBField.initString("");
    public final PBUInt64Field author_id = PBField.initUInt64(0L);
    public final PBUInt64Field author_uin = PBField.initUInt64(0L);
    public final PBStringField frame_url = PBField.initString("");
    public final PBUInt64Field video_len = PBField.initUInt64(0L);
    public final PBStringField video_gifurl = PBField.initString("");
    public final PBStringField video_name = PBField.initString("");
    public final PBStringField pic_url = PBField.initString("");
    public final PBStringField url = PBField.initString("");
    public final PBStringField file_id = PBField.initString("");

    public static final class DisplayLabelInfo
      extends MessageMicro<Video.DisplayLabelInfo>
    {
      /**
       * hash_id and label_name are length-delimited fields 1 and 2 (tags 10 and 18), while
       * label_id is field 3 as a varint (tag 24).
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24 }, new String[] { "hash_id", "label_name", "label_id" }, new Object[] { "", "", Integer.valueOf(0) }, DisplayLabelInfo.class);
      public final PBUInt32Field label_id = PBField.initUInt32(0);
      public final PBStringField label_name = PBField.initString("");
      public final PBStringField hash_id = PBField.initString("");
    }

    public static final class MarketingInfo
      extends MessageMicro<Video.MarketingInfo>
    {
      /**
       * The MarketingInfo map uses varints for most numeric fields and wire type 2 for strings.
       * For example, 146 is field 18 length-delimited, which holds the nested live_status message.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 40, 50, 56, 66, 72, 80, 88, 98, 104, 114, 120, 128, 136, 146, 152, 160, 170 }, new String[] { "card_type", "cid", "cpid", "card_url", "tid", "content", "price", "label_name", "is_live", "task_id", "payid", "c_name", "discount_price", "icon_url", "bgtime", "endtime", "is_subscribe", "live_status", "state", "ios_price", "course_url" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), "", Integer.valueOf(0), "", Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), "", Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(0), Integer.valueOf(0), "" }, MarketingInfo.class);
      public final PBUInt32Field bgtime = PBField.initUInt32(0);
      public final PBUInt32Field card_type = PBField.initUInt32(0);
      public final PBStringField card_url = PBField.initString("");
      public final PBUInt32Field cid = PBField.initUInt32(0);
      public final PBStringField content = PBField.initString("");
      public final PBStringField c_name = PBField.initString("");
      public final PBUInt32Field cpid = PBField.initUInt32(0);
      public final PBUInt32Field discount_price = PBField.initUInt32(0);
      public final PBUInt32Field endtime = PBField.initUInt32(0);
      public final PBStringField course_url = PBField.initString("");
      public final PBStringField icon_url = PBField.initString("");
      public final PBUInt32Field ios_price = PBField.initUInt32(0);
      public final PBUInt32Field is_live = PBField.initUInt32(0);
      public final PBUInt32Field is_subscribe = PBField.initUInt32(0);
      public final PBStringField label_name = PBField.initString("");
      /**
       * live_status has a null default in the map, like other message-typed members, and is
       * created eagerly here.
       */
      public LiveStatus live_status = new LiveStatus();
      public final PBUInt32Field payid = PBField.initUInt32(0);
      public final PBUInt32Field price = PBField.initUInt32(0);
      /**
       * task_id is the only uint64 here, so its map default at tag 80 (field 10) is a Long rather
       * than an Integer.
       */
      public final PBUInt64Field task_id = PBField.initUInt64(0L);
      public final PBUInt32Field state = PBField.initUInt32(0);
      public final PBUInt32Field tid = PBField.initUInt32(0);
    }

    public static final class LiveStatus
      extends MessageMicro<Video.LiveStatus>
    {
      /**
       * The LiveStatus tags 8, 16, 24, 32 and 40 are fields 1 to 5 as varints, and 50 is field 6
       * length-delimited for task_name.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 50 }, new String[] { "abstract_id", "lesson_id", "agency_id", "is_remind", "term_bit_flag", "task_name" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "" }, LiveStatus.class);
      public final PBUInt32Field abstract_id = PBField.initUInt32(0);
      public final PBUInt32Field agency_id = PBField.initUInt32(0);
      /**
       * is_remind, lesson_id and term_bit_flag are signed int32 fields, unlike the uint32 id
       * fields beside them, yet they share the same varint wire type.
       */
      public final PBInt32Field is_remind = PBField.initInt32(0);
      public final PBInt32Field lesson_id = PBField.initInt32(0);
      public final PBStringField task_name = PBField.initString("");
      public final PBInt32Field term_bit_flag = PBField.initInt32(0);
    }

    public static final class VideoM3U8Info
      extends MessageMicro<Video.VideoM3U8Info>
    {
      /**
       * url is field 1 length-delimited (tag 10), and width and height are signed int64 varints as
       * fields 2 and 3 (tags 16 and 24).
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24 }, new String[] { "url", "width", "height" }, new Object[] { "", Long.valueOf(0L), Long.valueOf(0L) }, VideoM3U8Info.class);
      public final PBInt64Field height = PBField.initInt64(0L);
      public final PBStringField url = PBField.initString("");
      public final PBInt64Field width = PBField.initInt64(0L);
    }
  }

  public static final class WnsProxyReq
    extends MessageMicro<PbVideoContent.WnsProxyReq>
  {
    /**
     * Tag 10 holds the request head message and tag 18 holds the body bytes, which default to
     * ByteStringMicro.EMPTY.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "req_body" }, new Object[] { null, ByteStringMicro.EMPTY }, WnsProxyReq.class);
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    /**
     * The body is raw bytes, so its content has to be serialized into it, and parsed back out,
     * apart from this wrapper.
     */
    public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class WnsProxyRsp
    extends MessageMicro<PbVideoContent.WnsProxyRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "rsp_body" }, new Object[] { null, ByteStringMicro.EMPTY }, WnsProxyRsp.class);
    /**
     * The response head uses the PbRspMsgHead type rather than PbReqMsgHead, but it sits under the
     * same tags as the request wrapper.
     */
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);
  }
}
