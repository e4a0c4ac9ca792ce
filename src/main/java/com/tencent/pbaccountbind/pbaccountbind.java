/*
 * Declares protobuf message types for binding, unbinding and querying accounts; each is a nested
 * MessageMicro subclass. Each one's static field map lists wire tags, field names and default
 * values in parallel arrays that line up by position. Requests carry scalar or string fields, and
 * the Bind*Req types also embed a BindExt, which wraps a TinyUserToken from the login messages.
 * GetAllBindAccsRsp, GetAllAssAccsRsp and BindAccRsp all reuse AccInfoRsp as a repeated element,
 * so one account-record shape serves several calls. The outer class only groups the nested types
 * and holds no state.
 */
package com.tencent.pbaccountbind;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbaccountlogin.pbaccountlogin;

/**
 * Only a namespace for the nested messages; the private constructor keeps it from being
 * instantiated.
 */
public final class pbaccountbind {
    private pbaccountbind() {
    }

    public static final class LoginOutUnbindAccReq extends MessageMicro<LoginOutUnbindAccReq> {
        /**
         * Tag 8 is field 1 with the varint wire type (8 >> 3 = 1, 8 & 7 = 0), and the 0L default
         * matches the uint64 field below. UnbindReq has the same single-field layout.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"unbind_tiny_id"}, new Object[]{0L}, LoginOutUnbindAccReq.class);
        public final PBUInt64Field unbind_tiny_id = PBField.initUInt64(0);
    }

    public static final class GetPhoneAccInfoByUIDRsp extends MessageMicro<GetPhoneAccInfoByUIDRsp> {
        /**
         * Tags follow protobuf's (number << 3) | wire type rule: 8 and 16 are varint fields 1 and
         * 2, while 26 = (3 << 3) | 2 and 34 = (4 << 3) | 2 are length-delimited strings. The
         * default array gives 0L, 0, "" and "" in that same order.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 34}, new String[]{"uid", "uid_type", "nation_code", "phone_number"}, new Object[]{0L, 0, "", ""}, GetPhoneAccInfoByUIDRsp.class);
        public final PBUInt64Field uid = PBField.initUInt64(0);
        public final PBUInt32Field uid_type = PBField.initUInt32(0);
        public final PBStringField nation_code = PBField.initString("");
        public final PBStringField phone_number = PBField.initString("");
    }

    public static final class GetPhoneAccInfoByUIDReq extends MessageMicro<GetPhoneAccInfoByUIDReq> {
        /**
         * Both fields use the varint wire type: 8 is field 1 and 16 is field 2. Each default is 0,
         * with 0L for the uint64 field.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"tiny_id", "sensitive"}, new Object[]{0L, 0}, GetPhoneAccInfoByUIDReq.class);
        public final PBUInt64Field tiny_id = PBField.initUInt64(0);
        public final PBUInt32Field sensitive = PBField.initUInt32(0);
    }

    public static final class UpdAccBindConfirmReq extends MessageMicro<UpdAccBindConfirmReq> {
        /**
         * All seven tags step by 8 from 10 to 58, which makes them fields 1 to 7, each
         * length-delimited (10 & 7 = 2). Fields 1 to 6 use the same numbering as
         * UpdAccBindVerifyReq, and verify_token is added as field 7.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34, 42, 50, 58}, new String[]{"scene", "platform", "nation_code", "phone_number", "verify_code", "code_type", "verify_token"}, new Object[]{"", "", "", "", "", "", ""}, UpdAccBindConfirmReq.class);
        public final PBStringField scene = PBField.initString("");
        public final PBStringField platform = PBField.initString("");
        public final PBStringField nation_code = PBField.initString("");
        public final PBStringField phone_number = PBField.initString("");
        public final PBStringField verify_code = PBField.initString("");
        public final PBStringField code_type = PBField.initString("");
        public final PBStringField verify_token = PBField.initString("");
    }

    public static final class UpdAccBindVerifyRsp extends MessageMicro<UpdAccBindVerifyRsp> {
        /**
         * Two string fields, numbered 1 and 2. verify_token has the same name as field 7 of
         * UpdAccBindConfirmReq.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"msg", "verify_token"}, new Object[]{"", ""}, UpdAccBindVerifyRsp.class);
        public final PBStringField msg = PBField.initString("");
        public final PBStringField verify_token = PBField.initString("");
    }

    public static final class UpdAccBindVerifyReq extends MessageMicro<UpdAccBindVerifyReq> {
        /**
         * Six string fields numbered 1 to 6. BindPhoneAccReq and UpdAccBindConfirmReq use the same
         * names at the same numbers.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34, 42, 50}, new String[]{"scene", "platform", "nation_code", "phone_number", "verify_code", "code_type"}, new Object[]{"", "", "", "", "", ""}, UpdAccBindVerifyReq.class);
        public final PBStringField scene = PBField.initString("");
        public final PBStringField platform = PBField.initString("");
        public final PBStringField nation_code = PBField.initString("");
        public final PBStringField phone_number = PBField.initString("");
        public final PBStringField verify_code = PBField.initString("");
        public final PBStringField code_type = PBField.initString("");
    }

    public static final class UnbindReq extends MessageMicro<UnbindReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"unbind_tiny_id"}, new Object[]{0L}, UnbindReq.class);
        public final PBUInt64Field unbind_tiny_id = PBField.initUInt64(0);
    }

    public static final class AccInfoRsp extends MessageMicro<AccInfoRsp> {
        /**
         * The wire types differ by field here. 10, 42, 50 and 74 are length-delimited strings
         * (fields 1, 5, 6 and 9). 16, 24 and 32 are varint integers (fields 2 to 4). 56 and 64 are
         * the varint bools at fields 7 and 8. The defaults line up one-to-one with these, so
         * changing a field means editing all three arrays at the same index.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 32, 42, 50, 56, 64, 74}, new String[]{"union_uid", "uid", "uid_type", "role_type", "nickname", "head_img_url", "is_default_asset", "is_asset_account", "ext_info"}, new Object[]{"", 0L, 0, 0, "", "", false, false, ""}, AccInfoRsp.class);
        public final PBStringField union_uid = PBField.initString("");
        public final PBUInt64Field uid = PBField.initUInt64(0);
        public final PBUInt32Field uid_type = PBField.initUInt32(0);
        public final PBUInt32Field role_type = PBField.initUInt32(0);
        public final PBStringField nickname = PBField.initString("");
        public final PBStringField head_img_url = PBField.initString("");
        public final PBBoolField is_default_asset = PBField.initBool(false);
        public final PBBoolField is_asset_account = PBField.initBool(false);
        public final PBStringField ext_info = PBField.initString("");
    }

    public static final class GetAllBindAccsRsp extends MessageMicro<GetAllBindAccsRsp> {
        /**
         * Tag 10 makes bind_accounts field 1, length-delimited, and each AccInfoRsp element is
         * written as its own entry under that tag. The default is null because a repeated message
         * field has no scalar default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"bind_accounts"}, new Object[]{null}, GetAllBindAccsRsp.class);
        public final PBRepeatMessageField<AccInfoRsp> bind_accounts = PBField.initRepeatMessage(AccInfoRsp.class);
    }

    public static final class GetAllBindAccsReq extends MessageMicro<GetAllBindAccsReq> {
        /**
         * complete is a uint32 at field 1 (tag 8). GetAllAssAccsReq has the identical layout.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"complete"}, new Object[]{0}, GetAllBindAccsReq.class);
        public final PBUInt32Field complete = PBField.initUInt32(0);
    }

    public static final class GetAllAssAccsRsp extends MessageMicro<GetAllAssAccsRsp> {
        /**
         * This has the same layout as GetAllBindAccsRsp, a repeated AccInfoRsp at field 1, under a
         * different field name.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"asset_accounts"}, new Object[]{null}, GetAllAssAccsRsp.class);
        public final PBRepeatMessageField<AccInfoRsp> asset_accounts = PBField.initRepeatMessage(AccInfoRsp.class);
    }

    public static final class GetAllAssAccsReq extends MessageMicro<GetAllAssAccsReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"complete"}, new Object[]{0}, GetAllAssAccsReq.class);
        public final PBUInt32Field complete = PBField.initUInt32(0);
    }

    public static final class UnsetDftAssAccReq extends MessageMicro<UnsetDftAssAccReq> {
        /**
         * Empty tag, name and default arrays declare a message with no fields, so it encodes to
         * zero bytes. GetDftAssAccReq and IsPhoneBindReq are built the same way.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], UnsetDftAssAccReq.class);
    }

    public static final class SetDftAssAccReq extends MessageMicro<SetDftAssAccReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"dft_tiny_id"}, new Object[]{0L}, SetDftAssAccReq.class);
        public final PBUInt64Field dft_tiny_id = PBField.initUInt64(0);
    }

    public static final class GetDftAssAccRsp extends MessageMicro<GetDftAssAccRsp> {
        /**
         * tiny_id is the uint64 varint at field 1 and uid_type the uint32 varint at field 2, with
         * defaults 0L and 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"tiny_id", "uid_type"}, new Object[]{0L, 0}, GetDftAssAccRsp.class);
        public final PBUInt64Field tiny_id = PBField.initUInt64(0);
        public final PBUInt32Field uid_type = PBField.initUInt32(0);
    }

    public static final class GetDftAssAccReq extends MessageMicro<GetDftAssAccReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], GetDftAssAccReq.class);
    }

    public static final class IsPhoneBindRsp extends MessageMicro<IsPhoneBindRsp> {
        /**
         * The bool is encoded as a varint at field 1 (tag 8) and defaults to false.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"is_bind"}, new Object[]{false}, IsPhoneBindRsp.class);
        public final PBBoolField is_bind = PBField.initBool(false);
    }

    public static final class IsPhoneBindReq extends MessageMicro<IsPhoneBindReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], IsPhoneBindReq.class);
    }

    public static final class BindExt extends MessageMicro<BindExt> {
        /**
         * The nested TinyUserToken is length-delimited at field 1. Its map default is null, but
         * the Java field below starts as a fresh empty instance, so reading it never yields null.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"token"}, new Object[]{null}, BindExt.class);
        public pbaccountlogin.TinyUserToken token = new pbaccountlogin.TinyUserToken();
    }

    public static final class OpResultRsp extends MessageMicro<OpResultRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"code"}, new Object[]{0}, OpResultRsp.class);
        public final PBUInt32Field code = PBField.initUInt32(0);
    }

    public static final class BindAccRsp extends MessageMicro<BindAccRsp> {
        /**
         * This mixes kinds: a repeated AccInfoRsp at field 1 (tag 10), two varints at fields 2 and
         * 3 (tags 16 and 24), and a nested TinyUserToken at field 4 (tag 34 = (4 << 3) | 2). Both
         * message-typed entries take null as their default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 34}, new String[]{"bind_accounts", "asset_uid", "asset_uid_type", "token"}, new Object[]{null, 0L, 0, null}, BindAccRsp.class);
        public final PBRepeatMessageField<AccInfoRsp> bind_accounts = PBField.initRepeatMessage(AccInfoRsp.class);
        public final PBUInt64Field asset_uid = PBField.initUInt64(0);
        public final PBUInt32Field asset_uid_type = PBField.initUInt32(0);
        public pbaccountlogin.TinyUserToken token = new pbaccountlogin.TinyUserToken();
    }

    public static final class BindA2TokenAccReq extends MessageMicro<BindA2TokenAccReq> {
        /**
         * The Java fields below are declared in a different order from these arrays. Wire
         * numbering follows the tag arrays: uid_uin is field 1 and uid_type field 2 (both varint),
         * uid_a2 is the string at field 3, and bind_ext is the nested message at field 4.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 34}, new String[]{"uid_uin", "uid_type", "uid_a2", "bind_ext"}, new Object[]{0L, 0, "", null}, BindA2TokenAccReq.class);
        public BindExt bind_ext = new BindExt();
        public final PBStringField uid_a2 = PBField.initString("");
        public final PBUInt64Field uid_uin = PBField.initUInt64(0);
        public final PBUInt32Field uid_type = PBField.initUInt32(0);
    }

    public static final class BindQQAccReq extends MessageMicro<BindQQAccReq> {
        /**
         * auth_code and qq_appid are strings at fields 1 and 2, and bind_ext is the nested BindExt
         * at field 3. BindWxAccReq uses the same numbering.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"auth_code", "qq_appid", "bind_ext"}, new Object[]{"", "", null}, BindQQAccReq.class);
        public final PBStringField auth_code = PBField.initString("");
        public BindExt bind_ext = new BindExt();
        public final PBStringField qq_appid = PBField.initString("");
    }

    public static final class BindWxAccReq extends MessageMicro<BindWxAccReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"auth_code", "wx_appid", "bind_ext"}, new Object[]{"", "", null}, BindWxAccReq.class);
        public final PBStringField auth_code = PBField.initString("");
        public BindExt bind_ext = new BindExt();
        public final PBStringField wx_appid = PBField.initString("");
    }

    public static final class BindOneKeyAccReq extends MessageMicro<BindOneKeyAccReq> {
        /**
         * Here token is a plain string at field 3. In BindExt and BindAccRsp, token is instead a
         * TinyUserToken message. bind_ext comes last at field 4 (tag 34).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34}, new String[]{"encrypted_phone", "msg_id", "token", "bind_ext"}, new Object[]{"", "", "", null}, BindOneKeyAccReq.class);
        public BindExt bind_ext = new BindExt();
        public final PBStringField encrypted_phone = PBField.initString("");
        public final PBStringField msg_id = PBField.initString("");
        public final PBStringField token = PBField.initString("");
    }

    public static final class BindSmallProgramPhoneAccReq extends MessageMicro<BindSmallProgramPhoneAccReq> {
        /**
         * openid, encrypted_data and iv are strings at fields 1 to 3, and bind_ext is at field 4.
         * The Java declaration order again differs from the tag order.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34}, new String[]{"openid", "encrypted_data", "iv", "bind_ext"}, new Object[]{"", "", "", null}, BindSmallProgramPhoneAccReq.class);
        public BindExt bind_ext = new BindExt();
        public final PBStringField encrypted_data = PBField.initString("");
        public final PBStringField iv = PBField.initString("");
        public final PBStringField openid = PBField.initString("");
    }

    public static final class BindPhoneAccReq extends MessageMicro<BindPhoneAccReq> {
        /**
         * Fields 1 to 6 match UpdAccBindVerifyReq's strings name for name. bind_ext takes field 7,
         * since 58 = (7 << 3) | 2, and its map default is null.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34, 42, 50, 58}, new String[]{"scene", "platform", "nation_code", "phone_number", "verify_code", "code_type", "bind_ext"}, new Object[]{"", "", "", "", "", "", null}, BindPhoneAccReq.class);
        public BindExt bind_ext = new BindExt();
        public final PBStringField scene = PBField.initString("");
        public final PBStringField platform = PBField.initString("");
        public final PBStringField nation_code = PBField.initString("");
        public final PBStringField phone_number = PBField.initString("");
        public final PBStringField verify_code = PBField.initString("");
        public final PBStringField code_type = PBField.initString("");
    }
}
