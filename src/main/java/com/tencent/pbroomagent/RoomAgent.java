/*
 * Declares the protobuf message types for study-record reports, attendance heartbeats, live-room
 * heartbeats, web heartbeats and room action reports, mostly as Req/Rsp pairs. Several requests
 * nest a header message (PbReqMsgHead or ReqHeader), and every response that has fields nests a
 * matching result header (PbRspMsgHead or RspHeader). A live heartbeat response nests RoomState,
 * whose BusinessInfo entries store their values as KeyValuePair lists, as the extras on some
 * requests do. Each class registers its fields in a static field map whose tags, names and
 * defaults must stay aligned with the public field declarations. The outer class has a private
 * constructor and only groups the nested types.
 */
package com.tencent.pbroomagent;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * agent的IDL文件
 *
 */
public final class RoomAgent {
    public static final int VALUE_ZERO = 0;
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;
    public static final int VALUE_THREE = 3;

    private RoomAgent() {
    }

    /**
     * 学习记录信息通用回包结构
     *
     */
    public static final class AddStudyRecordRsp extends MessageMicro<AddStudyRecordRsp> {
        /**
         * Tag 10 is field 1 with wire type 2 (1 << 3 | 2), the length-delimited form of the nested
         * head. Tag 16 is field 2 as a varint. Message slots get null in the defaults array, while
         * the field itself starts as an empty instance.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {10, 16}, new String[] {"head", "uint32_next_latency"},
            new Object[] {null, 0}, AddStudyRecordRsp.class);

        /**
         * header
         */
        public PbRspMsgHead head = new PbRspMsgHead();

        /**
         * 多长时间后再次请求
         */
        public final PBUInt32Field uint32_next_latency = PBField.initUInt32(0);
    }

    /**
     * 添加学习记录请求
     *
     */
    public static final class AddStudyRecordReq extends MessageMicro<AddStudyRecordReq> {
        /**
         * Ten fields are numbered 1 to 10. Strings and the head use wire type 2 (tags 10, 18, 26,
         * 42 and 66), and the integers use varints (32, 48, 56, 72 and 80); for example
         * string_task_id is tag 66 = 8 << 3 | 2, field 8. Defaults line up by index: "" for
         * strings, 0 for uint32 and null for head.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {10, 18, 26, 32, 42, 48, 56, 66, 72, 80},
            new String[] {"head", "string_course_id", "string_term_id", "uint32_lesson_id",
                "string_video_id", "uint32_video_time", "uint32_type", "string_task_id",
                "uint32_source", "uint32_duration"},
            new Object[] {null, "", "", 0, "", 0, 0, "", 0, 0}, AddStudyRecordReq.class);

        /**
         * header
         */
        public PbReqMsgHead head = new PbReqMsgHead();

        /**
         * 课程id
         */
        public final PBStringField string_course_id = PBField.initString("");

        /**
         * term_id
         */
        public final PBStringField string_term_id = PBField.initString("");

        /**
         * 课时id
         */
        public final PBUInt32Field uint32_lesson_id = PBField.initUInt32(0);

        /**
         * 视频id
         */
        public final PBStringField string_video_id = PBField.initString("");

        /**
         * 视频时间点
         */
        public final PBUInt32Field uint32_video_time = PBField.initUInt32(0);

        /**
         * 记录类型
         */
        public final PBUInt32Field uint32_type = PBField.initUInt32(0);

        /**
         * 任务id
         */
        public final PBStringField string_task_id = PBField.initString("");

        /**
         * 来源
         */
        public final PBUInt32Field uint32_source = PBField.initUInt32(0);

        /**
         * 视频时长
         */
        public final PBUInt32Field uint32_duration = PBField.initUInt32(0);
    }

    /**
     * 学习心跳回包
     *
     */
    public static final class AttendHeartbeatRsp extends MessageMicro<AttendHeartbeatRsp> {
        /**
         * Same layout as the study-record response: head is field 1 (tag 10, length-delimited) and
         * uint32_next_latency is field 2 (tag 16, varint).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {10, 16}, new String[] {"head", "uint32_next_latency"},
            new Object[] {null, 0}, AttendHeartbeatRsp.class);

        /**
         * header
         */
        public PbRspMsgHead head = new PbRspMsgHead();

