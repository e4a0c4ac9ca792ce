package com.tencent.pbcoursecatgorylist;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Holder for the course category tree request and response.
 */
public final class pbcoursecatgorylist {
  private pbcoursecatgorylist() {
  }

  public static final class CourseCatgoryReq extends MessageMicro<CourseCatgoryReq> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, CourseCatgoryReq.class);
  }

  public static final class CourseCatgoryRsp extends MessageMicro<CourseCatgoryRsp> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int RPT_MSG_CATGORY_ITEM_FIELD_NUMBER = 2;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBRepeatMessageField<PbCourseGeneral.CourseCatgoryItem> rpt_msg_catgory_item = PBField.initRepeatMessage(PbCourseGeneral.CourseCatgoryItem.class);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "rpt_msg_catgory_item" }, new Object[] { null, null }, CourseCatgoryRsp.class);
  }
}
