/*
 * Defines protobuf message classes in the MessageMicro style for an online operation protocol.
 * OnlineOptReq and OnlineOptRsp are outer envelopes: each pairs a header message with a body
 * stored as raw bytes. ReqBody and RspBody hold a sub-command number and one nested message slot
 * per sub-command, and the SubCmd classes define those nested payloads. Every class builds a
 * static __fieldMap__ when it is first initialized, from three parallel arrays (wire tags, field
 * names, defaults) plus the class object. Its public PBField members are created with the same
 * defaults for each new instance.
 */
package com.tencent.pbclassopt;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Protobuf messages for the online operation requests and responses.
 */
public final class PbClassOpt {

	/**
	 * The private constructor means PbClassOpt cannot be instantiated; it only groups the nested
	 * message classes.
	 */
	private PbClassOpt() {}
	
	/**
	 * Request body with a sub-command number, a version, and a slot for each request sub-command
	 * from 0x1 to 0xf. Every nested message is allocated when a ReqBody is built, and nothing in
	 * the class ties uint32_sub_cmd to which nested message is filled.
	 */
	public static final class ReqBody extends MessageMicro<ReqBody> {
		/**
		 * Field numbers 2 to 6 belong to sub-commands 0x1 to 0x5. Field 7 is taken by
		 * uint32_version, so sub-commands 0x6 to 0xf sit at 8 to 17. For example, 0xb (eleven) is
		 * field 13, two above its sub-command value.
		 */
		public static final int MSG_SUBCMD0X1_REQ_CHANGESTATUS_FIELD_NUMBER = 2;
		public static final int MSG_SUBCMD0X2_REQ_SWITCHMODE_FIELD_NUMBER = 3;
		public static final int MSG_SUBCMD0X3_REQ_ANSWER_FIELD_NUMBER = 4;
		public static final int MSG_SUBCMD0X4_REQ_FINISHANWSER_FIELD_NUMBER = 5;
		public static final int MSG_SUBCMD0X5_REQ_CANCELHANDUP_FIELD_NUMBER = 6;
		public static final int MSG_SUBCMD0X6_REQ_CALL_FIELD_NUMBER = 8;
		public static final int MSG_SUBCMD0X7_REQ_ANSWERCALL_FIELD_NUMBER = 9;
		public static final int MSG_SUBCMD0X8_REQ_FINISHALLANSWER_FIELD_NUMBER = 10;
		public static final int MSG_SUBCMD0X9_REQ_SET_DEFAULT_COUNTDOWN_FIELD_NUMBER = 11;
		public static final int MSG_SUBCMD0XA_REQ_GET_DEFAULT_COUNTDOWN_FIELD_NUMBER = 12;
		public static final int MSG_SUBCMD0XB_REQ_START_COUNTDOWN_FIELD_NUMBER = 13;
		public static final int MSG_SUBCMD0XC_REQ_PAUSE_COUNTDOWN_FIELD_NUMBER = 14;
		public static final int MSG_SUBCMD0XD_REQ_GET_CURRENT_COUNTDOWN_FIELD_NUMBER = 15;
		public static final int MSG_SUBCMD0XE_REQ_HEART_BEAT_FIELD_NUMBER = 16;
		public static final int MSG_SUBCMD0XF_REQ_LEAVE_ROOM_FIELD_NUMBER = 17;
		public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
		public static final int UINT32_VERSION_FIELD_NUMBER = 7;
		/**
		 * This is assigned exactly once, in the static block at the end of the class, which builds
		 * it from the tag, name and default arrays.
		 */
		static final MessageMicro.FieldMap __fieldMap__;
		public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
		/**
		 * Nested message fields are not final, so a caller can replace the whole instance. The
		 * scalar PB fields are final, so their holder objects cannot be swapped.
		 */
		public PbClassOpt.SubCmd0x1ReqChangeStatus msg_subcmd0x1_req_changestatus = new PbClassOpt.SubCmd0x1ReqChangeStatus();
		public PbClassOpt.SubCmd0x2ReqSwitchMode msg_subcmd0x2_req_switchmode = new PbClassOpt.SubCmd0x2ReqSwitchMode();
		public PbClassOpt.SubCmd0x3ReqAnswer msg_subcmd0x3_req_answer = new PbClassOpt.SubCmd0x3ReqAnswer();
		public PbClassOpt.SubCmd0x4ReqFinishAnswer msg_subcmd0x4_req_finishanwser = new PbClassOpt.SubCmd0x4ReqFinishAnswer();
		public PbClassOpt.SubCmd0x5ReqCancelHandup msg_subcmd0x5_req_cancelhandup = new PbClassOpt.SubCmd0x5ReqCancelHandup();
		public final PBUInt32Field uint32_version = PBField.initUInt32(0);
		public PbClassOpt.SubCmd0x6ReqCall msg_subcmd0x6_req_call = new PbClassOpt.SubCmd0x6ReqCall();
		public PbClassOpt.SubCmd0x7ReqAnswerCall msg_subcmd0x7_req_answercall = new PbClassOpt.SubCmd0x7ReqAnswerCall();
		public PbClassOpt.SubCmd0x8ReqFinishAllAnswer msg_subcmd0x8_req_finishallanswer = new PbClassOpt.SubCmd0x8ReqFinishAllAnswer();
		public PbClassOpt.SubCmd0x9ReqSetDefaultCountdown msg_subcmd0x9_req_set_default_countdown = new PbClassOpt.SubCmd0x9ReqSetDefaultCountdown();
		public PbClassOpt.SubCmd0xaReqGetDefaultCountdown msg_subcmd0xa_req_get_default_countdown = new PbClassOpt.SubCmd0xaReqGetDefaultCountdown();
		public PbClassOpt.SubCmd0xbReqStartCountdown msg_subcmd0xb_req_start_countdown = new PbClassOpt.SubCmd0xbReqStartCountdown();
		public PbClassOpt.SubCmd0xcReqPauseCountdown msg_subcmd0xc_req_pause_countdown = new PbClassOpt.SubCmd0xcReqPauseCountdown();
		public PbClassOpt.SubCmd0xdReqGetCurrentCountdown msg_subcmd0xd_req_get_current_countdown = new PbClassOpt.SubCmd0xdReqGetCurrentCountdown();
		public PbClassOpt.SubCmd0xeReqHeartBeat msg_subcmd0xe_req_heart_beat = new PbClassOpt.SubCmd0xeReqHeartBeat();
		public PbClassOpt.SubCmd0xfReqLeaveRoom msg_subcmd0xf_req_leave_room = new PbClassOpt.SubCmd0xfReqLeaveRoom();

