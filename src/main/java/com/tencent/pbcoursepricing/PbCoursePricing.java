/*
 * Defines the protobuf message types for a course pricing exchange, each a MessageMicro subclass
 * whose wire layout is given by its static __fieldMap__. A PricingReq carries a request head, a
 * buzz_id, a uin, a ProductID, two numeric fields and the nested SelectDiscounters and
 * ShowDiscountersOptions. A PricingRsp answers with a head, code and msg, two prices, two
 * PricingPlan slots, two Discounter lists holding DiscountResult entries, a KeExt with PayChannel
 * entries, and extra plans. In every map the tag, name and default arrays line up index by index,
 * and each tag equals the field number shifted left three bits plus the wire type, such as 0 for
 * varint or 2 for length-delimited.
 */
package com.tencent.pbcoursepricing;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Holder class with a private constructor, so it only namespaces the messages and the two buzz id
 * constants.
 */
public final class PbCoursePricing {
  /**
   * Same value that PricingReq.buzz_id uses as its default, both in its initEnum call and in its
   * field map entry.
   */
  public static final int BUZZ_ID_DEFAULT = 100001;
  
  public static final int BUZZ_ID_SECONDARY = 100002;
  
  private PbCoursePricing() {}
  
  /**
   * One discount outcome: the tags 10, 16, 24, 32 and 42 are field numbers 1 to 5, with
   * discount_id and ext length-delimited and the three numbers as varints; for example 42 = 5 << 3
   * | 2.
   */
  public static final class DiscountResult extends MessageMicro<DiscountResult> {
    public final PBStringField discount_id = PBField.initString("");
    
    public final PBUInt32Field status = PBField.initUInt32(0);
    
    public final PBUInt64Field final_price = PBField.initUInt64(0L);
    
    public final PBUInt64Field decr_price = PBField.initUInt64(0L);
    
    public final PBStringField ext = PBField.initString("");
    
    /**
     * All three arrays must keep the same length and order, because a tag moved without its name
     * and default would bind the wrong field.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 42 }, new String[] { "discount_id", "status", "final_price", "decr_price", "ext" }, new Object[] { "", Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), "" }, DiscountResult.class);
  }
  
  /**
   * Groups DiscountResult entries under one discount_sign with a begin_price; PricingRsp holds
   * lists of these in discounters_p1 and discounters_p2.
   */
  public static final class Discounter extends MessageMicro<Discounter> {
    public final PBStringField discount_sign = PBField.initString("");
    
    public final PBUInt64Field begin_price = PBField.initUInt64(0L);
    
    public final PBRepeatMessageField<DiscountResult> discount_results = PBField.initRepeatMessage(DiscountResult.class);
    
    /**
     * A repeated message field gets null as its default here, and tag 26 makes discount_results
     * field 3 with wire type 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26 }, new String[] { "discount_sign", "begin_price", "discount_results" }, new Object[] { "", Long.valueOf(0L), null }, Discounter.class);
  }
  
  /**
   * One payment channel inside KeExt: channel is field 1 (tag 10), the two limits and two flags
   * are varint fields 2 to 5 (tags 16 to 40), and from is field 6 (50 = 6 << 3 | 2).
   */
  public static final class PayChannel extends MessageMicro<PayChannel> {
    public final PBStringField channel = PBField.initString("");
    
    public final PBUInt32Field limit = PBField.initUInt32(0);
    
    public final PBUInt32Field up_limit = PBField.initUInt32(0);
    
    public final PBBoolField access = PBField.initBool(false);
    
    public final PBBoolField ios_access = PBField.initBool(false);
    
    public final PBStringField from = PBField.initString("");
    
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 40, 50 }, new String[] { "channel", "limit", "up_limit", "access", "ios_access", "from" }, new Object[] { "", Integer.valueOf(0), Integer.valueOf(0), Boolean.valueOf(false), Boolean.valueOf(false), "" }, PayChannel.class);
  }
  
