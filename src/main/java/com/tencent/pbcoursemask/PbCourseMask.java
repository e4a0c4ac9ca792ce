/*
 * Declares a request and response message pair on the MessageMicro protobuf runtime; each class's
 * static field map lists wire tags, field names and defaults in aligned order for its public
 * fields.
 */
package com.tencent.pbcoursemask;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbCourseMask {

    public static final class CourseMaskReq extends MessageMicro<CourseMaskReq> {
        public static final int COURSE_ID_FIELD_NUMBER = 3;
        public static final int OP_FIELD_NUMBER = 5;
        public static final int REQHEAD_FIELD_NUMBER = 1;
        public static final int TERM_ID_FIELD_NUMBER = 4;
        public static final int UID_FIELD_NUMBER = 2;
        /**
         * Each tag is the field number times eight plus the wire type: 10 is field 1,
         * length-delimited (reqHead), and 16, 24, 32 and 40 are fields 2 to 5 as varints, matching
         * the *_FIELD_NUMBER constants; the three arrays must stay aligned by position.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 32, 40}, new String[]{"reqHead", "uid", "course_id", "term_id", "op"}, new Object[]{null, 0L, 0, 0, 0}, CourseMaskReq.class);
        public pbmsghead.PbReqMsgHead reqHead = new pbmsghead.PbReqMsgHead();
        public final PBUInt64Field uid = PBField.initUInt64(0);
        public final PBUInt32Field course_id = PBField.initUInt32(0);
        public final PBUInt32Field term_id = PBField.initUInt32(0);
        public final PBUInt32Field op = PBField.initUInt32(0);
    }

    public final static class CourseMaskRsp extends MessageMicro<CourseMaskRsp> {
        public static final int HEAD_FIELD_NUMBER = 1;
        /**
         * Single tag 10, field 1 length-delimited, holding the response head message.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"head"}, new Object[]{null}, CourseMaskRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    }

    private PbCourseMask() {
    }
}
