/*
 * Declares the protobuf message types for course data: courses in full and short form, terms,
 * lesson outlines and their tasks, teachers, agencies, coupons, addresses, groups and display
 * extras. Each type extends MessageMicro and exposes public PB field objects. A static
 * __fieldMap__ pairs those fields with three parallel arrays: wire tags, field name strings and
 * default values, where position i in each array describes the same field. Larger messages nest
 * smaller ones, either as one embedded message or as a repeated message list, so a detail message
 * holds terms, a term holds lesson items and a lesson item holds task lists. Apart from the
 * per-class static maps, the types share no state.
 */
package com.tencent.pbcoursegeneral;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * The outer class only groups the nested message types, so callers refer to them as
 * PbCourseGeneral.Name.
 */
public final class PbCourseGeneral {

    /**
     * The constructor is private, so the holder is never instantiated; only its static nested
     * classes carry data.
     */
    private PbCourseGeneral() {}

    // 官网配置项
    public static final class ActivityInfo extends MessageMicro<ActivityInfo> {
        /**
         * Every field starts at the same value that its position in __fieldMap__'s defaults array
         * repeats, here the empty string.
         */
        public final PBStringField name = PBField.initString("");
        public final PBStringField pic_url = PBField.initString("");
        public final PBUInt32Field type = PBField.initUInt32(0);

        /**
         * Tags follow the protobuf rule tag = field_number * 8 + wire_type, where wire type 0 is
         * varint and 2 is length-delimited. 10 = 1*8+2 makes name field 1 as a string, 18 = 2*8+2
         * makes pic_url field 2, and 24 = 3*8+0 makes type field 3 as a varint. The name and
         * default at each position belong to the tag at that same position, so the three arrays
         * must keep equal length and order.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 18, 24},
                new String[]{"name", "pic_url", "type"},
                new Object[]{"", "", 0},
                ActivityInfo.class);
    }

    //用户地址结构
    public static final class UserAddressInfo extends MessageMicro<UserAddressInfo> {
        /**
         * This is the only 64-bit field in the address, which is why its default in the map is 0L
         * rather than 0.
         */
        public final PBUInt64Field uint64_id = PBField.initUInt64(0);
        public final PBStringField string_receiver = PBField.initString("");
        public final PBStringField string_phone = PBField.initString("");
        public final PBStringField string_province = PBField.initString("");
        public final PBStringField string_city = PBField.initString("");
        public final PBStringField string_district = PBField.initString("");
        public final PBStringField string_address = PBField.initString("");

        /**
         * Tag 8 = 1*8+0 puts uint64_id on field 1 as a varint. The six strings follow on fields 2
         * to 7, and each tag is 8 more than the one before it (18, 26, 34, 42, 50, 58), because
         * each step adds one to the field number and keeps wire type 2.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18, 26, 34, 42, 50, 58},
                new String[]{"uint64_id", "string_receiver", "string_phone", "string_province", "string_city", "string_district", "string_address"},
                new Object[]{0L, "", "", "", "", "", ""},
                UserAddressInfo.class);
    }

    // 合作伙伴信息
    public static final class PartnerInfo extends MessageMicro<PartnerInfo> {
        /**
         * The first four fields are uint32 varints holding flags and counters, and the last is a
         * string, as the field map's tags confirm.
         */
        public final PBUInt32Field plan_flag = PBField.initUInt32(0);
        public final PBUInt32Field scan_count = PBField.initUInt32(0);
        public final PBUInt32Field need_count = PBField.initUInt32(0);
        public final PBUInt32Field share_flag = PBField.initUInt32(0);
        public final PBStringField qr_url = PBField.initString("");

        /**
         * The four counters take fields 1 to 4 (tags 8, 16, 24, 32, all wire type 0). qr_url is
         * field 5, and 42 = 5*8+2 marks it length-delimited.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 24, 32, 42},
                new String[]{"plan_flag", "scan_count", "need_count", "share_flag", "qr_url"},
                new Object[]{0, 0, 0, 0, ""},
                PartnerInfo.class);
    }

    // 名师信息
    public static final class FamousTeacherInfo extends MessageMicro<FamousTeacherInfo>{
        public final PBUInt32Field teacher_id = PBField.initUInt32(0);
        public final PBStringField teacher_name = PBField.initString("");
        public final PBStringField cover_url = PBField.initString("");
        /**
         * A repeated string list. It is built from PBStringField's repeat helper, so each element
         * is a Java String, not a nested message.
         */
        public final PBRepeatField<String> rpt_msg_label = PBField.initRepeat(PBStringField.__repeatHelper__);
        /**
         * Each entry is a full MixCourseDetailInfo, so a teacher record carries complete course
         * details, including their term lists, rather than just course ids.
         */
        public final PBRepeatMessageField<MixCourseDetailInfo> rpt_msg_courseinfo = PBField.initRepeatMessage(MixCourseDetailInfo.class);
        public final PBStringField jump_url = PBField.initString("");

        /**
         * rpt_msg_label is field 4 (34 = 4*8+2) and its default is "", the element default. The
         * repeated message rpt_msg_courseinfo at field 5 (42) gets null instead. Throughout this
         * file, repeated scalars take their element's default in the map, while single or repeated
         * messages take null.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18, 26, 34, 42, 50},
                new String[]{"teacher_id", "teacher_name", "cover_url","rpt_msg_label","rpt_msg_courseinfo","jump_url"},
                new Object[]{0, "", "","",null,""},
                FamousTeacherInfo.class);
    }

    // 名师信息
    public static final class TeacherDetailInfo extends MessageMicro<TeacherDetailInfo>{
        /**
         * Shares teacher_id, teacher_name and cover_url on fields 1 to 3 with FamousTeacherInfo.
         * Field 4 differs, though: a single introduce string here, a repeated label list there.
         */
        public final PBUInt32Field teacher_id = PBField.initUInt32(0);
        public final PBStringField teacher_name = PBField.initString("");
        public final PBStringField cover_url = PBField.initString("");
        public final PBStringField introduce = PBField.initString("");
        /**
         * A uint32 varint (field 5, tag 40), like course_num and student_num after it. It holds
         * whole numbers only, so any fraction must be scaled before it is stored.
         */
        public final PBUInt32Field course_good_percentage = PBField.initUInt32(0);
        public final PBUInt32Field course_num = PBField.initUInt32(0);
        public final PBUInt32Field student_num = PBField.initUInt32(0);
        public final PBStringField jump_url = PBField.initString("");

        /**
         * Fields 1 to 4 are id and text. The three counters sit on fields 5 to 7 as varints (40,
         * 48, 56), and jump_url is field 8 with 66 = 8*8+2.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18, 26, 34, 40,48,56,66},
                new String[]{"teacher_id", "teacher_name", "cover_url","introduce","course_good_percentage","course_num","student_num","jump_url"},
                new Object[]{0, "", "","",0,0,0,""},
                TeacherDetailInfo.class);
    }

    //课程页，官网配置的活动信息
    public static final class CourseActivityInfo extends MessageMicro<CourseActivityInfo> {
        public final PBStringField string_ac_name = PBField.initString("");
        /**
         * The colour values are carried as text strings here, while CourseCatgoryItem holds its
         * colours as uint32 numbers; the two forms need converting before they can be compared.
         */
        public final PBStringField string_ac_font_rgb = PBField.initString("");
        public final PBStringField string_ac_bg_rgb = PBField.initString("");
        public final PBStringField string_ac_mobile_pic = PBField.initString("");

        /**
         * Four length-delimited strings on fields 1 to 4; each tag is 8*n + 2 for field n (10, 18,
         * 26, 34).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 18, 26, 34},
                new String[]{"string_ac_name", "string_ac_font_rgb", "string_ac_bg_rgb", "string_ac_mobile_pic"},
                new Object[]{"", "", "", ""},
                CourseActivityInfo.class);
    }

    //机构信息
    public static final class AgencyInfo extends MessageMicro<AgencyInfo> {
        /**
         * The agency id is a string in this message, but HighLightAgencyInfo carries agency_id as
         * a uint32, so values moving between the two need a conversion.
         */
        public final PBStringField string_agency_id = PBField.initString("");
        public final PBStringField string_agency_name = PBField.initString("");
        public final PBStringField string_agency_desc = PBField.initString("");
        public final PBStringField string_agency_picurl = PBField.initString("");
        public final PBStringField string_agency_site = PBField.initString("");
        public final PBUInt32Field uint32_agency_course_num = PBField.initUInt32(0);
        public final PBUInt32Field uint32_star = PBField.initUInt32(0);
        public final PBUInt32Field uint32_average_rate = PBField.initUInt32(0);
        /**
         * The only uint64 in AgencyInfo, so its map default is 0L while the three uint32 fields
         * before it default to plain 0.
         */
        public final PBUInt64Field good_score = PBField.initUInt64(0);

        /**
         * The five strings take fields 1 to 5 (10 to 42, wire type 2), and the four numbers take
         * fields 6 to 9 (48, 56, 64, 72, wire type 0). Adding a field means appending a tag, name
         * and default at the same index in all three arrays.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 18, 26, 34, 42, 48, 56, 64, 72},
                new String[]{"string_agency_id", "string_agency_name", "string_agency_desc", "string_agency_picurl", "string_agency_site", "uint32_agency_course_num", "uint32_star", "uint32_average_rate", "good_score"},
                new Object[]{"", "", "", "", "", 0, 0, 0, 0L},
                AgencyInfo.class);
    }

    //优惠券信息
    public static final class CouponInfo extends MessageMicro<CouponInfo> {
        /**
         * The coupon id is text, and the map's first tag is 10 = 1*8+2 to match.
         */
        public final PBStringField string_cou_id = PBField.initString("");
        public final PBUInt32Field uint32_price = PBField.initUInt32(0);
        public final PBUInt32Field uint32_type = PBField.initUInt32(0);
        public final PBUInt32Field uint32_is_suit_all = PBField.initUInt32(0);
        public final PBUInt32Field uint32_price_condition = PBField.initUInt32(0);
        public final PBUInt32Field uint32_mode = PBField.initUInt32(0);