  /**
   * Extra data attached to a PricingRsp as its ke field: a repeated PayChannel list as field 1
   * plus two flags as varint fields 2 and 3.
   */
  public static final class KeExt extends MessageMicro<KeExt> {
    public final PBRepeatMessageField<PayChannel> channels = PBField.initRepeatMessage(PayChannel.class);
    
    public final PBBoolField allow_agency_contact = PBField.initBool(false);
    
    public final PBBoolField agency_auth_flag = PBField.initBool(false);
    
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24 }, new String[] { "channels", "allow_agency_contact", "agency_auth_flag" }, new Object[] { null, Boolean.valueOf(false), Boolean.valueOf(false) }, KeExt.class);
  }
  
  /**
   * Unlike most messages here, field 1 is a varint, so the first tag is 8 (1 << 3 | 0); the
   * remaining tags 18 to 58 are fields 2 to 7.
   */
  public static final class PricingPlanItem extends MessageMicro<PricingPlanItem> {
    public final PBUInt32Field discount_type = PBField.initUInt32(0);
    
    public final PBStringField discount_sign = PBField.initString("");
    
    public final PBStringField discount_id = PBField.initString("");
    
    public final PBUInt64Field begin_price = PBField.initUInt64(0L);
    
    public final PBUInt64Field end_price = PBField.initUInt64(0L);
    
    public final PBUInt64Field decr_price = PBField.initUInt64(0L);
    
    public final PBStringField ext = PBField.initString("");
    
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 40, 48, 58 }, new String[] { "discount_type", "discount_sign", "discount_id", "begin_price", "end_price", "decr_price", "ext" }, new Object[] { Integer.valueOf(0), "", "", Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), "" }, PricingPlanItem.class);
  }
  
  /**
   * PricingRsp uses this type for plan, p2_plan and each extra_plans entry; final_price is field 1
   * as a varint (tag 8) and items is field 3 (tag 26).
   */
  public static final class PricingPlan extends MessageMicro<PricingPlan> {
    public final PBUInt64Field final_price = PBField.initUInt64(0L);
    
    public final PBBoolField is_best = PBField.initBool(false);
    
    public final PBRepeatMessageField<PricingPlanItem> items = PBField.initRepeatMessage(PricingPlanItem.class);
    
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "final_price", "is_best", "items" }, new Object[] { Long.valueOf(0L), Boolean.valueOf(false), null }, PricingPlan.class);
  }
  
  /**
   * Nested messages head, plan, p2_plan and ke sit in public non-final fields that start as new
   * instances, so reading them gives an empty message rather than null unless code assigns another
   * value.
   */
  public static final class PricingRsp extends MessageMicro<PricingRsp> {
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    
    public final PBUInt32Field code = PBField.initUInt32(0);
    
    public final PBStringField msg = PBField.initString("");
    
    public final PBUInt64Field original_price = PBField.initUInt64(0L);
    
    public final PBUInt64Field final_price = PBField.initUInt64(0L);
    
    public PbCoursePricing.PricingPlan plan = new PbCoursePricing.PricingPlan();
    
    public PbCoursePricing.PricingPlan p2_plan = new PbCoursePricing.PricingPlan();
    
    public final PBRepeatMessageField<PbCoursePricing.Discounter> discounters_p1 = PBField.initRepeatMessage(PbCoursePricing.Discounter.class);
    
    public final PBRepeatMessageField<PbCoursePricing.Discounter> discounters_p2 = PBField.initRepeatMessage(PbCoursePricing.Discounter.class);
    
    public PbCoursePricing.KeExt ke = new PbCoursePricing.KeExt();
    
    public final PBRepeatMessageField<PbCoursePricing.PricingPlan> extra_plans = PBField.initRepeatMessage(PbCoursePricing.PricingPlan.class);
    
    /**
     * Eleven consecutive fields, so the tags step by 8 from 10 for head (field 1) to 90 for
     * extra_plans (field 11); only code, original_price and final_price use wire type 0, and every
     * message-typed entry has a null default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 32, 40, 50, 58, 66, 74, 82, 90 }, new String[] { "head", "code", "msg", "original_price", "final_price", "plan", "p2_plan", "discounters_p1", "discounters_p2", "ke", "extra_plans" }, new Object[] { null, Integer.valueOf(0), "", Long.valueOf(0L), Long.valueOf(0L), null, null, null, null, null, null }, PricingRsp.class);
  }
  
  /**
   * Names one discounter by sign and id for use in SelectDiscounters; tags 18 and 26 make these
   * fields 2 and 3, and no field 1 is declared.
   */
  public static final class DiscounterKey extends MessageMicro<DiscounterKey> {
    public final PBStringField discount_sign = PBField.initString("");
    
    public final PBStringField discount_id = PBField.initString("");
    
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 18, 26 }, new String[] { "discount_sign", "discount_id" }, new Object[] { "", "" }, DiscounterKey.class);
  }
  
  /**
   * Two flags as varint fields 1 and 2 (tags 8 and 16) and the p1 and p2 keys as message fields 3
   * and 4 (tags 26 and 34).
   */
  public static final class SelectDiscounters extends MessageMicro<SelectDiscounters> {
    public final PBBoolField disable_p1 = PBField.initBool(false);
    
    public final PBBoolField disable_p2 = PBField.initBool(false);
    
    public PbCoursePricing.DiscounterKey p1 = new PbCoursePricing.DiscounterKey();
    
    public PbCoursePricing.DiscounterKey p2 = new PbCoursePricing.DiscounterKey();
    
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34 }, new String[] { "disable_p1", "disable_p2", "p1", "p2" }, new Object[] { Boolean.valueOf(false), Boolean.valueOf(false), null, null }, SelectDiscounters.class);
  }
  
  /**
   * discount_signs is built from PBStringField's repeat helper, so it holds plain String values;
   * filter and max_num are varint fields 1 and 3.
   */
  public static final class ShowDiscountersOptions extends MessageMicro<ShowDiscountersOptions> {
    public final PBUInt32Field filter = PBField.initUInt32(0);
    
    public final PBRepeatField<String> discount_signs = PBField.initRepeat(PBStringField.__repeatHelper__);
    
    public final PBUInt32Field max_num = PBField.initUInt32(0);
    
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "filter", "discount_signs", "max_num" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0) }, ShowDiscountersOptions.class);
  }
  
  /**
   * Tags 10 to 66 map head through discounters_options to fields 1 to 8; buzz_id is field 2 as an
   * enum, and its default 100001 appears twice, in initEnum and in the map, so both must change
   * together.
   */
  public static final class PricingReq extends MessageMicro<PricingReq> {
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    
    public final PBEnumField buzz_id = PBField.initEnum(100001);
    
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    
    public PbCoursePricing.ProductID product_id = new PbCoursePricing.ProductID();
    
    public final PBUInt32Field source = PBField.initUInt32(0);
    
    public final PBUInt32Field scene_id = PBField.initUInt32(0);
    
    public PbCoursePricing.SelectDiscounters select_discounters = new PbCoursePricing.SelectDiscounters();
    
    public PbCoursePricing.ShowDiscountersOptions discounters_options = new PbCoursePricing.ShowDiscountersOptions();
    
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 34, 40, 48, 58, 66 }, new String[] { "head", "buzz_id", "uin", "product_id", "source", "scene_id", "select_discounters", "discounters_options" }, new Object[] { null, Integer.valueOf(100001), Long.valueOf(0L), null, Integer.valueOf(0), Integer.valueOf(0), null, null }, PricingReq.class);
  }
  
  /**
   * Four string fields numbered 1 to 4 (tags 10, 18, 26, 34) that PricingReq carries as
   * product_id.
   */
  public static final class ProductID extends MessageMicro<ProductID> {
    public final PBStringField fid = PBField.initString("");
    
    public final PBStringField sid = PBField.initString("");
    
    public final PBStringField tid = PBField.initString("");
    
    public final PBStringField type = PBField.initString("");
    
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34 }, new String[] { "fid", "sid", "tid", "type" }, new Object[] { "", "", "", "" }, ProductID.class);
  }
}
