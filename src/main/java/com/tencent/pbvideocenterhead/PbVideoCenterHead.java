/*
 * Defines header messages for requests and responses. PbReqMsgHead carries app ids, an auth token,
 * a room id, a trace id, a nonce, a uint64_uin value and a nested ClientInfo with platform and
 * version codes. PbRspMsgHead carries a signed result code and two error strings. None of these
 * classes declares field-number constants, so the numbers appear only in the tag arrays of their
 * field maps.
 */
package com.tencent.pbvideocenterhead;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbVideoCenterHead {

    private PbVideoCenterHead() {
    }

    public static final class ClientInfo extends MessageMicro<ClientInfo> {

        static final MessageMicro.FieldMap __fieldMap__;

        static {
            // Tags 8 and 16 are fields 1 and 2 as varints, matching the two uint32 fields.
            int[] iArr = {8, 16};
            String[] strArr = {"uint32_cli_platform", "uint32_cli_version"};
            Object[] objArr = new Object[2];
            objArr[0] = 0;
            objArr[1] = 0;
            __fieldMap__ = MessageMicro.initFieldMap(iArr, strArr, objArr, ClientInfo.class);
        }

        public final PBUInt32Field uint32_cli_platform = PBField.initUInt32(0);
        public final PBUInt32Field uint32_cli_version = PBField.initUInt32(0);
    }

    public static final class PbReqMsgHead extends MessageMicro<PbReqMsgHead> {

        static final MessageMicro.FieldMap __fieldMap__;

        static {
            // These are fields 1 to 8 in order. Varint tags 8, 24 and 56 cover the int32, int64
            // and uint64 fields, and tags 18, 34, 42 and 50 cover the four strings. Tag 66 (8 << 3
            // | 2) is the nested cli_info message.
            int[] iArr = {8, 18, 24, 34, 42, 50, 56, 66};
            String[] strArr = {"int32_srv_appid", "string_auth_token", "int64_room_id", "string_cli_appid", "string_trace_id", "string_nonce", "uint64_uin", "cli_info"};
            Object[] objArr = new Object[8];
            objArr[0] = 0;
            objArr[1] = "";
            // One boxed Long serves both 64-bit defaults, at indexes 2 and 6.
            Long l = 0L;
            objArr[2] = l;
            objArr[3] = "";
            objArr[4] = "";
            objArr[5] = "";
            objArr[6] = l;
            objArr[7] = null;
            __fieldMap__ = MessageMicro.initFieldMap(iArr, strArr, objArr, PbReqMsgHead.class);
        }

        public final PBInt32Field int32_srv_appid = PBField.initInt32(0);
        public final PBStringField string_auth_token = PBField.initString("");
        public final PBInt64Field int64_room_id = PBField.initInt64(0);
        public final PBStringField string_cli_appid = PBField.initString("");
        public final PBStringField string_trace_id = PBField.initString("");
        public final PBStringField string_nonce = PBField.initString("");
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
        /**
         * Starts as an empty ClientInfo rather than null, so its fields can be set directly.
         */
        public ClientInfo cli_info = new ClientInfo();
    }

    public static final class PbRspMsgHead extends MessageMicro<PbRspMsgHead> {

        /**
         * Tag 8 carries the int32 code as a varint; 18 and 26 carry the two strings as
         * length-delimited fields 2 and 3.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"int32_code", "string_err_msg", "string_err_ext_msg"}, new Object[]{0, "", ""}, PbRspMsgHead.class);

        /**
         * This is a signed int32, unlike the unsigned codes in the other schemas, so negative
         * codes decode as negative values.
         */
        public final PBInt32Field int32_code = PBField.initInt32(0);
        public final PBStringField string_err_msg = PBField.initString("");
        public final PBStringField string_err_ext_msg = PBField.initString("");
    }
}
