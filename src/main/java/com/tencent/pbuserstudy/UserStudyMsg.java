/*
 * Declares protobuf message schemas for a user's study statistics on the MessageMicro runtime.
 * UserStudyStats holds totals, daily counters and timestamps, and embeds a repeated list of
 * AgencyStudyInfo entries. Each message class registers a static field map built from three
 * parallel arrays: wire tags, field names and default values. Its public field objects are
 * declared in the same order as those arrays, so that each field lines up with its tag, name and
 * default.
 */
package com.tencent.pbuserstudy;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class UserStudyMsg {

    public static final int ONE = 1;

    private UserStudyMsg() {
    }

    public static final class AgencyStudyInfo extends MessageMicro<AgencyStudyInfo> {

        public static final int AGENCY_ID_FIELD_NUMBER = 1;
        public static final int LATEST_COURSE_ID_FIELD_NUMBER = 2;
        public static final int LATEST_STUDY_TS_FIELD_NUMBER = 3;
        static final MessageMicro.FieldMap __fieldMap__;

        static {
            // Each tag is the field number shifted left by three, OR'd with the wire type. Here 8,
            // 16 and 24 are fields 1, 2 and 3 with type 0 (varint), matching the *_FIELD_NUMBER
            // constants above.
            int[] iArr = {8, 16, 24};
            String[] strArr = {"agency_id", "latest_course_id", "latest_study_ts"};
            Object[] objArr = new Object[3];
            // Defaults are boxed to match each field's kind: Integer 0 for the two uint32 fields
            // and Long 0L for the uint64 timestamp.
            objArr[0] = 0;
            objArr[1] = 0;
            objArr[2] = 0L;
            __fieldMap__ = MessageMicro.initFieldMap(iArr, strArr, objArr, AgencyStudyInfo.class);
        }

        public final PBUInt32Field agency_id = PBField.initUInt32(0);
        public final PBUInt32Field latest_course_id = PBField.initUInt32(0);
        public final PBUInt64Field latest_study_ts = PBField.initUInt64(0);
    }

    public static final class UserStudyStats extends MessageMicro<UserStudyStats> {

        public static final int AGENCY_STUDY_INFO_FIELD_NUMBER = 8;
        public static final int LAST_CONSUME_TS_FIELD_NUMBER = 7;
        public static final int LAST_STUDY_IN_APP_TS_FIELD_NUMBER = 9;
        public static final int LAST_STUDY_TS_FIELD_NUMBER = 3;
        public static final int LAST_UPDATE_TS_FIELD_NUMBER = 6;
        public static final int TODAY_STUDY_CREDITS_FIELD_NUMBER = 5;
        public static final int TODAY_STUDY_TIME_FIELD_NUMBER = 2;
        public static final int TOTAL_CREDITS_FIELD_NUMBER = 4;
        public static final int TOTAL_TIME_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__;

        static {
            // The tags list fields 1 through 9 in number order, although the constants above are
            // sorted by name. Only 66 (8 << 3 | 2) is length-delimited, for the embedded
            // agency_study_info messages; the rest are varints.
            int[] iArr = {8, 16, 24, 32, 40, 48, 56, 66, 72};
            String[] strArr = {"total_time", "today_study_time", "last_study_ts", "total_credits", "today_study_credits", "last_update_ts", "last_consume_ts", "agency_study_info", "last_study_in_app_ts"};
            Object[] objArr = new Object[9];
            Long l = 0L;
            objArr[0] = l;
            objArr[1] = l;
            objArr[2] = l;
            objArr[3] = l;
            objArr[4] = l;
            objArr[5] = l;
            objArr[6] = l;
            // The repeated message field takes null as its default instead of a boxed number.
            objArr[7] = null;
            objArr[8] = l;
            __fieldMap__ = MessageMicro.initFieldMap(iArr, strArr, objArr, UserStudyStats.class);
        }

        public final PBUInt64Field total_time = PBField.initUInt64(0);
        public final PBUInt64Field today_study_time = PBField.initUInt64(0);
        public final PBUInt64Field last_study_ts = PBField.initUInt64(0);
        public final PBUInt64Field total_credits = PBField.initUInt64(0);
        public final PBUInt64Field today_study_credits = PBField.initUInt64(0);
        public final PBUInt64Field last_update_ts = PBField.initUInt64(0);
        public final PBUInt64Field last_consume_ts = PBField.initUInt64(0);
        /**
         * Declared with the AgencyStudyInfo class so that entries under field 8 are built as that
         * message type.
         */
        public final PBRepeatMessageField<AgencyStudyInfo> agency_study_info = PBField.initRepeatMessage(AgencyStudyInfo.class);
        public final PBUInt64Field last_study_in_app_ts = PBField.initUInt64(0);
    }
}
