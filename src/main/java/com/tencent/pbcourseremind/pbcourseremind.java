/*
 * Defines the request and response messages for setting a course reminder, both built on the
 * MessageMicro protobuf base. The request carries a shared request head, a uint32 flag and a term
 * ID string. The response carries a shared response head and a uint32 return code.
 */
package com.tencent.pbcourseremind;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class pbcourseremind {
	private pbcourseremind() {
	}
	
	public static final class SetCourseRemindRsp extends
			MessageMicro<SetCourseRemindRsp> {
		public SetCourseRemindRsp() {
		}

		public static final int HEAD_FIELD_NUMBER = 1;
		public static final int UINT32_RETCODE_FIELD_NUMBER = 2;
		public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
		public final PBUInt32Field uint32_retcode = PBField.initUInt32(0);
		/**
		 * Each tag is the field number shifted left three bits plus the wire type. Here 10 is
		 * field 1 with wire type 2 (the nested head), and 16 is field 2 with varint wire type 0.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
				new int[] { 10, 16 }, new java.lang.String[] { "head",
						"uint32_retcode" }, new java.lang.Object[] { null, Integer.valueOf(0) },
				SetCourseRemindRsp.class);
	}

	public static final class SetCourseRemindReq extends
			MessageMicro<SetCourseRemindReq> {
		public SetCourseRemindReq() {
		}


		public static final int HEAD_FIELD_NUMBER = 1;
		public static final int UINT32_IS_REMIND_FIELD_NUMBER = 2;
		public static final int STRING_TERM_ID_FIELD_NUMBER = 3;
		public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
		public final PBUInt32Field uint32_is_remind = PBField.initUInt32(0);
		public final PBStringField string_term_id = PBField.initString("");
		
		/**
		 * Tag 26 is field 3 with wire type 2, the string term ID (3<<3|2 = 26). Its default ""
		 * matches the field's initializer.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
				new int[] { 10, 16, 26 }, new java.lang.String[] { "head",
						"uint32_is_remind", "string_term_id" }, new java.lang.Object[] { null,
						Integer.valueOf(0), ""}, SetCourseRemindReq.class);
	}

}