        /**
         * 多长时间后再次请求
         */
        public final PBUInt32Field uint32_next_latency = PBField.initUInt32(0);
    }

    /**
     * 学习心跳请求
     *
     */
    public static final class AttendHeartbeatReq extends MessageMicro<AttendHeartbeatReq> {
        /**
         * Fields 1–5 and 8 match AddStudyRecordReq, but field 6 here is uint32_type and field 7 is
         * uint32_sdk_type, where that request uses 6 for uint32_video_time and 7 for uint32_type.
         * Bytes from one therefore decode with shifted meanings under the other's class.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {10, 18, 26, 32, 42, 48, 56, 66, 72, 80},
            new String[] {"head", "string_course_id", "string_term_id", "uint32_lesson_id",
                "string_video_id", "uint32_type", "uint32_sdk_type", "string_task_id",
                "uint32_sub_termid", "uint32_tmp_platform_type"},
            new Object[] {null, "", "", 0, "", 0, 0, "", 0, 0}, AttendHeartbeatReq.class);

        /**
         * header
         */
        public PbReqMsgHead head = new PbReqMsgHead();

        /**
         * course_id
         */
        public final PBStringField string_course_id = PBField.initString("");

        /**
         * term_id
         */
        public final PBStringField string_term_id = PBField.initString("");

        /**
         * 课时id
         */
        public final PBUInt32Field uint32_lesson_id = PBField.initUInt32(0);

        /**
         * 视频id
         */
        public final PBStringField string_video_id = PBField.initString("");

        /**
         * 课程类型
         */
        public final PBUInt32Field uint32_type = PBField.initUInt32(0);

        /**
         * sdk类型
         */
        public final PBUInt32Field uint32_sdk_type = PBField.initUInt32(0);

        /**
         * 任务id
         */
        public final PBStringField string_task_id = PBField.initString("");

        /**
         * 各个term下的sub termid
         */
        public final PBUInt32Field uint32_sub_termid = PBField.initUInt32(0);

        /**
         * Field 10 is tag 80 (10 << 3, varint), the last entry in the map above, and it starts at
         * 0 like the other uint32 fields.
         */
        public final PBUInt32Field uint32_tmp_platform_type = PBField.initUInt32(0);
    }

    /**
     * 头
     *
     */
    public static final class PbRspMsgHead extends MessageMicro<PbRspMsgHead> {
        /**
         * uint32_result is field 1 as a varint (tag 8), and string_err_msg is field 2,
         * length-delimited (tag 18). An untouched head therefore reads as result 0 with an empty
         * message.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {8, 18}, new String[] {"uint32_result", "string_err_msg"},
            new Object[] {0, ""}, PbRspMsgHead.class);

        /**
         * 结果码
         */
        public final PBUInt32Field uint32_result = PBField.initUInt32(0);

        /**
         * 错误信息
         */
        public final PBStringField string_err_msg = PBField.initString("");
    }

    /**
     * 头
     *
     */
    public static final class PbReqMsgHead extends MessageMicro<PbReqMsgHead> {
        /**
         * Seven fields are numbered 1 to 7. Only msg_iap_user (tag 34, field 4) and
         * string_auth_key (tag 42, field 5) are length-delimited; the rest are varints. The
         * default's boxed type follows each field's width: 0L for the 64-bit test_user_id and 0
         * for the 32-bit fields.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {8, 16, 24, 34, 42, 48, 56},
            new String[] {"uint32_platform_type", "uint32_version", "uint32_ext_mask",
                "msg_iap_user", "string_auth_key", "test_user_id", "env_id"},
            new Object[] {0, 0, 0, null, "", 0L, 0}, PbReqMsgHead.class);

        /**
         * 来源终端类型
         */
        public final PBUInt32Field uint32_platform_type = PBField.initUInt32(0);

