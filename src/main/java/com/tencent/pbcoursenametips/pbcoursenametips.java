/*
 * Declares a request and response pair of protobuf messages for looking up courses by keyword. The
 * request carries a request header and a keyword string. The response carries a response header
 * and a repeated list of PbCourseGeneral course summaries.
 */
package com.tencent.pbcoursenametips;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbmsghead.pbmsghead;

public final class pbcoursenametips {
  /**
   * The private constructor keeps the outer class a pure namespace for the nested message types.
   */
  private pbcoursenametips() {}

  public static final class MixCourseNameTipsRsp extends MessageMicro<MixCourseNameTipsRsp> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int COURSES_FIELD_NUMBER = 2;

    /**
     * Tags follow protobuf's (field number << 3) | wire type: 10 is field 1 and 18 is field 2,
     * both length-delimited (type 2). The null defaults mark message-typed fields.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] { 10, 18 },
        new String[] { "head", "courses" },
        new Object[] { null, null },
        MixCourseNameTipsRsp.class);

    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBRepeatMessageField<PbCourseGeneral.MixCourseSimpleInfo> courses =
      PBField.initRepeatMessage(PbCourseGeneral.MixCourseSimpleInfo.class);
  }

  public static final class MixCourseNameTipsReq extends MessageMicro<MixCourseNameTipsReq> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int STRING_KEYWORD_FIELD_NUMBER = 2;

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] { 10, 18 },
        new String[] { "head", "string_keyword" },
        new Object[] { null, "" },
        MixCourseNameTipsReq.class);

    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBStringField string_keyword = PBField.initString("");
  }
}
