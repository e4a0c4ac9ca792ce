/*
 * Defines a message body with two SgConfInfo configurations, qq and weixin, plus a wait time, a
 * mini-program URL and a display flag. SgConfInfo groups repeated numeric ids with six text
 * fields. Each message registers a static field map whose tag, name and default arrays line up by
 * index.
 */
package com.tencent.pbcontractteacher;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbContractTeacher {
  private PbContractTeacher() {}

  public static final class MsgBody extends MessageMicro<MsgBody> {
    static final FieldMap __fieldMap__;
    
    /**
     * Nested message fields are non-final and start as empty instances, and their field-map
     * default is null rather than a value.
     */
    public SgConfInfo qq = new SgConfInfo();
    
    public SgConfInfo weixin = new SgConfInfo();
    
    public final PBUInt32Field need_wait_time = PBField.initUInt32(0);
    
    public final PBStringField mini_program_url = PBField.initString("");
    
    public final PBUInt32Field wx_show_flag = PBField.initUInt32(0);
    
    static {
      // wire tags: (field number << 3) | wire type
      int[] tags = new int[5];
      tags[0] = 10;
      tags[1] = 18;
      // 24 is field 3 as a varint (wire type 0), used with 40 for the two uint32 fields, while 10,
      // 18 and 34 are length-delimited.
      tags[2] = 24;
      tags[3] = 34;
      tags[4] = 40;
      __fieldMap__ = MessageMicro.initFieldMap(tags, new String[] { "qq", "weixin", "need_wait_time", "mini_program_url", "wx_show_flag" }, new Object[] { null, null, Integer.valueOf(0), "", Integer.valueOf(0) }, MsgBody.class);
    }
  }
  
  public static final class SgConfInfo extends MessageMicro<SgConfInfo> {
    /**
     * Tags 8 and 16 make the repeated ids varint fields 1 and 2, and tags 26 to 66 are string
     * fields 3 to 8.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 42, 50, 58, 66 }, new String[] { "qq_num", "teacher_qq", "state", "type", "url", "brief", "title", "content" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), "", "", "", "", "", "" }, SgConfInfo.class);
    
    public final PBRepeatField<Integer> qq_num = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    
    public final PBRepeatField<Long> teacher_qq = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    
    public final PBStringField state = PBField.initString("");
    
    public final PBStringField type = PBField.initString("");
    
    public final PBStringField url = PBField.initString("");
    
    public final PBStringField brief = PBField.initString("");
    
    public final PBStringField title = PBField.initString("");
    
    public final PBStringField content = PBField.initString("");
  }
}
