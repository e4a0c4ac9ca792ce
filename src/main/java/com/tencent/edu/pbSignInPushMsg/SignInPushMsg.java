/*
 * Protobuf message for a sign-in push body, built on the pb micro MessageMicro runtime. It is a
 * single message with ten scalar fields numbered 1 to 10, each defaulting to zero or an empty
 * string. The outer class only namespaces it and cannot be instantiated.
 */
package com.tencent.edu.pbSignInPushMsg;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class SignInPushMsg {
    private SignInPushMsg() {
    }

    public static final class SignInPushMsgBody extends MessageMicro<SignInPushMsgBody> {
        /**
         * uid is a string here (tag 10 = field 1, wire type 2), unlike the int64 uid in other
         * messages. taskid (34), captcha_url (66) and captcha_appid (74) are also strings; the
         * remaining fields are unsigned varints.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 34, 40, 48, 56, 66, 74, 80}, new String[]{"uid", "cid", "tid", "taskid", "seq", "task_type", "sign_type", "captcha_url", "captcha_appid", "sign_timeout"}, new Object[]{"", 0L, 0L, "", 0, 0, 0, "", "", 0}, SignInPushMsgBody.class);
        public final PBStringField uid = PBField.initString("");
        public final PBUInt64Field cid = PBField.initUInt64(0L);
        public final PBUInt64Field tid = PBField.initUInt64(0L);
        public final PBStringField taskid = PBField.initString("");
        public final PBUInt32Field seq = PBField.initUInt32(0);
        public final PBUInt32Field task_type = PBField.initUInt32(0);
        public final PBUInt32Field sign_type = PBField.initUInt32(0);
        public final PBStringField captcha_url = PBField.initString("");
        public final PBStringField captcha_appid = PBField.initString("");
        public final PBUInt32Field sign_timeout = PBField.initUInt32(0);

        public SignInPushMsgBody() {
        }
    }
}
