/*
 * Defines the protobuf-micro messages for live-room reporting. These are a request header with an
 * embedded ClientInfo, a response header, a field-less request and its one-field reply, and a
 * report request and response for a user live operation. KafkaUserLiveLinkData wraps a
 * UserLiveLinkInfo, whose ext_info is a repeated list of KeyValuePair. Nesting is by field:
 * ReportUserLiveOptReq holds a ReqHeader, ReportUserLiveOptRsp holds a RspHeader, and ReqHeader
 * holds a ClientInfo. Each class registers its wire layout in a static field map whose tag, name
 * and default arrays line up with its public fields.
 */
package com.tencent.pblivereport;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbLiveReport {
    /**
     * Compile-time constants are inlined into the classes that read them, so changing a value
     * requires recompiling every such class.
     */
    public static final int VALUE_0 = 0;
    public static final int VALUE_1 = 1;
    public static final int VALUE_2 = 2;
    public static final int VALUE_3 = 3;
    public static final int VALUE_4 = 4;
    public static final int VALUE_5 = 5;

    /**
     * Private, so the outer class only serves as a namespace for the nested messages.
     */
    private PbLiveReport() {
    }

    /**
     * Common request header. uin is unsigned 64-bit while room_id is signed 64-bit, and cli_info
     * is pre-created and not final, so its platform and version can be set without building it
     * first.
     */
    @SuppressWarnings("ALL")
    public static final class ReqHeader extends MessageMicro<ReqHeader> {

        /**
         * Tags 8 to 66 cover fields 1 to 8. The int32, int64 and uint64 fields use varint tags 8,
         * 24 and 56, and the four strings use 18, 34, 42 and 50. cli_info is 66 = (8<<3)|2, with a
         * null default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18, 24, 34, 42, 50, 56, 66},
                new java.lang.String[]{
                        "srv_appid",
                        "auth_token",
                        "room_id",
                        "cli_appid",
                        "trace_id",
                        "nonce",
                        "uin",
                        "cli_info",
                },
                new java.lang.Object[]{
                        0,
                        "",
                        0L,
                        "",
                        "",
                        "",
                        0L,
                        null,
                },
                ReqHeader.class
        );
        /**
         * optional int32 srv_appid = 1;
         */
        public final PBInt32Field srv_appid = PBField.initInt32(0);

        /**
         * optional string auth_token = 2;
         */
        public final PBStringField auth_token = PBField.initString("");

        /**
         * optional int64 room_id = 3;
         */
        public final PBInt64Field room_id = PBField.initInt64(0L);

        /**
         * optional string cli_appid = 4;
         */
        public final PBStringField cli_appid = PBField.initString("");

        /**
         * optional string trace_id = 5;
         */
        public final PBStringField trace_id = PBField.initString("");

        /**
         * optional string nonce = 6;
         */
        public final PBStringField nonce = PBField.initString("");

        /**
         * optional uint64 uin = 7;
         */
        public final PBUInt64Field uin = PBField.initUInt64(0L);

        /**
         * optional .ClientInfo cli_info = 8;
         */
        public ClientInfo cli_info = new ClientInfo();
    }

    /**
     * Response header with a code and two strings. Integer.valueOf(0) here is the same boxed value
     * the other maps get from a literal 0.
     */
    @SuppressWarnings("ALL")
    public static final class RspHeader extends MessageMicro<RspHeader> {

        /**
         * Tag 8 is field 1 as a varint; 18 and 26 are fields 2 and 3 as length-delimited strings.
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(new int[]{8, 18, 26}, new java.lang.String[]{"code", "msg", "ext_msg"}, new java.lang.Object[]{Integer.valueOf(0), "", ""}, RspHeader.class);

        /**
         * optional int32 code = 1;
         */
        public final com.tencent.mobileqq.pb.PBInt32Field code = com.tencent.mobileqq.pb.PBField.initInt32(0);

        /**
         * optional string msg = 2;
         */
        public final com.tencent.mobileqq.pb.PBStringField msg = com.tencent.mobileqq.pb.PBField.initString("");
        public final com.tencent.mobileqq.pb.PBStringField ext_msg = com.tencent.mobileqq.pb.PBField.initString("");
    }

    /**
     * A message with no fields. All three field-map arrays are empty, so an encoded instance has
     * no content bytes.
     */
    @SuppressWarnings("ALL")
    public static final class AliveReq extends MessageMicro<AliveReq> {

        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(new int[0], new java.lang.String[0], new java.lang.Object[0], AliveReq.class);
    }

    @SuppressWarnings("ALL")
    public static final class AliveRsp extends MessageMicro<AliveRsp> {

        /**
         * A single entry: result, an int32 under tag 8 (field 1, varint) defaulting to 0.
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(new int[]{8}, new java.lang.String[]{"result"}, new java.lang.Object[]{Integer.valueOf(0)}, AliveRsp.class);
        public final com.tencent.mobileqq.pb.PBInt32Field result = com.tencent.mobileqq.pb.PBField.initInt32(0);
    }

    /**
     * Platform and version as unsigned 32-bit varints under tags 8 and 16. It is embedded in
     * ReqHeader as that header's field 8.
     */
    @SuppressWarnings("ALL")
    public static final class ClientInfo extends MessageMicro<ClientInfo> {

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16},
                new java.lang.String[]{
                        "cli_platform",
                        "cli_version",
                },
                new java.lang.Object[]{
                        0,
                        0,
                },
                ClientInfo.class
        );
        /**
         * optional uint32 cli_platform = 1;
         */
        public final PBUInt32Field cli_platform = PBField.initUInt32(0);

        /**
         * optional uint32 cli_version = 2;
         */
        public final PBUInt32Field cli_version = PBField.initUInt32(0);
    }

    /**
     * Wraps one UserLiveLinkInfo as field 4 (tag 34 = (4<<3)|2), together with a trace id, a
     * source string and an int64 write time in milliseconds under tag 24.
     */
    @SuppressWarnings("ALL")
    public static final class KafkaUserLiveLinkData extends MessageMicro<KafkaUserLiveLinkData> {

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 18, 24, 34},
                new java.lang.String[]{
                        "trace_id",
                        "source",
                        "write_time_ms",
                        "user_live_link_info",
                },
                new java.lang.Object[]{
                        "",
                        "",
                        0L,
                        null,
                },
                KafkaUserLiveLinkData.class
        );
        /**
         * optional string trace_id = 1;
         */
        public final PBStringField trace_id = PBField.initString("");

        /**
         * optional string source = 2;
         */
        public final PBStringField source = PBField.initString("");

        /**
         * optional int64 write_time_ms = 3;
         */
        public final PBInt64Field write_time_ms = PBField.initInt64(0L);

        /**
         * optional .UserLiveLinkInfo user_live_link_info = 4;
         */
        public UserLiveLinkInfo user_live_link_info = new UserLiveLinkInfo();
    }

    @SuppressWarnings("ALL")
    public static final class KeyValuePair extends MessageMicro<KeyValuePair> {

        /**
         * String pair used as the element type of UserLiveLinkInfo.ext_info. Both fields are
         * length-delimited (tags 10 and 18) and default to "". Nothing here merges duplicate keys,
         * so each pair stays a separate list entry.
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(new int[]{10, 18}, new java.lang.String[]{"key", "value"}, new java.lang.Object[]{"", ""}, KeyValuePair.class);
        public final com.tencent.mobileqq.pb.PBStringField key = com.tencent.mobileqq.pb.PBField.initString("");
        public final com.tencent.mobileqq.pb.PBStringField value = com.tencent.mobileqq.pb.PBField.initString("");
    }

    @SuppressWarnings("ALL")
    public static final class ReportUserLiveOptRsp extends MessageMicro<ReportUserLiveOptRsp> {

        /**
         * The only field is a RspHeader at tag 10, so this response carries nothing beyond that
         * header's code, msg and ext_msg.
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(new int[]{10}, new java.lang.String[]{"header"}, new java.lang.Object[]{null}, ReportUserLiveOptRsp.class);

        /**
         * optional .RspHeader header = 1;
         */
        public RspHeader header = new RspHeader();
    }

    @SuppressWarnings("ALL")
    public static final class ReportUserLiveOptReq extends MessageMicro<ReportUserLiveOptReq> {

        /**
         * Field 1 is a ReqHeader with a null default and term_id is a uint64 with default 0L.
         * user_live_opt is an int32 varint under tag 24, and event_context is a string under tag
         * 34.
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(new int[]{10, 16, 24, 34}, new java.lang.String[]{"head_info", "term_id", "user_live_opt", "event_context"}, new java.lang.Object[]{null, 0L, 0, ""}, ReportUserLiveOptReq.class);

        /**
         * optional .ReqHeader head_info = 1;
         */
        public ReqHeader head_info = new ReqHeader();

        /**
         * optional uint64 term_id = 2;
         */
        public final com.tencent.mobileqq.pb.PBUInt64Field term_id = com.tencent.mobileqq.pb.PBField.initUInt64(0L);
        /**
         * A plain int32 with no enum check, so any int value is accepted and encoded.
         */
        public final com.tencent.mobileqq.pb.PBInt32Field user_live_opt = com.tencent.mobileqq.pb.PBField.initInt32(0);
        public final com.tencent.mobileqq.pb.PBStringField event_context = com.tencent.mobileqq.pb.PBField.initString("");
    }

    @SuppressWarnings("ALL")
    public static final class UserLiveLinkInfo extends MessageMicro<UserLiveLinkInfo> {

        /**
         * Tags 8, 16, 24 and 32 are fields 1 to 4 as varints, and 42 = (5<<3)|2 is ext_info. A
         * repeated field writes one tag-42 record for each KeyValuePair, in list order.
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 42}, new java.lang.String[]{"srvappid", "uin", "term_id", "event_type", "ext_info"}, new java.lang.Object[]{Integer.valueOf(0), 0L, 0L, Integer.valueOf(0), null}, UserLiveLinkInfo.class);

        /**
         * optional int32 srvappid = 1;
         */
        public final com.tencent.mobileqq.pb.PBInt32Field srvappid = com.tencent.mobileqq.pb.PBField.initInt32(0);
        public final com.tencent.mobileqq.pb.PBInt64Field uin = com.tencent.mobileqq.pb.PBField.initInt64(0L);

        /**
         * optional uint64 term_id = 3;
         */
        public final com.tencent.mobileqq.pb.PBUInt64Field term_id = com.tencent.mobileqq.pb.PBField.initUInt64(0L);
        public final com.tencent.mobileqq.pb.PBInt32Field event_type = com.tencent.mobileqq.pb.PBField.initInt32(0);
        /**
         * Starts empty, and while it holds no entries nothing is written for field 5.
         */
        public final com.tencent.mobileqq.pb.PBRepeatMessageField<KeyValuePair> ext_info = com.tencent.mobileqq.pb.PBField.initRepeatMessage(KeyValuePair.class);
    }
}
