/*
 * Defines four protobuf message types for a push notification, built on MessageMicro. They nest as
 * one tree: TinyPushMessage carries a repeated list of TinyPushUserInfo recipients and one
 * ReliableConfig, which holds a single ReliableMessage plus a repeated list of them. Each class
 * pairs a static field map (wire tags, names, defaults) with public per-instance field objects
 * that hold the values. Nothing is shared between instances apart from the static field maps.
 */
package com.tencent.pbtinypushmsg;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbTinyPushMsg {
  public static final int VALUE_ZERO = 0;
  
  public static final int VALUE_ONE = 1;
  
  public static final int VALUE_TWO = 2;
  
  /**
   * The private constructor keeps the outer class from being instantiated; it only groups the
   * nested message types and constants.
   */
  private PbTinyPushMsg() {}
  
  public static final class ReliableConfig extends MessageMicro<ReliableConfig> {
    /**
     * The three arrays are index-aligned and must stay so: tag, field name and default at the same
     * position. Tag 8 is field 1 as a varint (the enum), and 18 and 26 are fields 2 and 3,
     * length-delimited, since protobuf tags are field number times 8 plus wire type. Message and
     * repeated fields default to null in the map.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "type", "reliable_msg", "reliable_list" }, new Object[] { Integer.valueOf(0), null, null }, ReliableConfig.class);
    
    public final PBEnumField type = PBField.initEnum(0);
    
    /**
     * Unlike the final fields, this reference can be reassigned; each ReliableConfig starts with
     * its own empty ReliableMessage.
     */
    public PbTinyPushMsg.ReliableMessage reliable_msg = new PbTinyPushMsg.ReliableMessage();
    
    public final PBRepeatMessageField<PbTinyPushMsg.ReliableMessage> reliable_list = PBField.initRepeatMessage(PbTinyPushMsg.ReliableMessage.class);
  }
  
  public static final class ReliableMessage extends MessageMicro<ReliableMessage> {
    /**
     * Tags 10 through 40 are fields 1 to 5. Only uid (10) is length-delimited; the rest are
     * varints. Each default here matches the argument passed to the field's init call below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 40 }, new String[] { "uid", "reliable_seq", "msg_timestamp", "msg_expire", "room_id" }, new Object[] { "", Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Long.valueOf(0L) }, ReliableMessage.class);
    
    public final PBStringField uid = PBField.initString("");
    
    /**
     * This is a signed int64, while the neighbouring timestamp and room id are unsigned. Under
     * protobuf varint encoding, a negative value here takes ten bytes.
     */
    public final PBInt64Field reliable_seq = PBField.initInt64(0L);
    
    public final PBUInt64Field msg_timestamp = PBField.initUInt64(0L);
    
    public final PBUInt32Field msg_expire = PBField.initUInt32(0);
    
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
  }
  
  public static final class TinyPushMessage extends MessageMicro<TinyPushMessage> {
    /**
     * Field numbers run 1 to 5 and then 7 to 9. For example, 56 is field 7 as a varint (7·8+0) and
     * 66 is field 8, length-delimited (8·8+2).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 
          10, 16, 26, 32, 42, 56, 66, 72 }, new String[] { 
          "to_user_list", "important", "from_user", "room_id", "reliable_cfg", "report_mark", "room_seq", "begin_time_stamp" }, new Object[] { 
          null, Integer.valueOf(0), "", Long.valueOf(0L), null, Integer.valueOf(0), "", Long.valueOf(0L) }, TinyPushMessage.class);
    
    public final PBRepeatMessageField<PbTinyPushMsg.TinyPushUserInfo> to_user_list = PBField.initRepeatMessage(PbTinyPushMsg.TinyPushUserInfo.class);
    
    public final PBUInt32Field important = PBField.initUInt32(0);
    
    public final PBStringField from_user = PBField.initString("");
    
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
    
    public PbTinyPushMsg.ReliableConfig reliable_cfg = new PbTinyPushMsg.ReliableConfig();
    
    public final PBUInt32Field report_mark = PBField.initUInt32(0);
    
    /**
     * The room sequence is a string (tag 66), whereas room_id in the same message is an unsigned
     * 64-bit number.
     */
    public final PBStringField room_seq = PBField.initString("");
    
    public final PBUInt64Field begin_time_stamp = PBField.initUInt64(0L);
  }
  
  public static final class TinyPushUserInfo extends MessageMicro<TinyPushUserInfo> {
    /**
     * Both entries are strings, fields 1 and 2 (tags 10 and 18), each defaulting to an empty
     * string.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "uid", "guid" }, new Object[] { "", "" }, TinyPushUserInfo.class);
    
    public final PBStringField uid = PBField.initString("");
    
    public final PBStringField guid = PBField.initString("");
  }
}
