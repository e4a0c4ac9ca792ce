/*
 * Declares the protobuf messages for a course-preparation tips exchange. The request names a
 * course and a term by string and a lesson by unsigned 32-bit number. The reply carries four
 * course text fields, a repeated list of TeacherInfo entries and one nested MarketCourseInfo
 * message. Both nested types are declared inside CoursePrepareTipsRsp and are reached through
 * rpt_teacherinfo and market_course_info.
 */
package com.tencent.pbcoursepreparedinfo;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbCoursePreparedInfo
{
  private PbCoursePreparedInfo() {}

  public static final class CoursePrepareTipsReq
    extends MessageMicro<CoursePrepareTipsReq>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int STRING_COURSE_ID_FIELD_NUMBER = 2;
    public static final int STRING_TERM_ID_FIELD_NUMBER = 3;
    public static final int UINT32_LESSON_ID_FIELD_NUMBER = 4;
    /**
     * lesson id is a varint, so its tag is 32 = 4<<3|0; the two ids before it are strings at 18
     * and 26, with "" defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 32 }, new String[] { "head", "string_course_id", "string_term_id", "uint32_lesson_id" }, new Object[] { null, "", "", Integer.valueOf(0) }, CoursePrepareTipsReq.class);
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBStringField string_course_id = PBField.initString("");
    public final PBStringField string_term_id = PBField.initString("");
    public final PBUInt32Field uint32_lesson_id = PBField.initUInt32(0);
  }
  
  public static final class CoursePrepareTipsRsp
    extends MessageMicro<CoursePrepareTipsRsp>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int MARKET_COURSE_INFO_FIELD_NUMBER = 7;
    public static final int RPT_TEACHERINFO_FIELD_NUMBER = 6;
    public static final int STRING_COURSE_COVER_URL_FIELD_NUMBER = 4;
    public static final int STRING_COURSE_NAME_FIELD_NUMBER = 5;
    public static final int STRING_STUDY_GOAL_FIELD_NUMBER = 3;
    public static final int STRING_TEACHER_NAME_FIELD_NUMBER = 2;
    /**
     * The map lists fields by number from 1 to 7, although the Java fields below are in a
     * different order. rpt_teacherinfo has tag 50 = 6<<3|2, and each element goes on the wire as
     * its own length-delimited record. The repeated field and the two message fields take null as
     * their default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 42, 50, 58 }, new String[] { "head", "string_teacher_name", "string_study_goal", "string_course_cover_url", "string_course_name", "rpt_teacherinfo", "market_course_info" }, new Object[] { null, "", "", "", "", null, null }, CoursePrepareTipsRsp.class);
    /**
     * List of TeacherInfo messages; it starts empty, and its element type is fixed by
     * TeacherInfo.class.
     */
    public final PBRepeatMessageField<TeacherInfo> rpt_teacherinfo = PBField.initRepeatMessage(TeacherInfo.class);
    public final PBStringField string_course_cover_url = PBField.initString("");
    public final PBStringField string_course_name = PBField.initString("");
    public final PBStringField string_study_goal = PBField.initString("");
    public final PBStringField string_teacher_name = PBField.initString("");
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    /**
     * Nested message built eagerly, so it is an empty MarketCourseInfo and not null until it is
     * filled.
     */
    public PbCoursePreparedInfo.CoursePrepareTipsRsp.MarketCourseInfo market_course_info = new MarketCourseInfo();
    
    public static final class MarketCourseInfo
      extends MessageMicro<MarketCourseInfo>
    {
      public static final int STRING_COURSE_COVER_URL_FIELD_NUMBER = 4;
      public static final int STRING_COURSE_NAME_FIELD_NUMBER = 5;
      public static final int STRING_MARKET_DES_FIELD_NUMBER = 1;
      public static final int STRING_TERM_ID_FIELD_NUMBER = 3;
      public static final int UINT32_MARKET_CID_FIELD_NUMBER = 6;
      public static final int UINT64_MARKET_START_TIME_FIELD_NUMBER = 2;
      /**
       * Two varint fields sit among the strings here: the start time at 16 = 2<<3|0 and the cid at
       * 48 = 6<<3|0. Their defaults, Long 0L and Integer 0, follow the 64-bit and 32-bit fields
       * below.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 34, 42, 48 }, new String[] { "string_market_des", "uint64_market_start_time", "string_term_id", "string_course_cover_url", "string_course_name", "uint32_market_cid" }, new Object[] { "", Long.valueOf(0L), "", "", "", Integer.valueOf(0) }, MarketCourseInfo.class);
      public final PBStringField string_course_cover_url = PBField.initString("");
      public final PBStringField string_course_name = PBField.initString("");
      public final PBStringField string_market_des = PBField.initString("");
      public final PBStringField string_term_id = PBField.initString("");
      public final PBUInt32Field uint32_market_cid = PBField.initUInt32(0);
      /**
       * Unsigned 64-bit value starting at 0L.
       */
      public final PBUInt64Field uint64_market_start_time = PBField.initUInt64(0L);
    }
    
    public static final class TeacherInfo
      extends MessageMicro<TeacherInfo>
    {
      public static final int COVER_URL_FIELD_NUMBER = 3;
      public static final int INTRODUCE_FIELD_NUMBER = 4;
      public static final int TEACHER_ID_FIELD_NUMBER = 1;
      public static final int TEACHER_NAME_FIELD_NUMBER = 2;
      /**
       * teacher_id is field 1 as a varint (8 = 1<<3|0) with a Long 0L default. The name, cover and
       * introduction strings follow at 18, 26 and 34 with "" defaults.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34 }, new String[] { "teacher_id", "teacher_name", "cover_url", "introduce" }, new Object[] { Long.valueOf(0L), "", "", "" }, TeacherInfo.class);
      public final PBStringField cover_url = PBField.initString("");
      public final PBStringField introduce = PBField.initString("");
      public final PBUInt64Field teacher_id = PBField.initUInt64(0L);
      public final PBStringField teacher_name = PBField.initString("");
    }
  }
}