        /**
         * After the string id on field 1, the five uint32 fields take fields 2 to 6 with tags 16,
         * 24, 32, 40 and 48.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 16, 24, 32, 40, 48},
                new String[]{"string_cou_id", "uint32_price", "uint32_type", "uint32_is_suit_all", "uint32_price_condition", "uint32_mode"},
                new Object[]{"", 0, 0, 0, 0, 0},
                CouponInfo.class);
    }

    //课程信息
    public static final class CourseDetailInfo extends MessageMicro<CourseDetailInfo> {
        /**
         * Repeated CourseTermInfo entries, so one course can list several terms; it is field 1 at
         * tag 10, and its default in the map is null because it is a message list.
         */
        public final PBRepeatMessageField<CourseTermInfo> rpt_msg_course_term = PBField.initRepeatMessage(CourseTermInfo.class);
        public final PBStringField string_course_name = PBField.initString("");
        public final PBUInt32Field uint32_course_price = PBField.initUInt32(0);
        public final PBUInt32Field uint32_course_pay_type = PBField.initUInt32(0);
        public final PBStringField string_course_cover_url = PBField.initString("");
        public final PBUInt32Field uint32_apply_number = PBField.initUInt32(0);
        public final PBUInt32Field uint32_pay_status = PBField.initUInt32(0);
        /**
         * Unlike the numeric counters around it, the comment count is sent as a string (field 8,
         * tag 66), so any arithmetic on it needs parsing first.
         */
        public final PBStringField string_comment_count = PBField.initString("");
        public final PBUInt32Field uint32_is_fav = PBField.initUInt32(0);
        public final PBUInt32Field uint32_type = PBField.initUInt32(0);//课程类型、直播0、录播1、直录播2、一对一62
        public final PBUInt32Field uint32_course_state = PBField.initUInt32(0);
        public final PBStringField string_course_id = PBField.initString("");
        public final PBUInt64Field uint64_time_begin = PBField.initUInt64(0L);//开课时间(秒)
        public final PBUInt64Field uint64_time_end = PBField.initUInt64(0L);//结课时间(秒)
        public final PBStringField string_agency_name = PBField.initString("");
        public final PBUInt32Field uint32_video_seenum = PBField.initUInt32(0);
        public final PBUInt32Field uint32_icon_tag = PBField.initUInt32(0);
        public final PBStringField string_agency_id = PBField.initString("");
        public final PBUInt32Field uint32_stream_state = PBField.initUInt32(0);
        public final PBStringField string_passcard_order_id = PBField.initString("");
        public final PBUInt32Field uint32_course_score = PBField.initUInt32(0);
        //体验课相关字段 0-非体验课 12-体验课
        public final PBUInt32Field uint32_expr_flag = PBField.initUInt32(0);
        //体验课有效期：the range (days) effect since the user apply the course
        public final PBUInt32Field uint32_expr_range = PBField.initUInt32(0);
        //判断是否是体验课 0-非体验课 1-体验课
        public final PBUInt32Field uint32_is_expr = PBField.initUInt32(0);

        public final PBUInt32Field uint32_sub_course_count = PBField.initUInt32(0);//子课程个数

        //优惠券信息
        public final PBRepeatMessageField<CouponInfo> rpt_coupon_info = PBField.initRepeatMessage(CouponInfo.class);

        /** ios是否允许支付 0:允许支付 1:不允许支付 */
        public final PBUInt32Field uint32_ios_payable = PBField.initUInt32(0);

        /**
         * Same-named fields here and in MixCourseDetailInfo do not share numbers. string_course_id
         * is field 12 here (98 = 12*8+2) but field 11 in MixCourseDetailInfo (90), and uint32_type
         * at field 10 (80) has no counterpart there, so tags must not be copied between the two
         * classes. The arrays run in order from field 1 to field 27 (216 = 27*8+0,
         * uint32_ios_payable).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 18, 24, 32, 42, 48, 56, 66, 72, 80, 88, 98, 104, 112, 122, 128, 136, 146, 152, 162, 168, 176, 184, 192, 200, 210, 216},
                new String[]{"rpt_msg_course_term", "string_course_name", "uint32_course_price", "uint32_course_pay_type", "string_course_cover_url", "uint32_apply_number", "uint32_pay_status", "string_comment_count", "uint32_is_fav", "uint32_type", "uint32_course_state", "string_course_id", "uint64_time_begin", "uint64_time_end", "string_agency_name", "uint32_video_seenum", "uint32_icon_tag", "string_agency_id", "uint32_stream_state", "string_passcard_order_id", "uint32_course_score", "uint32_expr_flag", "uint32_expr_range", "uint32_is_expr", "uint32_sub_course_count", "rpt_coupon_info", "uint32_ios_payable"},
                new Object[]{null, "", 0, 0, "", 0, 0, "", 0, 0, 0, "", 0L, 0L, "", 0, 0, "", 0, "", 0, 0, 0, 0, 0, null, 0},
                CourseDetailInfo.class);
    }

    //精简信息
    public static final class CourseSimpleInfo extends MessageMicro<CourseSimpleInfo> {
        public final PBStringField string_name = PBField.initString("");
        public final PBStringField string_agency_name = PBField.initString("");
        public final PBStringField string_picurl = PBField.initString("");
        public final PBUInt32Field uint32_price = PBField.initUInt32(0);
        public final PBStringField string_course_id = PBField.initString("");
        /**
         * Field 6 (tag 48) as a varint, declared in the same position in both the field list and
         * the map.
         */
        public final PBUInt32Field uint32_type = PBField.initUInt32(0);//课程类型、直播0、录播1、直录播2
        /**
         * Reuses CourseTermInfo, the same term type as CourseDetailInfo, not MixCourseTermInfo; it
         * is field 7 at tag 58 = 7*8+2.
         */
        public final PBRepeatMessageField<CourseTermInfo> rpt_msg_terms = PBField.initRepeatMessage(CourseTermInfo.class);
        public final PBUInt32Field uint32_stream_state = PBField.initUInt32(0);
        public final PBUInt32Field uint32_video_seenum = PBField.initUInt32(0);
        public final PBUInt32Field uint32_apply_number = PBField.initUInt32(0);
        public final PBUInt32Field uint32_course_score = PBField.initUInt32(0);//课程评分
        public final PBUInt32Field uint32_is_expr = PBField.initUInt32(0);
        public final PBUInt64Field uint64_time_begin = PBField.initUInt64(0L);//开课时间(秒)
        public final PBUInt64Field uint64_time_end = PBField.initUInt64(0L);//结课时间(秒)

        /**
         * Field numbers run from 1 to 14 in declaration order. uint32_price is field 4 (32) and
         * string_course_id is field 5 (42). The two time fields are varints on fields 13 and 14
         * (104, 112) with 0L defaults, because they are uint64.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 18, 26, 32, 42, 48, 58, 64, 72, 80, 88, 96, 104, 112},
                new String[]{"string_name", "string_agency_name", "string_picurl", "uint32_price", "string_course_id", "uint32_type", "rpt_msg_terms", "uint32_stream_state", "uint32_video_seenum", "uint32_apply_number", "uint32_course_score", "uint32_is_expr", "uint64_time_begin", "uint64_time_end"},
                new Object[]{"", "", "", 0, "", 0, null, 0, 0, 0, 0, 0, 0L, 0L},
                CourseSimpleInfo.class);
    }

    public static final class GroupInfo extends MessageMicro<GroupInfo> {
        /**
         * groupid and aid are uint32 varints on fields 1 and 2; their names are used as they
         * stand.
         */
        public final PBUInt32Field groupid = PBField.initUInt32(0);
        public final PBUInt32Field aid = PBField.initUInt32(0);
        public final PBStringField name = PBField.initString("");
        public final PBStringField cover_url = PBField.initString("");
        /**
         * uin is the only 64-bit field here (field 5, tag 40, default 0L), whereas guin on field 7
         * is a uint32, so its values must fit in 32 bits.
         */
        public final PBUInt64Field uin = PBField.initUInt64(0);
        public final PBStringField nick = PBField.initString("");
        public final PBUInt32Field guin = PBField.initUInt32(0);
        public final PBStringField introduce = PBField.initString("");

