/*
 * Describes a certificate-status query for one course. GetCertStatusByCourseReq sends a header
 * with course id, course id type and term id. GetCertStatusByCourseRsp returns a header and
 * seventeen further fields covering the certificate project, its phase, study and live progress,
 * the validity time and the related paid course, term and order. The outer class also exposes
 * thirteen int constants, CODE_0 to CODE_12.
 */
package com.tencent.pbcertificate;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbCertificate
{
  /**
   * Each constant's value equals its numeric suffix. The listing puts 10 to 12 before 2, but that
   * has no effect on the values.
   */
  public static final int CODE_0 = 0;
  public static final int CODE_1 = 1;
  public static final int CODE_10 = 10;
  public static final int CODE_11 = 11;
  public static final int CODE_12 = 12;
  public static final int CODE_2 = 2;
  public static final int CODE_3 = 3;
  public static final int CODE_4 = 4;
  public static final int CODE_5 = 5;
  public static final int CODE_6 = 6;
  public static final int CODE_7 = 7;
  public static final int CODE_8 = 8;
  public static final int CODE_9 = 9;
  
  private PbCertificate() {}
  
  public static final class GetCertStatusByCourseReq
    extends MessageMicro<GetCertStatusByCourseReq>
  {
    /**
     * Varint tags 16, 24 and 32 give course_id, course_id_type and term_id the field numbers 2, 3
     * and 4. This class declares no field-number constants.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32 }, new String[] { "head", "course_id", "course_id_type", "term_id" }, new Object[] { null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, GetCertStatusByCourseReq.class);
    public final PBUInt32Field course_id = PBField.initUInt32(0);
    public final PBUInt32Field course_id_type = PBField.initUInt32(0);
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBUInt32Field term_id = PBField.initUInt32(0);
  }
  
  public static final class GetCertStatusByCourseRsp
    extends MessageMicro<GetCertStatusByCourseRsp>
  {
    /**
     * Tags run from 10 to 144 in steps of 8, so the field numbers are 1 to 18 in array order.
     * Besides the header, only proj_name (tag 34) and phase_name (tag 50) are length-delimited.
     * The fourteenth default is Long.valueOf(0L) because order_id, on tag 112 = 14<<3, is uint64,
     * while every other numeric default is an Integer. Shifting a position in only one of the
     * three arrays would misalign names, tags and defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 34, 40, 50, 56, 64, 72, 80, 88, 96, 104, 112, 120, 128, 136, 144 }, new String[] { "head", "is_cert_course", "proj_id", "proj_name", "phase_num", "phase_name", "status", "cert_valid_time", "course_study_percent", "course_live_percent", "start_type", "pay_course_id", "pay_term_id", "order_id", "phase_study_percent", "phase_live_percent", "user_cert_course_id", "user_cert_term_id" }, new Object[] { null, Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, GetCertStatusByCourseRsp.class);
    public final PBUInt32Field cert_valid_time = PBField.initUInt32(0);
    public final PBUInt32Field course_live_percent = PBField.initUInt32(0);
    public final PBUInt32Field course_study_percent = PBField.initUInt32(0);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBUInt32Field is_cert_course = PBField.initUInt32(0);
    public final PBUInt64Field order_id = PBField.initUInt64(0L);
    public final PBUInt32Field pay_course_id = PBField.initUInt32(0);
    public final PBUInt32Field pay_term_id = PBField.initUInt32(0);
    public final PBStringField phase_name = PBField.initString("");
    public final PBUInt32Field phase_num = PBField.initUInt32(0);
    public final PBUInt32Field phase_study_percent = PBField.initUInt32(0);
    public final PBStringField proj_name = PBField.initString("");
    public final PBUInt32Field proj_id = PBField.initUInt32(0);
    /**
     * status is an enum encoded as a varint on tag 56 = 7<<3|0, and it starts at value 0.
     */
    public final PBEnumField status = PBField.initEnum(0);
    public final PBUInt32Field user_cert_course_id = PBField.initUInt32(0);
    public final PBUInt32Field user_cert_term_id = PBField.initUInt32(0);
    /**
     * Field numbers come from positions in the field map, not from declaration order:
     * phase_live_percent is number 16 (tag 128) and start_type is number 11 (tag 88).
     */
    public final PBUInt32Field phase_live_percent = PBField.initUInt32(0);
    public final PBUInt32Field start_type = PBField.initUInt32(0);
  }
}