        /**
         * 版本号
         */
        public final PBUInt32Field uint32_version = PBField.initUInt32(0);

        /**
         * 接口扩展信息
         */
        public final PBUInt32Field uint32_ext_mask = PBField.initUInt32(0);

        /**
         * 用户身份标识
         */
        public PbReqMsgHead.IapUser msg_iap_user = new PbReqMsgHead.IapUser();

        /**
         * 业务自身的auth_key
         */
        public final PBStringField string_auth_key = PBField.initString("");

        /**
         * 测试环境实际操作的用户id
         */
        public final PBUInt64Field test_user_id = PBField.initUInt64(0L);

        /**
         * 环境id
         */
        public final PBUInt32Field env_id = PBField.initUInt32(0);

        /**
         * Identity block carried as field 4 of the request head, made of a guest id string, a
         * 64-bit user id and a session key string.
         */
        public static final class IapUser extends MessageMicro<PbReqMsgHead.IapUser> {
            /**
             * Tags 10 and 26 are fields 1 and 3 with wire type 2 for the two strings, and 16 is
             * field 2, the 64-bit user id as a varint.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {10, 16, 26},
                new String[] {"string_guest_id", "uint64_user_id", "string_session_key"},
                new Object[] {"", 0L, ""}, PbReqMsgHead.IapUser.class);

            /**
             * 游客身份ID
             */
            public final PBStringField string_guest_id = PBField.initString("");

            /**
             * 用户的uid
             */
            public final PBUInt64Field uint64_user_id = PBField.initUInt64(0L);

            /**
             * session_key
             */
            public final PBStringField string_session_key = PBField.initString("");
        }
    }

    /**
     * 学习记录信息回包
     *
     */
    public static final class ReportStudyRecordRsp extends MessageMicro<ReportStudyRecordRsp> {
        /**
         * Empty arrays give this response no fields, so an encoded instance has zero bytes. Unlike
         * the responses built on PbRspMsgHead, it carries no result code.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {}, new String[] {}, new Object[] {}, ReportStudyRecordRsp.class);
    }

    /**
     * 学习记录信息请求
     *
     */
    public static final class ReportStudyRecordReq extends MessageMicro<ReportStudyRecordReq> {
        /**
         * Eleven fields are numbered 1 to 11, and taid (tag 34) and vid (tag 50) are the only
         * length-delimited ones. Unlike AddStudyRecordReq, this request has no head and carries
         * course_id and term_id as 64-bit integers rather than strings. Its counters are signed
         * int32, so a negative value encodes as a ten-byte varint.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {8, 16, 24, 34, 40, 50, 56, 64, 72, 80, 88},
            new String[] {"uin", "course_id", "term_id", "taid", "type", "vid", "watch_pos",
                "source", "duration", "flag", "from"},
            new Object[] {0L, 0L, 0L, "", 0, "", 0, 0, 0, 0, 0}, ReportStudyRecordReq.class);

        /**
         * uin
         */
        public final PBUInt64Field uin = PBField.initUInt64(0L);

        /**
         * 课程id
         */
        public final PBUInt64Field course_id = PBField.initUInt64(0L);

        /**
         * term_id
         */
        public final PBUInt64Field term_id = PBField.initUInt64(0L);

        /**
         * taid
         */
        public final PBStringField taid = PBField.initString("");

        /**
         * 类型
         */
        public final PBInt32Field type = PBField.initInt32(0);

        /**
         * 视频id
         */
        public final PBStringField vid = PBField.initString("");

        /**
         * 视频时间点
         */
        public final PBInt32Field watch_pos = PBField.initInt32(0);

        /**
         * 来源
         */
        public final PBInt32Field source = PBField.initInt32(0);

        /**
         * 视频时长
         */
        public final PBInt32Field duration = PBField.initInt32(0);

        /**
         * 标志位
         */
        public final PBInt32Field flag = PBField.initInt32(0);

        /**
         * 视频端来源
         */
        public final PBInt32Field from = PBField.initInt32(0);
    }

