/*
 * Declares the wire messages for asking which lesson and task of a course term is current, and
 * whether the user may comment on a course. Each request carries a PbReqMsgHead plus string
 * identifiers, and each response carries a PbRspMsgHead plus unsigned counters, flags and ids. A
 * message is a MessageMicro subclass whose static __fieldMap__ gives the protobuf tag, the field
 * name and the default value for each field. Callers fill the public fields and hand the object to
 * the pb runtime to be serialized. The "Mix" pair has the same layout as the plain pair but adds
 * nested lesson and latest-task messages.
 */
package com.tencent.pbcoursecurrentlessonofterm;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Only a namespace for the nested message classes; the private constructor keeps it from being
 * instantiated.
 */
public final class pbcoursecurrentlessonofterm {
  private pbcoursecurrentlessonofterm() {}
  
  /**
   * Request keyed by course and term ids, both sent as strings.
   */
  public static final class CourseCurrentLessonOfTermReq extends MessageMicro<CourseCurrentLessonOfTermReq> {
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBStringField string_course_id = PBField.initString("");
    public final PBStringField string_term_id = PBField.initString("");
    /**
     * The three arrays are parallel: position i of each describes one field. Each tag is
     * fieldNumber << 3 | wireType, so 10 is field 1 with wire type 2 (length-delimited head
     * message), 18 is field 2 and 26 is field 3, both length-delimited strings. The default is
     * null for the nested head message and "" for the strings.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "head", "string_course_id", "string_term_id" }, new Object[] { null, "", "" }, CourseCurrentLessonOfTermReq.class);
  }
  
  public static final class CourseCurrentLessonOfTermRsp extends MessageMicro<CourseCurrentLessonOfTermRsp> {
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBUInt32Field uint32_cur_lesson_id = PBField.initUInt32(0);
    public final PBStringField string_cur_task_id = PBField.initString("");
    public final PBUInt32Field uint32_my_progress = PBField.initUInt32(0);
    public final PBUInt32Field uint32_is_remind = PBField.initUInt32(0);
    public final PBUInt32Field uint32_comment_status = PBField.initUInt32(0);
    /**
     * Tags run 10, 16, 26, then jump to 40 (field 5, varint), so field 4 is never used here.
     * Fields 5 to 7 therefore carry the same numbers as progress, remind and comment status in the
     * Mix response, which puts field 4 to its nested lesson item.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 40, 48, 56 }, new String[] { "head", "uint32_cur_lesson_id", "string_cur_task_id", "uint32_my_progress", "uint32_is_remind", "uint32_comment_status" }, new Object[] { null, Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, CourseCurrentLessonOfTermRsp.class);
  }
  
  public static final class GetCourseCommentAuthReq extends MessageMicro<GetCourseCommentAuthReq> {
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBStringField string_course_id = PBField.initString("");
    /**
     * Tag 18 is field 2, a length-delimited string holding the course id.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "string_course_id" }, new Object[] { null, "" }, GetCourseCommentAuthReq.class);
  }
  
  public static final class GetCourseCommentAuthRsp extends MessageMicro<GetCourseCommentAuthRsp> {
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBUInt32Field uint32_comment_status = PBField.initUInt32(0);
    public final PBUInt32Field uint32_need_study_ts = PBField.initUInt32(0);
    /**
     * 16 and 24 are fields 2 and 3 with wire type 0 (varint), matching the two uint32 fields; both
     * default to a boxed Integer 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24 }, new String[] { "head", "uint32_comment_status", "uint32_need_study_ts" }, new Object[] { null, Integer.valueOf(0), Integer.valueOf(0) }, GetCourseCommentAuthRsp.class);
  }
  
  public static final class MixCourseCurrentLessonOfTermReq extends MessageMicro<MixCourseCurrentLessonOfTermReq> {
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBStringField string_course_id = PBField.initString("");
    public final PBStringField string_term_id = PBField.initString("");
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "head", "string_course_id", "string_term_id" }, new Object[] { null, "", "" }, MixCourseCurrentLessonOfTermReq.class);
  }
  
  public static final class MixCourseCurrentLessonOfTermRsp extends MessageMicro<MixCourseCurrentLessonOfTermRsp> {
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBUInt32Field uint32_cur_lesson_id = PBField.initUInt32(0);
    public final PBStringField string_cur_task_id = PBField.initString("");
    /**
     * Nested message at field 4 (tag 34 = 4 << 3 | 2); its map default is null, as for every
     * message-typed field in this file.
     */
    public PbCourseGeneral.MixCourseLessonItem msg_mixCourseLessonItem = new PbCourseGeneral.MixCourseLessonItem();
    public final PBUInt32Field uint32_my_progress = PBField.initUInt32(0);
    public final PBUInt32Field uint32_is_remind = PBField.initUInt32(0);
    public final PBUInt32Field uint32_comment_status = PBField.initUInt32(0);
    public final PBUInt32Field mask_flag = PBField.initUInt32(0);
    public final PBUInt64Field latest_task_id = PBField.initUInt64(0L);
    public PbCourseGeneral.MixCourseLatestTaskInfo msg_latestTaskInfo = new PbCourseGeneral.MixCourseLatestTaskInfo();
    /**
     * Worked tags: 72 = 9 << 3 | 0 is the uint64 latest_task_id sent as a varint with default Long
     * 0, and 82 = 10 << 3 | 2 is the nested latest-task message. The order of names must stay
     * aligned with the tag and default arrays, or a field would be read under the wrong number.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 34, 40, 48, 56, 64, 72, 82 }, new String[] { "head", "uint32_cur_lesson_id", "string_cur_task_id", "msg_mixCourseLessonItem", "uint32_my_progress", "uint32_is_remind", "uint32_comment_status", "mask_flag", "latest_task_id", "msg_latestTaskInfo" }, new Object[] { null, Integer.valueOf(0), "", null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), null }, MixCourseCurrentLessonOfTermRsp.class);
  }
}
