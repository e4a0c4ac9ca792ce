/*
 * Defines protocol buffer message types for the MessageMicro runtime, as static nested classes of
 * one holder that cannot be instantiated, plus four groups of int constants. Each nested class
 * declares one PB field object per message field. Each also fills a static FieldMap once, when the
 * class initializes, from three index-aligned arrays of wire tags, field names and defaults;
 * encoding and decoding are left to the MessageMicro base. Six requests carry a ReqHeader and six
 * responses a RspHeader. getInfoByIdReq, getInfoByIdsReq and getUidRolesReq carry the separate
 * Header type, and the coupon and introduction messages carry none. Record classes such as
 * AgencyInfo, CourseInfo, TermInfo and TaskInfo are embedded in several responses, singly or
 * repeated, and singular nested messages are created with new in field initializers, so building
 * one object builds its whole singular subtree.
 */
package com.tencent.pblivelastevent;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbLiveLastEvent
{
  // Values of the protocol's enumerations, grouped by value set.
  public static final int THIRD_ENUM_7 = 7;
  /**
   * Together with THIRD_ENUM_7 just above, this run declares THIRD values 7 to 24; values 0 to 6
   * are declared at the end of the block. The group therefore covers every int from 0 to 24 with
   * no gap, but its declarations are split in two places, so search both when adding a value.
   */
  public static final int THIRD_ENUM_8 = 8;
  public static final int THIRD_ENUM_9 = 9;
  public static final int THIRD_ENUM_10 = 10;
  public static final int THIRD_ENUM_11 = 11;
  public static final int THIRD_ENUM_12 = 12;
  public static final int THIRD_ENUM_13 = 13;
  public static final int THIRD_ENUM_14 = 14;
  public static final int THIRD_ENUM_15 = 15;
  public static final int THIRD_ENUM_16 = 16;
  public static final int THIRD_ENUM_17 = 17;
  public static final int THIRD_ENUM_18 = 18;
  public static final int THIRD_ENUM_19 = 19;
  public static final int THIRD_ENUM_20 = 20;
  public static final int THIRD_ENUM_21 = 21;
  public static final int THIRD_ENUM_22 = 22;
  public static final int THIRD_ENUM_23 = 23;
  public static final int THIRD_ENUM_24 = 24;
  /**
   * The FOURTH group steps by 100000, from 100000 up to 1500000, fifteen values in all. Its
   * declarations alternate with the FIRST group below; each constant is independent, so the
   * interleaving has no effect on any value.
   */
  public static final int FOURTH_ENUM_100000 = 100000;
  public static final int FOURTH_ENUM_200000 = 200000;
  public static final int FOURTH_ENUM_300000 = 300000;
  public static final int FOURTH_ENUM_400000 = 400000;
  public static final int FOURTH_ENUM_500000 = 500000;
  public static final int FOURTH_ENUM_600000 = 600000;
  public static final int FOURTH_ENUM_700000 = 700000;
  public static final int FOURTH_ENUM_800000 = 800000;
  /**
   * FIRST values are 0 to 8 and then 10001 to 10003, with nothing in between. A membership check
   * on this group has to treat it as two ranges rather than one span from 0 to 10003.
   */
  public static final int FIRST_ENUM_0 = 0;
  public static final int FOURTH_ENUM_900000 = 900000;
  public static final int FIRST_ENUM_1 = 1;
  public static final int FOURTH_ENUM_1000000 = 1000000;
  public static final int FIRST_ENUM_2 = 2;
  public static final int FOURTH_ENUM_1100000 = 1100000;
  public static final int FIRST_ENUM_3 = 3;
  public static final int FOURTH_ENUM_1200000 = 1200000;
  public static final int FIRST_ENUM_4 = 4;
  public static final int FOURTH_ENUM_1300000 = 1300000;
  public static final int FIRST_ENUM_5 = 5;
  public static final int FOURTH_ENUM_1400000 = 1400000;
  public static final int FIRST_ENUM_6 = 6;
  public static final int FOURTH_ENUM_1500000 = 1500000;
  public static final int FIRST_ENUM_7 = 7;
  public static final int FIRST_ENUM_8 = 8;
  public static final int FIRST_ENUM_10001 = 10001;
  public static final int FIRST_ENUM_10002 = 10002;
  public static final int FIRST_ENUM_10003 = 10003;
  /**
   * SECOND holds 0, 1, 2 and 6 to 9; 3, 4 and 5 are absent. The same int recurs across groups,
   * e.g. 7 is FIRST_ENUM_7, SECOND_ENUM_7 and THIRD_ENUM_7, so a bare int cannot say which group
   * it belongs to; compare a field's value only against the group meant for that field.
   */
  public static final int SECOND_ENUM_0 = 0;
  public static final int SECOND_ENUM_1 = 1;
  public static final int SECOND_ENUM_2 = 2;
  public static final int SECOND_ENUM_6 = 6;
  public static final int SECOND_ENUM_7 = 7;
  public static final int SECOND_ENUM_8 = 8;
  public static final int SECOND_ENUM_9 = 9;
  /**
   * THIRD values 0 to 6, completing the set begun near the top of the block.
   */
  public static final int THIRD_ENUM_0 = 0;
  public static final int THIRD_ENUM_1 = 1;
  public static final int THIRD_ENUM_2 = 2;
  public static final int THIRD_ENUM_3 = 3;
  public static final int THIRD_ENUM_4 = 4;
  public static final int THIRD_ENUM_5 = 5;
  public static final int THIRD_ENUM_6 = 6;

  /**
   * The private constructor means no PbLiveLastEvent object is ever built; the class holds only
   * the constants and the nested message classes, and each nested class is instantiated on its
   * own.
   */
  private PbLiveLastEvent() {}

  /**
   * Request with a signed 32-bit aid, a signed 64-bit term_id and a repeated list of coupon id
   * strings. RemoveReservedCouponsReq has the identical three fields with the identical tags.
   */
  public static final class AddReservedCouponsReq
    extends MessageMicro<AddReservedCouponsReq>
  {
    /**
     * __fieldMap__ is static and final, so it is built once per class during class initialization
     * and shared by every instance; here it is assigned in the static block below rather than
     * inline.
     */
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBInt32Field aid = PBField.initInt32(0);
    /**
     * A repeated string field: each coupon id is a separate entry. Under protobuf rules a repeated
     * field has no presence of its own, so an empty list and an absent field look the same on the
     * wire.
     */
    public final PBRepeatField<String> coupon_ids = PBField.initRepeat(PBStringField.__repeatHelper__);
    public final PBInt64Field term_id = PBField.initInt64(0L);
    
    static
    {
      // The three arrays built here line up by index: entry i of the tag array, the name array and
      // the default array all describe one field. Adding a field means inserting at the same index
      // in all three and keeping their lengths equal, 3 in this class.
      int[] arrayOfInt = new int[3];
      // Each tag is field number × 8 plus wire type. 8 = 1×8+0 is field 1 as a varint and 16 =
      // 2×8+0 is field 2 as a varint. 26 = 3×8+2 is field 3, length-delimited, which is how each
      // string of coupon_ids is written.
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 26;
      String[] arrayOfString = new String[3];
      // The names are the exact Java field names, same spelling and case, listed in field-number
      // order rather than in the order the fields are declared above.
      arrayOfString[0] = "aid";
      arrayOfString[1] = "term_id";
      arrayOfString[2] = "coupon_ids";
      Object[] arrayOfObject = new Object[3];
      // Each default matches its field's value type: Integer for the int32 aid, Long for the int64
      // term_id, and the element default "" for the repeated string list.
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = Long.valueOf(0L);
      arrayOfObject[2] = "";
      // The class literal is passed along with the arrays, tying the map to
      // AgencyReservedCouponsReq's own class; a static block copied into another message has to
      // change this argument as well as the arrays.
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, AddReservedCouponsReq.class);
    }
  }
  
  /**
   * Response with no fields. Its tag, name and default arrays are all zero length, so under
   * protobuf encoding an instance has an empty payload.
   */
  public static final class AddReservedCouponsRsp
    extends MessageMicro<AddReservedCouponsRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], AddReservedCouponsRsp.class);
  }
  
  /**
   * Another message with no fields; its map is built from three empty arrays and an instance holds
   * no values of its own.
   */
  public static final class AgencyHomeInfo
    extends MessageMicro<AgencyHomeInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], AgencyHomeInfo.class);
  }
  
  /**
   * Record of 34 fields numbered 1 to 34 without a gap. It is embedded singly in CourseInfo,
   * TermInfo and getInfoByIdRsp and as a repeated field in getInfoByIdsRsp and
   * getInfoByConditionRsp, so a change here changes the wire form of all of those.
   */
  public static final class AgencyInfo
    extends MessageMicro<AgencyInfo>
  {
    /**
     * The Java fields are declared in alphabetical order while the field map runs in tag order.
     * The number of each field comes from its position in the map, not from where it is declared
     * in the class.
     */
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field aid = PBField.initUInt32(0);
    public final PBStringField certificate_info = PBField.initString("");
    /**
     * commission_contract_endtime is uint32 (field 23), while contract_date and
     * contract_vaild_time are uint64 (fields 31 and 32), so the two kinds of value differ in range
     * and Java type.
     */
    public final PBUInt32Field commission_contract_endtime = PBField.initUInt32(0);
    public final PBUInt64Field contract_date = PBField.initUInt64(0L);
    public final PBUInt64Field contract_vaild_time = PBField.initUInt64(0L);
    public final PBUInt32Field course_num = PBField.initUInt32(0);
    public final PBStringField cover_url = PBField.initString("");
    public final PBUInt32Field create_time = PBField.initUInt32(0);
    public final PBUInt32Field del_flag = PBField.initUInt32(0);
    public final PBStringField description = PBField.initString("");
    public final PBStringField domain = PBField.initString("");
    public final PBStringField email = PBField.initString("");
    public final PBUInt32Field group_num = PBField.initUInt32(0);
    public final PBUInt32Field industry1 = PBField.initUInt32(0);
    /**
     * industry1_ext is a repeated unsigned 32-bit field whose elements are boxed as Integer. Java
     * has no unsigned int, so an element at 2^31 or above cannot be held as a positive Integer.
     */
    public final PBRepeatField<Integer> industry1_ext = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    public final PBStringField marketing_way = PBField.initString("");
    public final PBStringField name = PBField.initString("");
    /**
     * owner and service_uin are uint64, fields 7 and 11, which is why their defaults are Long 0 at
     * indices 6 and 10 of the default array below.
     */
    public final PBUInt64Field owner = PBField.initUInt64(0L);
    public final PBStringField phone = PBField.initString("");
    public final PBStringField qualification = PBField.initString("");
    public final PBStringField qualification_code = PBField.initString("");
    public final PBStringField qualification_url = PBField.initString("");
    public final PBUInt32Field scid = PBField.initUInt32(0);
    public final PBUInt64Field service_uin = PBField.initUInt64(0L);
    public final PBUInt64Field sign_contract_flag = PBField.initUInt64(0L);
    public final PBUInt32Field state = PBField.initUInt32(0);
    public final PBUInt32Field step_flag = PBField.initUInt32(0);
    public final PBUInt32Field student_num = PBField.initUInt32(0);
    public final PBStringField summay = PBField.initString("");
    public final PBUInt32Field teacher_num = PBField.initUInt32(0);
    public final PBUInt64Field teaching_age = PBField.initUInt64(0L);
    public final PBStringField teaching_spec = PBField.initString("");
    public final PBStringField teaching_subject = PBField.initString("");
    public final PBUInt32Field type = PBField.initUInt32(0);
    
    static
    {
      // 34 tags follow. From field 16 upward the tag value is at least 128 and takes two varint
      // bytes on the wire, e.g. 128 = 16×8+0 for teacher_num.
      int[] arrayOfInt = new int[34];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 26;
      arrayOfInt[3] = 34;
      arrayOfInt[4] = 42;
      arrayOfInt[5] = 48;
      arrayOfInt[6] = 56;
      arrayOfInt[7] = 64;
      arrayOfInt[8] = 74;
      arrayOfInt[9] = 82;
      arrayOfInt[10] = 88;
      arrayOfInt[11] = 96;
      arrayOfInt[12] = 104;
      arrayOfInt[13] = 112;
      arrayOfInt[14] = 120;
      arrayOfInt[15] = 128;
      arrayOfInt[16] = 136;
      arrayOfInt[17] = 144;
      arrayOfInt[18] = 152;
      arrayOfInt[19] = 160;
      arrayOfInt[20] = 168;
      // 178 = 22×8+2: description is field 22, the first string after a run of eleven varint
      // fields, so the wire type changes from 0 to 2 here.
      arrayOfInt[21] = 178;
      arrayOfInt[22] = 184;
      arrayOfInt[23] = 192;
      arrayOfInt[24] = 202;
      arrayOfInt[25] = 210;
      arrayOfInt[26] = 218;
      arrayOfInt[27] = 226;
      arrayOfInt[28] = 234;
      arrayOfInt[29] = 240;
      arrayOfInt[30] = 248;
      // 256 = 32×8+0 is contract_vaild_time as a varint. The two tags after it, 266 = 33×8+2 and
      // 274 = 34×8+2, are the trailing strings certificate_info and marketing_way.
      arrayOfInt[31] = 256;
      arrayOfInt[32] = 266;
      arrayOfInt[33] = 274;
      String[] arrayOfString = new String[34];
      arrayOfString[0] = "aid";
      arrayOfString[1] = "name";
      arrayOfString[2] = "summay";
      arrayOfString[3] = "domain";
      arrayOfString[4] = "cover_url";
      arrayOfString[5] = "type";
      arrayOfString[6] = "owner";
      arrayOfString[7] = "scid";
      arrayOfString[8] = "phone";
      arrayOfString[9] = "email";
      arrayOfString[10] = "service_uin";
      arrayOfString[11] = "create_time";
      arrayOfString[12] = "industry1";
      arrayOfString[13] = "industry1_ext";
      arrayOfString[14] = "course_num";
      arrayOfString[15] = "teacher_num";
      arrayOfString[16] = "student_num";
      arrayOfString[17] = "group_num";
      arrayOfString[18] = "state";
      arrayOfString[19] = "step_flag";
      arrayOfString[20] = "del_flag";
      arrayOfString[21] = "description";
      arrayOfString[22] = "commission_contract_endtime";
      arrayOfString[23] = "teaching_age";
      arrayOfString[24] = "teaching_spec";
      arrayOfString[25] = "teaching_subject";
      arrayOfString[26] = "qualification";
      arrayOfString[27] = "qualification_url";
      arrayOfString[28] = "qualification_code";
      arrayOfString[29] = "sign_contract_flag";
      arrayOfString[30] = "contract_date";
      arrayOfString[31] = "contract_vaild_time";
      arrayOfString[32] = "certificate_info";
      arrayOfString[33] = "marketing_way";
      Object[] arrayOfObject = new Object[34];
      // Defaults follow the Java field types: Integer 0 for each uint32 field, Long 0 for the six
      // uint64 fields (owner, service_uin, teaching_age, sign_contract_flag, contract_date,
      // contract_vaild_time), and "" for each string.
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = "";
      arrayOfObject[2] = "";
      arrayOfObject[3] = "";
      arrayOfObject[4] = "";
      arrayOfObject[5] = Integer.valueOf(0);
      arrayOfObject[6] = Long.valueOf(0L);
      arrayOfObject[7] = Integer.valueOf(0);
      arrayOfObject[8] = "";
      arrayOfObject[9] = "";
      arrayOfObject[10] = Long.valueOf(0L);
      arrayOfObject[11] = Integer.valueOf(0);
      arrayOfObject[12] = Integer.valueOf(0);
      // Index 13 is the repeated industry1_ext, yet its default is the element default Integer 0,
      // the same as a single uint32. The repeated nature comes from the PBRepeatField declaration,
      // not from this array.
      arrayOfObject[13] = Integer.valueOf(0);
      arrayOfObject[14] = Integer.valueOf(0);
      arrayOfObject[15] = Integer.valueOf(0);
      arrayOfObject[16] = Integer.valueOf(0);
      arrayOfObject[17] = Integer.valueOf(0);
      arrayOfObject[18] = Integer.valueOf(0);
      arrayOfObject[19] = Integer.valueOf(0);
      arrayOfObject[20] = Integer.valueOf(0);
      arrayOfObject[21] = "";
      arrayOfObject[22] = Integer.valueOf(0);
      arrayOfObject[23] = Long.valueOf(0L);
      arrayOfObject[24] = "";
      arrayOfObject[25] = "";
      arrayOfObject[26] = "";
      arrayOfObject[27] = "";
      arrayOfObject[28] = "";
      arrayOfObject[29] = Long.valueOf(0L);
      arrayOfObject[30] = Long.valueOf(0L);
      arrayOfObject[31] = Long.valueOf(0L);
      arrayOfObject[32] = "";
      arrayOfObject[33] = "";
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, AgencyInfo.class);
    }
  }
  
  public static final class AliveReadReq
    extends MessageMicro<AliveReadReq>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], AliveReadReq.class);
  }
  
  public static final class AliveReadRsp
    extends MessageMicro<AliveReadRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * result is a signed 32-bit value, field 1 (tag 8 = 1×8+0). AliveReadReq and AliveReq carry no
     * fields at all. Because 0 is the default, a reader that only looks at the value cannot tell a
     * result of 0 from an unset one.
     */
    public final PBInt32Field result = PBField.initInt32(0);
    
    static
    {
      int[] arrayOfInt = new int[1];
      arrayOfInt[0] = 8;
      String[] arrayOfString = new String[1];
      arrayOfString[0] = "result";
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, AliveReadRsp.class);
    }
  }
  
  public static final class AliveReq
    extends MessageMicro<AliveReq>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], AliveReq.class);
  }
  
  public static final class AliveRsp
    extends MessageMicro<AliveRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * Same shape as AliveReadRsp: one int32 result under tag 8.
     */
    public final PBInt32Field result = PBField.initInt32(0);
    
    static
    {
      int[] arrayOfInt = new int[1];
      arrayOfInt[0] = 8;
      String[] arrayOfString = new String[1];
      arrayOfString[0] = "result";
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, AliveRsp.class);
    }
  }
  
  /**
   * Category repeats ParentCategory field for field, numbers 1 to 11 with the same types, and adds
   * parent as field 12. ParentCategory has no parent field of its own, so the nesting stops after
   * one level.
   */
  public static final class Category
    extends MessageMicro<Category>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField cat_short_name = PBField.initString("");
    public final PBUInt64Field category_id = PBField.initUInt64(0L);
    public final PBStringField category_name = PBField.initString("");
    public final PBUInt64Field create_time = PBField.initUInt64(0L);
    public final PBStringField extra_data = PBField.initString("");
    public final PBUInt64Field id = PBField.initUInt64(0L);
    public final PBUInt64Field parent_id = PBField.initUInt64(0L);
    /**
     * parent is not final, unlike the PB field objects, so it can be reassigned to another
     * ParentCategory. Each new Category builds its own ParentCategory through this initializer, so
     * it is never null on a fresh instance.
     */
    public ParentCategory parent = new ParentCategory();
    public final PBUInt64Field sequence = PBField.initUInt64(0L);
    public final PBUInt64Field status = PBField.initUInt64(0L);
    public final PBUInt64Field type = PBField.initUInt64(0L);
    /**
     * update_time is a string here while create_time is an unsigned 64-bit number, so the two time
     * fields cannot be compared without converting one of them.
     */
    public final PBStringField update_time = PBField.initString("");
    
    static
    {
      int[] arrayOfInt = new int[12];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 48;
      arrayOfInt[6] = 58;
      arrayOfInt[7] = 64;
      arrayOfInt[8] = 72;
      arrayOfInt[9] = 82;
      arrayOfInt[10] = 90;
      // 98 = 12×8+2: parent, a nested message, uses the length-delimited wire type, the same wire
      // type as the string fields.
      arrayOfInt[11] = 98;
      String[] arrayOfString = new String[12];
      arrayOfString[0] = "id";
      arrayOfString[1] = "category_name";
      arrayOfString[2] = "category_id";
      arrayOfString[3] = "parent_id";
      arrayOfString[4] = "type";
      arrayOfString[5] = "sequence";
      arrayOfString[6] = "extra_data";
      arrayOfString[7] = "status";
      arrayOfString[8] = "create_time";
      arrayOfString[9] = "update_time";
      arrayOfString[10] = "cat_short_name";
      arrayOfString[11] = "parent";
      Object[] arrayOfObject = new Object[12];
      arrayOfObject[0] = Long.valueOf(0L);
      arrayOfObject[1] = "";
      arrayOfObject[2] = Long.valueOf(0L);
      arrayOfObject[3] = Long.valueOf(0L);
      arrayOfObject[4] = Long.valueOf(0L);
      arrayOfObject[5] = Long.valueOf(0L);
      arrayOfObject[6] = "";
      arrayOfObject[7] = Long.valueOf(0L);
      arrayOfObject[8] = Long.valueOf(0L);
      arrayOfObject[9] = "";
      arrayOfObject[10] = "";
      // A nested message's default entry is null; the object itself comes from the field
      // initializer, not from this array.
      arrayOfObject[11] = null;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, Category.class);
    }
  }
  
  /**
   * ChapterInfo's sub_info list holds SubCourseInfo, and each SubCourseInfo holds a TaskInfo list,
   * so one TermInfo.chapter_info entry can carry three levels of repeated messages.
   */
  public static final class ChapterInfo
    extends MessageMicro<ChapterInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field aid = PBField.initUInt32(0);
    public final PBUInt32Field ch_id = PBField.initUInt32(0);
    public final PBUInt32Field ch_no = PBField.initUInt32(0);
    public final PBUInt32Field cid = PBField.initUInt32(0);
    public final PBStringField introduce = PBField.initString("");
    public final PBStringField name = PBField.initString("");
    /**
     * sub_info receives the class SubCourseInfo rather than an instance. It is the only
     * message-typed field in ChapterInfo, written under tag 74 = 9×8+2.
     */
    public final PBRepeatMessageField<SubCourseInfo> sub_info = PBField.initRepeatMessage(SubCourseInfo.class);
    public final PBUInt32Field term_id = PBField.initUInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
    
    static
    {
      // Field numbers 1 to 9. Wire type 2 appears for name (50 = 6×8+2), introduce (66 = 8×8+2)
      // and sub_info (74); the six integer fields ch_id, ch_no, aid, cid, term_id and type use
      // wire type 0.
      int[] arrayOfInt = new int[9];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 50;
      arrayOfInt[6] = 56;
      arrayOfInt[7] = 66;
      arrayOfInt[8] = 74;
      String[] arrayOfString = new String[9];
      arrayOfString[0] = "ch_id";
      arrayOfString[1] = "ch_no";
      arrayOfString[2] = "aid";
      arrayOfString[3] = "cid";
      arrayOfString[4] = "term_id";
      arrayOfString[5] = "name";
      arrayOfString[6] = "type";
      arrayOfString[7] = "introduce";
      arrayOfString[8] = "sub_info";
      Object[] arrayOfObject = new Object[9];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = Integer.valueOf(0);
      arrayOfObject[3] = Integer.valueOf(0);
      arrayOfObject[4] = Integer.valueOf(0);
      arrayOfObject[5] = "";
      arrayOfObject[6] = Integer.valueOf(0);
      arrayOfObject[7] = "";
      arrayOfObject[8] = null;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, ChapterInfo.class);
    }
  }
  
  /**
   * Two unsigned 32-bit values under tags 8 and 16. It is carried only as ReqHeader.cli_info
   * (field 8), so it travels inside each of the six requests that hold a ReqHeader.
   */
  public static final class ClientInfo
    extends MessageMicro<ClientInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field cli_platform = PBField.initUInt32(0);
    public final PBUInt32Field cli_version = PBField.initUInt32(0);
    
    static
    {
      int[] arrayOfInt = new int[2];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      String[] arrayOfString = new String[2];
      arrayOfString[0] = "cli_platform";
      arrayOfString[1] = "cli_version";
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, ClientInfo.class);
    }
  }
  
  /**
   * Record of 28 numbered fields. The first eleven, uin through ruin, are all unsigned 64-bit
   * varints, so their tags step by 8 from 8 to 88; from field 12 onward strings and numbers mix.
   */
  public static final class CommentInfo
    extends MessageMicro<CommentInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * aid, cid and uin are all uint64 here, whereas AgencyInfo and CourseInfo declare aid and cid
     * as uint32. A value copied from here into those classes must fit in 32 bits.
     */
    public final PBUInt64Field aid = PBField.initUInt64(0L);
    public final PBUInt64Field agency_report_num = PBField.initUInt64(0L);
    public final PBUInt64Field agency_reply_time = PBField.initUInt64(0L);
    public final PBStringField agency_reply_value = PBField.initString("");
    public final PBUInt64Field c_del_flag = PBField.initUInt64(0L);
    public final PBUInt64Field cid = PBField.initUInt64(0L);
    public final PBUInt64Field comment_quality_score = PBField.initUInt64(0L);
    public final PBUInt64Field create_time = PBField.initUInt64(0L);
    public final PBUInt64Field final_score = PBField.initUInt64(0L);
    public final PBUInt64Field first_comment_progress = PBField.initUInt64(0L);
    public final PBUInt64Field first_comment_score = PBField.initUInt64(0L);
    public final PBUInt64Field first_comment_study_time = PBField.initUInt64(0L);
    public final PBUInt64Field first_comment_time = PBField.initUInt64(0L);
    public final PBStringField first_comment_value = PBField.initString("");
    public final PBStringField high_quality_account = PBField.initString("");
    public final PBUInt64Field high_quality_comment = PBField.initUInt64(0L);
    public final PBStringField hide_account = PBField.initString("");
    public final PBStringField hide_reason = PBField.initString("");
    public final PBUInt64Field ruin = PBField.initUInt64(0L);
    public final PBStringField report_reason = PBField.initString("");
    public final PBUInt64Field second_comment_progress = PBField.initUInt64(0L);
    public final PBUInt64Field second_comment_score = PBField.initUInt64(0L);
    public final PBUInt64Field second_comment_study_time = PBField.initUInt64(0L);
    public final PBUInt64Field second_comment_time = PBField.initUInt64(0L);
    public final PBStringField second_comment_value = PBField.initString("");
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBUInt64Field update_time = PBField.initUInt64(0L);
    public final PBUInt64Field user_report_num = PBField.initUInt64(0L);
    
    static
    {
      int[] arrayOfInt = new int[28];
      // Tags 8 through 88 are fields 1 to 11 with wire type 0. 98 = 12×8+2, 106 and 114 are the
      // three strings first_comment_value, second_comment_value and agency_reply_value.
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 48;
      arrayOfInt[6] = 56;
      arrayOfInt[7] = 64;
      arrayOfInt[8] = 72;
      arrayOfInt[9] = 80;
      arrayOfInt[10] = 88;
      arrayOfInt[11] = 98;
      arrayOfInt[12] = 106;
      arrayOfInt[13] = 114;
      arrayOfInt[14] = 120;
      arrayOfInt[15] = 128;
      arrayOfInt[16] = 136;
      arrayOfInt[17] = 144;
      arrayOfInt[18] = 152;
      arrayOfInt[19] = 160;
      arrayOfInt[20] = 168;
      arrayOfInt[21] = 176;
      // 186 = 23×8+2 begins four strings, fields 23 to 26: report_reason, hide_account,
      // hide_reason and high_quality_account. 216 and 224 then return to varints for the two
      // study_time fields.
      arrayOfInt[22] = 186;
      arrayOfInt[23] = 194;
      arrayOfInt[24] = 202;
      arrayOfInt[25] = 210;
      arrayOfInt[26] = 216;
      arrayOfInt[27] = 224;
      String[] arrayOfString = new String[28];
      arrayOfString[0] = "uin";
      arrayOfString[1] = "cid";
      arrayOfString[2] = "aid";
      arrayOfString[3] = "first_comment_score";
      arrayOfString[4] = "second_comment_score";
      arrayOfString[5] = "first_comment_progress";
      arrayOfString[6] = "second_comment_progress";
      arrayOfString[7] = "first_comment_time";
      arrayOfString[8] = "second_comment_time";
      arrayOfString[9] = "agency_reply_time";
      arrayOfString[10] = "ruin";
      arrayOfString[11] = "first_comment_value";
      arrayOfString[12] = "second_comment_value";
      arrayOfString[13] = "agency_reply_value";
      arrayOfString[14] = "create_time";
      arrayOfString[15] = "update_time";
      arrayOfString[16] = "c_del_flag";
      arrayOfString[17] = "final_score";
      arrayOfString[18] = "comment_quality_score";
      arrayOfString[19] = "user_report_num";
      arrayOfString[20] = "agency_report_num";
      arrayOfString[21] = "high_quality_comment";
      arrayOfString[22] = "report_reason";
      arrayOfString[23] = "hide_account";
      arrayOfString[24] = "hide_reason";
      arrayOfString[25] = "high_quality_account";
      arrayOfString[26] = "first_comment_study_time";
      arrayOfString[27] = "second_comment_study_time";
      Object[] arrayOfObject = new Object[28];
      // Every numeric field in CommentInfo is uint64, so every numeric default here is Long 0. A
      // uint32 field added later would take Integer 0 instead, as in the other classes.
      arrayOfObject[0] = Long.valueOf(0L);
      arrayOfObject[1] = Long.valueOf(0L);
      arrayOfObject[2] = Long.valueOf(0L);
      arrayOfObject[3] = Long.valueOf(0L);
      arrayOfObject[4] = Long.valueOf(0L);
      arrayOfObject[5] = Long.valueOf(0L);
      arrayOfObject[6] = Long.valueOf(0L);
      arrayOfObject[7] = Long.valueOf(0L);
      arrayOfObject[8] = Long.valueOf(0L);
      arrayOfObject[9] = Long.valueOf(0L);
      arrayOfObject[10] = Long.valueOf(0L);
      arrayOfObject[11] = "";
      arrayOfObject[12] = "";
      arrayOfObject[13] = "";
      arrayOfObject[14] = Long.valueOf(0L);
      arrayOfObject[15] = Long.valueOf(0L);
      arrayOfObject[16] = Long.valueOf(0L);
      arrayOfObject[17] = Long.valueOf(0L);
      arrayOfObject[18] = Long.valueOf(0L);
      arrayOfObject[19] = Long.valueOf(0L);
      arrayOfObject[20] = Long.valueOf(0L);
      arrayOfObject[21] = Long.valueOf(0L);
      arrayOfObject[22] = "";
      arrayOfObject[23] = "";
      arrayOfObject[24] = "";
      arrayOfObject[25] = "";
      arrayOfObject[26] = Long.valueOf(0L);
      arrayOfObject[27] = Long.valueOf(0L);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, CommentInfo.class);
    }
  }
  
  /**
   * The three strings field, op and val make one filter clause; getInfoByConditionReq sends a
   * repeated list of them as where. They are carried as text, and nothing here checks op against a
   * fixed set of values.
   */
  public static final class Condition
    extends MessageMicro<Condition>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField field = PBField.initString("");
    public final PBStringField op = PBField.initString("");
    public final PBStringField val = PBField.initString("");
    
    static
    {
      int[] arrayOfInt = new int[3];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 26;
      String[] arrayOfString = new String[3];
      arrayOfString[0] = "field";
      arrayOfString[1] = "op";
      arrayOfString[2] = "val";
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = "";
      arrayOfObject[1] = "";
      arrayOfObject[2] = "";
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, Condition.class);
    }
  }
  
  /**
   * Record of 24 fields. id, uid, agency and del_flag are unsigned 64-bit and the other eight
   * numbers are signed 64-bit; create_time and update_time are strings, unlike the numeric times
   * in CommentInfo.
   */
  public static final class ContentAuthor
    extends MessageMicro<ContentAuthor>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt64Field agency = PBField.initUInt64(0L);
    public final PBStringField agency_name = PBField.initString("");
    public final PBInt64Field agency_last_month_bill = PBField.initInt64(0L);
    public final PBInt64Field author_role = PBField.initInt64(0L);
    public final PBStringField author_name = PBField.initString("");
    public final PBInt64Field author_type = PBField.initInt64(0L);
    public final PBInt64Field acct_type = PBField.initInt64(0L);
    /**
     * create_time here is a PBStringField, so its default at index 5 of the array below is ""
     * rather than a number.
     */
    public final PBStringField create_time = PBField.initString("");
    public final PBUInt64Field del_flag = PBField.initUInt64(0L);
    public final PBStringField influence = PBField.initString("");
    public final PBInt64Field industry1 = PBField.initInt64(0L);
    public final PBUInt64Field id = PBField.initUInt64(0L);
    public final PBStringField introduce = PBField.initString("");
    public final PBInt64Field label = PBField.initInt64(0L);
    public final PBStringField link = PBField.initString("");
    public final PBStringField operator = PBField.initString("");
    public final PBStringField phone = PBField.initString("");
    public final PBStringField pic_url = PBField.initString("");
    public final PBStringField remarks = PBField.initString("");
    public final PBInt64Field source = PBField.initInt64(0L);
    public final PBInt64Field state = PBField.initInt64(0L);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBStringField update_time = PBField.initString("");
    public final PBStringField wx_appid = PBField.initString("");
    
    static
    {
      int[] arrayOfInt = new int[24];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 50;
      arrayOfInt[6] = 58;
      arrayOfInt[7] = 66;
      arrayOfInt[8] = 74;
      arrayOfInt[9] = 82;
      arrayOfInt[10] = 90;
      arrayOfInt[11] = 98;
      arrayOfInt[12] = 106;
      arrayOfInt[13] = 112;
      arrayOfInt[14] = 120;
      // 130 = 16×8+2: phone is field 16. From here on every tag is at least 128 and takes two
      // varint bytes, while field 15 (uid, tag 120) still fits in one.
      arrayOfInt[15] = 130;
      arrayOfInt[16] = 136;
      arrayOfInt[17] = 144;
      arrayOfInt[18] = 152;
      arrayOfInt[19] = 162;
      arrayOfInt[20] = 168;
      arrayOfInt[21] = 178;
      arrayOfInt[22] = 184;
      arrayOfInt[23] = 192;
      String[] arrayOfString = new String[24];
      arrayOfString[0] = "id";
      arrayOfString[1] = "author_name";
      arrayOfString[2] = "industry1";
      arrayOfString[3] = "source";
      arrayOfString[4] = "state";
      arrayOfString[5] = "create_time";
      arrayOfString[6] = "operator";
      arrayOfString[7] = "update_time";
      arrayOfString[8] = "remarks";
      arrayOfString[9] = "wx_appid";
      arrayOfString[10] = "introduce";
      arrayOfString[11] = "influence";
      arrayOfString[12] = "pic_url";
      arrayOfString[13] = "author_type";
      arrayOfString[14] = "uid";
      arrayOfString[15] = "phone";
      arrayOfString[16] = "label";
      arrayOfString[17] = "acct_type";
      arrayOfString[18] = "author_role";
      arrayOfString[19] = "link";
      arrayOfString[20] = "agency";
      arrayOfString[21] = "agency_name";
      arrayOfString[22] = "agency_last_month_bill";
      arrayOfString[23] = "del_flag";
      Object[] arrayOfObject = new Object[24];
      // Long 0 serves as the default for both the signed and the unsigned 64-bit fields, and ""
      // for each string, so the default array does not reveal which numbers are signed.
      arrayOfObject[0] = Long.valueOf(0L);
      arrayOfObject[1] = "";
      arrayOfObject[2] = Long.valueOf(0L);
      arrayOfObject[3] = Long.valueOf(0L);
      arrayOfObject[4] = Long.valueOf(0L);
      arrayOfObject[5] = "";
      arrayOfObject[6] = "";
      arrayOfObject[7] = "";
      arrayOfObject[8] = "";
      arrayOfObject[9] = "";
      arrayOfObject[10] = "";
      arrayOfObject[11] = "";
      arrayOfObject[12] = "";
      arrayOfObject[13] = Long.valueOf(0L);
      arrayOfObject[14] = Long.valueOf(0L);
      arrayOfObject[15] = "";
      arrayOfObject[16] = Long.valueOf(0L);
      arrayOfObject[17] = Long.valueOf(0L);
      arrayOfObject[18] = Long.valueOf(0L);
      arrayOfObject[19] = "";
      arrayOfObject[20] = Long.valueOf(0L);
      arrayOfObject[21] = "";
      arrayOfObject[22] = Long.valueOf(0L);
      arrayOfObject[23] = Long.valueOf(0L);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, ContentAuthor.class);
    }
  }
  
  /**
   * Coupon record of 16 fields. coupon_id is field 1 though declared third in Java, and
   * coupon_rule, declared second, is field 16, the last. Four responses carry lists of it:
   * GetAgencyCouponsRsp, GetRecommendCouponsRsp, GetReservedCouponsRsp and
   * GetShoppingBagCouponsRsp.
   */
  public static final class Coupon
    extends MessageMicro<Coupon>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField coupon_desc = PBField.initString("");
    /**
     * coupon_rule is built with new, so the field is non-null on a newly constructed Coupon;
     * whether a rule was actually supplied has to be judged from its contents rather than from a
     * null check.
     */
    public CouponRule coupon_rule = new CouponRule();
    public final PBStringField coupon_id = PBField.initString("");
    public final PBInt32Field recv_cnt = PBField.initInt32(0);
    public final PBStringField jump_url = PBField.initString("");
    /**
     * status, total_cnt, recv_cnt and use_cnt are signed 32-bit fields 10, 7, 8 and 9. Nothing in
     * this class checks that recv_cnt or use_cnt stays at or below total_cnt.
     */
    public final PBInt32Field status = PBField.initInt32(0);
    public final PBInt32Field total_cnt = PBField.initInt32(0);
    public final PBInt32Field use_cnt = PBField.initInt32(0);
    public final PBStringField use_condition_desc = PBField.initString("");
    public final PBStringField use_rule_desc = PBField.initString("");
    public final PBInt32Field valid_type = PBField.initInt32(0);
    /**
     * The validity window uses three signed 64-bit fields, valid_begin_time, valid_end_time and
     * valid_period (fields 4 to 6), next to the int32 valid_type at field 3. This class does not
     * choose between them.
     */
    public final PBInt64Field valid_begin_time = PBField.initInt64(0L);
    public final PBInt64Field valid_end_time = PBField.initInt64(0L);
    public final PBInt64Field valid_period = PBField.initInt64(0L);
    public final PBStringField main_page = PBField.initString("");
    public final PBStringField display_shopping_bag = PBField.initString("");
    
    static
    {
      int[] arrayOfInt = new int[16];
      // 10 = 1×8+2 makes the first tag a string (coupon_id). 24 to 80 are the eight numeric fields
      // 3 to 10, then 90 to 122 are the five strings, fields 11 to 15, and 130 = 16×8+2 is the
      // nested rule.
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 48;
      arrayOfInt[6] = 56;
      arrayOfInt[7] = 64;
      arrayOfInt[8] = 72;
      arrayOfInt[9] = 80;
      arrayOfInt[10] = 90;
      arrayOfInt[11] = 98;
      arrayOfInt[12] = 106;
      arrayOfInt[13] = 114;
      arrayOfInt[14] = 122;
      arrayOfInt[15] = 130;
      String[] arrayOfString = new String[16];
      arrayOfString[0] = "coupon_id";
      arrayOfString[1] = "coupon_desc";
      arrayOfString[2] = "valid_type";
      arrayOfString[3] = "valid_begin_time";
      arrayOfString[4] = "valid_end_time";
      arrayOfString[5] = "valid_period";
      arrayOfString[6] = "total_cnt";
      arrayOfString[7] = "recv_cnt";
      arrayOfString[8] = "use_cnt";
      arrayOfString[9] = "status";
      arrayOfString[10] = "jump_url";
      arrayOfString[11] = "use_condition_desc";
      arrayOfString[12] = "use_rule_desc";
      arrayOfString[13] = "main_page";
      arrayOfString[14] = "display_shopping_bag";
      arrayOfString[15] = "coupon_rule";
      Object[] arrayOfObject = new Object[16];
      arrayOfObject[0] = "";
      arrayOfObject[1] = "";
      arrayOfObject[2] = Integer.valueOf(0);
      arrayOfObject[3] = Long.valueOf(0L);
      arrayOfObject[4] = Long.valueOf(0L);
      arrayOfObject[5] = Long.valueOf(0L);
      arrayOfObject[6] = Integer.valueOf(0);
      arrayOfObject[7] = Integer.valueOf(0);
      arrayOfObject[8] = Integer.valueOf(0);
      arrayOfObject[9] = Integer.valueOf(0);
      arrayOfObject[10] = "";
      arrayOfObject[11] = "";
      arrayOfObject[12] = "";
      arrayOfObject[13] = "";
      arrayOfObject[14] = "";
      arrayOfObject[15] = null;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, Coupon.class);
    }
  }
  
  /**
   * Twelve unsigned 32-bit numbers plus use_rule_list. No field is numbered 6, so the tags jump
   * from 40 (recv_rule, field 5) to 56 (repeated_recv, field 7).
   */
  public static final class CouponRule
    extends MessageMicro<CouponRule>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field agency_cost = PBField.initUInt32(0);
    public final PBUInt32Field bind_phone = PBField.initUInt32(0);
    public final PBUInt32Field condition = PBField.initUInt32(0);
    public final PBUInt32Field discount = PBField.initUInt32(0);
    public final PBUInt32Field is_overlay = PBField.initUInt32(0);
    public final PBUInt32Field plat_cost = PBField.initUInt32(0);
    public final PBUInt32Field price = PBField.initUInt32(0);
    public final PBUInt32Field recv_rule = PBField.initUInt32(0);
    public final PBUInt32Field recv_uplimit = PBField.initUInt32(0);
    public final PBUInt32Field repeated_recv = PBField.initUInt32(0);
    public final PBUInt32Field type_rule = PBField.initUInt32(0);
    public final PBUInt32Field use_rule = PBField.initUInt32(0);
    /**
     * use_rule_list is a repeated ProductInfo. Each ProductInfo holds a ProductID and three
     * attribute strings; it is the only place ProductInfo is used.
     */
    public final PBRepeatMessageField<ProductInfo> use_rule_list = PBField.initRepeatMessage(ProductInfo.class);
    
    static
    {
      int[] arrayOfInt = new int[13];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      // 56 = 7×8+0 makes repeated_recv field 7. No tag 48 is listed, so a field 6 arriving on the
      // wire has no named field in this class.
      arrayOfInt[5] = 56;
      arrayOfInt[6] = 64;
      arrayOfInt[7] = 72;
      arrayOfInt[8] = 82;
      arrayOfInt[9] = 88;
      arrayOfInt[10] = 96;
      arrayOfInt[11] = 104;
      arrayOfInt[12] = 112;
      String[] arrayOfString = new String[13];
      arrayOfString[0] = "type_rule";
      arrayOfString[1] = "price";
      arrayOfString[2] = "discount";
      arrayOfString[3] = "condition";
      arrayOfString[4] = "recv_rule";
      arrayOfString[5] = "repeated_recv";
      arrayOfString[6] = "bind_phone";
      arrayOfString[7] = "use_rule";
      arrayOfString[8] = "use_rule_list";
      arrayOfString[9] = "is_overlay";
      arrayOfString[10] = "recv_uplimit";
      arrayOfString[11] = "plat_cost";
      arrayOfString[12] = "agency_cost";
      Object[] arrayOfObject = new Object[13];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = Integer.valueOf(0);
      arrayOfObject[3] = Integer.valueOf(0);
      arrayOfObject[4] = Integer.valueOf(0);
      arrayOfObject[5] = Integer.valueOf(0);
      arrayOfObject[6] = Integer.valueOf(0);
      arrayOfObject[7] = Integer.valueOf(0);
      // Index 8 is use_rule_list, whose default is null as for every message-typed entry, even
      // though the field is repeated.
      arrayOfObject[8] = null;
      arrayOfObject[9] = Integer.valueOf(0);
      arrayOfObject[10] = Integer.valueOf(0);
      arrayOfObject[11] = Integer.valueOf(0);
      arrayOfObject[12] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, CouponRule.class);
    }
  }
  
  /**
   * Record of 13 fields with a cw_ prefix. cw_fid, cw_title and cw_mtime are strings and the other
   * ten are unsigned 64-bit, so cw_mtime is text while cw_ctime and cw_uptime are numbers.
   */
  public static final class Courseware
    extends MessageMicro<Courseware>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt64Field cw_aid = PBField.initUInt64(0L);
    public final PBUInt64Field cw_did = PBField.initUInt64(0L);
    public final PBUInt64Field cw_ctime = PBField.initUInt64(0L);
    public final PBUInt64Field cw_del_flag = PBField.initUInt64(0L);
    public final PBStringField cw_fid = PBField.initString("");
    public final PBUInt64Field cw_fsize = PBField.initUInt64(0L);
    public final PBUInt64Field cw_id = PBField.initUInt64(0L);
    public final PBStringField cw_mtime = PBField.initString("");
    public final PBUInt64Field cw_status = PBField.initUInt64(0L);
    public final PBUInt64Field cw_step = PBField.initUInt64(0L);
    public final PBStringField cw_title = PBField.initString("");
    public final PBUInt64Field cw_uploader = PBField.initUInt64(0L);
    public final PBUInt64Field cw_uptime = PBField.initUInt64(0L);
    
    static
    {
      int[] arrayOfInt = new int[13];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      // The three strings stand out among the varint tags: 34 = 4×8+2 for cw_fid, 50 = 6×8+2 for
      // cw_title and 82 = 10×8+2 for cw_mtime.
      arrayOfInt[3] = 34;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 50;
      arrayOfInt[6] = 56;
      arrayOfInt[7] = 64;
      arrayOfInt[8] = 72;
      arrayOfInt[9] = 82;
      arrayOfInt[10] = 88;
      arrayOfInt[11] = 96;
      arrayOfInt[12] = 104;
      String[] arrayOfString = new String[13];
      arrayOfString[0] = "cw_id";
      arrayOfString[1] = "cw_did";
      arrayOfString[2] = "cw_aid";
      arrayOfString[3] = "cw_fid";
      arrayOfString[4] = "cw_fsize";
      arrayOfString[5] = "cw_title";
      arrayOfString[6] = "cw_step";
      arrayOfString[7] = "cw_status";
      arrayOfString[8] = "cw_ctime";
      arrayOfString[9] = "cw_mtime";
      arrayOfString[10] = "cw_uptime";
      arrayOfString[11] = "cw_uploader";
      arrayOfString[12] = "cw_del_flag";
      Object[] arrayOfObject = new Object[13];
      arrayOfObject[0] = Long.valueOf(0L);
      arrayOfObject[1] = Long.valueOf(0L);
      arrayOfObject[2] = Long.valueOf(0L);
      arrayOfObject[3] = "";
      arrayOfObject[4] = Long.valueOf(0L);
      arrayOfObject[5] = "";
      arrayOfObject[6] = Long.valueOf(0L);
      arrayOfObject[7] = Long.valueOf(0L);
      arrayOfObject[8] = Long.valueOf(0L);
      arrayOfObject[9] = "";
      arrayOfObject[10] = Long.valueOf(0L);
      arrayOfObject[11] = Long.valueOf(0L);
      arrayOfObject[12] = Long.valueOf(0L);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, Courseware.class);
    }
  }
  
  /**
   * Label record of eleven fields. name and updatetime are strings and the other nine are unsigned
   * 64-bit; order is field 7 under tag 56 = 7×8+0.
   */
  public static final class CourseCategoryLabel
    extends MessageMicro<CourseCategoryLabel>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt64Field aid = PBField.initUInt64(0L);
    public final PBUInt64Field category_type = PBField.initUInt64(0L);
    public final PBUInt64Field id = PBField.initUInt64(0L);
    public final PBUInt64Field industry1 = PBField.initUInt64(0L);
    public final PBUInt64Field industry2 = PBField.initUInt64(0L);
    public final PBUInt64Field industry3 = PBField.initUInt64(0L);
    public final PBUInt64Field order = PBField.initUInt64(0L);
    public final PBStringField name = PBField.initString("");
    public final PBUInt64Field state = PBField.initUInt64(0L);
    public final PBUInt64Field type = PBField.initUInt64(0L);
    public final PBStringField updatetime = PBField.initString("");
    
    static
    {
      int[] arrayOfInt = new int[11];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 50;
      arrayOfInt[6] = 56;
      arrayOfInt[7] = 64;
      arrayOfInt[8] = 72;
      arrayOfInt[9] = 80;
      arrayOfInt[10] = 88;
      String[] arrayOfString = new String[11];
      arrayOfString[0] = "id";
      arrayOfString[1] = "name";
      arrayOfString[2] = "industry1";
      arrayOfString[3] = "industry2";
      arrayOfString[4] = "industry3";
      arrayOfString[5] = "updatetime";
      arrayOfString[6] = "order";
      arrayOfString[7] = "state";
      arrayOfString[8] = "type";
      arrayOfString[9] = "aid";
      arrayOfString[10] = "category_type";
      Object[] arrayOfObject = new Object[11];
      arrayOfObject[0] = Long.valueOf(0L);
      arrayOfObject[1] = "";
      arrayOfObject[2] = Long.valueOf(0L);
      arrayOfObject[3] = Long.valueOf(0L);
      arrayOfObject[4] = Long.valueOf(0L);
      arrayOfObject[5] = "";
      arrayOfObject[6] = Long.valueOf(0L);
      arrayOfObject[7] = Long.valueOf(0L);
      arrayOfObject[8] = Long.valueOf(0L);
      arrayOfObject[9] = Long.valueOf(0L);
      arrayOfObject[10] = Long.valueOf(0L);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, CourseCategoryLabel.class);
    }
  }
  
  /**
   * The largest record here, 64 fields numbered 1 to 64 without gaps. It builds one AgencyInfo
   * with new and holds TermInfo, GroupInfo and QQInfo only in repeated fields set up from a class
   * object. TermInfo holds a CourseInfo singly, so the CourseInfo–TermInfo link runs through a
   * repeated field, and constructing one does not construct the other back without end.
   */
  public static final class CourseInfo
    extends MessageMicro<CourseInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * activity_label, category_label and platform_label are repeated unsigned 32-bit fields 36, 34
     * and 35, under tags 288, 272 and 280. Each tag has wire type 0, the unpacked form, where
     * every element carries its own tag.
     */
    public final PBRepeatField<Integer> activity_label = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    public final PBRepeatField<Integer> category_label = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    public final PBUInt32Field cid = PBField.initUInt32(0);
    public final PBUInt32Field course_bit_flag = PBField.initUInt32(0);
    public final PBUInt64Field course_kinds = PBField.initUInt64(0L);
    /**
     * related_course is a repeated unsigned 64-bit field, number 55, tag 440 = 55×8+0. Its element
     * type is Long, while the uint32 lists around it use Integer.
     */
    public final PBRepeatField<Long> related_course = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    public final PBUInt32Field ios_price = PBField.initUInt32(0);
    public final PBUInt32Field level_label = PBField.initUInt32(0);
    public final PBUInt32Field payid = PBField.initUInt32(0);
    public final PBStringField pinyin = PBField.initString("");
    public final PBRepeatField<Integer> platform_label = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    public final PBUInt32Field recordtime = PBField.initUInt32(0);
    /**
     * term_list (field 45) and terms (field 38) are two separate repeated TermInfo fields. Filling
     * one leaves the other empty, so a reader has to look at the one the sender fills.
     */
    public final PBRepeatMessageField<TermInfo> term_list = PBField.initRepeatMessage(TermInfo.class);
    public final PBUInt64Field vip = PBField.initUInt64(0L);
    public final PBUInt32Field aid = PBField.initUInt32(0);
    /**
     * agency is built with new on every CourseInfo, and AgencyInfo declares 34 field objects, so
     * each CourseInfo construction also allocates a full AgencyInfo.
     */
    public AgencyInfo agency = new AgencyInfo();
    public final PBStringField name = PBField.initString("");
    public final PBStringField cover_url = PBField.initString("");
    public final PBStringField summary = PBField.initString("");
    public final PBUInt32Field showid = PBField.initUInt32(0);
    public final PBUInt32Field industry1 = PBField.initUInt32(0);
    public final PBUInt32Field industry2 = PBField.initUInt32(0);
    public final PBUInt32Field industry3 = PBField.initUInt32(0);
    public final PBUInt32Field status = PBField.initUInt32(0);
    public final PBUInt32Field black_flag = PBField.initUInt32(0);
    public final PBUInt32Field term_id = PBField.initUInt32(0);
    public final PBUInt32Field term_num = PBField.initUInt32(0);
    public final PBUInt32Field lesson = PBField.initUInt32(0);
    public final PBUInt32Field price = PBField.initUInt32(0);
    public final PBUInt32Field passcard = PBField.initUInt32(0);
    public final PBUInt32Field passcard_price = PBField.initUInt32(0);
    public final PBUInt32Field apply_num = PBField.initUInt32(0);
    public final PBUInt32Field store_num = PBField.initUInt32(0);
    public final PBUInt32Field see_num = PBField.initUInt32(0);
    public final PBUInt32Field expr_flag = PBField.initUInt32(0);
    public final PBUInt32Field expr_range = PBField.initUInt32(0);
    public final PBUInt32Field expr_num = PBField.initUInt32(0);
    public final PBUInt32Field score = PBField.initUInt32(0);
    /**
     * sg_list and cg_list are both repeated GroupInfo, fields 30 and 31 under tags 242 and 250.
     * They share one element type, so only the field they sit in tells their entries apart.
     */
    public final PBRepeatMessageField<GroupInfo> sg_list = PBField.initRepeatMessage(GroupInfo.class);
    public final PBRepeatMessageField<GroupInfo> cg_list = PBField.initRepeatMessage(GroupInfo.class);
    public final PBRepeatMessageField<QQInfo> service_qq = PBField.initRepeatMessage(QQInfo.class);
    public final PBStringField details = PBField.initString("");
    public final PBRepeatMessageField<TermInfo> terms = PBField.initRepeatMessage(TermInfo.class);
    public final PBStringField goal = PBField.initString("");
    /**
     * service_tels is a repeated string, field 40, tag 322 = 40×8+2. map_list after it is a
     * repeated uint32, field 41, tag 328 = 41×8+0.
     */
    public final PBRepeatField<String> service_tels = PBField.initRepeat(PBStringField.__repeatHelper__);
    public final PBRepeatField<Integer> map_list = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    public final PBUInt32Field bgtime = PBField.initUInt32(0);
    public final PBUInt32Field endtime = PBField.initUInt32(0);
    public final PBStringField cover_url_color = PBField.initString("");
    public final PBUInt32Field passcard_num = PBField.initUInt32(0);
    public final PBUInt32Field train = PBField.initUInt32(0);
    public final PBUInt32Field refund_type = PBField.initUInt32(0);
    public final PBStringField sg_qq_conf = PBField.initString("");
    public final PBStringField sg_wx_conf = PBField.initString("");
    /**
     * hidden_flag, vip and course_kinds are the scalar uint64 fields of this class (numbers 53, 48
     * and 57), which is why they get Long 0 defaults among the Integer ones.
     */
    public final PBUInt64Field hidden_flag = PBField.initUInt64(0L);
    public final PBStringField qiwei_saler_list = PBField.initString("");
    public final PBStringField saler_list = PBField.initString("");
    public final PBStringField you_will_get = PBField.initString("");
    public final PBStringField tech_service = PBField.initString("");
    public final PBStringField free_data = PBField.initString("");
    public final PBStringField custom_content = PBField.initString("");
    public final PBStringField questions = PBField.initString("");
    public final PBStringField check_module = PBField.initString("");
    /**
     * te_list is the last field, number 64, tag 512 = 64×8+0, a repeated uint64 like
     * related_course.
     */
    public final PBRepeatField<Long> te_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    
    static
    {
      int[] arrayOfInt = new int[64];
      // Tags 8 and 16 are the uint32 cid and aid. 26 = 3×8+2 is the nested agency message, and 34
      // to 58 are the strings name, pinyin, cover_url and summary, fields 4 to 7.
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 26;
      arrayOfInt[3] = 34;
      arrayOfInt[4] = 42;
      arrayOfInt[5] = 50;
      arrayOfInt[6] = 58;
      arrayOfInt[7] = 64;
      arrayOfInt[8] = 72;
      arrayOfInt[9] = 80;
      arrayOfInt[10] = 88;
      arrayOfInt[11] = 96;
      arrayOfInt[12] = 104;
      arrayOfInt[13] = 112;
      arrayOfInt[14] = 120;
      arrayOfInt[15] = 128;
      arrayOfInt[16] = 136;
      arrayOfInt[17] = 144;
      arrayOfInt[18] = 152;
      arrayOfInt[19] = 160;
      arrayOfInt[20] = 168;
      arrayOfInt[21] = 176;
      arrayOfInt[22] = 184;
      arrayOfInt[23] = 192;
      arrayOfInt[24] = 200;
      arrayOfInt[25] = 208;
      arrayOfInt[26] = 216;
      arrayOfInt[27] = 224;
      arrayOfInt[28] = 232;
      // 242 = 30×8+2 begins three repeated message fields, sg_list, cg_list and service_qq. They
      // are followed by four varint label fields from 264 = 33×8+0 to 288 = 36×8+0.
      arrayOfInt[29] = 242;
      arrayOfInt[30] = 250;
      arrayOfInt[31] = 258;
      arrayOfInt[32] = 264;
      arrayOfInt[33] = 272;
      arrayOfInt[34] = 280;
      arrayOfInt[35] = 288;
      // Fields 37 to 40 are details, terms, goal and service_tels, all length-delimited: 298, 306,
      // 314 and 322, each a multiple of 8 plus 2.
      arrayOfInt[36] = 298;
      arrayOfInt[37] = 306;
      arrayOfInt[38] = 314;
      arrayOfInt[39] = 322;
      arrayOfInt[40] = 328;
      arrayOfInt[41] = 336;
      arrayOfInt[42] = 344;
      arrayOfInt[43] = 354;
      arrayOfInt[44] = 362;
      arrayOfInt[45] = 368;
      arrayOfInt[46] = 376;
      arrayOfInt[47] = 384;
      arrayOfInt[48] = 392;
      arrayOfInt[49] = 400;
      arrayOfInt[50] = 410;
      arrayOfInt[51] = 418;
      arrayOfInt[52] = 424;
      arrayOfInt[53] = 434;
      arrayOfInt[54] = 440;
      arrayOfInt[55] = 450;
      arrayOfInt[56] = 456;
      arrayOfInt[57] = 466;
      arrayOfInt[58] = 474;
      arrayOfInt[59] = 482;
      arrayOfInt[60] = 490;
      arrayOfInt[61] = 498;
      arrayOfInt[62] = 506;
      // 512 is the largest tag here. Every tag below 16384 fits in two varint bytes, so no tag in
      // this class needs three.
      arrayOfInt[63] = 512;
      String[] arrayOfString = new String[64];
      arrayOfString[0] = "cid";
      arrayOfString[1] = "aid";
      arrayOfString[2] = "agency";
      arrayOfString[3] = "name";
      arrayOfString[4] = "pinyin";
      arrayOfString[5] = "cover_url";
      arrayOfString[6] = "summary";
      arrayOfString[7] = "showid";
      arrayOfString[8] = "payid";
      arrayOfString[9] = "industry1";
      arrayOfString[10] = "industry2";
      arrayOfString[11] = "industry3";
      arrayOfString[12] = "status";
      arrayOfString[13] = "black_flag";
      arrayOfString[14] = "term_id";
      arrayOfString[15] = "term_num";
      arrayOfString[16] = "lesson";
      arrayOfString[17] = "price";
      arrayOfString[18] = "ios_price";
      arrayOfString[19] = "passcard";
      arrayOfString[20] = "passcard_price";
      arrayOfString[21] = "apply_num";
      arrayOfString[22] = "store_num";
      arrayOfString[23] = "see_num";
      arrayOfString[24] = "expr_flag";
      arrayOfString[25] = "expr_range";
      arrayOfString[26] = "expr_num";
      arrayOfString[27] = "score";
      arrayOfString[28] = "recordtime";
      arrayOfString[29] = "sg_list";
      arrayOfString[30] = "cg_list";
      arrayOfString[31] = "service_qq";
      arrayOfString[32] = "level_label";
      arrayOfString[33] = "category_label";
      arrayOfString[34] = "platform_label";
      arrayOfString[35] = "activity_label";
      arrayOfString[36] = "details";
      arrayOfString[37] = "terms";
      arrayOfString[38] = "goal";
      arrayOfString[39] = "service_tels";
      arrayOfString[40] = "map_list";
      arrayOfString[41] = "bgtime";
      arrayOfString[42] = "endtime";
      arrayOfString[43] = "cover_url_color";
      arrayOfString[44] = "term_list";
      arrayOfString[45] = "passcard_num";
      arrayOfString[46] = "train";
      arrayOfString[47] = "vip";
      arrayOfString[48] = "refund_type";
      arrayOfString[49] = "course_bit_flag";
      arrayOfString[50] = "sg_qq_conf";
      arrayOfString[51] = "sg_wx_conf";
      arrayOfString[52] = "hidden_flag";
      arrayOfString[53] = "qiwei_saler_list";
      arrayOfString[54] = "related_course";
      arrayOfString[55] = "saler_list";
      arrayOfString[56] = "course_kinds";
      arrayOfString[57] = "you_will_get";
      arrayOfString[58] = "tech_service";
      arrayOfString[59] = "free_data";
      arrayOfString[60] = "custom_content";
      arrayOfString[61] = "questions";
      arrayOfString[62] = "check_module";
      arrayOfString[63] = "te_list";
      Object[] arrayOfObject = new Object[64];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = Integer.valueOf(0);
      // Index 2 is agency, a message, hence null. The other nulls, at indices 29, 30, 31, 37 and
      // 44, are the repeated message fields sg_list, cg_list, service_qq, terms and term_list.
      arrayOfObject[2] = null;
      arrayOfObject[3] = "";
      arrayOfObject[4] = "";
      arrayOfObject[5] = "";
      arrayOfObject[6] = "";
      arrayOfObject[7] = Integer.valueOf(0);
      arrayOfObject[8] = Integer.valueOf(0);
      arrayOfObject[9] = Integer.valueOf(0);
      arrayOfObject[10] = Integer.valueOf(0);
      arrayOfObject[11] = Integer.valueOf(0);
      arrayOfObject[12] = Integer.valueOf(0);
      arrayOfObject[13] = Integer.valueOf(0);
      arrayOfObject[14] = Integer.valueOf(0);
      arrayOfObject[15] = Integer.valueOf(0);
      arrayOfObject[16] = Integer.valueOf(0);
      arrayOfObject[17] = Integer.valueOf(0);
      arrayOfObject[18] = Integer.valueOf(0);
      arrayOfObject[19] = Integer.valueOf(0);
      arrayOfObject[20] = Integer.valueOf(0);
      arrayOfObject[21] = Integer.valueOf(0);
      arrayOfObject[22] = Integer.valueOf(0);
      arrayOfObject[23] = Integer.valueOf(0);
      arrayOfObject[24] = Integer.valueOf(0);
      arrayOfObject[25] = Integer.valueOf(0);
      arrayOfObject[26] = Integer.valueOf(0);
      arrayOfObject[27] = Integer.valueOf(0);
      arrayOfObject[28] = Integer.valueOf(0);
      arrayOfObject[29] = null;
      arrayOfObject[30] = null;
      arrayOfObject[31] = null;
      arrayOfObject[32] = Integer.valueOf(0);
      arrayOfObject[33] = Integer.valueOf(0);
      arrayOfObject[34] = Integer.valueOf(0);
      arrayOfObject[35] = Integer.valueOf(0);
      arrayOfObject[36] = "";
      arrayOfObject[37] = null;
      arrayOfObject[38] = "";
      arrayOfObject[39] = "";
      arrayOfObject[40] = Integer.valueOf(0);
      arrayOfObject[41] = Integer.valueOf(0);
      arrayOfObject[42] = Integer.valueOf(0);
      arrayOfObject[43] = "";
      arrayOfObject[44] = null;
      arrayOfObject[45] = Integer.valueOf(0);
      arrayOfObject[46] = Integer.valueOf(0);
      arrayOfObject[47] = Long.valueOf(0L);
      arrayOfObject[48] = Integer.valueOf(0);
      arrayOfObject[49] = Integer.valueOf(0);
      arrayOfObject[50] = "";
      arrayOfObject[51] = "";
      arrayOfObject[52] = Long.valueOf(0L);
      arrayOfObject[53] = "";
      // Index 54 (related_course) and index 63 (te_list) are repeated uint64, so their element
      // default is Long 0, like the scalar vip at index 47.
      arrayOfObject[54] = Long.valueOf(0L);
      arrayOfObject[55] = "";
      arrayOfObject[56] = Long.valueOf(0L);
      arrayOfObject[57] = "";
      arrayOfObject[58] = "";
      arrayOfObject[59] = "";
      arrayOfObject[60] = "";
      arrayOfObject[61] = "";
      arrayOfObject[62] = "";
      arrayOfObject[63] = Long.valueOf(0L);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, CourseInfo.class);
    }
  }
  
  /**
   * Three unsigned 64-bit numbers (term_id, opt_uid, uptime) and two strings. The field map is
   * built inline before the field declarations; being static, it runs at class initialization and
   * does not depend on the instance fields below. GetCourseMaterialRsp and SetCourseMaterialReq
   * carry it.
   */
  public static final class CourseMaterial
    extends MessageMicro<CourseMaterial>
  {
    /**
     * The inline arrays follow the same index rule as the static blocks: {8, 16, 24, 34, 42} pairs
     * with term_id, opt_uid, uptime, picture_url and content. 34 = 4×8+2 and 42 = 5×8+2 are the
     * two strings.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 42 }, new String[] { "term_id", "opt_uid", "uptime", "picture_url", "content" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), "", "" }, CourseMaterial.class);
    public final PBUInt64Field term_id = PBField.initUInt64(0L);
    public final PBUInt64Field opt_uid = PBField.initUInt64(0L);
    public final PBUInt64Field uptime = PBField.initUInt64(0L);
    public final PBStringField picture_url = PBField.initString("");
    public final PBStringField content = PBField.initString("");
  }
  
  /**
   * Three strings under tags 10, 18 and 26 (fields 1 to 3). The Java declarations are
   * alphabetical, so appjump_url, declared first, is field 3.
   */
  public static final class EventJump
    extends MessageMicro<EventJump>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField appjump_url = PBField.initString("");
    public final PBStringField jump_button = PBField.initString("");
    public final PBStringField webjump_url = PBField.initString("");
    
    static
    {
      int[] arrayOfInt = new int[3];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 26;
      String[] arrayOfString = new String[3];
      arrayOfString[0] = "jump_button";
      arrayOfString[1] = "webjump_url";
      arrayOfString[2] = "appjump_url";
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = "";
      arrayOfObject[1] = "";
      arrayOfObject[2] = "";
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, EventJump.class);
    }
  }
  
  /**
   * Seven fields. create_time and update_time are strings; cid, aid, certificate_type and del_flag
   * are unsigned 64-bit; supervision_config is a string at field 3 (26 = 3×8+2).
   */
  public static final class GdrssCourseConfig
    extends MessageMicro<GdrssCourseConfig>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt64Field aid = PBField.initUInt64(0L);
    public final PBUInt64Field certificate_type = PBField.initUInt64(0L);
    public final PBStringField create_time = PBField.initString("");
    public final PBUInt64Field cid = PBField.initUInt64(0L);
    public final PBUInt64Field del_flag = PBField.initUInt64(0L);
    public final PBStringField supervision_config = PBField.initString("");
    public final PBStringField update_time = PBField.initString("");
    
    static
    {
      int[] arrayOfInt = new int[7];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 26;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 42;
      arrayOfInt[5] = 50;
      arrayOfInt[6] = 56;
      String[] arrayOfString = new String[7];
      arrayOfString[0] = "cid";
      arrayOfString[1] = "aid";
      arrayOfString[2] = "supervision_config";
      arrayOfString[3] = "certificate_type";
      arrayOfString[4] = "create_time";
      arrayOfString[5] = "update_time";
      arrayOfString[6] = "del_flag";
      Object[] arrayOfObject = new Object[7];
      arrayOfObject[0] = Long.valueOf(0L);
      arrayOfObject[1] = Long.valueOf(0L);
      arrayOfObject[2] = "";
      arrayOfObject[3] = Long.valueOf(0L);
      arrayOfObject[4] = "";
      arrayOfObject[5] = "";
      arrayOfObject[6] = Long.valueOf(0L);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, GdrssCourseConfig.class);
    }
  }
  
  /**
   * Five signed 32-bit fields. Paging is sent as page_num and page_size (fields 4 and 5), and
   * nothing here limits their range, so zero or negative values go out exactly as set.
   */
  public static final class GetAgencyCouponsReq
    extends MessageMicro<GetAgencyCouponsReq>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBInt32Field aid = PBField.initInt32(0);
    public final PBInt32Field mode = PBField.initInt32(0);
    public final PBInt32Field page_num = PBField.initInt32(0);
    public final PBInt32Field page_size = PBField.initInt32(0);
    public final PBInt32Field type_rule = PBField.initInt32(0);
    
    static
    {
      int[] arrayOfInt = new int[5];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      String[] arrayOfString = new String[5];
      arrayOfString[0] = "aid";
      arrayOfString[1] = "mode";
      arrayOfString[2] = "type_rule";
      arrayOfString[3] = "page_num";
      arrayOfString[4] = "page_size";
      Object[] arrayOfObject = new Object[5];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = Integer.valueOf(0);
      arrayOfObject[3] = Integer.valueOf(0);
      arrayOfObject[4] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, GetAgencyCouponsReq.class);
    }
  }
  
  /**
   * The three paging counters are fields 1 to 3 and coupons is field 4 (34 = 4×8+2). The Java
   * declarations are alphabetical, so coupons comes first in the class but last in the map.
   */
  public static final class GetAgencyCouponsRsp
    extends MessageMicro<GetAgencyCouponsRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBRepeatMessageField<Coupon> coupons = PBField.initRepeatMessage(Coupon.class);
    public final PBInt32Field page_count = PBField.initInt32(0);
    public final PBInt32Field page_num = PBField.initInt32(0);
    /**
     * total_count, page_count and page_num are independent int32 fields. Nothing in this class
     * ties them together, so their agreement depends entirely on the values the sender fills in.
     */
    public final PBInt32Field total_count = PBField.initInt32(0);
    
    static
    {
      int[] arrayOfInt = new int[4];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 34;
      String[] arrayOfString = new String[4];
      arrayOfString[0] = "page_count";
      arrayOfString[1] = "total_count";
      arrayOfString[2] = "page_num";
      arrayOfString[3] = "coupons";
      Object[] arrayOfObject = new Object[4];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = Integer.valueOf(0);
      arrayOfObject[3] = null;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, GetAgencyCouponsRsp.class);
    }
  }
  
  /**
   * Carries a ReqHeader as field 1 (tag 10) and an unsigned 64-bit term_id as field 2.
   * PbLiveLastEvent.ReqHeader is the same nested class that other messages name without the
   * qualifier.
   */
  public static final class GetCourseMaterialReq
    extends MessageMicro<GetCourseMaterialReq>
  {
    /**
     * The inline map gives null for head_info and Long 0 for term_id, matching one message field
     * and one uint64 field.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "head_info", "term_id" }, new Object[] { null, Long.valueOf(0L) }, GetCourseMaterialReq.class);
    public PbLiveLastEvent.ReqHeader head_info = new PbLiveLastEvent.ReqHeader();
    public final PBUInt64Field term_id = PBField.initUInt64(0L);
  }
  
  /**
   * Pairs a RspHeader (field 1) with one CourseMaterial (field 2). Both are built with new, so
   * neither is null on a fresh instance.
   */
  public static final class GetCourseMaterialRsp
    extends MessageMicro<GetCourseMaterialRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "header", "course_material" }, new Object[] { null, null }, GetCourseMaterialRsp.class);
    public PbLiveLastEvent.RspHeader header = new PbLiveLastEvent.RspHeader();
    public PbLiveLastEvent.CourseMaterial course_material = new PbLiveLastEvent.CourseMaterial();
  }
  
  /**
   * Lookup request. select is a repeated string (field 1), from and where_key are single strings
   * (2 and 3), disable_cache is a uint32 (4) and header is the Header type (5), not ReqHeader.
   */
  public static final class getInfoByIdReq
    extends MessageMicro<getInfoByIdReq>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * disable_cache is a uint32 rather than a boolean, so any non-zero value can be sent; this
     * class gives no value a special meaning.
     */
    public final PBUInt32Field disable_cache = PBField.initUInt32(0);
    public final PBStringField from = PBField.initString("");
    public PbLiveLastEvent.Header header = new PbLiveLastEvent.Header();
    public final PBStringField where_key = PBField.initString("");
    /**
     * select is repeated, so each requested name is its own entry under tag 10; its default entry
     * "" is the element default.
     */
    public final PBRepeatField<String> select = PBField.initRepeat(PBStringField.__repeatHelper__);
    
    static
    {
      int[] arrayOfInt = new int[5];
      // 10 = 1×8+2 puts select first, though Java declares it last. header at 42 = 5×8+2 is the
      // final field.
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 26;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 42;
      String[] arrayOfString = new String[5];
      arrayOfString[0] = "select";
      arrayOfString[1] = "from";
      arrayOfString[2] = "where_key";
      arrayOfString[3] = "disable_cache";
      arrayOfString[4] = "header";
      Object[] arrayOfObject = new Object[5];
      arrayOfObject[0] = "";
      arrayOfObject[1] = "";
      arrayOfObject[2] = "";
      arrayOfObject[3] = Integer.valueOf(0);
      arrayOfObject[4] = null;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, getInfoByIdReq.class);
    }
  }
  
  /**
   * Response with nineteen single nested records. Each is created with new, so building one
   * instance builds all nineteen and, through their initializers, their own nested objects such as
   * the CourseInfo and AgencyInfo inside term and the ParentCategory inside category.
   */
  public static final class getInfoByIdRsp
    extends MessageMicro<getInfoByIdRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public PbLiveLastEvent.AgencyInfo agency = new PbLiveLastEvent.AgencyInfo();
    public PbLiveLastEvent.CommentInfo comment = new PbLiveLastEvent.CommentInfo();
    public PbLiveLastEvent.Category category = new PbLiveLastEvent.Category();
    public PbLiveLastEvent.CourseCategoryLabel course_category_label = new PbLiveLastEvent.CourseCategoryLabel();
    public PbLiveLastEvent.ContentAuthor content_author = new PbLiveLastEvent.ContentAuthor();
    public PbLiveLastEvent.Courseware courseware = new PbLiveLastEvent.Courseware();
    /**
     * course, term and agency overlap in type: a new instance holds four AgencyInfo objects
     * (agency, course.agency, term.agency and term.course.agency) and four TaskInfo objects (task
     * plus the three single task fields of term).
     */
    public PbLiveLastEvent.CourseInfo course = new PbLiveLastEvent.CourseInfo();
    public PbLiveLastEvent.GdrssCourseConfig gdrss_course_config = new PbLiveLastEvent.GdrssCourseConfig();
    /**
     * group is one GroupInfo here but a repeated list in getInfoByIdsRsp and
     * getInfoByConditionRsp, under the same field number 5.
     */
    public PbLiveLastEvent.GroupInfo group = new PbLiveLastEvent.GroupInfo();
    public PbLiveLastEvent.RoleRightInfo role = new PbLiveLastEvent.RoleRightInfo();
    public PbLiveLastEvent.SubCourseInfo subcourse = new PbLiveLastEvent.SubCourseInfo();
    public PbLiveLastEvent.TaskInfo task = new PbLiveLastEvent.TaskInfo();
    public PbLiveLastEvent.TeacherExperTask teacher_exper_task = new PbLiveLastEvent.TeacherExperTask();
    public PbLiveLastEvent.TeacherInfo teacher = new PbLiveLastEvent.TeacherInfo();
    public PbLiveLastEvent.TeacherRegisterInfo teacher_register_info = new PbLiveLastEvent.TeacherRegisterInfo();
    public PbLiveLastEvent.TeacherStatistics teacher_statistics = new PbLiveLastEvent.TeacherStatistics();
    public PbLiveLastEvent.TermInfo term = new PbLiveLastEvent.TermInfo();
    public PbLiveLastEvent.VideoInfo video = new PbLiveLastEvent.VideoInfo();
    public PbLiveLastEvent.VideoSetInfo video_set = new PbLiveLastEvent.VideoSetInfo();
    
    static
    {
      int[] arrayOfInt = new int[19];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 26;
      arrayOfInt[3] = 34;
      arrayOfInt[4] = 42;
      arrayOfInt[5] = 50;
      arrayOfInt[6] = 58;
      arrayOfInt[7] = 66;
      arrayOfInt[8] = 74;
      // Field numbers run 1 to 9 and then 20 to 29; 162 = 20×8+2 is role. Numbers 10 to 19 are not
      // assigned, so a tag in that range has no field in this class.
      arrayOfInt[9] = 162;
      arrayOfInt[10] = 170;
      arrayOfInt[11] = 178;
      arrayOfInt[12] = 186;
      arrayOfInt[13] = 194;
      arrayOfInt[14] = 202;
      arrayOfInt[15] = 210;
      arrayOfInt[16] = 218;
      arrayOfInt[17] = 226;
      arrayOfInt[18] = 234;
      String[] arrayOfString = new String[19];
      arrayOfString[0] = "agency";
      arrayOfString[1] = "course";
      arrayOfString[2] = "term";
      arrayOfString[3] = "teacher";
      arrayOfString[4] = "group";
      arrayOfString[5] = "video_set";
      arrayOfString[6] = "video";
      arrayOfString[7] = "subcourse";
      arrayOfString[8] = "task";
      arrayOfString[9] = "role";
      arrayOfString[10] = "comment";
      arrayOfString[11] = "teacher_register_info";
      arrayOfString[12] = "content_author";
      arrayOfString[13] = "gdrss_course_config";
      arrayOfString[14] = "teacher_statistics";
      arrayOfString[15] = "courseware";
      arrayOfString[16] = "teacher_exper_task";
      arrayOfString[17] = "category";
      arrayOfString[18] = "course_category_label";
      Object[] arrayOfObject = new Object[19];
      // All nineteen defaults are null because every field of this response is a nested message.
      arrayOfObject[0] = null;
      arrayOfObject[1] = null;
      arrayOfObject[2] = null;
      arrayOfObject[3] = null;
      arrayOfObject[4] = null;
      arrayOfObject[5] = null;
      arrayOfObject[6] = null;
      arrayOfObject[7] = null;
      arrayOfObject[8] = null;
      arrayOfObject[9] = null;
      arrayOfObject[10] = null;
      arrayOfObject[11] = null;
      arrayOfObject[12] = null;
      arrayOfObject[13] = null;
      arrayOfObject[14] = null;
      arrayOfObject[15] = null;
      arrayOfObject[16] = null;
      arrayOfObject[17] = null;
      arrayOfObject[18] = null;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, getInfoByIdRsp.class);
    }
  }
  
  public static final class getInfoByIdsReq
    extends MessageMicro<getInfoByIdsReq>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field disable_cache = PBField.initUInt32(0);
    public final PBStringField from = PBField.initString("");
    public PbLiveLastEvent.Header header = new PbLiveLastEvent.Header();
    public final PBRepeatField<String> select = PBField.initRepeat(PBStringField.__repeatHelper__);
    /**
     * Same layout as getInfoByIdReq except field 3: where_keys is a repeated string instead of the
     * single where_key, so several keys go out in one request, each as its own tag-26 entry.
     */
    public final PBRepeatField<String> where_keys = PBField.initRepeat(PBStringField.__repeatHelper__);
    
    static
    {
      int[] arrayOfInt = new int[5];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 26;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 42;
      String[] arrayOfString = new String[5];
      arrayOfString[0] = "select";
      arrayOfString[1] = "from";
      arrayOfString[2] = "where_keys";
      arrayOfString[3] = "disable_cache";
      arrayOfString[4] = "header";
      Object[] arrayOfObject = new Object[5];
      arrayOfObject[0] = "";
      arrayOfObject[1] = "";
      arrayOfObject[2] = "";
      arrayOfObject[3] = Integer.valueOf(0);
      arrayOfObject[4] = null;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, getInfoByIdsReq.class);
    }
  }
  
  /**
   * Same names and numbers as getInfoByIdRsp, 1 to 9 and 20 to 29, but every field is repeated, so
   * each kind of record can come back zero or more times under the same field number.
   */
  public static final class getInfoByIdsRsp
    extends MessageMicro<getInfoByIdsRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * The repeated message fields are set up from class objects, unlike getInfoByIdRsp where each
     * field is created with new, so a fresh instance starts with no nested records allocated by
     * its initializers.
     */
    public final PBRepeatMessageField<PbLiveLastEvent.AgencyInfo> agency = PBField.initRepeatMessage(PbLiveLastEvent.AgencyInfo.class);
    public final PBRepeatMessageField<PbLiveLastEvent.CommentInfo> comment = PBField.initRepeatMessage(PbLiveLastEvent.CommentInfo.class);
    public final PBRepeatMessageField<PbLiveLastEvent.Category> category = PBField.initRepeatMessage(PbLiveLastEvent.Category.class);
    public final PBRepeatMessageField<PbLiveLastEvent.CourseCategoryLabel> course_category_label = PBField.initRepeatMessage(PbLiveLastEvent.CourseCategoryLabel.class);
    public final PBRepeatMessageField<PbLiveLastEvent.ContentAuthor> content_author = PBField.initRepeatMessage(PbLiveLastEvent.ContentAuthor.class);
    public final PBRepeatMessageField<PbLiveLastEvent.Courseware> courseware = PBField.initRepeatMessage(PbLiveLastEvent.Courseware.class);
    public final PBRepeatMessageField<PbLiveLastEvent.CourseInfo> course = PBField.initRepeatMessage(PbLiveLastEvent.CourseInfo.class);
    public final PBRepeatMessageField<PbLiveLastEvent.GdrssCourseConfig> gdrss_course_config = PBField.initRepeatMessage(PbLiveLastEvent.GdrssCourseConfig.class);
    public final PBRepeatMessageField<PbLiveLastEvent.GroupInfo> group = PBField.initRepeatMessage(PbLiveLastEvent.GroupInfo.class);
    public final PBRepeatMessageField<PbLiveLastEvent.RoleRightInfo> role = PBField.initRepeatMessage(PbLiveLastEvent.RoleRightInfo.class);
    public final PBRepeatMessageField<PbLiveLastEvent.SubCourseInfo> subcourse = PBField.initRepeatMessage(PbLiveLastEvent.SubCourseInfo.class);
    public final PBRepeatMessageField<PbLiveLastEvent.TaskInfo> task = PBField.initRepeatMessage(PbLiveLastEvent.TaskInfo.class);
    public final PBRepeatMessageField<PbLiveLastEvent.TeacherExperTask> teacher_exper_task = PBField.initRepeatMessage(PbLiveLastEvent.TeacherExperTask.class);
    public final PBRepeatMessageField<PbLiveLastEvent.TeacherInfo> teacher = PBField.initRepeatMessage(PbLiveLastEvent.TeacherInfo.class);
    public final PBRepeatMessageField<PbLiveLastEvent.TeacherRegisterInfo> teacher_register_info = PBField.initRepeatMessage(PbLiveLastEvent.TeacherRegisterInfo.class);
    public final PBRepeatMessageField<PbLiveLastEvent.TeacherStatistics> teacher_statistics = PBField.initRepeatMessage(PbLiveLastEvent.TeacherStatistics.class);
    public final PBRepeatMessageField<PbLiveLastEvent.TermInfo> term = PBField.initRepeatMessage(PbLiveLastEvent.TermInfo.class);
    public final PBRepeatMessageField<PbLiveLastEvent.VideoInfo> video = PBField.initRepeatMessage(PbLiveLastEvent.VideoInfo.class);
    public final PBRepeatMessageField<PbLiveLastEvent.VideoSetInfo> video_set = PBField.initRepeatMessage(PbLiveLastEvent.VideoSetInfo.class);
    
    static
    {
      int[] arrayOfInt = new int[19];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 26;
      arrayOfInt[3] = 34;
      arrayOfInt[4] = 42;
      arrayOfInt[5] = 50;
      arrayOfInt[6] = 58;
      arrayOfInt[7] = 66;
      arrayOfInt[8] = 74;
      arrayOfInt[9] = 162;
      arrayOfInt[10] = 170;
      arrayOfInt[11] = 178;
      arrayOfInt[12] = 186;
      arrayOfInt[13] = 194;
      arrayOfInt[14] = 202;
      arrayOfInt[15] = 210;
      arrayOfInt[16] = 218;
      arrayOfInt[17] = 226;
      arrayOfInt[18] = 234;
      String[] arrayOfString = new String[19];
      arrayOfString[0] = "agency";
      arrayOfString[1] = "course";
      arrayOfString[2] = "term";
      arrayOfString[3] = "teacher";
      arrayOfString[4] = "group";
      arrayOfString[5] = "video_set";
      arrayOfString[6] = "video";
      arrayOfString[7] = "subcourse";
      arrayOfString[8] = "task";
      arrayOfString[9] = "role";
      arrayOfString[10] = "comment";
      arrayOfString[11] = "teacher_register_info";
      arrayOfString[12] = "content_author";
      arrayOfString[13] = "gdrss_course_config";
      arrayOfString[14] = "teacher_statistics";
      arrayOfString[15] = "courseware";
      arrayOfString[16] = "teacher_exper_task";
      arrayOfString[17] = "category";
      arrayOfString[18] = "course_category_label";
      Object[] arrayOfObject = new Object[19];
      arrayOfObject[0] = null;
      arrayOfObject[1] = null;
      arrayOfObject[2] = null;
      arrayOfObject[3] = null;
      arrayOfObject[4] = null;
      arrayOfObject[5] = null;
      arrayOfObject[6] = null;
      arrayOfObject[7] = null;
      arrayOfObject[8] = null;
      arrayOfObject[9] = null;
      arrayOfObject[10] = null;
      arrayOfObject[11] = null;
      arrayOfObject[12] = null;
      arrayOfObject[13] = null;
      arrayOfObject[14] = null;
      arrayOfObject[15] = null;
      arrayOfObject[16] = null;
      arrayOfObject[17] = null;
      arrayOfObject[18] = null;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, getInfoByIdsRsp.class);
    }
  }
  
  /**
   * ReqHeader as field 1 and an unsigned 64-bit term_id as field 2. GetLiveGoodsListReq and
   * GetCourseMaterialReq have this same two-field layout and tags.
   */
  public static final class GetLastLiveEventReq
    extends MessageMicro<GetLastLiveEventReq>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public PbLiveLastEvent.ReqHeader head_info = new PbLiveLastEvent.ReqHeader();
    public final PBUInt64Field term_id = PBField.initUInt64(0L);
    
    static
    {
      int[] arrayOfInt = new int[2];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 16;
      String[] arrayOfString = new String[2];
      arrayOfString[0] = "head_info";
      arrayOfString[1] = "term_id";
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = null;
      arrayOfObject[1] = Long.valueOf(0L);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, GetLastLiveEventReq.class);
    }
  }
  
  /**
   * header is field 1 and event_info field 2, though event_info is declared first in Java; both
   * are built with new.
   */
  public static final class GetLastLiveEventRsp
    extends MessageMicro<GetLastLiveEventRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * event_info is a LiveEventInfo, the same type SendLiveEventReq sends as its field 3.
     */
    public PbLiveLastEvent.LiveEventInfo event_info = new PbLiveLastEvent.LiveEventInfo();
    public PbLiveLastEvent.RspHeader header = new PbLiveLastEvent.RspHeader();
    
    static
    {
      int[] arrayOfInt = new int[2];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      String[] arrayOfString = new String[2];
      arrayOfString[0] = "header";
      arrayOfString[1] = "event_info";
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = null;
      arrayOfObject[1] = null;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, GetLastLiveEventRsp.class);
    }
  }
  
  /**
   * Same two fields and tags as GetLastLiveEventReq: head_info under 10 and term_id under 16.
   */
  public static final class GetLiveGoodsListReq
    extends MessageMicro<GetLiveGoodsListReq>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public PbLiveLastEvent.ReqHeader head_info = new PbLiveLastEvent.ReqHeader();
    public final PBUInt64Field term_id = PBField.initUInt64(0L);
    
    static
    {
      int[] arrayOfInt = new int[2];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 16;
      String[] arrayOfString = new String[2];
      arrayOfString[0] = "head_info";
      arrayOfString[1] = "term_id";
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = null;
      arrayOfObject[1] = Long.valueOf(0L);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, GetLiveGoodsListReq.class);
    }
  }
  
  public static final class GetLiveGoodsListRsp
    extends MessageMicro<GetLiveGoodsListRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * goods_infos is a repeated GoodsInfo. Each GoodsInfo instance carries its own CourseInfo and,
     * inside it, an AgencyInfo built by initializers, so every list entry brings a full course
     * record.
     */
    public final PBRepeatMessageField<PbLiveLastEvent.GoodsInfo> goods_infos = PBField.initRepeatMessage(PbLiveLastEvent.GoodsInfo.class);
    public PbLiveLastEvent.RspHeader header = new PbLiveLastEvent.RspHeader();
    
    static
    {
      int[] arrayOfInt = new int[2];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      String[] arrayOfString = new String[2];
      arrayOfString[0] = "header";
      arrayOfString[1] = "goods_infos";
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = null;
      arrayOfObject[1] = null;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, GetLiveGoodsListRsp.class);
    }
  }
  
  /**
   * A single unsigned 64-bit term_id under tag 8; unlike the live-event requests, there is no
   * ReqHeader.
   */
  public static final class GetLiveIntroductionReq
    extends MessageMicro<GetLiveIntroductionReq>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt64Field term_id = PBField.initUInt64(0L);
    
    static
    {
      int[] arrayOfInt = new int[1];
      arrayOfInt[0] = 8;
      String[] arrayOfString = new String[1];
      arrayOfString[0] = "term_id";
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = Long.valueOf(0L);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, GetLiveIntroductionReq.class);
    }
  }
  
  /**
   * content is field 1 and term_id field 2, the reverse of SetLiveIntroductionReq. term_id here is
   * unsigned 32-bit while GetLiveIntroductionReq sends it as unsigned 64-bit, so a request value
   * above 4294967295 has no equal representation in this field.
   */
  public static final class GetLiveIntroductionRsp
    extends MessageMicro<GetLiveIntroductionRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField content = PBField.initString("");
    public final PBUInt32Field term_id = PBField.initUInt32(0);
    
    static
    {
      int[] arrayOfInt = new int[2];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 16;
      String[] arrayOfString = new String[2];
      arrayOfString[0] = "content";
      arrayOfString[1] = "term_id";
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = "";
      arrayOfObject[1] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, GetLiveIntroductionRsp.class);
    }
  }
  
  /**
   * term_id and aid are both unsigned 64-bit here, whereas GetReservedCouponsReq and
   * GetShoppingBagCouponsReq use signed 64-bit and 32-bit types for the same names, so values
   * moved between these requests need conversion.
   */
  public static final class GetRecommendCouponsReq
    extends MessageMicro<GetRecommendCouponsReq>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "term_id", "aid" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L) }, GetRecommendCouponsReq.class);
    public final PBUInt64Field term_id = PBField.initUInt64(0L);
    public final PBUInt64Field aid = PBField.initUInt64(0L);
  }
  
  /**
   * One repeated Coupon under tag 10; GetReservedCouponsRsp and GetShoppingBagCouponsRsp have the
   * identical layout.
   */
  public static final class GetRecommendCouponsRsp
    extends MessageMicro<GetRecommendCouponsRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "coupons" }, new Object[] { null }, GetRecommendCouponsRsp.class);
    public final PBRepeatMessageField<PbLiveLastEvent.Coupon> coupons = PBField.initRepeatMessage(PbLiveLastEvent.Coupon.class);
  }
  
  /**
   * aid is field 1 and term_id field 2 here, the opposite numbering from GetRecommendCouponsReq
   * and GetShoppingBagCouponsReq, where term_id is field 1. Field numbers are per message, so the
   * same name can carry a different number in each.
   */
  public static final class GetReservedCouponsReq
    extends MessageMicro<GetReservedCouponsReq>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "aid", "term_id" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L) }, GetReservedCouponsReq.class);
    public final PBInt32Field aid = PBField.initInt32(0);
    public final PBInt64Field term_id = PBField.initInt64(0L);
  }
  
  public static final class GetReservedCouponsRsp
    extends MessageMicro<GetReservedCouponsRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "coupons" }, new Object[] { null }, GetReservedCouponsRsp.class);
    public final PBRepeatMessageField<PbLiveLastEvent.Coupon> coupons = PBField.initRepeatMessage(PbLiveLastEvent.Coupon.class);
  }
  
  /**
   * A single uint64 term_id under tag 8; GetSendCdRsp answers with a single wait_time, also under
   * tag 8.
   */
  public static final class GetSendCdReq
    extends MessageMicro<GetSendCdReq>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "term_id" }, new Object[] { Long.valueOf(0L) }, GetSendCdReq.class);
    public final PBUInt64Field term_id = PBField.initUInt64(0L);
  }
  
  public static final class GetSendCdRsp
    extends MessageMicro<GetSendCdRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "wait_time" }, new Object[] { Long.valueOf(0L) }, GetSendCdRsp.class);
    /**
     * wait_time is unsigned 64-bit, while SendLiveEventRsp.next_send_second is int32 and
     * SendReservedCouponsRsp.wait_seconds is int64, so the three wait values need different Java
     * types to hold them.
     */
    public final PBUInt64Field wait_time = PBField.initUInt64(0L);
  }
  
  /**
   * term_id is signed 64-bit field 1 and aid is signed 32-bit field 2; an aid above 2^31 − 1
   * cannot be held in this field.
   */
  public static final class GetShoppingBagCouponsReq
    extends MessageMicro<GetShoppingBagCouponsReq>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "term_id", "aid" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, GetShoppingBagCouponsReq.class);
    public final PBInt64Field term_id = PBField.initInt64(0L);
    public final PBInt32Field aid = PBField.initInt32(0);
  }
  
  public static final class GetShoppingBagCouponsRsp
    extends MessageMicro<GetShoppingBagCouponsRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "coupons" }, new Object[] { null }, GetShoppingBagCouponsRsp.class);
    public final PBRepeatMessageField<PbLiveLastEvent.Coupon> coupons = PBField.initRepeatMessage(PbLiveLastEvent.Coupon.class);
  }
  
  /**
   * Two unsigned 64-bit values, cache_status and through_status. It is field 5 of getInfoByIdReq
   * and getInfoByIdsReq and field 7 of getUidRolesReq, and it is a separate type from ReqHeader.
   */
  public static final class Header
    extends MessageMicro<Header>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt64Field cache_status = PBField.initUInt64(0L);
    public final PBUInt64Field through_status = PBField.initUInt64(0L);
    
    static
    {
      int[] arrayOfInt = new int[2];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      String[] arrayOfString = new String[2];
      arrayOfString[0] = "cache_status";
      arrayOfString[1] = "through_status";
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = Long.valueOf(0L);
      arrayOfObject[1] = Long.valueOf(0L);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, Header.class);
    }
  }
  
  /**
   * A string pair used as the repeated ext_info of LiveEventInfo and GoodsInfo. A repeated field
   * enforces no key uniqueness, so duplicate keys can appear and a reader has to decide which one
   * wins.
   */
  public static final class KeyValuePair
    extends MessageMicro<KeyValuePair>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField key = PBField.initString("");
    public final PBStringField value = PBField.initString("");
    
    static
    {
      int[] arrayOfInt = new int[2];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      String[] arrayOfString = new String[2];
      arrayOfString[0] = "key";
      arrayOfString[1] = "value";
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = "";
      arrayOfObject[1] = "";
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, KeyValuePair.class);
    }
  }
  
  /**
   * Event payload of eight fields: int32 event_type (1), nested EventJump (2), int64 show_second
   * (3), then strings and the repeated ext_info for fields 4 to 8.
   */
  public static final class LiveEventInfo
    extends MessageMicro<LiveEventInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField event_context = PBField.initString("");
    public final PBStringField event_msg = PBField.initString("");
    public final PBStringField event_pic = PBField.initString("");
    public EventJump event_jump = new EventJump();
    /**
     * event_type is a plain int32; nothing in this class restricts it to the constant groups at
     * the top of the holder.
     */
    public final PBInt32Field event_type = PBField.initInt32(0);
    /**
     * ext_info is a repeated KeyValuePair under tag 58 = 7×8+2, carrying any number of extra
     * string pairs.
     */
    public final PBRepeatMessageField<KeyValuePair> ext_info = PBField.initRepeatMessage(KeyValuePair.class);
    /**
     * price is a string here, not a number as in CourseInfo, CouponRule and MarketInfo, so it is
     * carried as text and any numeric use needs parsing.
     */
    public final PBStringField price = PBField.initString("");
    public final PBInt64Field show_second = PBField.initInt64(0L);
    
    static
    {
      int[] arrayOfInt = new int[8];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 34;
      arrayOfInt[4] = 42;
      arrayOfInt[5] = 50;
      arrayOfInt[6] = 58;
      arrayOfInt[7] = 66;
      String[] arrayOfString = new String[8];
      arrayOfString[0] = "event_type";
      arrayOfString[1] = "event_jump";
      arrayOfString[2] = "show_second";
      arrayOfString[3] = "event_pic";
      arrayOfString[4] = "event_msg";
      arrayOfString[5] = "price";
      arrayOfString[6] = "ext_info";
      arrayOfString[7] = "event_context";
      Object[] arrayOfObject = new Object[8];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = null;
      arrayOfObject[2] = Long.valueOf(0L);
      arrayOfObject[3] = "";
      arrayOfObject[4] = "";
      arrayOfObject[5] = "";
      arrayOfObject[6] = null;
      arrayOfObject[7] = "";
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, LiveEventInfo.class);
    }
  }
  
  /**
   * Four fields: uint32 type, price and termid, and a string name at field 3 (26 = 3×8+2).
   */
  public static final class MarketInfo
    extends MessageMicro<MarketInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField name = PBField.initString("");
    public final PBUInt32Field price = PBField.initUInt32(0);
    public final PBUInt32Field termid = PBField.initUInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
    
    static
    {
      int[] arrayOfInt = new int[4];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 26;
      arrayOfInt[3] = 32;
      String[] arrayOfString = new String[4];
      arrayOfString[0] = "type";
      arrayOfString[1] = "price";
      arrayOfString[2] = "name";
      arrayOfString[3] = "termid";
      Object[] arrayOfObject = new Object[4];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = "";
      arrayOfObject[3] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, MarketInfo.class);
    }
  }
  
  /**
   * The same eleven fields, numbers and types as the first eleven of Category, so a Category and
   * its parent share one tag layout apart from Category's field 12.
   */
  public static final class ParentCategory
    extends MessageMicro<ParentCategory>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField cat_short_name = PBField.initString("");
    public final PBUInt64Field category_id = PBField.initUInt64(0L);
    public final PBStringField category_name = PBField.initString("");
    public final PBUInt64Field create_time = PBField.initUInt64(0L);
    public final PBStringField extra_data = PBField.initString("");
    public final PBUInt64Field id = PBField.initUInt64(0L);
    public final PBUInt64Field parent_id = PBField.initUInt64(0L);
    public final PBUInt64Field sequence = PBField.initUInt64(0L);
    public final PBUInt64Field status = PBField.initUInt64(0L);
    public final PBUInt64Field type = PBField.initUInt64(0L);
    public final PBStringField update_time = PBField.initString("");
    
    static
    {
      int[] arrayOfInt = new int[11];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 48;
      arrayOfInt[6] = 58;
      arrayOfInt[7] = 64;
      arrayOfInt[8] = 72;
      arrayOfInt[9] = 82;
      arrayOfInt[10] = 90;
      String[] arrayOfString = new String[11];
      arrayOfString[0] = "id";
      arrayOfString[1] = "category_name";
      arrayOfString[2] = "category_id";
      arrayOfString[3] = "parent_id";
      arrayOfString[4] = "type";
      arrayOfString[5] = "sequence";
      arrayOfString[6] = "extra_data";
      arrayOfString[7] = "status";
      arrayOfString[8] = "create_time";
      arrayOfString[9] = "update_time";
      arrayOfString[10] = "cat_short_name";
      Object[] arrayOfObject = new Object[11];
      arrayOfObject[0] = Long.valueOf(0L);
      arrayOfObject[1] = "";
      arrayOfObject[2] = Long.valueOf(0L);
      arrayOfObject[3] = Long.valueOf(0L);
      arrayOfObject[4] = Long.valueOf(0L);
      arrayOfObject[5] = Long.valueOf(0L);
      arrayOfObject[6] = "";
      arrayOfObject[7] = Long.valueOf(0L);
      arrayOfObject[8] = Long.valueOf(0L);
      arrayOfObject[9] = "";
      arrayOfObject[10] = "";
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, ParentCategory.class);
    }
  }
  
  /**
   * No fields; like AgencyHomeInfo, its map is built from three empty arrays.
   */
  public static final class PersonalAgencyInfo
    extends MessageMicro<PersonalAgencyInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], PersonalAgencyInfo.class);
  }
  
  /**
   * Four string fields, fid, sid, tid and type, under tags 10 to 34. type is a string here,
   * whereas every other type field in the holder is numeric.
   */
  public static final class ProductID
    extends MessageMicro<ProductID>
  {
    /**
     * The inline map uses "" as the default for all four entries, matching the four PBStringField
     * declarations below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34 }, new String[] { "fid", "sid", "tid", "type" }, new Object[] { "", "", "", "" }, ProductID.class);
    public final PBStringField fid = PBField.initString("");
    public final PBStringField sid = PBField.initString("");
    public final PBStringField tid = PBField.initString("");
    public final PBStringField type = PBField.initString("");
  }
  
  /**
   * pid is a nested ProductID (field 1, tag 10) built with new, followed by three attribute
   * strings; CouponRule.use_rule_list holds a list of these.
   */
  public static final class ProductInfo
    extends MessageMicro<ProductInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34 }, new String[] { "pid", "attr1", "attr2", "attr3" }, new Object[] { null, "", "", "" }, ProductInfo.class);
    public PbLiveLastEvent.ProductID pid = new PbLiveLastEvent.ProductID();
    public final PBStringField attr1 = PBField.initString("");
    public final PBStringField attr2 = PBField.initString("");
    public final PBStringField attr3 = PBField.initString("");
  }
  
  /**
   * uin is unsigned 64-bit field 1, and nick and url are strings 2 and 3; CourseInfo.service_qq
   * holds a repeated list of these.
   */
  public static final class QQInfo
    extends MessageMicro<QQInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField nick = PBField.initString("");
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBStringField url = PBField.initString("");
    
    static
    {
      int[] arrayOfInt = new int[3];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 26;
      String[] arrayOfString = new String[3];
      arrayOfString[0] = "uin";
      arrayOfString[1] = "nick";
      arrayOfString[2] = "url";
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = Long.valueOf(0L);
      arrayOfObject[1] = "";
      arrayOfObject[2] = "";
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, QQInfo.class);
    }
  }
  
  /**
   * Request header of eight fields: srv_appid is int32 (field 1), room_id int64 (3), uin uint64
   * (7), cli_info a nested ClientInfo (8), and the other four are strings.
   */
  public static final class ReqHeader
    extends MessageMicro<ReqHeader>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * auth_token, cli_appid, trace_id and nonce are plain strings; this class only carries them
     * and neither generates nor checks any of them.
     */
    public final PBStringField auth_token = PBField.initString("");
    public PbLiveLastEvent.ClientInfo cli_info = new PbLiveLastEvent.ClientInfo();
    public final PBStringField cli_appid = PBField.initString("");
    public final PBStringField nonce = PBField.initString("");
    /**
     * room_id is a signed 64-bit value here, while TermInfo.room_id is unsigned 32-bit, so the two
     * cannot be copied across without a range check.
     */
    public final PBInt64Field room_id = PBField.initInt64(0L);
    public final PBInt32Field srv_appid = PBField.initInt32(0);
    public final PBStringField trace_id = PBField.initString("");
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    
    static
    {
      int[] arrayOfInt = new int[8];
      // The Java declarations are alphabetical, but the map order is srv_appid, auth_token,
      // room_id, cli_appid, trace_id, nonce, uin, cli_info for fields 1 to 8; 66 = 8×8+2 is the
      // nested cli_info.
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 34;
      arrayOfInt[4] = 42;
      arrayOfInt[5] = 50;
      arrayOfInt[6] = 56;
      arrayOfInt[7] = 66;
      String[] arrayOfString = new String[8];
      arrayOfString[0] = "srv_appid";
      arrayOfString[1] = "auth_token";
      arrayOfString[2] = "room_id";
      arrayOfString[3] = "cli_appid";
      arrayOfString[4] = "trace_id";
      arrayOfString[5] = "nonce";
      arrayOfString[6] = "uin";
      arrayOfString[7] = "cli_info";
      Object[] arrayOfObject = new Object[8];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = "";
      arrayOfObject[2] = Long.valueOf(0L);
      arrayOfObject[3] = "";
      arrayOfObject[4] = "";
      arrayOfObject[5] = "";
      arrayOfObject[6] = Long.valueOf(0L);
      arrayOfObject[7] = null;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, ReqHeader.class);
    }
  }
  
  /**
   * term_id is int64 field 1, coupon_id is a string at field 2 (18 = 2×8+2), and use_restriction
   * is int32 field 3.
   */
  public static final class RecvSentCouponsReq
    extends MessageMicro<RecvSentCouponsReq>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField coupon_id = PBField.initString("");
    public final PBInt64Field term_id = PBField.initInt64(0L);
    public final PBInt32Field use_restriction = PBField.initInt32(0);
    
    static
    {
      int[] arrayOfInt = new int[3];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 24;
      String[] arrayOfString = new String[3];
      arrayOfString[0] = "term_id";
      arrayOfString[1] = "coupon_id";
      arrayOfString[2] = "use_restriction";
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = Long.valueOf(0L);
      arrayOfObject[1] = "";
      arrayOfObject[2] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, RecvSentCouponsReq.class);
    }
  }
  
  /**
   * Response with no fields; all three of its arrays are zero length.
   */
  public static final class RecvSentCouponsRsp
    extends MessageMicro<RecvSentCouponsRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], RecvSentCouponsRsp.class);
  }
  
  /**
   * The same three fields and tags as AddReservedCouponsReq: int32 aid (8), int64 term_id (16) and
   * repeated string coupon_ids (26).
   */
  public static final class RemoveReservedCouponsReq
    extends MessageMicro<RemoveReservedCouponsReq>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBInt32Field aid = PBField.initInt32(0);
    public final PBRepeatField<String> coupon_ids = PBField.initRepeat(PBStringField.__repeatHelper__);
    public final PBInt64Field term_id = PBField.initInt64(0L);
    
    static
    {
      int[] arrayOfInt = new int[3];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 26;
      String[] arrayOfString = new String[3];
      arrayOfString[0] = "aid";
      arrayOfString[1] = "term_id";
      arrayOfString[2] = "coupon_ids";
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = Long.valueOf(0L);
      arrayOfObject[2] = "";
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, RemoveReservedCouponsReq.class);
    }
  }
  
  public static final class RemoveReservedCouponsRsp
    extends MessageMicro<RemoveReservedCouponsRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], RemoveReservedCouponsRsp.class);
  }
  
  /**
   * aid is uint32 field 1, and the seven *_list fields, 2 to 8, are each a single string, not a
   * repeated field. Any list inside one of them lives in that string's text, which this class does
   * not split.
   */
  public static final class RoleRightInfo
    extends MessageMicro<RoleRightInfo>
  {
    /**
     * The inline arrays map tags 8 to 66 in order to aid, default_list, master_list, admin_list,
     * teacher_list, assistant_list, monitor_list and stu_list, while the Java declarations below
     * are alphabetical.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42, 50, 58, 66 }, new String[] { "aid", "default_list", "master_list", "admin_list", "teacher_list", "assistant_list", "monitor_list", "stu_list" }, new Object[] { Integer.valueOf(0), "", "", "", "", "", "", "" }, RoleRightInfo.class);
    public final PBStringField admin_list = PBField.initString("");
    public final PBUInt32Field aid = PBField.initUInt32(0);
    public final PBStringField assistant_list = PBField.initString("");
    public final PBStringField default_list = PBField.initString("");
    public final PBStringField master_list = PBField.initString("");
    public final PBStringField monitor_list = PBField.initString("");
    public final PBStringField stu_list = PBField.initString("");
    public final PBStringField teacher_list = PBField.initString("");
  }
  
  /**
   * Response header: int32 code (field 1) and the strings msg (2) and ext_msg (3). It appears as
   * field 1, named header, in six responses.
   */
  public static final class RspHeader
    extends MessageMicro<RspHeader>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "code", "msg", "ext_msg" }, new Object[] { Integer.valueOf(0), "", "" }, RspHeader.class);
    public final PBInt32Field code = PBField.initInt32(0);
    public final PBStringField ext_msg = PBField.initString("");
    public final PBStringField msg = PBField.initString("");
  }
  
  /**
   * head_info is field 1, the uint64 term_id field 2 and event_info field 3. The same
   * LiveEventInfo type comes back in GetLastLiveEventRsp.
   */
  public static final class SendLiveEventReq
    extends MessageMicro<SendLiveEventReq>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public PbLiveLastEvent.LiveEventInfo event_info = new PbLiveLastEvent.LiveEventInfo();
    public PbLiveLastEvent.ReqHeader head_info = new PbLiveLastEvent.ReqHeader();
    public final PBUInt64Field term_id = PBField.initUInt64(0L);
    
    static
    {
      int[] arrayOfInt = new int[3];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 26;
      String[] arrayOfString = new String[3];
      arrayOfString[0] = "head_info";
      arrayOfString[1] = "term_id";
      arrayOfString[2] = "event_info";
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = null;
      arrayOfObject[1] = Long.valueOf(0L);
      arrayOfObject[2] = null;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, SendLiveEventReq.class);
    }
  }
  
  /**
   * header plus next_send_second, a signed 32-bit value at field 2 (16 = 2×8+0).
   */
  public static final class SendLiveEventRsp
    extends MessageMicro<SendLiveEventRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public PbLiveLastEvent.RspHeader header = new PbLiveLastEvent.RspHeader();
    public final PBInt32Field next_send_second = PBField.initInt32(0);
    
    static
    {
      int[] arrayOfInt = new int[2];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 16;
      String[] arrayOfString = new String[2];
      arrayOfString[0] = "header";
      arrayOfString[1] = "next_send_second";
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = null;
      arrayOfObject[1] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, SendLiveEventRsp.class);
    }
  }
  
  /**
   * Five fields: int64 term_id (1), int32 aid (2), coupon_id string (3), int32 use_restriction (4)
   * and int32 send_count (5). send_count is signed, so its type does not rule out zero or negative
   * counts.
   */
  public static final class SendReservedCouponsReq
    extends MessageMicro<SendReservedCouponsReq>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBInt32Field aid = PBField.initInt32(0);
    public final PBStringField coupon_id = PBField.initString("");
    public final PBInt32Field send_count = PBField.initInt32(0);
    public final PBInt64Field term_id = PBField.initInt64(0L);
    public final PBInt32Field use_restriction = PBField.initInt32(0);
    
    static
    {
      int[] arrayOfInt = new int[5];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 26;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      String[] arrayOfString = new String[5];
      arrayOfString[0] = "term_id";
      arrayOfString[1] = "aid";
      arrayOfString[2] = "coupon_id";
      arrayOfString[3] = "use_restriction";
      arrayOfString[4] = "send_count";
      Object[] arrayOfObject = new Object[5];
      arrayOfObject[0] = Long.valueOf(0L);
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = "";
      arrayOfObject[3] = Integer.valueOf(0);
      arrayOfObject[4] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, SendReservedCouponsReq.class);
    }
  }
  
  /**
   * One signed 64-bit wait_seconds under tag 8.
   */
  public static final class SendReservedCouponsRsp
    extends MessageMicro<SendReservedCouponsRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBInt64Field wait_seconds = PBField.initInt64(0L);
    
    static
    {
      int[] arrayOfInt = new int[1];
      arrayOfInt[0] = 8;
      String[] arrayOfString = new String[1];
      arrayOfString[0] = "wait_seconds";
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = Long.valueOf(0L);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, SendReservedCouponsRsp.class);
    }
  }
  
  /**
   * head_info is field 1 and course_material field 2. There is no term_id at this level; the term
   * travels inside course_material's own term_id.
   */
  public static final class SetCourseMaterialReq
    extends MessageMicro<SetCourseMaterialReq>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public PbLiveLastEvent.CourseMaterial course_material = new PbLiveLastEvent.CourseMaterial();
    public PbLiveLastEvent.ReqHeader head_info = new PbLiveLastEvent.ReqHeader();
    
    static
    {
      int[] arrayOfInt = new int[2];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      String[] arrayOfString = new String[2];
      arrayOfString[0] = "head_info";
      arrayOfString[1] = "course_material";
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = null;
      arrayOfObject[1] = null;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, SetCourseMaterialReq.class);
    }
  }
  
  /**
   * Only a RspHeader, as field 1 under tag 10.
   */
  public static final class SetCourseMaterialRsp
    extends MessageMicro<SetCourseMaterialRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public PbLiveLastEvent.RspHeader header = new PbLiveLastEvent.RspHeader();
    
    static
    {
      int[] arrayOfInt = new int[1];
      arrayOfInt[0] = 10;
      String[] arrayOfString = new String[1];
      arrayOfString[0] = "header";
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = null;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, SetCourseMaterialRsp.class);
    }
  }
  
  /**
   * goods is a repeated GoodsOpt at field 3 (26 = 3×8+2). Each GoodsOpt holds just two int32
   * values, so this request sends pairs of ints rather than the full GoodsInfo records that
   * GetLiveGoodsListRsp returns.
   */
  public static final class SetLiveGoodsListReq
    extends MessageMicro<SetLiveGoodsListReq>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBRepeatMessageField<PbLiveLastEvent.GoodsOpt> goods = PBField.initRepeatMessage(PbLiveLastEvent.GoodsOpt.class);
    public PbLiveLastEvent.ReqHeader head_info = new PbLiveLastEvent.ReqHeader();
    public final PBUInt64Field term_id = PBField.initUInt64(0L);
    
    static
    {
      int[] arrayOfInt = new int[3];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 26;
      String[] arrayOfString = new String[3];
      arrayOfString[0] = "head_info";
      arrayOfString[1] = "term_id";
      arrayOfString[2] = "goods";
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = null;
      arrayOfObject[1] = Long.valueOf(0L);
      arrayOfObject[2] = null;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, SetLiveGoodsListReq.class);
    }
  }
  
  /**
   * Only a RspHeader, as field 1 under tag 10.
   */
  public static final class SetLiveGoodsListRsp
    extends MessageMicro<SetLiveGoodsListRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public PbLiveLastEvent.RspHeader header = new PbLiveLastEvent.RspHeader();
    
    static
    {
      int[] arrayOfInt = new int[1];
      arrayOfInt[0] = 10;
      String[] arrayOfString = new String[1];
      arrayOfString[0] = "header";
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = null;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, SetLiveGoodsListRsp.class);
    }
  }
  
  /**
   * term_id is uint64 field 1 and content a string at field 2. There is no header, and
   * SetLiveIntroductionRsp below has no fields.
   */
  public static final class SetLiveIntroductionReq
    extends MessageMicro<SetLiveIntroductionReq>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField content = PBField.initString("");
    public final PBUInt64Field term_id = PBField.initUInt64(0L);
    
    static
    {
      int[] arrayOfInt = new int[2];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 18;
      String[] arrayOfString = new String[2];
      arrayOfString[0] = "term_id";
      arrayOfString[1] = "content";
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = Long.valueOf(0L);
      arrayOfObject[1] = "";
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, SetLiveIntroductionReq.class);
    }
  }
  
  public static final class SetLiveIntroductionRsp
    extends MessageMicro<SetLiveIntroductionRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SetLiveIntroductionRsp.class);
  }
  
  /**
   * int32 aid (1), int64 term_id (2) and int32 opt_type (3), then coupon_id as a string at field 4
   * (34 = 4×8+2). The values opt_type may take are not listed in this class.
   */
  public static final class ShowReservedCouponsReq
    extends MessageMicro<ShowReservedCouponsReq>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBInt32Field aid = PBField.initInt32(0);
    public final PBStringField coupon_id = PBField.initString("");
    public final PBInt32Field opt_type = PBField.initInt32(0);
    public final PBInt64Field term_id = PBField.initInt64(0L);
    
    static
    {
      int[] arrayOfInt = new int[4];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 34;
      String[] arrayOfString = new String[4];
      arrayOfString[0] = "aid";
      arrayOfString[1] = "term_id";
      arrayOfString[2] = "opt_type";
      arrayOfString[3] = "coupon_id";
      Object[] arrayOfObject = new Object[4];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = Long.valueOf(0L);
      arrayOfObject[2] = Integer.valueOf(0);
      arrayOfObject[3] = "";
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, ShowReservedCouponsReq.class);
    }
  }
  
  public static final class ShowReservedCouponsRsp
    extends MessageMicro<ShowReservedCouponsRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], ShowReservedCouponsRsp.class);
  }
  
  /**
   * Ten fields numbered 1 to 10; ch_id is last, at 80 = 10×8+0, though declared third in Java.
   * task_info (field 9, tag 74) is a repeated TaskInfo.
   */
  public static final class SubCourseInfo
    extends MessageMicro<SubCourseInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field bgtime = PBField.initUInt32(0);
    public final PBUInt32Field csid = PBField.initUInt32(0);
    public final PBUInt32Field ch_id = PBField.initUInt32(0);
    public final PBUInt32Field cid = PBField.initUInt32(0);
    public final PBUInt32Field endtime = PBField.initUInt32(0);
    public final PBStringField introduce = PBField.initString("");
    public final PBStringField name = PBField.initString("");
    /**
     * sub_id is uint32 here, field 4 (32 = 4×8+0), while sub_time.sub_id is a string.
     */
    public final PBUInt32Field sub_id = PBField.initUInt32(0);
    public final PBRepeatMessageField<TaskInfo> task_info = PBField.initRepeatMessage(TaskInfo.class);
    public final PBUInt32Field term_id = PBField.initUInt32(0);
    
    static
    {
      int[] arrayOfInt = new int[10];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 42;
      arrayOfInt[5] = 50;
      arrayOfInt[6] = 56;
      arrayOfInt[7] = 64;
      arrayOfInt[8] = 74;
      arrayOfInt[9] = 80;
      String[] arrayOfString = new String[10];
      arrayOfString[0] = "csid";
      arrayOfString[1] = "cid";
      arrayOfString[2] = "term_id";
      arrayOfString[3] = "sub_id";
      arrayOfString[4] = "name";
      arrayOfString[5] = "introduce";
      arrayOfString[6] = "bgtime";
      arrayOfString[7] = "endtime";
      arrayOfString[8] = "task_info";
      arrayOfString[9] = "ch_id";
      Object[] arrayOfObject = new Object[10];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = Integer.valueOf(0);
      arrayOfObject[3] = Integer.valueOf(0);
      arrayOfObject[4] = "";
      arrayOfObject[5] = "";
      arrayOfObject[6] = Integer.valueOf(0);
      arrayOfObject[7] = Integer.valueOf(0);
      arrayOfObject[8] = null;
      arrayOfObject[9] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, SubCourseInfo.class);
    }
  }
  
  /**
   * Lower-case class with three fields: sub_id is a string (field 1, tag 10), and sub_bgtime and
   * sub_endtime are uint32 (tags 16 and 24). TermInfo holds a repeated list of these under a field
   * that is also named sub_time.
   */
  public static final class sub_time
    extends MessageMicro<sub_time>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24 }, new String[] { "sub_id", "sub_bgtime", "sub_endtime" }, new Object[] { "", Integer.valueOf(0), Integer.valueOf(0) }, sub_time.class);
    public final PBStringField sub_id = PBField.initString("");
    public final PBUInt32Field sub_bgtime = PBField.initUInt32(0);
    public final PBUInt32Field sub_endtime = PBField.initUInt32(0);
  }
  
  /**
   * Task record of 25 fields. taid is the only scalar uint64 (field 1), te_list and tu_list are
   * repeated uint64 (fields 12 and 13), and every other field is uint32 or a string.
   */
  public static final class TaskInfo
    extends MessageMicro<TaskInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field aid = PBField.initUInt32(0);
    public final PBUInt32Field append_flag = PBField.initUInt32(0);
    public final PBUInt32Field avg_score = PBField.initUInt32(0);
    public final PBUInt32Field avg_time = PBField.initUInt32(0);
    public final PBUInt32Field bgtime = PBField.initUInt32(0);
    public final PBUInt32Field cid = PBField.initUInt32(0);
    public final PBUInt32Field create_time = PBField.initUInt32(0);
    public final PBUInt32Field csid = PBField.initUInt32(0);
    public final PBUInt32Field endtime = PBField.initUInt32(0);
    public final PBUInt32Field expr_flag = PBField.initUInt32(0);
    public final PBUInt32Field expr_num = PBField.initUInt32(0);
    public final PBUInt32Field expr_range = PBField.initUInt32(0);
    public final PBStringField introduce = PBField.initString("");
    public final PBStringField name = PBField.initString("");
    public final PBUInt32Field restrict_flag = PBField.initUInt32(0);
    public final PBStringField resid_ext = PBField.initString("");
    public final PBStringField resid_list = PBField.initString("");
    public final PBUInt32Field special_flag = PBField.initUInt32(0);
    public final PBUInt32Field stu_num = PBField.initUInt32(0);
    public final PBUInt64Field taid = PBField.initUInt64(0L);
    public final PBUInt32Field task_bit_flag = PBField.initUInt32(0);
    /**
     * te_list and tu_list sit at tags 96 and 104 with wire type 0, the unpacked form with one tag
     * per element; their default entry is Long 0.
     */
    public final PBRepeatField<Long> te_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    public final PBUInt32Field term_id = PBField.initUInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBRepeatField<Long> tu_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    
    static
    {
      int[] arrayOfInt = new int[25];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      // 50 = 6×8+2 (name), 66 = 8×8+2 (introduce) and 74 = 9×8+2 (resid_list) are strings; later,
      // 170 = 21×8+2 is resid_ext, the last string.
      arrayOfInt[5] = 50;
      arrayOfInt[6] = 56;
      arrayOfInt[7] = 66;
      arrayOfInt[8] = 74;
      arrayOfInt[9] = 80;
      arrayOfInt[10] = 88;
      arrayOfInt[11] = 96;
      arrayOfInt[12] = 104;
      arrayOfInt[13] = 112;
      arrayOfInt[14] = 120;
      arrayOfInt[15] = 128;
      arrayOfInt[16] = 136;
      arrayOfInt[17] = 144;
      arrayOfInt[18] = 152;
      arrayOfInt[19] = 160;
      arrayOfInt[20] = 170;
      arrayOfInt[21] = 176;
      arrayOfInt[22] = 184;
      arrayOfInt[23] = 192;
      arrayOfInt[24] = 200;
      String[] arrayOfString = new String[25];
      arrayOfString[0] = "taid";
      arrayOfString[1] = "aid";
      arrayOfString[2] = "cid";
      arrayOfString[3] = "term_id";
      arrayOfString[4] = "csid";
      arrayOfString[5] = "name";
      arrayOfString[6] = "type";
      arrayOfString[7] = "introduce";
      arrayOfString[8] = "resid_list";
      arrayOfString[9] = "bgtime";
      arrayOfString[10] = "endtime";
      arrayOfString[11] = "te_list";
      arrayOfString[12] = "tu_list";
      arrayOfString[13] = "expr_flag";
      arrayOfString[14] = "restrict_flag";
      arrayOfString[15] = "create_time";
      arrayOfString[16] = "stu_num";
      arrayOfString[17] = "expr_num";
      arrayOfString[18] = "avg_score";
      arrayOfString[19] = "avg_time";
      arrayOfString[20] = "resid_ext";
      arrayOfString[21] = "special_flag";
      arrayOfString[22] = "expr_range";
      arrayOfString[23] = "append_flag";
      arrayOfString[24] = "task_bit_flag";
      Object[] arrayOfObject = new Object[25];
      arrayOfObject[0] = Long.valueOf(0L);
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = Integer.valueOf(0);
      arrayOfObject[3] = Integer.valueOf(0);
      arrayOfObject[4] = Integer.valueOf(0);
      arrayOfObject[5] = "";
      arrayOfObject[6] = Integer.valueOf(0);
      arrayOfObject[7] = "";
      arrayOfObject[8] = "";
      arrayOfObject[9] = Integer.valueOf(0);
      arrayOfObject[10] = Integer.valueOf(0);
      arrayOfObject[11] = Long.valueOf(0L);
      arrayOfObject[12] = Long.valueOf(0L);
      arrayOfObject[13] = Integer.valueOf(0);
      arrayOfObject[14] = Integer.valueOf(0);
      arrayOfObject[15] = Integer.valueOf(0);
      arrayOfObject[16] = Integer.valueOf(0);
      arrayOfObject[17] = Integer.valueOf(0);
      arrayOfObject[18] = Integer.valueOf(0);
      arrayOfObject[19] = Integer.valueOf(0);
      arrayOfObject[20] = "";
      arrayOfObject[21] = Integer.valueOf(0);
      arrayOfObject[22] = Integer.valueOf(0);
      arrayOfObject[23] = Integer.valueOf(0);
      arrayOfObject[24] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, TaskInfo.class);
    }
  }
  
  /**
   * Ten fields. updatetime (4), name (6) and task_name (8) are strings and the other seven are
   * unsigned 64-bit, so create_time is numeric while updatetime is text.
   */
  public static final class TeacherExperTask
    extends MessageMicro<TeacherExperTask>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt64Field aid = PBField.initUInt64(0L);
    public final PBUInt64Field course_id = PBField.initUInt64(0L);
    public final PBUInt64Field create_time = PBField.initUInt64(0L);
    public final PBUInt64Field del_flag = PBField.initUInt64(0L);
    public final PBStringField name = PBField.initString("");
    public final PBUInt64Field record_flag = PBField.initUInt64(0L);
    public final PBUInt64Field tid = PBField.initUInt64(0L);
    public final PBStringField task_name = PBField.initString("");
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBStringField updatetime = PBField.initString("");
    
    static
    {
      int[] arrayOfInt = new int[10];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 34;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 50;
      arrayOfInt[6] = 56;
      arrayOfInt[7] = 66;
      arrayOfInt[8] = 72;
      arrayOfInt[9] = 80;
      String[] arrayOfString = new String[10];
      arrayOfString[0] = "tid";
      arrayOfString[1] = "aid";
      arrayOfString[2] = "uin";
      arrayOfString[3] = "updatetime";
      arrayOfString[4] = "del_flag";
      arrayOfString[5] = "name";
      arrayOfString[6] = "course_id";
      arrayOfString[7] = "task_name";
      arrayOfString[8] = "record_flag";
      arrayOfString[9] = "create_time";
      Object[] arrayOfObject = new Object[10];
      arrayOfObject[0] = Long.valueOf(0L);
      arrayOfObject[1] = Long.valueOf(0L);
      arrayOfObject[2] = Long.valueOf(0L);
      arrayOfObject[3] = "";
      arrayOfObject[4] = Long.valueOf(0L);
      arrayOfObject[5] = "";
      arrayOfObject[6] = Long.valueOf(0L);
      arrayOfObject[7] = "";
      arrayOfObject[8] = Long.valueOf(0L);
      arrayOfObject[9] = Long.valueOf(0L);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, TeacherExperTask.class);
    }
  }
  
  /**
   * Sixteen fields. tid and aid are uint32, uin and tiny_id uint64, and title is field 16 at tag
   * 130, the first tag in this class that takes two varint bytes.
   */
  public static final class TeacherInfo
    extends MessageMicro<TeacherInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field aid = PBField.initUInt32(0);
    public final PBStringField content = PBField.initString("");
    public final PBStringField cover_url = PBField.initString("");
    public final PBUInt32Field course_num = PBField.initUInt32(0);
    public final PBUInt32Field ext_platform_role = PBField.initUInt32(0);
    public final PBStringField email = PBField.initString("");
    public final PBStringField experience = PBField.initString("");
    public final PBStringField introduce = PBField.initString("");
    public final PBStringField label = PBField.initString("");
    public final PBStringField name = PBField.initString("");
    public final PBStringField phone = PBField.initString("");
    public final PBUInt32Field platfrom_role = PBField.initUInt32(0);
    public final PBUInt32Field tid = PBField.initUInt32(0);
    public final PBUInt64Field tiny_id = PBField.initUInt64(0L);
    public final PBStringField title = PBField.initString("");
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    
    static
    {
      int[] arrayOfInt = new int[16];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 34;
      arrayOfInt[4] = 42;
      arrayOfInt[5] = 50;
      arrayOfInt[6] = 56;
      arrayOfInt[7] = 66;
      arrayOfInt[8] = 74;
      arrayOfInt[9] = 80;
      arrayOfInt[10] = 88;
      arrayOfInt[11] = 98;
      arrayOfInt[12] = 106;
      arrayOfInt[13] = 114;
      arrayOfInt[14] = 120;
      arrayOfInt[15] = 130;
      String[] arrayOfString = new String[16];
      arrayOfString[0] = "tid";
      arrayOfString[1] = "aid";
      arrayOfString[2] = "uin";
      arrayOfString[3] = "name";
      arrayOfString[4] = "cover_url";
      arrayOfString[5] = "introduce";
      arrayOfString[6] = "course_num";
      arrayOfString[7] = "email";
      arrayOfString[8] = "phone";
      arrayOfString[9] = "platfrom_role";
      arrayOfString[10] = "ext_platform_role";
      arrayOfString[11] = "label";
      arrayOfString[12] = "experience";
      arrayOfString[13] = "content";
      arrayOfString[14] = "tiny_id";
      arrayOfString[15] = "title";
      Object[] arrayOfObject = new Object[16];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = Long.valueOf(0L);
      arrayOfObject[3] = "";
      arrayOfObject[4] = "";
      arrayOfObject[5] = "";
      arrayOfObject[6] = Integer.valueOf(0);
      arrayOfObject[7] = "";
      arrayOfObject[8] = "";
      arrayOfObject[9] = Integer.valueOf(0);
      arrayOfObject[10] = Integer.valueOf(0);
      arrayOfObject[11] = "";
      arrayOfObject[12] = "";
      arrayOfObject[13] = "";
      arrayOfObject[14] = Long.valueOf(0L);
      arrayOfObject[15] = "";
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, TeacherInfo.class);
    }
  }
  
  /**
   * Nine fields. uid, create_time and audit_state are uint64; name, city, school, update_time,
   * subject and teacher_type are strings.
   */
  public static final class TeacherRegisterInfo
    extends MessageMicro<TeacherRegisterInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt64Field audit_state = PBField.initUInt64(0L);
    public final PBStringField city = PBField.initString("");
    public final PBUInt64Field create_time = PBField.initUInt64(0L);
    public final PBStringField name = PBField.initString("");
    public final PBStringField school = PBField.initString("");
    public final PBStringField subject = PBField.initString("");
    public final PBStringField teacher_type = PBField.initString("");
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBStringField update_time = PBField.initString("");
    
    static
    {
      int[] arrayOfInt = new int[9];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 26;
      arrayOfInt[3] = 34;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 50;
      arrayOfInt[6] = 56;
      arrayOfInt[7] = 66;
      arrayOfInt[8] = 74;
      String[] arrayOfString = new String[9];
      arrayOfString[0] = "uid";
      arrayOfString[1] = "name";
      arrayOfString[2] = "city";
      arrayOfString[3] = "school";
      arrayOfString[4] = "create_time";
      arrayOfString[5] = "update_time";
      arrayOfString[6] = "audit_state";
      arrayOfString[7] = "subject";
      arrayOfString[8] = "teacher_type";
      Object[] arrayOfObject = new Object[9];
      arrayOfObject[0] = Long.valueOf(0L);
      arrayOfObject[1] = "";
      arrayOfObject[2] = "";
      arrayOfObject[3] = "";
      arrayOfObject[4] = Long.valueOf(0L);
      arrayOfObject[5] = "";
      arrayOfObject[6] = Long.valueOf(0L);
      arrayOfObject[7] = "";
      arrayOfObject[8] = "";
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, TeacherRegisterInfo.class);
    }
  }
  
  /**
   * Five fields: tea_id, aid, total_student_nums and del_flag are uint64, and update_time is a
   * string at field 4 (34 = 4×8+2).
   */
  public static final class TeacherStatistics
    extends MessageMicro<TeacherStatistics>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt64Field aid = PBField.initUInt64(0L);
    public final PBUInt64Field del_flag = PBField.initUInt64(0L);
    public final PBUInt64Field tea_id = PBField.initUInt64(0L);
    public final PBUInt64Field total_student_nums = PBField.initUInt64(0L);
    public final PBStringField update_time = PBField.initString("");
    
    static
    {
      int[] arrayOfInt = new int[5];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 34;
      arrayOfInt[4] = 40;
      String[] arrayOfString = new String[5];
      arrayOfString[0] = "tea_id";
      arrayOfString[1] = "aid";
      arrayOfString[2] = "total_student_nums";
      arrayOfString[3] = "update_time";
      arrayOfString[4] = "del_flag";
      Object[] arrayOfObject = new Object[5];
      arrayOfObject[0] = Long.valueOf(0L);
      arrayOfObject[1] = Long.valueOf(0L);
      arrayOfObject[2] = Long.valueOf(0L);
      arrayOfObject[3] = "";
      arrayOfObject[4] = Long.valueOf(0L);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, TeacherStatistics.class);
    }
  }
  
  /**
   * Term record of 43 fields numbered 1 to 43. Its initializers build one AgencyInfo, one
   * CourseInfo and three TaskInfo objects, and the CourseInfo builds its own AgencyInfo, so one
   * new TermInfo allocates two AgencyInfo records.
   */
  public static final class TermInfo
    extends MessageMicro<TermInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public PbLiveLastEvent.AgencyInfo agency = new PbLiveLastEvent.AgencyInfo();
    public final PBUInt32Field aid = PBField.initUInt32(0);
    /**
     * recent_live_task, lastest_live_task and live_task are three separate single TaskInfo fields
     * (42, 37 and 35), while task_info and simple_tasks (34 and 36) are repeated TaskInfo lists;
     * all five share one element type.
     */
    public PbLiveLastEvent.TaskInfo recent_live_task = new PbLiveLastEvent.TaskInfo();
    public PbLiveLastEvent.TaskInfo lastest_live_task = new PbLiveLastEvent.TaskInfo();
    public final PBUInt32Field apply_num = PBField.initUInt32(0);
    public final PBUInt32Field bgtime = PBField.initUInt32(0);
    public final PBUInt32Field cid = PBField.initUInt32(0);
    /**
     * chapter_info (field 32) and chapter_info_force (field 43) are both repeated ChapterInfo,
     * kept apart only by their field numbers.
     */
    public final PBRepeatMessageField<PbLiveLastEvent.ChapterInfo> chapter_info = PBField.initRepeatMessage(PbLiveLastEvent.ChapterInfo.class);
    public final PBRepeatMessageField<PbLiveLastEvent.ChapterInfo> chapter_info_force = PBField.initRepeatMessage(PbLiveLastEvent.ChapterInfo.class);
    public final PBUInt32Field cycle = PBField.initUInt32(0);
    /**
     * course is built with new. CourseInfo refers back to TermInfo only through repeated fields
     * set up from a class object, so these two initializers do not call each other in a loop.
     */
    public PbLiveLastEvent.CourseInfo course = new PbLiveLastEvent.CourseInfo();
    public final PBUInt32Field endtime = PBField.initUInt32(0);
    public final PBUInt32Field expr_num = PBField.initUInt32(0);
    public final PBUInt32Field lesson = PBField.initUInt32(0);
    public final PBUInt32Field live_room = PBField.initUInt32(0);
    public PbLiveLastEvent.TaskInfo live_task = new PbLiveLastEvent.TaskInfo();
    /**
     * live_vid is a uint32 here, while VideoInfo.vid is a string, so the two are not directly
     * interchangeable.
     */
    public final PBUInt32Field live_vid = PBField.initUInt32(0);
    public final PBUInt32Field max_apply_num = PBField.initUInt32(0);
    public final PBStringField name = PBField.initString("");
    public final PBUInt32Field pub_time = PBField.initUInt32(0);
    /**
     * te_list and tu_list are repeated uint64 at fields 20 and 21 (tags 160 and 168), the same
     * element type as TaskInfo's lists of the same names.
     */
    public final PBRepeatField<Long> te_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    public final PBUInt32Field price = PBField.initUInt32(0);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
    public final PBUInt32Field room_scale = PBField.initUInt32(0);
    public final PBUInt32Field sign_bgtime = PBField.initUInt32(0);
    public final PBUInt32Field sign_endtime = PBField.initUInt32(0);
    public final PBUInt32Field sign_max = PBField.initUInt32(0);
    public final PBUInt32Field showid = PBField.initUInt32(0);
    public final PBUInt32Field sub_num = PBField.initUInt32(0);
    /**
     * The element type is written PbLiveLastEvent.sub_time because this field has the same simple
     * name, sub_time; the qualified form names the class without relying on how Java separates
     * type names from field names.
     */
    public final PBRepeatMessageField<PbLiveLastEvent.sub_time> sub_time = PBField.initRepeatMessage(PbLiveLastEvent.sub_time.class);
    public final PBRepeatMessageField<PbLiveLastEvent.TaskInfo> simple_tasks = PBField.initRepeatMessage(PbLiveLastEvent.TaskInfo.class);
    public final PBUInt64Field sponsor = PBField.initUInt64(0L);
    public final PBUInt32Field term_id = PBField.initUInt32(0);
    public final PBUInt32Field term_no = PBField.initUInt32(0);
    public final PBRepeatField<Long> tu_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    public final PBRepeatMessageField<PbLiveLastEvent.TaskInfo> task_info = PBField.initRepeatMessage(PbLiveLastEvent.TaskInfo.class);
    public final PBUInt32Field term_refund_time = PBField.initUInt32(0);
    public final PBUInt32Field term_bit_flag = PBField.initUInt32(0);
    public final PBUInt32Field transcode_flag = PBField.initUInt32(0);
    public final PBStringField room_url = PBField.initString("");
    public final PBStringField introduce = PBField.initString("");
    public final PBStringField room_url4c = PBField.initString("");
    public final PBUInt32Field validtime = PBField.initUInt32(0);
    
    static
    {
      int[] arrayOfInt = new int[43];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 42;
      arrayOfInt[5] = 50;
      arrayOfInt[6] = 56;
      arrayOfInt[7] = 64;
      arrayOfInt[8] = 72;
      arrayOfInt[9] = 80;
      arrayOfInt[10] = 88;
      arrayOfInt[11] = 96;
      arrayOfInt[12] = 104;
      arrayOfInt[13] = 112;
      arrayOfInt[14] = 122;
      arrayOfInt[15] = 128;
      // 128 = 16×8+0 is room_id as a uint32; 138 = 17×8+2 and 146 = 18×8+2 are the strings
      // room_url and room_url4c.
      arrayOfInt[16] = 138;
      arrayOfInt[17] = 146;
      arrayOfInt[18] = 152;
      arrayOfInt[19] = 160;
      arrayOfInt[20] = 168;
      arrayOfInt[21] = 176;
      arrayOfInt[22] = 184;
      arrayOfInt[23] = 192;
      arrayOfInt[24] = 200;
      arrayOfInt[25] = 208;
      arrayOfInt[26] = 216;
      arrayOfInt[27] = 224;
      // 234 = 29×8+2 is introduce; 258 to 298 are the six message-typed fields 32 to 37, each
      // length-delimited.
      arrayOfInt[28] = 234;
      arrayOfInt[29] = 240;
      arrayOfInt[30] = 248;
      arrayOfInt[31] = 258;
      arrayOfInt[32] = 266;
      arrayOfInt[33] = 274;
      arrayOfInt[34] = 282;
      arrayOfInt[35] = 290;
      arrayOfInt[36] = 298;
      arrayOfInt[37] = 304;
      arrayOfInt[38] = 312;
      arrayOfInt[39] = 320;
      arrayOfInt[40] = 328;
      arrayOfInt[41] = 338;
      arrayOfInt[42] = 346;
      String[] arrayOfString = new String[43];
      arrayOfString[0] = "term_id";
      arrayOfString[1] = "term_no";
      arrayOfString[2] = "cid";
      arrayOfString[3] = "aid";
      arrayOfString[4] = "name";
      arrayOfString[5] = "agency";
      arrayOfString[6] = "lesson";
      arrayOfString[7] = "showid";
      arrayOfString[8] = "bgtime";
      arrayOfString[9] = "endtime";
      arrayOfString[10] = "sign_bgtime";
      arrayOfString[11] = "sign_endtime";
      arrayOfString[12] = "sign_max";
      arrayOfString[13] = "sub_num";
      arrayOfString[14] = "sub_time";
      arrayOfString[15] = "room_id";
      arrayOfString[16] = "room_url";
      arrayOfString[17] = "room_url4c";
      arrayOfString[18] = "sponsor";
      arrayOfString[19] = "te_list";
      arrayOfString[20] = "tu_list";
      arrayOfString[21] = "live_room";
      arrayOfString[22] = "apply_num";
      arrayOfString[23] = "expr_num";
      arrayOfString[24] = "max_apply_num";
      arrayOfString[25] = "room_scale";
      arrayOfString[26] = "live_vid";
      arrayOfString[27] = "transcode_flag";
      arrayOfString[28] = "introduce";
      arrayOfString[29] = "validtime";
      arrayOfString[30] = "price";
      arrayOfString[31] = "chapter_info";
      arrayOfString[32] = "course";
      arrayOfString[33] = "task_info";
      arrayOfString[34] = "live_task";
      arrayOfString[35] = "simple_tasks";
      arrayOfString[36] = "lastest_live_task";
      arrayOfString[37] = "cycle";
      arrayOfString[38] = "pub_time";
      arrayOfString[39] = "term_bit_flag";
      arrayOfString[40] = "term_refund_time";
      arrayOfString[41] = "recent_live_task";
      arrayOfString[42] = "chapter_info_force";
      Object[] arrayOfObject = new Object[43];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = Integer.valueOf(0);
      arrayOfObject[3] = Integer.valueOf(0);
      arrayOfObject[4] = "";
      // Index 5 (agency) and index 14 (sub_time) are null because they are message-typed, as are
      // indices 31 to 36, 41 and 42, the other message fields.
      arrayOfObject[5] = null;
      arrayOfObject[6] = Integer.valueOf(0);
      arrayOfObject[7] = Integer.valueOf(0);
      arrayOfObject[8] = Integer.valueOf(0);
      arrayOfObject[9] = Integer.valueOf(0);
      arrayOfObject[10] = Integer.valueOf(0);
      arrayOfObject[11] = Integer.valueOf(0);
      arrayOfObject[12] = Integer.valueOf(0);
      arrayOfObject[13] = Integer.valueOf(0);
      arrayOfObject[14] = null;
      arrayOfObject[15] = Integer.valueOf(0);
      arrayOfObject[16] = "";
      arrayOfObject[17] = "";
      arrayOfObject[18] = Long.valueOf(0L);
      arrayOfObject[19] = Long.valueOf(0L);
      arrayOfObject[20] = Long.valueOf(0L);
      arrayOfObject[21] = Integer.valueOf(0);
      arrayOfObject[22] = Integer.valueOf(0);
      arrayOfObject[23] = Integer.valueOf(0);
      arrayOfObject[24] = Integer.valueOf(0);
      arrayOfObject[25] = Integer.valueOf(0);
      arrayOfObject[26] = Integer.valueOf(0);
      arrayOfObject[27] = Integer.valueOf(0);
      arrayOfObject[28] = "";
      arrayOfObject[29] = Integer.valueOf(0);
      arrayOfObject[30] = Integer.valueOf(0);
      arrayOfObject[31] = null;
      arrayOfObject[32] = null;
      arrayOfObject[33] = null;
      arrayOfObject[34] = null;
      arrayOfObject[35] = null;
      arrayOfObject[36] = null;
      arrayOfObject[37] = Integer.valueOf(0);
      arrayOfObject[38] = Integer.valueOf(0);
      arrayOfObject[39] = Integer.valueOf(0);
      arrayOfObject[40] = Integer.valueOf(0);
      arrayOfObject[41] = null;
      arrayOfObject[42] = null;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, TermInfo.class);
    }
  }
  
  /**
   * Video record. vid is a string and field 1 (tag 10), task_ids is a repeated uint64 at field 15
   * (tag 120), and the other numeric scalars are all uint32.
   */
  public static final class VideoInfo
    extends MessageMicro<VideoInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field aid = PBField.initUInt32(0);
    public final PBStringField cover_url = PBField.initString("");
    public final PBStringField name = PBField.initString("");
    public final PBUInt32Field percentage = PBField.initUInt32(0);
    public final PBStringField path = PBField.initString("");
    public final PBUInt32Field record_time = PBField.initUInt32(0);
    public final PBUInt32Field size = PBField.initUInt32(0);
    public final PBUInt32Field set_vid = PBField.initUInt32(0);
    public final PBUInt32Field state = PBField.initUInt32(0);
    /**
     * task_ids has wire type 0 in tag 120 = 15×8+0, so each id is written as its own varint entry;
     * the element type is Long.
     */
    public final PBRepeatField<Long> task_ids = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    public final PBUInt32Field time_len = PBField.initUInt32(0);
    public final PBUInt32Field uploader = PBField.initUInt32(0);
    public final PBUInt32Field upload_time = PBField.initUInt32(0);
    public final PBStringField vid = PBField.initString("");
    public final PBUInt32Field subid = PBField.initUInt32(0);
    
    static
    {
      int[] arrayOfInt = new int[15];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 34;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 50;
      arrayOfInt[6] = 58;
      arrayOfInt[7] = 64;
      arrayOfInt[8] = 72;
      arrayOfInt[9] = 80;
      arrayOfInt[10] = 88;
      arrayOfInt[11] = 96;
      arrayOfInt[12] = 104;
      arrayOfInt[13] = 112;
      arrayOfInt[14] = 120;
      String[] arrayOfString = new String[15];
      arrayOfString[0] = "vid";
      arrayOfString[1] = "set_vid";
      arrayOfString[2] = "aid";
      arrayOfString[3] = "name";
      arrayOfString[4] = "time_len";
      arrayOfString[5] = "cover_url";
      arrayOfString[6] = "path";
      arrayOfString[7] = "percentage";
      arrayOfString[8] = "size";
      arrayOfString[9] = "state";
      arrayOfString[10] = "uploader";
      arrayOfString[11] = "upload_time";
      arrayOfString[12] = "record_time";
      arrayOfString[13] = "subid";
      arrayOfString[14] = "task_ids";
      Object[] arrayOfObject = new Object[15];
      arrayOfObject[0] = "";
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = Integer.valueOf(0);
      arrayOfObject[3] = "";
      arrayOfObject[4] = Integer.valueOf(0);
      arrayOfObject[5] = "";
      arrayOfObject[6] = "";
      arrayOfObject[7] = Integer.valueOf(0);
      arrayOfObject[8] = Integer.valueOf(0);
      arrayOfObject[9] = Integer.valueOf(0);
      arrayOfObject[10] = Integer.valueOf(0);
      arrayOfObject[11] = Integer.valueOf(0);
      arrayOfObject[12] = Integer.valueOf(0);
      arrayOfObject[13] = Integer.valueOf(0);
      arrayOfObject[14] = Long.valueOf(0L);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, VideoInfo.class);
    }
  }
  
  /**
   * Set record of 14 fields. videos (field 13) is a repeated VideoInfo and video_ids (field 14) a
   * repeated string; they are two separate fields, and nothing here keeps them in step.
   */
  public static final class VideoSetInfo
    extends MessageMicro<VideoSetInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field aid = PBField.initUInt32(0);
    public final PBStringField cover_url = PBField.initString("");
    public final PBStringField introduce = PBField.initString("");
    public final PBUInt32Field set_vid = PBField.initUInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBUInt32Field uploader = PBField.initUInt32(0);
    public final PBUInt32Field upload_time = PBField.initUInt32(0);
    public final PBUInt32Field update_time = PBField.initUInt32(0);
    public final PBUInt32Field live_tid = PBField.initUInt32(0);
    public final PBStringField name = PBField.initString("");
    public final PBRepeatField<String> video_ids = PBField.initRepeat(PBStringField.__repeatHelper__);
    /**
     * videos sits at 106 = 13×8+2 and video_ids at 114 = 14×8+2. new_vid is a string at field 10,
     * while set_vid and live_tid are uint32.
     */
    public final PBRepeatMessageField<VideoInfo> videos = PBField.initRepeatMessage(VideoInfo.class);
    public final PBUInt32Field new_time = PBField.initUInt32(0);
    public final PBStringField new_vid = PBField.initString("");
    
    static
    {
      int[] arrayOfInt = new int[14];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 26;
      arrayOfInt[3] = 34;
      arrayOfInt[4] = 42;
      arrayOfInt[5] = 48;
      arrayOfInt[6] = 56;
      arrayOfInt[7] = 64;
      arrayOfInt[8] = 72;
      arrayOfInt[9] = 82;
      arrayOfInt[10] = 88;
      arrayOfInt[11] = 96;
      arrayOfInt[12] = 106;
      arrayOfInt[13] = 114;
      String[] arrayOfString = new String[14];
      arrayOfString[0] = "set_vid";
      arrayOfString[1] = "aid";
      arrayOfString[2] = "name";
      arrayOfString[3] = "introduce";
      arrayOfString[4] = "cover_url";
      arrayOfString[5] = "type";
      arrayOfString[6] = "uploader";
      arrayOfString[7] = "upload_time";
      arrayOfString[8] = "update_time";
      arrayOfString[9] = "new_vid";
      arrayOfString[10] = "new_time";
      arrayOfString[11] = "live_tid";
      arrayOfString[12] = "videos";
      arrayOfString[13] = "video_ids";
      Object[] arrayOfObject = new Object[14];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = "";
      arrayOfObject[3] = "";
      arrayOfObject[4] = "";
      arrayOfObject[5] = Integer.valueOf(0);
      arrayOfObject[6] = Integer.valueOf(0);
      arrayOfObject[7] = Integer.valueOf(0);
      arrayOfObject[8] = Integer.valueOf(0);
      arrayOfObject[9] = "";
      arrayOfObject[10] = Integer.valueOf(0);
      arrayOfObject[11] = Integer.valueOf(0);
      arrayOfObject[12] = null;
      arrayOfObject[13] = "";
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, VideoSetInfo.class);
    }
  }
  
  /**
   * Eight fields. uin is uint64 (field 5) while guin is uint32 (field 7), so the two differ in
   * range. CourseInfo holds lists of these as sg_list and cg_list, and the getInfoBy responses as
   * group.
   */
  public static final class GroupInfo
    extends MessageMicro<GroupInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field aid = PBField.initUInt32(0);
    public final PBUInt32Field groupid = PBField.initUInt32(0);
    public final PBUInt32Field guin = PBField.initUInt32(0);
    public final PBStringField introduce = PBField.initString("");
    public final PBStringField name = PBField.initString("");
    public final PBStringField nick = PBField.initString("");
    public final PBStringField cover_url = PBField.initString("");
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    
    static
    {
      int[] arrayOfInt = new int[8];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 26;
      arrayOfInt[3] = 34;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 50;
      arrayOfInt[6] = 56;
      arrayOfInt[7] = 66;
      String[] arrayOfString = new String[8];
      arrayOfString[0] = "groupid";
      arrayOfString[1] = "aid";
      arrayOfString[2] = "name";
      arrayOfString[3] = "cover_url";
      arrayOfString[4] = "uin";
      arrayOfString[5] = "nick";
      arrayOfString[6] = "guin";
      arrayOfString[7] = "introduce";
      Object[] arrayOfObject = new Object[8];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = "";
      arrayOfObject[3] = "";
      arrayOfObject[4] = Long.valueOf(0L);
      arrayOfObject[5] = "";
      arrayOfObject[6] = Integer.valueOf(0);
      arrayOfObject[7] = "";
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, GroupInfo.class);
    }
  }
  
  /**
   * goods_opt (field 1) is a nested GoodsOpt, course_info (field 2) a nested CourseInfo, and
   * ext_info (field 3) a repeated KeyValuePair. The inline map lists them in that order, though
   * Java declares course_info first.
   */
  public static final class GoodsInfo
    extends MessageMicro<GoodsInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "goods_opt", "course_info", "ext_info" }, new Object[] { null, null, null }, GoodsInfo.class);
    public PbLiveLastEvent.CourseInfo course_info = new PbLiveLastEvent.CourseInfo();
    public PbLiveLastEvent.GoodsOpt goods_opt = new PbLiveLastEvent.GoodsOpt();
    public final PBRepeatMessageField<PbLiveLastEvent.KeyValuePair> ext_info = PBField.initRepeatMessage(PbLiveLastEvent.KeyValuePair.class);
  }
  
  /**
   * Two int32 fields. The field named goods_opt is an int here and field 1, while GoodsInfo uses
   * the same name for a whole GoodsOpt message.
   */
  public static final class GoodsOpt
    extends MessageMicro<GoodsOpt>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBInt32Field goods_id = PBField.initInt32(0);
    public final PBInt32Field goods_opt = PBField.initInt32(0);
    
    static
    {
      int[] arrayOfInt = new int[2];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      String[] arrayOfString = new String[2];
      arrayOfString[0] = "goods_opt";
      arrayOfString[1] = "goods_id";
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, GoodsOpt.class);
    }
  }
  
  /**
   * Condition lookup: select is a repeated string (1), from a single string (2) and where a
   * repeated Condition (3). Unlike getInfoByIdReq it has no Header and no disable_cache.
   */
  public static final class getInfoByConditionReq
    extends MessageMicro<getInfoByConditionReq>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "select", "from", "where" }, new Object[] { "", "", null }, getInfoByConditionReq.class);
    public final PBStringField from = PBField.initString("");
    public final PBRepeatField<String> select = PBField.initRepeat(PBStringField.__repeatHelper__);
    public final PBRepeatMessageField<PbLiveLastEvent.Condition> where = PBField.initRepeatMessage(PbLiveLastEvent.Condition.class);
  }
  
  /**
   * Nine repeated record lists under fields 1 to 9, with the same names and numbers as the first
   * nine fields of the getInfoById responses; it has none of the records those responses number
   * from 20 up.
   */
  public static final class getInfoByConditionRsp
    extends MessageMicro<getInfoByConditionRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 42, 50, 58, 66, 74 }, new String[] { "agency", "course", "term", "teacher", "group", "video_set", "video", "subcourse", "task" }, new Object[] { null, null, null, null, null, null, null, null, null }, getInfoByConditionRsp.class);
    public final PBRepeatMessageField<PbLiveLastEvent.AgencyInfo> agency = PBField.initRepeatMessage(PbLiveLastEvent.AgencyInfo.class);
    public final PBRepeatMessageField<PbLiveLastEvent.CourseInfo> course = PBField.initRepeatMessage(PbLiveLastEvent.CourseInfo.class);
    public final PBRepeatMessageField<PbLiveLastEvent.GroupInfo> group = PBField.initRepeatMessage(PbLiveLastEvent.GroupInfo.class);
    public final PBRepeatMessageField<PbLiveLastEvent.SubCourseInfo> subcourse = PBField.initRepeatMessage(PbLiveLastEvent.SubCourseInfo.class);
    public final PBRepeatMessageField<PbLiveLastEvent.TaskInfo> task = PBField.initRepeatMessage(PbLiveLastEvent.TaskInfo.class);
    public final PBRepeatMessageField<PbLiveLastEvent.TeacherInfo> teacher = PBField.initRepeatMessage(PbLiveLastEvent.TeacherInfo.class);
    public final PBRepeatMessageField<PbLiveLastEvent.TermInfo> term = PBField.initRepeatMessage(PbLiveLastEvent.TermInfo.class);
    public final PBRepeatMessageField<PbLiveLastEvent.VideoInfo> video = PBField.initRepeatMessage(PbLiveLastEvent.VideoInfo.class);
    public final PBRepeatMessageField<PbLiveLastEvent.VideoSetInfo> video_set = PBField.initRepeatMessage(PbLiveLastEvent.VideoSetInfo.class);
  }
  
  /**
   * cmd is a string (1), uid a uint64 (2), aid, cid and tid uint32 (3 to 5), disable_cache a
   * uint32 (6) and header the Header message at field 7 (58 = 7×8+2).
   */
  public static final class getUidRolesReq
    extends MessageMicro<getUidRolesReq>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 40, 48, 58 }, new String[] { "cmd", "uid", "aid", "cid", "tid", "disable_cache", "header" }, new Object[] { "", Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null }, getUidRolesReq.class);
    public final PBStringField cmd = PBField.initString("");
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt32Field aid = PBField.initUInt32(0);
    public final PBUInt32Field cid = PBField.initUInt32(0);
    public final PBUInt32Field tid = PBField.initUInt32(0);
    public final PBUInt32Field disable_cache = PBField.initUInt32(0);
    public PbLiveLastEvent.Header header = new PbLiveLastEvent.Header();
  }
  
  /**
   * role_ids is a repeated uint32 under tag 8 with wire type 0, one varint per entry; the values
   * are plain ints held as Integer, tied to no constant group in this class.
   */
  public static final class getUidRolesRsp
    extends MessageMicro<getUidRolesRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "role_ids" }, new Object[] { Integer.valueOf(0) }, getUidRolesRsp.class);
    public final PBRepeatField<Integer> role_ids = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
  }
}
