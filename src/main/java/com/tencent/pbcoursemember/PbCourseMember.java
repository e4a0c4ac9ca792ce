/*
 * Declares the course member-list messages, in three layers. An outer request/response pair
 * carries a common head plus a raw byte body. A command body uses sub-command 0x1 request and
 * response types to ask for and return a page of members, and RoleInfo is the per-member record.
 * Each class registers wire tags, field names and defaults in a static field map whose names
 * correspond to its public fields. Because the outer bodies are plain bytes, the command bodies
 * are serialized and parsed separately from the envelope.
 */
package com.tencent.pbcoursemember;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbCourseMember {

    public static final class ClassUserReq extends MessageMicro<ClassUserReq> {
        /**
         * Field 1 (tag 10) is the nested head message; its default is null in the map, while the
         * Java field is allocated up front. Field 2 (tag 18) is raw bytes and defaults to empty.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "req_body"}, new Object[]{null, ByteStringMicro.EMPTY}, ClassUserReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class ClassUserRsp extends MessageMicro<ClassUserRsp> {
        /**
         * Adds a third length-delimited field, tag 26 for field 3, holding a string notice that
         * defaults to empty.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"head", "rsp_body", "notice"}, new Object[]{null, ByteStringMicro.EMPTY, ""}, ClassUserRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBStringField notice = PBField.initString("");
    }

    public static final class ReqBody extends MessageMicro<ReqBody> {
        /**
         * Tag 8 is field 1 as a varint and tag 18 is field 2, length-delimited; the page request
         * object is allocated up front rather than left null.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"uint32_sub_cmd", "msg_subcmd0x1_req_memberpage"}, new Object[]{0, null}, ReqBody.class);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        public SubCmd0x1ReqMemberPage msg_subcmd0x1_req_memberpage = new SubCmd0x1ReqMemberPage();
    }

    public final static class RoleInfo extends MessageMicro<RoleInfo> {
        /**
         * Eighteen fields numbered 1 to 18 in declaration order. The three strings use wire type
         * 2, at tags 26, 50 and 146, and every other field is a varint. From field 16 (tag 128)
         * onward, the tag no longer fits in one varint byte and takes two on the wire.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 32, 40, 50, 56, 64, 72, 80, 88, 96, 104, 112, 120, 128, 136, 146}, new String[]{"uint64_uin", "uint32_role", "str_nick_name", "uint32_sex", "uint32_label", "str_remark", "uint32_login_type", "uint32_uid_type", "uint32_uid_status", "uint32_from_pin_tuan", "study_time", "uint32_study_time", "onclass_cnt", "is_chat_msg", "is_flower_msg", "onclass_ts", "uint64_special_id", "str_img_url"}, new Object[]{0L, 0, "", 0, 0, "", 0, 0, 0, 0, 0L, 0, 0, 0, 0, 0, 0L, ""}, RoleInfo.class);
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
        public final PBUInt32Field uint32_role = PBField.initUInt32(0);
        public final PBStringField str_nick_name = PBField.initString("");
        public final PBUInt32Field uint32_sex = PBField.initUInt32(0);
        public final PBUInt32Field uint32_label = PBField.initUInt32(0);
        public final PBStringField str_remark = PBField.initString("");
        public final PBUInt32Field uint32_login_type = PBField.initUInt32(0);
        public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);
        public final PBUInt32Field uint32_uid_status = PBField.initUInt32(0);
        public final PBUInt32Field uint32_from_pin_tuan = PBField.initUInt32(0);
        /**
         * study_time is 64-bit field 11 and uint32_study_time is a separate 32-bit field 12; they
         * are distinct fields, not aliases.
         */
        public final PBUInt64Field study_time = PBField.initUInt64(0);
        public final PBUInt32Field uint32_study_time = PBField.initUInt32(0);
        public final PBUInt32Field onclass_cnt = PBField.initUInt32(0);
        public final PBUInt32Field is_chat_msg = PBField.initUInt32(0);
        public final PBUInt32Field is_flower_msg = PBField.initUInt32(0);
        public final PBUInt32Field onclass_ts = PBField.initUInt32(0);
        public final PBUInt64Field uint64_special_id = PBField.initUInt64(0);
        public final PBStringField str_img_url = PBField.initString("");
    }

    public final static class RspBody extends MessageMicro<RspBody> {
        /**
         * The sub-command (field 1) and result (field 2) are varints. Result is a signed int32, so
         * a negative value takes a full ten-byte varint. Field 3 (tag 26) carries the page
         * response.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26}, new String[]{"uint32_sub_cmd", "int32_result", "msg_subcmd0x1_rsp_memberpage"}, new Object[]{0, 0, null}, RspBody.class);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        public final PBInt32Field int32_result = PBField.initInt32(0);
        public SubCmd0x1RspMemberPage msg_subcmd0x1_rsp_memberpage = new SubCmd0x1RspMemberPage();
    }

    public final static class SubCmd0x1ReqMemberPage extends MessageMicro<SubCmd0x1ReqMemberPage> {
        /**
         * Fields 1 to 4 are the course id string (tag 10), the page operation varint (16),
         * bytes_param (26) and the need-special-user varint (32).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26, 32}, new String[]{"str_course_abs_id", "uint32_page_operation", "bytes_param", "uint32_need_special_user"}, new Object[]{"", 0, ByteStringMicro.EMPTY, 0}, SubCmd0x1ReqMemberPage.class);
        public final PBStringField str_course_abs_id = PBField.initString("");
        public final PBUInt32Field uint32_page_operation = PBField.initUInt32(0);
        public final PBBytesField bytes_param = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field uint32_need_special_user = PBField.initUInt32(0);
    }

    public final static class SubCmd0x1RspMemberPage extends MessageMicro<SubCmd0x1RspMemberPage> {
        /**
         * Thirteen fields numbered 1 to 13. Only tags 18, 34 and 42 are length-delimited: the two
         * repeated RoleInfo lists (fields 2 and 5) and bytes_param (field 4). Repeated message
         * fields take null in the defaults array and start empty.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 34, 42, 48, 56, 64, 72, 80, 88, 96, 104}, new String[]{"uint32_totalcount", "rpt_msg_role_info", "uint32_is_first_page", "bytes_param", "rpt_msg_special_role_info", "uint32_count_per_page", "uint32_refresh_page_interval", "uint32_special_role_total", "uint32_applied_total", "uint32_online_total", "uint32_ext_code", "uint32_refresh_page_interval_for_teacher", "uint32_accumulate_user"}, new Object[]{0, null, 0, ByteStringMicro.EMPTY, null, 0, 0, 0, 0, 0, 0, 0, 0}, SubCmd0x1RspMemberPage.class);
        public final PBUInt32Field uint32_totalcount = PBField.initUInt32(0);
        public final PBRepeatMessageField<RoleInfo> rpt_msg_role_info = PBField.initRepeatMessage(RoleInfo.class);
        public final PBUInt32Field uint32_is_first_page = PBField.initUInt32(0);
        /**
         * Has the same name and bytes type as the request's bytes_param, but that one is field 3
         * and this is field 4, so the two are not interchangeable by tag.
         */
        public final PBBytesField bytes_param = PBField.initBytes(ByteStringMicro.EMPTY);
        /**
         * Each element of this list, and of rpt_msg_role_info, is written as its own tag 42 or tag
         * 18 record, one per RoleInfo.
         */
        public final PBRepeatMessageField<RoleInfo> rpt_msg_special_role_info = PBField.initRepeatMessage(RoleInfo.class);
        public final PBUInt32Field uint32_count_per_page = PBField.initUInt32(0);
        public final PBUInt32Field uint32_refresh_page_interval = PBField.initUInt32(0);
        public final PBUInt32Field uint32_special_role_total = PBField.initUInt32(0);
        public final PBUInt32Field uint32_applied_total = PBField.initUInt32(0);
        public final PBUInt32Field uint32_online_total = PBField.initUInt32(0);
        public final PBUInt32Field uint32_ext_code = PBField.initUInt32(0);
        public final PBUInt32Field uint32_refresh_page_interval_for_teacher = PBField.initUInt32(0);
        public final PBUInt32Field uint32_accumulate_user = PBField.initUInt32(0);
    }

    /**
     * The private constructor keeps the outer class a pure namespace for the message types.
     */
    private PbCourseMember() {
    }
}
