/*
 * Holds the request and response messages for querying a term's stream state, on the MessageMicro
 * protobuf base. The request names the term and the course by string ID beside a request head. The
 * response returns a response head and five uint32 values. Each message lists its wire tags, field
 * names and defaults in three parallel arrays in a static field map.
 */
package com.tencent.pbcoursestreaminfo;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbCourseStreamInfo {
	private PbCourseStreamInfo() {
	}
	
	public static final class GetTermStreamStateRsp extends
			MessageMicro<GetTermStreamStateRsp> {

		public static final int HEAD_FIELD_NUMBER = 1;
		public static final int UINT32_STREAM_STATE_FIELD_NUMBER = 2;
		public static final int UINT32_CLASSROOM_STATE_FIELD_NUMBER = 3;
		public static final int UINT32_CLASSROOM_LAST_ATTEND_FIELD_NUMBER = 4;
		public static final int UINT32_CLASSROOM_LAST_LEAVE_FIELD_NUMBER = 5;
		public static final int UINT32_TEACHER_IN_ROOM_FIELD_NUMBER = 6;

		// 公共返回包
		public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
		// 课件推流状态码
		public final PBUInt32Field uint32_stream_state = PBField.initUInt32(0);
		// 互动流状态码
		public final PBUInt32Field uint32_classroom_state = PBField.initUInt32(0);
		// 上一次进入互动流时间
		public final PBUInt32Field uint32_classroom_last_attend = PBField
				.initUInt32(0);
		// 上一次离开互动流时间
		public final PBUInt32Field uint32_classroom_last_leave = PBField
				.initUInt32(0);
		// 老师是否在互动流内
		public final PBUInt32Field uint32_teacher_in_room = PBField
				.initUInt32(0);

		/**
		 * After the head's tag 10, the tags run from 16 to 48 in steps of 8. These are field
		 * numbers 2 to 6, each shifted left three bits with varint wire type 0, e.g. 6<<3|0 = 48
		 * for uint32_teacher_in_room. The head's default is null because it is a nested message,
		 * not a scalar.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro
				.initFieldMap(new int[] { 10, 16, 24, 32, 40, 48 },
						new java.lang.String[] { "head",
								"uint32_stream_state", "uint32_classroom_state",
								"uint32_classroom_last_attend",
								"uint32_classroom_last_leave",
								"uint32_teacher_in_room" }, new java.lang.Object[] { null,
								Integer.valueOf(0), Integer.valueOf(0),
								Integer.valueOf(0), Integer.valueOf(0),
								Integer.valueOf(0) }, GetTermStreamStateRsp.class);
	}

	public static final class GetTermStreamStateReq extends
			MessageMicro<GetTermStreamStateReq> {

		public static final int HEAD_FIELD_NUMBER = 1;
		public static final int STRING_TERM_ID_FIELD_NUMBER = 2;
		public static final int STRING_COURSE_ID_FIELD_NUMBER = 3;

		// 公共请求包
		public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
		// 学期ID
		public final PBStringField string_term_id = PBField.initString("");
		// 课程ID
		public final PBStringField string_course_id = PBField.initString("");

		/**
		 * All three tags use wire type 2, so 18 is field 2 (2<<3|2) and 26 is field 3 (3<<3|2).
		 * Both string defaults are empty, matching the initializers above.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro
				.initFieldMap(new int[] { 10, 18, 26 }, new java.lang.String[] {
						"head", "string_term_id", "string_course_id" },
						new java.lang.Object[] { null, "", "" }, GetTermStreamStateReq.class);
	
	}
}
