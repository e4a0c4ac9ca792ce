/*
 * Declares the protobuf messages for a kick-user push. An outer MsgBody holds a numeric
 * uint32_sub_cmd and four nested sub-messages. Each sub-message carries the same three fields:
 * str_course_abs_id, uint64_groupuin and str_wording. Each class exposes its field numbers as
 * public constants and repeats them, encoded as wire tags, in its static field map. No code here
 * reads uint32_sub_cmd or picks a sub-message; all four are allocated whenever a MsgBody is built.
 */
package com.tencent.pbkickuserpush;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbKickUserPush {
    /**
     * Private so the outer class, which only groups the nested message types, is never
     * instantiated.
     */
    private PbKickUserPush() {
    }
    
    public static final class MsgBody extends MessageMicro<MsgBody> {
        /**
         * Each *_FIELD_NUMBER constant is a field number, not a wire tag. The tag in the map below
         * is number<<3|wire type, so sub-message field 2 becomes 18 and
         * UINT32_SUB_CMD_FIELD_NUMBER 1 becomes 8.
         */
        public static final int MSG_SUBCMD0X1_KICK_USER_FIELD_NUMBER = 2;
        public static final int MSG_SUBCMD0X2_KICK_ALL_FIELD_NUMBER = 3;
        public static final int MSG_SUBCMD0X3_KICK_TIMEOUT_FIELD_NUMBER = 4;
        public static final int MSG_SUBCMD0X4_ROLE_CHG_FIELD_NUMBER = 5;
        public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
        /**
         * The indexes line up: uint32_sub_cmd is the varint at tag 8. The four sub-messages follow
         * at 18, 26, 34 and 42 (fields 2 to 5, length-delimited), each with a null map default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18, 26, 34, 42}, new String[] {"uint32_sub_cmd", "msg_subcmd0x1_kick_user", "msg_subcmd0x2_kick_all", "msg_subcmd0x3_kick_timeout", "msg_subcmd0x4_role_chg"}, new Object[] {Integer.valueOf(0), null, null, null, null}, MsgBody.class);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        /**
         * Each sub-message reference is non-final and created up front, so an unset one reads as
         * an empty instance rather than null.
         */
        public PbKickUserPush.SubCmd0x1KickUser msg_subcmd0x1_kick_user = new PbKickUserPush.SubCmd0x1KickUser();
        public PbKickUserPush.SubCmd0x2KickAll msg_subcmd0x2_kick_all = new PbKickUserPush.SubCmd0x2KickAll();
        public PbKickUserPush.SubCmd0x3KickTimeOut msg_subcmd0x3_kick_timeout = new PbKickUserPush.SubCmd0x3KickTimeOut();
        public PbKickUserPush.SubCmd0x4KickRoleChg msg_subcmd0x4_role_chg = new PbKickUserPush.SubCmd0x4KickRoleChg();
    }
    
    public static final class SubCmd0x1KickUser extends MessageMicro<SubCmd0x1KickUser> {
        /**
         * The constants are listed alphabetically, not by number. Field 1 is str_course_abs_id
         * (tag 10 = 1<<3|2), field 2 is uint64_groupuin (tag 16 = 2<<3|0) and field 3 is
         * str_wording (tag 26 = 3<<3|2).
         */
        public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 1;
        public static final int STR_WORDING_FIELD_NUMBER = 3;
        public static final int UINT64_GROUPUIN_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 16, 26}, new String[] {"str_course_abs_id", "uint64_groupuin", "str_wording"}, new Object[] {"", Long.valueOf(0L), ""}, SubCmd0x1KickUser.class);
        public final PBStringField str_course_abs_id = PBField.initString("");
        public final PBUInt64Field uint64_groupuin = PBField.initUInt64(0L);
        public final PBStringField str_wording = PBField.initString("");
    }
    
    public static final class SubCmd0x2KickAll extends MessageMicro<SubCmd0x2KickAll> {
        /**
         * The layout is identical to SubCmd0x1KickUser in field numbers, tags, names and defaults;
         * only the class and its MsgBody slot (field 3) differ.
         */
        public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 1;
        public static final int STR_WORDING_FIELD_NUMBER = 3;
        public static final int UINT64_GROUPUIN_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 16, 26}, new String[] {"str_course_abs_id", "uint64_groupuin", "str_wording"}, new Object[] {"", Long.valueOf(0L), ""}, SubCmd0x2KickAll.class);
        public final PBStringField str_course_abs_id = PBField.initString("");
        public final PBUInt64Field uint64_groupuin = PBField.initUInt64(0L);
        public final PBStringField str_wording = PBField.initString("");
    }
    
    public static final class SubCmd0x3KickTimeOut extends MessageMicro<SubCmd0x3KickTimeOut> {
        /**
         * The layout is again identical to SubCmd0x1KickUser; this class fills MsgBody field 4,
         * tag 34.
         */
        public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 1;
        public static final int STR_WORDING_FIELD_NUMBER = 3;
        public static final int UINT64_GROUPUIN_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 16, 26}, new String[] {"str_course_abs_id", "uint64_groupuin", "str_wording"}, new Object[] {"", Long.valueOf(0L), ""}, SubCmd0x3KickTimeOut.class);
        public final PBStringField str_course_abs_id = PBField.initString("");
        public final PBUInt64Field uint64_groupuin = PBField.initUInt64(0L);
        public final PBStringField str_wording = PBField.initString("");
    }
    
    public static final class SubCmd0x4KickRoleChg extends MessageMicro<SubCmd0x4KickRoleChg> {
        /**
         * The layout is again identical to SubCmd0x1KickUser; this class fills MsgBody field 5,
         * tag 42.
         */
        public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 1;
        public static final int STR_WORDING_FIELD_NUMBER = 3;
        public static final int UINT64_GROUPUIN_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 16, 26}, new String[] {"str_course_abs_id", "uint64_groupuin", "str_wording"}, new Object[] {"", Long.valueOf(0L), ""}, SubCmd0x4KickRoleChg.class);
        public final PBStringField str_course_abs_id = PBField.initString("");
        public final PBUInt64Field uint64_groupuin = PBField.initUInt64(0L);
        public final PBStringField str_wording = PBField.initString("");
    }
}
