/*
 * Declares protobuf messages for pulling course notices in two layers. NoticeReq and NoticeRsp
 * wrap a header and an opaque byte body. ReqBody and RspBody pair a uint32_sub_cmd with nested
 * sub-command messages (SubCmd0x1Req, SubCmd0x2Req, SubCmd0x2Rsp), each built from varint ids and
 * strings. The byte bodies are plain bytes, and nothing in these classes ties them to ReqBody or
 * RspBody.
 */
package com.tencent.pbcoursenotifypull;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbCourseNotifyPull
{
	private PbCourseNotifyPull() {}

	public static final class NoticeRsp extends MessageMicro<NoticeRsp>
	{
		public static final int HEAD_FIELD_NUMBER = 1;
		public static final int RSP_BODY_FIELD_NUMBER = 2;
    /**
     * Both fields are length-delimited: 10 = 1 << 3 | 2 and 18 = 2 << 3 | 2. The body default is
     * the empty byte string rather than null, so an unset body holds the empty value.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[]{10, 18},
        new String[] { "head", "rsp_body"},
        new Object[] { null, ByteStringMicro.EMPTY},
        NoticeRsp.class);
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
		public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);
	}

	public static final class NoticeReq extends MessageMicro<NoticeReq>
	{
		public static final int HEAD_FIELD_NUMBER = 1;
		public static final int REQ_BODY_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[]{10, 18},
        new String[] { "head", "req_body"},
        new Object[] { null, ByteStringMicro.EMPTY},
        NoticeReq.class);
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
		public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);
	}

	public static final class SubCmd0x1Req extends MessageMicro<SubCmd0x1Req>
	{
		public static final int UINT32_COURSE_ABS_ID_FIELD_NUMBER = 1;
		public static final int STRING_NOTICE_FIELD_NUMBER = 2;
		public static final int UINT32_NOTICE_TYPE_FIELD_NUMBER = 3;
		public static final int STRING_ADDITION_INFO_FIELD_NUMBER = 4;
    /**
     * Tags mix wire types. 8 (field 1) and 24 (field 3) are varint uint32s, while 18 (field 2) and
     * 34 (field 4) are strings; for example, 34 = 4 << 3 | 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[]{8, 18, 24, 34},
        new String[] { "uint32_course_abs_id", "string_notice", "uint32_notice_type", "string_addition_info"},
        new Object[] { 0, "", 0, ""},
        SubCmd0x1Req.class);
    public final PBUInt32Field uint32_course_abs_id = PBField.initUInt32(0);
		public final PBStringField string_notice = PBField.initString("");
		public final PBUInt32Field uint32_notice_type = PBField.initUInt32(0);
		public final PBStringField string_addition_info = PBField.initString("");
	}

	public static final class SubCmd0x2Req extends MessageMicro<SubCmd0x2Req>
	{
		public static final int UINT32_COURSE_ABS_ID_FIELD_NUMBER = 1;
    /**
     * A single varint field: tag 8 = 1 << 3 | 0, with default 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[]{8},
        new String[] { "uint32_course_abs_id"},
        new Object[] { 0},
        SubCmd0x2Req.class);

		public final PBUInt32Field uint32_course_abs_id = PBField.initUInt32(0);
	}

	public static final class SubCmd0x2Rsp extends MessageMicro<SubCmd0x2Rsp>
	{
		public static final int STRING_NOTICE_FIELD_NUMBER = 1;
		public static final int UINT32_COURSE_ABS_ID_FIELD_NUMBER = 2;
		public static final int UINT32_NOTICE_TYPE_FIELD_NUMBER = 3;
		public static final int STRING_ADDITION_INFO_FIELD_NUMBER = 4;
    /**
     * Field order differs from SubCmd0x1Req. Here the notice string is field 1 (tag 10) and the
     * course id is field 2 (tag 16 = 2 << 3 | 0). The two classes therefore cannot share one tag
     * table, even though their Java field names match.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[]{10, 16, 24, 34},
        new String[] { "string_notice", "uint32_course_abs_id", "uint32_notice_type", "string_addition_info" },
        new Object[]{ "", 0, 0, "" },
        SubCmd0x2Rsp.class);
		public final PBStringField string_notice = PBField.initString("");
		public final PBUInt32Field uint32_course_abs_id = PBField.initUInt32(0);
		public final PBUInt32Field uint32_notice_type = PBField.initUInt32(0);
		public final PBStringField string_addition_info = PBField.initString("");
	}

	public static final class ReqBody extends MessageMicro<ReqBody>
	{
		public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
		public static final int MSG_SUBCMD0X1_REQ_FIELD_NUMBER = 2;
		public static final int MSG_SUBCMD0X2_REQ_FIELD_NUMBER = 3;
    /**
     * Tag 8 is the varint sub-command, and 18 and 26 are the two nested sub-requests (fields 2 and
     * 3, length-delimited). Nested messages default to null in the map but are given empty
     * instances below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[]{8, 18, 26},
        new String[] { "uint32_sub_cmd", "msg_subcmd0x1_req", "msg_subcmd0x2_req" },
        new Object[]{ 0, null, null },
        ReqBody.class);
		public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
		/**
		 * Both sub-request slots start as empty instances and are non-final, so a caller can fill
		 * one in place or replace it. uint32_sub_cmd is a separate field, and the class does not
		 * tie it to either slot.
		 */
		public SubCmd0x1Req msg_subcmd0x1_req = new SubCmd0x1Req();
		public SubCmd0x2Req msg_subcmd0x2_req = new SubCmd0x2Req();
	}

	public static final class RspBody extends MessageMicro<RspBody>
	{
		public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
		public static final int UINT32_ERROR_CODE_FIELD_NUMBER = 2;
		public static final int MSG_SUBCMD0X2_RSP_FIELD_NUMBER = 3;
    /**
     * Varint sub-command at tag 8 and error code at tag 16. There is a single nested reply slot,
     * for sub-command 0x2, at tag 26 (3 << 3 | 2), and no slot for a 0x1 reply.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[]{8, 16, 26},
        new String[] { "uint32_sub_cmd", "uint32_error_code", "msg_subcmd0x2_rsp" },
        new Object[]{ 0, 0, null },
        RspBody.class);
		public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
		public final PBUInt32Field uint32_error_code = PBField.initUInt32(0);
		public SubCmd0x2Rsp msg_subcmd0x2_rsp = new SubCmd0x2Rsp();
	}
}