		static {
			// Each tag is the field number shifted left three bits, ORed with the protobuf wire
			// type: 0 for the varint uint32 fields and 2 for length-delimited nested messages.
			// Worked values: uint32_sub_cmd is 1<<3|0 = 8, the 0x1 message is 2<<3|2 = 18,
			// uint32_version is 7<<3|0 = 56, and the last slot is 17<<3|2 = 138. Entries run in
			// ascending field-number order.
			int[] tags = { 8, 18, 26, 34, 42, 50, 56, 66, 74, 82, 90, 98, 106, 114, 122, 130, 138 };
			// Names line up with tags by index. Index 6 is uint32_version, paired with tag 56, and
			// the message slots continue from index 7.
			String[] names = { "uint32_sub_cmd", "msg_subcmd0x1_req_changestatus", "msg_subcmd0x2_req_switchmode", "msg_subcmd0x3_req_answer", "msg_subcmd0x4_req_finishanwser", "msg_subcmd0x5_req_cancelhandup",
					"uint32_version", "msg_subcmd0x6_req_call", "msg_subcmd0x7_req_answercall", "msg_subcmd0x8_req_finishallanswer", "msg_subcmd0x9_req_set_default_countdown", "msg_subcmd0xa_req_get_default_countdown",
					"msg_subcmd0xb_req_start_countdown", "msg_subcmd0xc_req_pause_countdown", "msg_subcmd0xd_req_get_current_countdown", "msg_subcmd0xe_req_heart_beat", "msg_subcmd0xf_req_leave_room" };
			// Defaults also line up by index. Indexes 0 and 6 hold a boxed Integer zero for the
			// two uint32 fields, and every nested message slot holds null.
			Object[] defaults = new Object[17];
			Integer zero = Integer.valueOf(0);
			defaults[0] = zero;
			defaults[1] = null;
			defaults[2] = null;
			defaults[3] = null;
			defaults[4] = null;
			defaults[5] = null;
			defaults[6] = zero;
			defaults[7] = null;
			defaults[8] = null;
			defaults[9] = null;
			defaults[10] = null;
			defaults[11] = null;
			defaults[12] = null;
			defaults[13] = null;
			defaults[14] = null;
			defaults[15] = null;
			defaults[16] = null;
			// All three arrays have 17 entries. If one entry were moved out of step, its tag would
			// be paired with the wrong name and default.
			__fieldMap__ = initFieldMap(tags, names, defaults, ReqBody.class);
		}
	}
	/**
	 * Response body with the sub-command number, a signed result code, and nested response slots
	 * only for sub-commands 0x1 to 0x8, 0xa and 0xd. Sub-commands 0x9, 0xb, 0xc, 0xe and 0xf have
	 * no response slot in this class.
	 */
	public static final class RspBody extends MessageMicro<RspBody> {
		/**
		 * int32_result takes field 2, so sub-commands 0x1 to 0x8 sit at fields 3 to 10, and 0xa
		 * and 0xd take the next free numbers, 11 and 12.
		 */
		public static final int INT32_RESULT_FIELD_NUMBER = 2;
		public static final int MSG_SUBCMD0X1_RSP_CHANGESTATUS_FIELD_NUMBER = 3;
		public static final int MSG_SUBCMD0X2_RSP_SWITCHMODE_FIELD_NUMBER = 4;
		public static final int MSG_SUBCMD0X3_RSP_ANSWER_FIELD_NUMBER = 5;
		public static final int MSG_SUBCMD0X4_RSP_FINISHANWSER_FIELD_NUMBER = 6;
		public static final int MSG_SUBCMD0X5_RSP_CANCELHANDUP_FIELD_NUMBER = 7;
		public static final int MSG_SUBCMD0X6_RSP_CALL_FIELD_NUMBER = 8;
		public static final int MSG_SUBCMD0X7_RSP_ANSWERCALL_FIELD_NUMBER = 9;
		public static final int MSG_SUBCMD0X8_RSP_FINISHALLANSWER_FIELD_NUMBER = 10;
		public static final int MSG_SUBCMD0XA_RSP_GET_DEFAULT_COUNTDOWN_FIELD_NUMBER = 11;
		public static final int MSG_SUBCMD0XD_RSP_GET_CURRENT_COUNTDOWN_FIELD_NUMBER = 12;
		public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
		static final MessageMicro.FieldMap __fieldMap__;
		public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
		/**
		 * A signed int32 on the varint wire type. Under standard protobuf encoding, a negative
		 * value is written as a ten-byte varint.
		 */
		public final PBInt32Field int32_result = PBField.initInt32(0);
		public PbClassOpt.SubCmd0x1RspChangeStatus msg_subcmd0x1_rsp_changestatus = new PbClassOpt.SubCmd0x1RspChangeStatus();
		public PbClassOpt.SubCmd0x2RspSwitchMode msg_subcmd0x2_rsp_switchmode = new PbClassOpt.SubCmd0x2RspSwitchMode();
		public PbClassOpt.SubCmd0x3RspAnswer msg_subcmd0x3_rsp_answer = new PbClassOpt.SubCmd0x3RspAnswer();
		public PbClassOpt.SubCmd0x4RspFinishAnswer msg_subcmd0x4_rsp_finishanwser = new PbClassOpt.SubCmd0x4RspFinishAnswer();
		public PbClassOpt.SubCmd0x5RspCancelHandup msg_subcmd0x5_rsp_cancelhandup = new PbClassOpt.SubCmd0x5RspCancelHandup();
		public PbClassOpt.SubCmd0x6RspCall msg_subcmd0x6_rsp_call = new PbClassOpt.SubCmd0x6RspCall();
		public PbClassOpt.SubCmd0x7RspAnswerCall msg_subcmd0x7_rsp_answercall = new PbClassOpt.SubCmd0x7RspAnswerCall();
		public PbClassOpt.SubCmd0x8RspFinishAllAnswer msg_subcmd0x8_rsp_finishallanswer = new PbClassOpt.SubCmd0x8RspFinishAllAnswer();
		public PbClassOpt.SubCmd0xaRspGetDefaultCountdown msg_subcmd0xa_rsp_get_default_countdown = new PbClassOpt.SubCmd0xaRspGetDefaultCountdown();
		public PbClassOpt.SubCmd0xdRspGetCurrentCountdown msg_subcmd0xd_rsp_get_current_countdown = new PbClassOpt.SubCmd0xdRspGetCurrentCountdown();

