/*
 * Defines protobuf message classes on the MessageMicro runtime for course discounts, grouped as
 * static nested classes of one holder. GetAllDiscountReq carries a request head plus term, course
 * and package ids and a time window. GetALlDiscountRsp answers with two repeated lists, Discount
 * and DiscountDetail, beside a response head and a server time. Each list entry nests one
 * sub-message per discount kind: rebate, limited coupon, partner plan, group buy, presale,
 * bargain, coupon, and in DiscountDetail also installments. UserInitiateBargainReq and
 * UserInitiateBargainRsp form a second request and response pair. Each class pairs its public
 * field objects with a static FieldMap of wire tags, field names and default values, and no state
 * is shared except those static maps.
 */
package com.tencent.pbcoursediscountinfo;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Serves only as a namespace: it is final and its constructor is private. Nested classes refer to
 * each other by the short name (ActivityInfo) or the qualified name (PbCourseDiscountInfo.Elem),
 * and both resolve to the same nested class.
 */
public final class PbCourseDiscountInfo
{
  /**
   * Private, so the outer class is never instantiated and only its nested message types are used.
   */
  private PbCourseDiscountInfo() {}

  /**
   * Agency entry, used as the element type of Elem.al.
   */
  public static final class AgencyInfo
    extends MessageMicro<AgencyInfo>
  {
    public static final int AID_FIELD_NUMBER = 1;
    public static final int ANAME_FIELD_NUMBER = 2;
    /**
     * Each tag is field number × 8 plus wire type, where wire type 0 is a varint and 2 is
     * length-delimited: aid is field 1 as a varint, giving 8, and aname is field 2 as bytes,
     * giving 2×8+2 = 18. The three arrays line up by position, so they must keep equal lengths,
     * and each name is spelled exactly like the field it describes.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "aid", "aname" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY }, AgencyInfo.class);
    public final PBUInt32Field aid = PBField.initUInt32(0);
    /**
     * Raw bytes rather than PBStringField, so callers decode the text themselves; other messages
     * in this holder use string fields for similar data.
     */
    public final PBBytesField aname = PBField.initBytes(ByteStringMicro.EMPTY);
  }
  
