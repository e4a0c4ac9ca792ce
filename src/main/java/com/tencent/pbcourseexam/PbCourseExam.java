/*
 * Declares the messages for three exchanges: fetching an exam with its questions, fetching an
 * answer card, and submitting an answer card. All of them are built on the MessageMicro/PBField
 * protobuf runtime. Every nested message class has the same shape: public field-number constants,
 * PBField members that the constructor sets to starting values, and a static block that builds
 * __fieldMap__ from three parallel arrays of wire tags, field names and defaults. Data nests
 * downward. A response carries an Exam, whose QuestionCollection entries hold QuestionWeight items
 * bundling a Question, Answer and Analyze, while an AnswerCard carries one UserAnswer per
 * question. No static state is shared beyond each class's field map, and each constructor
 * allocates fresh sub-messages.
 */
package com.tencent.pbcourseexam;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Outer holder only. Each nested static class is its own message type, so code refers to them as
 * PbCourseExam.Exam, PbCourseExam.AnswerCard and so on.
 */
public final class PbCourseExam
{
  /**
   * A private constructor keeps the holder from being instantiated, because everything useful here
   * is a static nested class.
   */
  private PbCourseExam() {}

  /* 获取习题服务提供给b端的接口 */
  /* GetExamById
   * 获取习题信息，附带题目信息
   */
  public static final class GetExamByIdReq extends MessageMicro<GetExamByIdReq>
  {
    /**
     * Field numbers 1 to 9 feed the wire tags in the static block. A tag is the number times 8
     * plus the wire type. HEAD, number 1 and length-delimited (type 2), becomes 10. EXAM_ID,
     * number 2 and varint (type 0), becomes 16. A constant here and its tag below must change
     * together.
     */
    public final static int HEAD_FIELD_NUMBER = 1;
    public final static int EXAM_ID_FIELD_NUMBER = 2;
    public final static int NEED_ANSWER_FIELD_NUMBER = 3;
    public final static int NEED_ANALYZE_FIELD_NUMBER = 4;
    public final static int PAGE_FIELD_NUMBER = 5;
    public final static int COUNT_FIELD_NUMBER = 6;
    public final static int COURSE_ID_FIELD_NUMBER = 7;
    public final static int TERM_ID_FIELD_NUMBER = 8;
    public final static int TASK_ID_FIELD_NUMBER = 9;
    /**
     * This per-class field table is built once in the static block. It lists each serialized
     * member in field-number order with its tag, its name and its default value.
     */
    static final MessageMicro.FieldMap __fieldMap__;

    /**
     * The header is not final and the constructor gives it a fresh instance, so a new request
     * starts with a non-null header. Its slot in the defaults array is null because message-typed
     * fields have no scalar default.
     */
    public pbmsghead.PbReqMsgHead head;
    public final PBUInt64Field exam_id;
    public final PBUInt32Field need_answer;
    public final PBUInt32Field need_analyze;
    public final PBUInt32Field page;
    public final PBUInt32Field count;
    public final PBUInt64Field course_id;
    public final PBUInt64Field term_id;
    public final PBUInt64Field task_id;

    public GetExamByIdReq()
    {
      // Each request gets its own header object, so two requests built separately never share
      // header state.
      this.head = new pbmsghead.PbReqMsgHead();
      this.exam_id = PBField.initUInt64(0L);
      // Unlike the id fields, need_answer, need_analyze and page start at 1 and count starts at
      // 10. A request where only exam_id is set therefore carries those four values, the same ones
      // listed in the static block defaults.
      this.need_answer = PBField.initUInt32(1);
      this.need_analyze = PBField.initUInt32(1);
      this.page = PBField.initUInt32(1);
      this.count = PBField.initUInt32(10);
      this.course_id = PBField.initUInt64(0L);
      this.term_id = PBField.initUInt64(0L);
      this.task_id = PBField.initUInt64(0L);
    }