		static {
			// int32_result is 2<<3|0 = 16, because it is a varint. The last slot, 0xd, is 12<<3|2
			// = 98. The nested messages in between step by 8 from 26.
			int[] tags = { 8, 16, 26, 34, 42, 50, 58, 66, 74, 82, 90, 98 };
			String[] names = { "uint32_sub_cmd", "int32_result", "msg_subcmd0x1_rsp_changestatus", "msg_subcmd0x2_rsp_switchmode", "msg_subcmd0x3_rsp_answer", "msg_subcmd0x4_rsp_finishanwser", "msg_subcmd0x5_rsp_cancelhandup",
					"msg_subcmd0x6_rsp_call", "msg_subcmd0x7_rsp_answercall", "msg_subcmd0x8_rsp_finishallanswer", "msg_subcmd0xa_rsp_get_default_countdown", "msg_subcmd0xd_rsp_get_current_countdown" };
			// Indexes 0 and 1 are the two scalar fields and default to zero. Indexes 2 to 11 are
			// nested messages and default to null.
			Object[] defaults = new Object[12];
			Integer zero = Integer.valueOf(0);
			defaults[0] = zero;
			defaults[1] = zero;
			defaults[2] = null;
			defaults[3] = null;
			defaults[4] = null;
			defaults[5] = null;
			defaults[6] = null;
			defaults[7] = null;
			defaults[8] = null;
			defaults[9] = null;
			defaults[10] = null;
			defaults[11] = null;
			__fieldMap__ = initFieldMap(tags, names, defaults, RspBody.class);
		}
	}
	/**
	 * The field-number constants are listed alphabetically. The instance fields and the
	 * registration arrays follow field-number order, from uint32_status at 1 to uint32_uid_type at
	 * 12.
	 */
	public static final class SubCmd0x1ReqChangeStatus extends MessageMicro<SubCmd0x1ReqChangeStatus> {
		public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 3;
		public static final int STR_NICK_FIELD_NUMBER = 6;
		public static final int STR_QUESTION_FIELD_NUMBER = 2;
		public static final int STR_REMARK_FIELD_NUMBER = 10;
		public static final int UINT32_LABEL_FIELD_NUMBER = 9;
		public static final int UINT32_MODE_FIELD_NUMBER = 11;
		public static final int UINT32_ROLE_FIELD_NUMBER = 7;
		public static final int UINT32_SEQ_FIELD_NUMBER = 4;
		public static final int UINT32_SESSIONID_FIELD_NUMBER = 5;
		public static final int UINT32_SEX_FIELD_NUMBER = 8;
		public static final int UINT32_STATUS_FIELD_NUMBER = 1;
		public static final int UINT32_UID_TYPE_FIELD_NUMBER = 12;
		static final MessageMicro.FieldMap __fieldMap__;
		public final PBUInt32Field uint32_status = PBField.initUInt32(0);
		public final PBStringField str_question = PBField.initString("");
		public final PBStringField str_course_abs_id = PBField.initString("");
		public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
		public final PBUInt32Field uint32_sessionid = PBField.initUInt32(0);
		public final PBStringField str_nick = PBField.initString("");
		public final PBUInt32Field uint32_role = PBField.initUInt32(0);
		public final PBUInt32Field uint32_sex = PBField.initUInt32(0);
		public final PBUInt32Field uint32_label = PBField.initUInt32(0);
		public final PBStringField str_remark = PBField.initString("");
		public final PBUInt32Field uint32_mode = PBField.initUInt32(0);
		public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);

