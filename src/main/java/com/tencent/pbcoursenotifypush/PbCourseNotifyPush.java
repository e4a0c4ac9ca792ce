/*
 * Declares the single push message for course notifications: three varint uint32 fields for a
 * sub-command, an operation type and a course id, each defaulting to 0.
 */
package com.tencent.pbcoursenotifypush;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PbCourseNotifyPush
{
	private PbCourseNotifyPush() {}

	public static final class MsgBody extends MessageMicro<MsgBody>
	{
		public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
		public static final int UINT32_OPERTYPE_FIELD_NUMBER = 2;
		public static final int UINT32_COURSE_ID_FIELD_NUMBER = 3;
    /**
     * Tags 8, 16 and 24 are fields 1 to 3 with wire type 0 (varint); for example, 24 = 3 << 3.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[]{8, 16, 24},
        new String[] { "uint32_sub_cmd", "uint32_opertype", "uint32_course_id" },
        new Object[]{ 0, 0, 0 },
        MsgBody.class);
		public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
		public final PBUInt32Field uint32_opertype = PBField.initUInt32(0);
		public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
	}
}
