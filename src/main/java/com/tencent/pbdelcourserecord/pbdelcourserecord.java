/*
 * Protobuf message classes for deleting a study record. The request pairs a request head with
 * course, term and video string ids and an unsigned lesson index. The response carries only a
 * response head.
 */
package com.tencent.pbdelcourserecord;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class pbdelcourserecord {

    private pbdelcourserecord() {}

    public static final class DelStudyRecordReq
            extends MessageMicro<DelStudyRecordReq> {
        public static final int HEAD_FIELD_NUMBER = 1;

        public static final int STRING_COURSE_ID_FIELD_NUMBER = 2;

        public static final int STRING_TERM_ID_FIELD_NUMBER = 3;

        public static final int STRING_VIDEO_ID_FIELD_NUMBER = 5;

        public static final int UINT32_LESSON_INDEX_FIELD_NUMBER = 4;

        /**
         * Each tag is the field number shifted left three bits plus the wire type. For example, 42
         * = 5<<3 | 2 is the length-delimited video id and 32 = 4<<3 | 0 is the varint lesson
         * index. The three arrays line up entry by entry in field-number order, so field 4
         * precedes field 5 even though its constant is declared later.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 32, 42 }, new String[] { "head", "string_course_id", "string_term_id", "uint32_lesson_index", "string_video_id" }, new Object[] { null, "", "", Integer.valueOf(0), "" }, DelStudyRecordReq.class);

        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();

        public final PBStringField string_course_id = PBField.initString("");

        public final PBStringField string_term_id = PBField.initString("");

        public final PBUInt32Field uint32_lesson_index = PBField.initUInt32(0);

        public final PBStringField string_video_id = PBField.initString("");
    }

    public static final class DelStudyRecordRsp
            extends MessageMicro<DelStudyRecordRsp> {
        public static final int HEAD_FIELD_NUMBER = 1;

        /**
         * The single tag 10 is field 1, length-delimited, with a null default like every nested
         * message head.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, DelStudyRecordRsp.class);

        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    }
}
