/*
 * Protobuf message classes for a watermark command and its message body, each declaring its wire
 * layout in a static field map next to the matching field objects.
 */
package com.tencent.pbwatermask;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbWaterMask {
    private PbWaterMask() {
    }

    public static final class CmdBody extends MessageMicro<CmdBody> {
        /**
         * Tags are the field number shifted left three bits OR the wire type: 8 is field 1 as
         * varint, 18 is field 2 length-delimited; names and defaults pair with tags by array
         * position.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"uint32_cmd_id", "str_req_details"}, new Object[]{0, ""}, CmdBody.class);
        public final PBUInt32Field uint32_cmd_id = PBField.initUInt32(0);
        public final PBStringField str_req_details = PBField.initString("");
    }

    public static final class MsgBody extends MessageMicro<MsgBody> {
        /**
         * Tag 26 is 3<<3|2, so bytes_body is field 3, length-delimited, with the empty byte string
         * as its default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"uint64_req_uin", "str_course_abs_id", "bytes_body"}, new Object[]{0L, "", ByteStringMicro.EMPTY}, MsgBody.class);
        public final PBUInt64Field uint64_req_uin = PBField.initUInt64(0);
        public final PBStringField str_course_abs_id = PBField.initString("");
        public final PBBytesField bytes_body = PBField.initBytes(ByteStringMicro.EMPTY);
    }
}
