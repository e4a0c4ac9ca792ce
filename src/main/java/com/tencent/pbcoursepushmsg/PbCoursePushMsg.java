/*
 * Defines the protobuf messages for course push messages on the MessageMicro runtime. A MsgBody
 * wraps a repeated list of MsgEntry, and each MsgEntry pairs this file's MsgHead with a content
 * head and a body from PbCourseMsg. HideBody is a separate message describing a withdrawn message.
 * As in the other message classes, each __fieldMap__ lists tags, names and defaults in matching
 * order, and a tag equals the field number times eight plus the wire type.
 */
package com.tencent.pbcoursepushmsg;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbcoursemsg.PbCourseMsg;

/**
 * Holder class with a private constructor, used only to namespace the message types.
 */
public final class PbCoursePushMsg {
  private PbCoursePushMsg() {}
  
  /**
   * Tags 10, 16, 24 and 34 make teacher_uin field 1 as a string, roomid and withdraw_seq varint
   * fields 2 and 3, and withdraw_uin field 4 as a string.
   */
  public static final class HideBody extends MessageMicro<HideBody> {
    /**
     * 被撤回消息的老师uid
     */
    public final PBStringField teacher_uin = PBField.initString("");
    
    /**
     * 直播间id
     */
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    
    /**
     * 被撤回消息的序列号
     */
    public final PBUInt32Field withdraw_seq = PBField.initUInt32(0);
    
    public final PBStringField withdraw_uin = PBField.initString("");
    
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 34 }, new String[] { "teacher_uin", "roomid", "withdraw_seq", "withdraw_uin" }, new Object[] { "", Integer.valueOf(0), Integer.valueOf(0), "" }, HideBody.class);
  }
  
  /**
   * 消息体
   */
  public static final class MsgBody extends MessageMicro<MsgBody> {
    /**
     * Field 1 (tag 10) as a repeated message, with null as its map default, like the nested and
     * repeated message fields elsewhere here.
     */
    public final PBRepeatMessageField<MsgEntry> rpt_msg_entry = PBField.initRepeatMessage(MsgEntry.class);
    
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "rpt_msg_entry" }, new Object[] { null }, MsgBody.class);
  }
  
  /**
   * 单条消息结构
   */
  public static final class MsgEntry extends MessageMicro<MsgEntry> {
    /**
     * Only the head type is declared in this file; the content head and body come from
     * PbCourseMsg, and tags 10, 18 and 26 make all three length-delimited fields 1 to 3.
     */
    public PbCoursePushMsg.MsgHead msg_msg_head = new PbCoursePushMsg.MsgHead();
    
    public PbCourseMsg.ContentHead msg_content_head = new PbCourseMsg.ContentHead();
    
    public PbCourseMsg.MsgBody msg_body = new PbCourseMsg.MsgBody();
    
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "msg_msg_head", "msg_content_head", "msg_body" }, new Object[] { null, null, null }, MsgEntry.class);
  }
  
  /**
   * 消息头
   */
  public static final class MsgHead extends MessageMicro<MsgHead> {
    /**
     * 谁发的
     */
    public final PBUInt64Field uint64_from_uin = PBField.initUInt64(0L);
    
    /**
     * 发给谁
     */
    public final PBUInt64Field uint64_to_uin = PBField.initUInt64(0L);
    
    /**
     * 消息类型
     */
    public final PBUInt32Field uint32_msg_type = PBField.initUInt32(0);
    
    /**
     * 所在直播间的id
     */
    public final PBUInt32Field uint32_room_id = PBField.initUInt32(0);
    
    /**
     * 课程id
     */
    public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    
    /**
     * 消息序列号
     */
    public final PBUInt32Field uint32_msg_seq = PBField.initUInt32(0);
    
    /**
     * 消息发送时间
     */
    public final PBUInt32Field uint32_msg_time = PBField.initUInt32(0);
    
    /**
     * 消息的唯一标识ID
     */
    public final PBUInt64Field uint64_msg_uid = PBField.initUInt64(0L);
    
    /**
     * 用户标签
     */
    public final PBUInt32Field uint32_label = PBField.initUInt32(0);
    
    /**
     * 用户备注
     */
    public final PBStringField str_remark = PBField.initString("");
    
    /**
     * 用户uid类型
     */
    public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);
    
    /**
     * 用户角色
     */
    public final PBUInt32Field uint32_role = PBField.initUInt32(0);
    
    /**
     * 用户昵称
     */
    public final PBStringField str_nick_name = PBField.initString("");
    
    /**
     * 用户性别
     */
    public final PBUInt32Field uint32_sex = PBField.initUInt32(0);
    
    /**
     * 登录类型
     */
    public final PBUInt32Field uint32_login_type = PBField.initUInt32(0);
    
    /**
     * Repeated uint32 declared with tag 128, which is field 16 with wire type 0 (16 << 3 | 0).
     */
    public final PBRepeatField<Integer> uint32_tab_list = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    
    /**
     * 唯一id
     */
    public final PBStringField str_msg_id = PBField.initString("");
    
    /**
     * @操作信息
     */
    public final PBRepeatField<String> str_notify_uin_list = PBField.initRepeat(PBStringField.__repeatHelper__);
    
    /**
     * 回复消息id
     */
    public final PBStringField str_reply_msg_id = PBField.initString("");
    
    /**
     * Field 20 as a varint (160 = 20 << 3 | 0), the last entry in the map.
     */
    public final PBUInt32Field uint32_explain_type = PBField.initUInt32(0);
    
    /**
     * The map order differs from the declaration order: uint32_course_id is eighth with tag 64
     * (field 8), while msg_seq, msg_time and msg_uid take tags 40, 48 and 56 (fields 5 to 7), so
     * field numbers follow the tags and not the position of a declaration; the repeated
     * uint32_tab_list and str_notify_uin_list get 0 and "" as their defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56, 64, 72, 82, 88, 96, 106, 112, 120, 128, 138, 146, 154, 160 }, new String[] { "uint64_from_uin", "uint64_to_uin", "uint32_msg_type", "uint32_room_id", "uint32_msg_seq", "uint32_msg_time", "uint64_msg_uid", "uint32_course_id", "uint32_label", "str_remark", "uint32_uid_type", "uint32_role", "str_nick_name", "uint32_sex", "uint32_login_type", "uint32_tab_list", "str_msg_id", "str_notify_uin_list", "str_reply_msg_id", "uint32_explain_type" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "", "", Integer.valueOf(0) }, MsgHead.class);
  }
}
