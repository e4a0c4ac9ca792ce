/*
 * Defines protobuf wire-format message classes on the MessageMicro runtime for a request/response
 * pair that fetches a course's node tree, plus a standalone task record. The request carries a
 * request head and numeric identifiers for the course, term, user and latest positions. The
 * response carries a response head and a nested tree: Course holds a TermCourse, whose chapters
 * hold virtual chapters, then virtual big sub-courses, virtual sub-courses, sub-courses and
 * finally TaskInfo entries with an optional FileInfo. Each class keeps three parallel static
 * arrays (wire tags, field names and defaults), handed once to MessageMicro.initFieldMap, while
 * the public field objects hold per-instance values.
 */
package com.tencent.pbcodingcollege;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Holds no state; it only groups the message types so callers refer to them as PbCodingCollege.X.
 */
public final class PbCodingCollege {
    /**
     * Private constructor keeps this grouping class from being instantiated.
     */
    private PbCodingCollege() {
    }

    /**
     * Request message: the caller fills head and the identifier fields, and unset scalars keep the
     * zero or empty defaults registered in the static block below.
     */
    public static final class GetCodingNodeTreeRequest extends MessageMicro<GetCodingNodeTreeRequest> {
        /**
         * Each *_FIELD_NUMBER constant must equal its paired tag shifted right by three, e.g.
         * COURSE_ID 2 pairs with tag 16 because 16 >> 3 = 2.
         */
        public static final int COURSE_ID_FIELD_NUMBER = 2;
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int LATEST_TASK_ID_FIELD_NUMBER = 9;
        public static final int LATEST_VBSC_ID_FIELD_NUMBER = 8;
        public static final int LATEST_VCH_ID_FIELD_NUMBER = 7;
        public static final int LATEST_VSC_ID_FIELD_NUMBER = 6;
        public static final int TERM_ID_FIELD_NUMBER = 3;
        public static final int UID_FIELD_NUMBER = 4;
        public static final int VIDEO_TYPE_FIELD_NUMBER = 5;
        /**
         * Shared by all instances and built once in the static block; the names listed there match
         * the Java field identifiers character for character, so keep both in step when renaming.
         */
        static final MessageMicro.FieldMap __fieldMap__;
        /**
         * Each PBField starts at its default (0 here), the same value registered for its name in
         * the static block.
         */
        public final PBUInt32Field course_id = PBField.initUInt32(0);
        /**
         * head is a nested message, so it is a non-final reference to a fresh instance rather than
         * a PBField, and its default slot in the field map is null.
         */
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBUInt32Field latest_task_id = PBField.initUInt32(0);
        public final PBUInt32Field latest_vbsc_id = PBField.initUInt32(0);
        public final PBUInt32Field latest_vch_id = PBField.initUInt32(0);
        public final PBUInt32Field latest_vsc_id = PBField.initUInt32(0);
        public final PBUInt32Field term_id = PBField.initUInt32(0);
        /**
         * uid is the only 64-bit field in the request, which is why its default below is a Long
         * rather than an Integer.
         */
        public final PBUInt64Field uid = PBField.initUInt64(0);
        /**
         * video_type is a string in this message, sent length-delimited (wire type 2) under tag 42
         * = 5<<3|2.
         */
        public final PBStringField video_type = PBField.initString("");

