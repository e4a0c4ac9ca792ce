/*
 * Declares protobuf-micro message shapes for header data: a result code with message text, extra
 * display hints, and authorization data made of an app id, a token and a room id. Each nested
 * class registers its wire keys, field names and defaults with MessageMicro.initFieldMap in three
 * arrays. The entries at the same index describe one field. Its constructor then creates the
 * matching public field objects. The outer class only groups them and cannot be instantiated.
 */
package com.tencent.edu.pbreqhead;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class ReqHead {
    private ReqHead() {
    }

    public static final class ExtMsgInfo extends MessageMicro<ExtMsgInfo> {
        /**
         * Each wire key is the field number shifted left three bits plus the wire type. So 10 =
         * 1<<3|2 makes msg length-delimited field 1, while 16, 24 and 32 are varint fields 2 to 4.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{
                        10,
                        16,
                        24,
                        32},
                new String[]{"msg",
                        "show_tips",
                        "tips_ttl",
                        "show_pop"},
                new Object[]{"",
                        0,
                        0,
                        0},
                ExtMsgInfo.class);
        public final PBStringField msg;
        public final PBInt32Field show_pop;
        public final PBInt32Field show_tips;
        public final PBInt32Field tips_ttl;

        public ExtMsgInfo() {
            // The constructor defaults repeat the defaults in the field map, so change both
            // together.
            this.msg = PBField.initString("");
            this.show_tips = PBField.initInt32(0);
            this.tips_ttl = PBField.initInt32(0);
            this.show_pop = PBField.initInt32(0);
        }
    }

    public static final class ResHeadInfo extends MessageMicro<ResHeadInfo> {
        /**
         * Keys 8, 18 and 26 make code varint field 1, and msg and extmsg length-delimited fields 2
         * and 3.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{
                        8,
                        18,
                        26},
                new String[]{"code",
                        "msg",
                        "extmsg"},
                new Object[]{0,
                        "",
                        ""},
                ResHeadInfo.class);
        /**
         * The declaration order here differs from the key order in the map above, so match fields
         * by name, not position.
         */
        public final PBStringField extmsg;
        public final PBInt32Field code;
        public final PBStringField msg;

        public ResHeadInfo() {
            this.code = PBField.initInt32(0);
            this.msg = PBField.initString("");
            this.extmsg = PBField.initString("");
        }
    }

    public static final class AuthHeadInfo extends MessageMicro<AuthHeadInfo> {
        /**
         * roomid is key 24, varint field 3. It defaults to long 0L because it is unsigned 64-bit,
         * while srvappid, a signed 32-bit field, uses int 0.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{
                        8,
                        18,
                        24},
                new String[]{"srvappid",
                        "auth_token",
                        "roomid"},
                new Object[]{0,
                        "",
                        0L},
                AuthHeadInfo.class);
        public final PBStringField auth_token;
        public final PBInt32Field srvappid;
        public final PBUInt64Field roomid;

        public AuthHeadInfo() {
            this.srvappid = PBField.initInt32(0);
            this.auth_token = PBField.initString("");
            this.roomid = PBField.initUInt64(0L);
        }
    }
}
