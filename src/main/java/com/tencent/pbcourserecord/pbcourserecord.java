/*
 * Declares protobuf-micro message classes for a study-record exchange. The request carries a
 * request head and three unsigned 32-bit values. The response carries a response head, a 64-bit
 * value, two repeated lists of nested LiveRecord and VideoRecord messages, and a 32-bit value.
 * Each message pairs public field objects with a static field map whose three parallel arrays
 * give, position by position, the wire tag, the field name and the default value. The nested
 * record types appear only as the element classes of the response's two repeated fields.
 */
package com.tencent.pbcourserecord;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class pbcourserecord {
    /**
     * The private constructor stops the outer class from being instantiated from outside, so it
     * serves only as a namespace for the nested message classes.
     */
    private pbcourserecord() {
    }

    public static final class StudyRecordReq extends MessageMicro<StudyRecordReq> {
        /**
         * These constants are the protobuf field numbers. Each tag in the field map below is the
         * number shifted left three bits plus the wire type; for example uint32_len is field 3, a
         * varint, so its tag is 3<<3|0 = 24.
         */
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int UINT32_LEN_FIELD_NUMBER = 3;
        public static final int UINT32_POS_FIELD_NUMBER = 2;
        public static final int UINT32_TYPE_FIELD_NUMBER = 4;
        /**
         * The tags are listed in ascending field-number order, not in the order the fields are
         * declared. head's tag 10 is 1<<3|2 because a nested message is length-delimited. Its map
         * default is null, since a message has no scalar default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 32}, new String[]{"head", "uint32_pos", "uint32_len", "uint32_type"}, new Object[]{null, 0, 0, 0}, StudyRecordReq.class);
        /**
         * Unlike the scalar fields, head is not final, so the empty PbReqMsgHead it starts with
         * can be replaced by another instance.
         */
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBUInt32Field uint32_len = PBField.initUInt32(0);
        public final PBUInt32Field uint32_pos = PBField.initUInt32(0);
        public final PBUInt32Field uint32_type = PBField.initUInt32(0);
    }

    public static final class StudyRecordRsp extends MessageMicro<StudyRecordRsp> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int RPT_MSG_LIVE_RECORD_FIELD_NUMBER = 3;
        public static final int RPT_MSG_VIDEO_RECORD_FIELD_NUMBER = 4;
        public static final int UINT32_IS_END_FIELD_NUMBER = 5;
        public static final int UINT64_TIME_NOW_FIELD_NUMBER = 2;
        /**
         * Both repeated message fields use wire type 2, giving tags 26 and 34 (fields 3 and 4).
         * uint64_time_now's default is written as 0L so that it is a long, matching its 64-bit
         * field.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26, 34, 40}, new String[]{"head", "uint64_time_now", "rpt_msg_live_record", "rpt_msg_video_record", "uint32_is_end"}, new Object[]{null, 0L, null, null, 0}, StudyRecordRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        /**
         * Each repeated field is initialised with its element class, so entries in this list are
         * LiveRecord instances and entries in the next are VideoRecord instances.
         */
        public final PBRepeatMessageField<LiveRecord> rpt_msg_live_record = PBField.initRepeatMessage(LiveRecord.class);
        public final PBRepeatMessageField<VideoRecord> rpt_msg_video_record = PBField.initRepeatMessage(VideoRecord.class);
        public final PBUInt32Field uint32_is_end = PBField.initUInt32(0);
        public final PBUInt64Field uint64_time_now = PBField.initUInt64(0);

        /**
         * LiveRecord uses field numbers 1 to 10 with no gaps. Strings use wire type 2 and integers
         * wire type 0; for example string_term_id is field 10, so its tag is 10<<3|2 = 82.
         */
        public static final class LiveRecord extends MessageMicro<LiveRecord> {
            public static final int STRING_COURSE_COVER_URL_FIELD_NUMBER = 6;
            public static final int STRING_COURSE_ID_FIELD_NUMBER = 1;
            public static final int STRING_COURSE_NAME_FIELD_NUMBER = 2;
            public static final int STRING_LESSON_NAME_FIELD_NUMBER = 4;
            public static final int STRING_TERM_ID_FIELD_NUMBER = 10;
            public static final int UINT32_LESSONS_COUNT_FIELD_NUMBER = 5;
            public static final int UINT32_LESSON_INDEX_FIELD_NUMBER = 3;
            public static final int UINT64_LESSON_END_FIELD_NUMBER = 9;
            public static final int UINT64_LESSON_START_FIELD_NUMBER = 8;
            public static final int UINT64_RECORD_TIME_FIELD_NUMBER = 7;
            /**
             * The defaults array follows the names array position by position: empty strings for
             * string fields, 0 for 32-bit integers and 0L for the three 64-bit ones.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24, 34, 40, 50, 56, 64, 72, 82}, new String[]{"string_course_id", "string_course_name", "uint32_lesson_index", "string_lesson_name", "uint32_lessons_count", "string_course_cover_url", "uint64_record_time", "uint64_lesson_start", "uint64_lesson_end", "string_term_id"}, new Object[]{"", "", 0, "", 0, "", 0L, 0L, 0L, ""}, LiveRecord.class);
            public final PBStringField string_course_cover_url = PBField.initString("");
            public final PBStringField string_course_id = PBField.initString("");
            public final PBStringField string_course_name = PBField.initString("");
            public final PBStringField string_lesson_name = PBField.initString("");
            public final PBStringField string_term_id = PBField.initString("");
            public final PBUInt32Field uint32_lesson_index = PBField.initUInt32(0);
            public final PBUInt32Field uint32_lessons_count = PBField.initUInt32(0);
            public final PBUInt64Field uint64_lesson_end = PBField.initUInt64(0);
            public final PBUInt64Field uint64_lesson_start = PBField.initUInt64(0);
            public final PBUInt64Field uint64_record_time = PBField.initUInt64(0);
        }

        /**
         * VideoRecord repeats several LiveRecord fields under different numbers, so the two
         * encodings differ. For example, string_course_cover_url is field 5 here (tag 42) but
         * field 6 in LiveRecord (tag 50).
         */
        public static final class VideoRecord extends MessageMicro<VideoRecord> {
            public static final int STRING_AGENCY_ID_FIELD_NUMBER = 7;
            public static final int STRING_AGENCY_NAME_FIELD_NUMBER = 8;
            public static final int STRING_COURSE_COVER_URL_FIELD_NUMBER = 5;
            public static final int STRING_COURSE_ID_FIELD_NUMBER = 1;
            public static final int STRING_COURSE_NAME_FIELD_NUMBER = 2;
            public static final int STRING_VIDEO_ID_FIELD_NUMBER = 9;
            public static final int UINT32_LESSONS_COUNT_FIELD_NUMBER = 4;
            public static final int UINT32_LESSON_INDEX_FIELD_NUMBER = 3;
            public static final int UINT64_RECORD_TIME_FIELD_NUMBER = 6;
            /**
             * The three trailing strings, fields 7 to 9, give tags 58, 66 and 74.
             * uint64_record_time at field 6 is the only long, so its default alone is 0L.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24, 32, 42, 48, 58, 66, 74}, new String[]{"string_course_id", "string_course_name", "uint32_lesson_index", "uint32_lessons_count", "string_course_cover_url", "uint64_record_time", "string_agency_id", "string_agency_name", "string_video_id"}, new Object[]{"", "", 0, 0, "", 0L, "", "", ""}, VideoRecord.class);
            public final PBStringField string_agency_id = PBField.initString("");
            public final PBStringField string_agency_name = PBField.initString("");
            public final PBStringField string_course_cover_url = PBField.initString("");
            public final PBStringField string_course_id = PBField.initString("");
            public final PBStringField string_course_name = PBField.initString("");
            public final PBStringField string_video_id = PBField.initString("");
            public final PBUInt32Field uint32_lesson_index = PBField.initUInt32(0);
            public final PBUInt32Field uint32_lessons_count = PBField.initUInt32(0);
            public final PBUInt64Field uint64_record_time = PBField.initUInt64(0);
        }
    }
}
