/*
 * Declares protobuf message types for course data as MessageMicro subclasses. Each type keeps its
 * values in public PB fields and a static field map that ties every field to a wire tag and a
 * default. Request types carry a request head plus identifiers. Response types carry a response
 * head and nest other messages: MixSingleCourseInfoRsp embeds CoursePremiumInfo and a repeated
 * list of TeacherBasicInfo.
 */
package com.tencent.pbcourseinfo;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbmsghead.pbmsghead;
import com.tencent.pbrelatedaccountinfo.PbRelatedAccountInfo;

/**
 * 课程PB
 */

public final class PbCourseInfo {

	/**
	 * Private, so the outer class only groups the nested message types and is never instantiated.
	 */
	private PbCourseInfo() {
	}

	/**
	 * 老师基本信息
	 */
	public static final class TeacherBasicInfo extends MessageMicro<TeacherBasicInfo> {

		/**
		 *     <code>optional uint64 teacher_id = 1;</code>
		 * 老师ID
		 */
		public final PBUInt64Field teacher_id = PBField.initUInt64(0L);

		/**
		 *     <code>optional string teacher_name = 2;</code>
		 * 老师名称
		 */
		public final PBStringField teacher_name = PBField.initString("");

		/**
		 *     <code>optional string cover_url = 3;</code>
		 * 老师头像url
		 */
		public final PBStringField cover_url = PBField.initString("");

		/**
		 *     <code>optional string introduce = 4;</code>
		 */
		public final PBStringField introduce = PBField.initString("");

		/**
		 * Each tag is the field number shifted left three bits plus the wire type. For example, 8
		 * is field 1 as a varint (1<<3|0), and 34 is field 4 as a length-delimited string
		 * (4<<3|2). The three arrays line up by position, so reordering one alone mismatches
		 * names, tags and defaults.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro
				.initFieldMap(new int[]{8, 18, 26, 34}, new String[]{
						"teacher_id", "teacher_name", "cover_url",
						"introduce"}, new Object[]{0L, "", "",
						""}, TeacherBasicInfo.class);
	}

	/**
	 * 生成观看链接协议
	 */
	public static final class GenerateUrlRsp extends MessageMicro<GenerateUrlRsp> {
		/**
		 * Declared blank and assigned once in the static block below, when the class initialises
		 * and before any instance exists.
		 */
		static final MessageMicro.FieldMap __fieldMap__;
		/**
		 *     <code>optional uint32 retCode = 1;</code>
		 * 返回CODE
		 */
		public final PBUInt32Field retCode = PBField.initUInt32(0);
		/**
		 *     <code>optional string errMsg = 2;</code>
		 */
		public final PBStringField errMsg = PBField.initString("");
		/**
		 *     <code>optional string url = 3;</code>
		 * 生成的访问地址
		 */
		public final PBStringField url = PBField.initString("");
		/**
		 *     <code>optional uint64 dst_dealer_id = 4;</code>
		 * 中介号
		 */
		public final PBUInt64Field dst_dealer_id = PBField.initUInt64(0L);
		/**
		 *     <code>optional uint32 permission_type = 5;</code>
		 * 权限类型
		 */
		public final PBUInt32Field permission_type = PBField.initUInt32(0);


		static {
			// Tags 8, 32 and 40 are varints for fields 1, 4 and 5, while 18 and 26 are the
			// length-delimited strings errMsg and url.
			int[] arrayOfInt = new int[]{8, 18, 26, 32, 40};
			String[] arrayOfString = new String[]{"retCode", "errMsg", "url", "dst_dealer_id", "permission_type"};
			// Defaults box to Integer for the uint32 fields and to Long for dst_dealer_id,
			// matching the initUInt32 and initUInt64 declarations.
			Object[] arrayOfObject = new Object[]{0, "", "", 0L, 0};
			__fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, GenerateUrlRsp.class);
		}
	}

	public static final class GenerateUrlReq extends MessageMicro<GenerateUrlReq> {

		public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();   //通用头
		public final PBUInt64Field agencyId = PBField.initUInt64(0L);   //商户ID
		public final PBUInt64Field courseId = PBField.initUInt64(0L);   //课程ID
		public final PBUInt64Field packageId = PBField.initUInt64(0L);   //组合包ID
		public final PBUInt64Field uin = PBField.initUInt64(0L);   //用户uin
		public final PBUInt64Field uinType = PBField.initUInt64(0L);   //uin类型
		public final PBUInt32Field distributeType = PBField.initUInt32(0);   //分发类型


		static final MessageMicro.FieldMap __fieldMap__;

