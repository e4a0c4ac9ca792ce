/*
 * Declares protobuf message classes for a stream-change push. MsgBody carries a room's
 * identifiers, a main and an auxiliary StreamInfo, a repeated list of StreamInfo entries, a time
 * string and a MixMsg. Each StreamInfo nests a StreamUserProp, and MixMsg carries a sub-command
 * number plus a stream-begin and a stream-end message. Every class builds a static field map
 * through MessageMicro.initFieldMap, listing wire tags, field names and defaults in index-aligned
 * arrays. Every constructor allocates its nested message fields, so they are non-null from the
 * start.
 */
package com.tencent.pbstreamchangepush;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class StreamChangePush {
    /**
     * Private, so the outer class acts only as a namespace for the nested message types.
     */
    private StreamChangePush() {}
  
    public static final class MsgBody extends MessageMicro<MsgBody> {
      /**
       * Shared by all instances and filled once, in the static block below.
       */
      static final MessageMicro.FieldMap __fieldMap__;
      public final PBStringField room_id = PBField.initString("");
      public final PBStringField room_uid = PBField.initString("");
      /**
       * Message-typed fields are not final and have null defaults in the field map, so the
       * constructor assigns fresh instances to them.
       */
      public StreamChangePush.StreamInfo aux;
      public StreamChangePush.StreamInfo main;
      /**
       * Repeated field that keeps its StreamInfo elements in order. Its default in the map is
       * null, unlike the scalar string fields, which default to "".
       */
      public final PBRepeatMessageField<StreamChangePush.StreamInfo> stu_streams = PBField.initRepeatMessage(StreamChangePush.StreamInfo.class);
      /**
       * A time value held as a string: tag 50 is field 6, length-delimited, not a varint.
       */
      public final PBStringField utime_ms = PBField.initString("");
      public StreamChangePush.MixMsg mix_stream_msg;
  
      static {
        // Tags follow the protobuf key layout (field number << 3) | wire type. For example, 10 is
        // field 1 with type 2 (length-delimited), and 58 is field 7, also type 2, so all seven
        // MsgBody fields are length-delimited. Position i in each of the three arrays describes
        // the same field, so adding a field means appending to all three arrays together.
        __fieldMap__ = MessageMicro.initFieldMap(
            new int[]{10, 18, 26, 34, 42, 50, 58},
            new String[]{"room_id", "room_uid", "aux", "main", "stu_streams", "utime_ms", "mix_stream_msg"},
            new Object[]{"", "", null, null, null, "", null},
            MsgBody.class);
      }
  
      /**
       * Allocates the three single nested messages; stu_streams is already initialised where it is
       * declared.
       */
      public MsgBody() {
        this.aux = new StreamChangePush.StreamInfo();
        this.main = new StreamChangePush.StreamInfo();
        this.mix_stream_msg = new StreamChangePush.MixMsg();
      }    
    }
  
    public static final class StreamInfo extends MessageMicro<StreamInfo> {
      static final MessageMicro.FieldMap __fieldMap__;
      public final PBStringField stream_uid = PBField.initString("");
      public final PBStringField url_flv = PBField.initString("");
      public final PBStringField url_hls = PBField.initString("");
      public final PBStringField url_rtmp = PBField.initString("");
      public final PBStringField url_qwebrtc = PBField.initString("");
      public final PBBoolField bool_have_stream = PBField.initBool(false);
      public StreamChangePush.StreamUserProp user_prop;
      public final PBInt32Field roll_call_type = PBField.initInt32(0);
  
      static {
        // Tag 48 is field 6 with wire type 0 (varint), which fits the boolean. Tag 64 is field 8,
        // also a varint, for the int32 roll_call_type. The other tags are length-delimited
        // strings, or the nested user_prop at 58.
        __fieldMap__ = MessageMicro.initFieldMap(
            new int[]{10, 18, 26, 34, 42, 48, 58, 64},
            new String[]{"stream_uid", "url_flv", "url_hls", "url_rtmp", "url_qwebrtc", "bool_have_stream",
                "user_prop", "roll_call_type"},
            new Object[]{"", "", "", "", "", Boolean.FALSE, null, 0},
            StreamInfo.class);
      }
  
      public StreamInfo() {
        this.user_prop = new StreamChangePush.StreamUserProp();
      }
    }
  
    public static final class StreamUserProp extends MessageMicro<StreamUserProp> {
      static final MessageMicro.FieldMap __fieldMap__;
      public final PBStringField nick_name = PBField.initString("");
      public final PBStringField url_avatar = PBField.initString("");
      public final PBStringField remark = PBField.initString("");
  
      static {
        __fieldMap__ = MessageMicro.initFieldMap(
            new int[]{10, 18, 26},
            new String[]{"nick_name", "url_avatar", "remark"},
            new Object[]{"", "", ""},
            StreamUserProp.class);
      }
  
      public StreamUserProp() {}
    }
  
    public static final class MixMsg extends MessageMicro<MixMsg> {
      static final MessageMicro.FieldMap __fieldMap__;
      /**
       * Sub-command number. Both sub-messages below are created on every instance, whatever this
       * value is.
       */
      public final PBUInt32Field uint32_subcmd = PBField.initUInt32(0);
      public StreamChangePush.SubCmd0x1PushStreamBegin msg_subcmd0x1_push_streambegin;
      public StreamChangePush.SubCmd0x2PushStreamEnd msg_subcmd0x2_push_streamend;
  
      static {
        // Tag 8 is field 1 as a varint for the unsigned sub-command. Tags 18 and 26 are fields 2
        // and 3, length-delimited, for the nested messages.
        __fieldMap__ = MessageMicro.initFieldMap(
            new int[]{8, 18, 26},
            new String[]{"uint32_subcmd", "msg_subcmd0x1_push_streambegin", "msg_subcmd0x2_push_streamend"},
            new Object[]{0, null, null},
            MixMsg.class);
      }
  
      public MixMsg() {
        this.msg_subcmd0x1_push_streambegin = new StreamChangePush.SubCmd0x1PushStreamBegin();
        this.msg_subcmd0x2_push_streamend = new StreamChangePush.SubCmd0x2PushStreamEnd();
      }
    }
  
    public static final class SubCmd0x1PushStreamBegin extends MessageMicro<SubCmd0x1PushStreamBegin> {
      static final MessageMicro.FieldMap __fieldMap__;
      public final PBUInt32Field uint32_termid = PBField.initUInt32(0);
      public final PBStringField str_url_rtmp = PBField.initString("");
      public final PBStringField str_url_flv = PBField.initString("");
      public final PBStringField str_url_hls = PBField.initString("");
      public final PBStringField str_url_rtmp_h5 = PBField.initString("");
      public final PBStringField str_url_flv_h5 = PBField.initString("");
      public final PBStringField str_url_hls_h5 = PBField.initString("");
      public final PBUInt32Field uint32_video_room_id = PBField.initUInt32(0);
  
      static {
        // Only the first and last entries are varints: 8 is field 1 and 64 is field 8. Tags 18
        // through 58 are the six URL strings as fields 2 to 7.
        __fieldMap__ = MessageMicro.initFieldMap(
            new int[]{8, 18, 26, 34, 42, 50, 58, 64},
            new String[]{"uint32_termid", "str_url_rtmp", "str_url_flv", "str_url_hls", "str_url_rtmp_h5",
                "str_url_flv_h5", "str_url_hls_h5", "uint32_video_room_id"},
            new Object[]{0, "", "", "", "", "", "", 0},
            SubCmd0x1PushStreamBegin.class);
      }
  
      public SubCmd0x1PushStreamBegin() {}
    }
    
    public static final class SubCmd0x2PushStreamEnd extends MessageMicro<SubCmd0x2PushStreamEnd> {
      static final MessageMicro.FieldMap __fieldMap__;
      public final PBUInt32Field uint32_termid = PBField.initUInt32(0);
      public final PBUInt32Field uint32_video_room_id = PBField.initUInt32(0);
  
      static {
        // Both fields are varints: tag 8 is field 1 and tag 16 is field 2.
        __fieldMap__ = MessageMicro.initFieldMap(
            new int[]{8, 16},
            new String[]{"uint32_termid", "uint32_video_room_id"},
            new Object[]{0, 0},
            SubCmd0x2PushStreamEnd.class);
      }
  
      public SubCmd0x2PushStreamEnd() {}
    }
}
