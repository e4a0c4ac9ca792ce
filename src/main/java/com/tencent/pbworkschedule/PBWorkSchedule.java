/*
 * Request and response protobuf messages for adding and deleting a work schedule entry; each
 * request holds a work id and an author id, and each response holds only a work id.
 */
package com.tencent.pbworkschedule;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;

public final class PBWorkSchedule {
    private PBWorkSchedule() {
    }

    public static final class AddWorkScheduleReq extends MessageMicro<AddWorkScheduleReq> {
        /**
         * Tags 10 and 18 are fields 1 and 2 with wire type 2, the length-delimited type protobuf
         * uses for strings; both default to empty.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"work_id", "author_id"}, new Object[]{"", ""}, AddWorkScheduleReq.class);
        public final PBStringField work_id = PBField.initString("");
        public final PBStringField author_id = PBField.initString("");
    }

    public static final class AddWorkScheduleRsp extends MessageMicro<AddWorkScheduleRsp> {
        /**
         * The response puts work_id at field number 1 (tag 10), the same layout it has in the
         * request.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"work_id"}, new Object[]{""}, AddWorkScheduleRsp.class);
        public final PBStringField work_id = PBField.initString("");
    }

    public static final class DelWorkScheduleReq extends MessageMicro<DelWorkScheduleReq> {
        /**
         * Same layout as the add request: work_id is field 1 and author_id is field 2.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"work_id", "author_id"}, new Object[]{"", ""}, DelWorkScheduleReq.class);
        public final PBStringField work_id = PBField.initString("");
        public final PBStringField author_id = PBField.initString("");
    }

    public static final class DelWorkScheduleRsp extends MessageMicro<DelWorkScheduleRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"work_id"}, new Object[]{""}, DelWorkScheduleRsp.class);
        public final PBStringField work_id = PBField.initString("");
    }
}
