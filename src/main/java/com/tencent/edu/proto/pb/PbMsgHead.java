/*
 * Defines request and response header messages. The request header carries platform, version,
 * last-modified, extension-mask and login-type numbers, plus a nested IapUser message holding a
 * user id and a session key. The response header carries a result code, error text, a
 * last-modified value and one more number. Each class lists wire keys, names and defaults in
 * index-aligned arrays and creates the field objects in its constructor. The FIELD_NUMBER
 * constants give key >> 3 for each field.
 */
package com.tencent.edu.proto.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbMsgHead {
    private PbMsgHead() {
    }

    public static final class PbReqMsgHead extends MessageMicro<PbReqMsgHead> {
        /**
         * The constants are sorted by name, not by number. For example, MSG_IAP_USER is 5 because
         * its key 42 = 5<<3|2.
         */
        public static final int MSG_IAP_USER_FIELD_NUMBER = 5;
        public static final int UINT32_EXT_MASK_FIELD_NUMBER = 4;
        public static final int UINT32_LOGIN_TYPE_FIELD_NUMBER = 6;
        public static final int UINT32_PLATFORM_TYPE_FIELD_NUMBER = 1;
        public static final int UINT32_VERSION_FIELD_NUMBER = 2;
        public static final int UINT64_LASTMODIFIED_FIELD_NUMBER = 3;
        /**
         * Key 42 is the only length-delimited entry, holding the nested IapUser, so its default is
         * null. Key 24 is uint64_lastmodified, varint field 3, with a long 0L default.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{
                        8,
                        16,
                        24,
                        32,
                        42,
                        48},
                new String[]{"uint32_platform_type",
                        "uint32_version",
                        "uint64_lastmodified",
                        "uint32_ext_mask",
                        "msg_iap_user",
                        "uint32_login_type"},
                new Object[]{0,
                        0,
                        0L,
                        0,
                        null,
                        0},
                PbReqMsgHead.class);
        /**
         * This field is not final, so a caller can assign another IapUser object.
         */
        public IapUser msg_iap_user;
        public final PBUInt32Field uint32_ext_mask;
        public final PBUInt32Field uint32_login_type;
        public final PBUInt32Field uint32_platform_type;
        public final PBUInt32Field uint32_version;
        public final PBUInt64Field uint64_lastmodified;

        public static final class IapUser extends MessageMicro<IapUser> {
            public static final int STRING_SESSION_KEY_FIELD_NUMBER = 2;
            public static final int UINT64_USER_ID_FIELD_NUMBER = 1;
            /**
             * The user id is varint field 1 (key 8) and the session key is a string at field 2
             * (key 18), matching the two constants above.
             */
            static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{
                            8,
                            18},
                    new String[]{"uint64_user_id",
                            "string_session_key"},
                    new Object[]{0L,
                            ""},
                    IapUser.class);
            public final PBStringField string_session_key;
            public final PBUInt64Field uint64_user_id;

            public IapUser() {
                this.uint64_user_id = PBField.initUInt64(0L);
                this.string_session_key = PBField.initString("");
            }
        }

        public PbReqMsgHead() {
            this.uint32_platform_type = PBField.initUInt32(0);
            this.uint32_version = PBField.initUInt32(0);
            this.uint64_lastmodified = PBField.initUInt64(0L);
            this.uint32_ext_mask = PBField.initUInt32(0);
            // The nested header is created eagerly, so msg_iap_user is non-null after construction
            // until it is reassigned.
            this.msg_iap_user = new IapUser();
            this.uint32_login_type = PBField.initUInt32(0);
        }
    }

    public static final class PbRspMsgHead extends MessageMicro<PbRspMsgHead> {
        public static final int STRING_ERR_MSG_FIELD_NUMBER = 2;
        /**
         * As with the other constants, this equals its key >> 3: key 32 >> 3 = 4.
         */
        public static final int UINT32_MASAGE_FIELD_NUMBER = 4;
        public static final int UINT32_RESULT_FIELD_NUMBER = 1;
        public static final int UINT64_LASTMODIFIED_FIELD_NUMBER = 3;
        /**
         * Keys 8, 18, 24 and 32 make the result varint field 1, the error message a string at
         * field 2, last-modified unsigned 64-bit field 3, and uint32_masage varint field 4.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{
                        8,
                        18,
                        24,
                        32},
                new String[]{"uint32_result",
                        "string_err_msg",
                        "uint64_lastmodified",
                        "uint32_masage"},
                new Object[]{0,
                        "",
                        0L,
                        0},
                PbRspMsgHead.class);
        public final PBStringField string_err_msg;
        public final PBUInt32Field uint32_masage;
        public final PBUInt32Field uint32_result;
        public final PBUInt64Field uint64_lastmodified;

        /**
         * The defaults match the map: zero for the numbers and an empty error message.
         */
        public PbRspMsgHead() {
            this.uint32_result = PBField.initUInt32(0);
            this.string_err_msg = PBField.initString("");
            this.uint64_lastmodified = PBField.initUInt64(0L);
            this.uint32_masage = PBField.initUInt32(0);
        }
    }
}
