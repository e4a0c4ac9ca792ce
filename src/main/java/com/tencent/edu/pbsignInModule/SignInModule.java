/*
 * Models a sign-in exchange as protobuf-micro messages. A check request keyed by uid, cid and tid
 * gets back a task count, captcha settings, a timeout and a repeated list of per-task states. A
 * finish request adds one task's taid, seq and sign_type to those three ids and gets back a
 * numeric status. TaskSignInState holds the same three task fields under different field numbers.
 * Each class keeps its keys, names and defaults index-aligned in a static map and builds the
 * matching field objects in its constructor.
 */
package com.tencent.edu.pbsignInModule;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class SignInModule {
    private SignInModule() {
    }

    public static final class SignInFinishRsp extends MessageMicro<SignInFinishRsp> {
        /**
         * This is a single varint field 1 (key 8) with default 0L, since status is unsigned
         * 64-bit.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{
                        8},
                new String[]{"status"},
                new Object[]{0L},
                SignInFinishRsp.class);
        public final PBUInt64Field status;

        public SignInFinishRsp() {
            this.status = PBField.initUInt64(0L);
        }
    }

    public static final class SignInFinishReq extends MessageMicro<SignInFinishReq> {
        /**
         * The field number is key >> 3 and the wire type is key & 7. For example, 10 is uid, field
         * 1, type 2 (string), and 34 is taid, field 4, type 2. The rest are varints, such as 48
         * for seq, field 6, type 0.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{
                        10,
                        16,
                        24,
                        34,
                        40,
                        48},
                new String[]{"uid",
                        "cid",
                        "tid",
                        "taid",
                        "sign_type",
                        "seq"},
                new Object[]{"",
                        0L,
                        0L,
                        "",
                        0,
                        0},
                SignInFinishReq.class);
        public final PBUInt64Field cid;
        public final PBStringField taid;
        public final PBUInt64Field tid;
        /**
         * sign_type and seq are unsigned 32-bit, so they default to int 0, while cid and tid are
         * unsigned 64-bit with long 0L defaults.
         */
        public final PBUInt32Field sign_type;
        public final PBUInt32Field seq;
        public final PBStringField uid;

        public SignInFinishReq() {
            this.uid = PBField.initString("");
            this.cid = PBField.initUInt64(0L);
            this.tid = PBField.initUInt64(0L);
            this.taid = PBField.initString("");
            this.sign_type = PBField.initUInt32(0);
            this.seq = PBField.initUInt32(0);
        }
    }

    public static final class CheckSignInStateRsp extends MessageMicro<CheckSignInStateRsp> {
        /**
         * tasks_state sits at key 42 (field 5, length-delimited). Its map default is null because
         * a repeated message field has no scalar default, and it starts as an empty list.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{
                        8,
                        18,
                        26,
                        32,
                        42},
                new String[]{"task_count",
                        "captcha_url",
                        "captcha_appid",
                        "sign_timeout",
                        "tasks_state"},
                new Object[]{0,
                        "",
                        "",
                        0,
                        null},
                CheckSignInStateRsp.class);
        public final PBStringField captcha_appid;
        public final PBStringField captcha_url;
        public final PBUInt32Field sign_timeout;
        public final PBUInt32Field task_count;
        /**
         * Each element is a TaskSignInState carried as its own length-delimited entry under key
         * 42, so the list can hold any number of tasks, including none.
         */
        public final PBRepeatMessageField<TaskSignInState> tasks_state;

        public CheckSignInStateRsp() {
            this.task_count = PBField.initUInt32(0);
            this.captcha_url = PBField.initString("");
            this.captcha_appid = PBField.initString("");
            this.sign_timeout = PBField.initUInt32(0);
            this.tasks_state = PBField.initRepeatMessage(TaskSignInState.class);
        }
    }

    public static final class CheckSignInStateReq extends MessageMicro<CheckSignInStateReq> {
        /**
         * These use the same first three keys and types as SignInFinishReq, so uid, cid and tid
         * keep identical field numbers in both requests.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{
                        10,
                        16,
                        24},
                new String[]{"uid",
                        "cid",
                        "tid"},
                new Object[]{"",
                        0L,
                        0L},
                CheckSignInStateReq.class);
        public final PBUInt64Field cid;
        public final PBUInt64Field tid;
        public final PBStringField uid;

        public CheckSignInStateReq() {
            this.uid = PBField.initString("");
            this.cid = PBField.initUInt64(0L);
            this.tid = PBField.initUInt64(0L);
        }
    }

    public static final class TaskSignInState extends MessageMicro<TaskSignInState> {
        /**
         * Here taid is field 1 (key 10), seq field 2 and sign_type field 3. In SignInFinishReq the
         * same names are fields 4, 6 and 5, so copying values between the two must go by name, not
         * by number.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{
                        10,
                        16,
                        24},
                new String[]{"taid",
                        "seq",
                        "sign_type"},
                new Object[]{"",
                        0,
                        0},
                TaskSignInState.class);
        public final PBStringField taid;
        public final PBUInt32Field seq;
        public final PBUInt32Field sign_type;

        public TaskSignInState() {
            this.taid = PBField.initString("");
            this.seq = PBField.initUInt32(0);
            this.sign_type = PBField.initUInt32(0);
        }
    }
}