    /**
     * 直播状态数据
     *
     */
    public static final class RoomState extends MessageMicro<RoomState> {
        /**
         * update_time is field 1 as a varint (tag 8). business_infos is field 2 (tag 18), a
         * repeated message, so each BusinessInfo is written as its own length-delimited record
         * under that same tag.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {8, 18}, new String[] {"update_time", "business_infos"},
            new Object[] {0L, null}, RoomState.class);

        /**
         * 数据更新时间
         */
        public final PBUInt64Field update_time = PBField.initUInt64(0L);
        /**
         * With no entries this list adds nothing to the encoding.
         */
        public final PBRepeatMessageField<BusinessInfo> business_infos =
            PBField.initRepeatMessage(BusinessInfo.class);
    }

    /**
     * 直播间心跳回包
     *
     */
    public static final class LiveHeartbeatRsp extends MessageMicro<LiveHeartbeatRsp> {
        /**
         * header and room_state are nested messages at fields 1 and 4 (tags 10 and 34), and
         * cli_opt and next_latency are varints at fields 2 and 3. The header here is RspHeader
         * rather than PbRspMsgHead, so the result is read from its signed code field.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {10, 16, 24, 34}, new String[] {"header", "cli_opt", "next_latency",
                "room_state"}, new Object[] {null, 0, 0, null}, LiveHeartbeatRsp.class);

        /**
         * header
         */
        public RspHeader header = new RspHeader();

        /**
         * 后续客户端行为
         */
        public final PBInt32Field cli_opt = PBField.initInt32(0);

        /**
         * 多长时间后再次请求
         */
        public final PBUInt32Field next_latency = PBField.initUInt32(0);

        /**
         * 直播状态数据
         */
        public RoomState room_state = new RoomState();
    }

    /**
     * 直播间心跳上报的request
     *
     */
    public static final class LiveHeartbeatReq extends MessageMicro<LiveHeartbeatReq> {
        /**
         * Fields run 1 to 6. head_info is tag 10; user_opt, term_id and sub_termid are varints
         * (16, 24 and 32); user_stream_info and ext_info are length-delimited (42 and 50). term_id
         * and sub_termid are 64-bit here, so their defaults are 0L, whereas AttendHeartbeatReq
         * keeps the sub termid as uint32.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {10, 16, 24, 32, 42, 50},
            new String[] {"head_info", "user_opt", "term_id", "sub_termid", "user_stream_info",
                "ext_info"},
            new Object[] {null, 0, 0L, 0L, null, null}, LiveHeartbeatReq.class);

        /**
         * header
         */
        public ReqHeader head_info = new ReqHeader();

        /**
         * 用户操作
         */
        public final PBUInt32Field user_opt = PBField.initUInt32(0);

        /**
         * term_id
         */
        public final PBUInt64Field term_id = PBField.initUInt64(0L);

        /**
         * 各个term下的sub termid
         */
        public final PBUInt64Field sub_termid = PBField.initUInt64(0L);

        /**
         * 用户流相关信息
         */
        public UserStreamInfo user_stream_info = new UserStreamInfo();
        /**
         * Free-form extras as field 6, one KeyValuePair record per entry; an empty list is allowed
         * and is simply left out of the encoding.
         */
        public final PBRepeatMessageField<KeyValuePair> ext_info =
            PBField.initRepeatMessage(KeyValuePair.class);
    }

    /**
     * web 心跳回包
     *
     */
    public static final class EduWebHeartRsp extends MessageMicro<EduWebHeartRsp> {
        /**
         * No fields are registered, so an encoded instance is empty.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {}, new String[] {}, new Object[] {}, EduWebHeartRsp.class);
    }

    /**
     * web 上报心跳
     *
     */
    public static final class EduWebHeartReq extends MessageMicro<EduWebHeartReq> {
        /**
         * Twelve fields are numbered 1 to 12, and all are varints except auth_key. That field is 7
         * at tag 58 (7 << 3 | 2) and holds raw bytes defaulting to ByteStringMicro.EMPTY rather
         * than a string. taskid is 64-bit (tag 80, default 0L), while sub_termid is 32-bit (tag
         * 88) and stream_proto is a signed int32.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {8, 16, 24, 32, 40, 48, 58, 64, 72, 80, 88, 96},
            new String[] {"bid", "roomid", "uid", "uid_type", "platform", "client_verion",
                "auth_key", "auth_type", "video_type", "taskid", "sub_termid", "stream_proto"},
            new Object[] {0L, 0L, 0L, 0, 0, 0, ByteStringMicro.EMPTY, 0, 0, 0L, 0, 0},
            EduWebHeartReq.class);

        /**
         * bid
         */
        public final PBUInt64Field bid = PBField.initUInt64(0L);

