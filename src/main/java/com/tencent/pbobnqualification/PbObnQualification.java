/*
 * Declares the protobuf request and response for a qualification check against a course. The
 * request sends a header plus course, term and package ids as unsigned 64-bit values. The response
 * returns a qualification flag, three URL strings and two further unsigned 32-bit flags. Each
 * class builds its static field map from parallel tag, name and default arrays in field-number
 * order, matching the *_FIELD_NUMBER constants.
 */
package com.tencent.pbobnqualification;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbObnQualification {

    private PbObnQualification() {}

    public static final class HasObnQualificationRsp extends MessageMicro<HasObnQualificationRsp> {

        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int HAS_QUALIFICATION_FIELD_NUMBER = 2;
        public static final int ICON_URL_FIELD_NUMBER = 3;
        public static final int MASK_URL_FIELD_NUMBER = 4;
        public static final int JUMP_URL_FIELD_NUMBER = 5;
        public static final int IS_ACT_END_FIELD_NUMBER = 6;
        public static final int IS_OLD_USER_FIELD_NUMBER = 7;
        static final MessageMicro.FieldMap __fieldMap__;

        static {
            // Tags 16, 48 and 56 are varints for fields 2, 6 and 7, and 26, 34 and 42 are
            // length-delimited for the URL strings in fields 3 to 5. The defaults array mirrors
            // this with zeros for the numbers and empty strings for the URLs.
            int[] tags = {10, 16, 26, 34, 42, 48, 56};
            String[] names = {"head", "has_qualification", "icon_url", "mask_url", "jump_url", "is_act_end", "is_old_user"};
            Integer defaultValue = 0;
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, new Object[]{null, defaultValue, "", "", "", defaultValue, defaultValue}, HasObnQualificationRsp.class);
        }

        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBUInt32Field has_qualification = PBField.initUInt32(0);
        public final PBStringField icon_url = PBField.initString("");
        public final PBStringField mask_url = PBField.initString("");
        public final PBStringField jump_url = PBField.initString("");
        public final PBUInt32Field is_act_end = PBField.initUInt32(0);
        public final PBUInt32Field is_old_user = PBField.initUInt32(0);
    }

    public static final class HasObnQualificationReq extends MessageMicro<HasObnQualificationReq> {

        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int COURSE_ID_FIELD_NUMBER = 2;
        public static final int TERM_ID_FIELD_NUMBER = 3;
        public static final int PKG_ID_FIELD_NUMBER = 4;
        static final MessageMicro.FieldMap __fieldMap__;

        static {
            int[] tags = {10, 16, 24, 32};
            String[] names = {"head", "course_id", "term_id", "pkg_id"};
            // A Long zero matches the three PBUInt64Field ids, since these are 64-bit. Tags 16, 24
            // and 32 place them in fields 2 to 4 as varints, after the length-delimited head at
            // tag 10.
            Long defaultValue = 0L;
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, new Object[]{null, defaultValue, defaultValue, defaultValue}, HasObnQualificationReq.class);
        }

        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBUInt64Field course_id = PBField.initUInt64(0L);
        public final PBUInt64Field term_id = PBField.initUInt64(0L);
        public final PBUInt64Field pkg_id = PBField.initUInt64(0L);
    }
}
