/*
 * Defines protobuf messages for a class-status push. TimClassStatus holds a sub-command number and
 * two nested payloads, one for attending a class and one for class over. Both payloads share a
 * 64-bit uin and a course string, and the attend payload adds three unsigned 32-bit numbers. Each
 * class builds its field map once in a static block, and the outer constructor allocates both
 * payloads, so neither is null after construction.
 */
package com.tencent.pbtimclassstatus;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbTimClassStatus {
    private PbTimClassStatus() {}
  
    public static final class TimClassStatus extends MessageMicro<TimClassStatus> {
      static final MessageMicro.FieldMap __fieldMap__;
      public final PBUInt32Field uint32_subcmd = PBField.initUInt32(0);
      public PbTimClassStatus.SubCmd0x1PushAttendClass msg_subcmd0x1_push_attendclass;
      public PbTimClassStatus.SubCmd0x2PushClassOver msg_subcmd0x2_push_classover;
      static {
        // Tag 8 is field 1 as a varint. Tags 18 and 26 are fields 2 and 3, length-delimited, which
        // matches the nested messages whose defaults here are null.
        __fieldMap__ = MessageMicro.initFieldMap(
            new int[]{8, 18, 26},
            new String[]{"uint32_subcmd", "msg_subcmd0x1_push_attendclass", "msg_subcmd0x2_push_classover"},
            new Object[]{0, null, null},
            TimClassStatus.class);
      }
  
      public TimClassStatus() {
        this.msg_subcmd0x1_push_attendclass = new PbTimClassStatus.SubCmd0x1PushAttendClass();
        this.msg_subcmd0x2_push_classover = new PbTimClassStatus.SubCmd0x2PushClassOver();
      }

    };

    public static final class SubCmd0x1PushAttendClass extends MessageMicro<SubCmd0x1PushAttendClass> {
        static final MessageMicro.FieldMap __fieldMap__;
        /**
         * Unsigned 64-bit value. Its default in the map is the long 0L, not the int 0 used for the
         * 32-bit fields.
         */
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
        public final PBStringField str_course_abs_id = PBField.initString("");
        public final PBUInt32Field uint32_class_time = PBField.initUInt32(0);
        public final PBUInt32Field uint32_timeout = PBField.initUInt32(0);
        public final PBUInt32Field uint32_udt_ver = PBField.initUInt32(0);

        static {
            // Only tag 18 (field 2) is length-delimited, for the string. Tags 8, 24, 32 and 40 are
            // fields 1, 3, 4 and 5 as varints.
            __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18, 24, 32, 40},
                new String[]{"uint64_uin", "str_course_abs_id", "uint32_class_time", "uint32_timeout",
                    "uint32_udt_ver"},
                new Object[]{0L, "", 0, 0, 0},
                SubCmd0x1PushAttendClass.class);
        }

        public SubCmd0x1PushAttendClass() {}

    }

    public static final class SubCmd0x2PushClassOver extends MessageMicro<SubCmd0x2PushClassOver> {
      static final MessageMicro.FieldMap __fieldMap__;
      public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
      public final PBStringField str_course_abs_id = PBField.initString("");
  
      static {
        __fieldMap__ = MessageMicro.initFieldMap(
            new int[]{8, 18},
            new String[]{"uint64_uin", "str_course_abs_id"},
            new Object[]{0L, ""},
            SubCmd0x2PushClassOver.class);
      }
  
      public SubCmd0x2PushClassOver() {}
    }

}