  /**
   * Activity name and page pair, nested in CouponInfo.act_info.
   */
  public static final class ActivityInfo
    extends MessageMicro<ActivityInfo>
  {
    public static final int ACT_NAME_FIELD_NUMBER = 1;
    public static final int MAIN_PAGE_FIELD_NUMBER = 2;
    /**
     * Both fields are length-delimited bytes: field 1 gives 1×8+2 = 10 and field 2 gives 18.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "act_name", "main_page" }, new Object[] { ByteStringMicro.EMPTY, ByteStringMicro.EMPTY }, ActivityInfo.class);
    public final PBBytesField act_name = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField main_page = PBField.initBytes(ByteStringMicro.EMPTY);
  }
  
  /**
   * Pairs a bargain's configuration with one user's bargain progress. It is the type of
   * DiscountDetail.bargain_info.
   */
  public static final class BarginBundle
    extends MessageMicro<BarginBundle>
  {
    public static final int BARGAIN_DETAIL_FIELD_NUMBER = 1;
    public static final int BARGAIN_INFO_FIELD_NUMBER = 2;
    /**
     * Both entries are nested messages, so their map defaults are null, yet the Java fields below
     * start as new empty instances. A freshly built BarginBundle therefore never holds a null
     * sub-message.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "bargain_detail", "bargain_info" }, new Object[] { null, null }, BarginBundle.class);
    /**
     * Unlike the final scalar fields, message-typed fields are not final, so a whole sub-message
     * can be replaced by assignment.
     */
    public PbCourseDiscountInfo.BargainDetail bargain_detail = new PbCourseDiscountInfo.BargainDetail();
    public PbCourseDiscountInfo.UserBargainInfo bargain_info = new PbCourseDiscountInfo.UserBargainInfo();
  }
  
  /**
   * Bargain configuration. It mixes uint64 ids and times with uint32 counts, prices and flags, and
   * it serves both as Discount.bargain_info and as BarginBundle.bargain_detail.
   */
  public static final class BargainDetail
    extends MessageMicro<BargainDetail>
  {
    public static final int ACT_ID_FIELD_NUMBER = 1;
    public static final int BEGIN_TIME_FIELD_NUMBER = 6;
    public static final int BOTTOM_PRICE_FIELD_NUMBER = 13;
    public static final int CID_FIELD_NUMBER = 2;
    public static final int COUNT_FIELD_NUMBER = 5;
    public static final int EDU_FLAG_FIELD_NUMBER = 11;
    public static final int END_TIME_FIELD_NUMBER = 7;
    public static final int INIT_COUNT_FIELD_NUMBER = 8;
    public static final int JOIN_COUNT_FIELD_NUMBER = 9;
    public static final int ORIGIN_PRICE_FIELD_NUMBER = 12;
    public static final int PERIOD_FIELD_NUMBER = 14;
    public static final int PKG_ID_FIELD_NUMBER = 4;
    public static final int STATE_FIELD_NUMBER = 10;
    public static final int TID_FIELD_NUMBER = 3;
    public static final int WORDING_FIELD_NUMBER = 15;
    /**
     * Tags 8 through 112 are varints for fields 1 to 14 in order (n×8). Only wording, field 15, is
     * length-delimited: 15×8+2 = 122. Defaults are Long for the five uint64 fields (act_id, tid,
     * pkg_id, begin_time, end_time) and Integer for the uint32 ones, so any new entry's default
     * must match its field's type.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56, 64, 72, 80, 88, 96, 104, 112, 122 }, new String[] { "act_id", "cid", "tid", "pkg_id", "count", "begin_time", "end_time", "init_count", "join_count", "state", "edu_flag", "origin_price", "bottom_price", "period", "wording" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "" }, BargainDetail.class);
    /**
     * The Java fields are declared in alphabetical order; the arrays in the field map give the
     * ascending field-number order.
     */
    public final PBUInt64Field act_id = PBField.initUInt64(0L);
    /**
     * Begin and end times are uint64 here, while Discount and CouponInfo hold their times as
     * uint32, so copying between them needs a width conversion.
     */
    public final PBUInt64Field begin_time = PBField.initUInt64(0L);
    /**
     * bottom_price and origin_price are independent uint32 values; this class enforces no ordering
     * between them.
     */
    public final PBUInt32Field bottom_price = PBField.initUInt32(0);
    public final PBUInt32Field cid = PBField.initUInt32(0);
    public final PBUInt32Field count = PBField.initUInt32(0);
    public final PBUInt32Field edu_flag = PBField.initUInt32(0);
    public final PBUInt64Field end_time = PBField.initUInt64(0L);
    public final PBUInt32Field init_count = PBField.initUInt32(0);
    public final PBUInt32Field join_count = PBField.initUInt32(0);
    public final PBUInt32Field origin_price = PBField.initUInt32(0);
    public final PBUInt32Field period = PBField.initUInt32(0);
    public final PBUInt64Field pkg_id = PBField.initUInt64(0L);
    public final PBUInt32Field state = PBField.initUInt32(0);
    public final PBUInt64Field tid = PBField.initUInt64(0L);
    /**
     * The only string field in this message; it defaults to the empty string, matching its map
     * entry.
     */
    public final PBStringField wording = PBField.initString("");
  }
  
  /**
   * One friend's contribution to a bargain, used as the element type of
   * UserBargainInfo.bargain_friends.
   */
  public static final class BargainFriend
    extends MessageMicro<BargainFriend>
  {
    public static final int BARGAIN_PRICE_FIELD_NUMBER = 5;
    public static final int IMGURL_FIELD_NUMBER = 3;
    public static final int NICKNAME_FIELD_NUMBER = 2;
    public static final int TS_FIELD_NUMBER = 4;
    public static final int UID_FIELD_NUMBER = 1;
    /**
     * uid is field 1 as a varint (8), nickname field 2 as a string (18), imgurl field 3 as a
     * string (26), ts field 4 as a varint (32) and bargain_price field 5 as a varint (40). uid and
     * ts are uint64, hence their Long defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 40 }, new String[] { "uid", "nickname", "imgurl", "ts", "bargain_price" }, new Object[] { Long.valueOf(0L), "", "", Long.valueOf(0L), Integer.valueOf(0) }, BargainFriend.class);
    public final PBUInt32Field bargain_price = PBField.initUInt32(0);
    public final PBStringField imgurl = PBField.initString("");
    public final PBStringField nickname = PBField.initString("");
    public final PBUInt64Field ts = PBField.initUInt64(0L);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
  }
  
  /**
   * Class entry, used as the element type of Elem.cl.
   */
  public static final class ClassInfo
    extends MessageMicro<ClassInfo>
  {
    public static final int CCOVER_FIELD_NUMBER = 3;
    public static final int CID_FIELD_NUMBER = 1;
    public static final int CNAME_FIELD_NUMBER = 2;
    public static final int CPRICE_FIELD_NUMBER = 4;
    public static final int CSIGNNUM_FIELD_NUMBER = 5;
    /**
     * cname and ccover are bytes fields (18, 26). cid, cprice and csignnum are uint32 varints (8,
     * 32, 40).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 40 }, new String[] { "cid", "cname", "ccover", "cprice", "csignnum" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0) }, ClassInfo.class);
    public final PBBytesField ccover = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field cid = PBField.initUInt32(0);
    public final PBBytesField cname = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field cprice = PBField.initUInt32(0);
    public final PBUInt32Field csignnum = PBField.initUInt32(0);
  }
  
  /**
   * Coupon record with 24 fields and three nested messages: elem (Elem), act_info (ActivityInfo)
   * and limit (Limit). It appears as both Discount.coupon and DiscountDetail.coupon.
   */
  public static final class CouponInfo
    extends MessageMicro<CouponInfo>
  {
    public static final int ACT_INFO_FIELD_NUMBER = 21;
    public static final int AID_FIELD_NUMBER = 14;
    public static final int APPLIED_NUMBER_FIELD_NUMBER = 9;
    public static final int BEGIN_TIME_FIELD_NUMBER = 5;
    public static final int COU_ID_FIELD_NUMBER = 1;
    public static final int CREATE_TIME_FIELD_NUMBER = 16;
    public static final int ELEM_FIELD_NUMBER = 12;
    public static final int END_TIME_FIELD_NUMBER = 6;
    public static final int EXPIRE_LEN_FIELD_NUMBER = 20;
    /**
     * Field 26 is the highest number in this message; there is no constant or map entry for field
     * 13.
     */
    public static final int IS_HIDED_FIELD_NUMBER = 26;
    public static final int IS_VALID_TIME_VAR_FIELD_NUMBER = 19;
    public static final int LAST_MOD_TIME_FIELD_NUMBER = 23;
    public static final int LIMIT_FIELD_NUMBER = 25;
    public static final int MODE_FIELD_NUMBER = 7;
    public static final int OFFSET_FIELD_NUMBER = 17;
    public static final int PRICE_FIELD_NUMBER = 3;
    public static final int PUB_UIN_FIELD_NUMBER = 15;
    public static final int RES_FIELD_NUMBER = 8;
    public static final int SOURCE_FIELD_NUMBER = 22;
    public static final int STATE_FIELD_NUMBER = 11;
    public static final int TOTAL_FIELD_NUMBER = 4;
    public static final int TYPE_FIELD_NUMBER = 18;
    public static final int UID_TYPE_FIELD_NUMBER = 24;
    public static final int USED_NUMBER_FIELD_NUMBER = 10;
    /**
     * Walking the tags: cou_id is field 1 as bytes (10), then varints for fields 3 to 7 (24 to
     * 56), res field 8 as bytes (66), varints 72 to 88, and elem field 12 as a message (98). The
     * list then jumps to 112 for field 14. act_info (170 = 21×8+2) and limit (202 = 25×8+2) are
     * the other messages. pub_uin is the only uint64, which is why the thirteenth default is Long
     * 0L.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 24, 32, 40, 48, 56, 66, 72, 80, 88, 98, 112, 120, 128, 136, 144, 152, 160, 170, 176, 184, 192, 202, 208 }, new String[] { "cou_id", "price", "total", "begin_time", "end_time", "mode", "res", "applied_number", "used_number", "state", "elem", "aid", "pub_uin", "create_time", "offset", "type", "is_valid_time_var", "expire_len", "act_info", "source", "last_mod_time", "uid_type", "limit", "is_hided" }, new Object[] { ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(0) }, CouponInfo.class);
    public final PBUInt32Field aid = PBField.initUInt32(0);
    public ActivityInfo act_info = new ActivityInfo();
    public final PBUInt32Field applied_number = PBField.initUInt32(0);
    public final PBUInt32Field begin_time = PBField.initUInt32(0);
    /**
     * Field 1, held as raw bytes rather than a string.
     */
    public final PBBytesField cou_id = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field create_time = PBField.initUInt32(0);
    /**
     * Lists the classes, agencies and packages the coupon covers. It starts as an empty Elem,
     * never null.
     */
    public PbCourseDiscountInfo.Elem elem = new PbCourseDiscountInfo.Elem();
    public final PBUInt32Field end_time = PBField.initUInt32(0);
    public final PBUInt32Field expire_len = PBField.initUInt32(0);
    /**
     * Flag-like fields such as is_hided and is_valid_time_var are uint32 values, not booleans. In
     * this holder only GetAllDiscountReq.is_agency is a PBBoolField.
     */
    public final PBUInt32Field is_hided = PBField.initUInt32(0);
    public final PBUInt32Field is_valid_time_var = PBField.initUInt32(0);
    public final PBUInt32Field last_mod_time = PBField.initUInt32(0);
    /**
     * Holds one uint64 min_cost. The sub-message is created empty, so reading it unset yields
     * min_cost 0.
     */
    public PbCourseDiscountInfo.Limit limit = new PbCourseDiscountInfo.Limit();
    public final PBUInt32Field mode = PBField.initUInt32(0);
    public final PBUInt32Field offset = PBField.initUInt32(0);
    public final PBUInt32Field price = PBField.initUInt32(0);
    /**
     * The only 64-bit field in CouponInfo; every other numeric field here is uint32.
     */
    public final PBUInt64Field pub_uin = PBField.initUInt64(0L);
    public final PBBytesField res = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field source = PBField.initUInt32(0);
    public final PBUInt32Field state = PBField.initUInt32(0);
    public final PBUInt32Field total = PBField.initUInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBUInt32Field uid_type = PBField.initUInt32(0);
    public final PBUInt32Field used_number = PBField.initUInt32(0);
  }
  
  /**
   * One discount as listed in GetALlDiscountRsp.discounts. It holds a type string, a uint32 time
   * window and one sub-message per discount kind, and all sub-messages exist on every instance.
   */
  public static final class Discount
    extends MessageMicro<Discount>
  {
    public static final int BARGAIN_INFO_FIELD_NUMBER = 9;
    public static final int BEGIN_TIME_FIELD_NUMBER = 7;
    public static final int COUPON_FIELD_NUMBER = 10;
    public static final int END_TIME_FIELD_NUMBER = 8;
    public static final int GROUP_BUY_FIELD_NUMBER = 5;
    public static final int LIMIT_COUPON_FIELD_NUMBER = 3;
    public static final int PARTNER_PLAN_FIELD_NUMBER = 4;
    public static final int PRESALE_INFO_FIELD_NUMBER = 6;
    public static final int REBATE_FIELD_NUMBER = 2;
    public static final int TYPE_FIELD_NUMBER = 1;
    /**
     * type is field 1 as a string (10). Messages for fields 2 to 6 give 18, 26, 34, 42 and 50.
     * begin_time and end_time are varints 56 and 64, bargain_info is field 9 (74) and coupon field
     * 10 (82).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 42, 50, 56, 64, 74, 82 }, new String[] { "type", "rebate", "limit_coupon", "partner_plan", "group_buy", "presale_info", "begin_time", "end_time", "bargain_info", "coupon" }, new Object[] { "", null, null, null, null, null, Integer.valueOf(0), Integer.valueOf(0), null, null }, Discount.class);
    public final PBUInt32Field begin_time = PBField.initUInt32(0);
    /**
     * Here bargain_info is a BargainDetail at field 9, whereas DiscountDetail.bargain_info is a
     * BarginBundle at field 8. Same name, different type and number, so one cannot be assigned to
     * the other.
     */
    public PbCourseDiscountInfo.BargainDetail bargain_info = new PbCourseDiscountInfo.BargainDetail();
    public PbCourseDiscountInfo.CouponInfo coupon = new PbCourseDiscountInfo.CouponInfo();
    public final PBUInt32Field end_time = PBField.initUInt32(0);
    public PbCourseDiscountInfo.GroupDetail group_buy = new PbCourseDiscountInfo.GroupDetail();
    public PbCourseDiscountInfo.LimitCoupon limit_coupon = new PbCourseDiscountInfo.LimitCoupon();
    /**
     * partner_plan here is field 4; the matching DiscountDetail field is named parthner_plan and
     * is field 5.
     */
    public PbCourseDiscountInfo.PartnerPlan partner_plan = new PbCourseDiscountInfo.PartnerPlan();
    public PbCourseDiscountInfo.PresaleInfo presale_info = new PbCourseDiscountInfo.PresaleInfo();
    public PbCourseDiscountInfo.Rebate rebate = new PbCourseDiscountInfo.Rebate();
    /**
     * The class does not tie the type string to which sub-messages are filled. Because every
     * sub-message field starts as an empty instance, a null check cannot distinguish one kind from
     * another.
     */
    public final PBStringField type = PBField.initString("");
  }
  
  /**
   * Entry of GetALlDiscountRsp.available. It resembles Discount but adds coupon_id and
   * term_installment, uses BarginBundle for bargain_info and has no begin or end time.
   */
  public static final class DiscountDetail
    extends MessageMicro<DiscountDetail>
  {
    public static final int BARGAIN_INFO_FIELD_NUMBER = 8;
    public static final int COUPON_FIELD_NUMBER = 11;
    public static final int COUPON_ID_FIELD_NUMBER = 3;
    public static final int GROUP_BUY_FIELD_NUMBER = 6;
    public static final int LIMIT_COUPON_FIELD_NUMBER = 4;
    /**
     * Spelled to match the field parthner_plan and its map name, which differ from Discount's
     * partner_plan.
     */
    public static final int PARTHNER_PLAN_FIELD_NUMBER = 5;
    public static final int PRESALE_INFO_FIELD_NUMBER = 7;
    public static final int REBATE_FIELD_NUMBER = 2;
    public static final int TERM_INSTALLMENT_FIELD_NUMBER = 9;
    public static final int TYPE_FIELD_NUMBER = 1;
    /**
     * type 10, rebate 18, coupon_id 26 (field 3 string), limit_coupon 34, parthner_plan 42,
     * group_buy 50, presale_info 58, bargain_info 66 and term_installment 74. coupon is field 11,
     * giving 90, and no entry uses field 10. Message entries default to null and the two string
     * entries to the empty string.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 42, 50, 58, 66, 74, 90 }, new String[] { "type", "rebate", "coupon_id", "limit_coupon", "parthner_plan", "group_buy", "presale_info", "bargain_info", "term_installment", "coupon" }, new Object[] { "", null, "", null, null, null, null, null, null, null }, DiscountDetail.class);
    public PbCourseDiscountInfo.BarginBundle bargain_info = new PbCourseDiscountInfo.BarginBundle();
    public PbCourseDiscountInfo.CouponInfo coupon = new PbCourseDiscountInfo.CouponInfo();
    /**
     * A string id, while CouponInfo.cou_id is held as bytes, so matching the two needs an explicit
     * conversion.
     */
    public final PBStringField coupon_id = PBField.initString("");
    public PbCourseDiscountInfo.GroupDetail group_buy = new PbCourseDiscountInfo.GroupDetail();
    public PbCourseDiscountInfo.LimitCoupon limit_coupon = new PbCourseDiscountInfo.LimitCoupon();
    public PbCourseDiscountInfo.PartnerPlan parthner_plan = new PbCourseDiscountInfo.PartnerPlan();
    public PbCourseDiscountInfo.PresaleInfo presale_info = new PbCourseDiscountInfo.PresaleInfo();
    public PbCourseDiscountInfo.Rebate rebate = new PbCourseDiscountInfo.Rebate();
    /**
     * Installment plan for a term, with its own repeated Installment list; like the other
     * sub-messages it starts empty.
     */
    public PbCourseDiscountInfo.TermInstallment term_installment = new PbCourseDiscountInfo.TermInstallment();
    public final PBStringField type = PBField.initString("");
  }
  
  /**
   * Scope of a coupon: repeated class, agency and package lists plus an applied limit and an
   * is_suit_all flag.
   */
  public static final class Elem
    extends MessageMicro<Elem>
  {
    public static final int AL_FIELD_NUMBER = 2;
    public static final int APPLIED_LIMIT_FIELD_NUMBER = 3;
    public static final int CL_FIELD_NUMBER = 1;
    public static final int IS_SUIT_ALL_FIELD_NUMBER = 4;
    public static final int PL_FIELD_NUMBER = 5;
    /**
     * The three repeated message lists are length-delimited: cl field 1 (10), al field 2 (18), pl
     * field 5 (42). applied_limit (24) and is_suit_all (32) are varints. Repeated entries carry
     * null defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32, 42 }, new String[] { "cl", "al", "applied_limit", "is_suit_all", "pl" }, new Object[] { null, null, Integer.valueOf(0), Integer.valueOf(0), null }, Elem.class);
    public final PBUInt32Field applied_limit = PBField.initUInt32(0);
    /**
     * Repeated message fields start with no elements; each element decodes as its own AgencyInfo,
     * ClassInfo or PkgInfo instance.
     */
    public final PBRepeatMessageField<PbCourseDiscountInfo.AgencyInfo> al = PBField.initRepeatMessage(PbCourseDiscountInfo.AgencyInfo.class);
    public final PBRepeatMessageField<PbCourseDiscountInfo.ClassInfo> cl = PBField.initRepeatMessage(PbCourseDiscountInfo.ClassInfo.class);
    /**
     * A uint32 flag, not a boolean; this class attaches no rule to its relation with the three
     * lists.
     */
    public final PBUInt32Field is_suit_all = PBField.initUInt32(0);
    public final PBRepeatMessageField<PbCourseDiscountInfo.PkgInfo> pl = PBField.initRepeatMessage(PbCourseDiscountInfo.PkgInfo.class);
  }
  
  /**
   * Request for a discount listing. The head comes from pbmsghead, the target is identified by
   * uint64 term, course and package ids, and a uint32 time window narrows it.
   */
  public static final class GetAllDiscountReq
    extends MessageMicro<GetAllDiscountReq>
  {
    public static final int BEGIN_TIME_FIELD_NUMBER = 6;
    public static final int COURSE_ID_FIELD_NUMBER = 3;
    public static final int END_TIME_FIELD_NUMBER = 7;
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int IS_AGENCY_FIELD_NUMBER = 5;
    public static final int PACKAGE_ID_FIELD_NUMBER = 4;
    public static final int TERM_ID_FIELD_NUMBER = 2;
    /**
     * head field 1 is a message (10). term_id 16, course_id 24 and package_id 32 are uint64
     * varints with Long defaults. is_agency 40 defaults to Boolean false, and begin_time 48 and
     * end_time 56 are uint32 with Integer defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 40, 48, 56 }, new String[] { "head", "term_id", "course_id", "package_id", "is_agency", "begin_time", "end_time" }, new Object[] { null, Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Boolean.valueOf(false), Integer.valueOf(0), Integer.valueOf(0) }, GetAllDiscountReq.class);
    /**
     * The window is uint32 while the ids beside it are uint64, so a caller passing long time
     * values must narrow them.
     */
    public final PBUInt32Field begin_time = PBField.initUInt32(0);
    public final PBUInt64Field course_id = PBField.initUInt64(0L);
    public final PBUInt32Field end_time = PBField.initUInt32(0);
    /**
     * Starts as an empty PbReqMsgHead; callers fill it in place or assign a new one, since the
     * field is not final.
     */
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    /**
     * The only PBBoolField in this holder; all other flags are uint32.
     */
    public final PBBoolField is_agency = PBField.initBool(false);
    public final PBUInt64Field package_id = PBField.initUInt64(0L);
    public final PBUInt64Field term_id = PBField.initUInt64(0L);
  }
  
  /**
   * Response to the listing request: a PbRspMsgHead, a repeated Discount list, a repeated
   * DiscountDetail list and a server time.
   */
  public static final class GetALlDiscountRsp
    extends MessageMicro<GetALlDiscountRsp>
  {
    public static final int AVAILABLE_FIELD_NUMBER = 3;
    public static final int DISCOUNTS_FIELD_NUMBER = 2;
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int SERVER_TIME_FIELD_NUMBER = 4;
    /**
     * head 10, discounts field 2 (18), available field 3 (26), all length-delimited; server_time
     * field 4 is a varint (32).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 32 }, new String[] { "head", "discounts", "available", "server_time" }, new Object[] { null, null, null, Integer.valueOf(0) }, GetALlDiscountRsp.class);
    /**
     * Although declared first in Java, available is field 3, after discounts at field 2, in the
     * map.
     */
    public final PBRepeatMessageField<PbCourseDiscountInfo.DiscountDetail> available = PBField.initRepeatMessage(PbCourseDiscountInfo.DiscountDetail.class);
    public final PBRepeatMessageField<PbCourseDiscountInfo.Discount> discounts = PBField.initRepeatMessage(PbCourseDiscountInfo.Discount.class);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    /**
     * A response-level uint32 time, separate from the server_time carried inside each GroupDetail.
     */
    public final PBUInt32Field server_time = PBField.initUInt32(0);
  }
  
  /**
   * Group-buy configuration for a course, with uint32 ids, prices, counts and times, a string
   * update time, a uint64 publisher and a repeated id list.
   */
  public static final class GroupCourse
    extends MessageMicro<GroupCourse>
  {
    public static final int AID_FIELD_NUMBER = 1;
    public static final int BGTIME_FIELD_NUMBER = 5;
    public static final int CID_FIELD_NUMBER = 2;
    public static final int CREATETIME_FIELD_NUMBER = 11;
    public static final int DEL_FLAG_FIELD_NUMBER = 13;
    public static final int ENDTIME_FIELD_NUMBER = 6;
    public static final int GID_LIST_FIELD_NUMBER = 15;
    public static final int GROUP_NUM_FIELD_NUMBER = 9;
    public static final int LIMIT_HOUR_FIELD_NUMBER = 10;
    public static final int PRICE_FIELD_NUMBER = 4;
    public static final int PUBLISHER_FIELD_NUMBER = 14;
    public static final int QUOTA_FIELD_NUMBER = 7;
    public static final int SOLD_NUM_FIELD_NUMBER = 8;
    public static final int TID_FIELD_NUMBER = 3;
    public static final int UPDATETIME_FIELD_NUMBER = 12;
    /**
     * Thirteen fields are varints. updatetime, field 12, is a string (12×8+2 = 98). gid_list,
     * field 15, uses tag 120 = 15×8, which is wire type 0, the unpacked varint form. publisher is
     * the only uint64, with a Long default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56, 64, 72, 80, 88, 98, 104, 112, 120 }, new String[] { "aid", "cid", "tid", "price", "bgtime", "endtime", "quota", "sold_num", "group_num", "limit_hour", "createtime", "updatetime", "del_flag", "publisher", "gid_list" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0) }, GroupCourse.class);
    public final PBUInt32Field aid = PBField.initUInt32(0);
    public final PBUInt32Field bgtime = PBField.initUInt32(0);
    public final PBUInt32Field cid = PBField.initUInt32(0);
    public final PBUInt32Field createtime = PBField.initUInt32(0);
    public final PBUInt32Field del_flag = PBField.initUInt32(0);
    public final PBUInt32Field endtime = PBField.initUInt32(0);
    /**
     * Repeated uint32 values built from PBUInt32Field.__repeatHelper__, not
     * PBField.initRepeatMessage, because the elements are plain integers; the list starts empty.
     */
    public final PBRepeatField<Integer> gid_list = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    public final PBUInt32Field group_num = PBField.initUInt32(0);
    public final PBUInt32Field limit_hour = PBField.initUInt32(0);
    public final PBUInt32Field price = PBField.initUInt32(0);
    /**
     * Publisher id is uint64, while aid, cid and tid here are uint32.
     */
    public final PBUInt64Field publisher = PBField.initUInt64(0L);
    public final PBUInt32Field quota = PBField.initUInt32(0);
    public final PBUInt32Field sold_num = PBField.initUInt32(0);
    public final PBUInt32Field tid = PBField.initUInt32(0);
    /**
     * A string update time, while createtime is a uint32. PartnerPlan.updatetime is uint64 and
     * PresaleBasicInfo.updatetime is uint32, so these values need conversion before any
     * comparison.
     */
    public final PBStringField updatetime = PBField.initString("");
  }
  
  /**
   * Group-buy state for one course. It combines the GroupCourse configuration, a list of groups,
   * one selected group, flags, an id and its own server time.
   */
  public static final class GroupDetail
    extends MessageMicro<GroupDetail>
  {
    public static final int GROUP_COURSE_FIELD_NUMBER = 1;
    public static final int GROUP_COURSE_FLAG_FIELD_NUMBER = 8;
    public static final int GROUP_FLAG_FIELD_NUMBER = 3;
    public static final int GROUP_ID_FIELD_NUMBER = 4;
    public static final int GROUP_INFO_FIELD_NUMBER = 5;
    public static final int GROUP_INFO_LIST_FIELD_NUMBER = 2;
    public static final int GROUP_STATE_FIELD_NUMBER = 6;
    public static final int SERVER_TIME_FIELD_NUMBER = 7;
    /**
     * group_course 10, group_info_list 18, group_flag 24, group_id 32 (uint64, Long default),
     * group_info 42, group_state 48, server_time 56 and group_course_flag 64. Null defaults mark
     * the three message entries.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32, 42, 48, 56, 64 }, new String[] { "group_course", "group_info_list", "group_flag", "group_id", "group_info", "group_state", "server_time", "group_course_flag" }, new Object[] { null, null, Integer.valueOf(0), Long.valueOf(0L), null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, GroupDetail.class);
    public final PBUInt64Field group_id = PBField.initUInt64(0L);
    /**
     * A single GroupInfoPkg at field 5, separate from the list of the same type at field 2;
     * neither is derived from the other here.
     */
    public PbCourseDiscountInfo.GroupInfoPkg group_info = new PbCourseDiscountInfo.GroupInfoPkg();
    public PbCourseDiscountInfo.GroupCourse group_course = new PbCourseDiscountInfo.GroupCourse();
    public final PBUInt32Field group_course_flag = PBField.initUInt32(0);
    public final PBRepeatMessageField<PbCourseDiscountInfo.GroupInfoPkg> group_info_list = PBField.initRepeatMessage(PbCourseDiscountInfo.GroupInfoPkg.class);
    public final PBUInt32Field group_flag = PBField.initUInt32(0);
    public final PBUInt32Field group_state = PBField.initUInt32(0);
    public final PBUInt32Field server_time = PBField.initUInt32(0);
  }
  
  /**
   * One group record, with uint32 ids, counts and times, a string update time and a uint64 owner.
   */
  public static final class GroupInfo
    extends MessageMicro<GroupInfo>
  {
    public static final int AID_FIELD_NUMBER = 2;
    public static final int CID_FIELD_NUMBER = 3;
    public static final int COURSETIME_FIELD_NUMBER = 7;
    public static final int CREATETIME_FIELD_NUMBER = 10;
    public static final int ENDTIME_FIELD_NUMBER = 12;
    public static final int ID_FIELD_NUMBER = 1;
    public static final int JOIN_NUM_FIELD_NUMBER = 8;
    public static final int OWNER_FIELD_NUMBER = 13;
    public static final int PRICE_FIELD_NUMBER = 5;
    public static final int QUOTA_FIELD_NUMBER = 6;
    public static final int REMAIN_NUM_FIELD_NUMBER = 9;
    public static final int TID_FIELD_NUMBER = 4;
    public static final int UPDATETIME_FIELD_NUMBER = 11;
    /**
     * Fields 1 to 10 are varints (8 to 80). updatetime, field 11, is a string (90), endtime field
     * 12 is a varint (96) and owner field 13 is a uint64 varint (104) with a Long default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56, 64, 72, 80, 90, 96, 104 }, new String[] { "id", "aid", "cid", "tid", "price", "quota", "coursetime", "join_num", "remain_num", "createtime", "updatetime", "endtime", "owner" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Long.valueOf(0L) }, GroupInfo.class);
    public final PBUInt32Field aid = PBField.initUInt32(0);
    public final PBUInt32Field cid = PBField.initUInt32(0);
    public final PBUInt32Field coursetime = PBField.initUInt32(0);
    public final PBUInt32Field createtime = PBField.initUInt32(0);
    public final PBUInt32Field endtime = PBField.initUInt32(0);
    public final PBUInt32Field id = PBField.initUInt32(0);
    public final PBUInt32Field join_num = PBField.initUInt32(0);
    /**
     * The only 64-bit field in GroupInfo.
     */
    public final PBUInt64Field owner = PBField.initUInt64(0L);
    public final PBUInt32Field price = PBField.initUInt32(0);
    public final PBUInt32Field quota = PBField.initUInt32(0);
    public final PBUInt32Field remain_num = PBField.initUInt32(0);
    public final PBUInt32Field tid = PBField.initUInt32(0);
    public final PBStringField updatetime = PBField.initString("");
  }
  
  /**
   * Wraps one GroupInfo with the owner's head image and nickname strings; it is the element type
   * of GroupDetail.group_info_list.
   */
  public static final class GroupInfoPkg
    extends MessageMicro<GroupInfoPkg>
  {
    public static final int GROUP_INFO_FIELD_NUMBER = 1;
    public static final int NICK_NAME_FIELD_NUMBER = 3;
    public static final int OWNER_HEAD_FIELD_NUMBER = 2;
    /**
     * All three tags are length-delimited: 10 for the nested message, 18 and 26 for the strings.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "group_info", "owner_head", "nick_name" }, new Object[] { null, "", "" }, GroupInfoPkg.class);
    public PbCourseDiscountInfo.GroupInfo group_info = new PbCourseDiscountInfo.GroupInfo();
    public final PBStringField nick_name = PBField.initString("");
    public final PBStringField owner_head = PBField.initString("");
  }
  
  /**
   * One installment of a term installment plan, used as the element type of
   * TermInstallment.installments.
   */
  public static final class Installment
    extends MessageMicro<Installment>
  {
    public static final int CREDIT_FIELD_NUMBER = 10;
    public static final int INSTALLMENT_BEGIN_FIELD_NUMBER = 3;
    public static final int INSTALLMENT_END_FIELD_NUMBER = 4;
    public static final int INSTALLMENT_SEQ_FIELD_NUMBER = 2;
    public static final int ORDER_ID_FIELD_NUMBER = 1;
    public static final int ORDER_STATE_FIELD_NUMBER = 7;
    public static final int PAY_BEGIN_TIME_FIELD_NUMBER = 5;
    public static final int PAY_EXPIRE_TIME_FIELD_NUMBER = 6;
    public static final int PAY_TIME_FIELD_NUMBER = 8;
    public static final int PRICE_FIELD_NUMBER = 9;
    /**
     * All ten fields are varints, from 8 to 80 in field order. order_id, pay_time and price are
     * uint64 with Long defaults; the rest are uint32.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56, 64, 72, 80 }, new String[] { "order_id", "installment_seq", "installment_begin", "installment_end", "pay_begin_time", "pay_expire_time", "order_state", "pay_time", "price", "credit" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0) }, Installment.class);
    public final PBUInt32Field credit = PBField.initUInt32(0);
    public final PBUInt32Field installment_begin = PBField.initUInt32(0);
    public final PBUInt32Field installment_end = PBField.initUInt32(0);
    public final PBUInt32Field installment_seq = PBField.initUInt32(0);
    public final PBUInt64Field order_id = PBField.initUInt64(0L);
    public final PBUInt32Field order_state = PBField.initUInt32(0);
    public final PBUInt32Field pay_begin_time = PBField.initUInt32(0);
    public final PBUInt32Field pay_expire_time = PBField.initUInt32(0);
    public final PBUInt64Field pay_time = PBField.initUInt64(0L);
    /**
     * Price is uint64 here, while most prices elsewhere in this holder are uint32.
     */
    public final PBUInt64Field price = PBField.initUInt64(0L);
  }
  
  /**
   * Single-field message used as CouponInfo.limit.
   */
  public static final class Limit
    extends MessageMicro<Limit>
  {
    public static final int MIN_COST_FIELD_NUMBER = 1;
    /**
     * min_cost is field 1 as a varint, giving tag 8, with a Long default for the uint64.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "min_cost" }, new Object[] { Long.valueOf(0L) }, Limit.class);
    public final PBUInt64Field min_cost = PBField.initUInt64(0L);
  }
  
  /**
   * Limited-quantity coupon: a uint64 id and times, uint32 counts, prices and flags, and a string
   * channel.
   */
  public static final class LimitCoupon
    extends MessageMicro<LimitCoupon>
  {
    public static final int AVAILABLE_COUNT_FIELD_NUMBER = 4;
    public static final int CHANNEL_FIELD_NUMBER = 8;
    public static final int DISCOUNT_ID_FIELD_NUMBER = 1;
    public static final int DISCOUNT_PRICE_FIELD_NUMBER = 7;
    public static final int DISCOUNT_TYPE_FIELD_NUMBER = 6;
    public static final int END_TIME_FIELD_NUMBER = 3;
    public static final int HAS_PREVIEW_FIELD_NUMBER = 12;
    public static final int IS_SUBSCRIBED_FIELD_NUMBER = 14;
    public static final int LIMIT_COUNT_FIELD_NUMBER = 11;
    public static final int LOCKED_COUNT_FIELD_NUMBER = 5;
    public static final int ORIGINAL_PRICE_FIELD_NUMBER = 9;
    public static final int PREVIEW_TIME_FIELD_NUMBER = 13;
    public static final int START_TIME_FIELD_NUMBER = 2;
    public static final int TERM_ID_FIELD_NUMBER = 10;
    /**
     * channel, field 8, is the only string (8×8+2 = 66); every other tag is a varint n×8. The Long
     * defaults fall on the five uint64 fields discount_id, start_time, end_time, term_id and
     * preview_time.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56, 66, 72, 80, 88, 96, 104, 112 }, new String[] { "discount_id", "start_time", "end_time", "available_count", "locked_count", "discount_type", "discount_price", "channel", "original_price", "term_id", "limit_count", "has_preview", "preview_time", "is_subscribed" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0) }, LimitCoupon.class);
    public final PBUInt32Field available_count = PBField.initUInt32(0);
    public final PBStringField channel = PBField.initString("");
    public final PBUInt64Field discount_id = PBField.initUInt64(0L);
    public final PBUInt32Field discount_price = PBField.initUInt32(0);
    public final PBUInt32Field discount_type = PBField.initUInt32(0);
    public final PBUInt64Field end_time = PBField.initUInt64(0L);
    /**
     * has_preview and is_subscribed are uint32 flags; preview_time beside them is uint64.
     */
    public final PBUInt32Field has_preview = PBField.initUInt32(0);
    public final PBUInt32Field is_subscribed = PBField.initUInt32(0);
    public final PBUInt32Field limit_count = PBField.initUInt32(0);
    public final PBUInt32Field locked_count = PBField.initUInt32(0);
    public final PBUInt32Field original_price = PBField.initUInt32(0);
    public final PBUInt64Field preview_time = PBField.initUInt64(0L);
    public final PBUInt64Field start_time = PBField.initUInt64(0L);
    public final PBUInt64Field term_id = PBField.initUInt64(0L);
  }
  
  /**
   * Partner-plan activity. It mixes string ids, names and URLs with uint32 counts and flags and
   * uint64 times and term id.
   */
  public static final class PartnerPlan
    extends MessageMicro<PartnerPlan>
  {
    public static final int ACTID_FIELD_NUMBER = 1;
    public static final int ACT_URL_FIELD_NUMBER = 8;
    public static final int BGTIME_FIELD_NUMBER = 6;
    public static final int CID_FIELD_NUMBER = 2;
    public static final int COUNT_FIELD_NUMBER = 4;
    public static final int COURSE_NAME_FIELD_NUMBER = 13;
    public static final int EDU_FLAG_FIELD_NUMBER = 18;
    public static final int ENDTIME_FIELD_NUMBER = 7;
    public static final int IMG_URL_FIELD_NUMBER = 5;
    public static final int JOIN_COUNT_FIELD_NUMBER = 11;
    public static final int PROCESS_FIELD_NUMBER = 10;
    public static final int SCAN_COUNT_FIELD_NUMBER = 15;
    public static final int SEND_COUNT_FIELD_NUMBER = 12;
    public static final int SHARE_FLAG_FIELD_NUMBER = 16;
    public static final int STATE_FIELD_NUMBER = 9;
    public static final int TERM_NAME_FIELD_NUMBER = 14;
    public static final int TID_FIELD_NUMBER = 3;
    public static final int UPDATETIME_FIELD_NUMBER = 17;
    /**
     * Strings are actid (field 1, 10), img_url (5, 42), act_url (8, 66), course_name (13, 106) and
     * term_name (14, 114); the other tags are varints up to edu_flag (18, 144). tid, bgtime,
     * endtime and updatetime are uint64 with Long defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 42, 48, 56, 66, 72, 80, 88, 96, 106, 114, 120, 128, 136, 144 }, new String[] { "actid", "cid", "tid", "count", "img_url", "bgtime", "endtime", "act_url", "state", "process", "join_count", "send_count", "course_name", "term_name", "scan_count", "share_flag", "updatetime", "edu_flag" }, new Object[] { "", Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), "", Long.valueOf(0L), Long.valueOf(0L), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "", Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0) }, PartnerPlan.class);
    public final PBStringField act_url = PBField.initString("");
    /**
     * actid is a string here, while BargainDetail.act_id and UserInitiateBargainReq.act_id are
     * uint64.
     */
    public final PBStringField actid = PBField.initString("");
    public final PBUInt64Field bgtime = PBField.initUInt64(0L);
    public final PBUInt32Field cid = PBField.initUInt32(0);
    public final PBUInt32Field count = PBField.initUInt32(0);
    public final PBStringField course_name = PBField.initString("");
    public final PBUInt32Field edu_flag = PBField.initUInt32(0);
    public final PBUInt64Field endtime = PBField.initUInt64(0L);
    public final PBStringField img_url = PBField.initString("");
    public final PBUInt32Field join_count = PBField.initUInt32(0);
    public final PBUInt32Field process = PBField.initUInt32(0);
    public final PBUInt32Field scan_count = PBField.initUInt32(0);
    public final PBUInt32Field send_count = PBField.initUInt32(0);
    public final PBUInt32Field share_flag = PBField.initUInt32(0);
    public final PBUInt32Field state = PBField.initUInt32(0);
    public final PBStringField term_name = PBField.initString("");
    public final PBUInt64Field tid = PBField.initUInt64(0L);
    public final PBUInt64Field updatetime = PBField.initUInt64(0L);
  }
  
  /**
   * Package entry, used as the element type of Elem.pl.
   */
  public static final class PkgInfo
    extends MessageMicro<PkgInfo>
  {
    public static final int PKG_ID_FIELD_NUMBER = 1;
    public static final int PKG_NAME_FIELD_NUMBER = 2;
    /**
     * pkg_id field 1 varint (8), pkg_name field 2 bytes (18).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "pkg_id", "pkg_name" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY }, PkgInfo.class);
    /**
     * pkg_id is uint32 here, while BargainDetail.pkg_id and GetAllDiscountReq.package_id are
     * uint64.
     */
    public final PBUInt32Field pkg_id = PBField.initUInt32(0);
    public final PBBytesField pkg_name = PBField.initBytes(ByteStringMicro.EMPTY);
  }
  
  /**
   * Presale configuration: prices, quotas, sold counts and a time window, plus a string group, a
   * publisher and a volume.
   */
  public static final class PresaleBasicInfo
    extends MessageMicro<PresaleBasicInfo>
  {
    public static final int AID_FIELD_NUMBER = 1;
    public static final int CID_FIELD_NUMBER = 2;
    public static final int CREATETIME_FIELD_NUMBER = 16;
    public static final int DEDUCTION_PRICE_FIELD_NUMBER = 5;
    public static final int DEL_FLAG_FIELD_NUMBER = 14;
    public static final int PAYMENT_ENDTIME_FIELD_NUMBER = 12;
    public static final int PRESALE_BGTIME_FIELD_NUMBER = 10;
    public static final int PRESALE_ENDTIME_FIELD_NUMBER = 11;
    public static final int PRESALE_GROUP_FIELD_NUMBER = 13;
    public static final int PRESALE_PRICE_FIELD_NUMBER = 4;
    public static final int PRESALE_QUOTA_FIELD_NUMBER = 7;
    public static final int PRESALE_SOLD_NUMBER_FIELD_NUMBER = 8;
    public static final int PRESALE_VOLUME_FIELD_NUMBER = 18;
    public static final int PUBLISHER_FIELD_NUMBER = 17;
    public static final int REST_PAYMENT_FIELD_NUMBER = 6;
    public static final int SOLD_NUMBER_FIELD_NUMBER = 9;
    public static final int TERMID_FIELD_NUMBER = 3;
    public static final int UPDATETIME_FIELD_NUMBER = 15;
    /**
     * Eighteen fields in order. presale_group, field 13, is the only string (106). publisher (17,
     * 136) and presale_volume (18, 144) are uint64 with Long defaults, and the other fifteen are
     * uint32 varints.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56, 64, 72, 80, 88, 96, 106, 112, 120, 128, 136, 144 }, new String[] { "aid", "cid", "termid", "presale_price", "deduction_price", "rest_payment", "presale_quota", "presale_sold_number", "sold_number", "presale_bgtime", "presale_endtime", "payment_endtime", "presale_group", "del_flag", "updatetime", "createtime", "publisher", "presale_volume" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L) }, PresaleBasicInfo.class);
    public final PBUInt32Field aid = PBField.initUInt32(0);
    public final PBUInt32Field cid = PBField.initUInt32(0);
    public final PBUInt32Field createtime = PBField.initUInt32(0);
    public final PBUInt32Field deduction_price = PBField.initUInt32(0);
    public final PBUInt32Field del_flag = PBField.initUInt32(0);
    public final PBUInt32Field payment_endtime = PBField.initUInt32(0);
    public final PBUInt32Field presale_bgtime = PBField.initUInt32(0);
    public final PBUInt32Field presale_endtime = PBField.initUInt32(0);
    public final PBStringField presale_group = PBField.initString("");
    /**
     * presale_price, deduction_price and rest_payment are separate uint32 values; this class
     * computes and checks no relation between them.
     */
    public final PBUInt32Field presale_price = PBField.initUInt32(0);
    public final PBUInt32Field presale_quota = PBField.initUInt32(0);
    public final PBUInt32Field presale_sold_number = PBField.initUInt32(0);
    public final PBUInt64Field presale_volume = PBField.initUInt64(0L);
    public final PBUInt64Field publisher = PBField.initUInt64(0L);
    public final PBUInt32Field rest_payment = PBField.initUInt32(0);
    public final PBUInt32Field sold_number = PBField.initUInt32(0);
    public final PBUInt32Field termid = PBField.initUInt32(0);
    public final PBUInt32Field updatetime = PBField.initUInt32(0);
  }
  
  /**
   * Bundles the presale configuration, the payment state and a remaining-quota count; it is held
   * in Discount and DiscountDetail as presale_info.
   */
  public static final class PresaleInfo
    extends MessageMicro<PresaleInfo>
  {
    public static final int PRESALE_BASIC_INFO_FIELD_NUMBER = 1;
    public static final int PRESALE_PAY_INFO_FIELD_NUMBER = 2;
    public static final int PRESALE_REMAIN_QUOTA_FIELD_NUMBER = 3;
    /**
     * Two nested messages (10, 18) with null defaults, then the uint32 quota as a varint (24).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24 }, new String[] { "presale_basic_info", "presale_pay_info", "presale_remain_quota" }, new Object[] { null, null, Integer.valueOf(0) }, PresaleInfo.class);
    public PbCourseDiscountInfo.PresaleBasicInfo presale_basic_info = new PbCourseDiscountInfo.PresaleBasicInfo();
    public PbCourseDiscountInfo.PresalePayInfo presale_pay_info = new PbCourseDiscountInfo.PresalePayInfo();
    public final PBUInt32Field presale_remain_quota = PBField.initUInt32(0);
  }
  
  /**
   * Presale payment record whose identifiers are all strings, unlike the numeric tid fields
   * elsewhere in this holder.
   */
  public static final class PresalePayInfo
    extends MessageMicro<PresalePayInfo>
  {
    public static final int PRESALE_PAY_STATE_FIELD_NUMBER = 4;
    public static final int PRODUCTID_FIELD_NUMBER = 1;
    public static final int TID_FIELD_NUMBER = 3;
    public static final int UIN_FIELD_NUMBER = 2;
    /**
     * productId, uin and tid are strings (10, 18, 26); presale_pay_state is a varint (32). The map
     * name productId keeps the camel case of the Java field.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 32 }, new String[] { "productId", "uin", "tid", "presale_pay_state" }, new Object[] { "", "", "", Integer.valueOf(0) }, PresalePayInfo.class);
    public final PBUInt32Field presale_pay_state = PBField.initUInt32(0);
    public final PBStringField productId = PBField.initString("");
    public final PBStringField tid = PBField.initString("");
    public final PBStringField uin = PBField.initString("");
  }
  
  /**
   * Rebate terms: five uint32 varints for term id, time window, discounted price and original
   * price.
   */
  public static final class Rebate
    extends MessageMicro<Rebate>
  {
    public static final int DIS_BGTIME_FIELD_NUMBER = 2;
    public static final int DIS_ENDTIME_FIELD_NUMBER = 3;
    public static final int DIS_ORIGINAL_PRICE_FIELD_NUMBER = 5;
    public static final int DIS_PRICE_FIELD_NUMBER = 4;
    public static final int DIS_TID_FIELD_NUMBER = 1;
    /**
     * Fields 1 to 5 are all varints, giving tags 8 to 40 with Integer defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40 }, new String[] { "dis_tid", "dis_bgtime", "dis_endtime", "dis_price", "dis_original_price" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, Rebate.class);
    public final PBUInt32Field dis_bgtime = PBField.initUInt32(0);
    public final PBUInt32Field dis_endtime = PBField.initUInt32(0);
    public final PBUInt32Field dis_original_price = PBField.initUInt32(0);
    public final PBUInt32Field dis_price = PBField.initUInt32(0);
    public final PBUInt32Field dis_tid = PBField.initUInt32(0);
  }
  
  /**
   * Installment plan tied to an agency, course and term, holding a repeated Installment list and a
   * nickname string.
   */
  public static final class TermInstallment
    extends MessageMicro<TermInstallment>
  {
    public static final int AGENCY_ID_FIELD_NUMBER = 1;
    public static final int COURSE_ID_FIELD_NUMBER = 2;
    public static final int INSTALLMENTS_FIELD_NUMBER = 7;
    public static final int INSTALLMENT_ID_FIELD_NUMBER = 5;
    public static final int INSTALLMENT_TYPE_FIELD_NUMBER = 6;
    public static final int NICK_NAME_FIELD_NUMBER = 8;
    public static final int ORDER_STATE_FIELD_NUMBER = 4;
    public static final int TERM_ID_FIELD_NUMBER = 3;
    /**
     * Six uint32 varints for fields 1 to 6 (8 to 48). installments, field 7, is a repeated message
     * (58) and nick_name, field 8, is a string (66).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 58, 66 }, new String[] { "agency_id", "course_id", "term_id", "order_state", "installment_id", "installment_type", "installments", "nick_name" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, "" }, TermInstallment.class);
    public final PBUInt32Field agency_id = PBField.initUInt32(0);
    /**
     * course_id and term_id are uint32 here, while GetAllDiscountReq uses uint64 for the same kind
     * of ids.
     */
    public final PBUInt32Field course_id = PBField.initUInt32(0);
    public final PBUInt32Field installment_id = PBField.initUInt32(0);
    public final PBUInt32Field installment_type = PBField.initUInt32(0);
    public final PBRepeatMessageField<PbCourseDiscountInfo.Installment> installments = PBField.initRepeatMessage(PbCourseDiscountInfo.Installment.class);
    public final PBStringField nick_name = PBField.initString("");
    public final PBUInt32Field order_state = PBField.initUInt32(0);
    public final PBUInt32Field term_id = PBField.initUInt32(0);
  }
  
  /**
   * One user's bargain progress: a uint64 id and timestamps, a uint32 current price and flags, and
   * the list of helping friends.
   */
  public static final class UserBargainInfo
    extends MessageMicro<UserBargainInfo>
  {
    public static final int BARGAIN_FRIENDS_FIELD_NUMBER = 3;
    public static final int BARGAIN_ID_FIELD_NUMBER = 1;
    public static final int CURR_PRICE_FIELD_NUMBER = 2;
    public static final int CURR_TS_FIELD_NUMBER = 5;
    public static final int INIT_TS_FIELD_NUMBER = 4;
    public static final int IS_BOTTOM_PRICE_FIELD_NUMBER = 6;
    public static final int IS_INVALID_FIELD_NUMBER = 7;
    /**
     * bargain_friends, field 3, is the only length-delimited entry (26) and has a null default.
     * bargain_id, init_ts and curr_ts are uint64 with Long defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 32, 40, 48, 56 }, new String[] { "bargain_id", "curr_price", "bargain_friends", "init_ts", "curr_ts", "is_bottom_price", "is_invalid" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), null, Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0) }, UserBargainInfo.class);
    public final PBRepeatMessageField<PbCourseDiscountInfo.BargainFriend> bargain_friends = PBField.initRepeatMessage(PbCourseDiscountInfo.BargainFriend.class);
    public final PBUInt64Field bargain_id = PBField.initUInt64(0L);
    public final PBUInt32Field curr_price = PBField.initUInt32(0);
    public final PBUInt64Field curr_ts = PBField.initUInt64(0L);
    public final PBUInt64Field init_ts = PBField.initUInt64(0L);
    /**
     * is_bottom_price and is_invalid are uint32 flags rather than booleans.
     */
    public final PBUInt32Field is_bottom_price = PBField.initUInt32(0);
    public final PBUInt32Field is_invalid = PBField.initUInt32(0);
  }
  
  /**
   * Request to start a bargain: a request head, a uint64 activity id, a uint32 platform and a
   * uint64 bargain id.
   */
  public static final class UserInitiateBargainReq
    extends MessageMicro<UserInitiateBargainReq>
  {
    public static final int ACT_ID_FIELD_NUMBER = 2;
    public static final int BARGAIN_ID_FIELD_NUMBER = 4;
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int PLATFORM_FIELD_NUMBER = 3;
    /**
     * head 10, act_id 16, platform 24, bargain_id 32.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32 }, new String[] { "head", "act_id", "platform", "bargain_id" }, new Object[] { null, Long.valueOf(0L), Integer.valueOf(0), Long.valueOf(0L) }, UserInitiateBargainReq.class);
    public final PBUInt64Field act_id = PBField.initUInt64(0L);
    public final PBUInt64Field bargain_id = PBField.initUInt64(0L);
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBUInt32Field platform = PBField.initUInt32(0);
  }
  
  /**
   * Reply to starting a bargain: a response head, the bargain id and four strings for sharing
   * text, image and a jump target.
   */
  public static final class UserInitiateBargainRsp
    extends MessageMicro<UserInitiateBargainRsp>
  {
    public static final int BARGAIN_ID_FIELD_NUMBER = 2;
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int JUMP_URL_FIELD_NUMBER = 6;
    public static final int SHARE_IMG_FIELD_NUMBER = 5;
    public static final int SHARE_TOPIC_FIELD_NUMBER = 4;
    public static final int SHARE_WORDING_FIELD_NUMBER = 3;
    /**
     * head 10 and bargain_id 16 come first, then share_wording, share_topic, share_img and
     * jump_url as fields 3 to 6 (26, 34, 42, 50). This field-number order differs from the
     * alphabetical Java declarations below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 34, 42, 50 }, new String[] { "head", "bargain_id", "share_wording", "share_topic", "share_img", "jump_url" }, new Object[] { null, Long.valueOf(0L), "", "", "", "" }, UserInitiateBargainRsp.class);
    public final PBUInt64Field bargain_id = PBField.initUInt64(0L);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBStringField jump_url = PBField.initString("");
    public final PBStringField share_img = PBField.initString("");
    public final PBStringField share_topic = PBField.initString("");
    public final PBStringField share_wording = PBField.initString("");
  }
}
