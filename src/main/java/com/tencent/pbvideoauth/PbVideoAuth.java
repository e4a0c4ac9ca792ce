/*
 * Defines the request and response pair for a video authorization call. VideoAuthReq sends a
 * request header plus course, term and video identifiers and two numeric codes. VideoAuthRsp
 * returns a response header, a numeric return code and a message string. Each class builds its
 * field map from parallel tag, name and default arrays kept in field-number order.
 */
package com.tencent.pbvideoauth;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbVideoAuth {

    private PbVideoAuth() {
    }

    public static final class VideoAuthReq extends MessageMicro<VideoAuthReq> {

        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int STRING_COURSE_ID_FIELD_NUMBER = 2;
        public static final int STRING_TERM_ID_FIELD_NUMBER = 3;
        public static final int STRING_VID_FIELD_NUMBER = 6;
        public static final int UINT32_ACTION_FIELD_NUMBER = 5;
        public static final int UINT32_TYPE_FIELD_NUMBER = 4;
        static final MessageMicro.FieldMap __fieldMap__;

        static {
            // The head and the strings use wire type 2, as tags 10, 18, 26 and 50 for fields 1, 2,
            // 3 and 6. Tags 32 and 40 are varints for the uint32 fields 4 and 5, so string_vid
            // sits last, after the two numbers.
            int[] iArr = {10, 18, 26, 32, 40, 50};
            String[] strArr = {"head", "string_course_id", "string_term_id", "uint32_type", "uint32_action", "string_vid"};
            Object[] objArr = new Object[6];
            objArr[0] = null;
            // String fields default to the empty string rather than null.
            objArr[1] = "";
            objArr[2] = "";
            Integer num = 0;
            objArr[3] = num;
            objArr[4] = num;
            objArr[5] = "";
            __fieldMap__ = MessageMicro.initFieldMap(iArr, strArr, objArr, VideoAuthReq.class);
        }

        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBStringField string_course_id = PBField.initString("");
        public final PBStringField string_term_id = PBField.initString("");
        public final PBUInt32Field uint32_type = PBField.initUInt32(0);
        public final PBUInt32Field uint32_action = PBField.initUInt32(0);
        public final PBStringField string_vid = PBField.initString("");
    }

    public static final class VideoAuthRsp extends MessageMicro<VideoAuthRsp> {

        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int STRING_MSG_FIELD_NUMBER = 3;
        public static final int UINT32_RET_CODE_FIELD_NUMBER = 2;
        /**
         * Tags 10, 16 and 26 make field 1 a nested message, field 2 a varint and field 3 a
         * length-delimited string, in the same order as the three fields below.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26}, new String[]{"head", "uint32_ret_code", "string_msg"}, new Object[]{null, 0, ""}, VideoAuthRsp.class);

        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBUInt32Field uint32_ret_code = PBField.initUInt32(0);
        public final PBStringField string_msg = PBField.initString("");
    }
}
