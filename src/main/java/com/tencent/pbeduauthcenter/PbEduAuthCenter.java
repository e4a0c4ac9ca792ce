/*
 * Defines the protobuf micro messages of an enter-room authorization exchange. An outer request
 * and response pair each carries a message head plus an opaque byte body. A tree of body messages
 * carries the user signature, live session, rooms, teacher, course and student data:
 * EnterRoomAuthRspBody nests LiveInfo, which nests RoomInfo, TeaInfo and GroupRoomInfo, whose user
 * list repeats GroupUserInfo, whose more_info repeats KeyValuePair. Every message lays out its
 * fields in a static map of parallel tag, name and default arrays, where message-typed entries
 * default to null.
 */
package com.tencent.pbeduauthcenter;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;
import com.tencent.pbvideocenterhead.PbVideoCenterHead;

public final class PbEduAuthCenter {
  private PbEduAuthCenter() {}

  public static final class EnterRoomAuthRspBody
    extends MessageMicro<EnterRoomAuthRspBody>
  {
    /**
     * All six entries use wire type 2 (tags 10 through 50 in steps of 8, for fields 1 to 6)
     * because each one is a nested message, which is also why every default is null.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 42, 50 }, new String[] { "header", "user_sign", "live_info", "course_info", "stu_info", "ext_info" }, new Object[] { null, null, null, null, null, null }, EnterRoomAuthRspBody.class);
    /**
     * This header uses the video-center head type, not the pbmsghead head that the outer
     * EnterRoomAuthRsp wrapper carries.
     */
    public PbVideoCenterHead.PbRspMsgHead header = new PbVideoCenterHead.PbRspMsgHead();
    public ExtendInfo ext_info = new ExtendInfo();
    public PbEduAuthCenter.CourseInfo course_info = new PbEduAuthCenter.CourseInfo();
    public PbEduAuthCenter.LiveInfo live_info = new PbEduAuthCenter.LiveInfo();
    public PbEduAuthCenter.StuInfo stu_info = new PbEduAuthCenter.StuInfo();
    public PbEduAuthCenter.UserSignInfo user_sign = new PbEduAuthCenter.UserSignInfo();
  }
  
  public static final class EnterRoomAuthRsp
    extends MessageMicro<EnterRoomAuthRsp>
  {
    /**
     * Field 2 (18 = 2<<3|2) holds raw bytes defaulting to ByteStringMicro.EMPTY, so the wrapper
     * carries its body untyped and leaves decoding it to the caller.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "buz_boy" }, new Object[] { null, ByteStringMicro.EMPTY }, EnterRoomAuthRsp.class);
    /**
     * The name must stay buz_boy to match the exact spelling in the map string on the line above.
     */
    public final PBBytesField buz_boy = PBField.initBytes(ByteStringMicro.EMPTY);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
  }
  