    /**
     * Runs once, when the class is first initialized. The three arrays are parallel: entry i of
     * the tags, names and defaults describes the same field. Adding a field means inserting at the
     * same index in all three and raising every array length together, here 9.
     */
    static
    {
      int[] arrayOfInt = new int[9];
      // Tag 10 is 1 × 8 + 2, marking head as a length-delimited embedded message. Tags 16 to 72
      // are fields 2 to 9 times 8 with wire type 0, the varint form used by every uint32 and
      // uint64 member here.
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 48;
      arrayOfInt[6] = 56;
      arrayOfInt[7] = 64;
      arrayOfInt[8] = 72;
      String[] arrayOfString = new String[9];
      arrayOfString[0] = "head";
      arrayOfString[1] = "exam_id";
      arrayOfString[2] = "need_answer";
      arrayOfString[3] = "need_analyze";
      arrayOfString[4] = "page";
      arrayOfString[5] = "count";
      arrayOfString[6] = "course_id";
      arrayOfString[7] = "term_id";
      arrayOfString[8] = "task_id";
      Object[] arrayOfObject = new Object[9];
      // Head gets a null default. The scalar slots hold boxed values whose type matches the field:
      // Long for the uint64 ids and Integer for the uint32 flags and counters.
      arrayOfObject[0] = null;
      arrayOfObject[1] = Long.valueOf(0L);
      arrayOfObject[2] = Integer.valueOf(1);
      arrayOfObject[3] = Integer.valueOf(1);
      arrayOfObject[4] = Integer.valueOf(1);
      // The default 10 mirrors initUInt32(10) for count in the constructor, just as the three 1
      // values above mirror need_answer, need_analyze and page. Keep both places in step when
      // changing a starting value.
      arrayOfObject[5] = Integer.valueOf(10);
      arrayOfObject[6] = Long.valueOf(0L);
      arrayOfObject[7] = Long.valueOf(0L);
      arrayOfObject[8] = Long.valueOf(0L);
      // The class object goes in with the name strings, which are spelled exactly like the public
      // fields. Renaming a Java field therefore means renaming its string here as well.
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, GetExamByIdReq.class);
    }
  }

  /**
   * Reply to GetExamByIdReq. It has two embedded messages, head and exam, followed by four
   * scalars. Exam carries the whole question tree under its content list.
   */
  public static final class GetExamByIdRsp extends MessageMicro<GetExamByIdRsp>
  {
    public final static int HEAD_FIELD_NUMBER = 1;
    public final static int EXAM_FIELD_NUMBER = 2;
    public final static int IS_SB_FINISHED_FIELD_NUMBER = 3;
    public final static int IS_END_FIELD_NUMBER = 4;
    public final static int TOTAL_FIELD_NUMBER = 5;
    public final static int CARD_ID_FIELD_NUMBER = 6;
    static final MessageMicro.FieldMap __fieldMap__;
    public pbmsghead.PbRspMsgHead head;              /*  res head */
    public PbCourseExam.Exam exam;                   /*  习题，标题以及题目信息 */
    public final PBUInt32Field is_sb_finished;       /*  1:我做完了所有的题目， 0:没有做完所有的题目 */
    public final PBUInt32Field is_end;               /*  1:列表中包含最后一道题目，0:列表中不包含最后一道题目 */
    public final PBUInt32Field total;
    public final PBUInt64Field card_id;

    public GetExamByIdRsp()
    {
      // Both sub-messages are allocated up front, so rsp.exam and rsp.exam.content can be read
      // before any decoding fills them in.
      this.head = new pbmsghead.PbRspMsgHead();
      this.exam = new PbCourseExam.Exam();
      this.is_sb_finished = PBField.initUInt32(0);
      this.is_end = PBField.initUInt32(0);
      this.total = PBField.initUInt32(0);
      this.card_id = PBField.initUInt64(0L);
    }

    static
    {
      // Tags 10 and 18 are fields 1 and 2 with wire type 2 (18 = 2 × 8 + 2), used for the two
      // embedded messages. Tags 24, 32, 40 and 48 are fields 3 to 6 as varints; for example, total
      // is 5 × 8 = 40.
      int[] arrayOfInt = new int[6];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 48;
      String[] arrayOfString = new String[6];
      arrayOfString[0] = "head";
      arrayOfString[1] = "exam";
      arrayOfString[2] = "is_sb_finished";
      arrayOfString[3] = "is_end";
      arrayOfString[4] = "total";
      arrayOfString[5] = "card_id";
      Object[] arrayOfObject = new Object[6];
      // Both message slots default to null. The three flag or count slots default to Integer 0,
      // and card_id, the one uint64, defaults to Long 0.
      arrayOfObject[0] = null;
      arrayOfObject[1] = null;
      arrayOfObject[2] = Integer.valueOf(0);
      arrayOfObject[3] = Integer.valueOf(0);
      arrayOfObject[4] = Integer.valueOf(0);
      arrayOfObject[5] = Long.valueOf(0L);
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, GetExamByIdRsp.class);
    }
  }

  /* 
   * GetExamAnswerCard
   * 用户获取高分答卷和做题答卷服务
   */
  public static final class GetExamAnswerCardReq extends MessageMicro<GetExamAnswerCardReq>
  {
    /**
     * Fields are numbered 1 to 7. Only head is a message, so every other tag in the static block
     * uses wire type 0: CARD_ID (3) gives 24 and TASK_ID (7) gives 56.
     */
    public final static int HEAD_FIELD_NUMBER = 1;
    public final static int EXAM_ID_FIELD_NUMBER = 2;
    public final static int CARD_ID_FIELD_NUMBER = 3;
    public final static int IS_CLEAR_FIELD_NUMBER = 4;
    public final static int COURSE_ID_FIELD_NUMBER = 5;
    public final static int TERM_ID_FIELD_NUMBER = 6;
    public final static int TASK_ID_FIELD_NUMBER = 7;
    static final MessageMicro.FieldMap __fieldMap__;

    public pbmsghead.PbReqMsgHead head;
    public final PBUInt64Field exam_id;
    public final PBUInt64Field card_id;
    public final PBUInt32Field is_clear;
    public final PBUInt64Field course_id;
    public final PBUInt64Field term_id;
    public final PBUInt64Field task_id;

    /**
     * All five ids start at 0 and is_clear starts at 0. The header is the only object this
     * constructor creates.
     */
    public GetExamAnswerCardReq()
    {
      this.head = new pbmsghead.PbReqMsgHead();
      this.exam_id = PBField.initUInt64(0L);
      this.card_id = PBField.initUInt64(0L);
      this.is_clear = PBField.initUInt32(0);
      this.course_id = PBField.initUInt64(0L);
      this.term_id = PBField.initUInt64(0L);
      this.task_id = PBField.initUInt64(0L);
    }

    static
    {
      // Seven entries per array. After the length-delimited head tag 10, the tags rise by 8 from
      // 16, because fields 2 to 7 are consecutive varints.
      int[] arrayOfInt = new int[7];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 48;
      arrayOfInt[6] = 56;
      String[] arrayOfString = new String[7];
      arrayOfString[0] = "head";
      arrayOfString[1] = "exam_id";
      arrayOfString[2] = "card_id";
      arrayOfString[3] = "is_clear";
      arrayOfString[4] = "course_id";
      arrayOfString[5] = "term_id";
      arrayOfString[6] = "task_id";
      Object[] arrayOfObject = new Object[7];
      arrayOfObject[0] = null;
      arrayOfObject[1] = Long.valueOf(0L);
      arrayOfObject[2] = Long.valueOf(0L);
      arrayOfObject[3] = Integer.valueOf(0);
      arrayOfObject[4] = Long.valueOf(0L);
      arrayOfObject[5] = Long.valueOf(0L);
      arrayOfObject[6] = Long.valueOf(0L);
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, GetExamAnswerCardReq.class);
    }
  }

  /**
   * This reply mixes four embedded messages (head, exam, card, teacherInfo) and one
   * repeated-message list (answer_ext) with five scalars. Each of those five non-scalar members
   * needs a wire-type-2 tag in the static block.
   */
  public static final class GetExamAnswerCardRsp extends MessageMicro<GetExamAnswerCardRsp>
  {
    public final static int HEAD_FIELD_NUMBER = 1;
    public final static int EXAM_FIELD_NUMBER = 2;
    public final static int STATE_FIELD_NUMBER = 3;
    public final static int CARD_ID_FIELD_NUMBER = 4;
    public final static int CORRECT_RATE_FIELD_NUMBER = 5;
    public final static int COST_TIME_FIELD_NUMBER = 6;
    public final static int CARD_FIELD_NUMBER = 7;
    public final static int ANSWER_EXT_FIELD_NUMBER = 8;
    public final static int COS_SIGNATURE_FIELD_NUMBER = 9;
    public final static int TEACHERINFO_FIELD_NUMBER = 10;
    static final MessageMicro.FieldMap __fieldMap__;

    public pbmsghead.PbRspMsgHead    head;
    public PbCourseExam.Exam         exam;             /* 习题的题目信息 */
    public final PBUInt32Field       state;            /* state: 0未做 1正在做答 2做完批改中 3做完已出分 */
    public final PBUInt64Field       card_id;          /* card_id为注册答题的时候返回给到客户端的，高分答卷则为高分答卷id */
    public final PBUInt32Field       correct_rate;     /* 正确率, 总分的百分比 */
    public final PBUInt64Field       cost_time;        /* 花费时间 */
    public PbCourseExam.AnswerCard   card;             /* 例如state=2的时候，返回的是用户所做答的答卷 */
    public final PBRepeatMessageField<PbCourseExam.AnswerExt> answer_ext;    /* 	state=3批改完的时候存在，返回本题的批注 */
    public final PBStringField       cos_signature;    /* 客户端用于上传图片到cos */
    public PbCourseExam.UserInfo     teacherInfo;      /* 布置老师的信息 */

    /**
     * Every message member gets its own instance, and answer_ext starts as an empty list bound to
     * AnswerExt. Code reading the response can walk card.answers or exam.content straight away.
     */
    public GetExamAnswerCardRsp()
    {
      this.head = new pbmsghead.PbRspMsgHead();
      this.exam = new PbCourseExam.Exam();
      this.state = PBField.initUInt32(0);
      this.card_id = PBField.initUInt64(0L);
      this.correct_rate = PBField.initUInt32(0);
      this.cost_time = PBField.initUInt64(0L);
      this.card = new PbCourseExam.AnswerCard();
      // initRepeatMessage takes the element class, so the list knows which message type to build
      // for each answer_ext entry it receives.
      this.answer_ext = PBField.initRepeatMessage(PbCourseExam.AnswerExt.class);
      this.cos_signature = PBField.initString("");
      this.teacherInfo = new PbCourseExam.UserInfo();
    }

    static
    {
      // Ten tags. Fields 1, 2, 7, 8, 9 and 10 are length-delimited (10, 18, 58, 66, 74, 82), and
      // fields 3 to 6 are varints (24, 32, 40, 48). For example, card_id is 4 × 8 + 0 = 32 and
      // card is 7 × 8 + 2 = 58.
      int[] arrayOfInt = new int[10];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 48;
      arrayOfInt[6] = 58;
      arrayOfInt[7] = 66;
      arrayOfInt[8] = 74;
      arrayOfInt[9] = 82;
      String[] arrayOfString = new String[10];
      arrayOfString[0] = "head";
      arrayOfString[1] = "exam";
      arrayOfString[2] = "state";
      arrayOfString[3] = "card_id";
      arrayOfString[4] = "correct_rate";
      arrayOfString[5] = "cost_time";
      arrayOfString[6] = "card";
      arrayOfString[7] = "answer_ext";
      arrayOfString[8] = "cos_signature";
      arrayOfString[9] = "teacherInfo";

      // Null sits in slots 0, 1, 6, 7 and 9 for the four message members and the answer_ext list.
      // Slot 8 holds a string default because cos_signature is a plain string field.
      Object[] arrayOfObject = new Object[10];
      arrayOfObject[0] = null;
      arrayOfObject[1] = null;
      arrayOfObject[2] = Integer.valueOf(0);
      arrayOfObject[3] = Long.valueOf(0L);
      arrayOfObject[4] = Integer.valueOf(0);
      arrayOfObject[5] = Long.valueOf(0L);
      arrayOfObject[6] = null;
      arrayOfObject[7] = null;
      arrayOfObject[8] = "";
      arrayOfObject[9] = null;

      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, GetExamAnswerCardRsp.class);
    }
  }

  /**
   * A submission carries one AnswerCard plus course, card, term and task ids. Besides the header,
   * the card is the only nested message.
   */
  public static final class SubmitAnswerCardReq extends MessageMicro<SubmitAnswerCardReq>
  {
    public final static int HEAD_FIELD_NUMBER = 1;
    public final static int CARD_FIELD_NUMBER = 2;
    public final static int COURSE_ID_FIELD_NUMBER = 3;
    public final static int CARD_ID_FIELD_NUMBER = 4;
    public final static int TERM_ID_FIELD_NUMBER = 5;
    public final static int TASK_ID_FIELD_NUMBER = 6;
    static final MessageMicro.FieldMap __fieldMap__;

    public pbmsghead.PbReqMsgHead	head;
    /**
     * Not final, like head, so a caller may assign a prebuilt AnswerCard instead of filling in the
     * one the constructor made.
     */
    public PbCourseExam.AnswerCard card;
    public final PBUInt64Field course_id;
    public final PBUInt64Field card_id;	   /*  课内 */
    public final PBUInt64Field term_id;    /*  课内 */
    public final PBUInt64Field task_id;	   /*  课内 */

    public SubmitAnswerCardReq()
    {
      this.head = new pbmsghead.PbReqMsgHead();
      this.card = new PbCourseExam.AnswerCard();
      this.course_id = PBField.initUInt64(0L);
      this.card_id = PBField.initUInt64(0L);
      this.term_id = PBField.initUInt64(0L);
      this.task_id = PBField.initUInt64(0L);
    }

    static
    {
      // Tags 10 and 18 are head and card (wire type 2), then 24 to 48 are fields 3 to 6 as
      // varints. Here card_id is field 4 (tag 32), while in GetExamAnswerCardReq it is field 3
      // (tag 24), so the two requests' id fields do not line up on the wire.
      int[] arrayOfInt = new int[6];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 48;
      String[] arrayOfString = new String[6];
      arrayOfString[0] = "head";
      arrayOfString[1] = "card";
      arrayOfString[2] = "course_id";
      arrayOfString[3] = "card_id";
      arrayOfString[4] = "term_id";
      arrayOfString[5] = "task_id";
      Object[] arrayOfObject = new Object[6];
      arrayOfObject[0] = null;
      arrayOfObject[1] = null;
      arrayOfObject[2] = Long.valueOf(0L);
      arrayOfObject[3] = Long.valueOf(0L);
      arrayOfObject[4] = Long.valueOf(0L);
      arrayOfObject[5] = Long.valueOf(0L);
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, SubmitAnswerCardReq.class);
    }
  }

  /**
   * The smallest reply: a header plus one uint32 score.
   */
  public static final class SubmitAnswerCardRsp extends MessageMicro<SubmitAnswerCardRsp>
  {
    public final static int HEAD_FIELD_NUMBER = 1;
    public final static int SCORE_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;

    public pbmsghead.PbRspMsgHead head;
    public final PBUInt32Field    score; /* 分数 */

    public SubmitAnswerCardRsp()
    {
      this.head = new pbmsghead.PbRspMsgHead();
      this.score = PBField.initUInt32(0);
    }

    static 
    {
      // Tag 16 = 2 × 8 + 0 makes score a varint. The header's 10 is field 1 as a length-delimited
      // message.
      int[] arrayOfInt = new int[2];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 16;
      String[] arrayOfString = new String[2];
      arrayOfString[0] = "head";
      arrayOfString[1] = "score";
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = null;
      arrayOfObject[1] = Integer.valueOf(0);
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, SubmitAnswerCardRsp.class);
    }
  }

  /* 用户信息 */
  public static final class UserInfo extends MessageMicro<UserInfo>
  {
    /**
     * UserInfo has no header of its own. It is embedded, as teacherInfo in GetExamAnswerCardRsp,
     * so its numbering starts at 1 with uin.
     */
    public final static int UIN_FIELD_NUMBER      = 1;
    public final static int NICK_FIELD_NUMBER     = 2;
    public final static int FACE_FIELD_NUMBER     = 3;
    public final static int UID_TYPE_FIELD_NUMBER = 4;
    static final MessageMicro.FieldMap __fieldMap__;

    public final PBUInt64Field uin;
    public final PBStringField nick;
    public final PBStringField face;
    public final PBUInt32Field uid_type;

    public UserInfo()
    {
      this.uin = PBField.initUInt64(0L);
      this.nick = PBField.initString("");
      this.face = PBField.initString("");
      this.uid_type = PBField.initUInt32(0);
    }

    static
    {
      // Tag 8 is field 1 as a varint, the smallest possible tag. nick and face are strings at 18
      // and 26, and uid_type is a varint at 32.
      int[] arrayOfInt = new int[4];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 26;
      arrayOfInt[3] = 32;
      String[] arrayOfString = new String[4];
      arrayOfString[0] = "uin";
      arrayOfString[1] = "nick";
      arrayOfString[2] = "face";
      arrayOfString[3] = "uid_type";
      Object[] arrayOfObject = new Object[4];
      arrayOfObject[0] = Long.valueOf(0L);
      arrayOfObject[1] = "";
      arrayOfObject[2] = "";
      arrayOfObject[3] = Integer.valueOf(0);
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, UserInfo.class);
    }
  }

  /**
   * Bundles one Question with its Answer and Analyze. MateQuestion keeps a list of these as child
   * questions, so the type graph is recursive: Question holds MateQuestion, which holds
   * QuestionDetail, which holds Question again.
   */
  public static final class QuestionDetail extends MessageMicro<QuestionDetail>
  {
    public final static int QUESTION_FIELD_NUMBER = 1;
    public final static int ANSWER_FIELD_NUMBER = 2;
    public final static int ANALYZE_FIELD_NUMBER = 3;
    static final MessageMicro.FieldMap __fieldMap__;

    public Question question;
    public Answer answer;
    public Analyze analyze;

    // 题目
    public QuestionDetail()
    {
      // Constructing a Question also builds a MateQuestion, but that MateQuestion's child list
      // starts empty. The recursion through child_question_list therefore stops after one step,
      // and a nested QuestionDetail is created only when an entry is added.
      this.question = new Question();
      this.answer = new Answer();
      this.analyze = new Analyze();
    }

    static 
    {
      // All three fields are messages, so all three tags use wire type 2 (10, 18, 26) and all
      // three defaults are null.
      int[] arrayOfInt = new int[3];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 26;
      String[] arrayOfString = new String[3];
      arrayOfString[0] = "question";
      arrayOfString[1] = "answer";
      arrayOfString[2] = "analyze";
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = null;
      arrayOfObject[1] = null;
      arrayOfObject[2] = null;
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, QuestionDetail.class);
    }
  }

  /**
   * Descriptive metadata for a question, embedded in Question as field 24. It holds seven plain
   * strings, two repeated string lists and three uint32 values.
   */
  public static final class ExtInfo extends MessageMicro<ExtInfo>
  {
    public final static int FROM_FIELD_NUMBER       = 1;   /* 题源@from */
    public final static int FROM_DATE_FIELD_NUMBER  = 2;   /* 题源@from_date */
    public final static int PART_FIELD_NUMBER       = 3;   /* 题源@part */
    public final static int KIND_FIELD_NUMBER       = 4;   /* 类型 */
    public final static int THEME_FIELD_NUMBER      = 5;   /* 主题 */
    public final static int CH_KEYWORD_FIELD_NUMBER = 6;   /* 中文关键词 */
    public final static int EN_KEYWORD_FIELD_NUMBER = 7;   /* 英文关键词 */
    public final static int VIDEO_ANALYZE_NAME_FIELD_NUMBER = 8;   /* 视频解析名称 */
    public final static int SUIT_DATE_FIELD_NUMBER  = 9;   /* 适合年级日期 */
    public final static int DIFFICULTY_FIELD_NUMBER = 10;  /* 难点 */
    public final static int COST_TIME_FIELD_NUMBER  = 11;  /* 耗时 */
    public final static int WORD_LIMIT_FIELD_NUMBER = 12;
    static final MessageMicro.FieldMap __fieldMap__;

    public final PBStringField          from;              /* 来源作者 ---- 1 */
    public final PBStringField          from_date;         /* 日期 ---- 2 */
    public final PBStringField          part;              /* 部分 ---- 3 */
    public final PBStringField          kind;              /* 种类 ---- 4 */
    public final PBStringField          theme;             /* 主题 ---- 5 */
    public final PBRepeatField<String>  ch_keyword;        /* 中文关键词 ---- 6 */
    public final PBRepeatField<String>  en_keyword;        /* 英文关键词 ---- 7 */
    public final PBStringField          video_analyze_name;/* 视频解析名称 ---- 8 */
    public final PBStringField          suit_date;         /* 适宜年级日期 ---- 9 */
    public final PBUInt32Field          difficulty;        /* 难点 ---- 10 */
    public final PBUInt32Field          cost_time;         /* 耗费时间 ---- 11 */
    public final PBUInt32Field          word_limit;        /* 字数限制 ---- 12 */

    /**
     * The static block comes before the constructor here, unlike the other classes. Order does not
     * matter, because Java runs static initializers when the class is initialized, before any
     * instance is built.
     */
    static 
    {
      int[] arrayOfInt = new int[12];
      // Tags 10 through 66 are fields 1 to 8 with wire type 2. That covers both the plain strings
      // and the repeated lists ch_keyword and en_keyword. From 80 on, fields 10 to 12 are varints:
      // 10 × 8 = 80, 12 × 8 = 96.
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 26;
      arrayOfInt[3] = 34;
      arrayOfInt[4] = 42;
      arrayOfInt[5] = 50;
      arrayOfInt[6] = 58;
      arrayOfInt[7] = 66;
      arrayOfInt[8] = 74;
      arrayOfInt[9] = 80;
      arrayOfInt[10] = 88;
      arrayOfInt[11] = 96;
      String[] arrayOfString = new String[12];
      arrayOfString[0] = "from";
      arrayOfString[1] = "from_date";
      arrayOfString[2] = "part";
      arrayOfString[3] = "kind";
      arrayOfString[4] = "theme";
      arrayOfString[5] = "ch_keyword";
      arrayOfString[6] = "en_keyword";
      arrayOfString[7] = "video_analyze_name";
      arrayOfString[8] = "suit_date";
      arrayOfString[9] = "difficulty";
      arrayOfString[10] = "cost_time";
      arrayOfString[11] = "word_limit";
      Object[] arrayOfObject = new Object[12];
      arrayOfObject[0] = "";
      arrayOfObject[1] = "";
      arrayOfObject[2] = "";
      arrayOfObject[3] = "";
      arrayOfObject[4] = "";
      // The two repeated string fields take the same string element default as the plain strings,
      // not the null that repeated message lists use.
      arrayOfObject[5] = "";
      arrayOfObject[6] = "";
      arrayOfObject[7] = "";
      arrayOfObject[8] = "";
      arrayOfObject[9] = Integer.valueOf(0);
      arrayOfObject[10] = Integer.valueOf(0);
      arrayOfObject[11] = Integer.valueOf(0);
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, ExtInfo.class);
    }

    // 题目拓展属性
    public ExtInfo()
    {
      this.from = PBField.initString("");
      this.from_date = PBField.initString("");
      this.part = PBField.initString("");
      this.kind = PBField.initString("");
      this.theme = PBField.initString("");
      // Repeated strings are built through the string repeat helper, which handles the element
      // type. Both keyword lists start with no entries.
      this.ch_keyword = PBField.initRepeat(PBStringField.__repeatHelper__);
      this.en_keyword = PBField.initRepeat(PBStringField.__repeatHelper__);
      this.video_analyze_name = PBField.initString("");
      this.suit_date = PBField.initString("");
      this.difficulty = PBField.initUInt32(0);
      this.cost_time = PBField.initUInt32(0);
      this.word_limit = PBField.initUInt32(0);
    }
  }

  /**
   * Body of a choice question. It holds the title, a list of Option entries, a resource list and
   * the uint32 answer_size.
   */
  public static final class SelectionQuestion extends MessageMicro<SelectionQuestion>
  {
    public final static int TITLE_FIELD_NUMBER = 1;
    public final static int OPTION_FIELD_NUMBER = 2;
    public final static int RES_LIST_FIELD_NUMBER = 3;
    public final static int ANSWER_SIZE_FIELD_NUMBER = 4;
    static final MessageMicro.FieldMap __fieldMap__;

    public final PBStringField           title;
    public final PBRepeatMessageField<Option> option;
    public final PBRepeatMessageField<Resources> res_list;
    public final PBUInt32Field           answer_size;

    /* 选择题目 */
    public SelectionQuestion()
    {
      this.title = PBField.initString("");
      // Both lists start empty and are bound to their element classes, Option and Resources.
      this.option = PBField.initRepeatMessage(Option.class);
      this.res_list = PBField.initRepeatMessage(Resources.class);
      this.answer_size = PBField.initUInt32(0);
    }

    static
    {
      int[] arrayOfInt = new int[4];
      // Fields 1 to 3 use wire type 2 (10, 18, 26) for the title string and the two message lists.
      // answer_size is field 4 as a varint, tag 32.
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 26;
      arrayOfInt[3] = 32;
      String[] arrayOfString = new String[4];
      arrayOfString[0] = "title";
      arrayOfString[1] = "option";
      arrayOfString[2] = "res_list";
      arrayOfString[3] = "answer_size";
      Object[] arrayOfObject = new Object[4];
      arrayOfObject[0] = "";
      arrayOfObject[1] = null;
      arrayOfObject[2] = null;
      arrayOfObject[3] = Integer.valueOf(0);
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, SelectionQuestion.class);
    }
  }

  /**
   * One choice within a SelectionQuestion. It has a uint32 id, a result string and its own
   * resource list.
   */
  public static final class Option extends MessageMicro<Option>
  {
    public final static int ID_FIELD_NUMBER       = 1;
    public final static int RESULT_FIELD_NUMBER   = 2;
    public final static int RES_LIST_FIELD_NUMBER = 3;
    static final MessageMicro.FieldMap __fieldMap__;

    public final PBUInt32Field           id;
    public final PBStringField           result;
    public final PBRepeatMessageField<Resources> res_list;

    public Option()
    {
      this.id = PBField.initUInt32(0);
      this.result = PBField.initString("");
      this.res_list = PBField.initRepeatMessage(Resources.class);
    }

    static
    {
      int[] arrayOfInt = new int[3];
      // id is a varint at tag 8. result and res_list are length-delimited at 18 and 26.
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 26;
      String[] arrayOfString = new String[3];
      arrayOfString[0] = "id";
      arrayOfString[1] = "result";
      arrayOfString[2] = "res_list";
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = "";
      arrayOfObject[2] = null;
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, Option.class);
    }

  }

  public static final class BlankQuestion extends MessageMicro<BlankQuestion>
  {
    /**
     * BlankQuestion and EssayQuestion have the same shape: title at tag 10 and a resource list at
     * tag 18. They differ only in which Question member holds them, blank at field 31 and essay at
     * field 32.
     */
    public final static int TITLE_FIELD_NUMBER = 1;
    public final static int RES_LIST_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;

    public final PBStringField           title;              /* 标题 */
    public final PBRepeatMessageField<Resources> res_list;   /* 资源列表，图片视频等 */

    /* 填空题目 */
    public BlankQuestion()
    {
      this.title = PBField.initString("");
      this.res_list = PBField.initRepeatMessage(Resources.class);
    }

    static
    {
      // Both fields are length-delimited. The title string takes a string default, and the
      // repeated message list takes null.
      int[] arrayOfInt = new int[2];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      String[] arrayOfString = new String[2];
      arrayOfString[0] = "title";
      arrayOfString[1] = "res_list";
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = "";
      arrayOfObject[1] = null;
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, BlankQuestion.class);
    }
  }

  /**
   * Held by Question.essay. Its tags and field types match BlankQuestion exactly, so only the
   * containing field number in Question distinguishes one body from the other.
   */
  public static final class EssayQuestion extends MessageMicro<EssayQuestion> 
  {
    public final static int TITLE_FIELD_NUMBER = 1;
    public final static int RES_LIST_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;

    public final PBStringField           title;             /* 标题 */
    public final PBRepeatMessageField<Resources> res_list;  /* 资源列表，图片视频等 */

    /* 简答题目 */
    public EssayQuestion()
    {
      this.title = PBField.initString("");
      this.res_list = PBField.initRepeatMessage(Resources.class);
    }

    static
    {
      int[] arrayOfInt = new int[2];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      String[] arrayOfString = new String[2];
      arrayOfString[0] = "title";
      arrayOfString[1] = "res_list";
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = "";
      arrayOfObject[1] = null;
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, EssayQuestion.class);
    }
  }

  /**
   * A question body with title and content strings plus child_question_list. Each entry in that
   * list is a QuestionDetail wrapping a whole Question, making this the recursive link in the
   * question tree.
   */
  public static final class MateQuestion extends MessageMicro<MateQuestion>
  {
    public final static int TITLE_FIELD_NUMBER = 1;
    public final static int CONTENT_FIELD_NUMBER = 2;
    public final static int CHILD_QUESTION_LIST_FIELD_NUMBER = 3;
    public final static int RES_LIST_FIELD_NUMBER = 4;
    public final static int EXT_RES_FIELD_NUMBER = 5;
    static final MessageMicro.FieldMap __fieldMap__;

    public final PBStringField           title;
    public final PBStringField           content;
    public final PBRepeatMessageField<QuestionDetail> child_question_list;
    public final PBRepeatMessageField<Resources> res_list;
    public final PBStringField           ext_res;

    /* 复合题目 */
    public MateQuestion()
    {
      this.title = PBField.initString("");
      this.content = PBField.initString("");
      // The child list starts empty, which keeps a new Question from building question objects
      // without end. No QuestionDetail is created here.
      this.child_question_list = PBField.initRepeatMessage(QuestionDetail.class);
      this.res_list = PBField.initRepeatMessage(Resources.class);
      this.ext_res = PBField.initString("");
    }

    static
    {
      int[] arrayOfInt = new int[5];
      // Fields 1 to 5 are all length-delimited, so the tags step by 8 from 10: 10, 18, 26, 34, 42.
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 26;
      arrayOfInt[3] = 34;
      arrayOfInt[4] = 42;
      String[] arrayOfString = new String[5];
      arrayOfString[0] = "title";
      arrayOfString[1] = "content";
      arrayOfString[2] = "child_question_list";
      arrayOfString[3] = "res_list";
      arrayOfString[4] = "ext_res";
      Object[] arrayOfObject = new Object[5];
      arrayOfObject[0] = "";
      arrayOfObject[1] = "";
      arrayOfObject[2] = null;
      arrayOfObject[3] = null;
      arrayOfObject[4] = "";
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, MateQuestion.class);
    }
  }

  /**
   * A question body of title and material strings plus a list of SubItem entries. Each SubItem has
   * a description and string options. Question holds this body in complex at field 34.
   */
  public static final class ComplexQuestion extends MessageMicro<ComplexQuestion>
  {
    /**
     * Here the members are declared before the number constants. The wire layout comes from the
     * static block arrays, not from the order of declarations in the class.
     */
    public final PBStringField title;
    public final PBStringField material;
    public final PBRepeatMessageField<SubItem> subItem;

    public final static int TITLE_FIELD_NUMBER = 1;
    public final static int MATERIAL_FIELD_NUMBER = 2;
    public final static int SUBITEM_FIELD_NUMBER = 3;
    static final MessageMicro.FieldMap __fieldMap__;

    public ComplexQuestion()
    {
      this.title = PBField.initString("");
      this.material = PBField.initString("");
      this.subItem = PBField.initRepeatMessage(SubItem.class);
    }

    static
    {
      // All three fields are length-delimited: the two strings at 10 and 18, and the SubItem list
      // at 26.
      int[] arrayOfInt = new int[3];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 26;
      String[] arrayOfString = new String[3];
      arrayOfString[0] = "title";
      arrayOfString[1] = "material";
      arrayOfString[2] = "subItem";
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = "";
      arrayOfObject[1] = "";
      arrayOfObject[2] = null;
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, ComplexQuestion.class);
    }

    /**
     * Nested inside ComplexQuestion, so its full name is PbCourseExam.ComplexQuestion.SubItem. It
     * pairs one description string with a repeated string option list.
     */
    public static final class SubItem extends MessageMicro<SubItem>
    {
      public final PBStringField           description;
      public final PBRepeatField<String>   option;

      public final static int DESCRIPTION_FIELD_NUMBER = 1;
      public final static int OPTION_FIELD_NUMBER = 2;
      static final MessageMicro.FieldMap __fieldMap__;
    
      public SubItem()
      {
        this.description = PBField.initString("");
        this.option = PBField.initRepeat(PBStringField.__repeatHelper__);
      }

      static
      {
        // option here is a repeated string, not a list of Option messages as in SelectionQuestion.
        // Its tag 18 carries one string per entry, and its element default is a string.
        int[] arrayOfInt = new int[2];
        arrayOfInt[0] = 10;
        arrayOfInt[1] = 18;
        String[] arrayOfString = new String[2];
        arrayOfString[0] = "description";
        arrayOfString[1] = "option";
        Object[] arrayOfObject = new Object[2];
        arrayOfObject[0] = "";
        arrayOfObject[1] = "";
        __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, SubItem.class);
      }
    }
  }

  /**
   * The central question record. It has identity and status scalars; the lists point, label,
   * subject and agency_label; usage counters; ExtInfo; and five typed bodies. Nothing in this
   * class ties qtype to which body is filled: the constructor allocates all five, and any of them
   * may be set.
   */
  public static final class Question extends MessageMicro<Question>
  {
    public final PBUInt64Field qid;                    /* 1  题ID */
    public final PBUInt32Field status;                 /* 2  题目状态 0 待审核 / 1 已审核 / 2 已禁用 / 3 已删除 */
    public final PBUInt32Field qtype;                  /* 3  题目类型 0:选择, 1:填空, 2:简答, 3:复合, 4: 配套 */
    public final PBRepeatField<String> point;                  /* 4  素养点 */
    public final PBUInt32Field objective;              /* 5  客观题 1 / 0 主观题 */
    public final PBUInt32Field price;                  /* 6  价格，等于0为免费 */
    public final PBUInt64Field aid;                    /* 7  排课信息 aid */
    public final PBRepeatMessageField<Label> label;             /* 8  标签 */
    public final PBRepeatMessageField<Subject> subject;         /* 9  学科属性 */
    public final PBUInt64Field create_time;            /* 10 创建时间戳 */
    public final PBUInt64Field update_time;            /* 11 修改时间戳 */
    public final PBUInt32Field del_flag;               /* 12 0表示正常 1表示已删除 */
    public final PBUInt64Field parents_id;             /* 13 父级题库id */
    public final PBUInt32Field agency_type;            /* 14 机构类型 */
    public final PBStringField agency_name;            /* 15 机构名称 */
    public final PBStringField agency_url;             /* 16 机构头像url */
    public final PBUInt32Field selected_count;         /* 17 收藏次数 */
    public final PBUInt32Field correct_rate;           /* 18 正确率 */
    public final PBUInt32Field finish_count;           /* 19 答题次数 */
    public final PBRepeatMessageField<AgencyLabel> agency_label;/* 20 标签内容 */
    public final PBUInt32Field is_public;              /* 21 是否公开 */
    public final PBUInt32Field child_no;               /* 22 复合题目，子题目序号 */
    public final PBUInt32Field from_type;              /* 23 来源类型*/
    public ExtInfo ext_info;                           /* 24 拓展信息 */
    public SelectionQuestion selection;                /* 30 选择题信息 */
    public BlankQuestion blank;                        /* 31 填空题信息 */
    public EssayQuestion essay;                        /* 32 简答题信息 */
    public MateQuestion mate;                          /* 33 复合题信息 */
    public ComplexQuestion complex;                    /* 34 配套题信息 与复合题不唯一*/
    public final PBUInt32Field sub_qtype;              /* 35 子题目类型 */

    /**
     * Numbers jump from 24 to 30 for the five body messages. The tags for fields 30 to 35 run from
     * 242 to 280.
     */
    public final static int QID_FIELD_NUMBER         = 1;
    public final static int STATUS_FIELD_NUMBER      = 2;
    public final static int QTYPE_FIELD_NUMBER       = 3;
    public final static int POINT_FIELD_NUMBER       = 4;
    public final static int OBJECTIVE_FIELD_NUMBER   = 5;
    public final static int PRICE_FIELD_NUMBER       = 6;
    public final static int AID_FIELD_NUMBER         = 7;
    public final static int LABEL_FIELD_NUMBER       = 8;
    public final static int SUBJECT_FIELD_NUMBER     = 9;
    public final static int CREATE_TIME_FIELD_NUMBER = 10; 
    public final static int UPDATE_TIME_FIELD_NUMBER = 11; 
    public final static int DEL_FLAG_FIELD_NUMBER    = 12; 
    public final static int PARENTS_ID_FIELD_NUMBER  = 13;
    public final static int AGENCY_TYPE_FIELD_NUMBER = 14;
    public final static int AGENCY_NAME_FIELD_NUMBER = 15;
    public final static int AGENCY_URL_FIELD_NUMBER  = 16;
    public final static int SELECTED_COUNT_FIELD_NUMBER = 17;
    public final static int CORRECT_RATE_FIELD_NUMBER   = 18;
    public final static int FINISH_COUNT_FIELD_NUMBER   = 19;
    public final static int AGENCY_LABEL_FIELD_NUMBER   = 20;
    public final static int IS_PUBLIC_FIELD_NUMBER   = 21;
    public final static int CHILD_NO_FIELD_NUMBER    = 22;
    public final static int FROM_TYPE_FIELD_NUMBER   = 23;
    public final static int EXT_INFO_FIELD_NUMBER    = 24;
    public final static int SELECTION_FIELD_NUMBER   = 30;
    public final static int BLANK_FIELD_NUMBER       = 31;
    public final static int ESSAY_FIELD_NUMBER       = 32;
    public final static int MATE_FIELD_NUMBER        = 33;
    public final static int COMPLEX_FIELD_NUMBER     = 34;
    public final static int SUB_QTYPE_FIELD_NUMBER   = 35;
    static final MessageMicro.FieldMap __fieldMap__;

    /**
     * Allocates every embedded message up front: ext_info and the five bodies, six instances in
     * all, each with its own members. The repeated fields start empty.
     */
    public Question()
    {
      this.qid              = PBField.initUInt64(0L);
      this.status           = PBField.initUInt32(0);
      this.qtype            = PBField.initUInt32(0);
      // point is a repeated string, created through the string repeat helper like the keyword
      // lists in ExtInfo.
      this.point            = PBField.initRepeat(PBStringField.__repeatHelper__);
      this.objective        = PBField.initUInt32(0);
      this.price            = PBField.initUInt32(0);
      this.aid              = PBField.initUInt64(0L);
      this.label            = PBField.initRepeatMessage(Label.class);
      this.subject          = PBField.initRepeatMessage(Subject.class);
      this.create_time      = PBField.initUInt64(0L);
      this.update_time      = PBField.initUInt64(0L);
      this.del_flag         = PBField.initUInt32(0);
      this.parents_id       = PBField.initUInt64(0L);
      this.agency_type      = PBField.initUInt32(0);
      this.agency_name      = PBField.initString("");
      this.agency_url       = PBField.initString("");
      this.selected_count   = PBField.initUInt32(0);
      this.correct_rate     = PBField.initUInt32(0);
      this.finish_count     = PBField.initUInt32(0);
      this.agency_label     = PBField.initRepeatMessage(AgencyLabel.class);
      this.is_public        = PBField.initUInt32(0);
      this.child_no         = PBField.initUInt32(0);
      this.from_type        = PBField.initUInt32(0);
      this.ext_info         = new ExtInfo();
      this.selection        = new SelectionQuestion();
      this.blank            = new BlankQuestion();
      this.essay            = new EssayQuestion();
      this.mate             = new MateQuestion();
      this.complex          = new ComplexQuestion();
      this.sub_qtype        = PBField.initUInt32(0);
    }

    static
    {
      // Thirty entries, one per member. Tags from field 16 on are above 127, so each takes two
      // varint bytes on the wire. For example, agency_url is 16 × 8 + 2 = 130, ext_info is 24 × 8
      // + 2 = 194, and sub_qtype is 35 × 8 + 0 = 280.
      int[] arrayOfInt = new int[30];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      // point is field 4 with wire type 2, giving 34, because each repeated string entry is
      // length-delimited. label and subject follow at 66 and 74 for the same reason.
      arrayOfInt[3] = 34;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 48;
      arrayOfInt[6] = 56;
      arrayOfInt[7] = 66;
      arrayOfInt[8] = 74;
      arrayOfInt[9] = 80;
      arrayOfInt[10] = 88;
      arrayOfInt[11] = 96;
      arrayOfInt[12] = 104;
      arrayOfInt[13] = 112;
      arrayOfInt[14] = 122;
      arrayOfInt[15] = 130;
      arrayOfInt[16] = 136;
      arrayOfInt[17] = 144;
      arrayOfInt[18] = 152;
      arrayOfInt[19] = 162;
      arrayOfInt[20] = 168;
      arrayOfInt[21] = 176;
      arrayOfInt[22] = 184;
      arrayOfInt[23] = 194;
      // The five bodies, fields 30 to 34, all use wire type 2: from 30 × 8 + 2 = 242 up to 34 × 8
      // + 2 = 274, each 8 apart.
      arrayOfInt[24] = 242;
      arrayOfInt[25] = 250;
      arrayOfInt[26] = 258;
      arrayOfInt[27] = 266;
      arrayOfInt[28] = 274;
      arrayOfInt[29] = 280;
      String[] arrayOfString = new String[30];
      arrayOfString[0] = "qid";
      arrayOfString[1] = "status";
      arrayOfString[2] = "qtype";
      arrayOfString[3] = "point";
      arrayOfString[4] = "objective";
      arrayOfString[5] = "price";
      arrayOfString[6] = "aid";
      arrayOfString[7] = "label";
      arrayOfString[8] = "subject";
      arrayOfString[9] = "create_time";
      arrayOfString[10] = "update_time";
      arrayOfString[11] = "del_flag";
      arrayOfString[12] = "parents_id";
      arrayOfString[13] = "agency_type";
      arrayOfString[14] = "agency_name";
      arrayOfString[15] = "agency_url";
      arrayOfString[16] = "selected_count";
      arrayOfString[17] = "correct_rate";
      arrayOfString[18] = "finish_count";
      arrayOfString[19] = "agency_label";
      arrayOfString[20] = "is_public";
      arrayOfString[21] = "child_no";
      arrayOfString[22] = "from_type";
      arrayOfString[23] = "ext_info";
      arrayOfString[24] = "selection";
      arrayOfString[25] = "blank";
      arrayOfString[26] = "essay";
      arrayOfString[27] = "mate";
      arrayOfString[28] = "complex";
      arrayOfString[29] = "sub_qtype";
      Object[] arrayOfObject = new Object[30];
      arrayOfObject[0] = Long.valueOf(0L);
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = Integer.valueOf(0);
      // The element default for the repeated string point is a string. The two nulls at slots 7
      // and 8 belong to the repeated message lists label and subject.
      arrayOfObject[3] = "";
      arrayOfObject[4] = Integer.valueOf(0);
      arrayOfObject[5] = Integer.valueOf(0);
      arrayOfObject[6] = Long.valueOf(0L);
      arrayOfObject[7] = null;
      arrayOfObject[8] = null;
      arrayOfObject[9] = Long.valueOf(0L);
      arrayOfObject[10] = Long.valueOf(0L);
      arrayOfObject[11] = Integer.valueOf(0);
      arrayOfObject[12] = Long.valueOf(0L);
      arrayOfObject[13] = Integer.valueOf(0);
      arrayOfObject[14] = "";
      arrayOfObject[15] = "";
      arrayOfObject[16] = Integer.valueOf(0);
      arrayOfObject[17] = Integer.valueOf(0);
      arrayOfObject[18] = Integer.valueOf(0);
      arrayOfObject[19] = null;
      arrayOfObject[20] = Integer.valueOf(0);
      arrayOfObject[21] = Integer.valueOf(0);
      arrayOfObject[22] = Integer.valueOf(0);
      // Slots 23 to 28 are null for ext_info and the five bodies. Only sub_qtype at slot 29 goes
      // back to a scalar default.
      arrayOfObject[23] = null;
      arrayOfObject[24] = null;
      arrayOfObject[25] = null;
      arrayOfObject[26] = null;
      arrayOfObject[27] = null;
      arrayOfObject[28] = null;
      arrayOfObject[29] = Integer.valueOf(0);
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, Question.class);
    }
  }

  /**
   * The answer record for one question. It is keyed by qid with qtype and sub_qtype, and it holds
   * four typed answer bodies. All four are allocated, and nothing here links qtype to which body
   * is filled.
   */
  public static final class Answer extends MessageMicro<Answer>
  {
    public final PBUInt64Field qid;                /* 题ID */
    public final PBUInt32Field qtype;              /* 题目类型 */
    public final PBUInt32Field sub_qtype;          /* 子题目类型 */
    public SelectionAnswer selection_answer;       /* 选择题答案 */
    public BlankAnswer blank_answer;               /* 填空题答案 */
    public EssayAnswer essay_answer;               /* 简答题答案 */
    public ComplexAnswer complex_answer;           /* 复合题答案 */

    public final static int QID_FIELD_NUMBER            = 1;
    public final static int QTYPE_FIELD_NUMBER          = 2;
    public final static int SUB_QTYPE_FIELD_NUMBER      = 3;
    /**
     * Answer bodies use numbers 30 to 33 just as Question does for its bodies, but here 33 is
     * complex_answer, while in Question 33 is mate. The two messages number their fields
     * independently.
     */
    public final static int SELECTION_ANSWER_FIELD_NUMBER = 30;
    public final static int BLANK_ANSWER_FIELD_NUMBER   = 31;
    public final static int ESSAY_ANSWER_FIELD_NUMBER   = 32;
    public final static int COMPLEX_ANSWER_FIELD_NUMBER = 33;
    static final MessageMicro.FieldMap __fieldMap__;

    public Answer()
    {
      this.qid = PBField.initUInt64(0L);
      this.qtype = PBField.initUInt32(0);
      this.sub_qtype = PBField.initUInt32(0);
      // Allocates all four body messages. Each starts with empty lists and default strings.
      this.selection_answer = new SelectionAnswer();
      this.blank_answer = new BlankAnswer();
      this.essay_answer = new EssayAnswer();
      this.complex_answer = new ComplexAnswer();
    }

    static
    {
      int[] arrayOfInt = new int[7];
      // qid, qtype and sub_qtype are varints at 8, 16 and 24. The bodies sit at 242, 250, 258 and
      // 266, which are fields 30 to 33 times 8 plus 2.
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 242;
      arrayOfInt[4] = 250;
      arrayOfInt[5] = 258;
      arrayOfInt[6] = 266;
      String[] arrayOfString = new String[7];
      arrayOfString[0] = "qid";
      arrayOfString[1] = "qtype";
      arrayOfString[2] = "sub_qtype";
      arrayOfString[3] = "selection_answer";
      arrayOfString[4] = "blank_answer";
      arrayOfString[5] = "essay_answer";
      arrayOfString[6] = "complex_answer";
      Object[] arrayOfObject = new Object[7];
      arrayOfObject[0] = Long.valueOf(0L);
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = Integer.valueOf(0);
      arrayOfObject[3] = null;
      arrayOfObject[4] = null;
      arrayOfObject[5] = null;
      arrayOfObject[6] = null;
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, Answer.class);
    }
  }

  /**
   * A repeated list of uint32 values, with elements surfacing in Java as Integer objects.
   */
  public static final class SelectionAnswer extends MessageMicro<SelectionAnswer>
  {
    public final PBRepeatField<Integer> answer;

    public final static int ANSWER_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;

    public SelectionAnswer()
    {
      this.answer = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    }

    static
    {
      int[] arrayOfInt = new int[1];
      // Tag 8 carries wire type 0, so the map declares the values as individual varints rather
      // than one length-delimited block. The element default is Integer 0.
      arrayOfInt[0] = 8;
      String[] arrayOfString = new String[1];
      arrayOfString[0] = "answer";
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = Integer.valueOf(0);
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, SelectionAnswer.class);
    }
  }

  /**
   * Pairs a repeated string answer list with a resource list.
   */
  public static final class BlankAnswer extends MessageMicro<BlankAnswer>
  {
    public final PBRepeatField<String> answer;
    public final PBRepeatMessageField<Resources> res_list;

    public final static int ANSWER_FIELD_NUMBER   = 1;
    public final static int RES_LIST_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;

    public BlankAnswer()
    {
      this.answer = PBField.initRepeat(PBStringField.__repeatHelper__);
      this.res_list = PBField.initRepeatMessage(Resources.class);
    }

    static
    {
      int[] arrayOfInt = new int[2];
      // Both fields are length-delimited: the string list at 10 with a string element default, and
      // the resource list at 18 with null.
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      String[] arrayOfString = new String[2];
      arrayOfString[0] = "answer";
      arrayOfString[1] = "res_list";
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = "";
      arrayOfObject[1] = null;
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, BlankAnswer.class);
    }
  }

  /**
   * Differs from BlankAnswer only in that answer is a single string rather than a list. The tags,
   * 10 and 18, are the same.
   */
  public static final class EssayAnswer extends MessageMicro<EssayAnswer>
  {
    public final PBStringField answer;
    public final PBRepeatMessageField<Resources> res_list;

    public final static int ANSWER_FIELD_NUMBER   = 1;
    public final static int RES_LIST_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;

    public EssayAnswer()
    {
      this.answer = PBField.initString("");
      this.res_list = PBField.initRepeatMessage(Resources.class);
    }

    static
    {
      int[] arrayOfInt = new int[2];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      String[] arrayOfString = new String[2];
      arrayOfString[0] = "answer";
      arrayOfString[1] = "res_list";
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = "";
      arrayOfObject[1] = null;
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, EssayAnswer.class);
    }
  }

  /**
   * A list of SubItemAnswer entries, each carrying a uint32 id and its own repeated string
   * answers.
   */
  public static final class ComplexAnswer extends MessageMicro<ComplexAnswer>
  {
    public final PBRepeatMessageField<SubItemAnswer> answer;

    public final static int ANSWER_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;

    public ComplexAnswer()
    {
      this.answer = PBField.initRepeatMessage(SubItemAnswer.class);
    }

    static
    {
      int[] arrayOfInt = new int[1];
      // A single repeated-message field at tag 10 with a null default.
      arrayOfInt[0] = 10;
      String[] arrayOfString = new String[1];
      arrayOfString[0] = "answer";
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = null;
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, ComplexAnswer.class);
    }

    /**
     * Nested, so its full name is ComplexAnswer.SubItemAnswer, separate from
     * ComplexQuestion.SubItem.
     */
    public static final class SubItemAnswer extends MessageMicro<SubItemAnswer>
    {
      public final PBRepeatField<String> answer;
      public final PBUInt32Field id;

      public final static int ANSWER_FIELD_NUMBER = 1;
      public final static int ID_FIELD_NUMBER = 2;
      static final MessageMicro.FieldMap __fieldMap__;

      public SubItemAnswer()
      {
        this.answer = PBField.initRepeat(PBStringField.__repeatHelper__);
        this.id = PBField.initUInt32(0);
      }

      static
      {
        int[] arrayOfInt = new int[2];
        // answer at tag 10 is the repeated string list. id is field 2 as a varint at 16, so here
        // id comes after the answers, the reverse of Option, where id is field 1.
        arrayOfInt[0] = 10;
        arrayOfInt[1] = 16;
        String[] arrayOfString = new String[2];
        arrayOfString[0] = "answer";
        arrayOfString[1] = "id";
        Object[] arrayOfObject = new Object[2];
        arrayOfObject[0] = "";
        arrayOfObject[1] = Integer.valueOf(0);
        __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, SubItemAnswer.class);
      }
    }
  }

  /**
   * A question's analysis record. It carries a nid, the analysis text, status and price values,
   * counters, a Teacher list, timestamps, the qid it belongs to, and resources.
   */
  public static final class Analyze extends MessageMicro<Analyze> 
  {
    public final PBUInt64Field   nid;         /* 融合解析id */
    public final PBStringField   analyze;     /* 题目解析内容 */
    public final PBUInt32Field   status;      /* 融合账号标记的状态 0 未开始 / 1 进行中 / 2 已完成 / 3 已拒绝 */
    public final PBUInt32Field   price;       /* 融合账号标记的价格 */
    public final PBUInt32Field   like_num;    /* 喜欢该解析的次数 */
    public final PBUInt32Field   step_num;    /* 难点, 均分4舍5入 */
    public final PBRepeatMessageField<Teacher> teacher;
    public final PBUInt64Field   aid;         /* aid */
    public final PBUInt64Field   create_time; /* 创建时间 */
    public final PBUInt64Field   update_time; /* 更新时间 */
    public final PBUInt64Field   qid;
    public final PBRepeatMessageField<Resources> res_list;

    public final static int NID_FIELD_NUMBER         = 1;
    public final static int ANALYZE_FIELD_NUMBER     = 2;
    public final static int STATUS_FIELD_NUMBER      = 3;
    public final static int PRICE_FIELD_NUMBER       = 4;
    public final static int LIKE_NUM_FIELD_NUMBER    = 5;
    public final static int STEP_NUM_FIELD_NUMBER = 6;
    public final static int TEACHER_FIELD_NUMBER  = 7;
    public final static int AID_FIELD_NUMBER      = 8;
    public final static int CREATE_TIME_FIELD_NUMBER = 9;
    public final static int UPDATE_TIME_FIELD_NUMBER = 10;
    public final static int QID_FIELD_NUMBER         = 11;
    public final static int RES_LIST_FIELD_NUMBER    = 12;
    static final MessageMicro.FieldMap __fieldMap__;

    /* 题目解析 */
    public Analyze()
    {
      // The teacher and resource lists start empty. Every numeric field starts at 0.
      this.nid = PBField.initUInt64(0L);
      this.analyze = PBField.initString("");
      this.status = PBField.initUInt32(0);
      this.price = PBField.initUInt32(0);
      this.like_num = PBField.initUInt32(0);
      this.step_num = PBField.initUInt32(0);
      this.teacher = PBField.initRepeatMessage(Teacher.class);
      this.aid = PBField.initUInt64(0L);
      this.create_time = PBField.initUInt64(0L);
      this.update_time = PBField.initUInt64(0L);
      this.qid = PBField.initUInt64(0L);
      this.res_list = PBField.initRepeatMessage(Resources.class);
    }

    static
    {
      int[] arrayOfInt = new int[12];
      // nid is a varint at 8 and analyze a string at 18. The teacher list at 58 (7 × 8 + 2) and
      // res_list at 98 (12 × 8 + 2) are the only other length-delimited fields. Fields 3 to 6 and
      // 8 to 11 are varints.
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 48;
      arrayOfInt[6] = 58;
      arrayOfInt[7] = 64;
      arrayOfInt[8] = 72;
      arrayOfInt[9] = 80;
      arrayOfInt[10] = 88;
      arrayOfInt[11] = 98;
      String[] arrayOfString = new String[12];
      arrayOfString[0] = "nid";
      arrayOfString[1] = "analyze";
      arrayOfString[2] = "status";
      arrayOfString[3] = "price";
      arrayOfString[4] = "like_num";
      arrayOfString[5] = "step_num";
      arrayOfString[6] = "teacher";
      arrayOfString[7] = "aid";
      arrayOfString[8] = "create_time";
      arrayOfString[9] = "update_time";
      arrayOfString[10] = "qid";
      arrayOfString[11] = "res_list";
      Object[] arrayOfObject = new Object[12];
      arrayOfObject[0] = Long.valueOf(0L);
      arrayOfObject[1] = "";
      arrayOfObject[2] = Integer.valueOf(0);
      arrayOfObject[3] = Integer.valueOf(0);
      arrayOfObject[4] = Integer.valueOf(0);
      arrayOfObject[5] = Integer.valueOf(0);
      arrayOfObject[6] = null;
      arrayOfObject[7] = Long.valueOf(0L);
      arrayOfObject[8] = Long.valueOf(0L);
      arrayOfObject[9] = Long.valueOf(0L);
      arrayOfObject[10] = Long.valueOf(0L);
      arrayOfObject[11] = null;
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, Analyze.class);
    }
  }

  /**
   * A label entry held by Question.agency_label at field 20. It has a uint64 id, a name string and
   * a creation time.
   */
  public static final class AgencyLabel extends MessageMicro<AgencyLabel>
  {
    public final PBUInt64Field id;          /* id */
    public final PBStringField name;        /* 标签内容 */
    public final PBUInt64Field create_time; /* 创建时间 */

    public final static int ID_FIELD_NUMBER   = 1;
    public final static int NAME_FIELD_NUMBER = 2;
    public final static int CREATE_TIME_FIELD_NUMBER = 3;
    static final MessageMicro.FieldMap __fieldMap__;

    public AgencyLabel()
    {
      this.id = PBField.initUInt64(0L);
      this.name = PBField.initString("");
      this.create_time = PBField.initUInt64(0L);
    }

    static 
    {
      int[] arrayOfInt = new int[3];
      // Tags 8, 18 and 24. The name string is the only length-delimited field.
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 24;
      String[] arrayOfString = new String[3];
      arrayOfString[0] = "id";
      arrayOfString[1] = "name";
      arrayOfString[2] = "create_time";
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = Long.valueOf(0L);
      arrayOfObject[1] = "";
      arrayOfObject[2] = Long.valueOf(0L);
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, AgencyLabel.class);
    }
  }

  /**
   * The media entry used by every res_list and t_res_list in this holder. It carries rid, type,
   * res, w, h, name and size.
   */
  public static final class Resources extends MessageMicro<Resources> 
  {
    public final PBUInt32Field   rid;     /* 资源ID */
    public final PBUInt32Field   type;    /* 资源类型 0 iphone图片资源 1 ipad图片资源 2 www图片资源 3 android图片资源 4 www视频资源 5 视频封面，缩略图，大小为200*300 */
    public final PBStringField   res;
    public final PBUInt32Field   w;       /* 宽 */
    public final PBUInt32Field   h;       /* 高 */
    public final PBStringField   name;    /* 文件名字 */
    public final PBUInt32Field   size;    /* 文件大小 */

    public final static int RID_FIELD_NUMBER  = 1;
    public final static int TYPE_FIELD_NUMBER = 2;
    public final static int RES_FIELD_NUMBER  = 3;
    public final static int W_FIELD_NUMBER    = 4;
    public final static int H_FIELD_NUMBER    = 5;
    public final static int NAME_FIELD_NUMBER = 6;
    public final static int SIZE_FIELD_NUMBER = 7;
    static final MessageMicro.FieldMap __fieldMap__;

    public Resources() 
    {
      this.rid = PBField.initUInt32(0);
      this.type = PBField.initUInt32(0);
      this.res = PBField.initString("");
      this.w = PBField.initUInt32(0);
      this.h = PBField.initUInt32(0);
      this.name = PBField.initString("");
      this.size = PBField.initUInt32(0);
    }

    static
    {
      int[] arrayOfInt = new int[7];
      // Two strings, res and name, at 26 and 50 (fields 3 and 6 with wire type 2). The five
      // numeric fields are varints at 8, 16, 32, 40 and 56.
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 26;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 50;
      arrayOfInt[6] = 56;
      String[] arrayOfString = new String[7];
      arrayOfString[0] = "rid";
      arrayOfString[1] = "type";
      arrayOfString[2] = "res";
      arrayOfString[3] = "w";
      arrayOfString[4] = "h";
      arrayOfString[5] = "name";
      arrayOfString[6] = "size";
      Object[] arrayOfObject = new Object[7];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = "";
      arrayOfObject[3] = Integer.valueOf(0);
      arrayOfObject[4] = Integer.valueOf(0);
      arrayOfObject[5] = "";
      arrayOfObject[6] = Integer.valueOf(0);
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, Resources.class);
    }
  }

  /**
   * The entry type for Analyze.teacher and Exam.teacher. Unlike UserInfo, it has no uid_type, and
   * its fields are named nickname and face_url.
   */
  public static final class Teacher extends MessageMicro<Teacher> 
  {
    public final PBUInt64Field id;        /* 教师id */
    public final PBStringField nickname;  /* 教师昵称 */
    public final PBStringField face_url;  /* 教师头像 */

    public final static int ID_FIELD_NUMBER = 1;
    public final static int NICKNAME_FIELD_NUMBER = 2;
    public final static int FACE_URL_FIELD_NUMBER = 3;
    static final MessageMicro.FieldMap __fieldMap__;

    public Teacher() {
      this.id = PBField.initUInt64(0L);
      this.nickname = PBField.initString("");
      this.face_url = PBField.initString("");
    }

    static 
    {
      int[] arrayOfInt = new int[3];
      // id is a varint at 8, and the two strings sit at 18 and 26.
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 26;
      String[] arrayOfString = new String[3];
      arrayOfString[0] = "id";
      arrayOfString[1] = "nickname";
      arrayOfString[2] = "face_url";
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = Long.valueOf(0L);
      arrayOfObject[1] = "";
      arrayOfObject[2] = "";
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, Teacher.class);
    }
  }

  /*  按照 科目, 题目类型, 年级 分类的标签, 每个维度包含多个标签, 至少需要有一个标签 */
  public static final class Label extends MessageMicro<Label> 
  {
    public final PBStringField         name;   /* 标签 */
    public final PBRepeatField<String> value;  /* 值 */

    public final static int NAME_FIELD_NUMBER  = 1;
    public final static int VALUE_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;

    /**
     * name is a single string and value a repeated string list. Both are length-delimited, at 10
     * and 18.
     */
    public Label() 
    {
      this.name = PBField.initString("");
      this.value = PBField.initRepeat(PBStringField.__repeatHelper__);
    }

    static
    {
      // The repeated value field takes a string element default, as every repeated string field in
      // this holder does.
      int[] arrayOfInt = new int[2];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      String[] arrayOfString = new String[2];
      arrayOfString[0] = "name";
      arrayOfString[1] = "value";
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = "";
      arrayOfObject[1] = "";
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, Label.class);
    }
  }

  public static final class Subject extends MessageMicro<Subject> 
  {
    public final PBUInt32Field mt;    /* 主学科 */
    public final PBUInt32Field st;    /* 次学科 */
    public final PBUInt32Field tt;    /* 第三学科 */

    public final static int MT_FIELD_NUMBER = 1;
    public final static int ST_FIELD_NUMBER = 2;
    public final static int TT_FIELD_NUMBER = 3;
    static final MessageMicro.FieldMap __fieldMap__;

    /**
     * Three uint32 fields, all varints at tags 8, 16 and 24, each defaulting to Integer 0.
     */
    public Subject() {
      this.mt = PBField.initUInt32(0);
      this.st = PBField.initUInt32(0);
      this.tt = PBField.initUInt32(0);
    }

    static
    {
      int[] arrayOfInt = new int[3];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      String[] arrayOfString = new String[3];
      arrayOfString[0] = "mt";
      arrayOfString[1] = "st";
      arrayOfString[2] = "tt";
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = Integer.valueOf(0);
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, Subject.class);
    }
  }


  /* Card */
  public static final class UserAnswer extends MessageMicro<UserAnswer> 
  {
    /**
     * One answer to one question inside an AnswerCard. It holds the typed states for blanks,
     * selection and essay, plus source fields. Field numbers skip 4 and jump to 20 for the source
     * group.
     */
    public final PBUInt64Field   qid;                    /*	对应question的id */
    public final PBRepeatMessageField<Blank> blanks;              /* 	填空题的状态 */
    public final PBUInt64Field   submit_time;            /* 提交时间 */
    public final PBUInt32Field   qtype;                  /*  题目类型 0:选择, 1:填空, 2:简答, 3:复合 */
    public Selection selection;                          /*  选择题的状态 */
    public Essay essay;                                  /*  简答题的状态 */
    public final PBUInt32Field   source_type;            /*  1-课程资源题库 */
    public QuestionSource question_source;               /*  来源信息 */
    public ExamSource exam_source;

    /*  答题卡结构 */
    public final static int QID_FIELD_NUMBER         = 1;  /*  题ID */
    public final static int BLANKS_FIELD_NUMBER      = 2;  /*  填空 */
    public final static int SUBMIT_TIME_FIELD_NUMBER = 3;  /*  提交时间 */
    /**
     * QTYPE is 5, not 4, so its tag is 40 (5 × 8 + 0).
     */
    public final static int QTYPE_FIELD_NUMBER       = 5;  /*  题目类型 */
    public final static int SELECTION_FIELD_NUMBER   = 6;
    public final static int ESSAY_FIELD_NUMBER       = 7;
    public final static int SOURCE_TYPE_FIELD_NUMBER = 20;
    public final static int QUESTION_SOURCE_FIELD_NUMBER = 21;
    public final static int EXAM_SOURCE_FIELD_NUMBER = 22;
    static final MessageMicro.FieldMap __fieldMap__;

    public UserAnswer()
    {
      this.qid = PBField.initUInt64(0L);
      this.blanks = PBField.initRepeatMessage(Blank.class);
      this.submit_time = PBField.initUInt64(0L);
      this.qtype = PBField.initUInt32(0);
      // Selection, Essay, QuestionSource and ExamSource are this class's own nested types,
      // separate from SelectionQuestion and the outer answer bodies. The blanks list starts empty.
      this.selection = new Selection();
      this.essay = new Essay();
      this.source_type = PBField.initUInt32(0);
      this.question_source = new QuestionSource();
      this.exam_source = new ExamSource();
    } 

    static
    {
      int[] arrayOfInt = new int[9];
      // The tags are 8 for qid, 18 for blanks and 24 for submit_time, then 40 for qtype, and 50
      // and 58 for selection and essay. source_type is 160 (20 × 8 + 0), question_source 170 and
      // exam_source 178, and all three need two-byte tags on the wire.
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 40;
      arrayOfInt[4] = 50;
      arrayOfInt[5] = 58;
      arrayOfInt[6] = 160;
      arrayOfInt[7] = 170;
      arrayOfInt[8] = 178;
      String[] arrayOfString = new String[9];
      arrayOfString[0] = "qid";
      arrayOfString[1] = "blanks";
      arrayOfString[2] = "submit_time";
      arrayOfString[3] = "qtype";
      arrayOfString[4] = "selection";
      arrayOfString[5] = "essay";
      arrayOfString[6] = "source_type";
      arrayOfString[7] = "question_source";
      arrayOfString[8] = "exam_source";
      Object[] arrayOfObject = new Object[9];
      arrayOfObject[0] = Long.valueOf(0L);
      arrayOfObject[1] = null;
      arrayOfObject[2] = Long.valueOf(0L);
      arrayOfObject[3] = Integer.valueOf(0);
      arrayOfObject[4] = null;
      arrayOfObject[5] = null;
      arrayOfObject[6] = Integer.valueOf(0);
      arrayOfObject[7] = null;
      arrayOfObject[8] = null;
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, UserAnswer.class);
    }

    /*  选择状态 */
    public static final class Selection extends MessageMicro<Selection>
    {
      /**
       * Selection state with result fields: the answer list plus is_correct and correct_num, all
       * varints at tags 8, 16 and 24.
       */
      public final PBRepeatField<Integer> answer; /* 答案 */
      public final PBUInt32Field          is_correct; /* 是否正确 */
      public final PBUInt32Field          correct_num;/* 正确个数 */

      public final static int ANSWER_FIELD_NUMBER = 1;
      public final static int IS_CORRECT_FIELD_NUMBER = 2;
      public final static int CORRECT_NUM_FIELD_NUMBER = 3;
      static final MessageMicro.FieldMap __fieldMap__;

      public Selection() 
      {
        // answer uses the uint32 repeat helper, the same element type as SelectionAnswer.answer.
        this.answer = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
        this.is_correct = PBField.initUInt32(0);
        this.correct_num = PBField.initUInt32(0);
      }

      static
      {
        int[] arrayOfInt = new int[3];
        arrayOfInt[0] = 8;
        arrayOfInt[1] = 16;
        arrayOfInt[2] = 24;
        String[] arrayOfString = new String[3];
        arrayOfString[0] = "answer";
        arrayOfString[1] = "is_correct";
        arrayOfString[2] = "correct_num";
        Object[] arrayOfObject = new Object[3];
        arrayOfObject[0] = Integer.valueOf(0);
        arrayOfObject[1] = Integer.valueOf(0);
        arrayOfObject[2] = Integer.valueOf(0);
        __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, Selection.class);
      }
    }

    /*  填空题的答案 */
    public static final class Blank extends MessageMicro<Blank> 
    {
      /**
       * One entry per element of UserAnswer.blanks: an answer string at tag 10 and an is_correct
       * varint at tag 16.
       */
      public final PBStringField  answer;               /* 每个空的答案 */
      public final PBUInt32Field  is_correct;           /* 是否正确, 0:错误, 1:正确 */

      public final static int ANSWER_FIELD_NUMBER = 1;
      public final static int IS_CORRECT_FIELD_NUMBER = 2;
      static final MessageMicro.FieldMap __fieldMap__;

      public Blank() 
      {
        this.answer = PBField.initString("");
        this.is_correct = PBField.initUInt32(0);
      }

      static
      {
        int[] arrayOfInt = new int[2];
        arrayOfInt[0] = 10;
        arrayOfInt[1] = 16;
        String[] arrayOfString = new String[2];
        arrayOfString[0] = "answer";
        arrayOfString[1] = "is_correct";
        Object[] arrayOfObject = new Object[2];
        arrayOfObject[0] = "";
        arrayOfObject[1] = Integer.valueOf(0);
        __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, Blank.class);
      }
    }

    /*  简答题状态 */
    public static final class Essay extends MessageMicro<Essay> 
    {
      /**
       * Same layout as the outer EssayAnswer: a single string at 10 and a resource list at 18.
       */
      public final PBStringField answer;            /* 简答题文字答案 */
      public final PBRepeatMessageField<Resources> res_list; /* 资源 */

      public final static int ANSWER_FIELD_NUMBER   = 1;
      public final static int RES_LIST_FIELD_NUMBER = 2;
      static final MessageMicro.FieldMap __fieldMap__;

      public Essay() 
      {
        this.answer = PBField.initString("");           /* 简答题文字答案 */
        this.res_list = PBField.initRepeatMessage(Resources.class); /* 资源 */
      }

      static
      {
        int[] arrayOfInt = new int[2];
        arrayOfInt[0] = 10;
        arrayOfInt[1] = 18;
        String[] arrayOfString = new String[2];
        arrayOfString[0] = "answer";
        arrayOfString[1] = "res_list";
        Object[] arrayOfObject = new Object[2];
        arrayOfObject[0] = "";
        arrayOfObject[1] = null;
        __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, Essay.class);
      }
    }

    public static final class QuestionSource extends MessageMicro<QuestionSource> 
    {
      /**
       * A single uint64 field at tag 8.
       */
      public final PBUInt64Field   qset_id;   /*  题库ID */

      public final static int QSET_ID_FIELD_NUMBER = 1;
      static final MessageMicro.FieldMap __fieldMap__;

      public QuestionSource() 
      {
        this.qset_id = PBField.initUInt64(0L);      /*  题库ID */
      }

      static 
      {
        int[] arrayOfInt = new int[1];
        arrayOfInt[0] = 8;
        String[] arrayOfString = new String[1];
        arrayOfString[0] = "qset_id";
        Object[] arrayOfObject = new Object[1];
        arrayOfObject[0] = Long.valueOf(0L);
        __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, QuestionSource.class);
      }
    }

    public static final class ExamSource extends MessageMicro<ExamSource> 
    {
      /**
       * Carries course_id, term_id and task_id, the same names the request messages use, but
       * numbered 1 to 3 here. All three are varints at 8, 16 and 24.
       */
      public final PBUInt64Field   course_id;
      public final PBUInt64Field   term_id;
      public final PBUInt64Field   task_id;

      public final static int COURSE_ID_FIELD_NUMBER = 1;
      public final static int TERM_ID_FIELD_NUMBER   = 2;
      public final static int TASK_ID_FIELD_NUMBER   = 3;
      static final MessageMicro.FieldMap __fieldMap__;

      public ExamSource()
      {
        this.course_id = PBField.initUInt64(0L);
        this.term_id = PBField.initUInt64(0L);
        this.task_id = PBField.initUInt64(0L);
      }

      static 
      {
        int[] arrayOfInt = new int[3];
        arrayOfInt[0] = 8;
        arrayOfInt[1] = 16;
        arrayOfInt[2] = 24;
        String[] arrayOfString = new String[3];
        arrayOfString[0] = "course_id";
        arrayOfString[1] = "term_id";
        arrayOfString[2] = "task_id";
        Object[] arrayOfObject = new Object[3];
        arrayOfObject[0] = Long.valueOf(0L);
        arrayOfObject[1] = Long.valueOf(0L);
        arrayOfObject[2] = Long.valueOf(0L);
        __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, ExamSource.class);
      }
    }

  }

  /**
   * A full answer sheet. It holds the list of UserAnswer entries, state and timing fields,
   * identity fields, share and like counters, and a grading group prefixed t_ with its own
   * resource list.
   */
  public static final class AnswerCard extends MessageMicro<AnswerCard> 
  {
    public final PBRepeatMessageField<UserAnswer> answers;   /*	题目的答案集合 */
    public final PBUInt32Field   state;                      /*	答卷状态 */
    public final PBUInt64Field   last_edit_time;             /*	最后修改时间 */
    public final PBUInt32Field   score;                      /*	分数，服务端返回 */
    public final PBUInt32Field   cost_time;                  /*	答题耗时，单位秒 */
    public final PBUInt64Field   exam_id;                    /*	习题id */
    public final PBUInt64Field   answer_card_id;             /*	答题卡id */
    public final PBUInt64Field   create_time;                /*	创建时间 */
    public final PBStringField   associate_id;               /*  分享ID */
    public final PBUInt32Field   submit_count;               /*	提交次数 */
    public final PBUInt32Field   like_count;                 /*  点赞数量 */
    public final PBUInt32Field   can_public;                 /*  是否公开(1:公开, 0:不公开) */
    public final PBUInt32Field   is_star;                    /*  是否是star卷 */
    public final PBStringField   t_remark;                   /*  老师评语 */
    public final PBUInt32Field   t_score;                    /*  老师评分 */
    public final PBUInt32Field   t_score_level;              /*  老师评级 */
    public final PBUInt64Field   t_uid;                      /*  老师ID */
    public final PBRepeatMessageField<Resources> t_res_list;       /*  老师评语多媒体 */
    public final PBUInt64Field   t_time;                     /*  批改时间 */
    public final PBUInt32Field   is_general;                 /*  综评 */

    public final static int ANSWERS_FIELD_NUMBER         = 1;  /* 答题的状态 */
    public final static int STATE_FIELD_NUMBER           = 2;  /* 答题试卷状态信息 */
    public final static int LAST_EDIT_TIME_FIELD_NUMBER  = 3;  /* 最后编辑时间 */
    public final static int SCORE_FIELD_NUMBER           = 4;  /* 分数 */
    public final static int COST_TIME_FIELD_NUMBER       = 5;  /* 耗费时间 */
    public final static int EXAM_ID_FIELD_NUMBER         = 6;  /* 习题Id */
    public final static int ANSWER_CARD_ID_FIELD_NUMBER  = 7;  /* 此次答卷的id */
    public final static int CREATE_TIME_FIELD_NUMBER     = 8;  /* 创建时间 */
    public final static int ASSOCIATE_ID_FIELD_NUMBER    = 9;  /* 分享ID */
    public final static int SUBMIT_COUNT_FIELD_NUMBER    = 10; /* 批改的次数 */
    public final static int LIKE_COUNT_FIELD_NUMBER      = 11; /* star */
    public final static int CAN_PUBLIC_FIELD_NUMBER      = 12; /* 是否支持公开 */
    public final static int IS_STAR_FIELD_NUMBER         = 13; /* 是否是star卷 */
    public final static int T_REMARK_FIELD_NUMBER        = 14; /* 老师评语 */
    public final static int T_SCORE_FIELD_NUMBER         = 15; /* 老师评分 */
    public final static int T_SCORE_LEVEL_FIELD_NUMBER   = 16; /* 老师评级 */
    public final static int T_UID_FIELD_NUMBER           = 17; /* 老师ID */
    public final static int T_RES_LIST_FIELD_NUMBER      = 18; /* 老师评语多媒体 */
    public final static int T_TIME_FIELD_NUMBER          = 19; /* 批改时间 */
    public final static int IS_GENERAL_FIELD_NUMBER      = 20; /* 综评 */
    static final MessageMicro.FieldMap __fieldMap__;

    /**
     * answers and t_res_list are the only lists, and every other member is a scalar. This
     * constructor therefore creates no embedded message instances.
     */
    public AnswerCard()
    {
      this.answers = PBField.initRepeatMessage(UserAnswer.class);
      this.state = PBField.initUInt32(0);
      this.last_edit_time = PBField.initUInt64(0L);
      this.score = PBField.initUInt32(0);
      this.cost_time = PBField.initUInt32(0);
      this.exam_id = PBField.initUInt64(0L);
      this.answer_card_id = PBField.initUInt64(0L);
      this.create_time = PBField.initUInt64(0L);
      this.associate_id = PBField.initString("");
      this.submit_count = PBField.initUInt32(0);
      this.like_count = PBField.initUInt32(0);
      this.can_public = PBField.initUInt32(0);
      this.is_star = PBField.initUInt32(0);
      this.t_remark = PBField.initString("");
      this.t_score = PBField.initUInt32(0);
      this.t_score_level = PBField.initUInt32(0);
      this.t_uid = PBField.initUInt64(0L);
      this.t_res_list = PBField.initRepeatMessage(Resources.class);
      this.t_time = PBField.initUInt64(0L);
      this.is_general = PBField.initUInt32(0);
    }

    static
    {
      int[] arrayOfInt = new int[20];
      // answers is field 1 as a length-delimited list, tag 10. associate_id (74), t_remark (114)
      // and t_res_list (146) are the other wire-type-2 tags. Everything else is a varint, ending
      // with is_general at 160 (20 × 8).
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 48;
      arrayOfInt[6] = 56;
      arrayOfInt[7] = 64;
      arrayOfInt[8] = 74;
      arrayOfInt[9] = 80;
      arrayOfInt[10] = 88;
      arrayOfInt[11] = 96;
      arrayOfInt[12] = 104;
      arrayOfInt[13] = 114;
      arrayOfInt[14] = 120;
      arrayOfInt[15] = 128;
      arrayOfInt[16] = 136;
      arrayOfInt[17] = 146;
      arrayOfInt[18] = 152;
      arrayOfInt[19] = 160;
      String[] arrayOfString = new String[20];
      arrayOfString[0] = "answers";
      arrayOfString[1] = "state";
      arrayOfString[2] = "last_edit_time";
      arrayOfString[3] = "score";
      arrayOfString[4] = "cost_time";
      arrayOfString[5] = "exam_id";
      arrayOfString[6] = "answer_card_id";
      arrayOfString[7] = "create_time";
      arrayOfString[8] = "associate_id";
      arrayOfString[9] = "submit_count";
      arrayOfString[10] = "like_count";
      arrayOfString[11] = "can_public";
      arrayOfString[12] = "is_star";
      arrayOfString[13] = "t_remark";
      arrayOfString[14] = "t_score";
      arrayOfString[15] = "t_score_level";
      arrayOfString[16] = "t_uid";
      arrayOfString[17] = "t_res_list";
      arrayOfString[18] = "t_time";
      arrayOfString[19] = "is_general";
      Object[] arrayOfObject = new Object[20];
      // Null appears only at slot 0 (answers) and slot 17 (t_res_list). Slots 8 and 13 hold the
      // two string defaults.
      arrayOfObject[0] = null;
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = Long.valueOf(0L);
      arrayOfObject[3] = Integer.valueOf(0);
      arrayOfObject[4] = Integer.valueOf(0);
      arrayOfObject[5] = Long.valueOf(0L);
      arrayOfObject[6] = Long.valueOf(0L);
      arrayOfObject[7] = Long.valueOf(0L);
      arrayOfObject[8] = "";
      arrayOfObject[9] = Integer.valueOf(0);
      arrayOfObject[10] = Integer.valueOf(0);
      arrayOfObject[11] = Integer.valueOf(0);
      arrayOfObject[12] = Integer.valueOf(0);
      arrayOfObject[13] = "";
      arrayOfObject[14] = Integer.valueOf(0);
      arrayOfObject[15] = Integer.valueOf(0);
      arrayOfObject[16] = Long.valueOf(0L);
      arrayOfObject[17] = null;
      arrayOfObject[18] = Long.valueOf(0L);
      arrayOfObject[19] = Integer.valueOf(0);
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, AnswerCard.class);
    }
  }

  /**
   * Per-question entries for GetExamAnswerCardRsp.answer_ext. Each has qid, qtype, a repeated
   * string list, a list of named ScoreItem entries, update time, and a comment string with its
   * resources.
   */
  public static final class AnswerExt extends MessageMicro<AnswerExt>
  {
    public final PBUInt64Field  qid;                      /*	题id */
    public final PBUInt32Field  qtype;                    /*	题目类型 */
    public final PBRepeatField<String> annotations;       /*	批注 */
    public final PBRepeatMessageField<ScoreItem> scores;            /* 分数 */
    public final PBUInt64Field  update_time;              /*	修改时间 */
    public final PBStringField  teacher_comment;          /*	老师评语 */
    public final PBRepeatMessageField<Resources> t_res_list;        /*	老师评语多媒体 */

    public final static int QID_FIELD_NUMBER             = 1;     /*  题id */
    public final static int QTYPE_FIELD_NUMBER           = 2;     /*  题目类型 */
    public final static int ANNOTATIONS_FIELD_NUMBER     = 3;     /*  批注 */
    public final static int SCORES_FIELD_NUMBER    = 4;    /* 分数 */
    public final static int UPDATE_TIME_FIELD_NUMBER     = 5;     /*  修改时间 */
    public final static int TEACHER_COMMENT_FIELD_NUMBER = 6;     /*  老师评语 */
    public final static int T_RES_LIST_FIELD_NUMBER      = 7;     /*  老师评语多媒体 */
    static final MessageMicro.FieldMap __fieldMap__;

    public AnswerExt()
    {
      this.qid = PBField.initUInt64(0L);
      this.qtype = PBField.initUInt32(0);
      // annotations is a repeated string and scores a repeated ScoreItem, and both start empty.
      this.annotations = PBField.initRepeat(PBStringField.__repeatHelper__);
      this.scores = PBField.initRepeatMessage(ScoreItem.class);
      this.update_time = PBField.initUInt64(0L);
      this.teacher_comment = PBField.initString("");
      this.t_res_list = PBField.initRepeatMessage(Resources.class);
    }

    static
    {
      int[] arrayOfInt = new int[7];
      // Tags 8 and 16 are qid and qtype, then 26 and 34 are the two lists. update_time is 40, and
      // the comment string and its resource list are 50 and 58.
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 26;
      arrayOfInt[3] = 34;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 50;
      arrayOfInt[6] = 58;
      String[] arrayOfString = new String[7];
      arrayOfString[0] = "qid";
      arrayOfString[1] = "qtype";
      arrayOfString[2] = "annotations";
      arrayOfString[3] = "scores";
      arrayOfString[4] = "update_time";
      arrayOfString[5] = "teacher_comment";
      arrayOfString[6] = "t_res_list";
      Object[] arrayOfObject = new Object[7];
      arrayOfObject[0] = Long.valueOf(0L);
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = "";
      arrayOfObject[3] = null;
      arrayOfObject[4] = Long.valueOf(0L);
      arrayOfObject[5] = "";
      arrayOfObject[6] = null;
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, AnswerExt.class);
    }

    /**
     * One named score pair: a string at tag 10 and a uint32 at tag 16.
     */
    public static final class ScoreItem extends MessageMicro<ScoreItem> 
    {
      public final PBStringField  name;         /*  打分项的名称 */
      public final PBUInt32Field  score;        /*  打分项的分数 */

      public final static int NAME_FIELD_NUMBER  = 1;
      public final static int SCORE_FIELD_NUMBER = 2;
      static final MessageMicro.FieldMap __fieldMap__;

      public ScoreItem() 
      {
        this.name = PBField.initString("");
        this.score = PBField.initUInt32(0);
      }

      static
      {
        int[] arrayOfInt = new int[2];
        arrayOfInt[0] = 10;
        arrayOfInt[1] = 16;
        String[] arrayOfString = new String[2];
        arrayOfString[0] = "name";
        arrayOfString[1] = "score";
        Object[] arrayOfObject = new Object[2];
        arrayOfObject[0] = "";
        arrayOfObject[1] = Integer.valueOf(0);
        __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, ScoreItem.class);
      }
    }
  }

  /*  一套习题信息 */
  public static final class Exam extends MessageMicro<Exam> 
  {
    /**
     * Both responses embed this exam record. It holds ids, type, limits, the teacher, subject,
     * label and point lists, timestamps, the content list of QuestionCollection, counters, title
     * and counts.
     */
    public final PBUInt64Field   eid;                   /*  习题ID */
    public final PBUInt64Field   aid;                   /*  排课ID */
    public final PBUInt32Field   type;                  /*  习题类型 0:普通, 30:选择，1:填空, 2:简答, 3:复合, 4:配套, 100:经典普通 */
    public final PBUInt64Field   limit_time;            /*	习题做题限制时间, -1为不限制 */
    public final PBUInt32Field   limit_times;           /*  习题做题的限制, 0为无限次 */
    public final PBRepeatMessageField<Teacher> teacher;       /*  老师信息 */
    public final PBRepeatMessageField<Subject> subject;       /*  科目 */
    public final PBRepeatMessageField<Label> label;           /*  标签 */
    public final PBRepeatField<String> point;                 /*	素养点 */
    public final PBUInt64Field   create_time;               /*	创建时间 */
    public final PBUInt64Field   update_time;               /*	更新时间 */
    public final PBRepeatMessageField<QuestionCollection> content;         /*  习题的题目信息 */
    public final PBUInt32Field   finish_count;        /* 完成的次数 */
    public final PBUInt32Field   publish_count;       /* 布置的次数 */
    public final PBUInt32Field   average_score;       /* 平均分数 */
    public final PBStringField   title;               /* 习题的标题 */
    public final PBUInt32Field   count;               /* 题目数量, 可以根据题目信息算出来 */
    public final PBUInt32Field   all_count;           /* 全部答完数量(未做状态全部算进去) */
    public final PBUInt32Field   subjective_count;    /* 全部答完主观题(未做状态全部算进去) */


    public final static int EID_FIELD_NUMBER         = 1;
    public final static int AID_FIELD_NUMBER         = 2;
    public final static int TYPE_FIELD_NUMBER        = 3;
    public final static int LIMIT_TIME_FIELD_NUMBER  = 4;
    public final static int LIMIT_TIMES_FIELD_NUMBER = 5;
    public final static int TEACHER_FIELD_NUMBER     = 6;
    public final static int SUBJECT_FIELD_NUMBER      = 7;
    public final static int LABEL_FIELD_NUMBER       = 8;
    public final static int POINT_FIELD_NUMBER       = 9;
    public final static int CREATE_TIME_FIELD_NUMBER = 10;
    public final static int UPDATE_TIME_FIELD_NUMBER = 11;
    public final static int CONTENT_FIELD_NUMBER     = 12;
    public final static int FINISH_COUNT_FIELD_NUMBER     = 13;
    public final static int PUBLISH_COUNT_FIELD_NUMBER    = 14;
    public final static int AVERAGE_SCORE_FIELD_NUMBER    = 15;
    public final static int TITLE_FIELD_NUMBER            = 16;
    public final static int COUNT_FIELD_NUMBER      = 17; /* 题目数量, 可以根据题目信息算出来 */
    public final static int ALL_COUNT_FIELD_NUMBER  = 18; /* 全部答完数量(未做状态全部算进去) */
    public final static int SUBJECTIVE_COUNT_FIELD_NUMBER  = 19; /* 全部答完主观题(未做状态全部算进去) */
    static final MessageMicro.FieldMap __fieldMap__;

    public Exam() 
    {
      // Lists start empty and scalars start at 0. A fresh Exam therefore has no QuestionCollection
      // entries and count 0 until something fills them.
      this.eid = PBField.initUInt64(0L);
      this.aid = PBField.initUInt64(0L);
      this.type = PBField.initUInt32(0);
      this.limit_time = PBField.initUInt64(0L);
      this.limit_times = PBField.initUInt32(0);
      this.teacher = PBField.initRepeatMessage(Teacher.class);
      this.subject = PBField.initRepeatMessage(Subject.class);
      this.label = PBField.initRepeatMessage(Label.class);
      this.point = PBField.initRepeat(PBStringField.__repeatHelper__);
      this.create_time = PBField.initUInt64(0L);
      this.update_time = PBField.initUInt64(0L);
      this.content = PBField.initRepeatMessage(QuestionCollection.class);
      this.finish_count = PBField.initUInt32(0);
      this.publish_count = PBField.initUInt32(0);
      this.average_score = PBField.initUInt32(0);
      this.title = PBField.initString("");
      this.count = PBField.initUInt32(0);
      this.all_count = PBField.initUInt32(0);
      this.subjective_count = PBField.initUInt32(0);
    }

    static
    {
      int[] arrayOfInt = new int[19];
      // Fields 1 to 5 are varints (8 to 40). teacher, subject, label and point are lists at 50,
      // 58, 66 and 74. content is 98 (12 × 8 + 2) and title is 130 (16 × 8 + 2). The rest are
      // varints, up to subjective_count at 152.
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 50;
      arrayOfInt[6] = 58;
      arrayOfInt[7] = 66;
      arrayOfInt[8] = 74;
      arrayOfInt[9] = 80;
      arrayOfInt[10] = 88;
      arrayOfInt[11] = 98;
      arrayOfInt[12] = 104;
      arrayOfInt[13] = 112;
      arrayOfInt[14] = 120;
      arrayOfInt[15] = 130;
      arrayOfInt[16] = 136;
      arrayOfInt[17] = 144;
      arrayOfInt[18] = 152;
      String[] arrayOfString = new String[19];
      arrayOfString[0] = "eid";
      arrayOfString[1] = "aid";
      arrayOfString[2] = "type";
      arrayOfString[3] = "limit_time";
      arrayOfString[4] = "limit_times";
      arrayOfString[5] = "teacher";
      arrayOfString[6] = "subject";
      arrayOfString[7] = "label";
      arrayOfString[8] = "point";
      arrayOfString[9] = "create_time";
      arrayOfString[10] = "update_time";
      arrayOfString[11] = "content";
      arrayOfString[12] = "finish_count";
      arrayOfString[13] = "publish_count";
      arrayOfString[14] = "average_score";
      arrayOfString[15] = "title";
      arrayOfString[16] = "count";
      arrayOfString[17] = "all_count";
      arrayOfString[18] = "subjective_count";
      Object[] arrayOfObject = new Object[19];
      arrayOfObject[0] = Long.valueOf(0L);
      arrayOfObject[1] = Long.valueOf(0L);
      arrayOfObject[2] = Integer.valueOf(0);
      arrayOfObject[3] = Long.valueOf(0L);
      arrayOfObject[4] = Integer.valueOf(0);
      // Null slots 5 to 7 and 11 are the four repeated message lists. Slots 8 and 15 hold string
      // defaults for point and title.
      arrayOfObject[5] = null;
      arrayOfObject[6] = null;
      arrayOfObject[7] = null;
      arrayOfObject[8] = "";
      arrayOfObject[9] = Long.valueOf(0L);
      arrayOfObject[10] = Long.valueOf(0L);
      arrayOfObject[11] = null;
      arrayOfObject[12] = Integer.valueOf(0);
      arrayOfObject[13] = Integer.valueOf(0);
      arrayOfObject[14] = Integer.valueOf(0);
      arrayOfObject[15] = "";
      arrayOfObject[16] = Integer.valueOf(0);
      arrayOfObject[17] = Integer.valueOf(0);
      arrayOfObject[18] = Integer.valueOf(0);
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, Exam.class);
    }
  }

  /*  题目集合 */
  public static final class QuestionCollection extends MessageMicro<QuestionCollection> 
  {
    /**
     * One group in Exam.content. It carries no, qtype and sub_qtype, weight_type, count, and the
     * question_weight_list.
     */
    public final PBUInt32Field   no;                  /*  题目编号 */
    public final PBUInt32Field   qtype;               /*  类型 */
    public final PBUInt32Field   weight_type;         /*  习题权重分配 0:按照份数 / 1:按照分数 */
    public final PBUInt32Field   count;               /*  题目数量, 如果是0, 下发的是1份, 如果不是0, 那么下发的是多份N份*/
    public final PBRepeatMessageField<QuestionWeight> question_weight_list; /*  题目权重集合 */
    public final PBUInt32Field   sub_qtype;           /*	子题目类型, 取决于qtype, 有些qtype没有子类型 */

    public final static int NO_FIELD_NUMBER          = 1;
    public final static int QTYPE_FIELD_NUMBER       = 2;
    public final static int WEIGHT_TYPE_FIELD_NUMBER = 3;
    public final static int COUNT_FIELD_NUMBER       = 4;
    public final static int QUESTION_WEIGHT_LIST_FIELD_NUMBER = 5;
    public final static int SUB_QTYPE_FIELD_NUMBER               = 6;
    static final MessageMicro.FieldMap __fieldMap__;

    public QuestionCollection() 
    {
      this.no = PBField.initUInt32(0);
      this.qtype = PBField.initUInt32(0);
      this.weight_type = PBField.initUInt32(0);
      this.count = PBField.initUInt32(0);
      // question_weight_list starts empty. Each QuestionWeight added later builds its own
      // Question, Answer and Analyze.
      this.question_weight_list = PBField.initRepeatMessage(QuestionWeight.class);
      this.sub_qtype = PBField.initUInt32(0);
    }

    static
    {
      int[] arrayOfInt = new int[6];
      // Every field is a varint except question_weight_list, which is field 5 with wire type 2,
      // giving tag 42.
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 42;
      arrayOfInt[5] = 48;
      String[] arrayOfString = new String[6];
      arrayOfString[0] = "no";
      arrayOfString[1] = "qtype";
      arrayOfString[2] = "weight_type";
      arrayOfString[3] = "count";
      arrayOfString[4] = "question_weight_list";
      arrayOfString[5] = "sub_qtype";
      Object[] arrayOfObject = new Object[6];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = Integer.valueOf(0);
      arrayOfObject[3] = Integer.valueOf(0);
      arrayOfObject[4] = null;
      arrayOfObject[5] = Integer.valueOf(0);
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, QuestionCollection.class);
    }
  }

  /*  题目以及分数权重 */
  public static final class QuestionWeight extends MessageMicro<QuestionWeight>
  {
    /**
     * Links a qid and weight to full Question, Answer and Analyze records. It has the same three
     * message members as QuestionDetail, but at fields 3 to 5 instead of 1 to 3, so the two types
     * cannot be decoded in place of each other.
     */
    public final PBUInt64Field   qid;       /*  题目ID */
    public final PBUInt32Field   weight;    /*  权重 */
    public Question question;               /*  题目信息 */
    public Answer   answer;                 /*  答案信息 */
    public Analyze  analyze;                /*  解析信息 */

    public final static int QID_FIELD_NUMBER      = 1;
    public final static int WEIGHT_FIELD_NUMBER   = 2;
    public final static int QUESTION_FIELD_NUMBER = 3;
    public final static int ANSWER_FIELD_NUMBER   = 4;
    public final static int ANALYZE_FIELD_NUMBER  = 5;
    static final MessageMicro.FieldMap __fieldMap__;

    public QuestionWeight() 
    {
      // Creating a QuestionWeight builds a complete Question with its six embedded messages, plus
      // an Answer with four bodies and an Analyze.
      this.qid = PBField.initUInt64(0L);
      this.weight = PBField.initUInt32(0);
      this.question = new Question();
      this.answer = new Answer();
      this.analyze = new Analyze();
    }

    static
    {
      int[] arrayOfInt = new int[5];
      // qid and weight are varints at 8 and 16. The three messages sit at 26, 34 and 42, fields 3
      // to 5 with wire type 2.
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 26;
      arrayOfInt[3] = 34;
      arrayOfInt[4] = 42;
      String[] arrayOfString = new String[5];
      arrayOfString[0] = "qid";
      arrayOfString[1] = "weight";
      arrayOfString[2] = "question";
      arrayOfString[3] = "answer";
      arrayOfString[4] = "analyze";
      Object[] arrayOfObject = new Object[5];
      arrayOfObject[0] = Long.valueOf(0L);
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = null;
      arrayOfObject[3] = null;
      arrayOfObject[4] = null;
      __fieldMap__ = initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, QuestionWeight.class);
    }
  }
}
