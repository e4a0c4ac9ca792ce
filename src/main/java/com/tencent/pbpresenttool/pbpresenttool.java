/*
 * Declares protobuf-micro message types for a flower-present exchange. PresentFlowerReq and
 * PresentFlowerRsp each pair a message head with an opaque byte body. BizReqBody carries a
 * sub-command, a repeated list of 64-bit ids, an item id and a nested SetReq. BizRspBody answers
 * with a sub-command, a result, a time-left value, an item id and a repeated list of UinInfo
 * entries. Every type passes parallel tag, name and default arrays to MessageMicro.initFieldMap,
 * and those arrays line up index by index with the public field declarations.
 */
package com.tencent.pbpresenttool;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class pbpresenttool {
    /**
     * The private constructor stops this holder of nested message types from being instantiated.
     */
    private pbpresenttool() {
    }

    public static final class UinInfo extends MessageMicro<UinInfo> {
        public static final int UINT32_FLOWER_COUNT_FIELD_NUMBER = 2;
        public static final int UINT64_UIN_FIELD_NUMBER = 1;
        /**
         * Each tag is the field number shifted left three bits plus the wire type: uint64_uin is
         * field 1 with varint type 0, so 1<<3|0 = 8, and uint32_flower_count is field 2, giving
         * 16. The defaults 0L and 0 match the Long and Integer values of the two fields.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"uint64_uin", "uint32_flower_count"}, new Object[]{0L, 0}, UinInfo.class);
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
        public final PBUInt32Field uint32_flower_count = PBField.initUInt32(0);
    }

    /**
     * All eleven fields are scalars or strings, so this message nests no other message.
     */
    public static final class PresentPushBody extends MessageMicro<PresentPushBody> {
        public static final int STR_DEST_UIN_NICK_FIELD_NUMBER = 10;
        public static final int STR_FROM_UIN_MARK_FIELD_NUMBER = 11;
        public static final int STR_FROM_UIN_NICK_FIELD_NUMBER = 9;
        public static final int UINT32_COURSE_ABS_ID_FIELD_NUMBER = 8;
        public static final int UINT32_FLOWER_COUNT_FIELD_NUMBER = 3;
        public static final int UINT32_GROUP_ID_FIELD_NUMBER = 4;
        public static final int UINT32_ITEM_GROUP_ID_FIELD_NUMBER = 7;
        public static final int UINT32_ITEM_ID_FIELD_NUMBER = 5;
        public static final int UINT32_TOTAL_SCORE_FIELD_NUMBER = 6;
        public static final int UINT64_DEST_UIN_FIELD_NUMBER = 2;
        public static final int UINT64_FROM_UIN_FIELD_NUMBER = 1;
        /**
         * Tags 8 through 64 are varint fields 1 to 8. The three strings use wire type 2
         * (length-delimited), so str_from_uin_nick at field 9 gives 9<<3|2 = 74, followed by 82
         * and 90. Names and defaults must stay in the same index order as the tags, or a value
         * would be bound to the wrong field.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40, 48, 56, 64, 74, 82, 90}, new String[]{"uint64_from_uin", "uint64_dest_uin", "uint32_flower_count", "uint32_group_id", "uint32_item_id", "uint32_total_score", "uint32_item_group_id", "uint32_course_abs_id", "str_from_uin_nick", "str_dest_uin_nick", "str_from_uin_mark"}, new Object[]{0L, 0L, 0, 0, 0, 0, 0, 0, "", "", ""}, PresentPushBody.class);
        public final PBUInt64Field uint64_from_uin = PBField.initUInt64(0);
        public final PBUInt64Field uint64_dest_uin = PBField.initUInt64(0);
        public final PBUInt32Field uint32_flower_count = PBField.initUInt32(0);
        public final PBUInt32Field uint32_group_id = PBField.initUInt32(0);
        public final PBUInt32Field uint32_item_id = PBField.initUInt32(0);
        public final PBUInt32Field uint32_total_score = PBField.initUInt32(0);
        public final PBUInt32Field uint32_item_group_id = PBField.initUInt32(0);
        public final PBUInt32Field uint32_course_abs_id = PBField.initUInt32(0);
        public final PBStringField str_from_uin_nick = PBField.initString("");
        public final PBStringField str_dest_uin_nick = PBField.initString("");
        public final PBStringField str_from_uin_mark = PBField.initString("");
    }

    public static final class PresentFlowerReq extends MessageMicro<PresentFlowerReq> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int REQ_BODY_FIELD_NUMBER = 2;
        /**
         * Both entries are length-delimited: head is field 1 (1<<3|2 = 10) and req_body is field 2
         * (18). The head default is null because it is a nested message, while the bytes default
         * is ByteStringMicro.EMPTY, matching the field initializer.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "req_body"}, new Object[]{null, ByteStringMicro.EMPTY}, PresentFlowerReq.class);
        /**
         * Unlike the other fields, head is not final, so a whole new PbReqMsgHead instance can be
         * assigned to it.
         */
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class PresentFlowerRsp extends MessageMicro<PresentFlowerRsp> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int RSP_BODY_FIELD_NUMBER = 2;
        /**
         * Same layout as PresentFlowerReq, but with a response head and rsp_body, again at
         * length-delimited tags 10 and 18.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "rsp_body"}, new Object[]{null, ByteStringMicro.EMPTY}, PresentFlowerRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class SetReq extends MessageMicro<SetReq> {
        public static final int STR_DEST_NICK_FIELD_NUMBER = 8;
        public static final int STR_FROM_MARK_FIELD_NUMBER = 10;
        public static final int STR_FROM_NICK_FIELD_NUMBER = 9;
        public static final int UINT32_AUTH_KEY_FIELD_NUMBER = 7;
        public static final int UINT32_AUTH_TYPE_FIELD_NUMBER = 6;
        public static final int UINT32_BUSS_TYPE_FIELD_NUMBER = 5;
        public static final int UINT32_COURSE_ABS_ID_FIELD_NUMBER = 4;
        public static final int UINT32_GROUP_ID_FIELD_NUMBER = 1;
        public static final int UINT32_ROOM_ID_FIELD_NUMBER = 2;
        public static final int UINT64_DEST_UIN_FIELD_NUMBER = 3;
        /**
         * Field numbers are not in declaration-name order but follow the arrays: group id is field
         * 1 and from mark is field 10. The seven varints therefore get tags 8 to 56, and the
         * strings at fields 8 to 10 get 66, 74 and 82 (8<<3|2 = 66).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40, 48, 56, 66, 74, 82}, new String[]{"uint32_group_id", "uint32_room_id", "uint64_dest_uin", "uint32_course_abs_id", "uint32_buss_type", "uint32_auth_type", "uint32_auth_key", "str_dest_nick", "str_from_nick", "str_from_mark"}, new Object[]{0, 0, 0L, 0, 0, 0, 0, "", "", ""}, SetReq.class);
        public final PBUInt32Field uint32_group_id = PBField.initUInt32(0);
        public final PBUInt32Field uint32_room_id = PBField.initUInt32(0);
        public final PBUInt64Field uint64_dest_uin = PBField.initUInt64(0);
        public final PBUInt32Field uint32_course_abs_id = PBField.initUInt32(0);
        public final PBUInt32Field uint32_buss_type = PBField.initUInt32(0);
        public final PBUInt32Field uint32_auth_type = PBField.initUInt32(0);
        public final PBUInt32Field uint32_auth_key = PBField.initUInt32(0);
        public final PBStringField str_dest_nick = PBField.initString("");
        public final PBStringField str_from_nick = PBField.initString("");
        public final PBStringField str_from_mark = PBField.initString("");
    }

    public static final class BizReqBody extends MessageMicro<BizReqBody> {
        public static final int MSG_SET_REQ_BODY_FIELD_NUMBER = 3;
        public static final int RPT_UINT64_UIN_FIELD_NUMBER = 2;
        public static final int UINT32_ITEM_ID_FIELD_NUMBER = 4;
        public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
        /**
         * rpt_uint64_uin is registered as varint tag 16 with element default 0L. msg_set_req_body
         * at field 3 is length-delimited (3<<3|2 = 26) and defaults to null as a nested message.
         * uint32_item_id, field 4, is varint tag 32.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 32}, new String[]{"uint32_sub_cmd", "rpt_uint64_uin", "msg_set_req_body", "uint32_item_id"}, new Object[]{0, 0L, null, 0}, BizReqBody.class);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        /**
         * Starts empty and can hold any number of 64-bit ids, typed through
         * PBUInt64Field.__repeatHelper__.
         */
        public final PBRepeatField<Long> rpt_uint64_uin = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
        /**
         * Always starts as a fresh SetReq rather than null, so its fields can be set directly.
         */
        public SetReq msg_set_req_body = new SetReq();
        public final PBUInt32Field uint32_item_id = PBField.initUInt32(0);
    }

    public static final class BizRspBody extends MessageMicro<BizRspBody> {
        public static final int RPT_MSG_UIN_INFO_FIELD_NUMBER = 3;
        public static final int UINT32_ITEM_ID_FIELD_NUMBER = 5;
        public static final int UINT32_RESULT_FIELD_NUMBER = 2;
        public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
        public static final int UINT32_TIME_LEFT_FIELD_NUMBER = 4;
        /**
         * rpt_msg_uin_info at field 3 is length-delimited (26) with a null default, because each
         * element is a UinInfo message. The other four fields are varints at tags 8, 16, 32 and
         * 40.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 32, 40}, new String[]{"uint32_sub_cmd", "uint32_result", "rpt_msg_uin_info", "uint32_time_left", "uint32_item_id"}, new Object[]{0, 0, null, 0, 0}, BizRspBody.class);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        public final PBUInt32Field uint32_result = PBField.initUInt32(0);
        /**
         * Starts empty; each entry is a UinInfo that pairs a 64-bit id with a flower count.
         */
        public final PBRepeatMessageField<UinInfo> rpt_msg_uin_info = PBField.initRepeatMessage(UinInfo.class);
        public final PBUInt32Field uint32_time_left = PBField.initUInt32(0);
        public final PBUInt32Field uint32_item_id = PBField.initUInt32(0);
    }
}