  public static final class ExtendInfo
    extends MessageMicro<ExtendInfo>
  {
    /**
     * Tags 8 and 24 are varints for fields 1 and 3, while 18 is a length-delimited string for
     * field 2; the map lists use_speedout first even though it is declared last.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "use_speedout", "cli_appid", "cli_platform" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0) }, ExtendInfo.class);
    public final PBStringField cli_appid = PBField.initString("");
    public final PBUInt32Field cli_platform = PBField.initUInt32(0);
    public final PBUInt32Field use_speedout = PBField.initUInt32(0);
  }
  
  public static final class RoomInfo
    extends MessageMicro<RoomInfo>
  {
    /**
     * room_id is a signed int64 at tag 8 and room_type a uint32 at tag 16. Both stream ids are
     * strings at fields 3 and 4 (26 = 3<<3|2, 34 = 4<<3|2), with main before aux.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34 }, new String[] { "room_id", "room_type", "stream_id_main", "stream_id_aux" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), "", "" }, RoomInfo.class);
    public final PBInt64Field room_id = PBField.initInt64(0L);
    public final PBUInt32Field room_type = PBField.initUInt32(0);
    public final PBStringField stream_id_aux = PBField.initString("");
    public final PBStringField stream_id_main = PBField.initString("");
  }
  
  public static final class TeaInfo
    extends MessageMicro<TeaInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBInt64Field attend_time = PBField.initInt64(0L);
    /**
     * Unsigned 64-bit values are held in a Java long, so a value at or above 2^63 reads back
     * negative if treated as signed; the same holds for uin.
     */
    public final PBUInt64Field tiny_id = PBField.initUInt64(0L);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    
    static
    {
      // uin, attend_time and tiny_id are fields 1, 2 and 3, all varints, giving tags 8, 16 and 24.
      // attend_time is a signed int64, while the other two are uint64.
      int[] tags = new int[3];
      tags[0] = 8;
      tags[1] = 16;
      tags[2] = 24;
      __fieldMap__ = MessageMicro.initFieldMap(tags, new String[] { "uin", "attend_time", "tiny_id" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L) }, TeaInfo.class);
    }
  }
  
  public static final class StuInfo
    extends MessageMicro<StuInfo>
  {
    /**
     * A single varint entry: tag 8 = 1<<3|0 carries stu_class_id as a signed int64.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "stu_class_id" }, new Object[] { Long.valueOf(0L) }, StuInfo.class);
    public final PBInt64Field stu_class_id = PBField.initInt64(0L);
  }
  
  public static final class GroupRoomInfo
    extends MessageMicro<GroupRoomInfo>
  {
    /**
     * user_list at tag 42 is a repeated message, so its default is null and each element is
     * written under that same tag. privilege_map_encrypt at tag 26 is bytes with an empty default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 42 }, new String[] { "room_id", "room_name", "privilege_map_encrypt", "index", "user_list" }, new Object[] { Long.valueOf(0L), "", ByteStringMicro.EMPTY, Integer.valueOf(0), null }, GroupRoomInfo.class);
    public final PBUInt32Field index = PBField.initUInt32(0);
    public final PBBytesField privilege_map_encrypt = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBInt64Field room_id = PBField.initInt64(0L);
    public final PBStringField room_name = PBField.initString("");
    /**
     * Starts as an empty repeated field whose element type is fixed to GroupUserInfo by the class
     * passed in.
     */
    public final PBRepeatMessageField<PbEduAuthCenter.GroupUserInfo> user_list = PBField.initRepeatMessage(PbEduAuthCenter.GroupUserInfo.class);
  }
  
  public static final class GroupUserInfo
    extends MessageMicro<GroupUserInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field index = PBField.initUInt32(0);
    public final PBRepeatMessageField<PbEduAuthCenter.KeyValuePair> more_info = PBField.initRepeatMessage(PbEduAuthCenter.KeyValuePair.class);
    public final PBStringField name = PBField.initString("");
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBStringField head_img = PBField.initString("");
    public final PBUInt32Field upstream_forbid_state = PBField.initUInt32(0);
    
    static
    {
      // Tags cover fields 1 to 6. uid, index and upstream_forbid_state are varints (8, 16, 32);
      // name and head_img are strings (26, 42); more_info at 50 = 6<<3|2 is a repeated
      // KeyValuePair with a null default.
      int[] tags = new int[6];
      tags[0] = 8;
      tags[1] = 16;
      tags[2] = 26;
      tags[3] = 32;
      tags[4] = 42;
      tags[5] = 50;
      __fieldMap__ = MessageMicro.initFieldMap(tags, new String[] { "uid", "index", "name", "upstream_forbid_state", "head_img", "more_info" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), "", Integer.valueOf(0), "", null }, GroupUserInfo.class);
    }
  }
  
  public static final class KeyValuePair
    extends MessageMicro<KeyValuePair>
  {
    /**
     * Key and value are length-delimited strings at fields 1 and 2 (tags 10 and 18), both
     * defaulting to empty; this type is the element of GroupUserInfo.more_info.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "key", "value" }, new Object[] { "", "" }, KeyValuePair.class);
    public final PBStringField key = PBField.initString("");
    public final PBStringField value = PBField.initString("");
  }
  
  public static final class LiveInfo
    extends MessageMicro<LiveInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBInt64Field lesson_id = PBField.initInt64(0L);
    public final PBUInt32Field live_mode = PBField.initUInt32(0);
    /**
     * The nested messages start as new empty instances rather than null, so reading a sub-field of
     * an unset room yields its defaults instead of throwing a NullPointerException.
     */
    public PbEduAuthCenter.GroupRoomInfo group_room_info = new PbEduAuthCenter.GroupRoomInfo();
    public PbEduAuthCenter.RoomInfo room_info = new PbEduAuthCenter.RoomInfo();
    public PbEduAuthCenter.TeaInfo tea_info = new PbEduAuthCenter.TeaInfo();
    public final PBInt64Field term_id = PBField.initInt64(0L);
    
    static
    {
      // Three scalar varints come first (term_id 8, lesson_id 16, live_mode 24), then the three
      // nested messages at 34, 42 and 50 (room_info, tea_info, group_room_info).
      int[] tags = new int[6];
      tags[0] = 8;
      tags[1] = 16;
      tags[2] = 24;
      tags[3] = 34;
      tags[4] = 42;
      tags[5] = 50;
      __fieldMap__ = MessageMicro.initFieldMap(tags, new String[] { "term_id", "lesson_id", "live_mode", "room_info", "tea_info", "group_room_info" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), null, null, null }, LiveInfo.class);
    }
  }
  
  public static final class CourseInfo
    extends MessageMicro<CourseInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBInt64Field course_id = PBField.initInt64(0L);
    public final PBStringField course_name = PBField.initString("");
    public final PBUInt32Field grade = PBField.initUInt32(0);
    public final PBUInt32Field aid = PBField.initUInt32(0);
    public final PBUInt32Field subject = PBField.initUInt32(0);
    
    static
    {
      // course_name at 18 is the only length-delimited entry. subject, grade and aid are uint32
      // varints at fields 3 to 5 (24, 32, 40), listed here in field order, which differs from
      // their declaration order.
      int[] tags = new int[5];
      tags[0] = 8;
      tags[1] = 18;
      tags[2] = 24;
      tags[3] = 32;
      tags[4] = 40;
      __fieldMap__ = MessageMicro.initFieldMap(tags, new String[] { "course_id", "course_name", "subject", "grade", "aid" }, new Object[] { Long.valueOf(0L), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, CourseInfo.class);
    }
  }
  
  public static final class UserSignInfo
    extends MessageMicro<UserSignInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field account_type = PBField.initUInt32(0);
    public final PBUInt32Field role_type = PBField.initUInt32(0);
    public final PBBytesField privilege_map_encrypt = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * The privilege map appears twice: as a plain uint64 at field 5, and as an encrypted byte blob
     * at field 6 through privilege_map_encrypt.
     */
    public final PBUInt64Field privilege_map = PBField.initUInt64(0L);
    public final PBBytesField sign = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field sdk_appid = PBField.initUInt32(0);
    public final PBUInt32Field sdk_type = PBField.initUInt32(0);
    public final PBUInt64Field expire_time = PBField.initUInt64(0L);
    
    static
    {
      // Worked tags: sign is field 4 as bytes, 4<<3|2 = 34; privilege_map is field 5 as a varint,
      // 5<<3|0 = 40; expire_time is field 8, 8<<3|0 = 64.
      int[] tags = new int[8];
      tags[0] = 8;
      tags[1] = 16;
      tags[2] = 24;
      tags[3] = 34;
      tags[4] = 40;
      tags[5] = 50;
      tags[6] = 56;
      tags[7] = 64;
      // Defaults follow the name order: sign and privilege_map_encrypt get ByteStringMicro.EMPTY,
      // the two uint64 entries get Long 0, and the uint32 entries get Integer 0, matching each
      // field's initializer.
      __fieldMap__ = MessageMicro.initFieldMap(tags, new String[] { "sdk_type", "sdk_appid", "role_type", "sign", "privilege_map", "privilege_map_encrypt", "account_type", "expire_time" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, Long.valueOf(0L), ByteStringMicro.EMPTY, Integer.valueOf(0), Long.valueOf(0L) }, UserSignInfo.class);
    }
  }
  
  public static final class EnterRoomAuthReqBody
    extends MessageMicro<EnterRoomAuthReqBody>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBInt64Field course_id = PBField.initInt64(0L);
    public final PBUInt32Field need_course_info = PBField.initUInt32(0);
    /**
     * nick_name is bytes rather than a string, so whoever fills it chooses the text encoding.
     */
    public final PBBytesField nick_name = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * The body's header uses the video-center request head, while the outer EnterRoomAuthReq
     * carries pbmsghead's request head.
     */
    public PbVideoCenterHead.PbReqMsgHead header = new PbVideoCenterHead.PbReqMsgHead();
    public final PBInt64Field lesson_id = PBField.initInt64(0L);
    public final PBUInt64Field privilege_map = PBField.initUInt64(0L);
    public final PBInt64Field spec_room_id = PBField.initInt64(0L);
    public final PBInt64Field term_id = PBField.initInt64(0L);
    
    static
    {
      // header at tag 10 is the only nested message and nick_name at 66 = 8<<3|2 is the only bytes
      // field. Fields 2 to 7 are varints, for example spec_room_id at 5<<3|0 = 40 and
      // need_course_info at 7<<3|0 = 56.
      int[] tags = new int[8];
      tags[0] = 10;
      tags[1] = 16;
      tags[2] = 24;
      tags[3] = 32;
      tags[4] = 40;
      tags[5] = 48;
      tags[6] = 56;
      tags[7] = 66;
      __fieldMap__ = MessageMicro.initFieldMap(tags, new String[] { "header", "course_id", "term_id", "lesson_id", "spec_room_id", "privilege_map", "need_course_info", "nick_name" }, new Object[] { null, Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), ByteStringMicro.EMPTY }, EnterRoomAuthReqBody.class);
    }
  }
  
  public static final class EnterRoomAuthReq
    extends MessageMicro<EnterRoomAuthReq>
  {
    /**
     * Same layout as EnterRoomAuthRsp, except the head is the request variant and the bytes field
     * at tag 18 is named buz_body.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "buz_body" }, new Object[] { null, ByteStringMicro.EMPTY }, EnterRoomAuthReq.class);
    public final PBBytesField buz_body = PBField.initBytes(ByteStringMicro.EMPTY);
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
  }
}
