/*
 * Defines the protobuf request and response for one operation on a course task. The request
 * carries a request head, string ids for course, term and task, and an unsigned operation code.
 * The response carries only a response head. Each class describes its wire layout in a static
 * field map whose tag, name and default arrays line up by position.
 */
package com.tencent.pbcoursetaskopt;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbCourseTaskOpt {
  private PbCourseTaskOpt() {}
  
  public static final class CourseTaskOptReq extends MessageMicro<CourseTaskOptReq> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int STRING_COURSE_ID_FIELD_NUMBER = 2;
    public static final int STRING_TERM_ID_FIELD_NUMBER = 3;
    public static final int STRING_TASK_ID_FIELD_NUMBER = 4;
    public static final int UINT32_OPERATE_FIELD_NUMBER = 5;
    
    /**
     * Each tag is the field number shifted left three bits plus the wire type, so 10 is field 1
     * length-delimited and 40 is field 5 as a varint (5*8+0); these tags must stay in step with
     * the *_FIELD_NUMBER constants above.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 40 }, new String[] { "head", "string_course_id", "string_term_id", "string_task_id", "uint32_operate" }, new Object[] { null, "", "", "", Integer.valueOf(0) }, CourseTaskOptReq.class);
    
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    
    public final PBStringField string_course_id = PBField.initString("");
    
    public final PBStringField string_term_id = PBField.initString("");
    
    public final PBStringField string_task_id = PBField.initString("");
    
    public final PBUInt32Field uint32_operate = PBField.initUInt32(0);
  }
  
  public static final class CourseTaskOptRsp extends MessageMicro<CourseTaskOptRsp> {
    public static final int HEAD_FIELD_NUMBER = 1;
    
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, CourseTaskOptRsp.class);
    
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
  }
}
