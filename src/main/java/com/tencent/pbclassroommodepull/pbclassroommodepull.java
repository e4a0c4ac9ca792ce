package com.tencent.pbclassroommodepull;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Holder for the class mode pull messages; the bodies travel as bytes inside ClassModeReq and ClassModeRsp.
 */
public final class pbclassroommodepull {
  private pbclassroommodepull() {
  }

  public static final class ClassModeReq extends MessageMicro<ClassModeReq> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int REQ_BODY_FIELD_NUMBER = 2;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "req_body" }, new Object[] { null, ByteStringMicro.EMPTY }, ClassModeReq.class);
  }

  public static final class ClassModeRsp extends MessageMicro<ClassModeRsp> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int RSP_BODY_FIELD_NUMBER = 2;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "rsp_body" }, new Object[] { null, ByteStringMicro.EMPTY }, ClassModeRsp.class);
  }

  /**
   * uint32_sub_cmd names the sub-command message that is set.
   */
  public static final class ReqBody extends MessageMicro<ReqBody> {
    public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
    public static final int MSG_SUBCMD0X2_REQ_GET_CURRENT_SPEAK_MODE_FIELD_NUMBER = 3;
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    public SubCmd0x2ReqGetCurrentSpeakMode msg_subcmd0x2_req_get_current_speak_mode = new SubCmd0x2ReqGetCurrentSpeakMode();
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 26 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x2_req_get_current_speak_mode" }, new Object[] { Integer.valueOf(0), null }, ReqBody.class);
  }

  public static final class RspBody extends MessageMicro<RspBody> {
    public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
    public static final int MSG_SUBCMD0X2_RSP_GET_CURRENT_SPEAK_MODE_FIELD_NUMBER = 3;
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    public SubCmd0x2RspGetCurrentSpeakMode msg_subcmd0x2_rsp_get_current_speak_mode = new SubCmd0x2RspGetCurrentSpeakMode();
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 26 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x2_rsp_get_current_speak_mode" }, new Object[] { Integer.valueOf(0), null }, RspBody.class);
  }

  public static final class SubCmd0x2ReqGetCurrentSpeakMode extends MessageMicro<SubCmd0x2ReqGetCurrentSpeakMode> {
    public static final int UINT32_COURSE_ABS_ID_FIELD_NUMBER = 1;
    public final PBUInt32Field uint32_course_abs_id = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_course_abs_id" }, new Object[] { Integer.valueOf(0) }, SubCmd0x2ReqGetCurrentSpeakMode.class);
  }

  public static final class SubCmd0x2RspGetCurrentSpeakMode extends MessageMicro<SubCmd0x2RspGetCurrentSpeakMode> {
    public static final int UINT32_MODE_FIELD_NUMBER = 1;
    public final PBUInt32Field uint32_mode = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_mode" }, new Object[] { Integer.valueOf(0) }, SubCmd0x2RspGetCurrentSpeakMode.class);
  }
}
