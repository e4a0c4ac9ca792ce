/*
 * Declares the message layouts of a hand-up push whose body carries a sub-command number, five
 * sub-messages and a push_time string. Each sub-message carries one of the following: a room
 * config, a list of per-user hand-up entries, one user control record, or a room stream snapshot.
 * All but the last also carry a room id. The inner types come from HandUpDef and HandUpStreamDef,
 * so this file only places them at tagged fields. SubCmd0x4UserInfoChang combines the user list
 * and the stream snapshot in one message.
 */
package com.tencent.edu.pbhanduppushnew;

import com.tencent.edu.pbhandupdef.HandUpDef;
import com.tencent.edu.pbhandupstreamdef.HandUpStreamDef;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class HandUpPush {

    private HandUpPush() {
    }

    public static final class EduRoomHandupPushMsgBody extends MessageMicro<EduRoomHandupPushMsgBody> {
        /**
         * Tags step by 8, one field number each: 8 is field 1 as a varint, and 18 through 58 are
         * fields 2 to 7, length-delimited. So push_time (tag 58, field 7) is text on the wire, not
         * a number.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34, 42, 50, 58}, new java.lang.String[]{"uint32_sub_cmd", "subcmd0x1_room_state", "subcmd0x2_user_handupinfo", "subcmd0x3_user_ctlinfo", "subcmd0x4_user_info_change", "subcmd0x5_room_streams", "push_time"}, new java.lang.Object[]{0, null, null, null, null, null, ""}, EduRoomHandupPushMsgBody.class);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        public SubCmd0x1RoomState subcmd0x1_room_state = new SubCmd0x1RoomState();
        public SubCmd0x2UserHadnupInfo subcmd0x2_user_handupinfo = new SubCmd0x2UserHadnupInfo();
        public SubCmd0x3UserCtlinfo subcmd0x3_user_ctlinfo = new SubCmd0x3UserCtlinfo();
        public SubCmd0x4UserInfoChang subcmd0x4_user_info_change = new SubCmd0x4UserInfoChang();
        public SubCmd0x5RoomStreams subcmd0x5_room_streams = new SubCmd0x5RoomStreams();
        public final PBStringField push_time = PBField.initString("");
    }

    public static final class SubCmd0x1RoomState extends MessageMicro<SubCmd0x1RoomState> {
        /**
         * roomid is field 1, a varint with Long default 0L. room_cfg is field 2 (tag 18),
         * length-delimited, with a null default, as for every sub-message field in this file.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new java.lang.String[]{"roomid", "room_cfg"}, new java.lang.Object[]{0L, null}, SubCmd0x1RoomState.class);
        public final PBUInt64Field roomid = PBField.initUInt64(0);
        public HandUpDef.RoomCfg room_cfg = new HandUpDef.RoomCfg();
    }

    public static final class SubCmd0x2UserHadnupInfo extends MessageMicro<SubCmd0x2UserHadnupInfo> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new java.lang.String[]{"roomid", "uinfo"}, new java.lang.Object[]{0L, null}, SubCmd0x2UserHadnupInfo.class);
        public final PBUInt64Field roomid = PBField.initUInt64(0);
        /**
         * Repeated field: each HandUpDef.UserHandupInfo entry arrives as its own tag-18 record and
         * is collected as one list element.
         */
        public final PBRepeatMessageField<HandUpDef.UserHandupInfo> uinfo = PBField.initRepeatMessage(HandUpDef.UserHandupInfo.class);
    }

    public static final class SubCmd0x3UserCtlinfo extends MessageMicro<SubCmd0x3UserCtlinfo> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new java.lang.String[]{"roomid", "user_ctlinfo"}, new java.lang.Object[]{0L, null}, SubCmd0x3UserCtlinfo.class);
        public final PBUInt64Field roomid = PBField.initUInt64(0);
        public HandUpDef.UserCtlInfo user_ctlinfo = new HandUpDef.UserCtlInfo();
    }

    public static final class SubCmd0x4UserInfoChang extends MessageMicro<SubCmd0x4UserInfoChang> {
        /**
         * Uses the same tags 8 and 18 as SubCmd0x2UserHadnupInfo for roomid and uinfo, so the
         * first two fields decode the same way. It adds room_streams as field 3 (tag 26).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new java.lang.String[]{"roomid", "uinfo", "room_streams"}, new java.lang.Object[]{0L, null, null}, SubCmd0x4UserInfoChang.class);
        public final PBUInt64Field roomid = PBField.initUInt64(0);
        public final PBRepeatMessageField<HandUpDef.UserHandupInfo> uinfo = PBField.initRepeatMessage(HandUpDef.UserHandupInfo.class);
        public HandUpStreamDef.RoomStreams room_streams = new HandUpStreamDef.RoomStreams();
    }

    public static final class SubCmd0x5RoomStreams extends MessageMicro<SubCmd0x5RoomStreams> {
        /**
         * Tag 10 is field 1, length-delimited; unlike the other sub-commands, this message has no
         * roomid.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new java.lang.String[]{"room_streams"}, new java.lang.Object[]{null}, SubCmd0x5RoomStreams.class);
        public HandUpStreamDef.RoomStreams room_streams = new HandUpStreamDef.RoomStreams();
    }
}
