package com.tencent.pbreportagainstcomment;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Holder for the comment report messages; the report travels as bytes inside WnsProxyReq.
 */
public final class ReportAgainstComment {
  private ReportAgainstComment() {
  }

  public static final class ReportAgainstCommentReq extends MessageMicro<ReportAgainstCommentReq> {
    public static final int ID_FIELD_NUMBER = 1;
    public static final int REASON_FIELD_NUMBER = 2;
    public static final int DESC_FIELD_NUMBER = 3;
    public final PBUInt64Field id = PBField.initUInt64(0L);
    public final PBUInt32Field reason = PBField.initUInt32(0);
    public final PBStringField desc = PBField.initString("");
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "id", "reason", "desc" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), "" }, ReportAgainstCommentReq.class);
  }

  public static final class ReportAgainstCommentRsp extends MessageMicro<ReportAgainstCommentRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {  }, new String[] {  }, new Object[] {  }, ReportAgainstCommentRsp.class);
  }

  public static final class WnsProxyReq extends MessageMicro<WnsProxyReq> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int REQ_BODY_FIELD_NUMBER = 2;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "req_body" }, new Object[] { null, ByteStringMicro.EMPTY }, WnsProxyReq.class);
  }

  public static final class WnsProxyRsp extends MessageMicro<WnsProxyRsp> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int RSP_BODY_FIELD_NUMBER = 2;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "rsp_body" }, new Object[] { null, ByteStringMicro.EMPTY }, WnsProxyRsp.class);
  }
}
