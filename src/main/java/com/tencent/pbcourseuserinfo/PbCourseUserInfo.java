/*
 * Declares a request that sends a term id after the shared request head, and a response that
 * returns a remark string and an unsigned label beside the response head. Both classes keep their
 * field numbers in public constants that must agree with the tags in their field maps.
 */
package com.tencent.pbcourseuserinfo;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbCourseUserInfo {
  private PbCourseUserInfo() {}
  
  public static final class CourseUserInfoReq extends MessageMicro<CourseUserInfoReq> {
    public static final int HEAD_FIELD_NUMBER = 1;
    
    public static final int STRING_TERM_ID_FIELD_NUMBER = 2;
    
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "string_term_id" }, new Object[] { null, "" }, CourseUserInfoReq.class);
    
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    
    public final PBStringField string_term_id = PBField.initString("");
  }
  
  public static final class CourseUserInfoRsp extends MessageMicro<CourseUserInfoRsp> {
    public static final int HEAD_FIELD_NUMBER = 1;
    
    public static final int STRING_REMARK_FIELD_NUMBER = 2;
    
    public static final int UINT32_LABEL_FIELD_NUMBER = 3;
    
    /**
     * Tag 24 is field 3 (3*8) with wire type 0, the varint encoding used for the uint32 label, and
     * its default 0 matches the initUInt32(0) of that field.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24 }, new String[] { "head", "string_remark", "uint32_label" }, new Object[] { null, "", Integer.valueOf(0) }, CourseUserInfoRsp.class);
    
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    
    public final PBStringField string_remark = PBField.initString("");
    
    public final PBUInt32Field uint32_label = PBField.initUInt32(0);
  }
}
