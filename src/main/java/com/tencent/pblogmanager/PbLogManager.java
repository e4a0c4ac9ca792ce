/*
 * Defines the protobuf message classes for a set of log-related calls: log lists, log-need
 * queries, upload checks, signatures and saving a log. They are built on the MessageMicro library
 * and grouped as request/response pairs. Each request puts a pbmsghead.PbReqMsgHead in field 1,
 * and each response puts a pbmsghead.PbRspMsgHead in field 1. Log entries are described by
 * LogInfo, which GetLogListRsp returns as a repeated list and SaveLogReq carries as a single
 * embedded message. Each class declares its fields and a static __fieldMap__ that the library uses
 * to encode and decode them.
 */
package com.tencent.pblogmanager;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

/*
 * log manage
 */
public final class PbLogManager
{
  /**
   * The private constructor leaves the outer class as a holder for the nested message types only.
   */
  private PbLogManager() {}

  /*
   * LogInfo
   */
  public final static class LogInfo
    extends MessageMicro<LogInfo>
  {
    /**
     * Each *_FIELD_NUMBER constant must agree with the matching tag in __fieldMap__. A tag is the
     * field number shifted left three bits with the wire type in the low bits, so field 1 sent as
     * a varint gives 8.
     */
    public static final int FILE_SIZE_FIELD_NUMBER = 1;
    public final PBUInt64Field file_size = PBField.initUInt64(0);                    // *file_size
    public static final int FILE_URL_FIELD_NUMBER = 2;
    public final PBStringField file_url = PBField.initString("");                    // *file_url
    public static final int FILE_NAME_FIELD_NUMBER = 3;
    public final PBStringField file_name = PBField.initString("");                   // *file_name

    /**
     * The tag, name and default arrays line up by position, and each name equals a declared field.
     * Here 8 = 1<<3|0 is the varint uint64 with default 0L, while 18 = 2<<3|2 and 26 = 3<<3|2 mark
     * the two strings as length-delimited.
     */
    final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(
     new int[]{8, 18, 26},
     new String[]{"file_size", "file_url", "file_name"},
     new Object[]{0L, "", ""},
     LogInfo.class);
  }
  /*
   * GetLogListReq
   */
  public final static class GetLogListReq
    extends MessageMicro<GetLogListReq>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    /**
     * Embedded messages such as head are not final, unlike the scalar fields. They start as a
     * fresh instance, but their slot in the defaults array is null.
     */
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();               // pbmsghead.PbReqMsgHead
    public static final int UIN_FIELD_NUMBER = 2;
    /**
     * uin is a string here, so its tag is 18 (length-delimited). In GetSignatureV2Req the same
     * name is a uint64 with tag 16.
     */
    public final PBStringField uin = PBField.initString("");                         // *uin

