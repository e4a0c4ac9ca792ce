/*
 * Defines the messages for fetching a course's task list, on the MessageMicro protobuf base. A
 * request gives uint32 start and count values with a course ID, a term ID and a video definition
 * string. The response returns lesson items of the shared PbCourseGeneral.MixCourseLessonItem
 * type, two uint32 flags, an adtag string, a nested TaskSummaryInfo and a latest_study_ts value.
 * TaskSummaryInfo holds four uint32 counts named for live, video, file and exam items.
 */
package com.tencent.pbcoursetasklist;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class Pbcoursetasklist {
	private Pbcoursetasklist() {
	}
	
	public static final class CourseTaskListRsp extends
			MessageMicro<CourseTaskListRsp> {
		public CourseTaskListRsp() {
		}

		public static final int HEAD_FIELD_NUMBER = 1;

		public static final int RPT_MSG_LESSON_ITEM_FIELD_NUMBER = 2;

		public static final int UINT32_IS_END_FIELD_NUMBER = 3;

		public static final int UINT32_IS_COURSE_HAVE_VALIDATE_DOWNLOAD_FIELD_NUMBER = 4;

		/**
		 * Field numbers jump from 4 to 6, so this response declares no field 5. The field map
		 * below has no tag for it.
		 */
		public static final int STRING_ADTAG_FIELD_NUMBER = 6;

		public static final int TASKSUMMARYINFO_FIELD_NUMBER = 7;

		public static final int LATEST_STUDY_TS_FIELD_NUMBER = 8;
		
		public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
		public final PBRepeatMessageField<com.tencent.pbcoursegeneral.PbCourseGeneral.MixCourseLessonItem> rpt_msg_lesson_item = PBField
				.initRepeatMessage(com.tencent.pbcoursegeneral.PbCourseGeneral.MixCourseLessonItem.class);
		public final PBUInt32Field uint32_is_end = PBField.initUInt32(0);
		public final PBUInt32Field uint32_is_course_have_validate_download = PBField
				.initUInt32(0);
		public final PBStringField string_adtag = PBField.initString("");
		/**
		 * Like head, this field is not final, so callers may assign a different TaskSummaryInfo
		 * instance. Its field-map default is null.
		 */
		public Pbcoursetasklist.TaskSummaryInfo taskSummaryInfo = new Pbcoursetasklist.TaskSummaryInfo();
		public final PBUInt32Field latest_study_ts = PBField.initUInt32(0);
		/**
		 * Tags pair with names by position. Tag 18 is field 2, length-delimited, for the repeated
		 * lesson items. Tags 50 and 58 are fields 6 and 7 (6<<3|2 and 7<<3|2), and tag 64 is field
		 * 8 as a varint (8<<3|0).
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
				new int[] { 10, 18, 24, 32, 50, 58, 64 },
				new java.lang.String[] { "head", "rpt_msg_lesson_item",
						"uint32_is_end",
						"uint32_is_course_have_validate_download",
						"string_adtag", "taskSummaryInfo", "latest_study_ts" },
				new java.lang.Object[] { null, null, Integer.valueOf(0),
						Integer.valueOf(0), "", null, Integer.valueOf(0) },
				CourseTaskListRsp.class);
	}

	public static final class CourseTaskListReq extends
			MessageMicro<CourseTaskListReq> {
		public CourseTaskListReq() {
		}

		public static final int HEAD_FIELD_NUMBER = 1;
		public static final int UINT32_START_FIELD_NUMBER = 2;
		public static final int UINT32_COUNT_FIELD_NUMBER = 3;
		public static final int STRING_COURSE_ID_FIELD_NUMBER = 4;
		public static final int STRING_TERM_ID_FIELD_NUMBER = 5;
		public static final int STRING_VIDEO_DEFINITION_FIELD_NUMBER = 6;
		public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
		public final PBUInt32Field uint32_start = PBField.initUInt32(0);
		public final PBUInt32Field uint32_count = PBField.initUInt32(0);
		public final PBStringField string_course_id = PBField.initString("");
		public final PBStringField string_term_id = PBField.initString("");
		public final PBStringField string_video_definition = PBField
				.initString("");
		
		/**
		 * The two uint32 fields take varint tags 16 and 24. The three strings take tags 34, 42 and
		 * 50, which are fields 4 to 6 each shifted left three bits with wire type 2.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
				new int[] { 10, 16, 24, 34, 42, 50 },
				new java.lang.String[] { "head", "uint32_start",
						"uint32_count", "string_course_id", "string_term_id",
						"string_video_definition" }, new java.lang.Object[] { null,
						Integer.valueOf(0), Integer.valueOf(0), "", "", "" },
				CourseTaskListReq.class);
	}

	public static final class TaskSummaryInfo extends
			MessageMicro<TaskSummaryInfo> {
		public TaskSummaryInfo() {
		}

		public static final int UINT32_LIVE_NUM_FIELD_NUMBER = 1;

		public static final int UINT32_VIDEO_NUM_FIELD_NUMBER = 2;

		public static final int UINT32_FILE_NUM_FIELD_NUMBER = 3;

		public static final int UINT32_EXAM_NUM_FIELD_NUMBER = 4;

		public final PBUInt32Field uint32_live_num = PBField.initUInt32(0);
		public final PBUInt32Field uint32_video_num = PBField.initUInt32(0);
		public final PBUInt32Field uint32_file_num = PBField.initUInt32(0);
		public final PBUInt32Field uint32_exam_num = PBField.initUInt32(0);

		/**
		 * Tags 8, 16, 24 and 32 are fields 1 to 4 with wire type 0, and each defaults to 0.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro
				.initFieldMap(new int[] { 8, 16, 24, 32 }, new java.lang.String[] {
						"uint32_live_num", "uint32_video_num",
						"uint32_file_num", "uint32_exam_num" },
						new java.lang.Object[] { Integer.valueOf(0),
								Integer.valueOf(0), Integer.valueOf(0),
								Integer.valueOf(0) }, TaskSummaryInfo.class);
	}
}
