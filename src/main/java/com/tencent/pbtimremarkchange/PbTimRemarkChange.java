/*
 * Defines a single protobuf message, TimRemarkChange, which carries a sub-command number, a 64-bit
 * uin, a course id and a remark string. Its field map is registered once in a static block.
 */
package com.tencent.pbtimremarkchange;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbTimRemarkChange {
    private PbTimRemarkChange() {}

    public static final class TimRemarkChange extends MessageMicro<TimRemarkChange> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        /**
         * 64-bit field, so its default in the map below is 0L rather than 0.
         */
        public final PBUInt64Field  uint64_uin = PBField.initUInt64(0L);
        public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
        public final PBStringField str_remark = PBField.initString("");

        static {
            // Tags 8, 16 and 24 are fields 1 to 3 as varints. Tag 34 is field 4, length-delimited,
            // for the string.
            __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 24, 34},
                new String[]{"uint32_sub_cmd", "uint64_uin", "uint32_course_id", "str_remark"},
                new Object[]{0, 0L, 0, ""},
                TimRemarkChange.class);
        }

        public TimRemarkChange()
        {
        }
    }

}
