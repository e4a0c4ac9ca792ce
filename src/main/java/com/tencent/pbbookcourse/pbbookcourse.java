/*
 * Holds the request and response messages for booking a course section. The request sends a header
 * with course id, term id and skey strings, and the response carries its payload as a single json
 * string next to the header.
 */
package com.tencent.pbbookcourse;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.pbmsghead.pbmsghead;

public final class pbbookcourse
{
  private pbbookcourse() {}
  
  public static final class BookCourseSectReq
    extends MessageMicro<BookCourseSectReq>
  {
    /**
     * All four tags are length-delimited (wire type 2). Tags 10, 18, 26 and 34 give field numbers
     * 1 to 4, so string_skey is 34>>3 = 4. That matches its constant, even though the constant is
     * declared before the term id one.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34 }, new String[] { "head", "string_course_id", "string_term_id", "string_skey" }, new Object[] { null, "", "", "" }, BookCourseSectReq.class);
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int STRING_COURSE_ID_FIELD_NUMBER = 2;
    public static final int STRING_SKEY_FIELD_NUMBER = 4;
    public static final int STRING_TERM_ID_FIELD_NUMBER = 3;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBStringField string_course_id = PBField.initString("");
    public final PBStringField string_skey = PBField.initString("");
    public final PBStringField string_term_id = PBField.initString("");
  }
  
  public static final class BookCourseSectRsp
    extends MessageMicro<BookCourseSectRsp>
  {
    /**
     * Tag 18 = 2<<3|2 puts json at field number 2 as a string, with an empty default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "json" }, new Object[] { null, "" }, BookCourseSectRsp.class);
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int JSON_FIELD_NUMBER = 2;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBStringField json = PBField.initString("");
  }
}
