/*
 * Protobuf messages for a hand-up service, built on the pb micro MessageMicro runtime. The
 * user-side messages UserHandUpOpt* and UserQueryHandupConf* pair a pbmsghead head with an opaque
 * bytes body. The matching *Body classes carry a ReqHead auth or result head plus typed data from
 * HandUpDef and HandUpStreamDef. The admin messages put their AuthHeadInfo or ResHeadInfo head
 * directly at field 1, with no bytes layer. Each class keeps a static __fieldMap__ whose tag, name
 * and default arrays are index-aligned and must agree with the public fields below it.
 */
package com.tencent.edu.pbeduhandupsrv;

import com.tencent.edu.pbhandupdef.HandUpDef;
import com.tencent.edu.pbhandupstreamdef.HandUpStreamDef;
import com.tencent.edu.pbreqhead.ReqHead;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class HandUpSrv {
    private HandUpSrv() {
    }

    public static final class UserHandUpOptReq extends MessageMicro<UserHandUpOptReq> {
        /**
         * Tag 10 is field 1 and tag 18 is field 2, both wire type 2 (number*8+2). The head is a
         * message with a null default and is allocated eagerly, while req_body defaults to
         * ByteStringMicro.EMPTY. Because req_body is raw bytes, this class does not fix the
         * message type inside it, so both sides must agree on it.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "req_body"}, new Object[]{null, ByteStringMicro.EMPTY}, UserHandUpOptReq.class);
        /**
         * Message-typed fields are non-final and can be reassigned, unlike the final scalar and
         * bytes fields.
         */
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);

        public UserHandUpOptReq() {
        }
    }

    public static final class UserHandUpOptRes extends MessageMicro<UserHandUpOptRes> {
        /**
         * Same two-field layout as the request, with a response head and rsp_body bytes.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "rsp_body"}, new Object[]{null, ByteStringMicro.EMPTY}, UserHandUpOptRes.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);

        public UserHandUpOptRes() {
        }
    }

    public static final class UserHandUpOptReqBody extends MessageMicro<UserHandUpOptReqBody> {
        /**
         * Both fields are nested messages at tags 10 and 18, so every default is null.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"req_head", "handup_opt"}, new Object[]{null, null}, UserHandUpOptReqBody.class);
        public ReqHead.AuthHeadInfo req_head = new ReqHead.AuthHeadInfo();
        public HandUpDef.UserHandupOpt handup_opt = new HandUpDef.UserHandupOpt();

        public UserHandUpOptReqBody() {
        }
    }

    public static final class UserHandUpOptResBody extends MessageMicro<UserHandUpOptResBody> {
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"res_head", "user_ctlinfo"}, new Object[]{null, null}, UserHandUpOptResBody.class);
        public ReqHead.ResHeadInfo res_head = new ReqHead.ResHeadInfo();
        public HandUpDef.UserCtlInfo user_ctlinfo = new HandUpDef.UserCtlInfo();

        public UserHandUpOptResBody() {
        }
    }

    public static final class UserQueryHandupConfReq extends MessageMicro<UserQueryHandupConfReq> {
        /**
         * The wire layout is identical to UserHandUpOptReq (head at field 1, bytes at field 2), so
         * the two are told apart only by context, not by their encoding.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "req_body"}, new Object[]{null, ByteStringMicro.EMPTY}, UserQueryHandupConfReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);

        public UserQueryHandupConfReq() {
        }
    }

    public static final class UserQueryHandupConfRes extends MessageMicro<UserQueryHandupConfRes> {
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "rsp_body"}, new Object[]{null, ByteStringMicro.EMPTY}, UserQueryHandupConfRes.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);

        public UserQueryHandupConfRes() {
        }
    }

    public static final class UserQueryHandupConfReqBody extends MessageMicro<UserQueryHandupConfReqBody> {
        /**
         * cksum is a string at field 2 (18 = 2*8+2) and defaults to empty.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"req_head", "cksum"}, new Object[]{null, ""}, UserQueryHandupConfReqBody.class);
        public ReqHead.AuthHeadInfo req_head = new ReqHead.AuthHeadInfo();
        public final PBStringField cksum = PBField.initString("");

        public UserQueryHandupConfReqBody() {
        }
    }

    public static final class UserQueryHandupConfResBody extends MessageMicro<UserQueryHandupConfResBody> {
        /**
         * Nine fields numbered 1 to 9. Messages and the repeated handup_list use wire type 2 with
         * null defaults. roomid (16), refresh_second (24) and heartbeat_duration (56) are varints.
         * qry_time is a string at 66 = 8*8+2, not a number.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 34, 42, 50, 56, 66, 74}, new String[]{"res_head", "roomid", "refresh_second", "room_cfg", "user_ctlinfo", "handup_list", "heartbeat_duration", "qry_time", "room_streams"}, new Object[]{null, 0L, 0, null, null, null, 0, "", null}, UserQueryHandupConfResBody.class);
        public ReqHead.ResHeadInfo res_head = new ReqHead.ResHeadInfo();
        public final PBUInt64Field roomid = PBField.initUInt64(0L);
        public final PBInt32Field refresh_second = PBField.initInt32(0);
        public HandUpDef.RoomCfg room_cfg = new HandUpDef.RoomCfg();
        public HandUpDef.UserCtlInfo user_ctlinfo = new HandUpDef.UserCtlInfo();
        /**
         * A repeated field that holds any number of HandUpDef.UserHandupInfo entries.
         */
        public final PBRepeatMessageField<HandUpDef.UserHandupInfo> handup_list = PBField.initRepeatMessage(HandUpDef.UserHandupInfo.class);
        public final PBInt32Field heartbeat_duration = PBField.initInt32(0);
        public final PBStringField qry_time = PBField.initString("");
        public HandUpStreamDef.RoomStreams room_streams = new HandUpStreamDef.RoomStreams();

        public UserQueryHandupConfResBody() {
        }
    }

    public static final class AdminQueryUserHandupListReq extends MessageMicro<AdminQueryUserHandupListReq> {
        /**
         * The auth head sits directly at field 1. page_no (16) and page_row (24) are int32
         * varints, and sort_key (34) and filter_key (42) are strings, all zero or empty unless
         * set.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 34, 42}, new String[]{"req_head", "page_no", "page_row", "sort_key", "filter_key"}, new Object[]{null, 0, 0, "", ""}, AdminQueryUserHandupListReq.class);
        public ReqHead.AuthHeadInfo req_head = new ReqHead.AuthHeadInfo();
        public final PBInt32Field page_no = PBField.initInt32(0);
        public final PBInt32Field page_row = PBField.initInt32(0);
        public final PBStringField sort_key = PBField.initString("");
        public final PBStringField filter_key = PBField.initString("");

        public AdminQueryUserHandupListReq() {
        }
    }

    public static final class AdminQueryUserHandupListRes extends MessageMicro<AdminQueryUserHandupListRes> {
        /**
         * Field numbers are 1 to 3 and 5 to 9; for example, user_num is 40 = 5*8+0 and handup_list
         * is 58 = 7*8+2. Fields shared with UserQueryHandupConfResBody use other numbers here
         * (room_cfg is 3, not 4; handup_list is 7, not 6), so bytes of one would not decode into
         * matching fields of the other.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26, 40, 48, 58, 66, 74}, new String[]{"res_head", "refresh_second", "room_cfg", "user_num", "have_next_page", "handup_list", "qry_time", "room_streams"}, new Object[]{null, 0, null, 0, Boolean.FALSE, null, "", null}, AdminQueryUserHandupListRes.class);
        public ReqHead.ResHeadInfo res_head = new ReqHead.ResHeadInfo();
        public final PBInt32Field refresh_second = PBField.initInt32(0);
        public HandUpDef.RoomCfg room_cfg = new HandUpDef.RoomCfg();
        public final PBInt32Field user_num = PBField.initInt32(0);
        public final PBBoolField have_next_page = PBField.initBool(false);
        public final PBRepeatMessageField<HandUpDef.UserHandupInfo> handup_list = PBField.initRepeatMessage(HandUpDef.UserHandupInfo.class);
        public final PBStringField qry_time = PBField.initString("");
        public HandUpStreamDef.RoomStreams room_streams = new HandUpStreamDef.RoomStreams();

        public AdminQueryUserHandupListRes() {
        }
    }

    public static final class AdminUpdateRoomHandUpStateReq extends MessageMicro<AdminUpdateRoomHandUpStateReq> {
        /**
         * SubCmd is a plain int32 at field 2. Both sub-command messages (fields 3 and 4) are
         * allocated at construction, so neither is null, and nothing here ties the SubCmd value to
         * either of them.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26, 34}, new String[]{"req_head", "SubCmd", "msg_subcmd0x1_handup_opt_info", "msg_subcmd0x2_stream_info"}, new Object[]{null, 0, null, null}, AdminUpdateRoomHandUpStateReq.class);
        public ReqHead.AuthHeadInfo req_head = new ReqHead.AuthHeadInfo();
        public final PBInt32Field SubCmd = PBField.initInt32(0);
        public SubCmd0x1HandUpOptInfo msg_subcmd0x1_handup_opt_info = new SubCmd0x1HandUpOptInfo();
        public SubCmd0x2StreamCfg msg_subcmd0x2_stream_info = new SubCmd0x2StreamCfg();

        public AdminUpdateRoomHandUpStateReq() {
        }
    }

    public static final class AdminUpdateRoomHandUpStateRes extends MessageMicro<AdminUpdateRoomHandUpStateRes> {
        /**
         * Carries only the ResHeadInfo result head, at field 1.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"res_head"}, new Object[]{null}, AdminUpdateRoomHandUpStateRes.class);
        public ReqHead.ResHeadInfo res_head = new ReqHead.ResHeadInfo();

        public AdminUpdateRoomHandUpStateRes() {
        }
    }

    public static final class SubCmd0x1HandUpOptInfo extends MessageMicro<SubCmd0x1HandUpOptInfo> {
        /**
         * handup_opt is an enum sent as a varint at tag 8 with default 0. uid_info (18) is a
         * repeated HandUpDef.UidInfo, all_stu and all_tea (24, 32) are booleans, top_index (40) is
         * an int64, and handupext_opt (50) is a nested message.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 32, 40, 50}, new String[]{"handup_opt", "uid_info", "all_stu", "all_tea", "top_index", "handupext_opt"}, new Object[]{0, null, Boolean.FALSE, Boolean.FALSE, 0L, null}, SubCmd0x1HandUpOptInfo.class);
        public final PBEnumField handup_opt = PBField.initEnum(0);
        public final PBRepeatMessageField<HandUpDef.UidInfo> uid_info = PBField.initRepeatMessage(HandUpDef.UidInfo.class);
        public final PBBoolField all_stu = PBField.initBool(false);
        public final PBBoolField all_tea = PBField.initBool(false);
        public final PBInt64Field top_index = PBField.initInt64(0L);
        public HandUpDef.HandupExt_Opt handupext_opt = new HandUpDef.HandupExt_Opt();

        public SubCmd0x1HandUpOptInfo() {
        }
    }

    public static final class SubCmd0x2StreamCfg extends MessageMicro<SubCmd0x2StreamCfg> {
        /**
         * Wraps a single HandUpDef.RoomStreamCfg at field 1 (tag 10).
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"roomstream_cfg"}, new Object[]{null}, SubCmd0x2StreamCfg.class);
        public HandUpDef.RoomStreamCfg roomstream_cfg = new HandUpDef.RoomStreamCfg();

        public SubCmd0x2StreamCfg() {
        }
    }

    public static final class UpStreamCfg extends MessageMicro<UpStreamCfg> {
        /**
         * Three int32 varint fields numbered 1 to 3 (tags 8, 16, 24), each defaulting to 0.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"video_bitrate", "video_width", "video_height"}, new Object[]{0, 0, 0}, UpStreamCfg.class);
        public final PBInt32Field video_bitrate = PBField.initInt32(0);
        public final PBInt32Field video_width = PBField.initInt32(0);
        public final PBInt32Field video_height = PBField.initInt32(0);

        public UpStreamCfg() {
        }
    }
}
