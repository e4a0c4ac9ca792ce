/*
 * Groups the protobuf message classes for an interest guide. A guide request carries only a
 * request head. Its response returns category trees, feedback tags, a second category list, a diff
 * flag and a selected count. An update request sends categories and feedback with a jump flag, and
 * its response holds a return code. A further pair asks whether interest should be shown. Each
 * class extends MessageMicro and registers a static field map whose three parallel arrays pair a
 * wire key, a field name and a default, one position per field.
 */
package com.tencent.pbuserinterest;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbUserInterest
{
  /**
   * The private constructor blocks instances, so the class serves only as a namespace for the
   * nested messages.
   */
  private PbUserInterest() {}
  
  public static final class FeedBackTag
    extends MessageMicro<FeedBackTag>
  {
    /**
     * Each key is the field number shifted left three bits plus the wire type: 8 is field 1 as a
     * varint, 18 is field 2 length-delimited (2*8+2), and 24 is field 3 as a varint. Field
     * declaration order below differs from this map.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "uint32_feedback_id", "string_feedback_content", "uint32_is_selected" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0) }, FeedBackTag.class);
    public final PBStringField string_feedback_content = PBField.initString("");
    public final PBUInt32Field uint32_feedback_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_is_selected = PBField.initUInt32(0);
  }
  
  public static final class UserCategoryTag
    extends MessageMicro<UserCategoryTag>
  {
    /**
     * Key 34 is field 4, length-delimited (4*8+2), holding nested UserCategoryTag messages. Its
     * default is null, as for every message-typed entry, and the self-reference lets categories
     * nest to any depth.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34 }, new String[] { "uint32_category_id", "string_category_name", "uint32_is_selected", "rpt_category_list" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0), null }, UserCategoryTag.class);
    public final PBUInt32Field uint32_category_id = PBField.initUInt32(0);
    public final PBStringField string_category_name = PBField.initString("");
    public final PBUInt32Field uint32_is_selected = PBField.initUInt32(0);
    public final PBRepeatMessageField<PbUserInterest.UserCategoryTag> rpt_category_list = PBField.initRepeatMessage(PbUserInterest.UserCategoryTag.class);
  }
  
  public static final class UserInterestGuideReq
    extends MessageMicro<UserInterestGuideReq>
  {
    /**
     * Key 10 is field 1, length-delimited, so the head travels as an embedded message.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, UserInterestGuideReq.class);
    /**
     * The head is not final, unlike the scalar fields, so the head object itself can be replaced.
     */
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
  }
  
  public static final class UserInterestGuideRsp
    extends MessageMicro<UserInterestGuideRsp>
  {
    /**
     * uint32_diff_flag is field 5 (key 40) and selected_num is field 6 (key 48), although they are
     * declared in the opposite order below. rpt_category_list and rpt_tdw_cate_list both carry
     * UserCategoryTag, as fields 2 and 4.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 40, 48 }, new String[] { "head", "rpt_category_list", "rpt_feedback_list", "rpt_tdw_cate_list", "uint32_diff_flag", "selected_num" }, new Object[] { null, null, null, null, Integer.valueOf(0), Integer.valueOf(0) }, UserInterestGuideRsp.class);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBRepeatMessageField<PbUserInterest.UserCategoryTag> rpt_category_list = PBField.initRepeatMessage(PbUserInterest.UserCategoryTag.class);
    public final PBRepeatMessageField<PbUserInterest.FeedBackTag> rpt_feedback_list = PBField.initRepeatMessage(PbUserInterest.FeedBackTag.class);
    public final PBRepeatMessageField<PbUserInterest.UserCategoryTag> rpt_tdw_cate_list = PBField.initRepeatMessage(PbUserInterest.UserCategoryTag.class);
    public final PBUInt32Field selected_num = PBField.initUInt32(0);
    public final PBUInt32Field uint32_diff_flag = PBField.initUInt32(0);
  }
  
  public static final class UserInterestUpdateReq
    extends MessageMicro<UserInterestUpdateReq>
  {
    /**
     * uint32_is_jump is field 4 as a varint (4*8+0 = 32). The two lists use the same tag types as
     * the guide response.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 32 }, new String[] { "head", "rpt_category_list", "rpt_feedback_list", "uint32_is_jump" }, new Object[] { null, null, null, Integer.valueOf(0) }, UserInterestUpdateReq.class);
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBRepeatMessageField<PbUserInterest.UserCategoryTag> rpt_category_list = PBField.initRepeatMessage(PbUserInterest.UserCategoryTag.class);
    public final PBRepeatMessageField<PbUserInterest.FeedBackTag> rpt_feedback_list = PBField.initRepeatMessage(PbUserInterest.FeedBackTag.class);
    public final PBUInt32Field uint32_is_jump = PBField.initUInt32(0);
  }
  
  public static final class UserInterestUpdateRsp
    extends MessageMicro<UserInterestUpdateRsp>
  {
    /**
     * Key 16 is field 2 as a varint (2*8+0), carrying the return code after the head.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "head", "uint32_retcode" }, new Object[] { null, Integer.valueOf(0) }, UserInterestUpdateRsp.class);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBUInt32Field uint32_retcode = PBField.initUInt32(0);
  }
  
  public static final class UserIsShowInterestReq
    extends MessageMicro<UserIsShowInterestReq>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, UserIsShowInterestReq.class);
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
  }
  
  public static final class UserIsShowInterestRsp
    extends MessageMicro<UserIsShowInterestRsp>
  {
    /**
     * The show flag is field 2 as a varint (key 16), with 0 as its default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "head", "uint32_is_show_interest" }, new Object[] { null, Integer.valueOf(0) }, UserIsShowInterestRsp.class);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBUInt32Field uint32_is_show_interest = PBField.initUInt32(0);
  }
}