		static {
			// String fields use wire type 2 and integer fields use wire type 0. So str_question
			// (field 2) is 18, uint32_seq (field 4) is 32, str_remark (field 10) is 82, and
			// uint32_uid_type (field 12) is 12<<3|0 = 96.
			int[] tags = { 8, 18, 26, 32, 40, 50, 56, 64, 72, 82, 88, 96 };
			String[] names = { "uint32_status", "str_question", "str_course_abs_id", "uint32_seq", "uint32_sessionid", "str_nick", "uint32_role", "uint32_sex", "uint32_label", "str_remark", "uint32_mode",
					"uint32_uid_type" };
			// Indexes 1, 2, 5 and 9 are the four string fields and default to an empty string.
			// Every other index is a uint32 and defaults to a boxed zero.
			Object[] defaults = new Object[12];
			Integer zero = Integer.valueOf(0);
			defaults[0] = zero;
			defaults[1] = "";
			defaults[2] = "";
			defaults[3] = zero;
			defaults[4] = zero;
			defaults[5] = "";
			defaults[6] = zero;
			defaults[7] = zero;
			defaults[8] = zero;
			defaults[9] = "";
			defaults[10] = zero;
			defaults[11] = zero;
			__fieldMap__ = initFieldMap(tags, names, defaults, SubCmd0x1ReqChangeStatus.class);
		}
	}
	/**
	 * Holds a single uint32 field. With only one entry, the map is built inline in the static
	 * field initializer instead of in a static block.
	 */
	public static final class SubCmd0x1RspChangeStatus extends MessageMicro<SubCmd0x1RspChangeStatus> {
		public static final int UINT32_RANK_FIELD_NUMBER = 1;
		static final MessageMicro.FieldMap __fieldMap__ = initFieldMap(new int[] { 8 }, new String[] { "uint32_rank" }, new Object[] { Integer.valueOf(0) }, SubCmd0x1RspChangeStatus.class);
		public final PBUInt32Field uint32_rank = PBField.initUInt32(0);
	}
	/**
	 * uint32_mode is field 1 on the varint wire type (tag 8). str_course_abs_id is field 2,
	 * length-delimited (tag 18).
	 */
	public static final class SubCmd0x2ReqSwitchMode extends MessageMicro<SubCmd0x2ReqSwitchMode> {
		public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 2;
		public static final int UINT32_MODE_FIELD_NUMBER = 1;
		static final MessageMicro.FieldMap __fieldMap__ = initFieldMap(new int[] { 8, 18 }, new String[] { "uint32_mode", "str_course_abs_id" }, new Object[] { Integer.valueOf(0), "" }, SubCmd0x2ReqSwitchMode.class);
		public final PBUInt32Field uint32_mode = PBField.initUInt32(0);
		public final PBStringField str_course_abs_id = PBField.initString("");
	}

	/**
	 * A message with no fields. Its map is built from zero-length arrays, so an instance carries
	 * no data of its own.
	 */
	public static final class SubCmd0x2RspSwitchMode extends MessageMicro<SubCmd0x2RspSwitchMode> {
		static final MessageMicro.FieldMap __fieldMap__ = initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x2RspSwitchMode.class);
	}
	
	/**
	 * Another field-less response. Nested classes may appear in any order in the source, so
	 * declaring it before its request has no effect.
	 */
	public static final class SubCmd0x3RspAnswer extends MessageMicro<SubCmd0x3RspAnswer> {
		static final MessageMicro.FieldMap __fieldMap__ = initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x3RspAnswer.class);
	}
	/**
	 * uint64_uin defaults to a boxed Long while uint32_roomid defaults to a boxed Integer. Each
	 * default's boxed type matches the kind of field at that index. uint32_roomid is field 3 on
	 * the varint wire type, giving tag 3<<3|0 = 24.
	 */
	public static final class SubCmd0x3ReqAnswer extends MessageMicro<SubCmd0x3ReqAnswer> {
		public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 2;
		public static final int UINT32_ROOMID_FIELD_NUMBER = 3;
		public static final int UINT64_UIN_FIELD_NUMBER = 1;
		static final MessageMicro.FieldMap __fieldMap__ = initFieldMap(new int[] { 8, 18, 24 }, new String[] { "uint64_uin", "str_course_abs_id", "uint32_roomid" }, new Object[] { Long.valueOf(0L), "", Integer.valueOf(0) },
				SubCmd0x3ReqAnswer.class);
		public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
		public final PBStringField str_course_abs_id = PBField.initString("");
		public final PBUInt32Field uint32_roomid = PBField.initUInt32(0);
	}
	
	/**
	 * A field-less response for sub-command 0x4, registered with empty arrays like the other
	 * field-less responses.
	 */
	public static final class SubCmd0x4RspFinishAnswer extends MessageMicro<SubCmd0x4RspFinishAnswer> {
		static final MessageMicro.FieldMap __fieldMap__ = initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x4RspFinishAnswer.class);
	}
	/**
	 * Same layout as the 0x5 request: a uint64 at field 1 (tag 8) and a string at field 2 (tag
	 * 18).
	 */
	public static final class SubCmd0x4ReqFinishAnswer extends MessageMicro<SubCmd0x4ReqFinishAnswer> {
		public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 2;
		public static final int UINT64_UIN_FIELD_NUMBER = 1;
		static final MessageMicro.FieldMap __fieldMap__ = initFieldMap(new int[] { 8, 18 }, new String[] { "uint64_uin", "str_course_abs_id" }, new Object[] { Long.valueOf(0L), "" }, SubCmd0x4ReqFinishAnswer.class);
		public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
		public final PBStringField str_course_abs_id = PBField.initString("");
	}
	
	public static final class SubCmd0x5RspCancelHandup extends MessageMicro<SubCmd0x5RspCancelHandup> {
		static final MessageMicro.FieldMap __fieldMap__ = initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x5RspCancelHandup.class);
	}
	/**
	 * Shares its field numbers, tags and defaults with the 0x4 request. A change to one does not
	 * change the other.
	 */
	public static final class SubCmd0x5ReqCancelHandup extends MessageMicro<SubCmd0x5ReqCancelHandup> {
		public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 2;
		public static final int UINT64_UIN_FIELD_NUMBER = 1;
		static final MessageMicro.FieldMap __fieldMap__ = initFieldMap(new int[] { 8, 18 }, new String[] { "uint64_uin", "str_course_abs_id" }, new Object[] { Long.valueOf(0L), "" }, SubCmd0x5ReqCancelHandup.class);
		public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
		public final PBStringField str_course_abs_id = PBField.initString("");
	}
	
	public static final class SubCmd0x6RspCall extends MessageMicro<SubCmd0x6RspCall> {
		static final MessageMicro.FieldMap __fieldMap__ = initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x6RspCall.class);
	}
	/**
	 * Covers much of the same data as the 0x1 request, but it starts with uint64_uin and
	 * uint32_action, so matching fields sit at different numbers. For example, str_nick is field 7
	 * here and field 6 there.
	 */
	public static final class SubCmd0x6ReqCall extends MessageMicro<SubCmd0x6ReqCall> {
		public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 3;
		public static final int STR_NICK_FIELD_NUMBER = 7;
		public static final int STR_REMARK_FIELD_NUMBER = 11;
		public static final int UINT32_ACTION_FIELD_NUMBER = 2;
		public static final int UINT32_LABEL_FIELD_NUMBER = 10;
		public static final int UINT32_MODE_FIELD_NUMBER = 4;
		public static final int UINT32_ROLE_FIELD_NUMBER = 8;
		public static final int UINT32_SEQ_FIELD_NUMBER = 5;
		public static final int UINT32_SESSIONID_FIELD_NUMBER = 6;
		public static final int UINT32_SEX_FIELD_NUMBER = 9;
		public static final int UINT32_UID_TYPE_FIELD_NUMBER = 12;
		public static final int UINT64_UIN_FIELD_NUMBER = 1;
		static final MessageMicro.FieldMap __fieldMap__;
		public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
		public final PBUInt32Field uint32_action = PBField.initUInt32(0);
		public final PBStringField str_course_abs_id = PBField.initString("");
		public final PBUInt32Field uint32_mode = PBField.initUInt32(0);
		public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
		public final PBUInt32Field uint32_sessionid = PBField.initUInt32(0);
		public final PBStringField str_nick = PBField.initString("");
		public final PBUInt32Field uint32_role = PBField.initUInt32(0);
		public final PBUInt32Field uint32_sex = PBField.initUInt32(0);
		public final PBUInt32Field uint32_label = PBField.initUInt32(0);
		public final PBStringField str_remark = PBField.initString("");
		public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);

		static {
			// uint64_uin at field 1 gives tag 8 and uint32_action at field 2 gives 16.
			// str_course_abs_id at field 3 is length-delimited: 3<<3|2 = 26. str_nick at field 7
			// is 58 and str_remark at field 11 is 90.
			int[] tags = { 8, 16, 26, 32, 40, 48, 58, 64, 72, 80, 90, 96 };
			String[] names = { "uint64_uin", "uint32_action", "str_course_abs_id", "uint32_mode", "uint32_seq", "uint32_sessionid", "str_nick", "uint32_role", "uint32_sex", "uint32_label", "str_remark",
					"uint32_uid_type" };
			Object[] defaults = new Object[12];
			// Only index 0, the uint64 field, takes a boxed Long. All other numeric entries reuse
			// the Integer zero declared after it.
			Long zeroLong = Long.valueOf(0L);
			defaults[0] = zeroLong;
			Integer zero = Integer.valueOf(0);
			defaults[1] = zero;
			defaults[2] = "";
			defaults[3] = zero;
			defaults[4] = zero;
			defaults[5] = zero;
			defaults[6] = "";
			defaults[7] = zero;
			defaults[8] = zero;
			defaults[9] = zero;
			defaults[10] = "";
			defaults[11] = zero;
			__fieldMap__ = initFieldMap(tags, names, defaults, SubCmd0x6ReqCall.class);
		}
	}
	
	public static final class SubCmd0x7RspAnswerCall extends MessageMicro<SubCmd0x7RspAnswerCall> {
		static final MessageMicro.FieldMap __fieldMap__ = initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x7RspAnswerCall.class);
	}
	/**
	 * The string comes first here, so field 1 is length-delimited and its tag is 1<<3|2 = 10, not
	 * 8. The two uint32 fields follow at 16 and 24.
	 */
	public static final class SubCmd0x7ReqAnswerCall extends MessageMicro<SubCmd0x7ReqAnswerCall> {
		public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 1;
		public static final int UINT32_ACTION_FIELD_NUMBER = 2;
		public static final int UINT32_SEQ_FIELD_NUMBER = 3;
		static final MessageMicro.FieldMap __fieldMap__;
		public final PBStringField str_course_abs_id = PBField.initString("");
		public final PBUInt32Field uint32_action = PBField.initUInt32(0);
		public final PBUInt32Field uint32_seq = PBField.initUInt32(0);

		static {
			int[] tags = { 10, 16, 24 };
			String[] names = { "str_course_abs_id", "uint32_action", "uint32_seq" };
			Object[] defaults = new Object[3];
			defaults[0] = "";
			Integer zero = Integer.valueOf(0);
			defaults[1] = zero;
			defaults[2] = zero;
			__fieldMap__ = initFieldMap(tags, names, defaults, SubCmd0x7ReqAnswerCall.class);
		}
	}
	
	/**
	 * A field-less response for sub-command 0x8, again built from zero-length arrays.
	 */
	public static final class SubCmd0x8RspFinishAllAnswer extends MessageMicro<SubCmd0x8RspFinishAllAnswer> {
		static final MessageMicro.FieldMap __fieldMap__ = initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x8RspFinishAllAnswer.class);
	}
	public static final class SubCmd0x8ReqFinishAllAnswer extends MessageMicro<SubCmd0x8ReqFinishAllAnswer> {
		public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 1;
		public static final int UINT32_SEQ_FIELD_NUMBER = 2;
		/**
		 * The string at field 1 gives tag 10 and the uint32 at field 2 gives tag 16. The defaults
		 * line up by index: an empty string, then a boxed zero.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = initFieldMap(new int[] { 10, 16 }, new String[] { "str_course_abs_id", "uint32_seq" }, new Object[] { "", Integer.valueOf(0) }, SubCmd0x8ReqFinishAllAnswer.class);
		public final PBStringField str_course_abs_id = PBField.initString("");
		public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
	}
	
	/**
	 * Two uint32 fields on the varint wire type, at tags 8 and 16, both defaulting to zero.
	 */
	public static final class SubCmd0x9ReqSetDefaultCountdown extends MessageMicro<SubCmd0x9ReqSetDefaultCountdown> {
		public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;
		public static final int UINT32_NEW_DEFAULT_TIME_FIELD_NUMBER = 2;
		static final MessageMicro.FieldMap __fieldMap__;
		public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
		public final PBUInt32Field uint32_new_default_time = PBField.initUInt32(0);

		static {
			int[] tags = { 8, 16 };
			String[] names = { "uint32_course_id", "uint32_new_default_time" };
			Object[] defaults = new Object[2];
			Integer zero = Integer.valueOf(0);
			defaults[0] = zero;
			defaults[1] = zero;
			__fieldMap__ = initFieldMap(tags, names, defaults, SubCmd0x9ReqSetDefaultCountdown.class);
		}
	}
	
	/**
	 * Same two-field shape as the 0x9 request, but the second field is named uint32_default_time
	 * instead of uint32_new_default_time.
	 */
	public static final class SubCmd0xaRspGetDefaultCountdown extends MessageMicro<SubCmd0xaRspGetDefaultCountdown> {
		public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;
		public static final int UINT32_DEFAULT_TIME_FIELD_NUMBER = 2;
		static final MessageMicro.FieldMap __fieldMap__;
		public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
		public final PBUInt32Field uint32_default_time = PBField.initUInt32(0);

		static {
			int[] tags = { 8, 16 };
			String[] names = { "uint32_course_id", "uint32_default_time" };
			Object[] defaults = new Object[2];
			Integer zero = Integer.valueOf(0);
			defaults[0] = zero;
			defaults[1] = zero;
			__fieldMap__ = initFieldMap(tags, names, defaults, SubCmd0xaRspGetDefaultCountdown.class);
		}
	}
	/**
	 * Holds only the course id, at tag 8.
	 */
	public static final class SubCmd0xaReqGetDefaultCountdown extends MessageMicro<SubCmd0xaReqGetDefaultCountdown> {
		public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;
		static final MessageMicro.FieldMap __fieldMap__ = initFieldMap(new int[] { 8 }, new String[] { "uint32_course_id" }, new Object[] { Integer.valueOf(0) }, SubCmd0xaReqGetDefaultCountdown.class);
		public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
	}
	
	/**
	 * Course id at field 1 and end time at field 2, both uint32 on tags 8 and 16.
	 */
	public static final class SubCmd0xbReqStartCountdown extends MessageMicro<SubCmd0xbReqStartCountdown> {
		public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;
		public static final int UINT32_END_TIME_FIELD_NUMBER = 2;
		static final MessageMicro.FieldMap __fieldMap__;
		public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
		public final PBUInt32Field uint32_end_time = PBField.initUInt32(0);

		static {
			int[] tags = { 8, 16 };
			String[] names = { "uint32_course_id", "uint32_end_time" };
			Object[] defaults = new Object[2];
			Integer zero = Integer.valueOf(0);
			defaults[0] = zero;
			defaults[1] = zero;
			__fieldMap__ = initFieldMap(tags, names, defaults, SubCmd0xbReqStartCountdown.class);
		}
	}
	
	/**
	 * Adds uint32_remain_time at field 3 (tag 3<<3|0 = 24) to the two fields of the 0xb request.
	 */
	public static final class SubCmd0xcReqPauseCountdown extends MessageMicro<SubCmd0xcReqPauseCountdown> {
		public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;
		public static final int UINT32_END_TIME_FIELD_NUMBER = 2;
		public static final int UINT32_REMAIN_TIME_FIELD_NUMBER = 3;
		static final MessageMicro.FieldMap __fieldMap__;
		public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
		public final PBUInt32Field uint32_end_time = PBField.initUInt32(0);
		public final PBUInt32Field uint32_remain_time = PBField.initUInt32(0);

		static {
			int[] tags = { 8, 16, 24 };
			String[] names = { "uint32_course_id", "uint32_end_time", "uint32_remain_time" };
			Object[] defaults = new Object[3];
			Integer zero = Integer.valueOf(0);
			defaults[0] = zero;
			defaults[1] = zero;
			defaults[2] = zero;
			__fieldMap__ = initFieldMap(tags, names, defaults, SubCmd0xcReqPauseCountdown.class);
		}
	}
	
	/**
	 * The constants give end_time field 4 and remain_time field 3. The instance fields and arrays
	 * follow field-number order, course_id, status, remain_time, end_time, so tags 8, 16, 24 and
	 * 32 line up with the names by index.
	 */
	public static final class SubCmd0xdRspGetCurrentCountdown extends MessageMicro<SubCmd0xdRspGetCurrentCountdown> {
		public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;
		public static final int UINT32_END_TIME_FIELD_NUMBER = 4;
		public static final int UINT32_REMAIN_TIME_FIELD_NUMBER = 3;
		public static final int UINT32_STATUS_FIELD_NUMBER = 2;
		static final MessageMicro.FieldMap __fieldMap__;
		public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
		public final PBUInt32Field uint32_status = PBField.initUInt32(0);
		public final PBUInt32Field uint32_remain_time = PBField.initUInt32(0);
		public final PBUInt32Field uint32_end_time = PBField.initUInt32(0);

		static {
			// All four fields are uint32 varints, so the tags step by 8 from 1<<3 = 8 up to 4<<3 =
			// 32.
			int[] tags = { 8, 16, 24, 32 };
			String[] names = { "uint32_course_id", "uint32_status", "uint32_remain_time", "uint32_end_time" };
			Object[] defaults = new Object[4];
			Integer zero = Integer.valueOf(0);
			defaults[0] = zero;
			defaults[1] = zero;
			defaults[2] = zero;
			defaults[3] = zero;
			__fieldMap__ = initFieldMap(tags, names, defaults, SubCmd0xdRspGetCurrentCountdown.class);
		}
	}
	/**
	 * Holds only the course id, registered inline at tag 8.
	 */
	public static final class SubCmd0xdReqGetCurrentCountdown extends MessageMicro<SubCmd0xdReqGetCurrentCountdown> {
		public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;
		static final MessageMicro.FieldMap __fieldMap__ = initFieldMap(new int[] { 8 }, new String[] { "uint32_course_id" }, new Object[] { Integer.valueOf(0) }, SubCmd0xdReqGetCurrentCountdown.class);
		public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
	}
	
	/**
	 * A uint32 at field 1 followed by a uint64 at field 2. The defaults, Integer then Long, follow
	 * that same order by index.
	 */
	public static final class SubCmd0xeReqHeartBeat extends MessageMicro<SubCmd0xeReqHeartBeat> {
		public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;
		public static final int UINT64_GROUPUIN_FIELD_NUMBER = 2;
		static final MessageMicro.FieldMap __fieldMap__ = initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_course_id", "uint64_groupuin" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L) }, SubCmd0xeReqHeartBeat.class);
		public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
		public final PBUInt64Field uint64_groupuin = PBField.initUInt64(0L);
	}
	
	/**
	 * Three uint32 fields at tags 8, 16 and 24, all defaulting to zero in one static block.
	 */
	public static final class SubCmd0xfReqLeaveRoom extends MessageMicro<SubCmd0xfReqLeaveRoom> {
		public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;
		public static final int UINT32_PLATFORM_FIELD_NUMBER = 2;
		public static final int UINT32_UID_TYPE_FIELD_NUMBER = 3;
		static final MessageMicro.FieldMap __fieldMap__;
		public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
		public final PBUInt32Field uint32_platform = PBField.initUInt32(0);
		public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);

		static {
			int[] tags = { 8, 16, 24 };
			String[] names = { "uint32_course_id", "uint32_platform", "uint32_uid_type" };
			Object[] defaults = new Object[3];
			Integer zero = Integer.valueOf(0);
			defaults[0] = zero;
			defaults[1] = zero;
			defaults[2] = zero;
			__fieldMap__ = initFieldMap(tags, names, defaults, SubCmd0xfReqLeaveRoom.class);
		}
	}
	
	/**
	 * Outer request envelope. The header is a nested pbmsghead.PbReqMsgHead at field 1 (tag 1<<3|2
	 * = 10), and the body is an opaque byte field at field 2 (tag 18). This class does not parse
	 * the body bytes, so their content is encoded and decoded elsewhere.
	 */
	public static final class OnlineOptReq extends MessageMicro<OnlineOptReq> {
		public static final int HEAD_FIELD_NUMBER = 1;
		public static final int REQ_BODY_FIELD_NUMBER = 2;
		static final MessageMicro.FieldMap __fieldMap__;
		/**
		 * The header is allocated for each new instance and is not final. Its registered default
		 * below is null, as for the nested message slots in the other classes.
		 */
		public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
		public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);

		static {
			int[] tags = { 10, 18 };
			String[] names = { "head", "req_body" };
			Object[] defaults = new Object[2];
			defaults[0] = null;
			// The registered default for the body is the same empty byte string that req_body
			// starts with.
			defaults[1] = ByteStringMicro.EMPTY;
			__fieldMap__ = initFieldMap(tags, names, defaults, OnlineOptReq.class);
		}
	}
	/**
	 * Mirrors OnlineOptReq for responses: a PbRspMsgHead header at tag 10 and rsp_body as raw
	 * bytes at tag 18, defaulting to ByteStringMicro.EMPTY.
	 */
	public static final class OnlineOptRsp extends MessageMicro<OnlineOptRsp> {
		public static final int HEAD_FIELD_NUMBER = 1;
		public static final int RSP_BODY_FIELD_NUMBER = 2;
		static final MessageMicro.FieldMap __fieldMap__;
		public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
		public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);

		static {
			int[] tags = { 10, 18 };
			String[] names = { "head", "rsp_body" };
			Object[] defaults = new Object[2];
			defaults[0] = null;
			defaults[1] = ByteStringMicro.EMPTY;
			__fieldMap__ = initFieldMap(tags, names, defaults, OnlineOptRsp.class);
		}
	}
}
