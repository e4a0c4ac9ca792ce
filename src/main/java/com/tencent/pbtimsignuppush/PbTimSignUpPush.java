/*
 * Defines protobuf messages for a sign-up push with two levels of sub-commands. TimSignUpPush
 * carries a sub-command number and two payloads, an answer sheet and a sign sheet. Each sheet in
 * turn carries its own sub-command number and a start and an end message nested inside it. Every
 * class registers its field map once in a static block. Each parent constructor allocates both of
 * its children, so a freshly built TimSignUpPush already holds all four leaf messages.
 */
package com.tencent.pbtimsignuppush;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbTimSignUpPush {
    private PbTimSignUpPush() {}
  
    public static final class TimSignUpPush extends MessageMicro<TimSignUpPush> {
      static final MessageMicro.FieldMap __fieldMap__;
      public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
      /**
       * Not final, unlike the scalar fields, because the constructor assigns it.
       */
      public PbTimSignUpPush.SubCmd0x1AnswerSheet msg_subcmd0x1_answersheet;
      public PbTimSignUpPush.SubCmd0x2SignSheet msg_subcmd0x2_signsheet;
      static {
        // Tag 8 is field 1 as a varint sub-command, and 18 and 26 are fields 2 and 3 as
        // length-delimited messages. The same layout recurs in both sheet classes below.
        __fieldMap__ = MessageMicro.initFieldMap(
            new int[]{8, 18, 26},
            new String[]{"uint32_sub_cmd", "msg_subcmd0x1_answersheet", "msg_subcmd0x2_signsheet"},
            new Object[]{0, null, null},
            TimSignUpPush.class);
      }
  
      /**
       * Creating the two sheets here also runs their constructors, which create the start and end
       * messages, so the whole tree exists after this one call.
       */
      public TimSignUpPush() {
        this.msg_subcmd0x1_answersheet = new PbTimSignUpPush.SubCmd0x1AnswerSheet();
        this.msg_subcmd0x2_signsheet = new PbTimSignUpPush.SubCmd0x2SignSheet();
      }

    };

    public static final class SubCmd0x1AnswerSheet extends MessageMicro<SubCmd0x1AnswerSheet> {
        static final MessageMicro.FieldMap __fieldMap__;
        /**
         * Second-level sub-command, separate from the outer uint32_sub_cmd. Both use field number
         * 1 within their own message.
         */
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        public PbTimSignUpPush.SubCmd0x1AnswerSheet.SubCmd0x1StartAnswer msg_subcmd0x1_startanswer;
        public PbTimSignUpPush.SubCmd0x1AnswerSheet.SubCmd0x2EndAnswer msg_subcmd0x2_endanswer;
    
        static {
            __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18, 26},
                new String[]{"uint32_sub_cmd", "msg_subcmd0x1_startanswer", "msg_subcmd0x2_endanswer"},
                new Object[]{0, null, null},
                SubCmd0x1AnswerSheet.class);
        }
    
        public SubCmd0x1AnswerSheet() {
            this.msg_subcmd0x1_startanswer = new PbTimSignUpPush.SubCmd0x1AnswerSheet.SubCmd0x1StartAnswer();
            this.msg_subcmd0x2_endanswer = new PbTimSignUpPush.SubCmd0x1AnswerSheet.SubCmd0x2EndAnswer();
        }

        /**
         * Start-of-answering message: a course id, a sequence number, an option count, an answer
         * time, an option style, a start time and a 64-bit uin.
         */
        public static final class SubCmd0x1StartAnswer extends MessageMicro<SubCmd0x1StartAnswer> {
            static final MessageMicro.FieldMap __fieldMap__;
            public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
            public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
            public final PBUInt32Field uint32_options_count = PBField.initUInt32(0);
            public final PBUInt32Field uint32_answer_time = PBField.initUInt32(0);
            public final PBUInt32Field uint32_option_style = PBField.initUInt32(0);
            public final PBUInt32Field uint32_start_time = PBField.initUInt32(0);
            public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
        
            static {
                // Tags run from 8 to 56 in steps of 8, so fields 1 to 7 are all varints. Only the
                // seventh, uint64_uin, takes the 0L default.
                __fieldMap__ = MessageMicro.initFieldMap(
                    new int[]{8, 16, 24, 32, 40, 48, 56},
                    new String[]{"uint32_course_id", "uint32_seq", "uint32_options_count", "uint32_answer_time",
                        "uint32_option_style", "uint32_start_time", "uint64_uin"},
                    new Object[]{0, 0, 0, 0, 0, 0, 0L},
                    SubCmd0x1StartAnswer.class);
            }
        
            public SubCmd0x1StartAnswer() {}
        }

        /**
         * End-of-answering message. It repeats the course id, sequence and uin from the start
         * message, but under field numbers 1, 2 and 3 rather than 1, 2 and 7, so the uin's tag
         * differs between the two messages.
         */
        public static final class SubCmd0x2EndAnswer extends MessageMicro<SubCmd0x2EndAnswer> {
            static final MessageMicro.FieldMap __fieldMap__;
            public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
            public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
            public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
            
            static {
                __fieldMap__ = MessageMicro.initFieldMap(
                    new int[]{8, 16, 24},
                    new String[]{"uint32_course_id", "uint32_seq", "uint64_uin"},
                    new Object[]{0, 0, 0L},
                    SubCmd0x2EndAnswer.class);
            }
        
            public SubCmd0x2EndAnswer() {}
        }
    }

    public static final class SubCmd0x2SignSheet extends MessageMicro<SubCmd0x2SignSheet> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        public PbTimSignUpPush.SubCmd0x2SignSheet.SubCmd0x1StartSign msg_subcmd0x1_startsign;
        public PbTimSignUpPush.SubCmd0x2SignSheet.SubCmd0x2EndSign msg_subcmd0x2_endsign;
    
        static {
            __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18, 26},
                new String[]{"uint32_sub_cmd", "msg_subcmd0x1_startsign", "msg_subcmd0x2_endsign"},
                new Object[]{0, null, null},
                SubCmd0x2SignSheet.class);
        }
    
        public SubCmd0x2SignSheet() {
            this.msg_subcmd0x1_startsign = new PbTimSignUpPush.SubCmd0x2SignSheet.SubCmd0x1StartSign();
            this.msg_subcmd0x2_endsign = new PbTimSignUpPush.SubCmd0x2SignSheet.SubCmd0x2EndSign();
        }

        /**
         * Start-of-sign message. uint64_teacher_uin is field 2 (tag 16) and is the only 64-bit
         * field, hence the 0L default in that position.
         */
        public static final class SubCmd0x1StartSign extends MessageMicro<SubCmd0x1StartSign> {
            static final MessageMicro.FieldMap __fieldMap__;
            public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
            public final PBUInt64Field uint64_teacher_uin = PBField.initUInt64(0L);
            public final PBUInt32Field uint32_total_num = PBField.initUInt32(0);
            public final PBUInt32Field uint32_lastseconds = PBField.initUInt32(0);
            public final PBUInt32Field uint32_tid = PBField.initUInt32(0);
        
            static {
                // All five tags, 8 through 40, are varints for fields 1 to 5.
                __fieldMap__ = MessageMicro.initFieldMap(
                    new int[]{8, 16, 24, 32, 40},
                    new String[]{"uint32_seq", "uint64_teacher_uin", "uint32_total_num", "uint32_lastseconds",
                        "uint32_tid"},
                    new Object[]{0, 0L, 0, 0, 0},
                    SubCmd0x1StartSign.class);
            }
        
            public SubCmd0x1StartSign() {}
        }

        /**
         * End-of-sign message. uint32_seq and uint32_tid are fields 1 and 2 here, whereas in
         * SubCmd0x1StartSign uint32_tid is field 5 (tag 40).
         */
        public static final class SubCmd0x2EndSign extends MessageMicro<SubCmd0x2EndSign> {
            static final MessageMicro.FieldMap __fieldMap__;
            public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
            public final PBUInt32Field uint32_tid = PBField.initUInt32(0);
            
            static {
                __fieldMap__ = MessageMicro.initFieldMap(
                    new int[]{8, 16},
                    new String[]{"uint32_seq", "uint32_tid"},
                    new Object[]{0, 0},
                    SubCmd0x2EndSign.class);
            }
        
            public SubCmd0x2EndSign() {}
        }
    }
}
