/*
 * Declares the protobuf messages for a family of phone and user calls, mostly as Req and Rsp
 * pairs. They cover storing and encrypting a phone number, getting and setting a nick name with an
 * image URL, and batch-reading real names. They also cover trading encrypted data and an iv for a
 * phone number, a SIM info lookup and an unbind notice. Three responses open with a signed ret at
 * field 1 and an err string at field 2. StoreUserPhoneReq and StoreUserPhoneRsp embed the request
 * and response heads declared last. Every class builds one static field map at class load from
 * parallel tag, name and default arrays matched by index.
 */
package com.tencent.pbstoreuserphone;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbStoreUserPhone {

    /**
     * Private, so the holder class cannot be instantiated from outside.
     */
    private PbStoreUserPhone() {
    }

    public static final class SendUnbindNotifyRsp extends MessageMicro<SendUnbindNotifyRsp> {
        static final MessageMicro.FieldMap __fieldMap__;

        static {
            // Zero-length arrays give a message with no fields, so an encoded instance has no
            // bytes; GetUserNickInfoReq below has the same shape.
            int[] fieldTags = new int[0];
            String[] fieldNames = new String[0];
            Object[] defaults = new Object[0];
            __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaults, SendUnbindNotifyRsp.class);
        }
    }


    public static final class SendUnbindNotifyReq extends MessageMicro<SendUnbindNotifyReq> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField phone_num = PBField.initString("");
        public final PBUInt32Field uid_type = PBField.initUInt32(0);
        /**
         * Each entry is a full BindingInfoCopy written as its own tag-26 record; the list starts
         * empty and may stay so.
         */
        public final PBRepeatMessageField<BindingInfoCopy> unbind_info = PBField
                .initRepeatMessage(BindingInfoCopy.class);

        static {
            // Wire tags are (field number << 3) | wire type.
            int[] fieldTags = new int[]{10, 16, 26};
            String[] fieldNames = new String[]{"phone_num", "uid_type", "unbind_info"};
            // The repeated field defaults to null, as does every list and nested-message field in
            // this file.
            Object[] defaults = new Object[]{"", Integer.valueOf(0), null};
            __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaults, SendUnbindNotifyReq.class);
        }
    }

    /**
     * A six-field binding record, two strings then four integers; SendUnbindNotifyReq carries a
     * list of them.
     */
    public static final class BindingInfoCopy extends MessageMicro<BindingInfoCopy> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField binding_mobile = PBField.initString("");
        public final PBStringField binding_name = PBField.initString("");
        public final PBUInt64Field binding_uid = PBField.initUInt64(0);
        public final PBUInt32Field binding_uid_type = PBField.initUInt32(0);
        public final PBUInt64Field update_time = PBField.initUInt64(0);
        public final PBUInt32Field bind_flag = PBField.initUInt32(0);

        static {
            // No field-number constants exist here, so numbers come from the tags: 40 >> 3 = 5 for
            // update_time, 48 >> 3 = 6 for bind_flag.
            int[] fieldTags = new int[]{10, 18, 24, 32, 40, 48};
            String[] fieldNames = new String[]{"binding_mobile", "binding_name", "binding_uid", "binding_uid_type",
                    "update_time", "bind_flag"};
            // binding_uid and update_time are uint64 and take Long defaults; binding_uid_type and
            // bind_flag are uint32 and take Integer.
            Object[] defaults = new Object[]{"", "",
                    Long.valueOf(0), Integer.valueOf(0), Long.valueOf(0), Integer.valueOf(0)};
            __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaults, BindingInfoCopy.class);
        }
    }

    public static final class GetUserNickInfoRsp extends MessageMicro<GetUserNickInfoRsp> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBInt32Field ret = PBField.initInt32(0);
        public final PBStringField err = PBField.initString("");
        public final PBStringField nick_name = PBField.initString("");
        public final PBStringField img_url = PBField.initString("");

        static {
            // ret is a signed int32 varint at tag 8 (field 1), so it can hold negative codes; the
            // three strings follow at fields 2 to 4.
            int[] fieldTags = new int[]{8, 18, 26, 34};
            String[] fieldNames = new String[]{"ret", "err", "nick_name", "img_url"};
            Object[] defaults = new Object[]{Integer.valueOf(0), "",
                    "", ""};
            __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaults, GetUserNickInfoRsp.class);
        }
    }

    public static final class GetUserNickInfoReq extends MessageMicro<GetUserNickInfoReq> {
        static final MessageMicro.FieldMap __fieldMap__;

        static {
            // No fields, so the encoded request is empty.
            int[] fieldTags = new int[0];
            String[] fieldNames = new String[0];
            Object[] defaults = new Object[0];
            __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaults, GetUserNickInfoReq.class);
        }
    }

    public static final class SetUserNickInfoRsp extends MessageMicro<SetUserNickInfoRsp> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBInt32Field ret = PBField.initInt32(0);
        public final PBStringField err = PBField.initString("");

        static {
            // The same ret and err layout as the first two fields of GetUserNickInfoRsp.
            int[] fieldTags = new int[]{8, 18};
            String[] fieldNames = new String[]{"ret", "err"};
            Object[] defaults = new Object[]{Integer.valueOf(0), ""};
            __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaults, SetUserNickInfoRsp.class);
        }
    }

    public static final class SetUserNickInfoReq extends MessageMicro<SetUserNickInfoReq> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt64Field uid = PBField.initUInt64(0);
        public final PBStringField nick_name = PBField.initString("");
        public final PBStringField img_url = PBField.initString("");

        static {
            // nick_name and img_url are fields 2 and 3 here but 3 and 4 in GetUserNickInfoRsp, so
            // same-named fields do not share tags across the two messages; uid is a uint64 varint
            // at field 1.
            int[] fieldTags = new int[]{8, 18, 26};
            String[] fieldNames = new String[]{"uid", "nick_name", "img_url"};
            Object[] defaults = new Object[]{Long.valueOf(0), "", ""};
            __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaults, SetUserNickInfoReq.class);
        }
    }

    public static final class UserRealName extends MessageMicro<UserRealName> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt64Field uid = PBField.initUInt64(0);
        public final PBUInt64Field course_id = PBField.initUInt64(0);
        public final PBUInt64Field term_id = PBField.initUInt64(0);
        public final PBStringField real_name = PBField.initString("");

        static {
            // real_name is field 4, tag 4 << 3 | 2 = 34; uid, course_id and term_id are uint64
            // varints at fields 1 to 3 with Long defaults.
            int[] fieldTags = new int[]{8, 16, 24, 34};
            String[] fieldNames = new String[]{"uid", "course_id", "term_id", "real_name"};
            Object[] defaults = new Object[]{Long.valueOf(0), Long.valueOf(0), Long.valueOf(0), ""};
            __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaults, UserRealName.class);
        }
    }

    public static final class BatchGetUserRealNameRsp extends MessageMicro<BatchGetUserRealNameRsp> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBInt32Field ret = PBField.initInt32(0);
        public final PBStringField err = PBField.initString("");
        /**
         * Every entry is a full UserRealName record under tag 26; the list starts empty.
         */
        public final PBRepeatMessageField<UserRealName> user_real_name = PBField.initRepeatMessage(UserRealName.class);

        static {
            int[] fieldTags = new int[]{8, 18, 26};
            String[] fieldNames = new String[]{"ret", "err", "user_real_name"};
            Object[] defaults = new Object[]{Integer.valueOf(0), "", null};
            __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaults, BatchGetUserRealNameRsp.class);
        }
    }

    public static final class BatchGetUserRealNameReq extends MessageMicro<BatchGetUserRealNameReq> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBRepeatMessageField<UserRealName> user_real_name = PBField.initRepeatMessage(UserRealName.class);

        static {
            // user_real_name is field 3 (tag 26) in both the batch request and the response; the
            // request declares nothing at fields 1 and 2.
            int[] fieldTags = new int[]{26};
            String[] fieldNames = new String[]{"user_real_name"};
            Object[] defaults = new Object[]{null};
            __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaults, BatchGetUserRealNameReq.class);
        }
    }

    public static final class EncryptUserPhoneRsp extends MessageMicro<EncryptUserPhoneRsp> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField encrypted_phone = PBField.initString("");

        static {
            // encrypted_phone sits at field 3, 3 << 3 | 2 = 26, with nothing declared at fields 1
            // and 2.
            int[] fieldTags = new int[]{26};
            String[] fieldNames = new String[]{"encrypted_phone"};
            Object[] defaults = new Object[]{""};
            __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaults, EncryptUserPhoneRsp.class);
        }
    }

    public static final class EncryptUserPhoneReq extends MessageMicro<EncryptUserPhoneReq> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt64Field uid = PBField.initUInt64(0);
        public final PBStringField phone = PBField.initString("");

        static {
            // uid is a uint64 varint at field 1, phone a string at field 2.
            int[] fieldTags = new int[]{8, 18};
            String[] fieldNames = new String[]{"uid", "phone"};
            Object[] defaults = new Object[]{Long.valueOf(0), ""};
            __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaults, EncryptUserPhoneReq.class);
        }
    }

    public static final class StoreUserPhoneRsp extends MessageMicro<StoreUserPhoneRsp> {
        static final MessageMicro.FieldMap __fieldMap__;
        /**
         * This is the PbRspMsgHead nested at the end of this file, not pbmsghead.PbRspMsgHead; it
         * starts empty and maps to field 1, tag 10.
         */
        public PbRspMsgHead head = new PbRspMsgHead();

        static {
            int[] fieldTags = new int[]{10};
            String[] fieldNames = new String[]{"head"};
            Object[] defaults = new Object[]{null};
            __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaults, StoreUserPhoneRsp.class);
        }
    }

    public static final class StoreUserPhoneReq extends MessageMicro<StoreUserPhoneReq> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField encrypted_phone = PBField.initString("");
        /**
         * head is declared after encrypted_phone but is field 1; only the arrays below fix the
         * numbering.
         */
        public PbReqMsgHead head = new PbReqMsgHead();
        public final PBStringField phone_number = PBField.initString("");
        public final PBStringField msg_id = PBField.initString("");
        public final PBUInt32Field aid = PBField.initUInt32(0);
        /**
         * course_id is uint32 here but uint64 in UserRealName, so a value copied from there must
         * fit in 32 bits.
         */
        public final PBUInt32Field course_id = PBField.initUInt32(0);
        public final PBUInt32Field connect_scene_id = PBField.initUInt32(0);
        public final PBUInt32Field connect_contact_id = PBField.initUInt32(0);
        public final PBStringField task_id = PBField.initString("");
        public final PBUInt64Field term_id = PBField.initUInt64(0);

        static {
            // Fields 1 to 10 run in array order, strings and head with wire type 2 and integers
            // with 0, e.g. task_id 9 << 3 | 2 = 74 and term_id 10 << 3 | 0 = 80.
            int[] fieldTags = new int[]{10, 18, 26, 34, 40, 48, 56, 64, 74, 80};
            String[] fieldNames = new String[]{"head", "encrypted_phone", "phone_number",
                    "msg_id", "aid", "course_id", "connect_scene_id", "connect_contact_id", "task_id", "term_id"};
            // Bare literals autobox: 0 becomes an Integer for the four uint32 fields and 0L a Long
            // for the uint64 term_id, the same boxed types the other maps build with valueOf.
            Object[] defaults = new Object[]{null, "",
                    "", "", 0, 0, 0, 0, "", 0L};
            __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaults, StoreUserPhoneReq.class);
        }
    }

    public static final class GetAndSetPhoneNumRsp extends MessageMicro<GetAndSetPhoneNumRsp> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField phoneNumber = PBField.initString("");
        public final PBStringField countryCode = PBField.initString("");
        public final PBInt32Field decryptStatus = PBField.initInt32(0);
        public final PBInt32Field bindStatus = PBField.initInt32(0);
        public final PBStringField bindStatement = PBField.initString("");

        static {
            // Names are camelCase and match the fields as written; decryptStatus and bindStatus
            // are signed int32 varints at tags 24 and 32, and bindStatement is a string at 42.
            int[] fieldTags = new int[]{10, 18, 24, 32, 42};
            String[] fieldNames = new String[]{"phoneNumber",
                    "countryCode", "decryptStatus", "bindStatus", "bindStatement"};
            Object[] defaults = new Object[]{"",
                    "", 0, 0, ""};
            __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaults, GetAndSetPhoneNumRsp.class);
        }
    }

    public static final class GetAndSetPhoneNumReq extends MessageMicro<GetAndSetPhoneNumReq> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField xcxAppId = PBField.initString("");
        public final PBStringField account = PBField.initString("");
        public final PBUInt32Field accountType = PBField.initUInt32(0);
        public final PBStringField encryptedData = PBField.initString("");
        public final PBStringField iv = PBField.initString("");
        public final PBUInt32Field uid_type = PBField.initUInt32(0);

        static {
            // accountType and uid_type are uint32 varints at tags 24 and 48; the other four
            // fields, including encryptedData and iv, are strings.
            int[] fieldTags = new int[]{10, 18, 24, 34, 42, 48};
            String[] fieldNames = new String[]{"xcxAppId", "account",
                    "accountType", "encryptedData", "iv", "uid_type"};
            // The two integer defaults are autoboxed Integer 0s, in the same positions as
            // accountType and uid_type.
            Object[] defaults = new Object[]{"", "",
                    0, "", "", 0};
            __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaults, GetAndSetPhoneNumReq.class);
        }
    }

    public static final class GetWkSimInfoRsp extends MessageMicro<GetWkSimInfoRsp> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField code = PBField.initString("");
        public final PBStringField msg = PBField.initString("");
        public final PBStringField status = PBField.initString("");
        public final PBStringField submsg = PBField.initString("");
        public final PBStringField phone = PBField.initString("");
        public final PBStringField wkType = PBField.initString("");

        static {
            // All six fields are strings, so the tags climb by 8 from 10 to 50 with wire type 2;
            // code and status are text here, not numbers.
            int[] fieldTags = new int[]{10, 18, 26, 34, 42, 50};
            String[] fieldNames = new String[]{"code", "msg", "status", "submsg", "phone", "wkType"};
            Object[] defaults = new Object[]{"", "",
                    "", "", "", ""};
            __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaults, GetWkSimInfoRsp.class);
        }
    }

    public static final class GetWkSimInfoReq extends MessageMicro<GetWkSimInfoReq> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField phoneNum = PBField.initString("");

        static {
            // phoneNum is the only field, a string at field 1.
            int[] fieldTags = new int[]{10};
            String[] fieldNames = new String[]{"phoneNum"};
            Object[] defaults = new Object[]{""};
            __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaults, GetWkSimInfoReq.class);
        }
    }

    public static final class PbRspMsgHead extends MessageMicro<PbRspMsgHead> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field uint32_result = PBField.initUInt32(0);
        public final PBStringField string_err_msg = PBField.initString("");

        static {
            // uint32_result is a varint at field 1 and string_err_msg a string at field 2;
            // StoreUserPhoneRsp embeds this head.
            int[] fieldTags = new int[]{8, 18};
            String[] fieldNames = new String[]{"uint32_result", "string_err_msg"};
            Object[] defaults = new Object[]{Integer.valueOf(0), ""};
            __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaults, PbRspMsgHead.class);
        }
    }

    public static final class PbReqMsgHead extends MessageMicro<PbReqMsgHead> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field uint32_platform_type = PBField.initUInt32(0);
        public final PBUInt32Field uint32_version = PBField.initUInt32(0);
        public final PBUInt32Field uint32_ext_mask = PBField.initUInt32(0);
        /**
         * Nested IapUser at field 4 (tag 34); it starts as an empty instance while its entry in
         * the defaults array is null.
         */
        public IapUser msg_iap_user = new IapUser();
        public final PBStringField string_auth_key = PBField.initString("");
        public final PBUInt64Field test_user_id = PBField.initUInt64(0);
        public final PBUInt32Field env_id = PBField.initUInt32(0);

        static {
            // Fields 1 to 3 are uint32 varints, 4 the embedded IapUser, 5 the auth key string, 6 a
            // uint64 and 7 a uint32, each tag being the number shifted left 3 plus its wire type.
            int[] fieldTags = new int[]{8, 16, 24, 34, 42, 48, 56};
            String[] fieldNames = new String[]{"uint32_platform_type",
                    "uint32_version", "uint32_ext_mask", "msg_iap_user", "string_auth_key", "test_user_id", "env_id"};
            // test_user_id is the only uint64 here and so takes the only Long default.
            Object[] defaults = new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, "", Long.valueOf(0), Integer.valueOf(0)};
            __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaults, PbReqMsgHead.class);
        }

        public static final class IapUser extends MessageMicro<IapUser> {
            static final MessageMicro.FieldMap __fieldMap__;
            public final PBStringField string_guest_id = PBField.initString("");
            public final PBUInt64Field uint64_user_id = PBField.initUInt64(0);
            public final PBStringField string_session_key = PBField.initString("");

            static {
                // string_guest_id and string_session_key are strings at fields 1 and 3;
                // uint64_user_id is a varint at field 2, tag 16, with a Long default.
                int[] fieldTags = new int[]{10, 16, 26};
                String[] fieldNames = new String[]{"string_guest_id", "uint64_user_id",
                        "string_session_key"};
                Object[] defaults = new Object[]{"",
                        Long.valueOf(0), ""};
                __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaults, IapUser.class);
            }
        }
    }
}
