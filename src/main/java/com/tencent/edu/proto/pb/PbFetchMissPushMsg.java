/*
 * Defines messages for catching up on pushed messages and acknowledging them. A fetch request
 * names the highest sequence number seen, a list of missing sequence numbers and a channel. Its
 * response returns repeated PushBizMsg entries, each a sequence number plus a list of string
 * key/value PushElement pairs. An ack request carries a highest sequence number and a channel, and
 * the ack response has no fields. Each FIELD_NUMBER constant equals its wire key shifted right
 * three bits.
 */
package com.tencent.edu.proto.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PbFetchMissPushMsg {
    private PbFetchMissPushMsg() {
    }

    public static final class FetchMissPushMsgReq extends MessageMicro<FetchMissPushMsgReq> {
        /**
         * Each constant equals its key >> 3 (8 >> 3 = 1, 16 >> 3 = 2, 24 >> 3 = 3), so change the
         * constants and the keys below together.
         */
        public static final int INT64_MAX_MSG_SEQ_NO_FIELD_NUMBER = 1;
        public static final int INT64_MISS_MSG_SEQ_NO_FIELD_NUMBER = 2;
        public static final int UINT32_CHANNEL_FIELD_NUMBER = 3;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{
                        8,
                        16,
                        24},
                new String[]{"int64_max_msg_seq_no",
                        "int64_miss_msg_seq_no",
                        "uint32_channel"},
                new Object[]{0L,
                        0L,
                        0},
                FetchMissPushMsgReq.class);
        public final PBInt64Field int64_max_msg_seq_no;
        /**
         * This is a repeated signed 64-bit field built from PBInt64Field's repeat helper. Key 16
         * has varint wire type 0, so each value carries its own key rather than sharing a packed
         * block.
         */
        public final PBRepeatField<Long> int64_miss_msg_seq_no;
        public final PBUInt32Field uint32_channel;

        /**
         * The request starts with a zero max sequence number, an empty miss list and channel 0.
         */
        public FetchMissPushMsgReq() {
            this.int64_max_msg_seq_no = PBField.initInt64(0L);
            this.int64_miss_msg_seq_no = PBField.initRepeat(PBInt64Field.__repeatHelper__);
            this.uint32_channel = PBField.initUInt32(0);
        }
    }

    public static final class FetchMissPushMsgRsp extends MessageMicro<FetchMissPushMsgRsp> {
        public static final int PUSH_BIZ_MSG_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{
                        10},
                new String[]{"push_biz_msg"},
                new Object[]{null},
                FetchMissPushMsgRsp.class);
        /**
         * Key 10 is field 1, length-delimited. Each element is a separate PushBizMsg, and the list
         * starts empty.
         */
        public final PBRepeatMessageField<PushBizMsg> push_biz_msg;

        public FetchMissPushMsgRsp() {
            this.push_biz_msg = PBField.initRepeatMessage(PushBizMsg.class);
        }
    }

    public static final class PushBizMsg extends MessageMicro<PushBizMsg> {
        public static final int DATA_FIELD_NUMBER = 1;
        public static final int INT64_MSG_SEQ_NO_FIELD_NUMBER = 2;
        /**
         * data is a repeated message at key 10 (field 1) with a null map default. The sequence
         * number is varint field 2 (key 16) with default 0L.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{
                        10,
                        16},
                new String[]{"data",
                        "int64_msg_seq_no"},
                new Object[]{null,
                        0L},
                PushBizMsg.class);
        public final PBRepeatMessageField<PushElement> data;
        public final PBInt64Field int64_msg_seq_no;

        public PushBizMsg() {
            this.data = PBField.initRepeatMessage(PushElement.class);
            this.int64_msg_seq_no = PBField.initInt64(0L);
        }
    }

    public static final class PushElement extends MessageMicro<PushElement> {
        public static final int STRING_KEY_FIELD_NUMBER = 1;
        public static final int STRING_VALUE_FIELD_NUMBER = 2;
        /**
         * Both are length-delimited strings, keys 10 and 18 for fields 1 and 2, and both default
         * to empty.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{
                        10,
                        18},
                new String[]{"string_key",
                        "string_value"},
                new Object[]{"",
                        ""},
                PushElement.class);
        public final PBStringField string_key;
        public final PBStringField string_value;

        public PushElement() {
            this.string_key = PBField.initString("");
            this.string_value = PBField.initString("");
        }
    }

    public static final class PushMsgAckReq extends MessageMicro<PushMsgAckReq> {
        public static final int INT64_MAX_MSG_SEQ_NO_FIELD_NUMBER = 1;
        public static final int UINT32_CHANNEL_FIELD_NUMBER = 2;
        /**
         * This has the same field types as the fetch request minus the miss list, but
         * uint32_channel moves from field 3 to field 2 (key 16). The two requests therefore do not
         * share numbering.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{
                        8,
                        16},
                new String[]{"int64_max_msg_seq_no",
                        "uint32_channel"},
                new Object[]{0L,
                        0},
                PushMsgAckReq.class);
        public final PBInt64Field int64_max_msg_seq_no;
        public final PBUInt32Field uint32_channel;

        public PushMsgAckReq() {
            this.int64_max_msg_seq_no = PBField.initInt64(0L);
            this.uint32_channel = PBField.initUInt32(0);
        }
    }

    public static final class PushMsgAckRsp extends MessageMicro<PushMsgAckRsp> {
        /**
         * The empty arrays give a message with no fields, so an instance carries no data of its
         * own.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0],
                new String[0],
                new Object[0],
                PushMsgAckRsp.class);
    }
}
