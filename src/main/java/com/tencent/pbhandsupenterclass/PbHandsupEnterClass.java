/*
 * Request and response message classes for the MessageMicro protobuf runtime. OnlineOptReq and
 * OnlineOptRsp are outer envelopes that pair a message head with a raw bytes body. ReqBody and
 * RspBody each carry a uint32 sub-command plus a nested sub-command 0x1 payload. The 0x1 response
 * holds a question string, a list of QuestionInfo entries and a list of podium uins. Each class
 * states its wire layout twice, once as public field objects and once in a static field map, so a
 * change to one must be made to the other.
 */
package com.tencent.pbhandsupenterclass;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbHandsupEnterClass {

    /**
     * The private constructor leaves the outer class as a holder for the nested message types
     * only.
     */
    private PbHandsupEnterClass() {}

    public static final class OnlineOptReq
            extends MessageMicro<OnlineOptReq> {
        
        public static final int HEAD_FIELD_NUMBER = 1;

        public static final int REQ_BODY_FIELD_NUMBER = 2;
        
        /**
         * Each tag is (field number << 3) | wire type. Here 10 = 1<<3|2 and 18 = 2<<3|2, so both
         * fields are length-delimited: head as a nested message and req_body as bytes. The tag,
         * name and default at one index describe one field, and the names match the public fields
         * below. The nested message gets a null default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] { 10, 18 },
                new String[] { "head", "req_body" },
                new Object[] { null, ByteStringMicro.EMPTY }, OnlineOptReq.class);
        
        /**
         * Unlike the final scalar fields, this field is not final, so the whole head object can be
         * swapped; it starts as an empty head.
         */
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBBytesField req_body =
                PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class OnlineOptRsp
            extends MessageMicro<OnlineOptRsp> {

        public static final int HEAD_FIELD_NUMBER = 1;

        public static final int RSP_BODY_FIELD_NUMBER = 2;
        
        /**
         * Same layout as the request envelope: field 1 is head and field 2 is rsp_body, both
         * length-delimited.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] { 10, 18 },
                new String[] { "head", "rsp_body" },
                new Object[] { null, ByteStringMicro.EMPTY }, OnlineOptRsp.class);

        public pbmsghead.PbRspMsgHead head =
                new pbmsghead.PbRspMsgHead();

        public final PBBytesField rsp_body =
                PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class ReqBody
            extends MessageMicro<ReqBody> {
        
        public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;

        public static final int MSG_SUBCMD0X1_REQ_CURRENTINFO_FIELD_NUMBER = 2;
        
        /**
         * 8 = 1<<3|0 makes uint32_sub_cmd a varint. 18 = 2<<3|2 carries the nested 0x1 request
         * payload.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] { 8, 18 },
                new String[] { "uint32_sub_cmd", "msg_subcmd0x1_req_currentinfo" },
                new Object[] { 0, null }, ReqBody.class);
        
        public final PBUInt32Field uint32_sub_cmd =
                PBField.initUInt32(0);

        public SubCmd0x1ReqCurrentInfo msg_subcmd0x1_req_currentinfo =
                new SubCmd0x1ReqCurrentInfo();
    }

    public static final class RspBody
            extends MessageMicro<RspBody> {

        public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;

        public static final int INT32_RESULT_FIELD_NUMBER = 2;

        public static final int MSG_SUBCMD0X1_RSP_CURRENTINFO_FIELD_NUMBER = 4;

        /**
         * The tags decode to field numbers 1, 2 and 4 (34 = 4<<3|2), so field 3 has no entry in
         * this map.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] { 8, 16, 34 },
                new String[] { "uint32_sub_cmd", "int32_result", "msg_subcmd0x1_rsp_currentinfo" },
                new Object[] { 0, 0, null }, RspBody.class);

        public final PBUInt32Field uint32_sub_cmd =
                PBField.initUInt32(0);

        /**
         * Declared as signed int32, unlike the unsigned sub-command, so negative result values can
         * be held.
         */
        public final PBInt32Field int32_result =
                PBField.initInt32(0);

        public SubCmd0x1RspCurrentInfo msg_subcmd0x1_rsp_currentinfo =
                new SubCmd0x1RspCurrentInfo();
    }

    public static final class SubCmd0x1ReqCurrentInfo
            extends MessageMicro<SubCmd0x1ReqCurrentInfo> {

        public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 1;

        /**
         * A single length-delimited field 1 (10 = 1<<3|2) holding a string, defaulting to the
         * empty string.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] { 10 },
                new String[] { "str_course_abs_id" },
                new Object[] { "" }, SubCmd0x1ReqCurrentInfo.class);

        public final PBStringField str_course_abs_id =
                PBField.initString("");
    }

    public static final class SubCmd0x1RspCurrentInfo
            extends MessageMicro<SubCmd0x1RspCurrentInfo> {

        public static final int UINT64_UIN_FIELD_NUMBER = 2;

        public static final int STR_QUESTION_FIELD_NUMBER = 3;

        public static final int RPT_MSG_QUESTION_INFO_FIELD_NUMBER = 4;

        public static final int UINT32_PODIUM_MAX_COUNT_FIELD_NUMBER = 5;

        public static final int RPT_UINT64_UINS_ON_PODIUM_FIELD_NUMBER = 6;

        /**
         * Numbering starts at 2 (16 = 2<<3|0). Tags 26 and 34 are length-delimited, for the string
         * and the repeated messages; 40 and 48 are varints. 48 = 6<<3|0 means each podium uin is a
         * separate unpacked varint entry. The repeated uint64 still lists 0L as its default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] { 16, 26, 34, 40, 48 },
                new String[] { "uint64_uin", "str_question", "rpt_msg_question_info",
                        "uint32_podium_max_count", "rpt_uint64_uins_on_podium" },
                new Object[] { 0L, "", null, 0, 0L }, SubCmd0x1RspCurrentInfo.class);

        public final PBUInt64Field uint64_uin =
                PBField.initUInt64(0L);

        public final PBStringField str_question =
                PBField.initString("");

        /**
         * Starts empty. Each QuestionInfo element is a separate length-delimited entry under field
         * 4.
         */
        public final PBRepeatMessageField<QuestionInfo> rpt_msg_question_info =
                PBField.initRepeatMessage(QuestionInfo.class);

        public final PBUInt32Field uint32_podium_max_count =
                PBField.initUInt32(0);

        /**
         * The element codec comes from the uint64 field's repeat helper, so entries are unsigned
         * 64-bit values held in Java longs.
         */
        public final PBRepeatField<Long> rpt_uint64_uins_on_podium =
                PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    }

    public static final class QuestionInfo
            extends MessageMicro<QuestionInfo> {

        public static final int UINT64_UIN_FIELD_NUMBER = 1;

        public static final int UINT32_STATUS_FIELD_NUMBER = 2;

        public static final int STR_QUESTION_FIELD_NUMBER = 3;

        public static final int UINT32_RANK_FIELD_NUMBER = 4;

        public static final int STR_NICK_FIELD_NUMBER = 5;

        public static final int UINT32_ROLE_FIELD_NUMBER = 6;

        public static final int UINT32_SEX_FIELD_NUMBER = 7;

        public static final int UINT32_LABEL_FIELD_NUMBER = 8;

        public static final int STR_REMARK_FIELD_NUMBER = 9;

        public static final int UINT32_MODE_FIELD_NUMBER = 10;

        public static final int UINT32_UID_TYPE_FIELD_NUMBER = 11;

        /**
         * Eleven fields numbered 1 to 11 in order. The string fields 3, 5 and 9 use wire type 2
         * (26, 42, 74); all others are varints (8, 16, 32, 48, 56, 64, 80, 88). Defaults line up
         * one to one: 0L for the uint64 uin, "" for strings and 0 for each uint32.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] { 8, 16, 26, 32, 42, 48, 56, 64, 74, 80, 88 },
                new String[] { "uint64_uin", "uint32_status", "str_question", "uint32_rank", "str_nick",
                        "uint32_role", "uint32_sex", "uint32_label", "str_remark", "uint32_mode",
                        "uint32_uid_type" },
                new Object[] { 0L, 0, "", 0, "", 0, 0, 0, "", 0, 0 }, QuestionInfo.class);

        public final PBUInt64Field uint64_uin =
                PBField.initUInt64(0L);

        public final PBUInt32Field uint32_status =
                PBField.initUInt32(0);

        public final PBStringField str_question =
                PBField.initString("");

        public final PBUInt32Field uint32_rank =
                PBField.initUInt32(0);

        public final PBStringField str_nick =
                PBField.initString("");

        public final PBUInt32Field uint32_role =
                PBField.initUInt32(0);

        public final PBUInt32Field uint32_sex =
                PBField.initUInt32(0);

        public final PBUInt32Field uint32_label =
                PBField.initUInt32(0);

        public final PBStringField str_remark =
                PBField.initString("");

        public final PBUInt32Field uint32_mode =
                PBField.initUInt32(0);

        public final PBUInt32Field  uint32_uid_type =
                PBField.initUInt32(0);
    }
}
