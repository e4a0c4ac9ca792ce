/*
 * Declares the protobuf message layouts for a push whose MsgBody carries a sub-command number and
 * three sub-messages. One of those sub-messages holds a repeated list of RoleInfoChanged entries.
 * Each class pairs a static MessageMicro field map, which ties wire tags to field names and
 * default values, with public field objects that hold decoded values. Sub-message fields are
 * created as empty instances when their owner is built, so they start non-null even when absent
 * from the wire.
 */
package com.tencent.edu.pbenterroomtips;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Only holds the nested message classes; the private constructor keeps the outer class from being
 * instantiated.
 */
public final class EnterRoomPushMsg {

    private EnterRoomPushMsg() {
    }

    /**
     * The field number of each sub-message is one more than the hex suffix in its name:
     * msg_subcmd0x1_role_info_changed is field 2 (tag 18), not field 1.
     */
    public static final class MsgBody extends MessageMicro<MsgBody> {
        /**
         * Tags follow protobuf's (field number << 3) | wire type: 8 is field 1 as a varint, and
         * 18, 26 and 34 are fields 2 to 4 as length-delimited messages. Each index across the
         * three arrays pairs a tag, a name and a default, and the sub-message positions default to
         * null.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34}, new java.lang.String[]{"uint32_sub_cmd", "msg_subcmd0x1_role_info_changed", "msg_subcmd0x2_member_update_list", "msg_subcmd0x3_tab_info_changed"}, new java.lang.Object[]{java.lang.Integer.valueOf(0), null, null, null}, MsgBody.class);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        public SubCmd0x1RoleInfoChanged msg_subcmd0x1_role_info_changed = new SubCmd0x1RoleInfoChanged();
        public SubCmd0x2MemberUpdateList msg_subcmd0x2_member_update_list = new SubCmd0x2MemberUpdateList();
        public SubCmd0x3TabInfoChanged msg_subcmd0x3_tab_info_changed = new SubCmd0x3TabInfoChanged();
    }

    public static final class SubCmd0x1RoleInfoChanged extends MessageMicro<SubCmd0x1RoleInfoChanged> {
        /**
         * Tag 18 makes str_course_abs_id length-delimited field 2; tags 8, 24, 32 and 40 are
         * varints for fields 1, 3, 4 and 5. Long defaults (0L) sit at the uint64 positions and
         * Integer defaults at the uint32 ones, matching each field's type.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 32, 40}, new java.lang.String[]{"uint64_uin", "str_course_abs_id", "uint32_role", "uint64_groupuin", "uint32_uid_type"}, new java.lang.Object[]{0L, "", 0, 0L, 0}, SubCmd0x1RoleInfoChanged.class);
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
        public final PBStringField str_course_abs_id = PBField.initString("");
        public final PBUInt32Field uint32_role = PBField.initUInt32(0);
        public final PBUInt64Field uint64_groupuin = PBField.initUInt64(0);
        public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);
    }

    public static final class SubCmd0x2MemberUpdateList extends MessageMicro<SubCmd0x2MemberUpdateList> {
        /**
         * Tag 10 is field 1 length-delimited, 16 is field 2 varint, and 26 is field 3
         * length-delimited; being repeated, each RoleInfoChanged entry appears as its own tag-26
         * record on the wire.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26}, new java.lang.String[]{"str_course_abs_id", "uint32_totalcount", "rpt_msg_member_update_list"}, new java.lang.Object[]{"", 0, null}, SubCmd0x2MemberUpdateList.class);
        public final PBStringField str_course_abs_id = PBField.initString("");
        public final PBUInt32Field uint32_totalcount = PBField.initUInt32(0);
        /**
         * RoleInfoChanged is declared below and is used in this file only by this list.
         */
        public final PBRepeatMessageField<RoleInfoChanged> rpt_msg_member_update_list = PBField.initRepeatMessage(RoleInfoChanged.class);
    }

    public static final class SubCmd0x3TabInfoChanged extends MessageMicro<SubCmd0x3TabInfoChanged> {
        /**
         * All five tags are varints (wire type 0) for fields 1 to 5, from 8 >> 3 = 1 up to 40 >> 3
         * = 5.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40}, new java.lang.String[]{"uint64_uin", "uint32_tab", "uint64_uin_oper", "uint32_uid_type", "uint32_oper_uid_type"}, new java.lang.Object[]{0L, 0, 0L, 0, 0}, SubCmd0x3TabInfoChanged.class);
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
        public final PBUInt32Field uint32_tab = PBField.initUInt32(0);
        public final PBUInt64Field uint64_uin_oper = PBField.initUInt64(0);
        public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);
        public final PBUInt32Field uint32_oper_uid_type = PBField.initUInt32(0);
    }

    public static final class RoleInfoChanged extends MessageMicro<RoleInfoChanged> {
        /**
         * Ten fields numbered 1 to 10; the two strings at tags 34 and 66 (fields 4 and 8, wire
         * type 2) are the only length-delimited ones, and the rest are varints.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 34, 40, 48, 56, 66, 72, 80}, new java.lang.String[]{"uint32_changetype", "uint64_uin", "uint32_role", "str_nick_name", "uint32_sex", "uint32_time", "uint32_label", "str_remark", "uint32_login_type", "uint32_uid_type"}, new java.lang.Object[]{0, 0L, 0, "", 0, 0, 0, "", 0, 0}, RoleInfoChanged.class);
        public final PBUInt32Field uint32_changetype = PBField.initUInt32(0);
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
        public final PBUInt32Field uint32_role = PBField.initUInt32(0);
        public final PBStringField str_nick_name = PBField.initString("");
        public final PBUInt32Field uint32_sex = PBField.initUInt32(0);
        public final PBUInt32Field uint32_time = PBField.initUInt32(0);
        public final PBUInt32Field uint32_label = PBField.initUInt32(0);
        public final PBStringField str_remark = PBField.initString("");
        public final PBUInt32Field uint32_login_type = PBField.initUInt32(0);
        public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);
    }
}
