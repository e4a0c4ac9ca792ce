/*
 * Defines the protobuf-micro message classes for reading and updating a user's interest categories
 * and feedback tags. Each nested class pairs its public PB field objects with a static field map.
 * The map's tag, name and default arrays tell the MessageMicro base class how to encode and decode
 * those fields. A tag is the field number shifted left three bits plus the wire type, so 8 is
 * field 1 as a varint and 18 is field 2 as length-delimited. Messages nest: GetUserInterestRsp and
 * FirstCate carry InterestCate lists, UserInterestUpdateReq carries UserCategoryTag and
 * FeedBackTag lists, and UserIsShowInterestRsp carries FirstCate lists.
 */
package com.tencent.pbfitinterest;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbFitInterest
{
  // Enum constants; the enum field "action" defaults to ACTION_DEFAULT.
  public static final int ACTION_DEFAULT = 0;
  /**
   * Non-default values for UserIsShowInterestReq.action; the enum field itself stores a plain int.
   */
  public static final int ACTION_VALUE_ONE = 1;
  public static final int ACTION_VALUE_TWO = 2;
  
  /**
   * The private constructor keeps the holder from being instantiated, so only its nested types and
   * constants are used.
   */
  private PbFitInterest() {}
  
  public static final class FeedBackTag
    extends MessageMicro<FeedBackTag>
  {
    /**
     * Tags 8, 18 and 24 are fields 1, 2 and 3 with wire types varint, length-delimited and varint;
     * for example 18 = (2 << 3) | 2. The names array pairs each tag with the field of the same
     * name, so the declaration order below does not set the wire order.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "uint32_feedback_id", "string_feedback_content", "uint32_is_selected" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0) }, FeedBackTag.class);
    public final PBStringField string_feedback_content = PBField.initString("");
    public final PBUInt32Field uint32_feedback_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_is_selected = PBField.initUInt32(0);
  }
  
  public static final class GetUserInterestReq
    extends MessageMicro<GetUserInterestReq>
  {
    /**
     * All three arrays are empty, so this request carries no fields and encodes to an empty body.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], GetUserInterestReq.class);
  }
  
  public static final class GetUserInterestRsp
    extends MessageMicro<GetUserInterestRsp>
  {
    /**
     * Tag 10 is field 1, length-delimited, written once per InterestCate entry. The default is
     * null because message entries have no scalar default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "user_interest" }, new Object[] { null }, GetUserInterestRsp.class);
    public final PBRepeatMessageField<PbFitInterest.InterestCate> user_interest = PBField.initRepeatMessage(PbFitInterest.InterestCate.class);
  }
  
  public static final class UserInterestInfo
    extends MessageMicro<UserInterestInfo>
  {
    /**
     * All five tags use wire type 0. The repeated ids at 16, 24 and 32 are therefore sent
     * unpacked, one tag and varint per element. Their default 0 is the per-element default, and
     * the timestamp at 40 is field 5.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40 }, new String[] { "uint32_is_selected", "rpt_category_ids", "rpt_feedback_ids", "rpt_tdw_cate_ids", "uint64_last_set_timestamp" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L) }, UserInterestInfo.class);
    /**
     * Uses the uint32 repeat helper, so elements are Java Integers read and written as unsigned
     * 32-bit varints; values above Integer.MAX_VALUE appear negative in Java.
     */
    public final PBRepeatField<Integer> rpt_category_ids = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    public final PBRepeatField<Integer> rpt_feedback_ids = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    public final PBRepeatField<Integer> rpt_tdw_cate_ids = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    public final PBUInt32Field uint32_is_selected = PBField.initUInt32(0);
    /**
     * Holds a uint64 in a Java long, so values past Long.MAX_VALUE read back as negative.
     */
    public final PBUInt64Field uint64_last_set_timestamp = PBField.initUInt64(0L);
  }
  
  public static final class UserInterestUpdateReq
    extends MessageMicro<UserInterestUpdateReq>
  {
    /**
     * Tags 10 and 18 carry the UserCategoryTag and FeedBackTag lists as length-delimited entries,
     * and 24 is the uint32 flag at field 3.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24 }, new String[] { "rpt_category_list", "rpt_feedback_list", "uint32_is_jump" }, new Object[] { null, null, Integer.valueOf(0) }, UserInterestUpdateReq.class);
    public final PBRepeatMessageField<PbFitInterest.UserCategoryTag> rpt_category_list = PBField.initRepeatMessage(PbFitInterest.UserCategoryTag.class);
    public final PBRepeatMessageField<PbFitInterest.FeedBackTag> rpt_feedback_list = PBField.initRepeatMessage(PbFitInterest.FeedBackTag.class);
    public final PBUInt32Field uint32_is_jump = PBField.initUInt32(0);
  }
  
  public static final class UserInterestUpdateRsp
    extends MessageMicro<UserInterestUpdateRsp>
  {
    /**
     * Single varint field 1 holding the return code.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_retcode" }, new Object[] { Integer.valueOf(0) }, UserInterestUpdateRsp.class);
    public final PBUInt32Field uint32_retcode = PBField.initUInt32(0);
  }
  
  public static final class UserCategoryTag
    extends MessageMicro<UserCategoryTag>
  {
    /**
     * Tag 34 is field 4, length-delimited. It holds a list of this same type, so categories can
     * nest to any depth, with each child encoded as an embedded message.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34 }, new String[] { "uint32_category_id", "string_category_name", "uint32_is_selected", "rpt_category_list" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0), null }, UserCategoryTag.class);
    public final PBStringField string_category_name = PBField.initString("");
    public final PBUInt32Field uint32_category_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_is_selected = PBField.initUInt32(0);
    public final PBRepeatMessageField<PbFitInterest.UserCategoryTag> rpt_category_list = PBField.initRepeatMessage(PbFitInterest.UserCategoryTag.class);
  }
  
  public static final class InterestCate
    extends MessageMicro<InterestCate>
  {
    /**
     * update_time at tag 24 is a signed int64 varint, unlike the unsigned id, so a negative value
     * takes ten bytes on the wire.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "interest_id", "interest_name", "update_time" }, new Object[] { Integer.valueOf(0), "", Long.valueOf(0L) }, InterestCate.class);
    public final PBUInt32Field interest_id = PBField.initUInt32(0);
    public final PBStringField interest_name = PBField.initString("");
    public final PBInt64Field update_time = PBField.initInt64(0L);
  }
  
  public static final class FirstCate
    extends MessageMicro<FirstCate>
  {
    /**
     * Three string fields sit at 18, 26 and 34 (fields 2 to 4), and the InterestCate list sits at
     * 42 (field 5).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42 }, new String[] { "cate_id", "cate_name", "img_url", "icon_url", "interest_cate" }, new Object[] { Integer.valueOf(0), "", "", "", null }, FirstCate.class);
    public final PBUInt32Field cate_id = PBField.initUInt32(0);
    public final PBStringField cate_name = PBField.initString("");
    public final PBStringField img_url = PBField.initString("");
    public final PBStringField icon_url = PBField.initString("");
    public final PBRepeatMessageField<PbFitInterest.InterestCate> interest_cate = PBField.initRepeatMessage(PbFitInterest.InterestCate.class);
  }
  
  public static final class UserIsShowInterestRsp
    extends MessageMicro<UserIsShowInterestRsp>
  {
    /**
     * feeds_img_url is string field 1 (tag 10), and first_cate is the FirstCate list at field 2
     * (tag 18).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "feeds_img_url", "first_cate" }, new Object[] { "", null }, UserIsShowInterestRsp.class);
    public final PBStringField feeds_img_url = PBField.initString("");
    public final PBRepeatMessageField<PbFitInterest.FirstCate> first_cate = PBField.initRepeatMessage(PbFitInterest.FirstCate.class);
  }
  
  public static final class UserIsShowInterestReq
    extends MessageMicro<UserIsShowInterestReq>
  {
    /**
     * action is varint field 1; its Integer 0 default matches the initEnum(0) initial value.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "action" }, new Object[] { Integer.valueOf(0) }, UserIsShowInterestReq.class);
    public final PBEnumField action = PBField.initEnum(0);
  }
}
