/*
 * Defines the messages for checking whether a user may comment on a course. The request carries a
 * repeated list of numeric ids, a uid type and a course id. The response carries a repeated list
 * of AuthItem entries, each a flat set of numeric status and flag fields. Every message registers
 * a static field map, and for AuthItem the tag, name and default arrays are filled element by
 * element and must stay aligned by index.
 */
package com.tencent.pbcoursecommentauthchecknew;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class pbcoursecommentauthchecknew {
  private pbcoursecommentauthchecknew() {}

  public static final class CourseCommentAuthReq extends MessageMicro<CourseCommentAuthReq> {
    /**
     * cids is repeated, yet its field-map default is a single Long zero. Tag 8 makes it field 1 as
     * a varint, 16 makes uidType field 2, and 26 makes course_id a string in field 3.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "cids", "uidType", "course_id" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), "" }, CourseCommentAuthReq.class);
    
    public final PBStringField course_id = PBField.initString("");
    
    public final PBRepeatField<Long> cids = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    
    public final PBUInt32Field uidType = PBField.initUInt32(0);
  }
  
  public static final class CourseCommentAuthRsp extends MessageMicro<CourseCommentAuthRsp> {
    /**
     * Tag 10 is field 1, length-delimited, since each AuthItem is a nested message, and it has a
     * null default like the other message-valued fields here.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "authItems" }, new Object[] { null }, CourseCommentAuthRsp.class);
    
    public final PBRepeatMessageField<AuthItem> authItems = PBField.initRepeatMessage(AuthItem.class);
    
    public static final class AuthItem extends MessageMicro<AuthItem> {
      static final FieldMap __fieldMap__;
      
      public final PBUInt32Field comment_state = PBField.initUInt32(0);
      
      public final PBUInt64Field cid = PBField.initUInt64(0L);
      
      public final PBUInt32Field isApplied = PBField.initUInt32(0);
      
      public final PBUInt32Field isLevelHigh = PBField.initUInt32(0);
      
      public final PBUInt32Field isStudent = PBField.initUInt32(0);
      
      public final PBUInt32Field isTaskDone = PBField.initUInt32(0);
      
      public final PBUInt32Field is_keep_req = PBField.initUInt32(0);
      
      public final PBUInt32Field is_show_popup = PBField.initUInt32(0);
      
      public final PBUInt32Field is_show_tips = PBField.initUInt32(0);
      
      public final PBUInt32Field is_time_out = PBField.initUInt32(0);
      
      public final PBUInt32Field needStudyTs = PBField.initUInt32(0);
      
      public final PBUInt32Field payid = PBField.initUInt32(0);
      
      public final PBUInt32Field status = PBField.initUInt32(0);
      
      public final PBUInt32Field uint32_comment_status = PBField.initUInt32(0);
      
      public final PBUInt32Field uint32_need_study_ts = PBField.initUInt32(0);
      
      static {
        // wire tags: (field number << 3) | wire type
        int[] tags = new int[15];
        // Tags step by 8 from 8 to 120, giving fields 1 to 15, all varint. For example, 120 is 15
        // << 3 | 0, which the names array assigns to comment_state.
        tags[0] = 8;
        tags[1] = 16;
        tags[2] = 24;
        tags[3] = 32;
        tags[4] = 40;
        tags[5] = 48;
        tags[6] = 56;
        tags[7] = 64;
        tags[8] = 72;
        tags[9] = 80;
        tags[10] = 88;
        tags[11] = 96;
        tags[12] = 104;
        tags[13] = 112;
        tags[14] = 120;
        String[] names = new String[15];
        // cid takes field 1 and is the only 64-bit field, so its default below is a Long while the
        // other fourteen are Integer.
        names[0] = "cid";
        names[1] = "status";
        names[2] = "isStudent";
        names[3] = "isLevelHigh";
        names[4] = "isApplied";
        names[5] = "payid";
        names[6] = "isTaskDone";
        names[7] = "needStudyTs";
        names[8] = "is_time_out";
        names[9] = "is_keep_req";
        names[10] = "is_show_tips";
        names[11] = "is_show_popup";
        names[12] = "uint32_comment_status";
        names[13] = "uint32_need_study_ts";
        names[14] = "comment_state";
        Object[] defaults = new Object[15];
        defaults[0] = Long.valueOf(0L);
        defaults[1] = Integer.valueOf(0);
        defaults[2] = Integer.valueOf(0);
        defaults[3] = Integer.valueOf(0);
        defaults[4] = Integer.valueOf(0);
        defaults[5] = Integer.valueOf(0);
        defaults[6] = Integer.valueOf(0);
        defaults[7] = Integer.valueOf(0);
        defaults[8] = Integer.valueOf(0);
        defaults[9] = Integer.valueOf(0);
        defaults[10] = Integer.valueOf(0);
        defaults[11] = Integer.valueOf(0);
        defaults[12] = Integer.valueOf(0);
        defaults[13] = Integer.valueOf(0);
        defaults[14] = Integer.valueOf(0);
        // Adding a field means appending to all three arrays at the same index and raising their
        // shared length of 15 together.
        __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, AuthItem.class);
      }
    }
  }
}