        /**
         * Fields 1 to 8 in declaration order. The numbers use wire type 0 (8, 16, 40, 56), and the
         * strings use wire type 2 (26, 34, 50, 66).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 26, 34, 40, 50, 56, 66},
                new String[]{"groupid", "aid", "name", "cover_url", "uin", "nick", "guin", "introduce"},
                new Object[]{0, 0, "", "", 0L, "", 0, ""},
                GroupInfo.class);
    }

    public static final class QQInfo extends MessageMicro<QQInfo> {
        /**
         * A uint64 on field 1 (tag 8, default 0L), then two strings on fields 2 and 3.
         */
        public final PBUInt64Field uin = PBField.initUInt64(0);
        public final PBStringField nick = PBField.initString("");
        public final PBStringField url = PBField.initString("");

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18, 26},
                new String[]{"uin", "nick", "url"},
                new Object[]{0L, "", ""},
                QQInfo.class);
    }

    public static final class CodingCollegeUi extends MessageMicro<CodingCollegeUi> {
        /**
         * Both members are URL strings. MixCourseDetailInfo embeds this message as ui_map, one
         * instance per course.
         */
        public final PBStringField string_course_url = PBField.initString("");
        public final PBStringField string_task_url = PBField.initString("");

        /**
         * Fields 1 and 2, both length-delimited (10, 18).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 18},
                new String[]{"string_course_url", "string_task_url"},
                new Object[]{"",""},
                CodingCollegeUi.class);
    }

    public static final class LabelInfo extends MessageMicro<LabelInfo> {
        public final PBUInt32Field id = PBField.initUInt32(0);
        public final PBStringField name = PBField.initString("");

        /**
         * id is field 1 as a varint (8) and name is field 2 as a string (18). MixCourseDetailInfo
         * carries a repeated list of these in label_info.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18},
                new String[]{"id", "name"},
                new Object[]{0, ""},
                LabelInfo.class);
    }

    public static final class MarketInfo extends MessageMicro<MarketInfo> {
        /**
         * type here is a uint32 number, while ExtDisplayInfo.type is a string; the same name does
         * not mean the same wire format.
         */
        public final PBUInt32Field type = PBField.initUInt32(0);
        public final PBUInt32Field price = PBField.initUInt32(0);
        public final PBStringField name = PBField.initString("");
        public final PBUInt32Field termid = PBField.initUInt32(0);

        /**
         * name is field 3 (26 = 3*8+2), placed between the varints type, price (8, 16) and termid
         * (32).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 26, 32},
                new String[]{"type", "price", "name", "termid"},
                new Object[]{0, 0, "", 0},
                MarketInfo.class);
    }

    public static final class ExtDisplayInfo extends MessageMicro<ExtDisplayInfo> {
        /**
         * Three strings on fields 1 to 3, then termid and flag as uint32 on fields 4 and 5.
         */
        public final PBStringField type = PBField.initString("");
        public final PBStringField value = PBField.initString("");
        public final PBStringField desc = PBField.initString("");
        public final PBUInt32Field termid = PBField.initUInt32(0);
        public final PBUInt32Field flag = PBField.initUInt32(0);

        /**
         * Tags 10, 18, 26 are wire type 2 for the strings; 32 and 40 are wire type 0 for termid
         * and flag.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 18, 26, 32, 40},
                new String[]{"type", "value", "desc", "termid", "flag"},
                new Object[]{"", "", "", 0, 0},
                ExtDisplayInfo.class);
    }

    /**
     * The four members are single embedded messages. They are not final and start as empty
     * instances rather than null, so reads on a fresh object find default values; being non-final,
     * they can still be replaced by assignment.
     */
    public static final class CourseHighLightRsp extends MessageMicro<CourseHighLightRsp> {
        public HighLightTaskInfo task_info = new HighLightTaskInfo(); 
        public HighLightTeacherInfo teacher_info = new HighLightTeacherInfo(); 
        public HighLightAgencyInfo agency_info = new HighLightAgencyInfo(); 
        public HighLightLabelInfo label_info = new HighLightLabelInfo(); 

        /**
         * All four are length-delimited message fields 1 to 4 (10, 18, 26, 34), with null map
         * defaults, as for every message-typed field in this file.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 18, 26, 34},
                new String[]{"task_info", "teacher_info", "agency_info", "label_info"},
                new Object[]{null, null, null, null},
                CourseHighLightRsp.class);
    }

    public static final class HighLightLabelInfo extends MessageMicro<HighLightLabelInfo> {
        /**
         * Both members are repeated string lists built with the PBStringField repeat helper.
         */
        public final PBRepeatField<String> category_label = PBField.initRepeat(PBStringField.__repeatHelper__);
        public final PBRepeatField<String> hit_category_label = PBField.initRepeat(PBStringField.__repeatHelper__);

        /**
         * Both repeated strings are wire type 2 (fields 1 and 2), and their map defaults are "",
         * the element default, not null.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 18},
                new String[]{"category_label", "hit_category_label"},
                new Object[]{"", ""},
                HighLightLabelInfo.class);
    }

    public static final class HighLightAgencyInfo extends MessageMicro<HighLightAgencyInfo> {
        /**
         * agency_id is a uint32 here (field 1, tag 8), unlike AgencyInfo.string_agency_id, which
         * is a string.
         */
        public final PBUInt32Field agency_id = PBField.initUInt32(0);
        public final PBStringField agency_name = PBField.initString("");
        public final PBUInt32Field is_verified = PBField.initUInt32(0);

        /**
         * agency_id and is_verified are varints (8, 24), and agency_name is a string on field 2
         * (18).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18, 24},
                new String[]{"agency_id", "agency_name", "is_verified"},
                new Object[]{0, "", 0},
                HighLightAgencyInfo.class);
    }

    public static final class HighLightTeacherInfo extends MessageMicro<HighLightTeacherInfo> {
        public final PBUInt32Field teacher_id = PBField.initUInt32(0);
        public final PBStringField teacher_name = PBField.initString("");

        /**
         * teacher_id is field 1 as a varint (8), and teacher_name is field 2 as a string (18).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18},
                new String[]{"teacher_id", "teacher_name"},
                new Object[]{0, ""},
                HighLightTeacherInfo.class);
    }

    public static final class HighLightTaskInfo extends MessageMicro<HighLightTaskInfo> {
        public final PBUInt32Field termid = PBField.initUInt32(0);
        public final PBUInt32Field sub_id = PBField.initUInt32(0);
        public final PBUInt32Field chapter_id = PBField.initUInt32(0);
        /**
         * The task carries both a numeric uint64 id on field 4 (tag 32, default 0L) and a string
         * id on field 6 (task_id_str, tag 50); the two are separate fields and neither is derived
         * from the other in this code.
         */
        public final PBUInt64Field task_id = PBField.initUInt64(0);
        public final PBStringField task_name = PBField.initString("");
        public final PBStringField task_id_str = PBField.initString("");

        /**
         * Fields 1 to 4 are varints (8, 16, 24, 32), and fields 5 and 6 are strings (42, 50).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 24, 32, 42, 50},
                new String[]{"termid", "sub_id", "chapter_id", "task_id", "task_name", "task_id_str"},
                new Object[]{0, 0,0,0L,"",""},
                HighLightTaskInfo.class);
    }

    public static final class MixCourseDetailInfo extends MessageMicro<MixCourseDetailInfo> {
        /**
         * Field 1 of the largest message: a list of MixCourseTermInfo terms. Each term holds its
         * own lesson items, and each lesson item holds its own task lists, giving the course →
         * term → lesson → task chain.
         */
        public final PBRepeatMessageField<MixCourseTermInfo> rpt_msg_mix_course_term = PBField.initRepeatMessage(MixCourseTermInfo.class);
        public final PBStringField string_course_name = PBField.initString("");
        public final PBUInt32Field uint32_course_price = PBField.initUInt32(0);
        public final PBUInt32Field uint32_course_pay_type = PBField.initUInt32(0);
        public final PBStringField string_course_cover_url = PBField.initString("");
        public final PBUInt32Field uint32_apply_number = PBField.initUInt32(0);
        public final PBUInt32Field uint32_pay_status = PBField.initUInt32(0);
        /**
         * Sent as a string on field 8 (66 = 8*8+2), as in CourseDetailInfo, while
         * uint32_all_comment_num later carries a count as a number.
         */
        public final PBStringField string_comment_count = PBField.initString("");
        public final PBUInt32Field uint32_is_fav = PBField.initUInt32(0);
        public final PBUInt32Field uint32_course_state = PBField.initUInt32(0);
        public final PBStringField string_course_id = PBField.initString("");
        public final PBUInt64Field uint64_time_begin = PBField.initUInt64(0L);//开课时间(秒)
        public final PBUInt64Field uint64_time_end = PBField.initUInt64(0L);//结课时间(秒)
        public final PBStringField string_agency_name = PBField.initString("");
        public final PBUInt32Field uint32_icon_tag = PBField.initUInt32(0);
        public final PBStringField string_agency_id = PBField.initString("");
        public final PBStringField string_passcard_order_id = PBField.initString("");
        public final PBUInt32Field uint32_course_score = PBField.initUInt32(0);
        //体验课相关字段 0-非体验课 12-体验课
        public final PBUInt32Field uint32_expr_flag = PBField.initUInt32(0);
        //体验课有效期：the range (days) effect since the user apply the course
        public final PBUInt32Field uint32_expr_range = PBField.initUInt32(0);
        //判断是否是体验课 0-非体验课 1-体验课
        public final PBUInt32Field uint32_is_expr = PBField.initUInt32(0);

        public final PBUInt32Field uint32_sub_course_count = PBField.initUInt32(0);//子课程个数

        //优惠券信息
        public final PBRepeatMessageField<CouponInfo> rpt_coupon_info = PBField.initRepeatMessage(CouponInfo.class);

        //是否显示进度条信息(用于云班课)
        public final PBUInt32Field uint32_show_progress = PBField.initUInt32(0);
        //当前任务数(用于云班课进度显示)
        public final PBUInt32Field uint32_curr_task_no = PBField.initUInt32(0);
        //总任务数(用于云班课进度显示)
        public final PBUInt32Field uint32_total_task_num = PBField.initUInt32(0);

        //互动课相关信息

        //服务模式（0：普通课程 / 1：互动课）
        public final PBUInt32Field uint32_server_type = PBField.initUInt32(0);
        //服务模式互动课时，在教室的学生数
        public final PBUInt32Field uint32_live_user_num = PBField.initUInt32(0);
        //是否有图谱
        public final PBUInt32Field uint32_has_graph = PBField.initUInt32(0);
        //课程活动信息
        public CourseActivityInfo course_act_info = new CourseActivityInfo();

        /**
         * These three uint32 varints are fields 31 to 33 (248, 256, 264).
         */
        public final PBUInt32Field uint32_bg_class_time = PBField.initUInt32(0);
        public final PBUInt32Field uint32_term_num = PBField.initUInt32(0);
        public final PBUInt32Field uint32_end_class_time = PBField.initUInt32(0);

        /** ios是否允许支付 0:允许支付 1:不允许支付 */
        public final PBUInt32Field uint32_ios_payable = PBField.initUInt32(0);

        /**
         * Field 35 (280 = 35*8+0), a uint32 varint.
         */
        public final PBUInt32Field uint32_passcard_price = PBField.initUInt32(0);

        public final PBStringField string_adtag = PBField.initString("");

        public final PBStringField string_course_label = PBField.initString("");

        /**
         * Repeated GroupInfo on field 38 (306 = 38*8+2); each entry brings its own uin and guin.
         */
        public final PBRepeatMessageField<GroupInfo> rpt_consult_group = PBField.initRepeatMessage(GroupInfo.class);

        /**
         * Repeated QQInfo on field 39 (314), each with a 64-bit uin, a nick and a url.
         */
        public final PBRepeatMessageField<QQInfo> rpt_service_qq = PBField.initRepeatMessage(QQInfo.class);

        public final PBStringField string_agent_image_url = PBField.initString("");

        public final PBUInt32Field uint32_has_listen_class = PBField.initUInt32(0);

        // 好评度
        public final PBUInt32Field uint32_course_good_percentage = PBField.initUInt32(0);
        // 累计评论数
        public final PBUInt32Field uint32_all_comment_num = PBField.initUInt32(0);

        /**
         * 通行证支付信息
         * 对应通行证课程A,B,C
         * 只有非通行证课程没有买属性
         */
        //pass卡支付信息:0:未支付，1:已购买
        public final PBUInt32Field uint32_passcard_pay_status = PBField.initUInt32(0);
        /** 通行证优惠标识 */
        public final PBUInt32Field uint32_discount_flag = PBField.initUInt32(0);
        /** 通行证优惠价格（单位 分） */
        public final PBUInt32Field uint32_discount_price = PBField.initUInt32(0);
        /** 通行证优惠券id */
        public final PBUInt64Field uint64_passcard_discount_id = PBField.initUInt64(0L);
        /** 通行证特价次数, 0代表无限制, 其他代表次数限制 */
        public final PBUInt32Field uint32_passcard_limit_count = PBField.initUInt32(0);
        /** 通行证购买折扣折后价（单位 分） */
        public final PBUInt32Field uint32_passcard_discount_price = PBField.initUInt32(0);
        /** 通行证特价按钮-剩余次数 */
        public final PBUInt32Field uint32_passcard_available_count = PBField.initUInt32(0);
        /** 通行证特价按钮-锁定次数 */
        public final PBUInt32Field uint32_passcard_locked_count = PBField.initUInt32(0);

        // 通行证购买折扣开始时间
        public final PBUInt64Field uint64_passcard_discount_start_time_new = PBField.initUInt64(0L);
        // 通行证购买折扣结束时间
        public final PBUInt64Field uint64_passcard_discount_end_time_new = PBField.initUInt64(0L);
        // 优惠券id
        public final PBUInt64Field uint64_discount_id = PBField.initUInt64(0L);

        /** App端控制通行证、体验课和一对一的展示样式: 1--通行证Pass卡; 2--体验课; 4--一对一 */
        public final PBUInt32Field uint32_info_type = PBField.initUInt32(0);
        /**通行证是否可以换上其他pkgid**/
        public final PBUInt32Field can_accept_pkgid_passcard = PBField.initUInt32(0);
        //最新学习记录时间
        public final PBUInt32Field uint32_latest_study_ts = PBField.initUInt32(0);

        /**
         * A uint32 on field 58 (464 = 58*8+0); this message map defines no bit layout for it.
         */
        public final PBUInt32Field uint32_bit_flag = PBField.initUInt32(0);

        /**
         * Embedded CodingCollegeUi on field 59 (474 = 59*8+2). Like the other embedded members
         * here, it starts as an empty instance and its map default is null.
         */
        public CodingCollegeUi ui_map = new CodingCollegeUi();

        //是否免费分享
        public final PBUInt32Field share_free_flag = PBField.initUInt32(0);
        //最近在学人数 uint32_recent_study_num 1）x人在学 2）uint32_alreadly_study_num 已学人数		3）uint32_collect_num 已收藏人数	优先出1，2；如果没有再出3
        public final PBUInt32Field uint32_recent_study_num = PBField.initUInt32(0);
        //地址信息状态
        public final PBUInt32Field uint32_addressstate = PBField.initUInt32(0);
        //地址信息
        public UserAddressInfo user_address_info = new UserAddressInfo();

        /**
         * Field 64 (512 = 64*8+0), placed between user_address_info on field 63 and
         * course_custom_tags on field 65.
         */
        public final PBUInt32Field recent_sign_num = PBField.initUInt32(0);

        //课程标签
        public final PBRepeatField<String> course_custom_tags = PBField.initRepeat(PBStringField.__repeatHelper__);

        /**
         * Field 66 (528 = 66*8+0), a uint32 varint.
         */
        public final PBUInt32Field uint32_mustfillmailing = PBField.initUInt32(0);

        // 是否机构代表老师：0 不是 1是
        public final PBUInt32Field is_agency_saler = PBField.initUInt32(0);

        // 组团活动类型(1：拼课，2：砍价，3：免费领)
        public final PBUInt32Field sale_type = PBField.initUInt32(0);

        // 官网课程属性
        public final PBRepeatMessageField<ActivityInfo> activity_info = PBField.initRepeatMessage(ActivityInfo.class);

        // 是否只推荐包
        public final PBUInt32Field only_pkg = PBField.initUInt32(0);

        // 夏令时标识 0：不是夏令时课程 1：是夏令时课程
        public final PBUInt32Field dst_flag = PBField.initUInt32(0);

        // 促销信息
        public final PBRepeatMessageField<MarketInfo> market_info = PBField.initRepeatMessage(MarketInfo.class);

        // 课程标签
        public final PBRepeatMessageField<LabelInfo> label_info = PBField.initRepeatMessage(LabelInfo.class);

        // 是否包含录播
        public final PBUInt32Field contain_recorded = PBField.initUInt32(0);

        // 是否包含回放课
        public final PBUInt32Field has_play_back = PBField.initUInt32(0);

        // 课程是否可预习
        public final PBUInt32Field can_pre_audit = PBField.initUInt32(0);

        // 课程状态
        public final PBUInt32Field state = PBField.initUInt32(0);

        // iOS授权价格
        public final PBUInt32Field ios_price = PBField.initUInt32(0);

        // 是否可以退款
        public final PBUInt32Field refund_type = PBField.initUInt32(0);

        // 课程活动
        public final PBRepeatField<Integer> activity_label = PBField.initRepeat(PBUInt32Field.__repeatHelper__);

        // 是否收入备课课程
        public final PBUInt32Field transcode_flag = PBField.initUInt32(0);

        // 合作方类型
        public final PBUInt32Field show_agency_type = PBField.initUInt32(0);

        /**
         * Repeated ExtDisplayInfo on field 83 (666 = 83*8+2); its default in the map is null.
         */
        public final PBRepeatMessageField<ExtDisplayInfo> ext_display_info = PBField.initRepeatMessage(ExtDisplayInfo.class);

        /**
         * A single string on field 84 (674 = 84*8+2).
         */
        public final PBStringField ext_display_image_url = PBField.initString("");

        /**
         * Embedded CourseHighLightRsp on field 85 (682 = 85*8+2), which itself embeds four
         * highlight messages.
         */
        public CourseHighLightRsp highlight_detail = new CourseHighLightRsp();

        /**
         * The last field, 86 (690 = 86*8+2). It is a repeated string whose map default is "".
         */
        public final PBRepeatField<String> segment_words = PBField.initRepeat(PBStringField.__repeatHelper__);

        /**
         * All three arrays hold 86 entries in field-number order 1 to 86, with no gaps, so index i
         * describes field i+1. For example, ui_map is field 59 (474 = 59*8+2) and activity_label
         * is field 80 (640 = 80*8+0). As a repeated uint32, activity_label's tag uses the
         * element's varint wire type rather than 2. A new field must be appended at the same index
         * in all three arrays, or tags and names shift out of step.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 18, 24, 32, 42, 48, 56, 66, 72, 80, 90, 96, 104, 114, 120, 130, 138, 144, 152, 160, 168, 176, 186, 192, 200, 208, 216,224, 232, 242, 248, 256, 264,272, 280 , 290, 298, 306, 314, 322, 328, 336, 344, 352, 360, 368, 376, 384, 392, 400, 408, 416, 424, 432, 440, 448, 456, 464, 474, 480, 488, 496, 506, 512, 522, 528, 536, 544, 554, 560, 568, 578, 586, 592  ,600, 608 ,616, 624, 632, 640, 648, 656, 666, 674,682, 690 },
                new String[]{"rpt_msg_mix_course_term", "string_course_name", "uint32_course_price", "uint32_course_pay_type", "string_course_cover_url", "uint32_apply_number", "uint32_pay_status", "string_comment_count", "uint32_is_fav", "uint32_course_state", "string_course_id", "uint64_time_begin", "uint64_time_end", "string_agency_name", "uint32_icon_tag", "string_agency_id", "string_passcard_order_id", "uint32_course_score", "uint32_expr_flag", "uint32_expr_range", "uint32_is_expr", "uint32_sub_course_count", "rpt_coupon_info", "uint32_show_progress", "uint32_curr_task_no", "uint32_total_task_num", "uint32_server_type", "uint32_live_user_num", "uint32_has_graph", "course_act_info", "uint32_bg_class_time", "uint32_term_num", "uint32_end_class_time", "uint32_ios_payable", "uint32_passcard_price",
                        "string_adtag", "string_course_label", "rpt_consult_group", "rpt_service_qq", "string_agent_image_url", "uint32_has_listen_class", "uint32_course_good_percentage", "uint32_all_comment_num", "uint32_passcard_pay_status", "uint32_discount_flag", "uint32_discount_price", "uint64_passcard_discount_id", "uint32_passcard_limit_count", "uint32_passcard_discount_price", "uint32_passcard_available_count", "uint32_passcard_locked_count", "uint64_passcard_discount_start_time_new", "uint64_passcard_discount_end_time_new",
                        "uint64_discount_id", "uint32_info_type", "can_accept_pkgid_passcard", "uint32_latest_study_ts", "uint32_bit_flag", "ui_map", "share_free_flag", "uint32_recent_study_num", "uint32_addressstate", "user_address_info", "recent_sign_num", "course_custom_tags", "uint32_mustfillmailing", "is_agency_saler", "sale_type", "activity_info", "only_pkg", "dst_flag", "market_info",
                        "label_info", "contain_recorded", "has_play_back", "can_pre_audit", "state", "ios_price", "refund_type", "activity_label", "transcode_flag" ,"show_agency_type","ext_display_info" ,"ext_display_image_url", "highlight_detail", "segment_words" },
                new Object[]{null, "", 0, 0, "", 0, 0, "", 0, 0, "", 0L, 0L, "", 0, "", "", 0, 0, 0, 0, 0, null, 0, 0, 0, 0, 0, 0, null, 0, 0, 0, 0, 0, "", "", null, null, "",
                        0, 0, 0, 0, 0, 0, 0L, 0, 0, 0, 0, 0L, 0L, 0L, 0, 0, 0, 0, null, 0, 0, 0, null, 0, "", 0, 0, 0, null, 0, 0, null, null, 0, 0, 0, 0, 0, 0,
                        0, 0, 0, null, "", null, ""},
                MixCourseDetailInfo.class);


    }

    public static final class MixCourseSimpleInfo extends MessageMicro<MixCourseSimpleInfo> {
        /**
         * The short form of a mixed course, with 27 fields. Many names repeat MixCourseDetailInfo,
         * but the numbers do not match. uint32_discount_flag, for example, is field 22 (176) here
         * and field 45 (360) in the detail message.
         */
        public final PBStringField string_name = PBField.initString("");
        public final PBStringField string_agency_name = PBField.initString("");
        public final PBStringField string_picurl = PBField.initString("");
        public final PBUInt32Field uint32_price = PBField.initUInt32(0);
        public final PBStringField string_course_id = PBField.initString("");
        /**
         * Repeated MixCourseTermInfo on field 6 (50 = 6*8+2), so even the short form can carry
         * full term data, lesson items included.
         */
        public final PBRepeatMessageField<MixCourseTermInfo> rpt_msg_terms = PBField.initRepeatMessage(MixCourseTermInfo.class);
        public final PBUInt32Field uint32_apply_number = PBField.initUInt32(0);
        public final PBUInt32Field uint32_course_score = PBField.initUInt32(0);//课程评分
        //判断是否是体验课 0-非体验课 1-体验课
        public final PBUInt32Field uint32_is_expr = PBField.initUInt32(0);
        public final PBUInt64Field uint64_time_begin = PBField.initUInt64(0L);//开课时间(秒)
        public final PBUInt64Field uint64_time_end = PBField.initUInt64(0L);//结课时间(秒)

        //是否显示进度条信息(用于云班课)
        public final PBUInt32Field uint32_show_progress = PBField.initUInt32(0);
        //当前任务数(用于云班课进度显示)
        public final PBUInt32Field uint32_curr_task_no = PBField.initUInt32(0);
        //总任务数(用于云班课进度显示)
        public final PBUInt32Field uint32_total_task_num = PBField.initUInt32(0);

        //互动课相关信息

        //服务模式（0：普通课程 / 1：互动课）
        public final PBUInt32Field uint32_server_type = PBField.initUInt32(0);
        //服务模式互动课时，在教室的学生数
        public final PBUInt32Field uint32_live_user_num = PBField.initUInt32(0);
        //是否有图谱
        public final PBUInt32Field uint32_has_graph = PBField.initUInt32(0);
        //课程活动信息
        public CourseActivityInfo course_act_info = new CourseActivityInfo();
        public final PBUInt32Field uint32_bg_class_time = PBField.initUInt32(0);
        public final PBUInt32Field uint32_term_num = PBField.initUInt32(0);
        public final PBUInt32Field uint32_end_class_time = PBField.initUInt32(0);

        /** 通行证优惠标识 */
        public final PBUInt32Field uint32_discount_flag = PBField.initUInt32(0);
        /** 通行证优惠价格（单位 分） */
        public final PBUInt32Field uint32_discount_price = PBField.initUInt32(0);
        /** 通行证优惠券id */
        public final PBUInt64Field uint64_passcard_discount_id = PBField.initUInt64(0L);

        //最近在学人数 uint32_recent_study_num 1）x人在学 2）uint32_alreadly_study_num 已学人数		3）uint32_collect_num 已收藏人数	优先出1，2；如果没有再出3
        public final PBUInt32Field uint32_recent_study_num = PBField.initUInt32(0);

        /**
         * Field 26 (208 = 26*8+0), a uint32 varint.
         */
        public final PBUInt32Field uint32_is_course_package = PBField.initUInt32(0);

        /**
         * The last field, 27 (216 = 27*8+0); it is a uint64, so its default is 0L.
         */
        public final PBUInt64Field uint64_package_id = PBField.initUInt64(0L);


        /**
         * Fields 1 to 27 in declaration order. course_act_info is the single embedded message (146
         * = 18*8+2, default null), and rpt_msg_terms is the single repeated message (50, default
         * null). The time fields on 10 and 11 and the two uint64 ids on 24 and 27 default to 0L.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 18, 26, 32, 42, 50, 56, 64, 72, 80, 88, 96, 104, 112, 120, 128, 136, 146, 152, 160, 168,176, 184, 192, 200, 208, 216},
                new String[]{"string_name", "string_agency_name", "string_picurl", "uint32_price", "string_course_id", "rpt_msg_terms", "uint32_apply_number", "uint32_course_score", "uint32_is_expr", "uint64_time_begin", "uint64_time_end", "uint32_show_progress", "uint32_curr_task_no", "uint32_total_task_num", "uint32_server_type", "uint32_live_user_num", "uint32_has_graph", "course_act_info","uint32_bg_class_time","uint32_term_num","uint32_end_class_time",
                        "uint32_discount_flag", "uint32_discount_price", "uint64_passcard_discount_id", "uint32_recent_study_num", "uint32_is_course_package","uint64_package_id" },
                new Object[]{"", "", "", 0, "", null, 0, 0, 0, 0L, 0L, 0, 0, 0, 0, 0, 0, null,0,0,0,0, 0, 0L, 0, 0, 0L},
                MixCourseSimpleInfo.class);
    }

    public static final class MixCourseTermInfo extends MessageMicro<MixCourseTermInfo> {
        /**
         * The term id is a string on field 1 (tag 10), as in CourseTermInfo.
         */
        public final PBStringField string_term_id = PBField.initString("");
        /**
         * Repeated CourseTermTimeItem begin/end pairs on field 2 (18 = 2*8+2).
         */
        public final PBRepeatMessageField<CourseTermTimeItem> rpt_msg_timeplan = PBField.initRepeatMessage(CourseTermTimeItem.class);
        public final PBUInt64Field uint64_time_begin = PBField.initUInt64(0L);//开课时间(秒)
        public final PBUInt64Field uint64_time_end = PBField.initUInt64(0L);//结课时间(秒)
        public final PBUInt32Field uint32_term_state = PBField.initUInt32(0);
        public final PBUInt32Field uint32_pay_status = PBField.initUInt32(0);
        public final PBUInt32Field uint32_order_source = PBField.initUInt32(0);
        public final PBUInt32Field uint32_stream_state = PBField.initUInt32(0);
        public final PBUInt32Field uint32_classroom_state = PBField.initUInt32(0);
        public final PBUInt32Field uint32_classroom_last_attend = PBField.initUInt32(0);
        public final PBUInt32Field uint32_classroom_last_leave = PBField.initUInt32(0);
        public final PBUInt32Field uint32_teacher_in_room = PBField.initUInt32(0);
        public final PBStringField string_term_name = PBField.initString("");
        public final PBStringField string_timeplan_desc = PBField.initString("");
        public final PBUInt64Field uint64_abstract_id = PBField.initUInt64(0L);
        public final PBUInt32Field uint32_book_status = PBField.initUInt32(0);
        public final PBUInt32Field uint32_study_progress = PBField.initUInt32(0);
        public final PBUInt64Field uint64_sponsor = PBField.initUInt64(0L);//开团发起人
        public final PBUInt64Field uint64_sign_time_begin = PBField.initUInt64(0L);//开团时间(秒)
        public final PBUInt64Field uint64_sign_time_end = PBField.initUInt64(0L);//结团时间(秒)
        public final PBUInt32Field uint32_term_price = PBField.initUInt32(0);//开团时团的价格
        /**
         * uint32_term_original_price and the two discount times after it are uint32 varints on
         * fields 22 to 24 (176, 184, 192). The later discount start and end times use uint64
         * instead.
         */
        public final PBUInt32Field uint32_term_original_price = PBField.initUInt32(0);
        public final PBUInt32Field uint32_discount_time_start = PBField.initUInt32(0);
        public final PBUInt32Field uint32_discount_time_end = PBField.initUInt32(0);

        //是否显示进度条信息(用于云班课)
        public final PBUInt32Field uint32_show_progress = PBField.initUInt32(0);
        //周期
        public final PBUInt32Field is_cycle = PBField.initUInt32(0);

        /**
         * A string on field 27 (218 = 27*8+2), placed between the varints is_cycle (208) and
         * uint32_task_type (224).
         */
        public final PBStringField string_adtag = PBField.initString("");
        //task_type 1:直播任务 2:录制任务  3:作业 4:考试
        public final PBUInt32Field uint32_task_type = PBField.initUInt32(0);

        /**
         * A single embedded VideoRecordTask on field 29 (234 = 29*8+2), whereas
         * MixCourseLessonItem keeps repeated lists of the same type.
         */
        public MixCourseLessonItem.VideoRecordTask video_record_task = new MixCourseLessonItem.VideoRecordTask();

        /**
         * A single embedded LiveTask on field 30 (242 = 30*8+2), declared and mapped right after
         * video_record_task.
         */
        public MixCourseLessonItem.LiveTask live_task = new MixCourseLessonItem.LiveTask();

        //直播课是否有回放
        public final PBUInt32Field uint32_has_playback = PBField.initUInt32(0);

        /** 通行证优惠券id */
        public final PBUInt64Field uint64_discount_id = PBField.initUInt64(0L);
        /** 通行证特价次数, 0代表无限制, 其他代表次数限制 */
        public final PBUInt32Field uint32_limit_count = PBField.initUInt32(0);
        /** 通行证购买折扣折后价（单位 分） */
        public final PBUInt32Field uint32_discount_price = PBField.initUInt32(0);
        /** 通行证特价按钮-剩余次数 */
        public final PBUInt32Field uint32_available_count = PBField.initUInt32(0);
        /** 通行证特价按钮-锁定次数 */
        public final PBUInt32Field uint32_locked_count = PBField.initUInt32(0);

        // 通行证购买折扣开始时间
        public final PBUInt64Field uint64_discount_start_time_new = PBField.initUInt64(0L);
        // 通行证购买折扣结束时间
        public final PBUInt64Field uint64_discount_end_time_new = PBField.initUInt64(0L);
        //新版云班课大纲
        public final PBRepeatMessageField<MixCourseLessonItem> rpt_msg_lesson_item = PBField.initRepeatMessage(MixCourseLessonItem.class);

        /**通行证是否可以换上其他pkgid**/
        public final PBUInt32Field can_accept_pkgid = PBField.initUInt32(0);

        /** 惩罚等级 (1: 轻2:中 3:强) */
        public final PBUInt32Field uint32_punishment_level = PBField.initUInt32(0);
        //惩罚提示文案
        public final PBStringField string_punishment_tips = PBField.initString("");

        //合作计划信息
        public PartnerInfo partner_info = new PartnerInfo();
        //day term上的最新直播任务信息
        public MixCourseLessonItem.TaskInfo latestLiveTask = new MixCourseLessonItem.TaskInfo();
        //地址信息
        public UserAddressInfo user_address_info = new UserAddressInfo();
        //不同住址的课标志 弱一二逻辑
        public final PBUInt32Field mask_flag = PBField.initUInt32(0);
        //最新直播 or 最新直播回放id
        public final PBStringField string_recent_live_task_id = PBField.initString("");
        //是否满班
        public final PBUInt32Field is_class_full = PBField.initUInt32(0);
        //记录term级别的标识
        public final PBUInt32Field term_bit_flag = PBField.initUInt32(0);
        //降级服务 0为默认值 正常模式都上课 1为不响应课程订正请求
        public final PBUInt32Field degraded_service_status = PBField.initUInt32(0);

        /**
         * Fifty fields in declaration order, numbered 1 to 50. rpt_msg_lesson_item is field 39
         * (314 = 39*8+2), and the three embedded messages partner_info, latestLiveTask and
         * user_address_info are fields 43 to 45 (346, 354, 362), all with null defaults. The name
         * string "latestLiveTask" repeats the Java identifier exactly, camelCase included.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 18, 24, 32, 40, 48, 56, 64, 72, 80, 88, 96, 106, 114, 120, 128, 136, 144, 152, 160, 168,176, 184, 192, 200, 208, 218, 224, 234, 242, 248, 256, 264, 272, 280, 288, 296, 304,314,320,328,338,346,354,362,368,378,384,392,400},
                new String[]{"string_term_id", "rpt_msg_timeplan", "uint64_time_begin", "uint64_time_end", "uint32_term_state", "uint32_pay_status", "uint32_order_source", "uint32_stream_state","uint32_classroom_state","uint32_classroom_last_attend","uint32_classroom_last_leave","uint32_teacher_in_room", "string_term_name", "string_timeplan_desc", "uint64_abstract_id", "uint32_book_status", "uint32_study_progress", "uint64_sponsor", "uint64_sign_time_begin", "uint64_sign_time_end","uint32_term_price","uint32_term_original_price","uint32_discount_time_start","uint32_discount_time_end","uint32_show_progress","is_cycle","string_adtag","uint32_task_type","video_record_task","live_task","uint32_has_playback",
                "uint64_discount_id", "uint32_limit_count", "uint32_discount_price", "uint32_available_count", "uint32_locked_count","uint64_discount_start_time_new","uint64_discount_end_time_new" ,"rpt_msg_lesson_item","can_accept_pkgid","uint32_punishment_level","string_punishment_tips",
                "partner_info","latestLiveTask","user_address_info","mask_flag","string_recent_live_task_id","is_class_full","term_bit_flag","degraded_service_status"},
                new Object[]{"", null, 0L, 0L, 0, 0, 0, 0 , 0, 0, 0, 0, "", "", 0L, 0, 0, 0L, 0L, 0L, 0, 0, 0,0,0,0,"",0,null,null, 0, 0L, 0, 0, 0,0, 0L, 0L,null, 0, 0, "",null,null,null, 0,"",0,0,0},
                MixCourseTermInfo.class);
    }

    public static final class CourseTermInfo extends MessageMicro<CourseTermInfo> {
        /**
         * Older term layout used by CourseDetailInfo and CourseSimpleInfo. It shares the first two
         * fields with MixCourseTermInfo, but its numbering diverges from field 3 onward.
         */
        public final PBStringField string_term_id = PBField.initString("");
        public final PBRepeatMessageField<CourseTermTimeItem> rpt_msg_timeplan = PBField.initRepeatMessage(CourseTermTimeItem.class);
        public final PBUInt32Field uint32_cycle_type = PBField.initUInt32(0);
        /**
         * Repeated uint32 with Integer elements. A value above 2147483647 cannot be held as a
         * positive Integer, so very large unsigned values read back negative.
         */
        public final PBRepeatField<Integer> rpt_uint32_cycle_info = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
        public final PBUInt32Field uint32_current_lesson = PBField.initUInt32(0);
        /**
         * A second CourseTermTimeItem list on field 6 (50 = 6*8+2), kept apart from
         * rpt_msg_timeplan on field 2.
         */
        public final PBRepeatMessageField<CourseTermTimeItem> rpt_msg_dayplan = PBField.initRepeatMessage(CourseTermTimeItem.class);
        public final PBUInt64Field uint64_time_begin = PBField.initUInt64(0L);//开课时间(秒)
        public final PBUInt64Field uint64_time_end = PBField.initUInt64(0L);//结课时间(秒)
        public final PBUInt32Field uint32_filter_holiday = PBField.initUInt32(0);
        public final PBUInt32Field uint32_term_state = PBField.initUInt32(0);
        public final PBUInt32Field uint32_pay_status = PBField.initUInt32(0);
        public final PBUInt32Field uint32_order_source = PBField.initUInt32(0);
        public final PBUInt32Field uint32_stream_state = PBField.initUInt32(0);
        public final PBUInt32Field uint32_classroom_state = PBField.initUInt32(0);
        public final PBUInt32Field uint32_classroom_last_attend = PBField.initUInt32(0);
        public final PBUInt32Field uint32_classroom_last_leave = PBField.initUInt32(0);
        public final PBUInt32Field uint32_teacher_in_room = PBField.initUInt32(0);
        public final PBStringField string_term_name = PBField.initString("");
        public final PBStringField string_timeplan_desc = PBField.initString("");
        /**
         * Spelled abstractId in camelCase here and in the map name at field 20 (160 = 20*8+0),
         * while MixCourseTermInfo uses uint64_abstract_id; the two spellings are different fields.
         */
        public final PBUInt64Field uint64_abstractId = PBField.initUInt64(0L);
        public final PBUInt32Field uint32_book_status = PBField.initUInt32(0);
        public final PBUInt32Field uint32_study_progress = PBField.initUInt32(0);

        /**
         * Fields 1 to 22 in declaration order. rpt_uint32_cycle_info is field 4 with tag 32 =
         * 4*8+0, the varint wire type of its elements, and default 0. string_term_name and
         * string_timeplan_desc are strings on fields 18 and 19 (146, 154).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 18, 24, 32, 40, 50, 56, 64, 72, 80, 88, 96, 104, 112, 120, 128, 136, 146, 154, 160, 168,176},
                new String[]{"string_term_id", "rpt_msg_timeplan", "uint32_cycle_type", "rpt_uint32_cycle_info", "uint32_current_lesson", "rpt_msg_dayplan", "uint64_time_begin", "uint64_time_end", "uint32_filter_holiday", "uint32_term_state", "uint32_pay_status", "uint32_order_source", "uint32_stream_state", "uint32_classroom_state","uint32_classroom_last_attend","uint32_classroom_last_leave","uint32_teacher_in_room", "string_term_name", "string_timeplan_desc", "uint64_abstractId", "uint32_book_status", "uint32_study_progress"},
                new Object[]{"", null, 0, 0, 0, null, 0L, 0L, 0, 0, 0, 0, 0, 0 , 0, 0, 0, "", "", 0L, 0, 0},
                CourseTermInfo.class);
    }

    public static final class ExamInfo extends MessageMicro<ExamInfo> {
        /**
         * The exam id is a uint64 on field 1 (tag 8, default 0L), while uint32_type and
         * uint32_state stay 32-bit.
         */
        public final PBUInt64Field uint64_eid = PBField.initUInt64(0L);
        public final PBUInt32Field uint32_type = PBField.initUInt32(0);
        public final PBStringField string_exam_name = PBField.initString("");
        public final PBUInt64Field uint64_exam_count = PBField.initUInt64(0L);
        public final PBUInt64Field uint64_create_time = PBField.initUInt64(0L);
        public final PBUInt64Field uint64_update_time = PBField.initUInt64(0L);
        public final PBUInt32Field uint32_state = PBField.initUInt32(0);

        /**
         * Only string_exam_name on field 3 (26) is length-delimited; the other six fields are
         * varints.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 26, 32, 40, 48, 56},
                new String[]{"uint64_eid", "uint32_type", "string_exam_name", "uint64_exam_count", "uint64_create_time", "uint64_update_time", "uint32_state"},
                new Object[]{0L, 0, "", 0L, 0L, 0L, 0},
                ExamInfo.class);
    }


    public static final class FileInfo extends MessageMicro<FileInfo> {
        public final PBUInt32Field uint32_file_id = PBField.initUInt32(0);
        public final PBStringField string_file_name = PBField.initString("");
        /**
         * The file size is a uint64 (field 3, tag 24), so sizes past the 32-bit range fit without
         * wrapping.
         */
        public final PBUInt64Field uint64_file_size = PBField.initUInt64(0L);
        public final PBStringField string_file_url = PBField.initString("");
        public final PBStringField string_file_md5 = PBField.initString("");
        public final PBUInt64Field uint64_upload_time = PBField.initUInt64(0L);
        public final PBStringField string_file_preview_url = PBField.initString("");

        /**
         * The trailing comma in the defaults array is legal Java and adds no element, so the array
         * still has seven entries to match the seven tags.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18, 24, 34, 42, 48, 58},
                new String[]{"uint32_file_id", "string_file_name", "uint64_file_size", "string_file_url", "string_file_md5", "uint64_upload_time", "string_file_preview_url"},
                new Object[]{0, "", 0L, "", "", 0L, "",},
                FileInfo.class);
    }

    public static final class PlayBackVideo extends MessageMicro<PlayBackVideo> {
        public final PBUInt32Field uint32_size = PBField.initUInt32(0);
        public final PBUInt32Field uint32_video_length = PBField.initUInt32(0);
        public final PBStringField string_video_name = PBField.initString("");
        public final PBStringField string_vid = PBField.initString("");
        public final PBStringField string_type = PBField.initString("");
        public final PBStringField string_vid_for_txcloud  = PBField.initString("");

        /**
         * Numbering starts at field 7, not 1: 56 = 7*8+0 for uint32_size, 64 = 8*8+0 for
         * uint32_video_length, then strings on 9 to 12 (74, 82, 90, 98 = 12*8+2 for
         * string_vid_for_txcloud).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{56, 64 , 74, 82, 90, 98},
                new String[]{"uint32_size", "uint32_video_length", "string_video_name", "string_vid", "string_type", "string_vid_for_txcloud"},
                new Object[]{0, 0, "", "", "", ""},
                PlayBackVideo.class);
    }

    public static final class MixCourseLessonItem extends MessageMicro<MixCourseLessonItem> {
        /**
         * One outline entry. The task lists below give the lesson's content, and the nested
         * classes that follow define those task types.
         */
        public final PBUInt32Field uint32_id = PBField.initUInt32(0);
        public final PBStringField string_name = PBField.initString("");
        /**
         * Embedded CourseChapterInfo on field 3 (26); it starts empty, and its map default is
         * null.
         */
        public CourseChapterInfo course_chapter_info = new CourseChapterInfo();
        public final PBUInt32Field uint32_chapter_index = PBField.initUInt32(0);
        /**
         * A single begin/end pair on field 5 (42 = 5*8+2) for the lesson as a whole.
         */
        public CourseTermTimeItem msg_timeplan = new CourseTermTimeItem();
        //任务信息
        public final PBRepeatMessageField<LiveTask> live_task = PBField.initRepeatMessage(LiveTask.class);
        /**
         * The four task lists are repeated messages on fields 6 to 9 (50, 58, 66, 74). Each can be
         * empty independently of the others.
         */
        public final PBRepeatMessageField<VideoRecordTask> videorecord_task = PBField.initRepeatMessage(VideoRecordTask.class);
        public final PBRepeatMessageField<MaterialTask> material_task = PBField.initRepeatMessage(MaterialTask.class);
        public final PBRepeatMessageField<ExamTask> exam_task = PBField.initRepeatMessage(ExamTask.class);

        public final PBUInt32Field uint32_study_progress = PBField.initUInt32(0);

        public final PBUInt32Field uint32_is_sub_valid = PBField.initUInt32(0);

        /**
         * A uint64 on field 12 (96 = 12*8+0), separate from the 32-bit uint32_id on field 1.
         */
        public final PBUInt64Field uint64_lessonitem_id = PBField.initUInt64(0L);

        // 0:老目录 1:子任务模式  2:新目录 3:自定义目录
        public final PBUInt32Field catalog_show_mode = PBField.initUInt32(0);

        // 课程简介
        public final PBStringField introduce = PBField.initString("");

        /**
         * Fields 1 to 14 in declaration order. Embedded and repeated messages sit on fields 3 and
         * 5 to 9 with null defaults, and introduce closes the list as a string on field 14 (114 =
         * 14*8+2).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[]{8, 18, 26, 32, 42, 50, 58, 66, 74, 80, 88, 96, 104, 114},
        new String[]{"uint32_id", "string_name", "course_chapter_info", "uint32_chapter_index", "msg_timeplan", "live_task", "videorecord_task", "material_task", "exam_task","uint32_study_progress","uint32_is_sub_valid","uint64_lessonitem_id", "catalog_show_mode" ,"introduce"},
        new Object[]{0, "", null, 0, null, null, null, null, null,0,0,0L,0,""},
        MixCourseLessonItem.class);

        /**
         * A live-task record nested in MixCourseLessonItem; MixCourseTermInfo also reuses it as a
         * single member.
         */
        public static final class LiveTask extends MessageMicro<MixCourseLessonItem.LiveTask> {
            //直播流状态 1:直播中 2:直播结束
            public final PBUInt32Field uint32_live_state = PBField.initUInt32(0);
            //回放状态
            public final PBUInt32Field uint32_playback_state = PBField.initUInt32(0);
            /**
             * Repeated PlayBackVideo on field 3 (26 = 3*8+2); playBackTxcloudVideo on field 13
             * reuses the same element type.
             */
            public final PBRepeatMessageField<PbCourseGeneral.PlayBackVideo> playBackVideo = PBField.initRepeatMessage(PbCourseGeneral.PlayBackVideo.class);
            //观看进度，百分之多少
            public final PBUInt32Field uint32_playback_watch_progress = PBField.initUInt32(0);
            //任务信息
            public MixCourseLessonItem.TaskInfo msg_taskInfo = new MixCourseLessonItem.TaskInfo();
            /**
             * A task-level begin/end pair on field 6 (50), separate from the lesson's own
             * msg_timeplan.
             */
            public CourseTermTimeItem msg_timeplan = new CourseTermTimeItem();
            public final PBUInt64Field uint64_abstract_id = PBField.initUInt64(0L);
            public final PBUInt32Field uint32_task_progress = PBField.initUInt32(0);
            public final PBUInt64Field uint64_vid = PBField.initUInt64(0L); // vid的类型为64位
            public final PBUInt32Field uint32_last_watch_pos = PBField.initUInt32(0); //任务最后一次观看位置
            /* 任务标识
			 *  bit 0 : 云班课上课类型 0:IOT设备上课 1:云屏上课
			 *  */
            public final PBUInt32Field task_bit_flag = PBField.initUInt32(0);
            //直播任务拉流地址http
            public final PBStringField live_pull_flow_url  = PBField.initString("");
            //回放腾讯云录播视频
            public final PBRepeatMessageField<PbCourseGeneral.PlayBackVideo> playBackTxcloudVideo = PBField.initRepeatMessage(PbCourseGeneral.PlayBackVideo.class);

            /**
             * Thirteen fields in declaration order. msg_taskInfo and msg_timeplan are embedded
             * messages on fields 5 and 6 (42, 50), uint64_vid is a uint64 on field 9 (72, default
             * 0L), and live_pull_flow_url is a string on field 12 (98).
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[]{8, 16, 26, 32, 42, 50, 56, 64, 72, 80, 88, 98, 106},
            new String[]{"uint32_live_state", "uint32_playback_state", "playBackVideo", "uint32_playback_watch_progress", "msg_taskInfo", "msg_timeplan", "uint64_abstract_id", "uint32_task_progress", "uint64_vid", "uint32_last_watch_pos", "task_bit_flag", "live_pull_flow_url", "playBackTxcloudVideo"},
            new Object[]{0, 0, null, 0, null, null, 0L, 0, 0L, 0, 0, "", null},
            MixCourseLessonItem.LiveTask.class);
        }

        /**
         * A recorded-video task; like LiveTask, it links to its TaskInfo through msg_taskInfo.
         */
        public static final class VideoRecordTask extends MessageMicro<MixCourseLessonItem.VideoRecordTask> {
            //录播状态 0:未转码 1:已转码
            public final PBUInt32Field uint32_videorecord_state = PBField.initUInt32(0);
            //观看比例 0-100
            public final PBUInt32Field uint32_videorecord_progress = PBField.initUInt32(0);
            //任务信息
            public MixCourseLessonItem.TaskInfo msg_taskInfo = new MixCourseLessonItem.TaskInfo();
            //预期完成时间：
            public final PBUInt64Field uint64_proposed_complete_time = PBField.initUInt64(0L);
            //视频时长，秒为单位
            public final PBUInt32Field uint32_videorecord_duration = PBField.initUInt32(0);
            //腾讯视频vid
            public final PBStringField string_vid = PBField.initString("");
            /**
             * Name, size and type repeat fields that PlayBackVideo also carries, but here they sit
             * on fields 7 to 9 (58, 64, 74), not PlayBackVideo's 9, 7 and 11.
             */
            public final PBStringField string_video_name = PBField.initString("");
            public final PBUInt32Field uint32_size = PBField.initUInt32(0);
            public final PBStringField string_type = PBField.initString("");

            //任务最后一次观看位置
            public final PBUInt32Field uint32_last_watch_pos = PBField.initUInt32(0);
            // 腾讯云视频录播文件id，有文件id播放走腾讯云录播
            public final PBStringField string_txcloud_fileid = PBField.initString("");

            /**
             * The last field, 12 (98 = 12*8+2), declared and mapped after string_txcloud_fileid on
             * field 11 (90).
             */
            public CourseTermTimeItem msg_timeplan = new CourseTermTimeItem();

            /**
             * Fields 1 to 12 in declaration order. msg_taskInfo on field 3 (26) and msg_timeplan
             * on field 12 (98) are embedded messages with null defaults, and the proposed
             * completion time on field 4 is a uint64 with default 0L.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[]{8, 16, 26, 32, 40,50,58,64,74,80,90,98},
            new String[]{"uint32_videorecord_state", "uint32_videorecord_progress", "msg_taskInfo", "uint64_proposed_complete_time","uint32_videorecord_duration","string_vid","string_video_name","uint32_size","string_type","uint32_last_watch_pos", "string_txcloud_fileid", "msg_timeplan"},
            new Object[]{0, 0, null, 0L, 0, "", "", 0, "", 0,"", null},
            MixCourseLessonItem.VideoRecordTask.class);
        }

        public static final class MaterialTask extends MessageMicro<MixCourseLessonItem.MaterialTask> {
            //资料下载状态
            public final PBUInt32Field uint32_download_state = PBField.initUInt32(0);
            /**
             * Embedded TaskInfo on field 2 (18), the shared task header that every task type
             * carries.
             */
            public MixCourseLessonItem.TaskInfo msg_taskInfo = new MixCourseLessonItem.TaskInfo();
            //文件信息
            public PbCourseGeneral.FileInfo msg_fileInfo = new PbCourseGeneral.FileInfo();
            //预期完成时间
            public final PBUInt64Field uint64_proposed_complete_time = PBField.initUInt64(0L);

            /**
             * Only field 1 and field 4 are varints (8, 32); fields 2 and 3 are embedded messages
             * (18, 26) with null defaults.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[]{8, 18, 26, 32},
            new String[]{"uint32_download_state", "msg_taskInfo", "msg_fileInfo", "uint64_proposed_complete_time"},
            new Object[]{0, null, null, 0L},
            MixCourseLessonItem.MaterialTask.class);
        }

        public static final class ExamTask extends MessageMicro<MixCourseLessonItem.ExamTask> {
            //已完成次数
            public final PBUInt32Field uint32_complete_cout = PBField.initUInt32(0);
            /**
             * Embedded TaskInfo on field 2 (18), the same header the other task types carry.
             */
            public MixCourseLessonItem.TaskInfo msg_taskInfo = new MixCourseLessonItem.TaskInfo();
            //考试信息
            public PbCourseGeneral.ExamInfo msg_examInfo = new PbCourseGeneral.ExamInfo();
            //预期完成时间
            public final PBUInt64Field uint64_proposed_complete_time = PBField.initUInt64(0L);

            /**
             * The same layout as MaterialTask: varints on fields 1 and 4, embedded messages on
             * fields 2 and 3 (TaskInfo and ExamInfo).
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[]{8, 18, 26, 32},
            new String[]{"uint32_complete_cout", "msg_taskInfo", "msg_examInfo", "uint64_proposed_complete_time"},
            new Object[]{0, null, null, 0L},
            MixCourseLessonItem.ExamTask.class);
        }

        /**
         * A task header shared by every task type and by MixCourseTermInfo.latestLiveTask. Its id
         * is a string here, unlike the uint64 task_id in MixCourseLatestTaskInfo and
         * HighLightTaskInfo.
         */
        public static final class TaskInfo extends MessageMicro<MixCourseLessonItem.TaskInfo> {
            //任务id
            public final PBStringField string_task_id = PBField.initString("");
            //任务名称
            public final PBStringField string_task_name = PBField.initString("");
            //任务数组中的索引
            public final PBUInt32Field uint32_index = PBField.initUInt32(0);

            //任务附件总大小
            public final PBUInt64Field uint64_download_file_size = PBField.initUInt64(0);

            //体验课相关字段 0-非体验课 1-体验课
            public final PBUInt32Field uint32_expr_flag = PBField.initUInt32(0);

            //体验课期限(如果体验课过期了就不让听课了)
            public final PBUInt32Field uint32_expr_range = PBField.initUInt32(0);

            //uint32_expr_status 0--可上，1--锁住不能上，过期
            public final PBUInt32Field uint32_expr_status = PBField.initUInt32(0);
            // 任务开始时间
            public final PBUInt32Field uint32_bgtime = PBField.initUInt32(0);
            // 任务结束时间
            public final PBUInt32Field uint32_endtime = PBField.initUInt32(0);

            /* 任务标识
			 *  bit 0 : 云班课上课类型 0:IOT设备上课 1:云屏上课
			 *  */
            public final PBUInt32Field task_bit_flag = PBField.initUInt32(0);

            /**
             * Numbering jumps from field 4 (32 = 4*8+0) to field 10 (80 = 10*8+0).
             * uint32_expr_flag through task_bit_flag occupy fields 10 to 15 (80 to 120), all
             * varints. The begin and end times are uint32 here, whereas CourseTermTimeItem uses
             * uint64.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[]{10, 18, 24, 32, 80, 88, 96, 104, 112, 120},
            new String[]{"string_task_id", "string_task_name", "uint32_index", "uint64_download_file_size", "uint32_expr_flag", "uint32_expr_range", "uint32_expr_status", "uint32_bgtime", "uint32_endtime", "task_bit_flag"},
            new Object[]{"", "", 0, 0L, 0, 0, 0, 0,0,0},
            MixCourseLessonItem.TaskInfo.class);
        }


    }

    public static final class MixCourseLatestTaskInfo extends MessageMicro<MixCourseLatestTaskInfo> {
        /**
         * The task id is numeric here (uint64, field 1, default 0L), while TaskInfo carries
         * string_task_id; the two forms are not interchangeable without conversion.
         */
        public final PBUInt64Field task_id = PBField.initUInt64(0L); // task_id的类型为64位
        public final PBUInt32Field task_type = PBField.initUInt32(0);
        public final PBUInt32Field task_watch_pos = PBField.initUInt32(0);

        /**
         * Three varints on fields 1 to 3 (8, 16, 24); only the first is 64-bit.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8,16,24},
                new String[]{"task_id","task_type","task_watch_pos"},
                new Object[]{0L,0,0},
                MixCourseLatestTaskInfo.class);
    }
    //子课程信息
    public static final class CourseLessonItem extends MessageMicro<CourseLessonItem> {
        public final PBUInt32Field uint32_id = PBField.initUInt32(0);
        public final PBStringField string_name = PBField.initString("");
        public final PBStringField string_link = PBField.initString("");
        public final PBUInt32Field uint32_type = PBField.initUInt32(0);//课程类型、直播0、录播1
        /**
         * An embedded message that is declared fifth but mapped as field 4 (34 = 4*8+2).
         */
        public CourseTermTimeItem msg_timeplan = new CourseTermTimeItem();
        public final PBStringField string_vid = PBField.initString("");
        public final PBUInt32Field uint32_lesson_index = PBField.initUInt32(0);
        /**
         * A uint32 count of seconds on field 8 (64), so a length must fit in 32 bits.
         */
        public final PBUInt32Field uint32_video_length = PBField.initUInt32(0);//视频长度 单位：秒

        public final PBUInt32Field uint32_playback_state = PBField.initUInt32(0);//回放状态 0:没有 1:录播转码中 2:已录播准备回放 3：正在转码
        /**
         * Repeated PlayBackVideo on field 10 (82 = 10*8+2), the last field in the map.
         */
        public final PBRepeatMessageField<PbCourseGeneral.PlayBackVideo> playBackVideo = PBField.initRepeatMessage(PbCourseGeneral.PlayBackVideo.class);

        /**
         * The map order differs from the declaration order. msg_timeplan is field 4 (34) and
         * string_vid field 5 (42), while uint32_type, declared fourth, is field 6 (48). The name
         * at each index, not the position of the Java declaration, decides which tag a field gets.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18, 26, 34, 42, 48,56, 64, 72, 82},
                new String[]{"uint32_id", "string_name", "string_link", "msg_timeplan", "string_vid", "uint32_type", "uint32_lesson_index", "uint32_video_length", "uint32_playback_state", "playBackVideo"},
                new Object[]{0, "", "", null, "", 0, 0, 0 , 0, null},
                CourseLessonItem.class);
    }

    //章节信息
    public static final class CourseChapterInfo extends MessageMicro<CourseChapterInfo> {
        //章节id
        public final PBUInt32Field uint32_id = PBField.initUInt32(0);
        //章节名称
        public final PBStringField string_name = PBField.initString("");

        /**
         * uint32_id is field 1 as a varint (8), and string_name is field 2 as a string (18).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18},
                new String[]{"uint32_id", "string_name"},
                new Object[]{0, ""},
                CourseChapterInfo.class);
    }

    //课程时间信息
    public static final class CourseTermTimeItem extends MessageMicro<CourseTermTimeItem> {
        //上课时间(秒)
        public final PBUInt64Field uint64_time_begin = PBField.initUInt64(0L);
        //下课时间(秒)
        public final PBUInt64Field uint64_time_end = PBField.initUInt64(0L);

        /**
         * Both times are uint64 varints on fields 1 and 2 (8, 16) with 0L defaults. Terms, lesson
         * items and live and video tasks all reuse this begin/end pair.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16},
                new String[]{"uint64_time_begin", "uint64_time_end"},
                new Object[]{0L, 0L},
                CourseTermTimeItem.class);
    }

    //课程分类信息
    public static final class CourseCatgoryItem extends MessageMicro<CourseCatgoryItem> {
        public final PBUInt32Field uint32_catgory_id = PBField.initUInt32(0);
        public final PBStringField string_catgory_name = PBField.initString("");
        /**
         * The category holds a list of its own type on field 3 (26), so categories form a tree;
         * only the incoming data limits its depth, and a leaf has an empty list.
         */
        public final PBRepeatMessageField<CourseCatgoryItem> rpt_msg_catgory_item = PBField.initRepeatMessage(CourseCatgoryItem.class);

        //关联分类图标、颜色、（选中不选中下）
        public final PBStringField string_icon_url = PBField.initString("");
        public final PBStringField string_short_name = PBField.initString("");
        /**
         * Colours here are uint32 numbers (fields 6, 9 and 10), unlike the RGB strings in
         * CourseActivityInfo.
         */
        public final PBUInt32Field uint32_color = PBField.initUInt32(0);
        public final PBStringField string_active_icon_url = PBField.initString("");
        public final PBStringField string_inactive_icon_url = PBField.initString("");
        public final PBUInt32Field uint32_active_color = PBField.initUInt32(0);
        public final PBUInt32Field uint32_inactive_color = PBField.initUInt32(0);

        /**
         * Fields 1 to 10 in declaration order. The self-typed list on field 3 defaults to null,
         * and the three colour numbers are varints on 48, 72 and 80, with strings on the remaining
         * wire-type-2 tags.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18, 26, 34, 42, 48, 58, 66, 72, 80},
                new String[]{"uint32_catgory_id", "string_catgory_name", "rpt_msg_catgory_item", "string_icon_url", "string_short_name", "uint32_color", "string_active_icon_url", "string_inactive_icon_url", "uint32_active_color", "uint32_inactive_color"},
                new Object[]{0, "", null, "", "", 0, "", "", 0, 0},
                CourseCatgoryItem.class);
    }


}
