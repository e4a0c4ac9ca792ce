/*
 * Defines the request and response for cancelling a course application. The request holds a header
 * and four strings for course, order, term and pass card, and the response holds only a header.
 * Each message declares its wire fields through a static field map.
 */
package com.tencent.pbcoursecancelapply;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.pbmsghead.pbmsghead;

public final class PbCourseCancelApply {
  private PbCourseCancelApply() {}

  public static final class CancelApplyCourseReq extends MessageMicro<CancelApplyCourseReq> {
    public static final int HEAD_FIELD_NUMBER = 1;
    
    public static final int STRING_COURSEID_FIELD_NUMBER = 2;
    
    public static final int STRING_ORDERID_FIELD_NUMBER = 3;
    
    public static final int STRING_PASSCARD_FIELD_NUMBER = 5;
    
    public static final int STRING_TERMID_FIELD_NUMBER = 4;
    
    /**
     * Tags 10, 18, 26, 34 and 42 are fields 1 to 5, all length-delimited. The name order follows
     * field numbers, so passCard (field 5) comes after termId (field 4).
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 42 }, new String[] { "head", "string_courseId", "string_orderId", "string_termId", "string_passCard" }, new Object[] { null, "", "", "", "" }, CancelApplyCourseReq.class);
    
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    
    public final PBStringField string_courseId = PBField.initString("");
    
    public final PBStringField string_orderId = PBField.initString("");
    
    public final PBStringField string_passCard = PBField.initString("");
    
    public final PBStringField string_termId = PBField.initString("");
  }
  
  public static final class CancelApplyCourseRsp extends MessageMicro<CancelApplyCourseRsp> {
    public static final int HEAD_FIELD_NUMBER = 1;
    
    /**
     * Tag 10 is field 1, the header.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, CancelApplyCourseRsp.class);
    
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
  }
}