        /**
         * roomid
         */
        public final PBUInt64Field roomid = PBField.initUInt64(0L);

        /**
         * uid
         */
        public final PBUInt64Field uid = PBField.initUInt64(0L);

        /**
         * uid_type
         */
        public final PBUInt32Field uid_type = PBField.initUInt32(0);

        /**
         * platform
         */
        public final PBUInt32Field platform = PBField.initUInt32(0);

        /**
         * client_version
         */
        public final PBUInt32Field client_verion = PBField.initUInt32(0);

        /**
         * auth_key
         */
        public final PBBytesField auth_key = PBField.initBytes(ByteStringMicro.EMPTY);

        /**
         * auth_type
         */
        public final PBUInt32Field auth_type = PBField.initUInt32(0);

        /**
         * video_type
         */
        public final PBUInt32Field video_type = PBField.initUInt32(0);

        /**
         * 任务id
         */
        public final PBUInt64Field taskid = PBField.initUInt64(0L);

        /**
         * 各个term下的sub termid
         */
        public final PBUInt32Field sub_termid = PBField.initUInt32(0);

        /**
         * 流协议
         */
        public final PBInt32Field stream_proto = PBField.initInt32(0);
    }

    /**
     * 行为上报
     *
     */
    public static final class EduRoomActionRsp extends MessageMicro<EduRoomActionRsp> {
        /**
         * Like the web heartbeat response, the field map is empty, so this response carries no
         * payload.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {}, new String[] {}, new Object[] {}, EduRoomActionRsp.class);
    }

    /**
     * 一般指扩展信息
     *
     */
    public static final class KeyValuePair extends MessageMicro<KeyValuePair> {
        /**
         * Both parts are strings at fields 1 and 2 (tags 10 and 18, length-delimited), and either
         * left unset stays the empty string.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {10, 18}, new String[] {"key", "value"}, new Object[] {"", ""},
            KeyValuePair.class);

        public final PBStringField key = PBField.initString("");
        public final PBStringField value = PBField.initString("");
    }

    /**
     * 行为上报
     *
     */
    public static final class EduRoomActionReq extends MessageMicro<EduRoomActionReq> {
        /**
         * Twenty-two fields are numbered 1 to 22 in declaration order. Only auth_key (tag 58,
         * field 7, bytes), nick (tag 74, field 9) and kv_pair (tag 178, field 22) are
         * length-delimited; the rest are varints. From field 16 on, tags exceed 127 and take two
         * bytes on the wire; for example sub_termid is 16 << 3 = 128. Fields 2–8 match
         * EduWebHeartReq, while field 1 is srv_appid here where that request has bid, and bid
         * moves to field 21 (tag 168).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {8, 16, 24, 32, 40, 48, 58, 64, 74, 80, 88, 96, 104, 112, 120, 128, 136,
                144, 152, 160, 168, 178},
            new String[] {"srv_appid", "roomid", "uid", "uid_type", "platform", "client_verion",
                "auth_key", "auth_type", "nick", "role", "type", "ts", "status", "class_status",
                "action", "sub_termid", "stream_proto", "tmp_platform_type", "video_type",
                "taskid", "bid", "kv_pair"},
            new Object[] {0L, 0L, 0L, 0, 0, 0, ByteStringMicro.EMPTY, 0, "", 0, 0, 0L, 0, 0, 0, 0,
                0, 0, 0, 0L, 0L, null}, EduRoomActionReq.class);

        /**
         * 来源appid
         */
        public final PBUInt64Field srv_appid = PBField.initUInt64(0L);

