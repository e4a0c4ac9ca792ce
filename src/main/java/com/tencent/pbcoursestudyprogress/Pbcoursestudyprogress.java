/*
 * Describes the request and response for a mixed course's study progress, using MessageMicro
 * protobuf messages. A request names a course and a term by string ID. The response carries a list
 * of per-section entries, each with a lesson ID, a task count, a repeated list of uint32 task
 * progress values and one more uint32 field. The section entry type is nested inside the response
 * class, and the response refers to it by its simple name.
 */
package com.tencent.pbcoursestudyprogress;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * 课程学习进度
 */
public final class Pbcoursestudyprogress {
	private Pbcoursestudyprogress() {
	}
	
	public static final class MixCourseStudyProgressRsp extends
			MessageMicro<MixCourseStudyProgressRsp> {
		public MixCourseStudyProgressRsp() {
		}
		public static final int HEAD_FIELD_NUMBER = 1;
		public static final int RPT_SECTION_PROGRESS_FIELD_NUMBER = 2;
		public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
		/**
		 * Each element of this repeated message field is a SectionProgress. Its field-map tag 18
		 * marks field 2 as length-delimited (2<<3|2).
		 */
		public final com.tencent.mobileqq.pb.PBRepeatMessageField<SectionProgress> rpt_section_progress = PBField
				.initRepeatMessage(SectionProgress.class);

		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
				new int[] { 10, 18 }, new java.lang.String[] { "head",
						"rpt_section_progress" }, new java.lang.Object[] { null, null },
				MixCourseStudyProgressRsp.class);

		public static final class SectionProgress extends
				MessageMicro<SectionProgress> {
			public SectionProgress() {
			}

			public static final int UINT32_LESSON_ID_FIELD_NUMBER = 1;
			public static final int UINT32_TASK_NUM_FIELD_NUMBER = 2;
			public static final int RPT_TASK_PROGRESS_FIELD_NUMBER = 3;
			public static final int UINT32_CLASS_PLAG_FIELD_NUMBER = 4;
			public final PBUInt32Field uint32_lesson_id = PBField.initUInt32(0);
			public final PBUInt32Field uint32_task_num = PBField.initUInt32(0);
			/**
			 * Element encoding comes from PBUInt32Field's repeat helper. In the field map below
			 * this field takes tag 24, which is field 3 with varint wire type 0 (3<<3|0).
			 */
			public final PBRepeatField<Integer> rpt_task_progress = PBField
					.initRepeat(PBUInt32Field.__repeatHelper__);
			public final PBUInt32Field uint32_class_plag = PBField.initUInt32(0);

			/**
			 * Tags 8 to 32 are field numbers 1 to 4, all with varint wire type 0. The repeated
			 * field still lists Integer 0 as its default entry, the same as the scalar fields.
			 */
			static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
					new int[] { 8, 16, 24, 32 }, new java.lang.String[] {
							"uint32_lesson_id", "uint32_task_num",
							"rpt_task_progress", "uint32_class_plag" },
					new java.lang.Object[] { Integer.valueOf(0), Integer.valueOf(0),
							Integer.valueOf(0), Integer.valueOf(0) },
					SectionProgress.class);
		}
	}

	public static final class MixCourseStudyProgressReq extends
			MessageMicro<MixCourseStudyProgressReq> {
		public MixCourseStudyProgressReq() {
		}

		public static final int HEAD_FIELD_NUMBER = 1;
		public static final int STRING_COURSE_ID_FIELD_NUMBER = 2;
		public static final int STRING_TERM_ID_FIELD_NUMBER = 3;
		public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
		public final PBStringField string_course_id = PBField.initString("");
		public final PBStringField string_term_id = PBField.initString("");

		/**
		 * Course ID is field 2 (tag 18) and term ID is field 3 (tag 26). This is the reverse of
		 * their order in GetTermStreamStateReq.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro
				.initFieldMap(new int[] { 10, 18, 26 }, new java.lang.String[] {
						"head", "string_course_id", "string_term_id" },
						new java.lang.Object[] { null, "", "" }, MixCourseStudyProgressReq.class);
	}
}
