/*
 * Defines the protobuf-micro message classes for a live-room lottery exchange. GetLotteryReq sends
 * a request head and a room id. GetLotteryRsp returns a response head, a repeated list of
 * LotteryData records, an interval in milliseconds and a server time, and MsgBody wraps a single
 * LotteryData. Each class registers its wire layout in a static field map of parallel tag, name
 * and default arrays, and declares one public field for each entry, with the same name.
 * LotteryData is shared by the response list and by MsgBody, so a change to it affects both.
 */
package com.tencent.pblivelottery;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.pbmsghead.pbmsghead;

public final class PbLiveLottery {

    /**
     * Private, so the outer class only groups the nested message types and is never instantiated.
     */
    private PbLiveLottery() {
    }

    /**
     * Request for one room. head is created eagerly and is not final, so callers can fill its
     * subfields directly or replace it whole; room_id is a final holder whose value is changed in
     * place.
     */
    @SuppressWarnings("ALL")
    public static final class GetLotteryReq extends MessageMicro<GetLotteryReq> {

        /**
         * The three arrays are parallel, so entry i of each gives one field's wire tag, name and
         * default. A tag is the field number shifted left by three, OR'd with the wire type: 10 is
         * field 1 length-delimited (the head message) and 16 is field 2 varint (room_id). A new
         * field must be appended at the same position in all three arrays.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 16},
                new java.lang.String[]{
                        "head",
                        "room_id",
                },
                new java.lang.Object[]{
                        null,
                        0L,
                },
                GetLotteryReq.class
        );
        /**
         * optional .PbReqMsgHead head = 1;
         */
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();

        /**
         * optional int64 room_id = 2;
         */
        public final PBInt64Field room_id = PBField.initInt64(0L);
    }

    /**
     * Response carrying zero or more LotteryData entries. Because data is repeated, each entry is
     * written as its own length-delimited record under tag 18 (field 2, wire type 2), and an empty
     * list writes nothing for that field.
     */
    @SuppressWarnings("ALL")
    public static final class GetLotteryRsp extends MessageMicro<GetLotteryRsp> {

        /**
         * Tags 24 and 32 are fields 3 and 4 as varints (3<<3 = 24, 4<<3 = 32). Their defaults
         * follow the holder types: Integer 0 for the int32 interval_ms and Long 0L for the int64
         * server_time.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 18, 24, 32},
                new java.lang.String[]{
                        "head",
                        "data",
                        "interval_ms",
                        "server_time",
                },
                new java.lang.Object[]{
                        null,
                        null,
                        0,
                        0L,
                },
                GetLotteryRsp.class
        );
        /**
         * optional .PbRspMsgHead head = 1;
         */
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();

        /**
         * repeated .LotteryData data = 2;
         */
        public final PBRepeatMessageField<LotteryData> data = PBField.initRepeatMessage(LotteryData.class);

        /**
         * optional int32 interval_ms = 3;
         */
        public final PBInt32Field interval_ms = PBField.initInt32(0);

        /**
         * 服务器时间
         */
        public final PBInt64Field server_time = PBField.initInt64(0L);
    }

    /**
     * One lottery record with twenty fields numbered 1 to 20 in order. Ids, counts, type,
     * condition and status are int32 varints, while names, prize text and all four time fields are
     * carried as strings, which this class never parses.
     */
    @SuppressWarnings("ALL")
    public static final class LotteryData extends MessageMicro<LotteryData> {

