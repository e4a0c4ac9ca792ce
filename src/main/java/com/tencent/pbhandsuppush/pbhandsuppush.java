/*
 * A push message whose uint32 sub-command travels alongside three nested payloads: a status change
 * for one uin, an answer switch, and a finish-all-answer notice carrying only a termid. All four
 * are MessageMicro classes, and the payload classes are nested inside the outer push message.
 * Every payload field is created when the message is constructed, so none is null on a fresh
 * instance. As in the other message classes, each static field map must stay in step with the
 * public fields it names.
 */
package com.tencent.pbhandsuppush;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class pbhandsuppush {

    /**
     * The private constructor keeps the outer class as a namespace for the push message types.
     */
    private pbhandsuppush() {}

    public static final class SubCmd0x1Handsup
            extends MessageMicro<SubCmd0x1Handsup> {

        public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;

        public static final int MSG_SUBCMD0X1_CHANGE_STATUS_FIELD_NUMBER = 2;

        public static final int MSG_SUBCMD0X2_ANSWER_SWITCH_FIELD_NUMBER = 3;

        public static final int MSG_SUBCMD0X3_FINISH_ALL_ANSWER_FIELD_NUMBER = 4;
        
        /**
         * 8 = 1<<3|0 is the varint sub-command. 18, 26 and 34 are fields 2, 3 and 4, each a
         * length-delimited nested message with a null default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] { 8, 18, 26, 34 }, new String[] {
                        "uint32_sub_cmd", "msg_subcmd0x1_change_status", "msg_subcmd0x2_answer_switch", "msg_subcmd0x3_finish_all_answer" },
                new Object[] { 0, null, null, null }, SubCmd0x1Handsup.class);

        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);

        /**
         * Not final and created up front, so callers may fill this instance in place or replace
         * it.
         */
        public pbhandsuppush.SubCmd0x1Handsup.SubCmd0x1ChangeStatus msg_subcmd0x1_change_status =
                new pbhandsuppush.SubCmd0x1Handsup.SubCmd0x1ChangeStatus();

        public pbhandsuppush.SubCmd0x1Handsup.SubCmd0x2AnswerSwitch msg_subcmd0x2_answer_switch =
                new pbhandsuppush.SubCmd0x1Handsup.SubCmd0x2AnswerSwitch();

        public pbhandsuppush.SubCmd0x1Handsup.SubCmd0x3FinishAllAnswer msg_subcmd0x3_finish_all_answer =
                new pbhandsuppush.SubCmd0x1Handsup.SubCmd0x3FinishAllAnswer();

        public static final class SubCmd0x1ChangeStatus
                extends MessageMicro<SubCmd0x1ChangeStatus> {

            public static final int UINT64_UIN_FIELD_NUMBER = 1;
            

            public static final int UINT32_STATUS_FIELD_NUMBER = 2;

            public static final int UINT32_TERMID_FIELD_NUMBER = 3;

            public static final int UINT32_SEQ_FIELD_NUMBER = 4;

            public static final int STR_NICK_FIELD_NUMBER = 5;

            public static final int UINT32_SEX_FIELD_NUMBER = 6;

            public static final int UINT32_LABEL_FIELD_NUMBER = 7;

            public static final int STR_REMARK_FIELD_NUMBER = 8;

            public static final int UINT32_UID_TYPE_FIELD_NUMBER = 9;

            public static final int UINT32_RANK_FIELD_NUMBER = 10;
            
            /**
             * Ten fields numbered 1 to 10. Only str_nick (42 = 5<<3|2) and str_remark (66 =
             * 8<<3|2) are length-delimited; the rest are varints. Several numbers differ from the
             * same-named fields in QuestionInfo (sex 6 vs 7, label 7 vs 8, remark 8 vs 9, uid_type
             * 9 vs 11, rank 10 vs 4), so the two layouts cannot be mapped by field number.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]
            {
             8 ,16, 24, 32, 42, 48, 56, 66, 72, 80
            },new String[] {
            "uint64_uin", "uint32_status", "uint32_termid", "uint32_seq", "str_nick", "uint32_sex", "uint32_label", "str_remark", "uint32_uid_type", "uint32_rank"
            },new Object[] {
                    0L, 0, 0, 0, "", 0, 0, "", 0, 0
            },SubCmd0x1ChangeStatus.class);
            

            public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);

            public final PBUInt32Field uint32_status = PBField.initUInt32(0);

            public final PBUInt32Field uint32_termid = PBField.initUInt32(0);

            public final PBUInt32Field uint32_seq = PBField.initUInt32(0);

            public final PBStringField str_nick = PBField.initString("");

            public final PBUInt32Field uint32_sex = PBField.initUInt32(0);

            public final PBUInt32Field uint32_label = PBField.initUInt32(0);

            public final PBStringField str_remark = PBField.initString("");

            public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);

            public final PBUInt32Field uint32_rank = PBField.initUInt32(0);

        }

        public static final class SubCmd0x2AnswerSwitch
                extends MessageMicro<SubCmd0x2AnswerSwitch> {

            public static final int UINT64_UIN_FIELD_NUMBER = 1;

            public static final int UINT32_TERMID_FIELD_NUMBER = 2;

            public static final int UINT32_TYPE_FIELD_NUMBER = 3;

            public static final int UINT32_RANK_FIELD_NUMBER = 4;
            
            /**
             * Four varint fields numbered 1 to 4 (8, 16, 24, 32). Unlike in ChangeStatus, termid
             * is field 2 here and rank is field 4.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {
                    8, 16, 24, 32 },
                    new String[] { "uint64_uin",  "uint32_termid", "uint32_type", "uint32_rank" },
                    new Object[] { 0L, 0, 0, 0 }, SubCmd0x2AnswerSwitch.class);


            public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);

            public final PBUInt32Field uint32_termid = PBField.initUInt32(0);

            public final PBUInt32Field uint32_type = PBField.initUInt32(0);

            public final PBUInt32Field uint32_rank = PBField.initUInt32(0);
        }

        public static final class SubCmd0x3FinishAllAnswer
                extends MessageMicro<SubCmd0x3FinishAllAnswer> {

            public static final int UINT32_TERMID_FIELD_NUMBER = 1;

            /**
             * A single varint field 1 (8 = 1<<3|0) defaulting to 0.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {
                    8 },
                    new String[] { "uint32_termid" },
                    new Object[] { 0 }, SubCmd0x3FinishAllAnswer.class);

            public final PBUInt32Field uint32_termid = PBField.initUInt32(0);
        }
    }
}
