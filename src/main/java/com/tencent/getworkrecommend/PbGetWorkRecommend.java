/*
 * Declares protobuf message classes for a work-recommendation service, built on the MessageMicro
 * library: request/response pairs for a creator's work list, a favorites list, guess-you-like and
 * feedback recommendations. Each request carries a nested RequestHeader, and each response returns
 * a repeated list of Video messages. A caller fills a request's header and scalar fields,
 * serializes it, then parses the reply into the matching Rsp class. Every class registers a static
 * __fieldMap__ whose parallel arrays give each field's wire tag, name and default, with tags
 * following the protobuf rule tag = field number × 8 + wire type.
 */
package com.tencent.getworkrecommend;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbGetWorkRecommend
{
  /**
   * Keeps the outer class from being instantiated, since it only groups the nested message types.
   */
  private PbGetWorkRecommend() {}

  public static final class CreatorWorkListReq
    extends MessageMicro<CreatorWorkListReq>
  {
    /**
     * Tag 10 is field 1 with wire type 2, the length-delimited nested header; 16, 24, 32 and 40
     * are fields 2 to 5 as varints; 50 is field 6, length-delimited strings, written as one tag-50
     * record per element of the repeated list.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 10, 16, 24, 32, 40, 50 },
      new String[] { "header", "author_id", "content_type", "page", "size", "must_not_work_ids" },
      new Object[] { null, 0L, 0, 0, 0, "" },
      CreatorWorkListReq.class);
    /**
     * Unlike the scalar fields this is not final, so a caller may replace the whole RequestHeader
     * instance; its map default is null because a nested message has no scalar default.
     */
    public PbGetWorkRecommend.RequestHeader header = new PbGetWorkRecommend.RequestHeader();
    /**
     * Work ids to exclude, empty unless the caller adds entries.
     */
    public final PBRepeatField<String> must_not_work_ids = PBField.initRepeat(PBStringField.__repeatHelper__);
    public final PBUInt32Field page = PBField.initUInt32(0);
    /**
     * author_id is unsigned 64-bit, while page, content_type and size are unsigned 32-bit, all
     * starting at zero.
     */
    public final PBUInt64Field author_id = PBField.initUInt64(0L);
    public final PBUInt32Field content_type = PBField.initUInt32(0);
    public final PBUInt32Field size = PBField.initUInt32(0);
  }
  
  public static final class CreatorWorkListRsp
    extends MessageMicro<CreatorWorkListRsp>
  {
    /**
     * Field 1 (tag 10) is the repeated Video list and field 2 (tag 16) a varint boolean, so a
     * reply that omits has_more reads it as false.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 10, 16 },
      new String[] { "videos", "has_more" },
      new Object[] { null, Boolean.FALSE },
      CreatorWorkListRsp.class);
    public final PBBoolField has_more = PBField.initBool(false);
    /**
     * Each element decodes into its own Video, and an absent field gives an empty list.
     */
    public final PBRepeatMessageField<PbGetWorkRecommend.Video> videos = PBField.initRepeatMessage(PbGetWorkRecommend.Video.class);
  }
  
  public static final class FavoritesListReq
    extends MessageMicro<FavoritesListReq>
  {
    /**
     * Same tags as the first five of CreatorWorkListReq, except field 2 is uid instead of
     * author_id and there is no exclusion list.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 10, 16, 24, 32, 40 },
      new String[] { "header", "uid", "content_type", "page", "size" },
      new Object[] { null, 0L, 0, 0, 0 },
      FavoritesListReq.class);
    public final PBUInt32Field content_type = PBField.initUInt32(0);
    public final PBUInt32Field page = PBField.initUInt32(0);
    public PbGetWorkRecommend.RequestHeader header = new PbGetWorkRecommend.RequestHeader();
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt32Field size = PBField.initUInt32(0);
  }
  
  public static final class FavoritesListRsp
    extends MessageMicro<FavoritesListRsp>
  {
    /**
     * Same wire layout as CreatorWorkListRsp, so both replies decode identical bytes identically.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 10, 16 },
      new String[] { "videos", "has_more" },
      new Object[] { null, Boolean.FALSE },
      FavoritesListRsp.class);
    public final PBBoolField has_more = PBField.initBool(false);
    public final PBRepeatMessageField<PbGetWorkRecommend.Video> videos = PBField.initRepeatMessage(PbGetWorkRecommend.Video.class);
  }
  
  public static final class GuessYouLikeReq
    extends MessageMicro<GuessYouLikeReq>
  {
    /**
     * Tags 42, 58 and 66 are fields 5, 7 and 8 with wire type 2, for example 42 = 5×8+2, carrying
     * the string work_id and the two repeated exclusion lists; 48 is field 6, the varint
     * author_id.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 10, 16, 24, 32, 42, 48, 58, 66 },
      new String[] { "header", "uid", "page", "size", "work_id", "author_id", "must_not_work_ids", "must_not_author_ids" },
      new Object[] { null, 0L, 0, 0, "", 0L, "", "" },
      GuessYouLikeReq.class);
    public final PBRepeatField<String> must_not_author_ids = PBField.initRepeat(PBStringField.__repeatHelper__);
    public final PBRepeatField<String> must_not_work_ids = PBField.initRepeat(PBStringField.__repeatHelper__);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt32Field page = PBField.initUInt32(0);
    public PbGetWorkRecommend.RequestHeader header = new PbGetWorkRecommend.RequestHeader();
    public final PBUInt64Field author_id = PBField.initUInt64(0L);
    /**
     * A single string id, unlike the repeated exclusion lists above it.
     */
    public final PBStringField work_id = PBField.initString("");
    public final PBUInt32Field size = PBField.initUInt32(0);
  }
  
  public static final class GuessYouLikeRsp
    extends MessageMicro<GuessYouLikeRsp>
  {
    /**
     * Unlike the two list replies the boolean here is named has_next rather than has_more, and
     * field 3 (tag 26 = 3×8+2) adds a string test_id that defaults to empty.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 10, 16, 26 },
      new String[] { "videos", "has_next", "test_id" },
      new Object[] { null, Boolean.FALSE, "" },
      GuessYouLikeRsp.class);
    public final PBBoolField has_next = PBField.initBool(false);
    public final PBStringField test_id = PBField.initString("");
    public final PBRepeatMessageField<PbGetWorkRecommend.Video> videos = PBField.initRepeatMessage(PbGetWorkRecommend.Video.class);
  }
  
  public static final class FeedBackRecommendReq
    extends MessageMicro<FeedBackRecommendReq>
  {
    /**
     * Field 2 (tag 18 = 2×8+2) is the string work_id, placed ahead of the varint uid and size in
     * fields 3 and 4.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 10, 18, 24, 32 },
      new String[] { "header", "work_id", "uid", "size" },
      new Object[] { null, "", 0L, 0 },
      FeedBackRecommendReq.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public PbGetWorkRecommend.RequestHeader header = new PbGetWorkRecommend.RequestHeader();
    public final PBUInt32Field size = PBField.initUInt32(0);
    public final PBStringField work_id = PBField.initString("");
  }
  
  public static final class FeedBackRecommendRsp
    extends MessageMicro<FeedBackRecommendRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 10 },
      new String[] { "videos" },
      new Object[] { null },
      FeedBackRecommendRsp.class);
    /**
     * The only field, so this reply has no flag for further pages.
     */
    public final PBRepeatMessageField<PbGetWorkRecommend.Video> videos = PBField.initRepeatMessage(PbGetWorkRecommend.Video.class);
  }
  
  public static final class RequestHeader
    extends MessageMicro<RequestHeader>
  {
    /**
     * All three fields use wire type 0, giving tags 8, 16 and 24; the boolean series_video_enabled
     * travels as a varint 0 or 1.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 8, 16, 24 },
      new String[] { "platform", "app_version", "series_video_enabled" },
      new Object[] { 0, 0, Boolean.FALSE },
      RequestHeader.class);
    public final PBBoolField series_video_enabled = PBField.initBool(false);
    public final PBUInt32Field app_version = PBField.initUInt32(0);
    public final PBUInt32Field platform = PBField.initUInt32(0);
  }
  
  public static final class Video
    extends MessageMicro<Video>
  {
    /**
     * Sixteen fields numbered 1 to 16 in tag order: fields 1 to 4, 6 and 7 are strings with wire
     * type 2, the rest varints. Tag 128 for episode_num is 16×8+0, the only tag here above 127, so
     * it takes two varint bytes on the wire.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 10, 18, 26, 34, 40, 50, 58, 64, 72, 80, 88, 96, 104, 112, 120, 128 },
      new String[] { "work_id", "dynamic_url", "static_url", "video_url", "duration", "title", "author",
        "author_id", "author_uin", "play_num", "like_num", "is_subscribe", "is_like", "content_type",
        "work_type", "episode_num" },
      new Object[] { "", "", "", "", 0, "", "", 0L, 0L, 0, 0, Boolean.FALSE, Boolean.FALSE, 0, 0, 0 },
      Video.class);
    public final PBStringField author = PBField.initString("");
    /**
     * author_id and author_uin are separate unsigned 64-bit values under their own tags 64 and 72.
     */
    public final PBUInt64Field author_id = PBField.initUInt64(0L);
    public final PBUInt64Field author_uin = PBField.initUInt64(0L);
    public final PBUInt32Field content_type = PBField.initUInt32(0);
    public final PBUInt32Field duration = PBField.initUInt32(0);
    public final PBUInt32Field episode_num = PBField.initUInt32(0);
    public final PBStringField title = PBField.initString("");
    /**
     * Both flags default to false, so a Video that omits them reads as not liked and not
     * subscribed.
     */
    public final PBBoolField is_like = PBField.initBool(false);
    public final PBBoolField is_subscribe = PBField.initBool(false);
    public final PBUInt32Field like_num = PBField.initUInt32(0);
    public final PBStringField dynamic_url = PBField.initString("");
    public final PBStringField static_url = PBField.initString("");
    public final PBUInt32Field work_type = PBField.initUInt32(0);
    public final PBUInt32Field play_num = PBField.initUInt32(0);
    public final PBStringField video_url = PBField.initString("");
    /**
     * Same string type as the work ids in the requests' work_id fields and exclusion lists, so a
     * returned id can be sent back in those fields.
     */
    public final PBStringField work_id = PBField.initString("");
  }
}