        /**
         * roomid
         */
        public final PBUInt64Field roomid = PBField.initUInt64(0L);

        /**
         * uid
         */
        public final PBUInt64Field uid = PBField.initUInt64(0L);

        /**
         * uid类型
         */
        public final PBUInt32Field uid_type = PBField.initUInt32(0);

        /**
         * 平台
         */
        public final PBUInt32Field platform = PBField.initUInt32(0);

        /**
         * 版本号
         */
        public final PBUInt32Field client_verion = PBField.initUInt32(0);

        /**
         * 鉴权key
         */
        public final PBBytesField auth_key = PBField.initBytes(ByteStringMicro.EMPTY);

        /**
         * 鉴权类型
         */
        public final PBUInt32Field auth_type = PBField.initUInt32(0);

        /**
         * 昵称
         */
        public final PBStringField nick = PBField.initString("");

        /**
         * 角色标识
         */
        public final PBUInt32Field role = PBField.initUInt32(0);

        /**
         * 类型
         */
        public final PBUInt32Field type = PBField.initUInt32(0);

        /**
         * 行为发生时间戳
         */
        public final PBUInt64Field ts = PBField.initUInt64(0L);

        /**
         * 行为状态
         */
        public final PBUInt32Field status = PBField.initUInt32(0);

        /**
         * 课堂状态
         */
        public final PBUInt32Field class_status = PBField.initUInt32(0);

        /**
         * 动作
         */
        public final PBUInt32Field action = PBField.initUInt32(0);

        /**
         * 各个term下的sub termid
         */
        public final PBUInt32Field sub_termid = PBField.initUInt32(0);

        /**
         * 流协议
         */
        public final PBInt32Field stream_proto = PBField.initInt32(0);

        /**
         * Field 18 is tag 144 (18 << 3, varint), two bytes on the wire like every tag from field
         * 16 up.
         */
        public final PBUInt32Field tmp_platform_type = PBField.initUInt32(0);

        /**
         * 视频类型
         */
        public final PBUInt32Field video_type = PBField.initUInt32(0);

        /**
         * 任务id
         */
        public final PBUInt64Field taskid = PBField.initUInt64(0L);

        /**
         * bid
         */
        public final PBUInt64Field bid = PBField.initUInt64(0L);

        /**
         * 扩展信息通用key:value字段串
         */
        public final PBRepeatMessageField<KeyValuePair> kv_pair =
            PBField.initRepeatMessage(KeyValuePair.class);
    }

    /**
     * 业务信息
     *
     */
    public static final class BusinessInfo extends MessageMicro<BusinessInfo> {
        /**
         * business_name (tag 10) and business_vals (tag 34) are length-delimited. data_version and
         * expires_ms are signed 64-bit varints at fields 2 and 3 with default 0L, so a negative
         * value would take ten bytes.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {10, 16, 24, 34}, new String[] {"business_name", "data_version",
                "expires_ms", "business_vals"}, new Object[] {"", 0L, 0L, null}, BusinessInfo.class);

        /**
         * 业务名称
         */
        public final PBStringField business_name = PBField.initString("");

        /**
         * 对应业务数据版本
         */
        public final PBInt64Field data_version = PBField.initInt64(0L);

        /**
         * 业务过期时间（毫秒）
         */
        public final PBInt64Field expires_ms = PBField.initInt64(0L);
        /**
         * The business payload as field 4, one length-delimited KeyValuePair record per entry.
         */
        public final PBRepeatMessageField<KeyValuePair> business_vals =
            PBField.initRepeatMessage(KeyValuePair.class);
    }

    /**
     * 流信息
     *
     */
    public static final class StreamInfo extends MessageMicro<StreamInfo> {
        /**
         * Four varint fields at tags 8, 16, 24 and 32. stream_type is an enum, encoded the same
         * way as an int32 and defaulting to 0. room_id is unsigned 64-bit here, unlike the signed
         * room_id in ReqHeader, though both use wire type 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {8, 16, 24, 32}, new String[] {"room_id", "stream_type", "stream_proto",
                "stream_num"}, new Object[] {0L, 0, 0, 0}, StreamInfo.class);

        /**
         * 直播间id
         */
        public final PBUInt64Field room_id = PBField.initUInt64(0L);

