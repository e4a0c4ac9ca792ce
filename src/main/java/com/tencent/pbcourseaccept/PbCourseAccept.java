package com.tencent.pbcourseaccept;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Holder for the course accept request.
 */
public final class PbCourseAccept {
  private PbCourseAccept() {
  }

  public static final class AcceptCourseReq extends MessageMicro<AcceptCourseReq> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int STRING_COURSE_ID_FIELD_NUMBER = 2;
    public static final int STRING_TERM_ID_FIELD_NUMBER = 3;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBStringField string_course_id = PBField.initString("");
    public final PBStringField string_term_id = PBField.initString("");
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "head", "string_course_id", "string_term_id" }, new Object[] { null, "", "" }, AcceptCourseReq.class);
  }

  public static final class AcceptCourseRsp extends MessageMicro<AcceptCourseRsp> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, AcceptCourseRsp.class);
  }
}