        static {
            // Each tag is (field number << 3) | wire type: 10 = 1<<3|2 for the length-delimited
            // head, 16 = 2<<3|0 for the varint course_id, up to 72 = 9<<3|0 for latest_task_id;
            // the order follows field numbers, not the Java declaration order above.
            int[] tags = new int[]{10, 16, 24, 32, 42, 48, 56, 64, 72};
            // Parallel to tags: names[i] is the field written under tags[i], so both arrays must
            // be reordered together.
            String[] names = new String[]{"head", "course_id", "term_id", "uid", "video_type", "latest_vsc_id", "latest_vch_id", "latest_vbsc_id", "latest_task_id"};
            // One default per tag; the length must match the nine tags and nine names.
            Object[] defaults = new Object[9];
            // head is a message, so it has no scalar default.
            defaults[0] = null;
            // One boxed zero is reused for every uint32 slot.
            Integer zero = Integer.valueOf(0);
            defaults[1] = zero;
            defaults[2] = zero;
            // Long for the uint64 uid so the default's type matches the values that field holds.
            defaults[3] = Long.valueOf(0);
            // Empty string default for video_type, the only string field in the request.
            defaults[4] = "";
            defaults[5] = zero;
            defaults[6] = zero;
            defaults[7] = zero;
            defaults[8] = zero;
            // Registers the layout against this class; it runs once, when the class is
            // initialized, before any instance can be serialized.
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, GetCodingNodeTreeRequest.class);
        }
    }

    /**
     * Response message: head, course, comment_result and applied_terms are single nested messages,
     * sg_list is a list of PbCourseGeneral.GroupInfo, and the remaining fields are scalars.
     */
    public static final class GetCodingNodeTreeResponse extends MessageMicro<GetCodingNodeTreeResponse> {
        public static final int APPLIED_TERMS_FIELD_NUMBER = 4;
        public static final int COMMENT_RESULT_FIELD_NUMBER = 3;
        public static final int COURSE_FIELD_NUMBER = 2;
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int LATEST_TASK_ID_FIELD_NUMBER = 11;
        public static final int LATEST_VBSC_ID_FIELD_NUMBER = 10;
        public static final int LATEST_VCH_ID_FIELD_NUMBER = 9;
        public static final int LATEST_VSC_ID_FIELD_NUMBER = 8;
        public static final int SG_LIST_FIELD_NUMBER = 5;
        public static final int SPONSOR_FIELD_NUMBER = 6;
        public static final int SPONSOR_URL_FIELD_NUMBER = 7;
        static final MessageMicro.FieldMap __fieldMap__;
        /**
         * Nested message references start as empty instances rather than null, so callers can
         * chain into them without a null check.
         */
        public AppliedTerms applied_terms = new AppliedTerms();
        public CommentResult comment_result = new CommentResult();
        public Course course = new Course();
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        /**
         * Unlike the request's 32-bit latest_task_id, this one is uint64; both use varint wire
         * type 0, but Java readers get a long here and an int in the request.
         */
        public final PBUInt64Field latest_task_id = PBField.initUInt64(0);
        public final PBUInt32Field latest_vbsc_id = PBField.initUInt32(0);
        public final PBUInt32Field latest_vch_id = PBField.initUInt32(0);
        public final PBUInt32Field latest_vsc_id = PBField.initUInt32(0);
        /**
         * Repeated nested message: each GroupInfo element is written as its own length-delimited
         * record under tag 42 = 5<<3|2.
         */
        public final PBRepeatMessageField<PbCourseGeneral.GroupInfo> sg_list = PBField.initRepeatMessage(PbCourseGeneral.GroupInfo.class);
        /**
         * sponsor is 64-bit, hence the Long default at index 5 in the static block.
         */
        public final PBUInt64Field sponsor = PBField.initUInt64(0);
        public final PBStringField sponsor_url = PBField.initString("");

        /**
         * One applied term: an application count, begin and end times, a name, a term id and a
         * transcode flag, all uint32 varints except the string name.
         */
        public static final class AppliedTerms extends MessageMicro<AppliedTerms> {
            public static final int APPLY_NUM_FIELD_NUMBER = 1;
            public static final int BGTIME_FIELD_NUMBER = 2;
            public static final int ENDTIME_FIELD_NUMBER = 3;
            public static final int NAME_FIELD_NUMBER = 4;
            public static final int TERM_ID_FIELD_NUMBER = 5;
            public static final int TRANSCODE_FLAG_FIELD_NUMBER = 6;
            static final MessageMicro.FieldMap __fieldMap__;
            public final PBUInt32Field apply_num = PBField.initUInt32(0);
            public final PBUInt32Field bgtime = PBField.initUInt32(0);
            public final PBUInt32Field endtime = PBField.initUInt32(0);
            public final PBStringField name = PBField.initString("");
            public final PBUInt32Field term_id = PBField.initUInt32(0);
            public final PBUInt32Field transcode_flag = PBField.initUInt32(0);

            static {
                // 34 = 4<<3|2 marks name as length-delimited; every other tag here uses wire type
                // 0, and the field numbers run 1–6 in order.
                int[] tags = new int[]{8, 16, 24, 34, 40, 48};
                String[] names = new String[]{"apply_num", "bgtime", "endtime", "name", "term_id", "transcode_flag"};
                Object[] defaults = new Object[6];
                Integer zero = Integer.valueOf(0);
                defaults[0] = zero;
                defaults[1] = zero;
                defaults[2] = zero;
                defaults[3] = "";
                defaults[4] = zero;
                defaults[5] = zero;
                __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, AppliedTerms.class);
            }
        }

        /**
         * One chapter in the tree reached through TermCourse.chapter_list: an id, a name and the
         * VirtualChapter nodes beneath it.
         */
        public static final class Chapter extends MessageMicro<Chapter> {
            public static final int CH_ID_FIELD_NUMBER = 1;
            public static final int CH_NAME_FIELD_NUMBER = 2;
            public static final int VIRTUAL_CHAPTER_LIST_FIELD_NUMBER = 3;
            /**
             * Built inline instead of in a static block; tags 8, 18, 26 are fields 1–3 with wire
             * types 0, 2, 2, and the repeated virtual_chapter_list gets a null default like the
             * other message fields.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"ch_id", "ch_name", "virtual_chapter_list"}, new Object[]{Integer.valueOf(0), "", null}, Chapter.class);
            public final PBUInt32Field ch_id = PBField.initUInt32(0);
            public final PBStringField ch_name = PBField.initString("");
            /**
             * Elements are VirtualChapter messages, one level down the tree.
             */
            public final PBRepeatMessageField<VirtualChapter> virtual_chapter_list = PBField.initRepeatMessage(VirtualChapter.class);
        }

        /**
         * Eight uint32 fields, all varints, at tags 8 through 64 in steps of 8, i.e. field numbers
         * 1–8 with wire type 0.
         */
        public static final class CommentResult extends MessageMicro<CommentResult> {
            public static final int CID_FIELD_NUMBER = 1;
            public static final int ISAPPLIED_FIELD_NUMBER = 5;
            public static final int ISLEVELHIGH_FIELD_NUMBER = 4;
            public static final int ISSTUDENT_FIELD_NUMBER = 3;
            public static final int ISTASKDONE_FIELD_NUMBER = 7;
            public static final int NEEDSTUDYTS_FIELD_NUMBER = 8;
            public static final int PAYID_FIELD_NUMBER = 6;
            public static final int STATUS_FIELD_NUMBER = 2;
            static final MessageMicro.FieldMap __fieldMap__;
            public final PBUInt32Field cid = PBField.initUInt32(0);
            public final PBUInt32Field isApplied = PBField.initUInt32(0);
            public final PBUInt32Field isLevelHigh = PBField.initUInt32(0);
            public final PBUInt32Field isStudent = PBField.initUInt32(0);
            public final PBUInt32Field isTaskDone = PBField.initUInt32(0);
            public final PBUInt32Field needStudyTs = PBField.initUInt32(0);
            public final PBUInt32Field payid = PBField.initUInt32(0);
            public final PBUInt32Field status = PBField.initUInt32(0);

            static {
                // E.g. 40 = 5<<3|0 is isApplied (field 5) and 64 = 8<<3|0 is needStudyTs (field
                // 8); the camelCase strings must stay spelled exactly like the Java fields.
                int[] tags = new int[]{8, 16, 24, 32, 40, 48, 56, 64};
                String[] names = new String[]{"cid", "status", "isStudent", "isLevelHigh", "isApplied", "payid", "isTaskDone", "needStudyTs"};
                Object[] defaults = new Object[8];
                Integer zero = Integer.valueOf(0);
                defaults[0] = zero;
                defaults[1] = zero;
                defaults[2] = zero;
                defaults[3] = zero;
                defaults[4] = zero;
                defaults[5] = zero;
                defaults[6] = zero;
                defaults[7] = zero;
                __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, CommentResult.class);
            }
        }

        /**
         * The course node at the top of the response tree; the chapter hierarchy hangs off
         * term_course.
         */
        public static final class Course extends MessageMicro<Course> {
            public static final int AGENCY_NAME_FIELD_NUMBER = 4;
            public static final int AID_FIELD_NUMBER = 3;
            public static final int CID_FIELD_NUMBER = 1;
            public static final int COURSE_NAME_FIELD_NUMBER = 2;
            public static final int COVER_URL_FIELD_NUMBER = 5;
            public static final int IOS_PRICE_FIELD_NUMBER = 13;
            public static final int PAYID_FIELD_NUMBER = 10;
            public static final int PRICE_FIELD_NUMBER = 12;
            public static final int STATUS_FIELD_NUMBER = 11;
            public static final int TERM_COURSE_FIELD_NUMBER = 6;
            public static final int UINT32_COURSE_PAY_TYPE_FIELD_NUMBER = 15;
            public static final int UINT32_PAY_STATUS_FIELD_NUMBER = 14;
            static final MessageMicro.FieldMap __fieldMap__;
            public final PBUInt32Field aid = PBField.initUInt32(0);
            public final PBStringField agency_name = PBField.initString("");
            public final PBUInt32Field cid = PBField.initUInt32(0);
            public final PBStringField course_name = PBField.initString("");
            public final PBStringField cover_url = PBField.initString("");
            public final PBUInt32Field ios_price = PBField.initUInt32(0);
            public final PBUInt32Field payid = PBField.initUInt32(0);
            public final PBUInt32Field price = PBField.initUInt32(0);
            public final PBUInt32Field status = PBField.initUInt32(0);
            /**
             * term_course is the only nested message in Course (tag 50 = 6<<3|2), and it leads
             * into chapter_list.
             */
            public TermCourse term_course = new TermCourse();
            public final PBUInt32Field uint32_course_pay_type = PBField.initUInt32(0);
            public final PBUInt32Field uint32_pay_status = PBField.initUInt32(0);

            static {
                // Field numbers jump from 6 (tag 50) to 10 (tag 80 = 10<<3|0), so numbers 7–9 are
                // not used in this layout; tags 104–120 cover fields 13–15.
                int[] tags = new int[]{8, 18, 24, 34, 42, 50, 80, 88, 96, 104, 112, 120};
                String[] names = new String[]{"cid", "course_name", "aid", "agency_name", "cover_url", "term_course", "payid", "status", "price", "ios_price", "uint32_pay_status", "uint32_course_pay_type"};
                Object[] defaults = new Object[12];
                Integer zero = Integer.valueOf(0);
                defaults[0] = zero;
                defaults[1] = "";
                defaults[2] = zero;
                defaults[3] = "";
                defaults[4] = "";
                // Slot 5 is term_course, a message, hence null.
                defaults[5] = null;
                defaults[6] = zero;
                defaults[7] = zero;
                defaults[8] = zero;
                defaults[9] = zero;
                defaults[10] = zero;
                defaults[11] = zero;
                __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, Course.class);
            }
        }

        /**
         * Attachment record reached through TaskInfo.msg_fileInfo: id, name, size, URL, an MD5
         * string, an upload time and a preview URL.
         */
        public static final class FileInfo extends MessageMicro<FileInfo> {
            public static final int STRING_FILE_MD5_FIELD_NUMBER = 5;
            public static final int STRING_FILE_NAME_FIELD_NUMBER = 2;
            public static final int STRING_FILE_PREVIEW_URL_FIELD_NUMBER = 7;
            public static final int STRING_FILE_URL_FIELD_NUMBER = 4;
            public static final int UINT32_FILE_ID_FIELD_NUMBER = 1;
            public static final int UINT64_FILE_SIZE_FIELD_NUMBER = 3;
            public static final int UINT64_UPLOAD_TIME_FIELD_NUMBER = 6;
            static final MessageMicro.FieldMap __fieldMap__;
            public final PBStringField string_file_md5 = PBField.initString("");
            public final PBStringField string_file_name = PBField.initString("");
            public final PBStringField string_file_preview_url = PBField.initString("");
            public final PBStringField string_file_url = PBField.initString("");
            public final PBUInt32Field uint32_file_id = PBField.initUInt32(0);
            public final PBUInt64Field uint64_file_size = PBField.initUInt64(0);
            public final PBUInt64Field uint64_upload_time = PBField.initUInt64(0);

            static {
                // Strings take wire type 2 (18, 34, 42, 58) and the integers wire type 0 (8, 24,
                // 48); field numbers run 1–7 in order.
                int[] tags = new int[]{8, 18, 24, 34, 42, 48, 58};
                String[] names = new String[]{"uint32_file_id", "string_file_name", "uint64_file_size", "string_file_url", "string_file_md5", "uint64_upload_time", "string_file_preview_url"};
                Object[] defaults = new Object[7];
                defaults[0] = Integer.valueOf(0);
                defaults[1] = "";
                // One Long zero shared by the two uint64 slots, file size (index 2) and upload
                // time (index 5).
                Long zeroLong = Long.valueOf(0);
                defaults[2] = zeroLong;
                defaults[3] = "";
                defaults[4] = "";
                defaults[5] = zeroLong;
                defaults[6] = "";
                __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, FileInfo.class);
            }
        }

        /**
         * The level directly above tasks: a sub-course id, a name, its task list and a
         * complete_score.
         */
        public static final class SubCourse extends MessageMicro<SubCourse> {
            public static final int COMPLETE_SCORE_FIELD_NUMBER = 4;
            public static final int CS_ID_FIELD_NUMBER = 1;
            public static final int CS_NAME_FIELD_NUMBER = 2;
            public static final int TASK_LIST_FIELD_NUMBER = 3;
            static final MessageMicro.FieldMap __fieldMap__;
            public final PBUInt32Field complete_score = PBField.initUInt32(0);
            public final PBUInt32Field cs_id = PBField.initUInt32(0);
            public final PBStringField cs_name = PBField.initString("");
            /**
             * Inside GetCodingNodeTreeResponse the simple name TaskInfo resolves to the nested
             * class, so this list holds the 38-field nested TaskInfo, not the top-level
             * PbCodingCollege.TaskInfo.
             */
            public final PBRepeatMessageField<TaskInfo> task_list = PBField.initRepeatMessage(TaskInfo.class);

            static {
                // task_list is field 3 (26 = 3<<3|2) although complete_score is declared first in
                // Java; order here follows field numbers.
                int[] tags = new int[]{8, 18, 26, 32};
                String[] names = new String[]{"cs_id", "cs_name", "task_list", "complete_score"};
                Object[] defaults = new Object[4];
                defaults[0] = Integer.valueOf(0);
                defaults[1] = "";
                defaults[2] = null;
                defaults[3] = Integer.valueOf(0);
                __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, SubCourse.class);
            }
        }

        /**
         * Task node in the response tree: identifiers, schedule times, counters and flags, video
         * metadata, live stream state and an optional FileInfo. It covers fields 1–38, shares
         * field numbers 1–26 with the top-level TaskInfo, and declares field 27, video_type, as a
         * string.
         */
        public static final class TaskInfo extends MessageMicro<TaskInfo> {
            public static final int AID_FIELD_NUMBER = 2;
            public static final int APPEND_FLAG_FIELD_NUMBER = 24;
            public static final int AVG_SCORE_FIELD_NUMBER = 19;
            public static final int AVG_TIME_FIELD_NUMBER = 20;
            public static final int BGTIME_FIELD_NUMBER = 10;
            public static final int CID_FIELD_NUMBER = 3;
            public static final int COMPLETE_SCORE_FIELD_NUMBER = 31;
            public static final int CREATE_TIME_FIELD_NUMBER = 16;
            public static final int CSID_FIELD_NUMBER = 5;
            public static final int ENDTIME_FIELD_NUMBER = 11;
            public static final int EXPR_FLAG_FIELD_NUMBER = 14;
            public static final int EXPR_NUM_FIELD_NUMBER = 18;
            public static final int EXPR_RANGE_FIELD_NUMBER = 23;
            public static final int INTRODUCE_FIELD_NUMBER = 8;
            public static final int IS_PROJECT_TASK_FIELD_NUMBER = 30;
            public static final int LIVE_PULL_FLOW_URL_FIELD_NUMBER = 34;
            public static final int MSG_FILEINFO_FIELD_NUMBER = 36;
            public static final int NAME_FIELD_NUMBER = 6;
            public static final int RESID_EXT_FIELD_NUMBER = 21;
            public static final int RESID_LIST_FIELD_NUMBER = 9;
            public static final int RESTRICT_FLAG_FIELD_NUMBER = 15;
            public static final int SPECIAL_FLAG_FIELD_NUMBER = 22;
            public static final int STU_NUM_FIELD_NUMBER = 17;
            public static final int TAID_FIELD_NUMBER = 1;
            public static final int TASK_BIT_FLAG_FIELD_NUMBER = 25;
            public static final int TERM_ID_FIELD_NUMBER = 4;
            public static final int TE_LIST_FIELD_NUMBER = 12;
            public static final int TU_LIST_FIELD_NUMBER = 13;
            public static final int TYPE_FIELD_NUMBER = 7;
            public static final int UINT32_COMPLETE_COUNT_FIELD_NUMBER = 37;
            public static final int UINT32_EXAM_COUNT_FIELD_NUMBER = 38;
            public static final int UINT32_LIVE_STATE_FIELD_NUMBER = 35;
            public static final int UINT64_ABSTRACT_ID_FIELD_NUMBER = 33;
            public static final int UPDATE_TS_FIELD_NUMBER = 32;
            public static final int VIDEO_DURATION_FIELD_NUMBER = 29;
            public static final int VIDEO_NAME_FIELD_NUMBER = 28;
            public static final int VIDEO_SIZE_FIELD_NUMBER = 26;
            public static final int VIDEO_TYPE_FIELD_NUMBER = 27;
            /**
             * On the wire, field numbers above 15 need a two-byte tag varint; that covers fields
             * 16–38 here.
             */
            static final MessageMicro.FieldMap __fieldMap__;
            public final PBUInt32Field aid = PBField.initUInt32(0);
            public final PBUInt32Field append_flag = PBField.initUInt32(0);
            public final PBUInt32Field avg_score = PBField.initUInt32(0);
            public final PBUInt32Field avg_time = PBField.initUInt32(0);
            public final PBUInt32Field bgtime = PBField.initUInt32(0);
            public final PBUInt32Field cid = PBField.initUInt32(0);
            public final PBUInt32Field complete_score = PBField.initUInt32(0);
            public final PBUInt32Field create_time = PBField.initUInt32(0);
            public final PBUInt32Field csid = PBField.initUInt32(0);
            public final PBUInt32Field endtime = PBField.initUInt32(0);
            public final PBUInt32Field expr_flag = PBField.initUInt32(0);
            public final PBUInt32Field expr_num = PBField.initUInt32(0);
            public final PBUInt32Field expr_range = PBField.initUInt32(0);
            public final PBUInt32Field is_project_task = PBField.initUInt32(0);
            public final PBUInt32Field restrict_flag = PBField.initUInt32(0);

            /**
             * Nested message under field 36 (tag 290 = 36<<3|2); non-final and starts as an empty
             * instance, not null.
             */
            public FileInfo msg_fileInfo = new FileInfo();
            public final PBStringField introduce = PBField.initString("");
            /**
             * live_pull_flow_url is field 34, a string at tag 274; the related uint32_live_state
             * is field 35 at tag 280.
             */
            public final PBStringField live_pull_flow_url = PBField.initString("");
            public final PBStringField name = PBField.initString("");
            public final PBUInt32Field special_flag = PBField.initUInt32(0);
            public final PBUInt32Field stu_num = PBField.initUInt32(0);
            public final PBUInt64Field taid = PBField.initUInt64(0);
            public final PBUInt64Field uint64_abstract_id = PBField.initUInt64(0);
            public final PBUInt32Field task_bit_flag = PBField.initUInt32(0);
            public final PBUInt32Field term_id = PBField.initUInt32(0);
            /**
             * te_list and tu_list are repeated uint64 values registered under varint tags (96 for
             * field 12, 104 for field 13), so each element carries its own tag rather than sitting
             * in a packed block.
             */
            public final PBRepeatField<Long> te_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
            public final PBRepeatField<Long> tu_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
            public final PBUInt32Field type = PBField.initUInt32(0);
            public final PBUInt32Field uint32_complete_count = PBField.initUInt32(0);
            public final PBUInt32Field uint32_exam_count = PBField.initUInt32(0);
            public final PBUInt32Field uint32_live_state = PBField.initUInt32(0);
            public final PBStringField resid_ext = PBField.initString("");
            public final PBStringField resid_list = PBField.initString("");
            public final PBUInt32Field update_ts = PBField.initUInt32(0);
            public final PBStringField video_name = PBField.initString("");
            public final PBUInt32Field video_duration = PBField.initUInt32(0);
            public final PBUInt32Field video_size = PBField.initUInt32(0);
            /**
             * video_type is a string here (tag 218 = 27<<3|2), whereas the top-level TaskInfo
             * declares field 27 as uint32 with tag 216.
             */
            public final PBStringField video_type = PBField.initString("");

            static {
                // 38 tags for field numbers 1 through 38 with no gaps (304 = 38<<3); the
                // length-delimited ones are the strings and msg_fileInfo, e.g. 170 = 21<<3|2 for
                // resid_ext and 274 = 34<<3|2 for live_pull_flow_url.
                int[] tags = new int[]{8, 16, 24, 32, 40, 50, 56, 66, 74, 80, 88, 96, 104, 112, 120, 128, 136, 144, 152, 160, 170, 176, 184, 192, 200, 208, 218, 226, 232, 240, 248, 256, 264, 274, 280, 290, 296, 304};
                // Names follow the tag order, not the Java declaration order above; for instance
                // index 35 is msg_fileInfo and index 33 is live_pull_flow_url.
                String[] names = new String[]{"taid", "aid", "cid", "term_id", "csid", "name", "type", "introduce", "resid_list", "bgtime", "endtime", "te_list", "tu_list", "expr_flag", "restrict_flag", "create_time", "stu_num", "expr_num", "avg_score", "avg_time", "resid_ext", "special_flag", "expr_range", "append_flag", "task_bit_flag", "video_size", "video_type", "video_name", "video_duration", "is_project_task", "complete_score", "update_ts", "uint64_abstract_id", "live_pull_flow_url", "uint32_live_state", "msg_fileInfo", "uint32_complete_count", "uint32_exam_count"};
                // Index i of defaults belongs to names[i]: Long for the uint64 slots (0 taid, 11
                // and 12 the repeated lists, 32 uint64_abstract_id), "" for strings, and null for
                // the nested message.
                Object[] defaults = new Object[38];
                defaults[0] = Long.valueOf(0);
                Integer zero = Integer.valueOf(0);
                defaults[1] = zero;
                defaults[2] = zero;
                defaults[3] = zero;
                defaults[4] = zero;
                defaults[5] = "";
                defaults[6] = zero;
                defaults[7] = "";
                defaults[8] = "";
                defaults[9] = zero;
                defaults[10] = zero;
                defaults[11] = Long.valueOf(0);
                defaults[12] = Long.valueOf(0);
                defaults[13] = zero;
                defaults[14] = zero;
                defaults[15] = zero;
                defaults[16] = zero;
                defaults[17] = zero;
                defaults[18] = zero;
                defaults[19] = zero;
                defaults[20] = "";
                defaults[21] = zero;
                defaults[22] = zero;
                defaults[23] = zero;
                defaults[24] = zero;
                defaults[25] = zero;
                defaults[26] = "";
                defaults[27] = "";
                defaults[28] = zero;
                defaults[29] = zero;
                defaults[30] = zero;
                defaults[31] = zero;
                defaults[32] = Long.valueOf(0);
                defaults[33] = "";
                defaults[34] = zero;
                // msg_fileInfo is a message, so it has no scalar default.
                defaults[35] = null;
                defaults[36] = zero;
                defaults[37] = zero;
                // Registered on the nested TaskInfo class only; the top-level TaskInfo builds its
                // own separate map.
                __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, TaskInfo.class);
            }
        }

        /**
         * One term's view of the course: term id and name, a complete_score, the chapter list, a
         * stream-state varint and the most recent live task id held as a string.
         */
        public static final class TermCourse extends MessageMicro<TermCourse> {
            public static final int CHAPTER_LIST_FIELD_NUMBER = 4;
            public static final int COMPLETE_SCORE_FIELD_NUMBER = 3;
            public static final int STRING_RECENT_LIVE_TASK_ID_FIELD_NUMBER = 6;
            public static final int TERM_ID_FIELD_NUMBER = 1;
            public static final int TERM_NAME_FIELD_NUMBER = 2;
            public static final int UINT32_STREAM_STATE_FIELD_NUMBER = 5;
            static final MessageMicro.FieldMap __fieldMap__;
            public final PBUInt32Field complete_score = PBField.initUInt32(0);
            /**
             * Entry into the hierarchy: TermCourse → Chapter → VirtualChapter →
             * VirtualBigSubCourse → VirtualSubCourse → SubCourse → TaskInfo.
             */
            public final PBRepeatMessageField<Chapter> chapter_list = PBField.initRepeatMessage(Chapter.class);
            public final PBUInt32Field term_id = PBField.initUInt32(0);
            public final PBStringField term_name = PBField.initString("");
            public final PBStringField string_recent_live_task_id = PBField.initString("");
            public final PBUInt32Field uint32_stream_state = PBField.initUInt32(0);

            static {
                // chapter_list is field 4 (34 = 4<<3|2) and string_recent_live_task_id is field 6
                // (50 = 6<<3|2), even though both are declared elsewhere in the Java order.
                int[] tags = new int[]{8, 18, 24, 34, 40, 50};
                String[] names = new String[]{"term_id", "term_name", "complete_score", "chapter_list", "uint32_stream_state", "string_recent_live_task_id"};
                Object[] defaults = new Object[6];
                Integer zero = Integer.valueOf(0);
                defaults[0] = zero;
                defaults[1] = "";
                defaults[2] = zero;
                defaults[3] = null;
                defaults[4] = zero;
                defaults[5] = "";
                __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, TermCourse.class);
            }
        }

        /**
         * Groups VirtualSubCourse nodes under a VirtualChapter; like Chapter, its three-field map
         * is built inline.
         */
        public static final class VirtualBigSubCourse extends MessageMicro<VirtualBigSubCourse> {
            public static final int VBSC_ID_FIELD_NUMBER = 1;
            public static final int VBSC_NAME_FIELD_NUMBER = 2;
            public static final int VIRTUAL_SUB_COURSE_LIST_FIELD_NUMBER = 3;
            /**
             * Same shape as Chapter's map: varint id at 8, string name at 18, repeated messages at
             * 26 with a null default.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"vbsc_id", "vbsc_name", "virtual_sub_course_list"}, new Object[]{Integer.valueOf(0), "", null}, VirtualBigSubCourse.class);
            public final PBUInt32Field vbsc_id = PBField.initUInt32(0);
            public final PBStringField vbsc_name = PBField.initString("");
            public final PBRepeatMessageField<VirtualSubCourse> virtual_sub_course_list = PBField.initRepeatMessage(VirtualSubCourse.class);
        }

        /**
         * Sits between Chapter and VirtualBigSubCourse and adds a num count and an introduction
         * string to the id and name.
         */
        public static final class VirtualChapter extends MessageMicro<VirtualChapter> {
            public static final int NUM_FIELD_NUMBER = 3;
            public static final int VCH_ID_FIELD_NUMBER = 1;
            public static final int VCH_INTRODUCE_FIELD_NUMBER = 4;
            public static final int VCH_NAME_FIELD_NUMBER = 2;
            public static final int VIRTUAL_BIG_SUB_COURSE_LIST_FIELD_NUMBER = 5;
            static final MessageMicro.FieldMap __fieldMap__;
            public final PBUInt32Field num = PBField.initUInt32(0);
            public final PBStringField vch_introduce = PBField.initString("");
            public final PBUInt32Field vch_id = PBField.initUInt32(0);
            public final PBStringField vch_name = PBField.initString("");
            public final PBRepeatMessageField<VirtualBigSubCourse> virtual_big_sub_course_list = PBField.initRepeatMessage(VirtualBigSubCourse.class);

            static {
                // num is a varint at 24 (field 3), vch_introduce a string at 34 (field 4), and the
                // repeated children sit at 42 (field 5).
                int[] tags = new int[]{8, 18, 24, 34, 42};
                String[] names = new String[]{"vch_id", "vch_name", "num", "vch_introduce", "virtual_big_sub_course_list"};
                Object[] defaults = new Object[5];
                Integer zero = Integer.valueOf(0);
                defaults[0] = zero;
                defaults[1] = "";
                defaults[2] = zero;
                defaults[3] = "";
                defaults[4] = null;
                __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, VirtualChapter.class);
            }
        }

        /**
         * Holds the SubCourse list plus an id, a name and a vsc_timespan varint.
         */
        public static final class VirtualSubCourse extends MessageMicro<VirtualSubCourse> {
            public static final int SUB_COURSE_LIST_FIELD_NUMBER = 4;
            public static final int VSC_ID_FIELD_NUMBER = 1;
            public static final int VSC_NAME_FIELD_NUMBER = 2;
            public static final int VSC_TIMESPAN_FIELD_NUMBER = 3;
            static final MessageMicro.FieldMap __fieldMap__;
            public final PBRepeatMessageField<SubCourse> sub_course_list = PBField.initRepeatMessage(SubCourse.class);
            public final PBUInt32Field vsc_id = PBField.initUInt32(0);
            public final PBStringField vsc_name = PBField.initString("");
            public final PBUInt32Field vsc_timespan = PBField.initUInt32(0);

            static {
                // sub_course_list is declared first in Java but is field 4 (34 = 4<<3|2), so it
                // comes last in these arrays.
                int[] tags = new int[]{8, 18, 24, 34};
                String[] names = new String[]{"vsc_id", "vsc_name", "vsc_timespan", "sub_course_list"};
                Object[] defaults = new Object[4];
                Integer zero = Integer.valueOf(0);
                defaults[0] = zero;
                defaults[1] = "";
                defaults[2] = zero;
                defaults[3] = null;
                __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, VirtualSubCourse.class);
            }
        }

        static {
            // 11 tags for fields 1–11: length-delimited 10 through 42 for head, course,
            // comment_result, applied_terms and sg_list, then 48 for sponsor, 58 for the
            // sponsor_url string, and varints 64–88 for the latest_* ids.
            int[] tags = new int[]{10, 18, 26, 34, 42, 48, 58, 64, 72, 80, 88};
            String[] names = new String[]{"head", "course", "comment_result", "applied_terms", "sg_list", "sponsor", "sponsor_url", "latest_vsc_id", "latest_vch_id", "latest_vbsc_id", "latest_task_id"};
            Object[] defaults = new Object[11];
            // Indexes 0–4 are messages or repeated messages, so all are null.
            defaults[0] = null;
            defaults[1] = null;
            // Declared between the null slots but first used at index 7; the placement has no
            // effect on the values.
            Integer zero = Integer.valueOf(0);
            defaults[2] = null;
            defaults[3] = null;
            defaults[4] = null;
            // One Long zero shared by the two uint64 fields, sponsor (index 5) and latest_task_id
            // (index 10).
            Long zeroLong = Long.valueOf(0);
            defaults[5] = zeroLong;
            defaults[6] = "";
            defaults[7] = zero;
            defaults[8] = zero;
            defaults[9] = zero;
            defaults[10] = zeroLong;
            // Comes after the nested classes in the file, but each nested class is initialized on
            // its own, so file order does not affect which map is built first.
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, GetCodingNodeTreeResponse.class);
        }
    }

    /**
     * Top-level task record, distinct from the nested response TaskInfo: it covers fields 1–27,
     * carries no file, live or completion fields, and encodes video_type as uint32.
     */
    public static final class TaskInfo extends MessageMicro<TaskInfo> {
        public static final int AID_FIELD_NUMBER = 2;
        public static final int APPEND_FLAG_FIELD_NUMBER = 24;
        public static final int AVG_SCORE_FIELD_NUMBER = 19;
        public static final int AVG_TIME_FIELD_NUMBER = 20;
        public static final int BGTIME_FIELD_NUMBER = 10;
        public static final int CID_FIELD_NUMBER = 3;
        public static final int CREATE_TIME_FIELD_NUMBER = 16;
        public static final int CSID_FIELD_NUMBER = 5;
        public static final int ENDTIME_FIELD_NUMBER = 11;
        public static final int EXPR_FLAG_FIELD_NUMBER = 14;
        public static final int EXPR_NUM_FIELD_NUMBER = 18;
        public static final int EXPR_RANGE_FIELD_NUMBER = 23;
        public static final int INTRODUCE_FIELD_NUMBER = 8;
        public static final int NAME_FIELD_NUMBER = 6;
        public static final int RESID_EXT_FIELD_NUMBER = 21;
        public static final int RESID_LIST_FIELD_NUMBER = 9;
        public static final int RESTRICT_FLAG_FIELD_NUMBER = 15;
        public static final int SPECIAL_FLAG_FIELD_NUMBER = 22;
        public static final int STU_NUM_FIELD_NUMBER = 17;
        public static final int TAID_FIELD_NUMBER = 1;
        public static final int TASK_BIT_FLAG_FIELD_NUMBER = 25;
        public static final int TERM_ID_FIELD_NUMBER = 4;
        public static final int TE_LIST_FIELD_NUMBER = 12;
        public static final int TU_LIST_FIELD_NUMBER = 13;
        public static final int TYPE_FIELD_NUMBER = 7;
        public static final int VIDEO_SIZE_FIELD_NUMBER = 26;
        public static final int VIDEO_TYPE_FIELD_NUMBER = 27;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field aid = PBField.initUInt32(0);
        public final PBUInt32Field append_flag = PBField.initUInt32(0);
        public final PBUInt32Field avg_score = PBField.initUInt32(0);
        public final PBUInt32Field avg_time = PBField.initUInt32(0);
        public final PBUInt32Field bgtime = PBField.initUInt32(0);
        public final PBUInt32Field cid = PBField.initUInt32(0);
        public final PBUInt32Field create_time = PBField.initUInt32(0);
        public final PBUInt32Field csid = PBField.initUInt32(0);
        public final PBUInt32Field endtime = PBField.initUInt32(0);
        public final PBUInt32Field expr_flag = PBField.initUInt32(0);
        public final PBUInt32Field expr_num = PBField.initUInt32(0);
        public final PBUInt32Field expr_range = PBField.initUInt32(0);
        public final PBUInt32Field restrict_flag = PBField.initUInt32(0);
        public final PBStringField introduce = PBField.initString("");
        public final PBStringField name = PBField.initString("");
        public final PBUInt32Field special_flag = PBField.initUInt32(0);
        public final PBUInt32Field stu_num = PBField.initUInt32(0);
        public final PBUInt64Field taid = PBField.initUInt64(0);
        public final PBUInt32Field task_bit_flag = PBField.initUInt32(0);
        public final PBUInt32Field term_id = PBField.initUInt32(0);
        /**
         * Repeated uint64 lists registered under varint tags 96 and 104, so each element is
         * written with its own tag.
         */
        public final PBRepeatField<Long> te_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
        public final PBRepeatField<Long> tu_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
        public final PBUInt32Field type = PBField.initUInt32(0);
        public final PBStringField resid_ext = PBField.initString("");
        public final PBStringField resid_list = PBField.initString("");
        public final PBUInt32Field video_size = PBField.initUInt32(0);
        /**
         * uint32 here, so field 27 uses tag 216 = 27<<3|0; the two TaskInfo types disagree on
         * field 27's wire type, and their bytes are not interchangeable for that field.
         */
        public final PBUInt32Field video_type = PBField.initUInt32(0);

        static {
            // 27 tags for fields 1–27 in order; the first 26 equal the nested TaskInfo's, then 216
            // for the varint video_type.
            int[] tags = new int[]{8, 16, 24, 32, 40, 50, 56, 66, 74, 80, 88, 96, 104, 112, 120, 128, 136, 144, 152, 160, 170, 176, 184, 192, 200, 208, 216};
            String[] names = new String[]{"taid", "aid", "cid", "term_id", "csid", "name", "type", "introduce", "resid_list", "bgtime", "endtime", "te_list", "tu_list", "expr_flag", "restrict_flag", "create_time", "stu_num", "expr_num", "avg_score", "avg_time", "resid_ext", "special_flag", "expr_range", "append_flag", "task_bit_flag", "video_size", "video_type"};
            Object[] defaults = new Object[27];
            defaults[0] = Long.valueOf(0);
            Integer zero = Integer.valueOf(0);
            defaults[1] = zero;
            defaults[2] = zero;
            defaults[3] = zero;
            defaults[4] = zero;
            defaults[5] = "";
            defaults[6] = zero;
            defaults[7] = "";
            defaults[8] = "";
            defaults[9] = zero;
            defaults[10] = zero;
            defaults[11] = Long.valueOf(0);
            defaults[12] = Long.valueOf(0);
            defaults[13] = zero;
            defaults[14] = zero;
            defaults[15] = zero;
            defaults[16] = zero;
            defaults[17] = zero;
            defaults[18] = zero;
            defaults[19] = zero;
            defaults[20] = "";
            defaults[21] = zero;
            defaults[22] = zero;
            defaults[23] = zero;
            defaults[24] = zero;
            defaults[25] = zero;
            // Index 26, video_type, gets an Integer zero because the field is uint32 in this
            // class.
            defaults[26] = zero;
            // Registers against the top-level TaskInfo.class; the nested class with the same
            // simple name keeps its own map.
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, TaskInfo.class);
        }
    }
}
