/*
 * Declares protobuf message types for a request/response exchange. An outer request and an outer
 * response each carry a header message plus an opaque byte body. Separate body messages hold a
 * numeric sub-command beside one payload slot per sub-command family, and each family container
 * nests its own sub-command value and payload messages. Each type extends MessageMicro and
 * registers a static field map that ties wire tags, field names and default values to its public
 * fields, which the runtime uses to encode and decode. Nothing here enforces that a sub-command
 * value matches the payload that was filled in.
 */
package com.tencent.pbsignup;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Holder for the nested message classes only; it has no instance fields or methods of its own.
 */
public final class pbsignin
{
  /**
   * Private so the holder cannot be instantiated; callers use the nested static classes directly.
   */
  private pbsignin() {}
  
  /**
   * Outer request with the header at field 1 and the body at field 2 as raw bytes. This type
   * therefore knows nothing of the body's structure, so the body has to be encoded separately
   * before it is stored here.
   */
  public static final class SignInReq
    extends MessageMicro<SignInReq>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int REAL_REQ_BODY_FIELD_NUMBER = 2;
    /**
     * Each tag is the field number shifted left three bits plus the wire type: 10 = (1<<3)|2 and
     * 18 = (2<<3)|2, so both fields are length-delimited, matching the FIELD_NUMBER constants. The
     * three arrays are parallel by index, so tag 10 pairs with the name "head" and a null default,
     * since a message has no scalar default. Reordering only one array would pair a tag with the
     * wrong field.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "real_req_body" }, new Object[] { null, ByteStringMicro.EMPTY }, SignInReq.class);
    /**
     * Not final, so a caller may swap in a whole header object; it starts as a fresh empty header
     * rather than null.
     */
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    /**
     * Starts as an empty byte string, matching its default in the field map. The field is final,
     * so callers change the bytes held inside this field object rather than replacing the object.
     */
    public final PBBytesField real_req_body = PBField.initBytes(ByteStringMicro.EMPTY);
  }
  
  /**
   * Body message with uint32_sub_cmd beside two payload slots, one per sub-command family. Both
   * payload objects exist from construction, so nothing here stops both from being filled or their
   * contents from disagreeing with the sub-command value.
   */
  public static final class RealReqBody
    extends MessageMicro<RealReqBody>
  {
    public static final int MSG_SUBCMD0X1_REQ_ANSWERSHEET_FIELD_NUMBER = 2;
    public static final int MSG_SUBCMD0X2_REQ_SIGN_FIELD_NUMBER = 3;
    public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
    /**
     * Tag 8 = (1<<3)|0 makes uint32_sub_cmd a varint, while 18 and 26 are fields 2 and 3,
     * length-delimited. The FIELD_NUMBER constants above are listed out of tag order but agree
     * with these tags.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_req_answersheet", "msg_subcmd0x2_req_sign" }, new Object[] { Integer.valueOf(0), null, null }, RealReqBody.class);
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    public pbsignin.SubCmd0x1ReqAnswerSheet msg_subcmd0x1_req_answersheet = new pbsignin.SubCmd0x1ReqAnswerSheet();
    public pbsignin.SubCmd0x2ReqSign msg_subcmd0x2_req_sign = new pbsignin.SubCmd0x2ReqSign();
  }
  
  /**
   * Response counterpart of SignInReq with the same layout: header at field 1 and body as raw
   * bytes at field 2.
   */
  public static final class SignInRsp
    extends MessageMicro<SignInRsp>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int REAL_RSP_BODY_FIELD_NUMBER = 2;
    /**
     * Same tags as the request, 10 and 18, both length-delimited; the header slot has no scalar
     * default, hence null.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "real_rsp_body" }, new Object[] { null, ByteStringMicro.EMPTY }, SignInRsp.class);
    /**
     * Uses the response header type, not the request one, although both sit at field 1.
     */
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBBytesField real_rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);
  }
  
  /**
   * Response body holding the sub-command and a signed result code, followed by one payload slot
   * per sub-command family.
   */
  public static final class RealRspBody
    extends MessageMicro<RealRspBody>
  {
    public static final int INT32_RESULT_FIELD_NUMBER = 2;
    public static final int MSG_SUBCMD0X1_RSP_ANSWERSHEET_FIELD_NUMBER = 3;
    public static final int MSG_SUBCMD0X2_RSP_SIGN_FIELD_NUMBER = 4;
    public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
    /**
     * Tags 8 and 16 are fields 1 and 2 as varints; 26 and 34 are fields 3 and 4, length-delimited.
     * The Java declaration order below differs from this tag order. Encoding follows the map, and
     * the name strings are what tie each tag to a field, so a renamed Java field would no longer
     * match its entry.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34 }, new String[] { "uint32_sub_cmd", "int32_result", "msg_subcmd0x1_rsp_answersheet", "msg_subcmd0x2_rsp_sign" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null, null }, RealRspBody.class);
    /**
     * Signed int32. In standard protobuf encoding a negative value such as -1 is written as a
     * ten-byte varint, while zero equals the default.
     */
    public final PBInt32Field int32_result = PBField.initInt32(0);
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    public pbsignin.SubCmd0x1RspAnswerSheet msg_subcmd0x1_rsp_answersheet = new pbsignin.SubCmd0x1RspAnswerSheet();
    public pbsignin.SubCmd0x2RspSign msg_subcmd0x2_rsp_sign = new pbsignin.SubCmd0x2RspSign();
  }
  
  /**
   * Second-level request container for the answer-sheet family. It has its own uint32_sub_cmd at
   * field 1 and six payload slots at fields 2 through 7, each typed by a nested class declared
   * below.
   */
  public static final class SubCmd0x1ReqAnswerSheet
    extends MessageMicro<SubCmd0x1ReqAnswerSheet>
  {
    public static final int MSG_SUBCMD0X1_REQ_STARTANSWER_FIELD_NUMBER = 2;
    public static final int MSG_SUBCMD0X2_REQ_ENDANSWER_FIELD_NUMBER = 3;
    public static final int MSG_SUBCMD0X3_REQ_STUDENTANSWER_FIELD_NUMBER = 4;
    public static final int MSG_SUBCMD0X4_REQ_GETANSWERRESULT_FIELD_NUMBER = 5;
    public static final int MSG_SUBCMD0X5_REQ_ANSWERSHEETCONFIG_FIELD_NUMBER = 6;
    public static final int MSG_SUBCMD0X6_REQ_GETCURRENTANSWERSHEET_FIELD_NUMBER = 7;
    public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
    /**
     * Tags step by eight from 18 to 58, so fields 2 to 7 are all length-delimited messages; for
     * example, 42 = (5<<3)|2 is the answer-sheet config slot. Only tag 8 is a varint.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42, 50, 58 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_req_startanswer", "msg_subcmd0x2_req_endanswer", "msg_subcmd0x3_req_studentanswer", "msg_subcmd0x4_req_getanswerresult", "msg_subcmd0x5_req_answersheetconfig", "msg_subcmd0x6_req_getcurrentanswersheet" }, new Object[] { Integer.valueOf(0), null, null, null, null, null, null }, SubCmd0x1ReqAnswerSheet.class);
    public SubCmd0x1ReqStartAnswer msg_subcmd0x1_req_startanswer = new SubCmd0x1ReqStartAnswer();
    public SubCmd0x2ReqEndAnswer msg_subcmd0x2_req_endanswer = new SubCmd0x2ReqEndAnswer();
    public SubCmd0x3ReqStudentAnswer msg_subcmd0x3_req_studentanswer = new SubCmd0x3ReqStudentAnswer();
    public SubCmd0x4ReqGetAnswerResult msg_subcmd0x4_req_getanswerresult = new SubCmd0x4ReqGetAnswerResult();
    public SubCmd0x5ReqAnswerSheetConfig msg_subcmd0x5_req_answersheetconfig = new SubCmd0x5ReqAnswerSheetConfig();
    public SubCmd0x6ReqGetCurrentAnswerSheet msg_subcmd0x6_req_getcurrentanswersheet = new SubCmd0x6ReqGetCurrentAnswerSheet();
    /**
     * Declared after the payloads in Java, yet registered first in the map, at tag 8.
     */
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    
    /**
     * Start-answer payload with six scalar uint32 fields plus a repeated uint32 list, all varints
     * at fields 1 through 7.
     */
    public static final class SubCmd0x1ReqStartAnswer
      extends MessageMicro<SubCmd0x1ReqStartAnswer>
    {
      public static final int RPT_UINT32_RIGHT_ANSWERS_FIELD_NUMBER = 7;
      public static final int UINT32_ANSWER_TIME_FIELD_NUMBER = 4;
      public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;
      public static final int UINT32_OPTIONS_COUNT_FIELD_NUMBER = 3;
      public static final int UINT32_OPTION_STYLE_FIELD_NUMBER = 5;
      public static final int UINT32_SEQ_FIELD_NUMBER = 2;
      public static final int UINT32_START_TIME_FIELD_NUMBER = 6;
      /**
       * Every tag here ends in wire type 0, including 56 = (7<<3)|0 for the repeated right-answers
       * list. Its elements are therefore written as separate unpacked varints, each with its own
       * tag. The repeated field's default entry is 0, like the scalars.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56 }, new String[] { "uint32_course_id", "uint32_seq", "uint32_options_count", "uint32_answer_time", "uint32_option_style", "uint32_start_time", "rpt_uint32_right_answers" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x1ReqStartAnswer.class);
      public final PBUInt32Field uint32_answer_time = PBField.initUInt32(0);
      public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
      public final PBUInt32Field uint32_option_style = PBField.initUInt32(0);
      public final PBUInt32Field uint32_options_count = PBField.initUInt32(0);
      public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
      public final PBUInt32Field uint32_start_time = PBField.initUInt32(0);
      /**
       * Holds Integer elements, so an unsigned value above 2147483647 reads back as a negative
       * Java int; an empty list means no entries were set.
       */
      public final PBRepeatField<Integer> rpt_uint32_right_answers = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    }
    
    /**
     * End-answer payload carrying only course id and seq, at fields 1 and 2.
     */
    public static final class SubCmd0x2ReqEndAnswer
      extends MessageMicro<SubCmd0x2ReqEndAnswer>
    {
      public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;
      public static final int UINT32_SEQ_FIELD_NUMBER = 2;
      /**
       * Tags 8 and 16 are fields 1 and 2 as varints; the same pair appears in the get-result
       * payload below.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_course_id", "uint32_seq" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x2ReqEndAnswer.class);
      public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
      public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
    }
    
    /**
     * Student-answer payload with the same course id and seq pair plus a repeated answers list at
     * field 3.
     */
    public static final class SubCmd0x3ReqStudentAnswer
      extends MessageMicro<SubCmd0x3ReqStudentAnswer>
    {
      public static final int RPT_UINT32_ANSWERS_FIELD_NUMBER = 3;
      public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;
      public static final int UINT32_SEQ_FIELD_NUMBER = 2;
      /**
       * Tag 24 = (3<<3)|0 gives the repeated answers field wire type 0, so each element becomes
       * its own varint entry.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "uint32_course_id", "uint32_seq", "rpt_uint32_answers" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x3ReqStudentAnswer.class);
      public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
      public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
      /**
       * Starts empty. Adding the same value twice keeps both copies, because a repeated field is a
       * list, not a set.
       */
      public final PBRepeatField<Integer> rpt_uint32_answers = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    }
    
    /**
     * Get-result payload with the same two fields and tags as the end-answer payload. The two are
     * told apart only by the parent slot that carries them, field 3 or field 5.
     */
    public static final class SubCmd0x4ReqGetAnswerResult
      extends MessageMicro<SubCmd0x4ReqGetAnswerResult>
    {
      public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;
      public static final int UINT32_SEQ_FIELD_NUMBER = 2;
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_course_id", "uint32_seq" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x4ReqGetAnswerResult.class);
      public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
      public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
    }
    
    /**
     * Config request carrying only course id at field 1, tag 8.
     */
    public static final class SubCmd0x5ReqAnswerSheetConfig
      extends MessageMicro<SubCmd0x5ReqAnswerSheetConfig>
    {
      public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_course_id" }, new Object[] { Integer.valueOf(0) }, SubCmd0x5ReqAnswerSheetConfig.class);
      public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    }
    
    /**
     * Current-sheet request, also carrying only course id at tag 8. Its layout is identical to the
     * config request; only the parent slot differs, 7 versus 6.
     */
    public static final class SubCmd0x6ReqGetCurrentAnswerSheet
      extends MessageMicro<SubCmd0x6ReqGetCurrentAnswerSheet>
    {
      public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_course_id" }, new Object[] { Integer.valueOf(0) }, SubCmd0x6ReqGetCurrentAnswerSheet.class);
      public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    }
  }
  
  /**
   * Response counterpart of the answer-sheet container, with a payload slot per sub-command.
   */
  public static final class SubCmd0x1RspAnswerSheet
    extends MessageMicro<SubCmd0x1RspAnswerSheet>
  {
    public static final int MSG_SUBCMD0X1_RSP_STARTANSWER_FIELD_NUMBER = 2;
    public static final int MSG_SUBCMD0X2_RSP_ENDANSWER_FIELD_NUMBER = 3;
    public static final int MSG_SUBCMD0X3_RSP_STUDENTANSWER_FIELD_NUMBER = 4;
    public static final int MSG_SUBCMD0X4_RSP_GETANSWERRESULT_FIELD_NUMBER = 5;
    public static final int MSG_SUBCMD0X5_RSP_ANSWERSHEETCONFIG_FIELD_NUMBER = 6;
    public static final int MSG_SUBCMD0X6_RSP_GETCURRENTANSWERSHEET_FIELD_NUMBER = 7;
    public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
    /**
     * Same tag layout as the request container: only tag 8 is a varint, and fields 2 to 7 are
     * length-delimited.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42, 50, 58 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_rsp_startanswer", "msg_subcmd0x2_rsp_endanswer", "msg_subcmd0x3_rsp_studentanswer", "msg_subcmd0x4_rsp_getanswerresult", "msg_subcmd0x5_rsp_answersheetconfig", "msg_subcmd0x6_rsp_getcurrentanswersheet" }, new Object[] { Integer.valueOf(0), null, null, null, null, null, null }, SubCmd0x1RspAnswerSheet.class);
    public SubCmd0x1RspStartAnswer msg_subcmd0x1_rsp_startanswer = new SubCmd0x1RspStartAnswer();
    public SubCmd0x2RspEndAnswer msg_subcmd0x2_rsp_endanswer = new SubCmd0x2RspEndAnswer();
    public SubCmd0x3RspStudentAnswer msg_subcmd0x3_rsp_studentanswer = new SubCmd0x3RspStudentAnswer();
    public SubCmd0x4RspGetAnswerResult msg_subcmd0x4_rsp_getanswerresult = new SubCmd0x4RspGetAnswerResult();
    public SubCmd0x5RspAnswerSheetConfig msg_subcmd0x5_rsp_answersheetconfig = new SubCmd0x5RspAnswerSheetConfig();
    public SubCmd0x6RspGetCurrentAnswerSheet msg_subcmd0x6_rsp_getcurrentanswersheet = new SubCmd0x6RspGetCurrentAnswerSheet();
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    
    /**
     * Start-answer response with no fields, so it carries no values of its own.
     */
    public static final class SubCmd0x1RspStartAnswer
      extends MessageMicro<SubCmd0x1RspStartAnswer>
    {
      /**
       * The zero-length parallel arrays register no tags, so the map has nothing to encode for
       * this type.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x1RspStartAnswer.class);
    }
    
    /**
     * Also empty, like the start-answer response.
     */
    public static final class SubCmd0x2RspEndAnswer
      extends MessageMicro<SubCmd0x2RspEndAnswer>
    {
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x2RspEndAnswer.class);
    }
    
    /**
     * Also empty; the student-answer response registers no tags.
     */
    public static final class SubCmd0x3RspStudentAnswer
      extends MessageMicro<SubCmd0x3RspStudentAnswer>
    {
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x3RspStudentAnswer.class);
    }
    
    /**
     * Get-result response holding options count, repeated answer results, valid answer, next
     * request time and right answer, all uint32 varints at fields 1 to 5.
     */
    public static final class SubCmd0x4RspGetAnswerResult
      extends MessageMicro<SubCmd0x4RspGetAnswerResult>
    {
      public static final int RPT_UINT32_ANSWER_RESULTS_FIELD_NUMBER = 2;
      public static final int UINT32_NEXT_REQ_TIME_FIELD_NUMBER = 4;
      public static final int UINT32_OPTIONS_COUNT_FIELD_NUMBER = 1;
      public static final int UINT32_RIGHT_ANSWER_FIELD_NUMBER = 5;
      public static final int UINT32_VALID_ANSWER_FIELD_NUMBER = 3;
      /**
       * Map order follows field numbers, 8 through 40 in steps of eight with wire type 0. The
       * repeated results list is field 2 (tag 16) and sits between two scalars in the map, while
       * in Java it is declared first.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40 }, new String[] { "uint32_options_count", "rpt_uint32_answer_results", "uint32_valid_answer", "uint32_next_req_time", "uint32_right_answer" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x4RspGetAnswerResult.class);
      /**
       * Holds Integer elements and starts empty; uint32 values past 2147483647 appear negative
       * when read as Java ints.
       */
      public final PBRepeatField<Integer> rpt_uint32_answer_results = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
      public final PBUInt32Field uint32_next_req_time = PBField.initUInt32(0);
      public final PBUInt32Field uint32_options_count = PBField.initUInt32(0);
      public final PBUInt32Field uint32_right_answer = PBField.initUInt32(0);
      public final PBUInt32Field uint32_valid_answer = PBField.initUInt32(0);
    }
    
    /**
     * Config response holding a maximum options count at field 1 and a repeated uint32 list named
     * for answer time at field 2.
     */
    public static final class SubCmd0x5RspAnswerSheetConfig
      extends MessageMicro<SubCmd0x5RspAnswerSheetConfig>
    {
      public static final int RPT_UINT32_ANSWER_TIME_FIELD_NUMBER = 2;
      public static final int UINT32_OPTIONS_MAX_COUNT_FIELD_NUMBER = 1;
      /**
       * Tag 16 = (2<<3)|0 makes the repeated list unpacked varints, one tag per element.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_options_max_count", "rpt_uint32_answer_time" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x5RspAnswerSheetConfig.class);
      public final PBRepeatField<Integer> rpt_uint32_answer_time = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
      public final PBUInt32Field uint32_options_max_count = PBField.initUInt32(0);
    }
    
    /**
     * Current-sheet response. It mirrors the start-answer request's scalars in a different field
     * order (start time is field 1 here but field 6 there), uses a repeated answers list, and adds
     * a 64-bit uin at field 7.
     */
    public static final class SubCmd0x6RspGetCurrentAnswerSheet
      extends MessageMicro<SubCmd0x6RspGetCurrentAnswerSheet>
    {
      public static final int RPT_UINT32_ANSWERS_FIELD_NUMBER = 6;
      public static final int UINT32_ANSWER_TIME_FIELD_NUMBER = 2;
      public static final int UINT32_OPTIONS_COUNT_FIELD_NUMBER = 4;
      public static final int UINT32_OPTION_STYLE_FIELD_NUMBER = 5;
      public static final int UINT32_SEQ_FIELD_NUMBER = 3;
      public static final int UINT32_START_TIME_FIELD_NUMBER = 1;
      public static final int UINT64_UIN_FIELD_NUMBER = 7;
      /**
       * All seven tags use wire type 0. The last default is Long 0L rather than Integer, matching
       * the 64-bit field at field 7.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56 }, new String[] { "uint32_start_time", "uint32_answer_time", "uint32_seq", "uint32_options_count", "uint32_option_style", "rpt_uint32_answers", "uint64_uin" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L) }, SubCmd0x6RspGetCurrentAnswerSheet.class);
      public final PBUInt32Field uint32_answer_time = PBField.initUInt32(0);
      public final PBUInt32Field uint32_options_count = PBField.initUInt32(0);
      public final PBUInt32Field uint32_option_style = PBField.initUInt32(0);
      public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
      public final PBUInt32Field uint32_start_time = PBField.initUInt32(0);
      /**
       * A 64-bit unsigned value held in a Java long, so values above 9223372036854775807 read back
       * as negative.
       */
      public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
      public final PBRepeatField<Integer> rpt_uint32_answers = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    }
  }
  
  /**
   * Second-level request container for the sign family: sub-command at field 1 and three payload
   * slots at fields 2 to 4.
   */
  public static final class SubCmd0x2ReqSign
    extends MessageMicro<SubCmd0x2ReqSign>
  {
    public static final int MSG_SUBCMD0X1_REQ_STARTSIGN_FIELD_NUMBER = 2;
    public static final int MSG_SUBCMD0X2_REQ_SIGN_FIELD_NUMBER = 3;
    public static final int MSG_SUBCMD0X3_REQ_GETSIGNINFO_FIELD_NUMBER = 4;
    public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
    /**
     * Tags 18, 26 and 34 are fields 2, 3 and 4, length-delimited. The name for field 3 is
     * msg_subcmd0x2_req_sign, matching the Java field name even though the field's type is
     * SubCmd0x2ReqSignIn.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_req_startsign", "msg_subcmd0x2_req_sign", "msg_subcmd0x3_req_getsigninfo" }, new Object[] { Integer.valueOf(0), null, null, null }, SubCmd0x2ReqSign.class);
    public SubCmd0x1ReqStartSign msg_subcmd0x1_req_startsign = new SubCmd0x1ReqStartSign();
    public SubCmd0x2ReqSignIn msg_subcmd0x2_req_sign = new SubCmd0x2ReqSignIn();
    public SubCmd0x3ReqGetSignInfo msg_subcmd0x3_req_getsigninfo = new SubCmd0x3ReqGetSignInfo();
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    
    /**
     * Start-sign payload holding tid, seq, a seconds value and a total count, as varints at fields
     * 1 to 4 (tags 8, 16, 24, 32).
     */
    public static final class SubCmd0x1ReqStartSign
      extends MessageMicro<SubCmd0x1ReqStartSign>
    {
      public static final int UINT32_LASTSECONDS_FIELD_NUMBER = 3;
      public static final int UINT32_SEQ_FIELD_NUMBER = 2;
      public static final int UINT32_TID_FIELD_NUMBER = 1;
      public static final int UINT32_TOTAL_NUM_FIELD_NUMBER = 4;
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "uint32_tid", "uint32_seq", "uint32_lastseconds", "uint32_total_num" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x1ReqStartSign.class);
      public final PBUInt32Field uint32_lastseconds = PBField.initUInt32(0);
      public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
      public final PBUInt32Field uint32_tid = PBField.initUInt32(0);
      public final PBUInt32Field uint32_total_num = PBField.initUInt32(0);
    }
    
    /**
     * Sign-in payload carrying only tid at field 1, tag 8.
     */
    public static final class SubCmd0x2ReqSignIn
      extends MessageMicro<SubCmd0x2ReqSignIn>
    {
      public static final int UINT32_TID_FIELD_NUMBER = 1;
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_tid" }, new Object[] { Integer.valueOf(0) }, SubCmd0x2ReqSignIn.class);
      public final PBUInt32Field uint32_tid = PBField.initUInt32(0);
    }
    
    /**
     * Sign-info query, also carrying only tid. It has the same layout as the sign-in payload and
     * is distinguished only by parent slot 4 versus 3.
     */
    public static final class SubCmd0x3ReqGetSignInfo
      extends MessageMicro<SubCmd0x3ReqGetSignInfo>
    {
      public static final int UINT32_TID_FIELD_NUMBER = 1;
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_tid" }, new Object[] { Integer.valueOf(0) }, SubCmd0x3ReqGetSignInfo.class);
      public final PBUInt32Field uint32_tid = PBField.initUInt32(0);
    }
  }
  
  /**
   * Response counterpart of the sign container, using the same tags: 8, 18, 26 and 34.
   */
  public static final class SubCmd0x2RspSign
    extends MessageMicro<SubCmd0x2RspSign>
  {
    public static final int MSG_SUBCMD0X1_RSP_STARTSIGN_FIELD_NUMBER = 2;
    public static final int MSG_SUBCMD0X2_RSP_SIGNIN_FIELD_NUMBER = 3;
    public static final int MSG_SUBCMD0X3_RSP_GETSIGNINFO_FIELD_NUMBER = 4;
    public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
    /**
     * Here the field 3 name is msg_subcmd0x2_rsp_signin, unlike msg_subcmd0x2_req_sign in the
     * request container. Each name string pairs with the field of that name in its own class.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_rsp_startsign", "msg_subcmd0x2_rsp_signin", "msg_subcmd0x3_rsp_getsigninfo" }, new Object[] { Integer.valueOf(0), null, null, null }, SubCmd0x2RspSign.class);
    public SubCmd0x1RspStartSign msg_subcmd0x1_rsp_startsign = new SubCmd0x1RspStartSign();
    public SubCmd0x2RspSignIn msg_subcmd0x2_rsp_signin = new SubCmd0x2RspSignIn();
    public SubCmd0x3RspGetSignInfo msg_subcmd0x3_rsp_getsigninfo = new SubCmd0x3RspGetSignInfo();
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    
    /**
     * Start-sign response with no fields, so its own encoding is empty.
     */
    public static final class SubCmd0x1RspStartSign
      extends MessageMicro<SubCmd0x1RspStartSign>
    {
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x1RspStartSign.class);
    }
    
    /**
     * Sign-in response, also without fields, like the start-sign response.
     */
    public static final class SubCmd0x2RspSignIn
      extends MessageMicro<SubCmd0x2RspSignIn>
    {
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x2RspSignIn.class);
    }
    
    /**
     * Sign-info response holding seq, a 64-bit teacher uin, signed and total counts and a seconds
     * value, at fields 1 to 5.
     */
    public static final class SubCmd0x3RspGetSignInfo
      extends MessageMicro<SubCmd0x3RspGetSignInfo>
    {
      public static final int UINT32_LASTSECONDS_FIELD_NUMBER = 5;
      public static final int UINT32_SEQ_FIELD_NUMBER = 1;
      public static final int UINT32_SIGNED_NUM_FIELD_NUMBER = 3;
      public static final int UINT32_TOTAL_NUM_FIELD_NUMBER = 4;
      public static final int UINT64_TEACHER_UIN_FIELD_NUMBER = 2;
      /**
       * Field 2 is the only 64-bit field, so its default is Long 0L while the rest are Integer 0.
       * All five tags, 8 through 40, are varints.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40 }, new String[] { "uint32_seq", "uint64_teacher_uin", "uint32_signed_num", "uint32_total_num", "uint32_lastseconds" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x3RspGetSignInfo.class);
      public final PBUInt32Field uint32_lastseconds = PBField.initUInt32(0);
      public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
      public final PBUInt32Field uint32_signed_num = PBField.initUInt32(0);
      public final PBUInt32Field uint32_total_num = PBField.initUInt32(0);
      /**
       * Held in a Java long, so uint64 values above Long.MAX_VALUE read back as negative.
       */
      public final PBUInt64Field uint64_teacher_uin = PBField.initUInt64(0L);
    }
  }
}