        /**
         * 流类型
         */
        public final PBEnumField stream_type = PBField.initEnum(0);

        /**
         * 流协议
         */
        public final PBInt32Field stream_proto = PBField.initInt32(0);

        /**
         * 流编号
         */
        public final PBInt32Field stream_num = PBField.initInt32(0);
    }

    /**
     * 拉流信息
     *
     */
    public static final class UserStreamInfo extends MessageMicro<UserStreamInfo> {
        /**
         * A single repeated field: stream_info is field 1 (tag 10, length-delimited), with one
         * record per StreamInfo.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {10}, new String[] {"stream_info"}, new Object[] {null}, UserStreamInfo.class);

        public final PBRepeatMessageField<StreamInfo> stream_info =
            PBField.initRepeatMessage(StreamInfo.class);
    }

    /**
     * 返回头
     *
     */
    public static final class RspHeader extends MessageMicro<RspHeader> {
        /**
         * code is a signed int32 at field 1 (tag 8), and msg and ext_msg are strings at fields 2
         * and 3 (tags 18 and 26). The defaults are 0 and empty strings.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {8, 18, 26}, new String[] {"code", "msg", "ext_msg"}, new Object[] {0, "", ""},
            RspHeader.class);

        /**
         * 成功标识
         */
        public final PBInt32Field code = PBField.initInt32(0);

        /**
         * 错误提示
         */
        public final PBStringField msg = PBField.initString("");

        /**
         * 扩展错误信息
         */
        public final PBStringField ext_msg = PBField.initString("");
    }

    /**
     * 请求头
     *
     */
    public static final class ReqHeader extends MessageMicro<ReqHeader> {
        /**
         * Eight fields are numbered 1 to 8. srv_appid, room_id and uin are varints (tags 8, 24 and
         * 56), and the rest are length-delimited, including cli_info at tag 66 (8 << 3 | 2). The
         * default types follow each field's width: 0 for the int32 srv_appid and 0L for the int64
         * room_id and uint64 uin.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {8, 18, 24, 34, 42, 50, 56, 66},
            new String[] {"srv_appid", "auth_token", "room_id", "cli_appid", "trace_id", "nonce",
                "uin", "cli_info"},
            new Object[] {0, "", 0L, "", "", "", 0L, null}, ReqHeader.class);

        /**
         * app的appid
         */
        public final PBInt32Field srv_appid = PBField.initInt32(0);

        /**
         * 鉴权token
         */
        public final PBStringField auth_token = PBField.initString("");

        /**
         * 直播间id
         */
        public final PBInt64Field room_id = PBField.initInt64(0L);

        /**
         * cli端appid
         */
        public final PBStringField cli_appid = PBField.initString("");

        /**
         * 追踪标识
         */
        public final PBStringField trace_id = PBField.initString("");

        /**
         * 随机串
         */
        public final PBStringField nonce = PBField.initString("");

        /**
         * uin
         */
        public final PBUInt64Field uin = PBField.initUInt64(0L);
        /**
         * Client platform and version carried as field 8. The field starts as an empty ClientInfo,
         * so its sub-fields can be set in place.
         */
        public ClientInfo cli_info = new ClientInfo();
    }

    /**
     * cli 信息
     *
     */
    public static final class ClientInfo extends MessageMicro<ClientInfo> {
        /**
         * Two uint32 varints at fields 1 and 2 (tags 8 and 16), both defaulting to 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {8, 16}, new String[] {"cli_platform", "cli_version"}, new Object[] {0, 0},
            ClientInfo.class);

        /**
         * cli端的平台
         */
        public final PBUInt32Field cli_platform = PBField.initUInt32(0);

        /**
         * cli端的版本
         */
        public final PBUInt32Field cli_version = PBField.initUInt32(0);
    }
}
