package com.tencent.pbchat;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbcoursemsg.PbCourseMsg;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Holder for the private chat room messages.
 */
public final class PbChat {
  private PbChat() {
  }

  public static final class Member extends MessageMicro<Member> {
    public static final int UID_FIELD_NUMBER = 1;
    public static final int UID_TYPE_FIELD_NUMBER = 2;
    public static final int NICK_FIELD_NUMBER = 3;
    public static final int PIC_URL_FIELD_NUMBER = 4;
    public static final int ROLE_TYPE_FIELD_NUMBER = 5;
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt32Field uid_type = PBField.initUInt32(0);
    public final PBStringField nick = PBField.initString("");
    public final PBStringField pic_url = PBField.initString("");
    public final PBUInt32Field role_type = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 40 }, new String[] { "uid", "uid_type", "nick", "pic_url", "role_type" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), "", "", Integer.valueOf(0) }, Member.class);
  }

  /**
   * msg holds a serialized PbCourseMsg.ReqBody.
   */
  public static final class Msg extends MessageMicro<Msg> {
    public static final int MESSAGE_ID_FIELD_NUMBER = 1;
    public static final int ROOM_ID_FIELD_NUMBER = 2;
    public static final int UID_FIELD_NUMBER = 3;
    public static final int TS_FIELD_NUMBER = 4;
    public static final int MSG_FIELD_NUMBER = 5;
    public final PBUInt64Field message_id = PBField.initUInt64(0L);
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt64Field ts = PBField.initUInt64(0L);
    public final PBBytesField msg = PBField.initBytes(ByteStringMicro.EMPTY);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 42 }, new String[] { "message_id", "room_id", "uid", "ts", "msg" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), ByteStringMicro.EMPTY }, Msg.class);
  }

  public static final class Room extends MessageMicro<Room> {
    public static final int ROOM_ID_FIELD_NUMBER = 1;
    public static final int ROOM_NAME_FIELD_NUMBER = 2;
    public static final int ROOM_LOGO_FIELD_NUMBER = 3;
    public static final int ROOM_STATE_FIELD_NUMBER = 4;
    public static final int UNREAD_NUM_FIELD_NUMBER = 5;
    public static final int MEMBERS_FIELD_NUMBER = 6;
    public static final int MSGS_FIELD_NUMBER = 7;
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
    public final PBBytesField room_name = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBStringField room_logo = PBField.initString("");
    public final PBUInt32Field room_state = PBField.initUInt32(0);
    public final PBUInt32Field unread_num = PBField.initUInt32(0);
    public final PBRepeatMessageField<Member> members = PBField.initRepeatMessage(Member.class);
    public final PBRepeatMessageField<Msg> msgs = PBField.initRepeatMessage(Msg.class);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 40, 50, 58 }, new String[] { "room_id", "room_name", "room_logo", "room_state", "unread_num", "members", "msgs" }, new Object[] { Long.valueOf(0L), ByteStringMicro.EMPTY, "", Integer.valueOf(0), Integer.valueOf(0), null, null }, Room.class);
  }

  public static final class WnsClearMsgReq extends MessageMicro<WnsClearMsgReq> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int ROOM_ID_FIELD_NUMBER = 2;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBRepeatField<Long> room_id = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "head", "room_id" }, new Object[] { null, Long.valueOf(0L) }, WnsClearMsgReq.class);
  }

  public static final class WnsClearMsgRsp extends MessageMicro<WnsClearMsgRsp> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, WnsClearMsgRsp.class);
  }

  public static final class WnsGetRoomListReq extends MessageMicro<WnsGetRoomListReq> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int NUM_FIELD_NUMBER = 2;
    public static final int PAGE_FIELD_NUMBER = 3;
    public static final int TIME_SLICE_FIELD_NUMBER = 4;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBUInt32Field num = PBField.initUInt32(0);
    public final PBUInt32Field page = PBField.initUInt32(0);
    public final PBUInt32Field time_slice = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32 }, new String[] { "head", "num", "page", "time_slice" }, new Object[] { null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, WnsGetRoomListReq.class);
  }

  public static final class WnsGetRoomListRsp extends MessageMicro<WnsGetRoomListRsp> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int ROOMS_FIELD_NUMBER = 2;
    public static final int END_FLAG_FIELD_NUMBER = 3;
    public static final int TIME_SLICE_FIELD_NUMBER = 4;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBRepeatMessageField<Room> rooms = PBField.initRepeatMessage(Room.class);
    public final PBUInt32Field end_flag = PBField.initUInt32(0);
    public final PBUInt32Field time_slice = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32 }, new String[] { "head", "rooms", "end_flag", "time_slice" }, new Object[] { null, null, Integer.valueOf(0), Integer.valueOf(0) }, WnsGetRoomListRsp.class);
  }

  public static final class WnsGetRoomMessageListReq extends MessageMicro<WnsGetRoomMessageListReq> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int ROOM_ID_FIELD_NUMBER = 2;
    public static final int NUM_FIELD_NUMBER = 3;
    public static final int PAGE_FIELD_NUMBER = 4;
    public static final int TIME_SLICE_FIELD_NUMBER = 5;
    public static final int CID_FIELD_NUMBER = 6;
    public static final int AGENCY_ID_FIELD_NUMBER = 7;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
    public final PBUInt32Field num = PBField.initUInt32(0);
    public final PBUInt32Field page = PBField.initUInt32(0);
    public final PBUInt32Field time_slice = PBField.initUInt32(0);
    public final PBUInt64Field cid = PBField.initUInt64(0L);
    public final PBUInt64Field agency_id = PBField.initUInt64(0L);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 40, 48, 56 }, new String[] { "head", "room_id", "num", "page", "time_slice", "cid", "agency_id" }, new Object[] { null, Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L) }, WnsGetRoomMessageListReq.class);
  }

  public static final class WnsGetRoomMessageListRsp extends MessageMicro<WnsGetRoomMessageListRsp> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int ROOM_FIELD_NUMBER = 2;
    public static final int END_FLAG_FIELD_NUMBER = 3;
    public static final int TIME_SLICE_FIELD_NUMBER = 4;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public Room room = new Room();
    public final PBUInt32Field end_flag = PBField.initUInt32(0);
    public final PBUInt32Field time_slice = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32 }, new String[] { "head", "room", "end_flag", "time_slice" }, new Object[] { null, null, Integer.valueOf(0), Integer.valueOf(0) }, WnsGetRoomMessageListRsp.class);
  }

  public static final class WnsModifyRoomStateReq extends MessageMicro<WnsModifyRoomStateReq> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int AGENCY_ID_FIELD_NUMBER = 2;
    public static final int ROOM_ID_FIELD_NUMBER = 3;
    public static final int STATE_FIELD_NUMBER = 4;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBUInt64Field agency_id = PBField.initUInt64(0L);
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
    public final PBUInt32Field state = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32 }, new String[] { "head", "agency_id", "room_id", "state" }, new Object[] { null, Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0) }, WnsModifyRoomStateReq.class);
  }

  public static final class WnsModifyRoomStateRsp extends MessageMicro<WnsModifyRoomStateRsp> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int ROOM_ID_FIELD_NUMBER = 2;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "head", "room_id" }, new Object[] { null, Long.valueOf(0L) }, WnsModifyRoomStateRsp.class);
  }

  public static final class WnsPrivateMailReq extends MessageMicro<WnsPrivateMailReq> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int REQ_BODY_FIELD_NUMBER = 2;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public PbCourseMsg.ReqBody req_body = new PbCourseMsg.ReqBody();
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "req_body" }, new Object[] { null, null }, WnsPrivateMailReq.class);
  }

  public static final class WnsPrivateMailRsp extends MessageMicro<WnsPrivateMailRsp> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int RSP_BODY_FIELD_NUMBER = 2;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public PbCourseMsg.RspBody rsp_body = new PbCourseMsg.RspBody();
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "rsp_body" }, new Object[] { null, null }, WnsPrivateMailRsp.class);
  }
}
