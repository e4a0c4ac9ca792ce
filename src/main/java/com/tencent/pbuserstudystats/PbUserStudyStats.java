/*
 * Defines the request and response messages for fetching a user's study statistics. The request
 * carries only a request header from the pbmsghead schema. The response pairs a response header
 * with duration, credit, limit, rank and rate counters. Both classes register a field map of wire
 * tags, names and defaults, listed in the same order as their public fields.
 */
package com.tencent.pbuserstudystats;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbUserStudyStats {

    private PbUserStudyStats() {
    }

    public static final class GetUserStudyStatsReq extends MessageMicro<GetUserStudyStatsReq> {

        public static final int HEAD_FIELD_NUMBER = 1;
        /**
         * Tag 10 is field 1 with wire type 2, the length-delimited encoding used for the nested
         * header message, whose default is null.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"head"}, new Object[]{null}, GetUserStudyStatsReq.class);

        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    }

    public static final class GetUserStudyStatsRsp extends MessageMicro<GetUserStudyStatsRsp> {

        public static final int CREDITS_DAY_LIMIT_FIELD_NUMBER = 4;
        public static final int EXCHANGE_RATE_FIELD_NUMBER = 7;
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int RANK_FIELD_NUMBER = 5;
        public static final int TODAY_STUDY_CREDITS_FIELD_NUMBER = 3;
        public static final int TODAY_STUDY_DURATION_FIELD_NUMBER = 2;
        public static final int TOTAL_STUDY_CREDITS_FIELD_NUMBER = 6;
        static final MessageMicro.FieldMap __fieldMap__;

        static {
            // Only 10 is length-delimited, for the head; 16 through 56 are varints for fields 2 to
            // 7.
            int[] iArr = {10, 16, 24, 32, 40, 48, 56};
            String[] strArr = {"head", "today_study_duration", "today_study_credits", "credits_day_limit", "rank", "total_study_credits", "exchange_rate"};
            Object[] objArr = new Object[7];
            objArr[0] = null;
            Long l = 0L;
            objArr[1] = l;
            objArr[2] = l;
            // Integer defaults go to the uint32 fields (credits_day_limit, rank, exchange_rate)
            // and Long defaults to the uint64 ones. That is why indexes 3, 4 and 6 get num while
            // 1, 2 and 5 get l.
            Integer num = 0;
            objArr[3] = num;
            objArr[4] = num;
            objArr[5] = l;
            objArr[6] = num;
            __fieldMap__ = MessageMicro.initFieldMap(iArr, strArr, objArr, GetUserStudyStatsRsp.class);
        }

        /**
         * Unlike the final scalar fields, this is not final, so a whole header object can be
         * assigned in place of the default one.
         */
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBUInt64Field today_study_duration = PBField.initUInt64(0);
        public final PBUInt64Field today_study_credits = PBField.initUInt64(0);
        public final PBUInt32Field credits_day_limit = PBField.initUInt32(0);
        public final PBUInt32Field rank = PBField.initUInt32(0);
        public final PBUInt64Field total_study_credits = PBField.initUInt64(0);
        public final PBUInt32Field exchange_rate = PBField.initUInt32(0);
    }
}
