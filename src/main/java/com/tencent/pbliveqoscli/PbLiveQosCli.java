/*
 * Defines the client QoS control exchange as two protobuf-micro messages. CliQosCtlReq carries
 * user, room and client identity values, version data and a client log time. CliQosCtlRsp returns
 * a result code and message, an H5 jump flag with its URL, a scheduling time in milliseconds, a
 * switch reason and a stream protocol value. Every field is a scalar, so neither message nests
 * another. Each class registers its layout in a static field map whose tag, name and default
 * arrays line up entry by entry with its public fields.
 */
package com.tencent.pbliveqoscli;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBStringField;

@SuppressWarnings("ALL")
public final class PbLiveQosCli {

    /**
     * Private, so the outer class only groups the two nested messages.
     */
    private PbLiveQosCli() {
    }

    /**
     * Request with eleven scalar fields numbered 1 to 11. Most are int64, cli_appid and
     * version_string are strings, and platform is the only int32, so its default is Integer 0
     * while the others use 0L or "".
     */
    @SuppressWarnings("ALL")
    public static final class CliQosCtlReq extends MessageMicro<CliQosCtlReq> {

        /**
         * Varint tags step by 8 per field number, so 40 is field 5. The two strings use wire type
         * 2: 7<<3|2 = 58 for cli_appid and 10<<3|2 = 82 for version_string.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 24, 32, 40, 48, 58, 64, 72, 82, 88},
                new java.lang.String[]{
                        "uid",
                        "aid",
                        "cid",
                        "tid",
                        "roomid",
                        "srv_appid",
                        "cli_appid",
                        "platform",
                        "version_code",
                        "version_string",
                        "log_cli_time",
                },
                new java.lang.Object[]{
                        0L,
                        0L,
                        0L,
                        0L,
                        0L,
                        0L,
                        "",
                        0,
                        0L,
                        "",
                        0L,
                },
                CliQosCtlReq.class
        );
        /**
         * optional int64 uid = 1;
         */
        public final PBInt64Field uid = PBField.initInt64(0L);

        /**
         * optional int64 aid = 2;
         */
        public final PBInt64Field aid = PBField.initInt64(0L);

        /**
         * optional int64 cid = 3;
         */
        public final PBInt64Field cid = PBField.initInt64(0L);

        /**
         * optional int64 tid = 4;
         */
        public final PBInt64Field tid = PBField.initInt64(0L);

        /**
         * optional int64 roomid = 5;
         */
        public final PBInt64Field roomid = PBField.initInt64(0L);

        /**
         * optional int64 srv_appid = 6;
         */
        public final PBInt64Field srv_appid = PBField.initInt64(0L);

        /**
         * optional string cli_appid = 7;
         */
        public final PBStringField cli_appid = PBField.initString("");

        /**
         * optional int32 platform = 8;
         */
        public final PBInt32Field platform = PBField.initInt32(0);

        /**
         * optional int64 version_code = 9;
         */
        public final PBInt64Field version_code = PBField.initInt64(0L);

        /**
         * optional string version_string = 10;
         */
        public final PBStringField version_string = PBField.initString("");

        /**
         * optional int64 log_cli_time = 11;
         */
        public final PBInt64Field log_cli_time = PBField.initInt64(0L);
    }

    /**
     * Response. jump_h5_room is a bool carried as a varint under tag 24 with default false, and
     * h5_room_url follows it as field 4.
     */
    @SuppressWarnings("ALL")
    public static final class CliQosCtlRsp extends MessageMicro<CliQosCtlRsp> {

        /**
         * Defaults match the holder types: Integer 0 for rcode and stream_proto, Long 0L for
         * sch_time_ms, false for jump_h5_room, and "" for the strings at tags 18, 34 and 50
         * (fields 2, 4 and 6, wire type 2).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18, 24, 34, 40, 50, 56},
                new java.lang.String[]{
                        "rcode",
                        "rmsg",
                        "jump_h5_room",
                        "h5_room_url",
                        "sch_time_ms",
                        "switch_reason",
                        "stream_proto",
                },
                new java.lang.Object[]{
                        0,
                        "",
                        false,
                        "",
                        0L,
                        "",
                        0,
                },
                CliQosCtlRsp.class
        );
        /**
         * optional int32 rcode = 1;
         */
        public final PBInt32Field rcode = PBField.initInt32(0);

        /**
         * optional string rmsg = 2;
         */
        public final PBStringField rmsg = PBField.initString("");

        /**
         * 是否跳到h5，进入房间
         */
        public final PBBoolField jump_h5_room = PBField.initBool(false);

        /**
         * h5房间的url
         */
        public final PBStringField h5_room_url = PBField.initString("");

        /**
         * optional int64 sch_time_ms = 5;
         */
        public final PBInt64Field sch_time_ms = PBField.initInt64(0L);

        /**
         * optional string switch_reason = 6;
         */
        public final PBStringField switch_reason = PBField.initString("");

        /**
         * optional int32 stream_proto = 7;
         */
        public final PBInt32Field stream_proto = PBField.initInt32(0);
    }
}
