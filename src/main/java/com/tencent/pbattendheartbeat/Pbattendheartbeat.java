/*
 * Declares the request and response messages of an attendance heartbeat exchange as protobuf micro
 * messages. Each message describes its wire layout in a static field map of parallel tag, name and
 * default arrays, and holds one mutable field object per map entry, with the nested head starting
 * as a fresh empty instance.
 */
package com.tencent.pbattendheartbeat;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class Pbattendheartbeat {
  private Pbattendheartbeat() {}

  public static final class AttendHeartbeatRsp
    extends MessageMicro<AttendHeartbeatRsp>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int UINT32_NEXT_LATENCY_FIELD_NUMBER = 2;
    /**
     * Tag 10 is field 1 with wire type 2 (1<<3|2), the length-delimited nested head, whose default
     * is null because it is a message; tag 16 is field 2 as a varint (2<<3|0).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "head", "uint32_next_latency" }, new Object[] { null, Integer.valueOf(0) }, AttendHeartbeatRsp.class);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBUInt32Field uint32_next_latency = PBField.initUInt32(0);
  }
  
  public static final class AttendHeartbeatReq
    extends MessageMicro<AttendHeartbeatReq>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int STRING_COURSE_ID_FIELD_NUMBER = 2;
    public static final int STRING_TASK_ID_FIELD_NUMBER = 8;
    public static final int STRING_TERM_ID_FIELD_NUMBER = 3;
    public static final int STRING_VIDEO_ID_FIELD_NUMBER = 5;
    public static final int UINT32_LESSON_ID_FIELD_NUMBER = 4;
    public static final int UINT32_SDK_TYPE_FIELD_NUMBER = 7;
    public static final int UINT32_TYPE_FIELD_NUMBER = 6;
    static final MessageMicro.FieldMap __fieldMap__;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBStringField string_course_id = PBField.initString("");
    public final PBStringField string_task_id = PBField.initString("");
    public final PBStringField string_term_id = PBField.initString("");
    public final PBUInt32Field uint32_lesson_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sdk_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_type = PBField.initUInt32(0);
    public final PBStringField string_video_id = PBField.initString("");
    
    static
    {
      // Each tag is the field number shifted left by 3 plus the wire type, listed in ascending
      // field order: 66 = 8<<3|2 for string_task_id, and 48 = 6<<3|0 for uint32_type.
      int[] tags = new int[8];
      tags[0] = 10;
      tags[1] = 18;
      tags[2] = 26;
      tags[3] = 32;
      tags[4] = 42;
      tags[5] = 48;
      tags[6] = 56;
      tags[7] = 66;
      // Names and defaults line up with the tags by index, so position 4 pairs tag 42 with
      // string_video_id and "". Each name string equals a field declared above, even though the
      // declaration order differs.
      __fieldMap__ = MessageMicro.initFieldMap(tags, new String[] { "head", "string_course_id", "string_term_id", "uint32_lesson_id", "string_video_id", "uint32_type", "uint32_sdk_type", "string_task_id" }, new Object[] { null, "", "", Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), "" }, AttendHeartbeatReq.class);
    }
  }
}
