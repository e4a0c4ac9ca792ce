/*
 * Defines the request and response messages for reporting an invite task. The request carries four
 * 64-bit ids (course, term, task and share), and the response returns only a task id; the private
 * constructor keeps the outer class as a holder.
 */
package com.tencent.pbreportinvitetask;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class pbreportinvitetask {
    private pbreportinvitetask() {
    }

    public static final class ReportInviteTaskRsp extends MessageMicro<ReportInviteTaskRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {8}, new String[] {"task_id"}, new Object[] {0L},
            ReportInviteTaskRsp.class);

        public final PBUInt64Field task_id = PBField.initUInt64(0L);
    }

    public static final class ReportInviteTaskReq extends MessageMicro<ReportInviteTaskReq> {
        /**
         * Field numbers run 1 to 4 and every field is a varint, so the tags are 8, 16, 24 and 32
         * (number << 3, wire type 0). Each default is 0L to match the 64-bit fields.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {8, 16, 24, 32},
            new String[] {"course_id", "term_id", "task_id", "share_id"},
            new Object[] {0L, 0L, 0L, 0L}, ReportInviteTaskReq.class);

        public final PBUInt64Field course_id = PBField.initUInt64(0L);
        public final PBUInt64Field term_id = PBField.initUInt64(0L);
        public final PBUInt64Field task_id = PBField.initUInt64(0L);
        public final PBUInt64Field share_id = PBField.initUInt64(0L);
    }
}
