/*
 * Defines a request, a response and an item message for a list of course lessons. MyCoursePlanReq
 * carries a request head and two unsigned counters. MyCoursePlanRsp returns a response head, a
 * repeated MyCoursePlanLesson and a uint32_is_end flag. Each lesson nests a CourseLessonItem from
 * PbCourseGeneral. Each class also exposes public FIELD_NUMBER constants that repeat, by hand, the
 * numbers encoded in its tag array.
 */
package com.tencent.pblivecourseplan;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbmsghead.pbmsghead;

/**
 *我的排课交互协议
 */
public final class pblivecourseplan {
    private pblivecourseplan(){}
    public static final class MyCoursePlanLesson extends MessageMicro<MyCoursePlanLesson> {
        static final MessageMicro.FieldMap __fieldMap__;
        /**
         * The constants are not derived from the tag array, so a renumbered field needs both
         * places changed. For example, MSG_LESSON_FIELD_NUMBER 4 gives tag 4*8+2 = 34.
         */
        public static final int STRING_COURSE_ID_FIELD_NUMBER = 1;
        public static final int STRING_COURSE_NAME_FIELD_NUMBER = 2;
        public static final int STRING_TERM_ID_FIELD_NUMBER = 3;
        public static final int MSG_LESSON_FIELD_NUMBER = 4;
        public static final int UINT32_LESSONS_COUNT_FIELD_NUMBER = 5;
        public static final int STRING_COURSE_COVER_URL_FIELD_NUMBER = 6;
        public final PBStringField string_course_id;
        public final PBStringField string_course_name;
        public final PBStringField string_term_id;
        /**
         * This nested message is not final and starts as an empty CourseLessonItem.
         */
        public PbCourseGeneral.CourseLessonItem msg_lesson;
        public final PBUInt32Field uint32_lessons_count;
        public final PBStringField string_course_cover_url;

        public MyCoursePlanLesson() {
            this.string_course_id = PBField.initString("");
            this.string_course_name = PBField.initString("");
            this.string_term_id = PBField.initString("");
            this.msg_lesson = new PbCourseGeneral.CourseLessonItem();
            this.uint32_lessons_count = PBField.initUInt32(0);
            this.string_course_cover_url = PBField.initString("");
        }
        static {
            // Fields 1 to 3 and 6 are strings (tags 10, 18, 26, 50), and msg_lesson is field 4
            // (34). uint32_lessons_count is field 5 as a varint (40), so it matches
            // UINT32_LESSONS_COUNT_FIELD_NUMBER.
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34, 40, 50}, new String[]{"string_course_id", "string_course_name", "string_term_id", "msg_lesson", "uint32_lessons_count", "string_course_cover_url"}, new Object[]{"", "", "", null, 0, ""}, pblivecourseplan.MyCoursePlanLesson.class);
        }
    }
    public static final class MyCoursePlanRsp extends MessageMicro<MyCoursePlanRsp> {
        static final MessageMicro.FieldMap __fieldMap__;
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int RPT_MSG_LESSONS_FIELD_NUMBER = 2;
        public static final int UINT32_IS_END_FIELD_NUMBER = 3;
        public pbmsghead.PbRspMsgHead head;
        public final PBRepeatMessageField<pblivecourseplan.MyCoursePlanLesson> rpt_msg_lessons;
        public final PBUInt32Field uint32_is_end;

        public MyCoursePlanRsp() {
            this.head = new pbmsghead.PbRspMsgHead();
            this.rpt_msg_lessons = PBField.initRepeatMessage(pblivecourseplan.MyCoursePlanLesson.class);
            this.uint32_is_end = PBField.initUInt32(0);
        }
        static {
            // head and rpt_msg_lessons are fields 1 and 2, length-delimited with null defaults;
            // uint32_is_end is field 3 as a varint (24).
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24}, new String[]{"head", "rpt_msg_lessons", "uint32_is_end"}, new Object[]{null, null, 0}, pblivecourseplan.MyCoursePlanRsp.class);
        }
    }
    public static final class MyCoursePlanReq extends MessageMicro<MyCoursePlanReq> {
        static final MessageMicro.FieldMap __fieldMap__;
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int UINT32_START_FIELD_NUMBER = 2;
        public static final int UINT32_COUNT_FIELD_NUMBER = 3;
        public pbmsghead.PbReqMsgHead head;
        public final PBUInt32Field uint32_start;
        public final PBUInt32Field uint32_count;

        public MyCoursePlanReq() {
            this.head = new pbmsghead.PbReqMsgHead();
            this.uint32_start = PBField.initUInt32(0);
            this.uint32_count = PBField.initUInt32(0);
        }
        static {
            // uint32_start is field 2 (2*8 = 16) and uint32_count is field 3 (24), both varints
            // defaulting to 0, in step with the constants above.
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24}, new String[]{"head", "uint32_start", "uint32_count"}, new Object[]{null, 0, 0}, pblivecourseplan.MyCoursePlanReq.class);
        }
    }
}