    final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(
     new int[]{10, 18},
     new String[]{"head", "uin"},
     new Object[]{null, ""},
     GetLogListReq.class);
  }
  /*
   * GetLogListRsp
   */
  public final static class GetLogListRsp
    extends MessageMicro<GetLogListRsp>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();               // pbmsghead.PbRspMsgHead
    public static final int RPT_LOG_FIELD_NUMBER = 2;
    /**
     * The repeated LogInfo list uses tag 18 for every element, each encoded as its own
     * length-delimited record. Its default slot is null, like the embedded head.
     */
    public final PBRepeatMessageField<LogInfo> rpt_log = PBField.initRepeatMessage(LogInfo.class); // +*rpt_log

    final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(
     new int[]{10, 18},
     new String[]{"head", "rpt_log"},
     new Object[]{null, null},
     GetLogListRsp.class);
  }
  /*
   * NeedLogReq
   */
  public final static class NeedLogReq
    extends MessageMicro<NeedLogReq>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();               // pbmsghead.PbReqMsgHead
    public static final int UIN_FIELD_NUMBER = 2;
    public final PBStringField uin = PBField.initString("");                         // *uin
    public static final int BEGIN_TIME_FIELD_NUMBER = 3;
    /**
     * begin_time and end_time are uint64 varints with tags 24 = 3<<3|0 and 32 = 4<<3|0. Both
     * default to 0L.
     */
    public final PBUInt64Field begin_time = PBField.initUInt64(0L);                  // *begin_time
    public static final int END_TIME_FIELD_NUMBER = 4;
    public final PBUInt64Field end_time = PBField.initUInt64(0L);                    // *end_time

    final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(
     new int[]{10, 18, 24, 32},
     new String[]{"head", "uin", "begin_time", "end_time"},
     new Object[]{null, "", 0L, 0L},
     NeedLogReq.class);
  }
  /*
   * NeedLogRsp
   */
  public final static class NeedLogRsp
    extends MessageMicro<NeedLogRsp>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();               // pbmsghead.PbRspMsgHead
    public static final int RETCODE_FIELD_NUMBER = 2;
    /**
     * retcode is a uint32, so its default in the map is the Integer 0 rather than 0L. Its tag is
     * 16 = 2<<3|0.
     */
    public final PBUInt32Field retcode = PBField.initUInt32(0);                      // *retcode

    final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(
     new int[]{10, 16},
     new String[]{"head", "retcode"},
     new Object[]{null, 0},
     NeedLogRsp.class);
  }
  /*
   * NeedUploadLogReq
   */
  public final static class NeedUploadLogReq
    extends MessageMicro<NeedUploadLogReq>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();               // pbmsghead.PbReqMsgHead

    /**
     * head is the only field, so the request body is just the header, with tag 10 = 1<<3|2.
     */
    final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(
     new int[]{10},
     new String[]{"head"},
     new Object[]{null},
     NeedUploadLogReq.class);
  }
  /*
   * NeedUploadLogRsp
   */
  public final static class NeedUploadLogRsp
    extends MessageMicro<NeedUploadLogRsp>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();               // pbmsghead.PbRspMsgHead
    public static final int NEED_UPLOAD_FIELD_NUMBER = 2;
    /**
     * need_upload is a uint32 varint with tag 16. Fields 3 and 4 repeat the begin_time/end_time
     * layout of NeedLogReq, so a time range can pass from this response into that request
     * unchanged.
     */
    public final PBUInt32Field need_upload = PBField.initUInt32(0);                  // *need_upload
    public static final int BEGIN_TIME_FIELD_NUMBER = 3;
    public final PBUInt64Field begin_time = PBField.initUInt64(0L);                  // *begin_time
    public static final int END_TIME_FIELD_NUMBER = 4;
    public final PBUInt64Field end_time = PBField.initUInt64(0L);                    // *end_time

    final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(
     new int[]{10, 16, 24, 32},
     new String[]{"head", "need_upload", "begin_time", "end_time"},
     new Object[]{null, 0, 0L, 0L},
     NeedUploadLogRsp.class);
  }
  /*
   * GetSignatureReq
   */
  public final static class GetSignatureReq
    extends MessageMicro<GetSignatureReq>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();               // pbmsghead.PbReqMsgHead

    final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(
     new int[]{10},
     new String[]{"head"},
     new Object[]{null},
     GetSignatureReq.class);
  }
  /*
   * GetSignatureRsp
   */
  public final static class GetSignatureRsp
    extends MessageMicro<GetSignatureRsp>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();               // pbmsghead.PbRspMsgHead
    public static final int SIGNATURE_FIELD_NUMBER = 2;
    public final PBStringField signature = PBField.initString("");                   // *signature

    final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(
     new int[]{10, 18},
     new String[]{"head", "signature"},
     new Object[]{null, ""},
     GetSignatureRsp.class);
  }
  /*
   * GetSignatureV2Req
   */
  public final static class GetSignatureV2Req
    extends MessageMicro<GetSignatureV2Req>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();               // pbmsghead.PbReqMsgHead
    public static final int UIN_FIELD_NUMBER = 2;
    /**
     * This uin is a uint64 varint with tag 16 = 2<<3|0 and default 0L. bucket and buz_id follow as
     * length-delimited strings with tags 26 and 34.
     */
    public final PBUInt64Field uin = PBField.initUInt64(0L);                         // *uin
    public static final int BUCKET_FIELD_NUMBER = 3;
    public final PBStringField bucket = PBField.initString("");                      // *bucket
    public static final int BUZ_ID_FIELD_NUMBER = 4;
    public final PBStringField buz_id = PBField.initString("");                       // *buz_id

    final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(
     new int[]{10, 16, 26, 34},
     new String[]{"head", "uin", "bucket", "buz_id"},
     new Object[]{null, 0L, "", ""},
     GetSignatureV2Req.class);
  }
  /*
   * GetSignatureV2Rsp
   */
  public final static class GetSignatureV2Rsp
    extends MessageMicro<GetSignatureV2Rsp>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();               // pbmsghead.PbRspMsgHead
    public static final int SIGNATURE_FIELD_NUMBER = 2;
    public final PBStringField signature = PBField.initString("");                   // *signature

    final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(
     new int[]{10, 18},
     new String[]{"head", "signature"},
     new Object[]{null, ""},
     GetSignatureV2Rsp.class);
  }
  /*
   * SaveLogReq
   */
  public final static class SaveLogReq
    extends MessageMicro<SaveLogReq>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();               // pbmsghead.PbReqMsgHead
    public static final int LOGINFO_FIELD_NUMBER = 2;
    /**
     * A single LogInfo is embedded as field 2 (tag 18), the same type GetLogListRsp returns as a
     * list. Its defaults slot is null, like head.
     */
    public LogInfo logInfo = new LogInfo();                                          // LogInfo

    final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(
     new int[]{10, 18},
     new String[]{"head", "logInfo"},
     new Object[]{null, null},
     SaveLogReq.class);
  }
  /*
   * SaveLogRsp
   */
  public final static class SaveLogRsp
    extends MessageMicro<SaveLogRsp>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();               // pbmsghead.PbRspMsgHead
    public static final int RETCODE_FIELD_NUMBER = 2;
    /**
     * This response has the same layout as NeedLogRsp: head in field 1 and a uint32 retcode in
     * field 2 with tag 16 and default 0.
     */
    public final PBUInt32Field retcode = PBField.initUInt32(0);                      // *retcode

    final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(
     new int[]{10, 16},
     new String[]{"head", "retcode"},
     new Object[]{null, 0},
     SaveLogRsp.class);
  }

}