		static {
			// Tag 10 is the nested head as field 1, length-delimited. Tags 16 through 56 are
			// fields 2 to 7, all varints, because the uint64 ids and the uint32 distributeType
			// share wire type 0.
			int[] arrayOfInt = new int[]{10, 16, 24, 32, 40, 48, 56};
			String[] arrayOfString = new String[]{"head", "agencyId", "courseId", "packageId",
					"uin", "uinType", "distributeType"};
			// The head defaults to null as a nested message, the five uint64 fields default to
			// Long 0, and distributeType defaults to Integer 0.
			Object[] arrayOfObject = new Object[]{null, Long.valueOf(0L), Long.valueOf(0L),
					Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), 0};
			__fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, GenerateUrlReq.class);
		}
	}

	/**
	 * 课程授权信息
	 */
	public static final class CoursePremiumInfo extends MessageMicro<CoursePremiumInfo> {
		static final MessageMicro.FieldMap __fieldMap__;
		/**
		 *     <code>optional uint32 course_id = 1;</code>
		 * 课程ID
		 */
		public final PBUInt32Field course_id = PBField.initUInt32(0);
		/**
		 *     <code>optional uint32 is_premium = 2;</code>
		 * 学生是否已购买授权
		 */
		public final PBUInt32Field is_premium = PBField.initUInt32(0);
		/**
		 *     <code>optional string auth_content = 3;</code>
		 * 学生授权信息
		 */
		public final PBStringField auth_content = PBField.initString("");
		/**
		 *     <code>optional uint64 auth_deadline = 4;</code>
		 * 学生授权截止时间
		 */
		public final PBUInt64Field auth_deadline = PBField.initUInt64(0L);
		/**
		 *     <code>optional string rate_info = 5;</code>
		 * 学生授权费率
		 */
		public final PBStringField rate_info = PBField.initString("");

		static {
			// The two strings take wire type 2, with rate_info at 42 = 5<<3|2; the three numeric
			// fields are varints.
			int[] arrayOfInt = new int[]{8, 16, 26, 32, 42};
			String[] arrayOfString = new String[]{"course_id", "is_premium", "auth_content", "auth_deadline", "rate_info"};
			Object[] arrayOfObject = new Object[]{0, 0, "", 0L, ""};
			__fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, CoursePremiumInfo.class);
		}

	}

	/**
	 * 请求mix课程详情返回包
	 */
	public static final class MixSingleCourseInfoRsp extends MessageMicro<MixSingleCourseInfoRsp> {

		/**
		 * The nested messages are created eagerly, so head, msg_course_info, related_account_info
		 * and premiun_info are non-null before any decode.
		 */
		public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();    //通用返回头
		public PbCourseGeneral.MixCourseDetailInfo msg_course_info = new PbCourseGeneral.MixCourseDetailInfo();    //课程基本信息
		public final PBUInt32Field is_wt_agency = PBField.initUInt32(0);    //商户是否微梯标志 0：非微梯 1：微梯商户
		public final PBUInt32Field uint32_is_set_phone = PBField.initUInt32(0);    //标记是否设置了联系方式
		public final PBUInt32Field uint32_is_pay_course = PBField.initUInt32(0);    //标记是否付费课
		public PbRelatedAccountInfo.RelatedAccountInfo related_account_info = new PbRelatedAccountInfo.RelatedAccountInfo();    //关联账号信息
		public final PBUInt32Field uint32_is_agency_authorize = PBField.initUInt32(0);    //是否商家授权
		public final PBUInt32Field uint32_use_qidian = PBField.initUInt32(0);    //是否使用企点 0 :不使用  1： 使用企点
		public final PBStringField string_qidian_wap_url = PBField.initString("");    //企点wap地址
		/**
		 * Holds zero or more TeacherBasicInfo entries, each encoded under the same tag 82 (field
		 * 10, length-delimited).
		 */
		public final PBRepeatMessageField<TeacherBasicInfo> teacher_basic_info_list = PBField.initRepeatMessage(TeacherBasicInfo.class);    //教师信息
		public CoursePremiumInfo premiun_info = new CoursePremiumInfo();    //学生授权信息

		/**
		 * Tags run from field 1 to field 11 in order. The nested messages and the teacher list
		 * (10, 18, 50, 82, 90) use wire type 2 with null defaults, and the wap url string uses 74
		 * = 9<<3|2.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24,
				32, 40, 50, 56, 64, 74, 82, 90}, new String[]{"head",
				"msg_course_info", "is_wt_agency", "uint32_is_set_phone", "uint32_is_pay_course", "related_account_info",
				"uint32_is_agency_authorize", "uint32_use_qidian", "string_qidian_wap_url", "teacher_basic_info_list", "premiun_info"},
				new Object[]{null, null, 0, 0, 0, null, 0, 0, "", null, null},
				MixSingleCourseInfoRsp.class);
	}

	/**
	 * 请求mix课程详情请求包
	 */
	public static final class MixSingleCourseInfoReq extends MessageMicro<MixSingleCourseInfoReq> {

		public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();   //通用请求头
		public final PBStringField string_course_id = PBField.initString("");   //courseID

		/**
		 * Both entries are length-delimited: 10 for the head as field 1 and 18 for the string
		 * course id as field 2.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18},
				new String[]{"head",
						"string_course_id"},
				new Object[]{null,
						""},
				MixSingleCourseInfoReq.class);
	}

}
