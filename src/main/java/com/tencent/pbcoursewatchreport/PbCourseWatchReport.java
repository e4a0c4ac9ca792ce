/*
 * Holds the messages for adding a study record. The request identifies a course, term, lesson,
 * video and task, and carries unsigned values for video time, type, source and duration. The
 * response returns a head plus an unsigned value named uinit32_next_latency. Neither class
 * declares field number constants, so the tags in each field map are the only place the field
 * numbers appear.
 */
package com.tencent.pbcoursewatchreport;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbCourseWatchReport {
  private PbCourseWatchReport() {}
  
  public static final class AddStudyRecordReq extends MessageMicro<AddStudyRecordReq> {
    /**
     * Field order here follows the tags, not the declaration order below: uint32_duration is
     * declared third but has tag 80, field 10 as a varint, while string_video_id has tag 42, field
     * 5 length-delimited.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 32, 42, 48, 56, 66, 72, 80 }, new String[] { "head", "string_course_id", "string_term_id", "uint32_lesson_id", "string_video_id", "uint32_video_time", "uint32_type", "string_task_id", "uint32_source", "uint32_duration" }, new Object[] { null, "", "", Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0) }, AddStudyRecordReq.class);
    
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    
    public final PBStringField string_course_id = PBField.initString("");
    
    public final PBStringField string_term_id = PBField.initString("");
    
    public final PBUInt32Field uint32_duration = PBField.initUInt32(0);
    
    public final PBUInt32Field uint32_lesson_id = PBField.initUInt32(0);
    
    public final PBUInt32Field uint32_source = PBField.initUInt32(0);
    
    public final PBUInt32Field uint32_type = PBField.initUInt32(0);
    
    public final PBUInt32Field uint32_video_time = PBField.initUInt32(0);
    
    public final PBStringField string_task_id = PBField.initString("");
    
    public final PBStringField string_video_id = PBField.initString("");
  }
  
  public static final class AddStudyRecordRsp extends MessageMicro<AddStudyRecordRsp> {
    /**
     * Tag 16 makes uinit32_next_latency field 2 with varint encoding; the name string keeps the
     * same spelling as the field it describes.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "head", "uinit32_next_latency" }, new Object[] { null, Integer.valueOf(0) }, AddStudyRecordRsp.class);
    
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    
    public final PBUInt32Field uinit32_next_latency = PBField.initUInt32(0);
  }
}
