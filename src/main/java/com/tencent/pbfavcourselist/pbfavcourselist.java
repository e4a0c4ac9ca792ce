/*
 * Protobuf message classes for a paged list of favourite mixed courses. The request gives a head,
 * page number, count and type, all unsigned. The response returns a head, repeated course entries,
 * repeated agency entries and an end flag. Both nested list types come from PbCourseGeneral.
 */
package com.tencent.pbfavcourselist;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbmsghead.pbmsghead;

public final class pbfavcourselist {
    private pbfavcourselist() {}

    public static final class MyFavMixCourseListReq extends MessageMicro<MyFavMixCourseListReq> {
        public static final int HEAD_FIELD_NUMBER = 1;

        public static final int UINT32_COUNT_FIELD_NUMBER = 3;

        public static final int UINT32_PAGENO_FIELD_NUMBER = 2;

        public static final int UINT32_TYPE_FIELD_NUMBER = 4;

        /**
         * Tag 10 is the length-delimited head, and 16, 24 and 32 are varints for fields 2, 3 and
         * 4. The map follows field numbers, so pageno comes before count even though count is
         * declared first among the Java fields.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{10, 16, 24, 32},
                new String[]{"head", "uint32_pageno", "uint32_count", "uint32_type"},
                new Object[]{null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)}, MyFavMixCourseListReq.class);

        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();

        public final PBUInt32Field uint32_count = PBField.initUInt32(0);

        public final PBUInt32Field uint32_pageno = PBField.initUInt32(0);

        public final PBUInt32Field uint32_type = PBField.initUInt32(0);
    }

    public static final class MyFavMixCourseListRsp extends MessageMicro<MyFavMixCourseListRsp> {
        public static final int HEAD_FIELD_NUMBER = 1;

        public static final int RPT_MSG_AGENCYINFO_FIELD_NUMBER = 4;

        public static final int RPT_MSG_COURSEINFO_FIELD_NUMBER = 2;

        public static final int UINT32_IS_END_FIELD_NUMBER = 3;

        /**
         * Tags 18 and 34 are the repeated course-info (field 2) and agency-info (field 4)
         * messages, each with a null default. Tag 24 is the varint end flag at field 3, which the
         * map lists between them.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{10, 18, 24, 34},
                new String[]{"head", "rpt_msg_courseinfo", "uint32_is_end", "rpt_msg_agencyinfo"},
                new Object[]{null, null, Integer.valueOf(0), null}, MyFavMixCourseListRsp.class);

        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();

        public final PBRepeatMessageField<PbCourseGeneral.AgencyInfo> rpt_msg_agencyinfo = PBField.initRepeatMessage(PbCourseGeneral.AgencyInfo.class);

        public final PBRepeatMessageField<PbCourseGeneral.MixCourseSimpleInfo> rpt_msg_courseinfo = PBField.initRepeatMessage(PbCourseGeneral.MixCourseSimpleInfo.class);

        public final PBUInt32Field uint32_is_end = PBField.initUInt32(0);
    }
}
