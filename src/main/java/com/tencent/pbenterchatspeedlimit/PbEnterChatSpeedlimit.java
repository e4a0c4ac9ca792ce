/*
 * Protobuf message classes for reading and setting a chat speed time limit. The outer request and
 * response each pair a message head with an opaque bytes body. ReqBody and RspBody carry a
 * sub-command number next to one nested message for the get case and one for the set case. RspBody
 * adds a signed result and an error string. Every class keeps a static field map whose parallel
 * arrays give wire tags, field names and defaults in ascending field-number order. The numbered
 * constants in each class are declared alphabetically instead.
 */
package com.tencent.pbenterchatspeedlimit;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbEnterChatSpeedlimit {

    private PbEnterChatSpeedlimit() {}

    public static final class EnterChatSpeedTimeLimitReq
            extends MessageMicro<EnterChatSpeedTimeLimitReq> {
        public static final int HEAD_FIELD_NUMBER = 1;

        public static final int REQ_BODY_FIELD_NUMBER = 2;

        /**
         * Tags 10 and 18 are fields 1 and 2, both length-delimited. The body default
         * ByteStringMicro.EMPTY matches the initializer of req_body, and the head default is null.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "req_body" }, new Object[] { null, ByteStringMicro.EMPTY }, EnterChatSpeedTimeLimitReq.class);

        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();

        /**
         * The body is held as raw bytes; nothing in this class decodes it into another message.
         */
        public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class EnterChatSpeedTimeLimitRsp
            extends MessageMicro<EnterChatSpeedTimeLimitRsp> {
        public static final int HEAD_FIELD_NUMBER = 1;

        public static final int RSP_BODY_FIELD_NUMBER = 2;

        /**
         * Same layout as the request: head at tag 10 and an opaque bytes body at tag 18,
         * defaulting to empty.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "rsp_body" }, new Object[] { null, ByteStringMicro.EMPTY }, EnterChatSpeedTimeLimitRsp.class);

        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();

        public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class ReqBody
            extends MessageMicro<ReqBody> {
        public static final int MSG_SUBCMD0X1_REQ_GET_LIMIT_TIME_FIELD_NUMBER = 2;

        public static final int MSG_SUBCMD0X2_REQ_SET_LIMIT_TIME_FIELD_NUMBER = 3;

        public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;

        /**
         * The sub-command is varint field 1 (tag 8). The get and set messages are length-delimited
         * fields 2 and 3 (tags 18 and 26). Both nested messages default to null in the map, while
         * the Java fields below start as empty instances.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_req_get_limit_time", "msg_subcmd0x2_req_set_limit_time" }, new Object[] { Integer.valueOf(0), null, null }, ReqBody.class);

        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);

        /**
         * By the constants above, sub-command 0x1's message sits at field 2 and 0x2's at field 3.
         * Each field number is therefore one more than the sub-command in its name.
         */
        public PbEnterChatSpeedlimit.SubCmd0x1ReqGetLimitTime msg_subcmd0x1_req_get_limit_time = new PbEnterChatSpeedlimit.SubCmd0x1ReqGetLimitTime();

        public PbEnterChatSpeedlimit.SubCmd0x2ReqSetLimitTime msg_subcmd0x2_req_set_limit_time = new PbEnterChatSpeedlimit.SubCmd0x2ReqSetLimitTime();
    }

    public static final class RspBody
            extends MessageMicro<RspBody> {
        public static final int INT32_RESULT_FIELD_NUMBER = 1;

        public static final int MSG_SUBCMD0X1_RSP_GET_LIMIT_TIME_FIELD_NUMBER = 4;

        public static final int MSG_SUBCMD0X2_RSP_SET_LIMIT_TIME_FIELD_NUMBER = 5;

        public static final int STR_ERROR_MESSAGE_FIELD_NUMBER = 3;

        public static final int UINT32_SUB_CMD_FIELD_NUMBER = 2;

        /**
         * Five entries in field-number order: the result as a varint at tag 8 (field 1), then the
         * sub-command at 16 (field 2). The error string follows at 26 = 3<<3 | 2, then the get and
         * set results as nested messages at 34 and 42 (fields 4 and 5).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 42 }, new String[] { "int32_result", "uint32_sub_cmd", "str_error_message", "msg_subcmd0x1_rsp_get_limit_time", "msg_subcmd0x2_rsp_set_limit_time" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), "", null, null }, RspBody.class);

        /**
         * This is the only field in the file declared with a signed 32-bit type; every other
         * integer is unsigned.
         */
        public final PBInt32Field int32_result = PBField.initInt32(0);

        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);

        public final PBStringField str_error_message = PBField.initString("");

        public PbEnterChatSpeedlimit.SubCmd0x1RspGetLimitTime msg_subcmd0x1_rsp_get_limit_time = new PbEnterChatSpeedlimit.SubCmd0x1RspGetLimitTime();

        public PbEnterChatSpeedlimit.SubCmd0x2RspSetLimitTime msg_subcmd0x2_rsp_set_limit_time = new PbEnterChatSpeedlimit.SubCmd0x2RspSetLimitTime();
    }

    public static final class SubCmd0x2ReqSetLimitTime
            extends MessageMicro<SubCmd0x2ReqSetLimitTime> {
        public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;

        public static final int UINT32_LIMIT_TIME_FIELD_NUMBER = 2;

        /**
         * Course id and limit time are varints at tags 8 and 16 (fields 1 and 2).
         * SubCmd0x1RspGetLimitTime below uses the identical tags and names.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_course_id", "uint32_limit_time" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x2ReqSetLimitTime.class);

        public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);

        public final PBUInt32Field uint32_limit_time = PBField.initUInt32(0);
    }

    public static final class SubCmd0x2RspSetLimitTime
            extends MessageMicro<SubCmd0x2RspSetLimitTime> {
        /**
         * This message declares no fields. A set-limit answer therefore brings nothing beyond
         * RspBody's own result, sub-command and error string.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x2RspSetLimitTime.class);
    }

    public static final class SubCmd0x1ReqGetLimitTime
            extends MessageMicro<SubCmd0x1ReqGetLimitTime> {
        public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;

        /**
         * One varint field: tag 8 is field 1, defaulting to 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_course_id" }, new Object[] { Integer.valueOf(0) }, SubCmd0x1ReqGetLimitTime.class);

        public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    }

    public static final class SubCmd0x1RspGetLimitTime
            extends MessageMicro<SubCmd0x1RspGetLimitTime> {
        public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;

        public static final int UINT32_LIMIT_TIME_FIELD_NUMBER = 2;

        /**
         * Mirrors the set request: course id and limit time as varints at tags 8 and 16, both
         * defaulting to 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_course_id", "uint32_limit_time" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x1RspGetLimitTime.class);

        public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);

        public final PBUInt32Field uint32_limit_time = PBField.initUInt32(0);
    }
}