        /**
         * Worked tags: 26 is (3<<3)|2 for the price_meta string, 120 is 15<<3 with varint type 0
         * for condition, and 162 is (20<<3)|2 for update_time. String entries default to "" and
         * int32 entries to 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 26, 34, 40, 50, 56, 66, 72, 80, 90, 96, 106, 114, 120, 128, 136, 144, 154, 162},
                new java.lang.String[]{
                        // 抽奖id
                        "lottery_id",
                        // 抽奖类型
                        "lottery_type",
                        // 奖品内容的文字
                        "price_meta",
                        // 奖品名字
                        "prize_name",
                        // 拿得到奖品的人数上限
                        "winner_limit",
                        // 奖品所属课程名字
                        "course_name",
                        // 奖品所属课程id
                        "course_id",
                        // 奖品所属排期期数name
                        "term_name",
                        // 奖品所属排期期数id
                        "term_id",
                        // 直播间id
                        "room_id",
                        // 经纪人名字
                        "agency_name",
                        // aid
                        "aid",
                        // 抽奖开始时间
                        "start_time",
                        // 抽奖结束时间
                        "end_time",
                        // 抽奖条件
                        "condition",
                        // 参与抽奖人数
                        "attendee_count",
                        // 中奖留下人数
                        "winner_count",
                        // 抽奖状态
                        "status",
                        // 创建时间
                        "create_time",
                        // 更新时间
                        "update_time",
                },
                new java.lang.Object[]{
                        0,
                        0,
                        "",
                        "",
                        0,
                        "",
                        0,
                        "",
                        0,
                        0,
                        "",
                        0,
                        "",
                        "",
                        0,
                        0,
                        0,
                        0,
                        "",
                        "",
                },
                LotteryData.class
        );

        /**
         * 抽奖id
         */
        public final PBInt32Field lottery_id = PBField.initInt32(0);

        /**
         * 抽奖类型
         */
        public final PBInt32Field lottery_type = PBField.initInt32(0);

        /**
         * 奖品内容的文字
         */
        public final PBStringField price_meta = PBField.initString("");

        /**
         * 奖品名字
         */
        public final PBStringField prize_name = PBField.initString("");

        /**
         * 拿得到奖品的人数上限
         */
        public final PBInt32Field winner_limit = PBField.initInt32(0);

        /**
         * 奖品所属课程名字
         */
        public final PBStringField course_name = PBField.initString("");

        /**
         * 奖品所属课程id
         */
        public final PBInt32Field course_id = PBField.initInt32(0);

        /**
         * 奖品所属排期期数name
         */
        public final PBStringField term_name = PBField.initString("");

        /**
         * 奖品所属排期期数id
         */
        public final PBInt32Field term_id = PBField.initInt32(0);

        /**
         * 直播间id
         */
        public final PBInt32Field room_id = PBField.initInt32(0);

        /**
         * 经纪人名字
         */
        public final PBStringField agency_name = PBField.initString("");

        /**
         * aid
         */
        public final PBInt32Field aid = PBField.initInt32(0);

        /**
         * 抽奖开始时间
         */
        public final PBStringField start_time = PBField.initString("");

        /**
         * 抽奖结束时间
         */
        public final PBStringField end_time = PBField.initString("");

        /**
         * 抽奖条件
         */
        public final PBInt32Field condition = PBField.initInt32(0);

        /**
         * 参与抽奖人数
         */
        public final PBInt32Field attendee_count = PBField.initInt32(0);

        /**
         * 中奖留下人数
         */
        public final PBInt32Field winner_count = PBField.initInt32(0);

        /**
         * 抽奖状态
         */
        public final PBInt32Field status = PBField.initInt32(0);

        /**
         * 创建时间
         */
        public final PBStringField create_time = PBField.initString("");

        /**
         * 更新时间
         */
        public final PBStringField update_time = PBField.initString("");
    }

    /**
     * Envelope holding one LotteryData as field 1, a length-delimited submessage. The field is
     * pre-created and not final, so its subfields can be used without a null check unless it is
     * reassigned.
     */
    @SuppressWarnings("ALL")
    public static final class MsgBody extends MessageMicro<MsgBody> {

        /**
         * Tag 10 is field 1 with wire type 2. Its null default is the form every nested-message
         * entry in these maps uses.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10},
                new java.lang.String[]{
                        "lottery_data",
                },
                new java.lang.Object[]{
                        null,
                },
                MsgBody.class
        );
        /**
         * optional .LotteryData lottery_data = 1;
         */
        public LotteryData lottery_data = new LotteryData();
    }
}
