/*
 * Defines the request and response messages for fetching an app configuration. The request carries
 * only a request header. The response carries a response header, a server time, a nested log
 * configuration, a support URL, a nested push configuration and two numeric flags. Each message
 * registers a static field map whose parallel tag, name and default arrays fix the wire order,
 * which follows field numbers rather than the order the Java fields are declared in.
 */
package com.tencent.pbcourseappconfig;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbCourseAppConfig
{
  private PbCourseAppConfig() {}

  public static final class AppConfigsReq
    extends MessageMicro<AppConfigsReq>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    /**
     * Tag 10 is field 1, length-delimited, and the null default marks head as a nested message.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, AppConfigsReq.class);
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
  }
  
  public static final class AppConfigsRsp
    extends MessageMicro<AppConfigsRsp>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int MSG_LOG_CONFIG_FIELD_NUMBER = 3;
    public static final int MSG_PUSH_CONFIG_FIELD_NUMBER = 5;
    public static final int STRING_SUPPORT_URL_FIELD_NUMBER = 4;
    public static final int UINT32_IS_SHOW_INTEREST_FIELD_NUMBER = 6;
    public static final int UINT32_IS_USE_NEW_HOMEPAGE_FIELD_NUMBER = 7;
    public static final int UINT64_TIME_NOW_FIELD_NUMBER = 2;
    /**
     * Assigned in the static block below, which must list tags, names and defaults in the same
     * order.
     */
    static final MessageMicro.FieldMap __fieldMap__;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public PushConfig msg_push_config = new PushConfig();
    public final PBUInt32Field uint32_is_show_interest = PBField.initUInt32(0);
    public final PBUInt32Field uint32_is_use_new_homepage = PBField.initUInt32(0);
    public UserLogConfig msg_log_config = new UserLogConfig();
    public final PBStringField string_support_url = PBField.initString("");
    public final PBUInt64Field uint64_time_now = PBField.initUInt64(0L);
    
    static
    {
      // wire tags: (field number << 3) | wire type
      int[] tags = new int[7];
      tags[0] = 10;
      // 16 is field 2 as a varint, matching UINT64_TIME_NOW_FIELD_NUMBER, and its map default is a
      // Long, not an Integer.
      tags[1] = 16;
      tags[2] = 26;
      tags[3] = 34;
      tags[4] = 42;
      // 48 and 56 decode to fields 6 and 7, varint, for the two uint32 flags whose defaults are
      // Integer zero.
      tags[5] = 48;
      tags[6] = 56;
      __fieldMap__ = MessageMicro.initFieldMap(tags, new String[] { "head", "uint64_time_now", "msg_log_config", "string_support_url", "msg_push_config", "uint32_is_show_interest", "uint32_is_use_new_homepage" }, new Object[] { null, Long.valueOf(0L), null, "", null, Integer.valueOf(0), Integer.valueOf(0) }, AppConfigsRsp.class);
    }
    
    public static final class PushConfig
      extends MessageMicro<PushConfig>
    {
      public static final int UINT32_PLAN_TIPS_INTERVAL_FIELD_NUMBER = 1;
      /**
       * Single varint field: tag 8 is field 1 with wire type 0.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_plan_tips_interval" }, new Object[] { Integer.valueOf(0) }, PushConfig.class);
      public final PBUInt32Field uint32_plan_tips_interval = PBField.initUInt32(0);
    }
    
    public static final class UserLogConfig
      extends MessageMicro<UserLogConfig>
    {
      public static final int UINT32_LOG_LEVEL_FIELD_NUMBER = 2;
      public static final int UINT32_REPORT_HISTORY_COUNT_FIELD_NUMBER = 3;
      public static final int UINT32_SHOULD_REPORT_FIELD_NUMBER = 1;
      static final MessageMicro.FieldMap __fieldMap__;
      public final PBUInt32Field uint32_log_level = PBField.initUInt32(0);
      public final PBUInt32Field uint32_report_history_count = PBField.initUInt32(0);
      public final PBUInt32Field uint32_should_report = PBField.initUInt32(0);
      
      static
      {
        // Tags 8, 16 and 24 are fields 1 to 3, all varint, and the names array orders them by
        // field number, not by the declaration order above.
        int[] tags = new int[3];
        tags[0] = 8;
        tags[1] = 16;
        tags[2] = 24;
        __fieldMap__ = MessageMicro.initFieldMap(tags, new String[] { "uint32_should_report", "uint32_log_level", "uint32_report_history_count" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, UserLogConfig.class);
      }
    }
  }
}
