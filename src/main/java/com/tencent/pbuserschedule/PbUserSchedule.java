/*
 * Defines protobuf messages for three request/response pairs and the record types their responses
 * carry: a schedule list, a package's term list, and an apply-stats update. Each message extends
 * MessageMicro and builds a static field map from three parallel arrays (wire tags, field names,
 * defaults), whose names match the public PB field members. Each request embeds a PbReqMsgHead,
 * which in turn nests an IapUser. Each response embeds a PbRspMsgHead. Record nests both
 * TermRecord and PkgRecord, and TermRecord nests CodingCollegeUi.
 */
package com.tencent.pbuserschedule;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbUserSchedule {
    /**
     * The private constructor keeps this class a pure namespace for its nested message types.
     */
    private PbUserSchedule() {
    }

    public static final class UpdateUsrApplyStats2RedisRsp extends MessageMicro<UpdateUsrApplyStats2RedisRsp> {
        /**
         * Each tag packs the field number and wire type as (number << 3) | type, so 10 is field 1
         * length-delimited (head) and 16 is field 2 varint (retcode); the 0L default matches the
         * 64-bit field.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16}, new String[]{"head", "retcode"}, new Object[]{null, 0L}, UpdateUsrApplyStats2RedisRsp.class);
        /**
         * Nested message members are non-final and start as fresh empty instances, while their
         * slot in the defaults array is null; the same pattern holds for every embedded message
         * below.
         */
        public PbRspMsgHead head = new PbRspMsgHead();
        public final PBUInt64Field retcode = PBField.initUInt64(0);
    }

    public static final class UpdateUsrApplyStats2RedisReq extends MessageMicro<UpdateUsrApplyStats2RedisReq> {
        /**
         * Tags 18, 26 and 34 are fields 2 to 4 with wire type 2, so cid, tid and pkgId are all
         * strings with empty defaults; here pkgId is a string, unlike the uint64 pkgId in
         * GetUserPkgTermListReq.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34}, new String[]{"head", "cid", "tid", "pkgId"}, new Object[]{null, "", "", ""}, UpdateUsrApplyStats2RedisReq.class);
        public PbReqMsgHead head = new PbReqMsgHead();
        public final PBStringField cid = PBField.initString("");
        public final PBStringField tid = PBField.initString("");
        public final PBStringField pkgId = PBField.initString("");
    }

    public static final class GetUserPkgTermListRsp extends MessageMicro<GetUserPkgTermListRsp> {
        /**
         * Tag 26 is field 3 length-delimited (the repeated record), and 40 is field 5 varint
         * (count); repeated and nested message slots get null defaults, and scalar ones get 0, 0L
         * or an empty string.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26, 34, 40, 50, 58}, new String[]{"head", "server_time", "record", "last_learn", "count", "pkg_name", "desc"}, new Object[]{null, 0L, null, null, 0, "", ""}, GetUserPkgTermListRsp.class);
        public PbRspMsgHead head = new PbRspMsgHead();
        public final PBUInt64Field server_time = PBField.initUInt64(0);
        /**
         * Repeated message field: each element is a TermRecord, and on the wire each one is
         * written as its own field-3 entry.
         */
        public final PBRepeatMessageField<TermRecord> record = PBField.initRepeatMessage(TermRecord.class);
        /**
         * A single TermRecord held apart from the repeated record list, encoded under field 4 (tag
         * 34).
         */
        public TermRecord last_learn = new TermRecord();
        public final PBUInt32Field count = PBField.initUInt32(0);
        public final PBStringField pkg_name = PBField.initString("");
        public final PBStringField desc = PBField.initString("");
    }

    public static final class GetUserPkgTermListReq extends MessageMicro<GetUserPkgTermListReq> {
        /**
         * Tag 16 is field 2 varint, so pkgId travels as an unsigned 64-bit number with default 0L.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16}, new String[]{"head", "pkgId"}, new Object[]{null, 0L}, GetUserPkgTermListReq.class);
        public PbReqMsgHead head = new PbReqMsgHead();
        public final PBUInt64Field pkgId = PBField.initUInt64(0);
    }

    public static final class GetUserScheduleListRsp extends MessageMicro<GetUserScheduleListRsp> {
        /**
         * Carries two repeated lists, record (tag 26, field 3) and work_record (tag 50, field 6),
         * alongside scalar flags is_end (32, field 4) and schedule_type (40, field 5).
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26, 32, 40, 50}, new String[]{"head", "server_time", "record", "is_end", "schedule_type", "work_record"}, new Object[]{null, 0L, null, 0, 0, null}, GetUserScheduleListRsp.class);
        public PbRspMsgHead head = new PbRspMsgHead();
        public final PBUInt64Field server_time = PBField.initUInt64(0);
        public final PBRepeatMessageField<Record> record = PBField.initRepeatMessage(Record.class);
        public final PBUInt32Field is_end = PBField.initUInt32(0);
        public final PBUInt32Field schedule_type = PBField.initUInt32(0);
        public final PBRepeatMessageField<WorkRecord> work_record = PBField.initRepeatMessage(WorkRecord.class);
    }

    public static final class WorkRecord extends MessageMicro<WorkRecord> {
        /**
         * Thirteen fields, numbered 1 through 13 in declaration order; for example, 24 is field 3
         * varint (work_study_progress) and 104 is field 13 varint (latest_res_seq_id). String
         * fields use wire type 2 and the uint32 fields use wire type 0.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24, 34, 40, 50, 56, 64, 72, 82, 90, 96, 104}, new String[]{"work_id", "work_name", "work_study_progress", "latest_res_id", "latest_res_study_progress", "latest_res_name", "work_res_num", "work_res_length", "sort_time", "work_picurl", "author_id", "work_type", "latest_res_seq_id"}, new Object[]{"", "", 0, "", 0, "", 0, 0, 0, "", "", 0, 0}, WorkRecord.class);
        public final PBStringField work_id = PBField.initString("");
        public final PBStringField work_name = PBField.initString("");
        public final PBUInt32Field work_study_progress = PBField.initUInt32(0);
        public final PBStringField latest_res_id = PBField.initString("");
        public final PBUInt32Field latest_res_study_progress = PBField.initUInt32(0);
        public final PBStringField latest_res_name = PBField.initString("");
        public final PBUInt32Field work_res_num = PBField.initUInt32(0);
        public final PBUInt32Field work_res_length = PBField.initUInt32(0);
        public final PBUInt32Field sort_time = PBField.initUInt32(0);
        public final PBStringField work_picurl = PBField.initString("");
        public final PBStringField author_id = PBField.initString("");
        public final PBUInt32Field work_type = PBField.initUInt32(0);
        public final PBUInt32Field latest_res_seq_id = PBField.initUInt32(0);
    }

    public static final class CodingCollegeUi extends MessageMicro<CodingCollegeUi> {
        /**
         * Two string fields, 1 and 2, both length-delimited (tags 10 and 18).
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"course_url", "task_url"}, new Object[]{"", ""}, CodingCollegeUi.class);
        public final PBStringField course_url = PBField.initString("");
        public final PBStringField task_url = PBField.initString("");
    }

    public static final class TermRecord extends MessageMicro<TermRecord> {
        /**
         * Seventeen fields numbered 1 through 17; ui_map at tag 122 (15 << 3 | 2) is the only
         * embedded message, so its default slot is null, and term_name at 138 (17 << 3 | 2) is the
         * last field.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34, 40, 50, 58, 64, 72, 80, 88, 96, 104, 112, 122, 128, 138}, new String[]{"course_id", "course_name", "course_cover_url", "term_id", "course_pay_type", "lesson_name", "lesson_desc", "task_type", "complement_degree", "cur_live_state", "next_bgtime", "next_endtime", "latest_study_ts", "bit_flag", "ui_map", "transcode_flag", "term_name"}, new Object[]{"", "", "", "", 0, "", "", 0, 0, 0, 0, 0, 0, 0, null, 0, ""}, TermRecord.class);
        public final PBStringField course_id = PBField.initString("");
        public final PBStringField course_name = PBField.initString("");
        public final PBStringField course_cover_url = PBField.initString("");
        public final PBStringField term_id = PBField.initString("");
        public final PBUInt32Field course_pay_type = PBField.initUInt32(0);
        public final PBStringField lesson_name = PBField.initString("");
        public final PBStringField lesson_desc = PBField.initString("");
        public final PBUInt32Field task_type = PBField.initUInt32(0);
        public final PBUInt32Field complement_degree = PBField.initUInt32(0);
        public final PBUInt32Field cur_live_state = PBField.initUInt32(0);
        public final PBUInt32Field next_bgtime = PBField.initUInt32(0);
        public final PBUInt32Field next_endtime = PBField.initUInt32(0);
        public final PBUInt32Field latest_study_ts = PBField.initUInt32(0);
        public final PBUInt32Field bit_flag = PBField.initUInt32(0);
        /**
         * Embedded CodingCollegeUi, created empty so that reading its fields never meets a null
         * reference.
         */
        public CodingCollegeUi ui_map = new CodingCollegeUi();
        public final PBUInt32Field transcode_flag = PBField.initUInt32(0);
        public final PBStringField term_name = PBField.initString("");
    }

    public static final class PkgRecord extends MessageMicro<PkgRecord> {
        /**
         * Twelve fields numbered 1 through 12; for example, 64 is field 8 varint (count) and 82 is
         * field 10 length-delimited (last_learn). In this message last_learn and next_learn are
         * strings, not embedded records.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 32, 40, 48, 56, 64, 72, 82, 90, 96}, new String[]{"package_id", "package_name", "package_cover_url", "course_pay_type", "cur_live_state", "next_bgtime", "next_endtime", "count", "live_count", "last_learn", "next_learn", "transcode_flag"}, new Object[]{"", "", "", 0, 0, 0, 0, 0, 0, "", "", 0}, PkgRecord.class);
        public final PBStringField package_id = PBField.initString("");
        public final PBStringField package_name = PBField.initString("");
        public final PBStringField package_cover_url = PBField.initString("");
        public final PBUInt32Field course_pay_type = PBField.initUInt32(0);
        public final PBUInt32Field cur_live_state = PBField.initUInt32(0);
        public final PBUInt32Field next_bgtime = PBField.initUInt32(0);
        public final PBUInt32Field next_endtime = PBField.initUInt32(0);
        public final PBUInt32Field count = PBField.initUInt32(0);
        public final PBUInt32Field live_count = PBField.initUInt32(0);
        public final PBStringField last_learn = PBField.initString("");
        public final PBStringField next_learn = PBField.initString("");
        public final PBUInt32Field transcode_flag = PBField.initUInt32(0);
    }

    public static final class Record extends MessageMicro<Record> {
        /**
         * Tag 8 is field 1 varint (type) and 32 is field 4 varint (applyState); tags 18 and 26
         * carry the embedded term and pkg messages.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 32}, new String[]{"type", "term", "pkg", "applyState"}, new Object[]{0, null, null, 0}, Record.class);
        public final PBUInt32Field type = PBField.initUInt32(0);
        /**
         * Both term and pkg are allocated up front, so a Record always holds two non-null
         * sub-messages whichever of them was on the wire.
         */
        public TermRecord term = new TermRecord();
        public PkgRecord pkg = new PkgRecord();
        public final PBUInt32Field applyState = PBField.initUInt32(0);
    }

    public static final class PbRspMsgHead extends MessageMicro<PbRspMsgHead> {
        /**
         * Response head: tag 8 is field 1 varint (uint32_result) and 18 is field 2 string
         * (string_err_msg).
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"uint32_result", "string_err_msg"}, new Object[]{0, ""}, PbRspMsgHead.class);
        public final PBUInt32Field uint32_result = PBField.initUInt32(0);
        public final PBStringField string_err_msg = PBField.initString("");
    }

    public static final class GetUserScheduleListReq extends MessageMicro<GetUserScheduleListReq> {
        /**
         * Apart from head, every field is a uint32 varint: page, count, tab and schedule_type use
         * fields 2 to 5 (tags 16, 24, 32, 40).
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 32, 40}, new String[]{"head", "page", "count", "tab", "schedule_type"}, new Object[]{null, 0, 0, 0, 0}, GetUserScheduleListReq.class);
        public PbReqMsgHead head = new PbReqMsgHead();
        public final PBUInt32Field page = PBField.initUInt32(0);
        public final PBUInt32Field count = PBField.initUInt32(0);
        public final PBUInt32Field tab = PBField.initUInt32(0);
        public final PBUInt32Field schedule_type = PBField.initUInt32(0);
    }

    public static final class PbReqMsgHead extends MessageMicro<PbReqMsgHead> {
        /**
         * Tag 34 is field 4 length-delimited, which is msg_iap_user, so its default is null. Tag
         * 48 is field 6 varint, which is the 64-bit test_user_id, hence 0L. Tag 56 is field 7,
         * env_id.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 34, 42, 48, 56}, new String[]{"uint32_platform_type", "uint32_version", "uint32_ext_mask", "msg_iap_user", "string_auth_key", "test_user_id", "env_id"}, new Object[]{0, 0, 0, null, "", 0L, 0}, PbReqMsgHead.class);
        public final PBUInt32Field uint32_platform_type = PBField.initUInt32(0);
        public final PBUInt32Field uint32_version = PBField.initUInt32(0);
        public final PBUInt32Field uint32_ext_mask = PBField.initUInt32(0);
        /**
         * Nested IapUser is created empty, so callers can set its fields directly on any new head.
         */
        public IapUser msg_iap_user = new IapUser();
        public final PBStringField string_auth_key = PBField.initString("");
        public final PBUInt64Field test_user_id = PBField.initUInt64(0);
        public final PBUInt32Field env_id = PBField.initUInt32(0);

        public static final class IapUser extends MessageMicro<IapUser> {
            /**
             * Tags 10 and 26 are the string fields 1 and 3, and 16 is field 2, a uint64 varint
             * with default 0L.
             */
            static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26}, new String[]{"string_guest_id", "uint64_user_id", "string_session_key"}, new Object[]{"", 0L, ""}, IapUser.class);
            public final PBStringField string_guest_id = PBField.initString("");
            public final PBUInt64Field uint64_user_id = PBField.initUInt64(0);
            public final PBStringField string_session_key = PBField.initString("");
        }
    }
}
