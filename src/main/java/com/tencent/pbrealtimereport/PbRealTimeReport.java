/*
 * Declares protobuf-micro messages for a real-time report request and its response. ReportReq
 * pairs a request head with a repeated list of 32-bit monitor ids and three repeated lists of
 * report records, JMReport, CommReport and SDReport, which are declared inside ReportReq.
 * ReportRsp carries only a response head. Each type passes parallel tag, name and default arrays
 * to MessageMicro.initFieldMap, in the same order as its field declarations.
 */
package com.tencent.pbrealtimereport;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbRealTimeReport {
    /**
     * The private constructor stops this holder of nested message types from being instantiated.
     */
    private PbRealTimeReport() {
    }

    public static final class ReportReq extends MessageMicro<ReportReq> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int RPT_MSG_COMMREPORT_FIELD_NUMBER = 4;
        public static final int RPT_MSG_JMREPORT_FIELD_NUMBER = 3;
        public static final int RPT_MSG_SD_REPORT_FIELD_NUMBER = 5;
        public static final int RPT_UINT32_MONITOR_ID_FIELD_NUMBER = 2;
        /**
         * head at field 1 and the three record lists at fields 3 to 5 are length-delimited, at
         * tags 10, 26, 34 and 42, each with a null default. rpt_uint32_monitor_id is field 2 at
         * varint tag 16, with element default 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26, 34, 42}, new String[]{"head", "rpt_uint32_monitor_id", "rpt_msg_jmreport", "rpt_msg_commreport", "rpt_msg_sd_report"}, new Object[]{null, 0, null, null, null}, ReportReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        /**
         * Starts empty and can hold any number of 32-bit ids, typed through
         * PBUInt32Field.__repeatHelper__.
         */
        public final PBRepeatField<Integer> rpt_uint32_monitor_id = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
        public final PBRepeatMessageField<JMReport> rpt_msg_jmreport = PBField.initRepeatMessage(JMReport.class);
        public final PBRepeatMessageField<CommReport> rpt_msg_commreport = PBField.initRepeatMessage(CommReport.class);
        public final PBRepeatMessageField<SDReport> rpt_msg_sd_report = PBField.initRepeatMessage(SDReport.class);

        public static final class CommReport extends MessageMicro<CommReport> {
            public static final int STRING_MSG_FIELD_NUMBER = 1;
            /**
             * Holds a single string at field 1, so the tag is 1<<3|2 = 10 and the default is the
             * empty string.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"string_msg"}, new Object[]{""}, CommReport.class);
            public final PBStringField string_msg = PBField.initString("");
        }

        public static final class JMReport extends MessageMicro<JMReport> {
            public static final int STRING_CMD_FIELD_NUMBER = 2;
            public static final int STRING_ERROR_MSG_FIELD_NUMBER = 5;
            public static final int STRING_MODULE_FIELD_NUMBER = 1;
            public static final int UINT32_RETCODE_FIELD_NUMBER = 3;
            public static final int UINT32_TIME_COST_FIELD_NUMBER = 4;
            /**
             * The strings use wire type 2 and the two counters use wire type 0, so fields 1 to 5
             * get tags 10, 18, 24, 32 and 42. The declarations follow the same order as the
             * arrays.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24, 32, 42}, new String[]{"string_module", "string_cmd", "uint32_retcode", "uint32_time_cost", "string_error_msg"}, new Object[]{"", "", 0, 0, ""}, JMReport.class);
            public final PBStringField string_module = PBField.initString("");
            public final PBStringField string_cmd = PBField.initString("");
            public final PBUInt32Field uint32_retcode = PBField.initUInt32(0);
            public final PBUInt32Field uint32_time_cost = PBField.initUInt32(0);
            public final PBStringField string_error_msg = PBField.initString("");
        }

        public static final class SDReport extends MessageMicro<SDReport> {
            public static final int STRING_ADTAG_FIELD_NUMBER = 1;
            public static final int STRING_COURSE_ID_FIELD_NUMBER = 3;
            public static final int STRING_TASK_ID_FIELD_NUMBER = 5;
            public static final int STRING_TERM_ID_FIELD_NUMBER = 4;
            public static final int STRING_TYPE_FIELD_NUMBER = 2;
            public static final int UINT32_TIME_FIELD_NUMBER = 6;
            /**
             * Fields 1 to 5 are strings, at tags 10 through 42 in steps of 8, and field 6,
             * uint32_time, is a varint at 6<<3 = 48.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34, 42, 48}, new String[]{"string_adtag", "string_type", "string_course_id", "string_term_id", "string_task_id", "uint32_time"}, new Object[]{"", "", "", "", "", 0}, SDReport.class);
            public final PBStringField string_adtag = PBField.initString("");
            public final PBStringField string_type = PBField.initString("");
            public final PBStringField string_course_id = PBField.initString("");
            public final PBStringField string_term_id = PBField.initString("");
            public final PBStringField string_task_id = PBField.initString("");
            public final PBUInt32Field uint32_time = PBField.initUInt32(0);
        }
    }

    public static final class ReportRsp extends MessageMicro<ReportRsp> {
        public static final int HEAD_FIELD_NUMBER = 1;
        /**
         * Only the head is registered: field 1, length-delimited tag 10, with a null default as a
         * nested message.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"head"}, new Object[]{null}, ReportRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    }
}
