package com.tencent.pbcoursediritem;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Holder for the paged course lesson directory request and response.
 */
public final class PbCourseDirItem {
  private PbCourseDirItem() {
  }

  public static final class CourseLessonReq extends MessageMicro<CourseLessonReq> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int STRING_COURSE_ID_FIELD_NUMBER = 2;
    public static final int STRING_TERM_ID_FIELD_NUMBER = 3;
    public static final int UINT32_START_FIELD_NUMBER = 4;
    public static final int UINT32_COUNT_FIELD_NUMBER = 5;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBStringField string_course_id = PBField.initString("");
    public final PBStringField string_term_id = PBField.initString("");
    public final PBUInt32Field uint32_start = PBField.initUInt32(0);
    public final PBUInt32Field uint32_count = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 32, 40 }, new String[] { "head", "string_course_id", "string_term_id", "uint32_start", "uint32_count" }, new Object[] { null, "", "", Integer.valueOf(0), Integer.valueOf(0) }, CourseLessonReq.class);
  }

  public static final class CourseLessonRsp extends MessageMicro<CourseLessonRsp> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int STRING_TERM_ID_FIELD_NUMBER = 2;
    public static final int RPT_MSG_LESSON_ITEM_FIELD_NUMBER = 3;
    public static final int UINT32_CUR_LESSON_FIELD_NUMBER = 4;
    public static final int UINT32_IS_END_FIELD_NUMBER = 5;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBStringField string_term_id = PBField.initString("");
    public final PBRepeatMessageField<PbCourseGeneral.CourseLessonItem> rpt_msg_lesson_item = PBField.initRepeatMessage(PbCourseGeneral.CourseLessonItem.class);
    public final PBUInt32Field uint32_cur_lesson = PBField.initUInt32(0);
    public final PBUInt32Field uint32_is_end = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 32, 40 }, new String[] { "head", "string_term_id", "rpt_msg_lesson_item", "uint32_cur_lesson", "uint32_is_end" }, new Object[] { null, "", null, Integer.valueOf(0), Integer.valueOf(0) }, CourseLessonRsp.class);
  }
}
