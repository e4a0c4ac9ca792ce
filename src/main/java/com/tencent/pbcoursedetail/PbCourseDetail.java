/*
 * Declares the protobuf-micro message types for a course detail request and its response, plus a
 * small browsing-record request and reply. Every nested class extends MessageMicro and exposes one
 * public PB field object per protobuf field. It also registers a static __fieldMap__, whose three
 * parallel arrays give each field's wire tag, name and default in declaration order.
 * GetCourseDetailRsp is the root of the response tree: it holds one instance of each section
 * message, and those sections hold scalars, repeated lists and further nested messages. Instances
 * share no state, and the outer class adds only int constants and a private constructor.
 */
package com.tencent.pbcoursedetail;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Container class that is never instantiated. Its message classes are static nested types, so
 * callers name them as PbCourseDetail.GetCourseDetailReq and so on, and each one can be created
 * and encoded on its own.
 */
public final class PbCourseDetail
{
	/**
	 * Four groups of plain int constants, each restarting at 0 and counting up by one: group 1
	 * runs 0 to 5, group 2 runs 0 to 3, group 3 runs 0 to 7 and group 4 runs 0 to 4. Because the
	 * values overlap across groups, a bare int does not tell which group it belongs to, so the
	 * caller must know the group from context.
	 */
	public final static int  Group1Value0 = 0;
	public final static int  Group1Value1 = 1;
	public final static int  Group1Value2 = 2;
	public final static int  Group1Value3 = 3;
	public final static int  Group1Value4 = 4;
	public final static int  Group1Value5 = 5;
	public final static int  Group2Value0 = 0;
	public final static int  Group2Value1 = 1;
	public final static int  Group2Value2 = 2;
	public final static int  Group2Value3 = 3;
	public final static int  Group3Value0 = 0;
	public final static int  Group3Value1 = 1;
	public final static int  Group3Value2 = 2;
	public final static int  Group3Value3 = 3;
	public final static int  Group3Value4 = 4;
	public final static int  Group3Value5 = 5;
	public final static int  Group3Value6 = 6;
	public final static int  Group3Value7 = 7;
	public final static int  Group4Value0 = 0;
	public final static int  Group4Value1 = 1;
	public final static int  Group4Value2 = 2;
	public final static int  Group4Value3 = 3;
	public final static int  Group4Value4 = 4;

	/**
	 * The private constructor blocks instantiation, so only the static constants and nested types
	 * of this class are usable.
	 */
	private PbCourseDetail() {}

	/**
	 * Message with a single field. Its field map holds exactly one tag, 8, which decodes as field
	 * number 1 with wire type 0 (varint).
	 */
	public static final class AddUserBrowsingRecordReq
	 extends MessageMicro<AddUserBrowsingRecordReq>
	{
		/**
		 * Unsigned 32-bit id stored in a Java int. On the Java side, values above 2147483647 read
		 * back as negative even though they are unsigned on the wire.
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field course_id = PBField.initUInt32(0);

		/**
		 * Each tag is (field number << 3) | wire type, where wire type 0 is varint and 2 is
		 * length-delimited. Here 8 = (1 << 3) | 0. Index i of the tag, name and default arrays
		 * describes the same field, so a new field must be added at the same position in all three
		 * arrays. Its name string must also stay identical to the Java field identifier.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8 },
			new java.lang.String[] { "course_id" },
			new java.lang.Object[] { Integer.valueOf(0) },
			AddUserBrowsingRecordReq.class);

	}

	/**
	 * Reply with a single signed int32 status field, numbered 1 with tag 8.
	 */
	public static final class AddUserBrowsingRecordRsp
	 extends MessageMicro<AddUserBrowsingRecordRsp>
	{
		/**
		 * Signed int32 rather than uint32. Under standard protobuf varint encoding, a negative
		 * code is written as ten bytes, while zero and small positives take one byte.
		 */
		public final com.tencent.mobileqq.pb.PBInt32Field code = PBField.initInt32(0);

		/**
		 * Same single-entry layout as the request: tag 8 is field 1, varint, and the default is
		 * Integer 0, matching initInt32(0).
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8 },
			new java.lang.String[] { "code" },
			new java.lang.Object[] { Integer.valueOf(0) },
			AddUserBrowsingRecordRsp.class);

	}

	/**
	 * Request with six fields numbered 1 to 6. Five are varint and one, modules, is a
	 * length-delimited string.
	 */
	public static final class GetCourseDetailReq
	 extends MessageMicro<GetCourseDetailReq>
	{
		/**
		 * Field 1, tag 8. Field numbers are scoped to each message, so course_id here is field 3,
		 * while in AddUserBrowsingRecordReq it is field 1.
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field platform = PBField.initUInt32(0);
		/**
		 * 版本信息
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field version = PBField.initUInt32(0);
		/**
		 * Field 3, tag 24 = (3 << 3) | 0.
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field course_id = PBField.initUInt32(0);
		/**
		 * 场景号,保留，暂时不使用
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field source = PBField.initUInt32(0);
		/**
		 * 购买加微传入的模块id
		 */
		public final com.tencent.mobileqq.pb.PBStringField modules = PBField.initString("");
		/**
		 * 0 QQ，1 微信, 2 企业微信
		 */
		public final PBUInt32Field connect_type = PBField.initUInt32(0);

		/**
		 * Worked decode of the last two tags: 42 = (5 << 3) | 2 maps modules as a length-delimited
		 * string, and 48 = (6 << 3) | 0 maps connect_type as a varint. The default "" for modules
		 * matches its initString(""). connect_type is declared with the short PBUInt32Field name,
		 * which resolves through the import to the same class as the fully qualified names above
		 * it.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8, 16, 24, 32, 42, 48 },
			new java.lang.String[] { "platform", "version", "course_id", "source", "modules", "connect_type" },
			new java.lang.Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0) },
			GetCourseDetailReq.class);

	}

	/**
	 * Root of the detail response. Field 1 is the scalar course id, and fields 2 to 13 are each
	 * one nested section message.
	 */
	public static final class GetCourseDetailRsp
	 extends MessageMicro<GetCourseDetailRsp>
	{
		/**
		 * The only scalar in this message: varint field 1, tag 8, default 0.
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field course_id = PBField.initUInt32(0);
		/**
		 * Message-typed fields are public and not final, unlike the scalar PB fields, so a caller
		 * can replace a section with another instance. Each one starts as a fresh empty object
		 * rather than null, so chained reads such as basic_info.name work on a new response
		 * without a null check.
		 */
		public CourseBasicInfo basic_info = new CourseBasicInfo();
		public CourseTermInfo term_info = new CourseTermInfo();
		public CourseAgencyInfo agency_info = new CourseAgencyInfo();
		public CoursePayMarketInfo pay_market_info = new CoursePayMarketInfo();
		public CourseHighlightLabel highlight_label = new CourseHighlightLabel();
		public CourseCatalogInfo catalog_info = new CourseCatalogInfo();
		public CourseIntroduceInfo introduce_info = new CourseIntroduceInfo();
		public CourseCommentInfo course_comment_info = new CourseCommentInfo();
		public UserLogicData user_logic_data = new UserLogicData();
		public CourseExtInfo ext_info = new CourseExtInfo();
		public RecommendData recommend_data = new RecommendData();
		public CourseBrandInfo brand_info = new CourseBrandInfo();

		/**
		 * The tags from 18 to 106 step by 8, and each equals (n << 3) | 2 for n from 2 to 13, the
		 * length-delimited wire type that nested messages use. For example, 106 = 13 * 8 + 2 is
		 * brand_info. Message fields take null in the defaults array, while course_id takes
		 * Integer 0.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8, 18, 26, 34, 42, 50, 58, 66, 74, 82, 90, 98, 106 },
			new java.lang.String[] { "course_id", "basic_info", "term_info", "agency_info", "pay_market_info", "highlight_label", "catalog_info", "introduce_info", "course_comment_info", "user_logic_data", "ext_info", "recommend_data", "brand_info" },
			new java.lang.Object[] { Integer.valueOf(0), null, null, null, null, null, null, null, null, null, null, null, null },
			GetCourseDetailRsp.class);

	}

	/**
	 * Brand section made of seven length-delimited fields numbered 1 to 7: four strings and three
	 * repeated message lists.
	 */
	public static final class CourseBrandInfo
	 extends MessageMicro<CourseBrandInfo>
	{
		/**
		 * String field 1, tag 10 = (1 << 3) | 2. Like every string field in this document, it
		 * starts as "".
		 */
		public final com.tencent.mobileqq.pb.PBStringField equity_info_img_url = PBField.initString("");
		/**
		 * Repeated message field 2, tag 18. The element class passed to initRepeatMessage is the
		 * type each list entry is built as, and the list starts empty.
		 */
		public final com.tencent.mobileqq.pb.PBRepeatMessageField<CourseBrandAboutInfo> course_brand_about_info = PBField.initRepeatMessage(CourseBrandAboutInfo.class);
		public final com.tencent.mobileqq.pb.PBStringField certificate_url = PBField.initString("");
		/**
		 * Repeated FAQ entries at field 4, tag 34. Each entry is a question and answer pair of
		 * strings.
		 */
		public final com.tencent.mobileqq.pb.PBRepeatMessageField<CourseBrandFAQInfo> faq_info = PBField.initRepeatMessage(CourseBrandFAQInfo.class);
		/**
		 * Reuses the CourseCardInfo message for list entries at field 5, tag 42, so any change to
		 * CourseCardInfo's layout also changes how this list is encoded.
		 */
		public final com.tencent.mobileqq.pb.PBRepeatMessageField<CourseCardInfo> associated_experience_courses = PBField.initRepeatMessage(CourseCardInfo.class);
		/**
		 * 服务有效期
		 */
		public final com.tencent.mobileqq.pb.PBStringField service_validity_period = PBField.initString("");
		/**
		 * 品牌特色
		 */
		public final com.tencent.mobileqq.pb.PBStringField course_features = PBField.initString("");

		/**
		 * Repeated message fields take null in the defaults array, and string fields take "". In
		 * order, the nulls sit at course_brand_about_info, faq_info and
		 * associated_experience_courses.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 10, 18, 26, 34, 42, 50, 58 },
			new java.lang.String[] { "equity_info_img_url", "course_brand_about_info", "certificate_url", "faq_info", "associated_experience_courses", "service_validity_period", "course_features" },
			new java.lang.Object[] { "", null, "", null, null, "", "" },
			CourseBrandInfo.class);

	}

	/**
	 * Four string fields numbered 1 to 4, with tags 10, 18, 26 and 34, each (n << 3) | 2.
	 */
	public static final class CourseBrandAboutInfo
	 extends MessageMicro<CourseBrandAboutInfo>
	{
		public final com.tencent.mobileqq.pb.PBStringField icon_url = PBField.initString("");
		public final com.tencent.mobileqq.pb.PBStringField about_title = PBField.initString("");
		public final com.tencent.mobileqq.pb.PBStringField about_content = PBField.initString("");
		public final com.tencent.mobileqq.pb.PBStringField about_additional = PBField.initString("");

		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 10, 18, 26, 34 },
			new java.lang.String[] { "icon_url", "about_title", "about_content", "about_additional" },
			new java.lang.Object[] { "", "", "", "" },
			CourseBrandAboutInfo.class);

	}

	/**
	 * Two string fields: question is field 1 (tag 10) and answer is field 2 (tag 18).
	 */
	public static final class CourseBrandFAQInfo
	 extends MessageMicro<CourseBrandFAQInfo>
	{
		public final com.tencent.mobileqq.pb.PBStringField question = PBField.initString("");
		public final com.tencent.mobileqq.pb.PBStringField answer = PBField.initString("");

		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 10, 18 },
			new java.lang.String[] { "question", "answer" },
			new java.lang.Object[] { "", "" },
			CourseBrandFAQInfo.class);

	}

	/**
	 * Course card message with 16 fields numbered 1 to 16 in declaration order. Its types are a
	 * mix of uint32 varints, strings, one repeated message and one repeated string.
	 */
	public static final class CourseCardInfo
	 extends MessageMicro<CourseCardInfo>
	{
		/**
		 * Declared with the short imported class names. These are the same PB field classes that
		 * other messages spell out with the full package.
		 */
		public final PBUInt32Field course_id = PBField.initUInt32(0);
		public final PBStringField course_name = PBField.initString("");
		public final PBStringField cover_url = PBField.initString("");
		public final PBUInt32Field apply_num = PBField.initUInt32(0);
		public final PBUInt32Field price = PBField.initUInt32(0);
		public final PBUInt32Field course_type = PBField.initUInt32(0);
		public final PBUInt32Field term_num = PBField.initUInt32(0);
		public final PBUInt32Field term_id = PBField.initUInt32(0);
		public final PBUInt32Field total_task_num = PBField.initUInt32(0);
		public final PBUInt32Field is_live = PBField.initUInt32(0);
		public final PBStringField agency_name = PBField.initString("");
		public final PBUInt32Field agency_id = PBField.initUInt32(0);
		public final PBUInt32Field comment_rate = PBField.initUInt32(0);
		public final PBUInt32Field discount_price = PBField.initUInt32(0);
		/**
		 * Field 15, tag 122 = (15 << 3) | 2. It holds the same ContactSortedGeneralLabel list type
		 * as CourseHighlightLabel.contact_labels.
		 */
		public final PBRepeatMessageField<ContactSortedGeneralLabel> contact_labels = PBField.initRepeatMessage(ContactSortedGeneralLabel.class);
		/**
		 * Repeated string built from PBStringField's repeat helper, at field 16. Its tag 130 = (16
		 * << 3) | 2 is above 127, so under standard varint encoding the tag takes two bytes on the
		 * wire (0x82, 0x01).
		 */
		public final PBRepeatField<String> content_desc = PBField.initRepeat(PBStringField.__repeatHelper__);

		/**
		 * Worked decode: 90 = (11 << 3) | 2 is agency_name as a string, and 96 = (12 << 3) | 0 is
		 * agency_id as a varint. For the repeated string content_desc, the defaults entry "" is
		 * the element default, not a list.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8, 18, 26, 32, 40, 48, 56, 64, 72, 80, 90, 96, 104, 112, 122, 130 },
			new java.lang.String[] { "course_id", "course_name", "cover_url", "apply_num", "price", "course_type", "term_num", "term_id", "total_task_num", "is_live", "agency_name", "agency_id", "comment_rate", "discount_price", "contact_labels", "content_desc" },
			new java.lang.Object[] { Integer.valueOf(0), "", "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, "" },
			CourseCardInfo.class);

	}

	/**
	 * The largest section, with 36 fields. Field numbers run from 1 to 40 but skip 18 to 20 and
	 * 25, so the tag values are not evenly spaced.
	 */
	public static final class CourseBasicInfo
	 extends MessageMicro<CourseBasicInfo>
	{
		/**
		 * Field 1, tag 8. cid and aid here are uint32 varints like most ids in this document.
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field cid = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBUInt32Field aid = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBStringField name = PBField.initString("");
		public final com.tencent.mobileqq.pb.PBStringField cover_url = PBField.initString("");
		public final com.tencent.mobileqq.pb.PBStringField summary = PBField.initString("");
		public final com.tencent.mobileqq.pb.PBUInt32Field payid = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBUInt32Field industry1 = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBStringField industry1_name = PBField.initString("");
		public final com.tencent.mobileqq.pb.PBUInt32Field industry2 = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBStringField industry2_name = PBField.initString("");
		public final com.tencent.mobileqq.pb.PBUInt32Field industry3 = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBStringField industry3_name = PBField.initString("");
		/**
		 * status, price and ios_price are fields 13, 14 and 15 (tags 104, 112, 120). Each is an
		 * independent uint32, and nothing here derives one price from another.
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field status = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBUInt32Field price = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBUInt32Field ios_price = PBField.initUInt32(0);
		/**
		 * 报名人数
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field apply_num = PBField.initUInt32(0);
		/**
		 * 收藏人数
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field store_num = PBField.initUInt32(0);
		/**
		 * 课程报名开始时间
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field bgtime = PBField.initUInt32(0);
		/**
		 * 课程报名结束时间
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field endtime = PBField.initUInt32(0);
		/**
		 * vip优惠开通费用
		 */
		public final com.tencent.mobileqq.pb.PBUInt64Field vip = PBField.initUInt64(0L);
		/**
		 * 课程退款类型
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field refund_type = PBField.initUInt32(0);
		/**
		 * 近期学习人数
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field recent_study_num = PBField.initUInt32(0);
		/**
		 * 课程的bit标签信息
		 */
		public final com.tencent.mobileqq.pb.PBUInt64Field course_bit_flag = PBField.initUInt64(0L);
		/**
		 * 是否推送到起点
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field use_qidian = PBField.initUInt32(0);
		/**
		 * h5起点课程链接
		 */
		public final com.tencent.mobileqq.pb.PBStringField qidian_wap_url = PBField.initString("");
		/**
		 * 是否仅仅能购买学程
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field only_pkg = PBField.initUInt32(0);
		/**
		 * 课程评分
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field course_score = PBField.initUInt32(0);
		/**
		 * 大学课程链接
		 */
		public final com.tencent.mobileqq.pb.PBStringField coding_college_course_url = PBField.initString("");
		/**
		 * String field 33, tag 266 = (33 << 3) | 2. It is declared right after
		 * coding_college_course_url (field 32, tag 258).
		 */
		public final com.tencent.mobileqq.pb.PBStringField coding_college_task_url = PBField.initString("");
		/**
		 * 课程对应的销售的qq号
		 */
		public final com.tencent.mobileqq.pb.PBUInt64Field saler_uin = PBField.initUInt64(0L);
		/**
		 * 是否仅app能播放
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field only_app_play = PBField.initUInt32(0);
		/**
		 * 是否配置了水印
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field watermark_settings = PBField.initUInt32(0);
		/**
		 * Varint field 37, tag 296 = (37 << 3) | 0. Like the other flag-like fields here, it is a
		 * uint32 rather than a bool, so it can hold any non-negative value.
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field disable_caching = PBField.initUInt32(0);
		/**
		 * 课程的版权信息
		 */
		public final com.tencent.mobileqq.pb.PBStringField copyright = PBField.initString("");
		/**
		 * 课程是否展示版权信息
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field copyright_switch = PBField.initUInt32(0);
		/**
		 * 课程品牌类型
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field brand_type = PBField.initUInt32(0);

		/**
		 * Worked gap: tag 136 = (17 << 3) | 0 is store_num, and the next tag, 168 = (21 << 3) | 0,
		 * is bgtime, so numbers 18 to 20 have no field here. Likewise 192 (24, refund_type) is
		 * followed by 208 (26, recent_study_num), skipping 25. The three uint64 fields, vip,
		 * course_bit_flag and saler_uin, take Long.valueOf(0L) defaults to match their Java type,
		 * while the uint32 fields take Integer.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8, 16, 26, 34, 42, 48, 56, 66, 72, 82, 88, 98, 104, 112, 120, 128, 136, 168, 176, 184, 192, 208, 216, 224, 234, 240, 248, 258, 266, 272, 280, 288, 296, 306, 312, 320 },
			new java.lang.String[] { "cid", "aid", "name", "cover_url", "summary", "payid", "industry1", "industry1_name", "industry2", "industry2_name", "industry3", "industry3_name", "status", "price", "ios_price", "apply_num", "store_num", "bgtime", "endtime", "vip", "refund_type", "recent_study_num", "course_bit_flag", "use_qidian", "qidian_wap_url", "only_pkg", "course_score", "coding_college_course_url", "coding_college_task_url", "saler_uin", "only_app_play", "watermark_settings", "disable_caching", "copyright", "copyright_switch", "brand_type" },
			new java.lang.Object[] { Integer.valueOf(0), Integer.valueOf(0), "", "", "", Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), "", Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), "", "", Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0) },
			CourseBasicInfo.class);

	}

	/**
	 * Wrapper holding just the list of terms, at field 1 with tag 10. The list is empty until
	 * filled by decoding or by the caller.
	 */
	public static final class CourseTermInfo
	 extends MessageMicro<CourseTermInfo>
	{
		/**
		 * Element type TermInfo. Each entry carries its own term_id, cid and aid, so entries are
		 * self-describing rather than positional.
		 */
		public final com.tencent.mobileqq.pb.PBRepeatMessageField<TermInfo> term_list = PBField.initRepeatMessage(TermInfo.class);

		/**
		 * A single repeated message field, so the default entry is null.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 10 },
			new java.lang.String[] { "term_list" },
			new java.lang.Object[] { null },
			CourseTermInfo.class);

	}

	/**
	 * Term message with 33 fields numbered contiguously from 1 to 33. Four of them are nested
	 * messages, three of which are TaskInfo-based live or record tasks.
	 */
	public static final class TermInfo
	 extends MessageMicro<TermInfo>
	{
		/**
		 * Fields 1 to 3 (tags 8, 16, 24) are uint32 varints. name follows as string field 4, tag
		 * 34.
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field term_id = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBUInt32Field cid = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBUInt32Field aid = PBField.initUInt32(0);
		/**
		 * String field 4, tag 34 = (4 << 3) | 2.
		 */
		public final com.tencent.mobileqq.pb.PBStringField name = PBField.initString("");
		/**
		 * 学期报名开始时间
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field bgtime = PBField.initUInt32(0);
		/**
		 * 学期报名结束时间
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field endtime = PBField.initUInt32(0);
		/**
		 * 学期签到开始时间
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field sign_bgtime = PBField.initUInt32(0);
		/**
		 * 学期签到结束时间
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field sign_endtime = PBField.initUInt32(0);
		/**
		 * 学期班数限制
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field sign_max = PBField.initUInt32(0);
		/**
		 * 学期关联房间id
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field room_id = PBField.initUInt32(0);
		/**
		 * 房间链接
		 */
		public final com.tencent.mobileqq.pb.PBStringField room_url = PBField.initString("");
		/**
		 * 学期主办方，冗余教室主办方
		 */
		public final com.tencent.mobileqq.pb.PBUInt64Field sponsor = PBField.initUInt64(0L);
		/**
		 * 直播录制视频是否转码完成标志
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field transcode_flag = PBField.initUInt32(0);
		/**
		 * 学期介绍
		 */
		public final com.tencent.mobileqq.pb.PBStringField introduce = PBField.initString("");
		/**
		 * 学期原价
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field price = PBField.initUInt32(0);
		/**
		 * Field 16, tag 128. This is the first tag in this message above 127, so it and every
		 * later tag take two varint bytes on the wire.
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field term_state = PBField.initUInt32(0);
		/**
		 * 前端根据这个值 选择 录播|直播
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field task_type = PBField.initUInt32(0);
		/**
		 * 有无回放
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field has_playback = PBField.initUInt32(0);
		/**
		 * Fields 19 and 20 (tags 154 and 162). A term carries both a VideoRecordTask and a
		 * LiveTask instance at once, each holding its own TaskInfo.
		 */
		public VideoRecordTask video_record_task = new VideoRecordTask();
		/**
		 * A separate LiveTask at field 20. It does not alias latestLiveTask or recent_live_task,
		 * which are plain TaskInfo objects.
		 */
		public LiveTask live_task = new LiveTask();
		/**
		 * Repeated ExprTaskInfo at field 21, tag 170. Each entry pairs its own live and recorded
		 * task.
		 */
		public final com.tencent.mobileqq.pb.PBRepeatMessageField<ExprTaskInfo> expr_task_list = PBField.initRepeatMessage(ExprTaskInfo.class);
		/**
		 * camelCase field at number 22, tag 178. Its field map name is "latestLiveTask" exactly,
		 * so renaming the Java field means changing that string too. recent_live_task (field 26)
		 * is a second, independent TaskInfo.
		 */
		public TaskInfo latestLiveTask = new TaskInfo();
		/**
		 * 训练营周期
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field cycle = PBField.initUInt32(0);
		/**
		 * 惩罚力度 0: 无惩罚，1: 惩罚环境不合格，2: 惩罚行为不合格
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field uint32_punishment_level = PBField.initUInt32(0);
		/**
		 * 学程的配置信息，比如是否开放拍摄作为录播上传
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field term_bit_flag = PBField.initUInt32(0);
		/**
		 * 优先级上课提醒
		 */
		public TaskInfo recent_live_task = new TaskInfo();
		/**
		 * 学程告警类型
		 */
		public final PBUInt32Field term_warn_type = PBField.initUInt32(0);
		/**
		 * 学程维度服务降级状态
		 */
		public final PBUInt32Field degraded_service_status = PBField.initUInt32(0);
		/**
		 * 是否是小班课
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field is_small_term = PBField.initUInt32(0);
		/**
		 * 小班课组班人数
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field small_term_sign_num = PBField.initUInt32(0);
		/**
		 * 1-满员支持，0-未满员支持
		 */
		public final PBUInt32Field is_class_full = PBField.initUInt32(0);
		/**
		 * 学期任务的总数
		 */
		public final PBUInt32Field task_total_count = PBField.initUInt32(0);
		/**
		 * 学期总的课时
		 */
		public final com.tencent.mobileqq.pb.PBStringField task_total_time = PBField.initString("");

		/**
		 * Worked decode: 154 = (19 << 3) | 2 is video_record_task, 210 = (26 << 3) | 2 is
		 * recent_live_task, and 266 = (33 << 3) | 2 is task_total_time. sponsor is the only 64-bit
		 * scalar, and its default is Long.valueOf(0L). The four message fields and the one
		 * repeated message field all default to null.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8, 16, 24, 34, 40, 48, 56, 64, 72, 80, 90, 96, 104, 114, 120, 128, 136, 144, 154, 162, 170, 178, 184, 192, 200, 210, 216, 224, 232, 240, 248, 256, 266 },
			new java.lang.String[] { "term_id", "cid", "aid", "name", "bgtime", "endtime", "sign_bgtime", "sign_endtime", "sign_max", "room_id", "room_url", "sponsor", "transcode_flag", "introduce", "price", "term_state", "task_type", "has_playback", "video_record_task", "live_task", "expr_task_list", "latestLiveTask", "cycle", "uint32_punishment_level", "term_bit_flag", "recent_live_task", "term_warn_type", "degraded_service_status", "is_small_term", "small_term_sign_num", "is_class_full", "task_total_count", "task_total_time" },
			new java.lang.Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Long.valueOf(0L), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, null, null, null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "" },
			TermInfo.class);

	}

	/**
	 * Three fields: a uint32 at field 1, then a LiveTask at field 2 and a VideoRecordTask at field
	 * 3. This is the reverse of their order in TermInfo, where the video task comes first. Both
	 * nested objects exist on every instance.
	 */
	public static final class ExprTaskInfo
	 extends MessageMicro<ExprTaskInfo>
	{
		/**
		 * Varint field 1, tag 8. No constants for its values are declared in this document.
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field expr_task_type = PBField.initUInt32(0);
		public LiveTask live_task = new LiveTask();
		public VideoRecordTask video_record_task = new VideoRecordTask();

		/**
		 * Tags 18 and 26 are fields 2 and 3, both length-delimited and defaulting to null as
		 * message fields.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8, 18, 26 },
			new java.lang.String[] { "expr_task_type", "live_task", "video_record_task" },
			new java.lang.Object[] { Integer.valueOf(0), null, null },
			ExprTaskInfo.class);

	}

	/**
	 * 直播任务
	 */
	public static final class LiveTask
	 extends MessageMicro<LiveTask>
	{
		/**
		 * Field 1, tag 10. It shares the TaskInfo type with VideoRecordTask.task_info, so task
		 * metadata has one layout for both kinds of task.
		 */
		public TaskInfo task_info = new TaskInfo();
		/**
		 * 直播状态:0待直播  1.正在直播(可加入) 2.直播结束
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field live_state = PBField.initUInt32(0);
		/**
		 * 回放状态:0 待回放  1 回放可点播  2 回放不可点播,跳官网教室回看
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field playback_state = PBField.initUInt32(0);
		/**
		 * uint64 here (field 4, tag 32, Long default), while TermInfo.room_id is uint32 (Integer).
		 * Moving a value between them needs an explicit long-to-int narrowing or int-to-long
		 * widening.
		 */
		public final com.tencent.mobileqq.pb.PBUInt64Field room_id = PBField.initUInt64(0L);
		/**
		 * Repeated PlayBackVideo at field 5, tag 42. The list starts empty, so a missing playback
		 * list and an empty one look the same after decoding.
		 */
		public final com.tencent.mobileqq.pb.PBRepeatMessageField<PlayBackVideo> playBackTxcloudVideo = PBField.initRepeatMessage(PlayBackVideo.class);

		/**
		 * live_state and playback_state are varints at fields 2 and 3 (tags 16 and 24). Their
		 * defaults of 0 coincide with the first state in each existing comment.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 10, 16, 24, 32, 42 },
			new java.lang.String[] { "task_info", "live_state", "playback_state", "room_id", "playBackTxcloudVideo" },
			new java.lang.Object[] { null, Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), null },
			LiveTask.class);

	}

	/**
	 * Four fields: vid as string 1, duration as uint32 2, video_name as string 3 and size as
	 * uint32 4.
	 */
	public static final class PlayBackVideo
	 extends MessageMicro<PlayBackVideo>
	{
		/**
		 * 回放对应视频id 
		 */
		public final com.tencent.mobileqq.pb.PBStringField vid = PBField.initString("");
		/**
		 * 回放视频时长
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field duration = PBField.initUInt32(0);
		/**
		 * String field 3, tag 26. VideoRecordTask.video_name uses the same name but a different
		 * number, field 5.
		 */
		public final com.tencent.mobileqq.pb.PBStringField video_name = PBField.initString("");
		/**
		 * uint32 varint field 4, tag 32. Values above 2147483647 read back negative in the Java
		 * int.
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field size = PBField.initUInt32(0);

		/**
		 * Tags alternate between wire types 2 and 0: 10 and 26 are strings, 16 and 32 are varints.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 10, 16, 26, 32 },
			new java.lang.String[] { "vid", "duration", "video_name", "size" },
			new java.lang.Object[] { "", Integer.valueOf(0), "", Integer.valueOf(0) },
			PlayBackVideo.class);

	}

	/**
	 * Task metadata with ten fields numbered 1 to 10. It is reused by LiveTask, VideoRecordTask
	 * and both TaskInfo fields of TermInfo, so a change here affects all four places.
	 */
	public static final class TaskInfo
	 extends MessageMicro<TaskInfo>
	{
		/**
		 * 任务ID
		 */
		public final com.tencent.mobileqq.pb.PBStringField task_id = PBField.initString("");
		/**
		 * 任务名称
		 */
		public final com.tencent.mobileqq.pb.PBStringField task_name = PBField.initString("");
		/**
		 * 体验课标识, 0:不体验, 1:可体验 2:可申请体验, 3:体验已申请 4:体验申请已通过 5:体验申请未通过
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field expr_flag = PBField.initUInt32(0);
		/**
		 * 体验范围
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field expr_range = PBField.initUInt32(0);
		/**
		 * 起效开始时间
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field bgtime = PBField.initUInt32(0);
		/**
		 * 过期截止时间
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field endtime = PBField.initUInt32(0);
		/**
		 * uint32 varint field 7, tag 56. It is a plain integer here, and any bit layout is left to
		 * the code that reads it.
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field task_bit_flag = PBField.initUInt32(0);
		/**
		 * 第几课
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field index = PBField.initUInt32(0);
		/**
		 * 直播类型
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field type = PBField.initUInt32(0);
		/**
		 * 体验课状态,0 表示什么都没有,
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field expr_status = PBField.initUInt32(0);

		/**
		 * Fields 1 and 2 are strings (tags 10, 18), and fields 3 to 10 are uint32 varints (tags 24
		 * to 80 in steps of 8).
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 10, 18, 24, 32, 40, 48, 56, 64, 72, 80 },
			new java.lang.String[] { "task_id", "task_name", "expr_flag", "expr_range", "bgtime", "endtime", "task_bit_flag", "index", "type", "expr_status" },
			new java.lang.Object[] { "", "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) },
			TaskInfo.class);

	}

	/**
	 * Recorded-video task: a TaskInfo at field 1 followed by five video attributes at fields 2 to
	 * 6.
	 */
	public static final class VideoRecordTask
	 extends MessageMicro<VideoRecordTask>
	{
		/**
		 * Field 1, tag 10. It starts as an empty TaskInfo rather than null.
		 */
		public TaskInfo task_info = new TaskInfo();
		/**
		 * 录播对应视频id
		 */
		public final com.tencent.mobileqq.pb.PBStringField vid = PBField.initString("");
		/**
		 * 录播视频时长
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field duration = PBField.initUInt32(0);
		/**
		 * String field 4, tag 34. It is kept separate from vid (field 2), so a recorded task can
		 * carry both identifiers at once.
		 */
		public final com.tencent.mobileqq.pb.PBStringField string_txcloud_fileid = PBField.initString("");
		/**
		 * video_name and size are fields 5 and 6 (tags 42 and 48), placed after the id fields. In
		 * PlayBackVideo the same names are fields 3 and 4.
		 */
		public final com.tencent.mobileqq.pb.PBStringField video_name = PBField.initString("");
		public final com.tencent.mobileqq.pb.PBUInt32Field size = PBField.initUInt32(0);

		/**
		 * The only null default is task_info, the nested message. Every scalar default matches its
		 * initString or initUInt32 call.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 10, 18, 24, 34, 42, 48 },
			new java.lang.String[] { "task_info", "vid", "duration", "string_txcloud_fileid", "video_name", "size" },
			new java.lang.Object[] { null, "", Integer.valueOf(0), "", "", Integer.valueOf(0) },
			VideoRecordTask.class);

	}

	/**
	 * Agency section with twelve fields numbered 1 to 12.
	 */
	public static final class CourseAgencyInfo
	 extends MessageMicro<CourseAgencyInfo>
	{
		public final com.tencent.mobileqq.pb.PBUInt32Field aid = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBStringField name = PBField.initString("");
		/**
		 * The field identifier and its field map string are both spelled "summay". They must stay
		 * identical to each other.
		 */
		public final com.tencent.mobileqq.pb.PBStringField summay = PBField.initString("");
		public final com.tencent.mobileqq.pb.PBStringField domain = PBField.initString("");
		public final com.tencent.mobileqq.pb.PBStringField cover_url = PBField.initString("");
		public final com.tencent.mobileqq.pb.PBStringField phone = PBField.initString("");
		public final com.tencent.mobileqq.pb.PBStringField email = PBField.initString("");
		/**
		 * uint64 at field 8, tag 64, with a Long default. This is the only 64-bit field in the
		 * agency section.
		 */
		public final com.tencent.mobileqq.pb.PBUInt64Field service_uin = PBField.initUInt64(0L);
		public final com.tencent.mobileqq.pb.PBUInt32Field course_num = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBUInt32Field good_score = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBUInt32Field student_num = PBField.initUInt32(0);
		/**
		 * 是否支持证书 , 0 不支持，1 支持
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field certificate_flag = PBField.initUInt32(0);

		/**
		 * Fields 2 to 7 are strings (tags 18 to 58), and the remaining fields are varints.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8, 18, 26, 34, 42, 50, 58, 64, 72, 80, 88, 96 },
			new java.lang.String[] { "aid", "name", "summay", "domain", "cover_url", "phone", "email", "service_uin", "course_num", "good_score", "student_num", "certificate_flag" },
			new java.lang.Object[] { Integer.valueOf(0), "", "", "", "", "", "", Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) },
			CourseAgencyInfo.class);

	}

	/**
	 * Two fields: a single DstCourseInfo at field 1 and a list of per-term pay entries at field 2.
	 */
	public static final class CoursePayMarketInfo
	 extends MessageMicro<CoursePayMarketInfo>
	{
		public DstCourseInfo dst_course_info = new DstCourseInfo();
		/**
		 * Each UserTermPayInfo entry carries its own term_id, so entries can be matched to
		 * TermInfo entries by id rather than by list position.
		 */
		public final com.tencent.mobileqq.pb.PBRepeatMessageField<UserTermPayInfo> user_term_pay_info_list = PBField.initRepeatMessage(UserTermPayInfo.class);

		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 10, 18 },
			new java.lang.String[] { "dst_course_info", "user_term_pay_info_list" },
			new java.lang.Object[] { null, null },
			CoursePayMarketInfo.class);

	}

	public static final class UserTermPayInfo
	 extends MessageMicro<UserTermPayInfo>
	{
		/**
		 * term_id is a uint32 varint at field 1, tag 8. Its values are in the same unsigned 32-bit
		 * range as TermInfo.term_id.
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field term_id = PBField.initUInt32(0);
		/**
		 * Signed int32, unlike the unsigned fields around it, so negative status values encode and
		 * decode as-is. Under standard varint encoding a negative value takes ten bytes.
		 */
		public final com.tencent.mobileqq.pb.PBInt32Field pay_status = PBField.initInt32(0);
		public final com.tencent.mobileqq.pb.PBUInt32Field can_accept_pkgid = PBField.initUInt32(0);
		/**
		 * 页面来源：比如哪个渠道进入的页面 如 预览：3
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field order_source = PBField.initUInt32(0);
		/**
		 * Varint field 5, tag 40, the last field of this message.
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field can_accept_order = PBField.initUInt32(0);

		/**
		 * All five fields are varints numbered 1 to 5, and every default is Integer 0.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8, 16, 24, 32, 40 },
			new java.lang.String[] { "term_id", "pay_status", "can_accept_pkgid", "order_source", "can_accept_order" },
			new java.lang.Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) },
			UserTermPayInfo.class);

	}

	/**
	 * Three uint32 varint fields numbered 1 to 3 (tags 8, 16, 24).
	 */
	public static final class DstCourseInfo
	 extends MessageMicro<DstCourseInfo>
	{
		/**
		 * 是否为双证课程标记
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field dst_flag = PBField.initUInt32(0);
		/**
		 * 就业室招生分数阈值
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field dst_rate = PBField.initUInt32(0);
		/**
		 * Field 3, tag 24. Nothing in this message computes it from dst_flag or dst_rate.
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field dst_count = PBField.initUInt32(0);

		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8, 16, 24 },
			new java.lang.String[] { "dst_flag", "dst_rate", "dst_count" },
			new java.lang.Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) },
			DstCourseInfo.class);

	}

	/**
	 * Per-user data split in two: one course-level message and a list of term-level entries.
	 */
	public static final class UserLogicData
	 extends MessageMicro<UserLogicData>
	{
		/**
		 * 用户个人相关的数据
		 */
		public UserCourseLogicData user_course_data = new UserCourseLogicData();
		/**
		 * Repeated UserTermLogicData at field 2, tag 18. Each entry is keyed by its own term_id.
		 */
		public final com.tencent.mobileqq.pb.PBRepeatMessageField<UserTermLogicData> user_term_data_list = PBField.initRepeatMessage(UserTermLogicData.class);

		/**
		 * Both fields are length-delimited (tags 10 and 18), and both default to null as message
		 * fields.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 10, 18 },
			new java.lang.String[] { "user_course_data", "user_term_data_list" },
			new java.lang.Object[] { null, null },
			UserLogicData.class);

	}

	public static final class UserTermLogicData
	 extends MessageMicro<UserTermLogicData>
	{
		/**
		 * 学期id
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field term_id = PBField.initUInt32(0);
		/**
		 * 学期进度,0表示未设置进度，前端可做不同显示
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field show_progress = PBField.initUInt32(0);
		/**
		 * 实际学习进度
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field study_progress = PBField.initUInt32(0);
		/**
		 * 用户在该学程里的角色 0 - 普通用户，1 - 讲师
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field role_type = PBField.initUInt32(0);
		/**
		 * 是否提醒该学程上课,0:不提醒，1:提醒
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field is_remind = PBField.initUInt32(0);

		/**
		 * Five varint fields numbered 1 to 5, each defaulting to Integer 0. A zero therefore reads
		 * the same whether it was sent or absent.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8, 16, 24, 32, 40 },
			new java.lang.String[] { "term_id", "show_progress", "study_progress", "role_type", "is_remind" },
			new java.lang.Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) },
			UserTermLogicData.class);

	}

	public static final class UserCourseLogicData
	 extends MessageMicro<UserCourseLogicData>
	{
		/**
		 * 是否标记为关注 0 - 未标记为关注，1 - 标记为关注
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field is_fav = PBField.initUInt32(0);
		/**
		 * 是否为销售 0 - 非销售，1 - 销售
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field is_agency_saler = PBField.initUInt32(0);
		/**
		 * 是否设置手机号
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field is_set_phone = PBField.initUInt32(0);
		/**
		 * 是否已经授权手机号 0 - Auth，1 - NoAuth
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field is_agency_authorize = PBField.initUInt32(0);
		/**
		 * 是否是机构管理员
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field is_agency_admin = PBField.initUInt32(0);
		/**
		 * 微信号是否填写
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field is_contact = PBField.initUInt32(0);

		/**
		 * Six varint flag fields numbered 1 to 6, with tags 8 to 48 in steps of 8.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8, 16, 24, 32, 40, 48 },
			new java.lang.String[] { "is_fav", "is_agency_saler", "is_set_phone", "is_agency_authorize", "is_agency_admin", "is_contact" },
			new java.lang.Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) },
			UserCourseLogicData.class);

	}

	/**
	 * Message with no fields: its three field map arrays are empty, so an instance contributes no
	 * field bytes of its own. It still occupies field 11 (tag 90) of GetCourseDetailRsp.
	 */
	public static final class CourseExtInfo
	 extends MessageMicro<CourseExtInfo>
	{

		/**
		 * Empty parallel arrays keep the same initFieldMap call shape as the other messages.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] {  },
			new java.lang.String[] {  },
			new java.lang.Object[] {  },
			CourseExtInfo.class);

	}

	/**
	 * Three repeated message lists at fields 1, 2 and 3, each of a different element type.
	 */
	public static final class RecommendData
	 extends MessageMicro<RecommendData>
	{
		/**
		 * 相关机构课程列表
		 */
		public final com.tencent.mobileqq.pb.PBRepeatMessageField<AgencyRecommendCourse> agency_recommend_courses = PBField.initRepeatMessage(AgencyRecommendCourse.class);
		/**
		 * Repeated RelationshipRecommendCourse at field 2, tag 18. Each entry compares one source
		 * course with one other course.
		 */
		public final com.tencent.mobileqq.pb.PBRepeatMessageField<RelationshipRecommendCourse> relationships = PBField.initRepeatMessage(RelationshipRecommendCourse.class);
		/**
		 * 相关学程包
		 */
		public final com.tencent.mobileqq.pb.PBRepeatMessageField<CourseRelativePackage> course_packageList = PBField.initRepeatMessage(CourseRelativePackage.class);

		/**
		 * All three tags are length-delimited (10, 18, 26), and every default is null.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 10, 18, 26 },
			new java.lang.String[] { "agency_recommend_courses", "relationships", "course_packageList" },
			new java.lang.Object[] { null, null, null },
			RecommendData.class);

	}

	/**
	 * Recommended-course card with 33 fields numbered contiguously from 1 to 33. All are varints
	 * except four strings and the trailing uint64 taid.
	 */
	public static final class AgencyRecommendCourse
	 extends MessageMicro<AgencyRecommendCourse>
	{
		public final com.tencent.mobileqq.pb.PBUInt32Field cid = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBUInt32Field aid = PBField.initUInt32(0);
		/**
		 * 课程类型 1 - 系列课程，2 - 公开课
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field type = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBStringField name = PBField.initString("");
		/**
		 * 资费模式 1-返现，2-收费
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field fee_type = PBField.initUInt32(0);
		/**
		 * 按分计价，可根据fee_type动态上升为系列课程价格/最近可上公开课价格
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field price = PBField.initUInt32(0);
		/**
		 * These three are spelled industry1st, industry2nd and industry3rd, unlike the industry1,
		 * industry2 and industry3 names in other messages. The field map strings follow this
		 * spelling.
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field industry1st = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBUInt32Field industry2nd = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBUInt32Field industry3rd = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBUInt32Field ios_price = PBField.initUInt32(0);
		/**
		 * 系列课程 1 - 在招，0 不在招
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field is_being = PBField.initUInt32(0);
		/**
		 * 系列课程 展示在前的公开课/公开课 返回公开课id
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field show_id = PBField.initUInt32(0);
		/**
		 * 是否在我的删除列表里面
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field hidden_flag = PBField.initUInt32(0);
		/**
		 * String field 14, tag 114 = (14 << 3) | 2.
		 */
		public final com.tencent.mobileqq.pb.PBStringField agency_name = PBField.initString("");
		/**
		 * 课程bit属性   bit0 - 最近可预约公开课模式设置，0 - 返回距今最近的公开课，1 - 返回最近未结束的公开课
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field bit_flag = PBField.initUInt32(0);
		/**
		 * String field 16, tag 130. This is a two-byte tag on the wire because it exceeds 127.
		 */
		public final com.tencent.mobileqq.pb.PBStringField cover_url = PBField.initString("");
		/**
		 * 报名人数，系列课程返回系列课程报名人数，公开课返回公开课报名人数
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field apply_num = PBField.initUInt32(0);
		/**
		 * Field 18, tag 144. It is a separate count from apply_num (field 17).
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field recent_sign_num = PBField.initUInt32(0);
		/**
		 * 课程bit属性   bit0 - 此课程是否有体验
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field expr_flag = PBField.initUInt32(0);
		/**
		 * 任务属性   bit0 - 此课程是否有加入教室
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field task_flag = PBField.initUInt32(0);
		/**
		 * 类型:  1 - 展示课时 2 - 展示报名人数,即课程系列课程模式下 3 - 展示开课时间   即课程为公开课模式下
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field info_type = PBField.initUInt32(0);
		/**
		 * Fields 22 to 26 (tags 176 to 208) are uint32 varints. sub_bgtime and sub_endtime are
		 * plain integers with no unit stated here.
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field total_task_num = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBUInt32Field curr_task_no = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBUInt32Field term_id = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBUInt32Field sub_bgtime = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBUInt32Field sub_endtime = PBField.initUInt32(0);
		/**
		 * 0 表示pc端走原来流程，1表示pc端走微信流程
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field trans_flag = PBField.initUInt32(0);
		/**
		 * 只有公开课具有，返回教室地址
		 */
		public final com.tencent.mobileqq.pb.PBStringField room_url = PBField.initString("");
		/**
		 * 系列课程下的课时数量
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field term_num = PBField.initUInt32(0);
		/**
		 * 0 - 是否支持证书
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field certificate_flag = PBField.initUInt32(0);
		/**
		 * Varint field 31, tag 248.
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field has_listen_class = PBField.initUInt32(0);
		/**
		 * 近期学习人数
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field recent_study_num = PBField.initUInt32(0);
		/**
		 * uint64 at field 33, tag 264, with a Long default. It is the only 64-bit field in this
		 * message.
		 */
		public final com.tencent.mobileqq.pb.PBUInt64Field taid = PBField.initUInt64(0L);

		/**
		 * Worked decode: 226 = (28 << 3) | 2 is room_url, a string, and 264 = (33 << 3) | 0 is
		 * taid, a varint. The four string fields sit at numbers 4, 14, 16 and 28, matching the ""
		 * entries in the defaults array.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8, 16, 24, 34, 40, 48, 56, 64, 72, 80, 88, 96, 104, 114, 120, 130, 136, 144, 152, 160, 168, 176, 184, 192, 200, 208, 216, 226, 232, 240, 248, 256, 264 },
			new java.lang.String[] { "cid", "aid", "type", "name", "fee_type", "price", "industry1st", "industry2nd", "industry3rd", "ios_price", "is_being", "show_id", "hidden_flag", "agency_name", "bit_flag", "cover_url", "apply_num", "recent_sign_num", "expr_flag", "task_flag", "info_type", "total_task_num", "curr_task_no", "term_id", "sub_bgtime", "sub_endtime", "trans_flag", "room_url", "term_num", "certificate_flag", "has_listen_class", "recent_study_num", "taid" },
			new java.lang.Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L) },
			AgencyRecommendCourse.class);

	}

	/**
	 * Comparison between two courses. It holds a list of comparison items, two course ids and two
	 * course info messages, with both nested types declared inside this class.
	 */
	public static final class RelationshipRecommendCourse
	 extends MessageMicro<RelationshipRecommendCourse>
	{
		/**
		 * 相关性依据
		 */
		public final com.tencent.mobileqq.pb.PBRepeatMessageField<CourseComparisonItem> to_items = PBField.initRepeatMessage(CourseComparisonItem.class);
		/**
		 * 比较的课程
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field to_course_id = PBField.initUInt32(0);
		/**
		 * 源课程
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field from_course_id = PBField.initUInt32(0);
		/**
		 * 源课程信息
		 */
		public RelationshipCourseInfo from_course = new RelationshipCourseInfo();
		/**
		 * 比较的课程信息
		 */
		public RelationshipCourseInfo to_course = new RelationshipCourseInfo();

		/**
		 * to_items is field 1 (tag 10). The two ids are varint fields 2 and 3, and from_course and
		 * to_course are length-delimited fields 4 and 5.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 10, 16, 24, 34, 42 },
			new java.lang.String[] { "to_items", "to_course_id", "from_course_id", "from_course", "to_course" },
			new java.lang.Object[] { null, Integer.valueOf(0), Integer.valueOf(0), null, null },
			RelationshipRecommendCourse.class);

		/**
		 * Nested type for one comparison entry: a description string at field 1 and a uint32 at
		 * field 2. The existing comment gives only 1 and 0 as meanings for face.
		 */
		public static final class CourseComparisonItem
		 extends MessageMicro<CourseComparisonItem>
		{
			/**
			 * 描述
			 */
			public final com.tencent.mobileqq.pb.PBStringField desc = PBField.initString("");
			/**
			 * 1 - 表示增强，0表示减弱
			 */
			public final com.tencent.mobileqq.pb.PBUInt32Field face = PBField.initUInt32(0);

			/**
			 * Tag 10 is desc as a string, and tag 16 is face as a varint.
			 */
			static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
				new int[] { 10, 16 },
				new java.lang.String[] { "desc", "face" },
				new java.lang.Object[] { "", Integer.valueOf(0) },
				CourseComparisonItem.class);

		}

		/**
		 * Nested course summary used for both from_course and to_course. The two instances are
		 * separate objects with the same nine-field layout.
		 */
		public static final class RelationshipCourseInfo
		 extends MessageMicro<RelationshipCourseInfo>
		{
			public final com.tencent.mobileqq.pb.PBUInt32Field cid = PBField.initUInt32(0);
			public final com.tencent.mobileqq.pb.PBStringField name = PBField.initString("");
			public final com.tencent.mobileqq.pb.PBStringField cover_url = PBField.initString("");
			public final com.tencent.mobileqq.pb.PBUInt32Field price = PBField.initUInt32(0);
			/**
			 * 近期报名人数
			 */
			public final com.tencent.mobileqq.pb.PBUInt32Field recent_sign_num = PBField.initUInt32(0);
			/**
			 * 累计报名人数(不含取消)
			 */
			public final com.tencent.mobileqq.pb.PBUInt32Field apply_num = PBField.initUInt32(0);
			public final com.tencent.mobileqq.pb.PBUInt32Field industry1 = PBField.initUInt32(0);
			public final com.tencent.mobileqq.pb.PBUInt32Field industry2 = PBField.initUInt32(0);
			public final com.tencent.mobileqq.pb.PBUInt32Field industry3 = PBField.initUInt32(0);

			/**
			 * Fields 2 and 3 are strings (tags 18, 26), and the other seven are uint32 varints.
			 */
			static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
				new int[] { 8, 18, 26, 32, 40, 48, 56, 64, 72 },
				new java.lang.String[] { "cid", "name", "cover_url", "price", "recent_sign_num", "apply_num", "industry1", "industry2", "industry3" },
				new java.lang.Object[] { Integer.valueOf(0), "", "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) },
				RelationshipCourseInfo.class);

		}

	}

	/**
	 * Course package with 27 fields numbered 1 to 27. It mixes scalars, two repeated uint64 lists,
	 * a repeated string and a repeated PkgTerm list.
	 */
	public static final class CourseRelativePackage
	 extends MessageMicro<CourseRelativePackage>
	{
		/**
		 * Field 1, tag 8. This uint32 id identifies the package itself, not a course.
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field id = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBStringField name = PBField.initString("");
		public final com.tencent.mobileqq.pb.PBUInt32Field industry_1st = PBField.initUInt32(0);
		/**
		 * 1- 未上架，2 - 在招，3 - 已上架 4-已删除
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field state = PBField.initUInt32(0);
		/**
		 * 直播推荐页使用,最近的学期开班时间，10位时间戳
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field recordtime = PBField.initUInt32(0);
		/**
		 * 1400x840 纯色封面
		 */
		public final com.tencent.mobileqq.pb.PBStringField cover_url_color = PBField.initString("");
		/**
		 * ios_price and bgtime are varint fields 7 and 8 (tags 56 and 64).
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field ios_price = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBUInt32Field bgtime = PBField.initUInt32(0);
		/**
		 * 学程联系方式
		 */
		public final com.tencent.mobileqq.pb.PBRepeatField<String> tels = PBField.initRepeat(com.tencent.mobileqq.pb.PBStringField.__repeatHelper__);
		/**
		 * 收藏
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field fav_num = PBField.initUInt32(0);
		/**
		 * Field 11, tag 88. It is independent of sum_price (field 26), and nothing here adds term
		 * prices together.
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field price = PBField.initUInt32(0);
		/**
		 * 报名人数(近期报名人数)
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field sign_num = PBField.initUInt32(0);
		/**
		 * Fields 13 to 17 cover bit_flag, cover_url, detail_vid, endtime and version. Two of them
		 * are strings, at tags 114 and 122.
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field bit_flag = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBStringField cover_url = PBField.initString("");
		public final com.tencent.mobileqq.pb.PBStringField detail_vid = PBField.initString("");
		public final com.tencent.mobileqq.pb.PBUInt32Field endtime = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBUInt32Field version = PBField.initUInt32(0);
		/**
		 * Repeated uint64 at field 18, built from PBUInt64Field's repeat helper. Tag 144 carries
		 * wire type 0 (varint), and entries are Java Longs.
		 */
		public final com.tencent.mobileqq.pb.PBRepeatField<Long> te_list = PBField.initRepeat(com.tencent.mobileqq.pb.PBUInt64Field.__repeatHelper__);
		/**
		 * 机构id
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field org_id = PBField.initUInt32(0);
		/**
		 * Repeated uint64 at field 20, tag 160. It has the same shape as te_list, and its element
		 * default is Long 0.
		 */
		public final com.tencent.mobileqq.pb.PBRepeatField<Long> sgroup_list = PBField.initRepeat(com.tencent.mobileqq.pb.PBUInt64Field.__repeatHelper__);
		/**
		 * 详情
		 */
		public final com.tencent.mobileqq.pb.PBStringField detail = PBField.initString("");
		/**
		 * 维护该资源的时间
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field updatetime = PBField.initUInt32(0);
		/**
		 * 描述
		 */
		public final com.tencent.mobileqq.pb.PBStringField desc = PBField.initString("");
		/**
		 * 学程数量，与学程列表term数量一致，只包含在招、未上架
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field term_num = PBField.initUInt32(0);
		/**
		 * signed and sum_price are uint32 varints at fields 25 and 26. signed is just a field name
		 * here, not a signedness marker.
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field signed = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBUInt32Field sum_price = PBField.initUInt32(0);
		/**
		 * Repeated PkgTerm at field 27, tag 218 = (27 << 3) | 2. The existing comment on term_num
		 * describes its count as consistent with the term list.
		 */
		public final com.tencent.mobileqq.pb.PBRepeatMessageField<PkgTerm> terms = PBField.initRepeatMessage(PkgTerm.class);

		/**
		 * For repeated scalar fields, the defaults array holds the element default rather than a
		 * list: "" for tels, Long 0 for te_list and sgroup_list. Only the repeated message field
		 * terms takes null.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8, 18, 24, 32, 40, 50, 56, 64, 74, 80, 88, 96, 104, 114, 122, 128, 136, 144, 152, 160, 170, 176, 186, 192, 200, 208, 218 },
			new java.lang.String[] { "id", "name", "industry_1st", "state", "recordtime", "cover_url_color", "ios_price", "bgtime", "tels", "fav_num", "price", "sign_num", "bit_flag", "cover_url", "detail_vid", "endtime", "version", "te_list", "org_id", "sgroup_list", "detail", "updatetime", "desc", "term_num", "signed", "sum_price", "terms" },
			new java.lang.Object[] { Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "", Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Long.valueOf(0L), "", Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null },
			CourseRelativePackage.class);

		/**
		 * Nested type for one term inside a package. It has nine fields numbered 1 to 9, where cid
		 * and tid identify the course and term.
		 */
		public static final class PkgTerm
		 extends MessageMicro<PkgTerm>
		{
			/**
			 * cid and tid are varint fields 1 and 2. cname (field 3) and tname (field 4) are
			 * strings.
			 */
			public final com.tencent.mobileqq.pb.PBUInt32Field cid = PBField.initUInt32(0);
			public final com.tencent.mobileqq.pb.PBUInt32Field tid = PBField.initUInt32(0);
			public final com.tencent.mobileqq.pb.PBStringField cname = PBField.initString("");
			/**
			 * 学期名称
			 */
			public final com.tencent.mobileqq.pb.PBStringField tname = PBField.initString("");
			/**
			 * 学期开班时间
			 */
			public final com.tencent.mobileqq.pb.PBUInt32Field bgtime = PBField.initUInt32(0);
			/**
			 * 学期结束时间
			 */
			public final com.tencent.mobileqq.pb.PBUInt32Field endtime = PBField.initUInt32(0);
			/**
			 * 学期1280 x 720
			 */
			public final com.tencent.mobileqq.pb.PBStringField cover_url = PBField.initString("");
			/**
			 * sign_num and price are the last two varints, at fields 8 and 9 (tags 64 and 72).
			 */
			public final com.tencent.mobileqq.pb.PBUInt32Field sign_num = PBField.initUInt32(0);
			public final com.tencent.mobileqq.pb.PBUInt32Field price = PBField.initUInt32(0);

			/**
			 * Strings sit at fields 3, 4 and 7 (tags 26, 34, 58), and the rest are varints.
			 */
			static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
				new int[] { 8, 16, 26, 34, 40, 48, 58, 64, 72 },
				new java.lang.String[] { "cid", "tid", "cname", "tname", "bgtime", "endtime", "cover_url", "sign_num", "price" },
				new java.lang.Object[] { Integer.valueOf(0), Integer.valueOf(0), "", "", Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0) },
				PkgTerm.class);

		}

	}

	/**
	 * Label section: one RankLabel at field 1 plus five repeated label lists at fields 2 to 6.
	 */
	public static final class CourseHighlightLabel
	 extends MessageMicro<CourseHighlightLabel>
	{
		/**
		 * Single nested message, not a list. It starts as an empty RankLabel rather than null.
		 */
		public RankLabel rankLabel = new RankLabel();
		public final com.tencent.mobileqq.pb.PBRepeatMessageField<CategoryLabel> category_labels = PBField.initRepeatMessage(CategoryLabel.class);
		/**
		 * 课程机构业务标签,前端渲染中使用
		 */
		public final com.tencent.mobileqq.pb.PBRepeatMessageField<CourseAgencyLabel> course_agency_labels = PBField.initRepeatMessage(CourseAgencyLabel.class);
		/**
		 * 课程活动标签,前端渲染中使用
		 */
		public final com.tencent.mobileqq.pb.PBRepeatMessageField<ActivityLabel> activity_labels = PBField.initRepeatMessage(ActivityLabel.class);
		/**
		 * 课程信心保障标签,前端渲染中使用
		 */
		public final com.tencent.mobileqq.pb.PBRepeatMessageField<EnsureLabel> ensure_labels = PBField.initRepeatMessage(EnsureLabel.class);
		/**
		 * Field 6, tag 50. It is the same list type as CourseCardInfo.contact_labels, so both
		 * parse the same nested label structure.
		 */
		public final com.tencent.mobileqq.pb.PBRepeatMessageField<ContactSortedGeneralLabel> contact_labels = PBField.initRepeatMessage(ContactSortedGeneralLabel.class);

		/**
		 * Every field is length-delimited, with tags 10 to 50 in steps of 8, and every default is
		 * null.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 10, 18, 26, 34, 42, 50 },
			new java.lang.String[] { "rankLabel", "category_labels", "course_agency_labels", "activity_labels", "ensure_labels", "contact_labels" },
			new java.lang.Object[] { null, null, null, null, null, null },
			CourseHighlightLabel.class);

	}

	/**
	 * Three fields: an enum at 1, a uint32 at 2 and a string at 3.
	 */
	public static final class RankLabel
	 extends MessageMicro<RankLabel>
	{
		/**
		 * Enum field created with initEnum(0). The value is held and encoded as an integer varint
		 * (tag 8), and no enum constants for it are declared in this document.
		 */
		public final com.tencent.mobileqq.pb.PBEnumField rank_label_type = PBField.initEnum(0);
		public final com.tencent.mobileqq.pb.PBUInt32Field rank_level = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBStringField rank_label_name = PBField.initString("");

		/**
		 * The enum default is boxed as Integer 0, like the uint32 next to it.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8, 16, 26 },
			new java.lang.String[] { "rank_label_type", "rank_level", "rank_label_name" },
			new java.lang.Object[] { Integer.valueOf(0), Integer.valueOf(0), "" },
			RankLabel.class);

	}

	/**
	 * Five fields: an id and three industry varints, with a name string at field 2 (tag 18).
	 */
	public static final class CategoryLabel
	 extends MessageMicro<CategoryLabel>
	{
		public final com.tencent.mobileqq.pb.PBUInt32Field id = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBStringField name = PBField.initString("");
		public final com.tencent.mobileqq.pb.PBUInt32Field industry1 = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBUInt32Field industry2 = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBUInt32Field industry3 = PBField.initUInt32(0);

		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8, 18, 24, 32, 40 },
			new java.lang.String[] { "id", "name", "industry1", "industry2", "industry3" },
			new java.lang.Object[] { Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) },
			CategoryLabel.class);

	}

	/**
	 * Enum type at field 1 (tag 8) plus a display string at field 2 (tag 18). ActivityLabel uses
	 * the same shape.
	 */
	public static final class CourseAgencyLabel
	 extends MessageMicro<CourseAgencyLabel>
	{
		/**
		 * Enum held as an integer with default 0. No named values exist for it here.
		 */
		public final com.tencent.mobileqq.pb.PBEnumField course_agency_label_type = PBField.initEnum(0);
		public final com.tencent.mobileqq.pb.PBStringField course_agency_label_name = PBField.initString("");

		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8, 18 },
			new java.lang.String[] { "course_agency_label_type", "course_agency_label_name" },
			new java.lang.Object[] { Integer.valueOf(0), "" },
			CourseAgencyLabel.class);

	}

	/**
	 * Same two-field layout as CourseAgencyLabel, under different field names.
	 */
	public static final class ActivityLabel
	 extends MessageMicro<ActivityLabel>
	{
		public final com.tencent.mobileqq.pb.PBEnumField activity_label_type = PBField.initEnum(0);
		public final com.tencent.mobileqq.pb.PBStringField activity_label_name = PBField.initString("");

		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8, 18 },
			new java.lang.String[] { "activity_label_type", "activity_label_name" },
			new java.lang.Object[] { Integer.valueOf(0), "" },
			ActivityLabel.class);

	}

	/**
	 * Like the other label types, with a third string, desc, at field 3 (tag 26).
	 */
	public static final class EnsureLabel
	 extends MessageMicro<EnsureLabel>
	{
		public final com.tencent.mobileqq.pb.PBEnumField ensure_label_type = PBField.initEnum(0);
		public final com.tencent.mobileqq.pb.PBStringField ensure_label_name = PBField.initString("");
		public final com.tencent.mobileqq.pb.PBStringField desc = PBField.initString("");

		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8, 18, 26 },
			new java.lang.String[] { "ensure_label_type", "ensure_label_name", "desc" },
			new java.lang.Object[] { Integer.valueOf(0), "", "" },
			EnsureLabel.class);

	}

	/**
	 * General label with 24 fields numbered 1 to 24. Unlike most messages here, its integers are
	 * signed int32 or int64 rather than unsigned.
	 */
	public static final class GeneralLabel
	 extends MessageMicro<GeneralLabel>
	{
		/**
		 * Signed int32 at field 1. Under standard varint encoding a negative id is written as ten
		 * bytes.
		 */
		public final PBInt32Field id = PBField.initInt32(0);
		public final PBInt32Field group_id = PBField.initInt32(0);
		public final PBStringField value = PBField.initString("");
		public final PBStringField desc = PBField.initString("");
		public final PBStringField corn = PBField.initString("");
		public final PBStringField filter_corn = PBField.initString("");
		public final PBStringField product_pool_ids = PBField.initString("");
		/**
		 * Signed int64 at field 8, tag 64, with a Long default. It is the only 64-bit field in
		 * this message.
		 */
		public final PBInt64Field expire_time = PBField.initInt64(0L);
		public final PBStringField url = PBField.initString("");
		public final PBInt32Field cid = PBField.initInt32(0);
		public final PBInt32Field pkg_id = PBField.initInt32(0);
		public final PBInt32Field priority = PBField.initInt32(0);
		public final PBInt32Field state = PBField.initInt32(0);
		public final PBStringField operator = PBField.initString("");
		public final PBStringField ext_info = PBField.initString("");
		public final PBInt32Field source = PBField.initInt32(0);
		public final PBStringField source_label_id = PBField.initString("");
		public final PBInt32Field corn_size = PBField.initInt32(0);
		public final PBInt32Field filter_corn_size = PBField.initInt32(0);
		public final PBStringField code = PBField.initString("");
		public final PBStringField group_code = PBField.initString("");
		public final PBStringField type_code = PBField.initString("");
		public final PBStringField filter_corn_non_selected = PBField.initString("");
		public final PBStringField filter_corn_pc = PBField.initString("");

		/**
		 * Worked decode: 64 = (8 << 3) | 0 is expire_time, and 138 = (17 << 3) | 2 is
		 * source_label_id. Strings fill most of the later numbers, and the final tag 194 = (24 <<
		 * 3) | 2 is filter_corn_pc.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8, 16, 26, 34, 42, 50, 58, 64, 74, 80, 88, 96, 104, 114, 122, 128, 138, 144, 152, 162, 170, 178, 186, 194 },
			new java.lang.String[] { "id", "group_id", "value", "desc", "corn", "filter_corn", "product_pool_ids", "expire_time", "url", "cid", "pkg_id", "priority", "state", "operator", "ext_info", "source", "source_label_id", "corn_size", "filter_corn_size", "code", "group_code", "type_code", "filter_corn_non_selected", "filter_corn_pc" },
			new java.lang.Object[] { Integer.valueOf(0), Integer.valueOf(0), "", "", "", "", "", Long.valueOf(0L), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "", Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), "", "", "", "", "" },
			GeneralLabel.class);

	}

	/**
	 * Label group with 14 fields. Its values are carried as a list of GeneralLabel at field 11.
	 */
	public static final class GeneralLabelGroup
	 extends MessageMicro<GeneralLabelGroup>
	{
		public final PBInt32Field id = PBField.initInt32(0);
		public final PBStringField group_name = PBField.initString("");
		public final PBStringField group_desc = PBField.initString("");
		public final PBInt32Field label_type_id = PBField.initInt32(0);
		public final PBStringField label_type_name = PBField.initString("");
		public final PBInt32Field source = PBField.initInt32(0);
		public final PBInt32Field category_id = PBField.initInt32(0);
		public final PBInt32Field attr_id = PBField.initInt32(0);
		public final PBInt32Field state = PBField.initInt32(0);
		public final PBStringField operator = PBField.initString("");
		/**
		 * Repeated GeneralLabel at field 11, tag 90. Each entry is a full GeneralLabel with all 24
		 * of its fields.
		 */
		public final PBRepeatMessageField<GeneralLabel> label_value_list = PBField.initRepeatMessage(GeneralLabel.class);
		/**
		 * Bool at field 12, tag 96, encoded as a varint. Its default is Boolean.FALSE, the only
		 * boolean default in the document.
		 */
		public final PBBoolField intervention = PBField.initBool(false);
		public final PBStringField code = PBField.initString("");
		public final PBStringField type_code = PBField.initString("");

		/**
		 * Every entry in the defaults array matches its init call: Integer 0 for int32, "" for
		 * strings, null for the list and Boolean.FALSE for the bool.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8, 18, 26, 32, 42, 48, 56, 64, 72, 82, 90, 96, 106, 114 },
			new java.lang.String[] { "id", "group_name", "group_desc", "label_type_id", "label_type_name", "source", "category_id", "attr_id", "state", "operator", "label_value_list", "intervention", "code", "type_code" },
			new java.lang.Object[] { Integer.valueOf(0), "", "", Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", null, Boolean.FALSE, "", "" },
			GeneralLabelGroup.class);

	}

	/**
	 * Pairs one label group with one label value and a signed int32 type. Both nested objects
	 * start as empty instances.
	 */
	public static final class GeneralLabelStatisticSortedInfo
	 extends MessageMicro<GeneralLabelStatisticSortedInfo>
	{
		public final PBInt32Field label_type = PBField.initInt32(0);
		public GeneralLabelGroup label_group = new GeneralLabelGroup();
		public GeneralLabel label_value = new GeneralLabel();

		/**
		 * label_type is field 1 (tag 8). label_group and label_value are length-delimited fields 2
		 * and 3.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8, 18, 26 },
			new java.lang.String[] { "label_type", "label_group", "label_value" },
			new java.lang.Object[] { Integer.valueOf(0), null, null },
			GeneralLabelStatisticSortedInfo.class);

	}

	/**
	 * Top of the label chain. A contact id holds a list of GeneralLabelStatisticSortedInfo
	 * entries, each holding a group and a value.
	 */
	public static final class ContactSortedGeneralLabel
	 extends MessageMicro<ContactSortedGeneralLabel>
	{
		public final PBInt32Field contact_id = PBField.initInt32(0);
		public final PBRepeatMessageField<GeneralLabelStatisticSortedInfo> label_list = PBField.initRepeatMessage(GeneralLabelStatisticSortedInfo.class);

		/**
		 * contact_id is a signed int32 at tag 8, and label_list is the repeated message at tag 18.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8, 18 },
			new java.lang.String[] { "contact_id", "label_list" },
			new java.lang.Object[] { Integer.valueOf(0), null },
			ContactSortedGeneralLabel.class);

	}

	/**
	 * Teacher summary with five fields: a uint64 id at field 1, then four strings.
	 */
	public static final class TeacherBasicInfo
	 extends MessageMicro<TeacherBasicInfo>
	{
		/**
		 * uint64 id stored in a Java long. Values above Long.MAX_VALUE read back as negative on
		 * the Java side.
		 */
		public final PBUInt64Field teacher_id = PBField.initUInt64(0L);
		public final PBStringField teacher_name = PBField.initString("");
		public final PBStringField cover_url = PBField.initString("");
		public final PBStringField introduce = PBField.initString("");
		public final PBStringField teacher_title = PBField.initString("");

		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8, 18, 26, 34, 42 },
			new java.lang.String[] { "teacher_id", "teacher_name", "cover_url", "introduce", "teacher_title" },
			new java.lang.Object[] { Long.valueOf(0L), "", "", "", "" },
			TeacherBasicInfo.class);

	}

	/**
	 * Three string fields numbered 1 to 3, with tags 10, 18 and 26.
	 */
	public static final class TechServiceNew
	 extends MessageMicro<TechServiceNew>
	{
		public final PBStringField service_name = PBField.initString("");
		public final PBStringField service_icon = PBField.initString("");
		public final PBStringField service_desc = PBField.initString("");

		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 10, 18, 26 },
			new java.lang.String[] { "service_name", "service_icon", "service_desc" },
			new java.lang.Object[] { "", "", "" },
			TechServiceNew.class);

	}

	/**
	 * Introduction section with twelve fields mixing repeated strings, strings, repeated messages,
	 * a repeated uint32 and a uint32. Both tech_service (repeated string, field 2) and
	 * tech_service_v2 (repeated TechServiceNew, field 11) are present, and each is decoded
	 * independently.
	 */
	public static final class CourseIntroduceInfo
	 extends MessageMicro<CourseIntroduceInfo>
	{
		/**
		 * Repeated string at field 1, tag 10. Entries keep their wire order.
		 */
		public final com.tencent.mobileqq.pb.PBRepeatField<String> you_will_get = PBField.initRepeat(com.tencent.mobileqq.pb.PBStringField.__repeatHelper__);
		/**
		 * Repeated string at field 2. Its entries are plain strings, not TechServiceNew messages.
		 */
		public final com.tencent.mobileqq.pb.PBRepeatField<String> tech_service = PBField.initRepeat(com.tencent.mobileqq.pb.PBStringField.__repeatHelper__);
		public final com.tencent.mobileqq.pb.PBStringField free_data = PBField.initString("");
		/**
		 * Repeated TeacherBasicInfo at field 4, tag 34.
		 */
		public final com.tencent.mobileqq.pb.PBRepeatMessageField<TeacherBasicInfo> teacher_intro = PBField.initRepeatMessage(TeacherBasicInfo.class);
		public final com.tencent.mobileqq.pb.PBStringField custom_content = PBField.initString("");
		/**
		 * Repeated string at field 6, tag 50.
		 */
		public final com.tencent.mobileqq.pb.PBRepeatField<String> questions = PBField.initRepeat(com.tencent.mobileqq.pb.PBStringField.__repeatHelper__);
		/**
		 * Repeated uint32 built from PBUInt32Field's repeat helper, at field 7. Its tag 56 = (7 <<
		 * 3) | 0 carries the varint wire type, and its element default is Integer 0.
		 */
		public final com.tencent.mobileqq.pb.PBRepeatField<Integer> check_module = PBField.initRepeat(com.tencent.mobileqq.pb.PBUInt32Field.__repeatHelper__);
		/**
		 * 课程详情
		 */
		public final com.tencent.mobileqq.pb.PBStringField details = PBField.initString("");
		/**
		 * 渠道联系人模块信息
		 */
		public final com.tencent.mobileqq.pb.PBRepeatMessageField<ConnectContact> connect_contact_list = PBField.initRepeatMessage(ConnectContact.class);
		/**
		 * 课程简介版本
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field is_newedit_course_intro = PBField.initUInt32(0);
		/**
		 * 新版技术服务
		 */
		public final com.tencent.mobileqq.pb.PBRepeatMessageField<TechServiceNew> tech_service_v2 = PBField.initRepeatMessage(TechServiceNew.class);
		/**
		 * 自定义版试听内容
		 */
		public final com.tencent.mobileqq.pb.PBStringField free_data_more = PBField.initString("");

		/**
		 * Repeated fields take their element default here as well: "" for the three repeated
		 * strings and Integer 0 for check_module. Only the three repeated message fields
		 * (teacher_intro, connect_contact_list, tech_service_v2) take null.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 10, 18, 26, 34, 42, 50, 56, 66, 74, 80, 90, 98 },
			new java.lang.String[] { "you_will_get", "tech_service", "free_data", "teacher_intro", "custom_content", "questions", "check_module", "details", "connect_contact_list", "is_newedit_course_intro", "tech_service_v2", "free_data_more" },
			new java.lang.Object[] { "", "", "", null, "", "", Integer.valueOf(0), "", null, Integer.valueOf(0), null, "" },
			CourseIntroduceInfo.class);

	}

	/**
	 * Contact entry with seven fields: two varints, two strings, a repeated string, a repeated
	 * ContactConsult and a count.
	 */
	public static final class ConnectContact
	 extends MessageMicro<ConnectContact>
	{
		/**
		 * Varint field 1, tag 8.
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field connect_contact_id = PBField.initUInt32(0);
		/**
		 * 是否展示
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field is_show_contact = PBField.initUInt32(0);
		/**
		 * 入口位置文案
		 */
		public final com.tencent.mobileqq.pb.PBStringField contact_entrance_wording = PBField.initString("");
		/**
		 * 入口解释文案
		 */
		public final com.tencent.mobileqq.pb.PBRepeatField<String> contact_supple_list = PBField.initRepeat(com.tencent.mobileqq.pb.PBStringField.__repeatHelper__);
		/**
		 * 多套文案配置
		 */
		public final com.tencent.mobileqq.pb.PBRepeatMessageField<ContactConsult> contact_consult = PBField.initRepeatMessage(ContactConsult.class);
		/**
		 * 联系人列表入口点击次数
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field contact_click_count = PBField.initUInt32(0);
		/**
		 * 专家定制课文案
		 */
		public final com.tencent.mobileqq.pb.PBStringField contact_special_wording = PBField.initString("");

		/**
		 * contact_supple_list is a repeated string at tag 34 with element default "".
		 * contact_consult is the repeated message at tag 42 with default null.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8, 16, 26, 34, 42, 48, 58 },
			new java.lang.String[] { "connect_contact_id", "is_show_contact", "contact_entrance_wording", "contact_supple_list", "contact_consult", "contact_click_count", "contact_special_wording" },
			new java.lang.Object[] { Integer.valueOf(0), Integer.valueOf(0), "", "", null, Integer.valueOf(0), "" },
			ConnectContact.class);

	}

	/**
	 * Consult block: a type id at field 1, one ConnectContactMess at field 2, seven repeated
	 * channel lists at fields 3 to 9 and one ABTestArg at field 10.
	 */
	public static final class ContactConsult
	 extends MessageMicro<ContactConsult>
	{
		/**
		 * 粒度是链接类型
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field connect_type_id = PBField.initUInt32(0);
		/**
		 * Single nested message at field 2, tag 18. It starts as an empty ConnectContactMess.
		 */
		public ConnectContactMess contact_consult_mess = new ConnectContactMess();
		/**
		 * 联系我们中的wechat_custom
		 */
		public final com.tencent.mobileqq.pb.PBRepeatMessageField<WechatCustomConsult> wechat_custom = PBField.initRepeatMessage(WechatCustomConsult.class);
		/**
		 * 联系我们中的qiye_wechat 
		 */
		public final com.tencent.mobileqq.pb.PBRepeatMessageField<QiyeWechatConsult> qiye_wechat = PBField.initRepeatMessage(QiyeWechatConsult.class);
		/**
		 * 联系我们中的qq
		 */
		public final com.tencent.mobileqq.pb.PBRepeatMessageField<QQConsult> qq = PBField.initRepeatMessage(QQConsult.class);
		/**
		 * 联系我们中的个人微信
		 */
		public final com.tencent.mobileqq.pb.PBRepeatMessageField<WechatConsult> personal_wechat = PBField.initRepeatMessage(WechatConsult.class);
		/**
		 * 联系我们中的机构微信
		 */
		public final com.tencent.mobileqq.pb.PBRepeatMessageField<WechatConsult> agency_wechat = PBField.initRepeatMessage(WechatConsult.class);
		/**
		 * 联系我们中的QQ群
		 */
		public final com.tencent.mobileqq.pb.PBRepeatMessageField<QQGroupConsult> qq_group = PBField.initRepeatMessage(QQGroupConsult.class);
		/**
		 * 起点QQ
		 */
		public final com.tencent.mobileqq.pb.PBRepeatMessageField<QidianQQConsult> qidian_qq = PBField.initRepeatMessage(QidianQQConsult.class);
		/**
		 * 方便统计策略参数
		 */
		public ABTestArg abtest_arg = new ABTestArg();

		/**
		 * Worked decode: 82 = (10 << 3) | 2 is abtest_arg. personal_wechat (field 6) and
		 * agency_wechat (field 7) share the WechatConsult type but are separate lists with
		 * separate tags, 50 and 58.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8, 18, 26, 34, 42, 50, 58, 66, 74, 82 },
			new java.lang.String[] { "connect_type_id", "contact_consult_mess", "wechat_custom", "qiye_wechat", "qq", "personal_wechat", "agency_wechat", "qq_group", "qidian_qq", "abtest_arg" },
			new java.lang.Object[] { Integer.valueOf(0), null, null, null, null, null, null, null, null, null },
			ContactConsult.class);

	}

	/**
	 * Six string fields numbered 1 to 6, each defaulting to "".
	 */
	public static final class ConnectContactMess
	 extends MessageMicro<ConnectContactMess>
	{
		/**
		 * 按钮组主标题
		 */
		public final com.tencent.mobileqq.pb.PBStringField title = PBField.initString("");
		/**
		 * 每个入口微信号文字label
		 */
		public final com.tencent.mobileqq.pb.PBStringField wording_title = PBField.initString("");
		/**
		 * 按钮下方注释
		 */
		public final com.tencent.mobileqq.pb.PBStringField wording = PBField.initString("");
		/**
		 * 点击后拉起手机号授权截提示
		 */
		public final com.tencent.mobileqq.pb.PBStringField auth_phone_notice = PBField.initString("");
		/**
		 * 机构自定svg图
		 */
		public final com.tencent.mobileqq.pb.PBStringField img_url = PBField.initString("");
		/**
		 * 按钮文案
		 */
		public final com.tencent.mobileqq.pb.PBStringField button_txt = PBField.initString("");

		/**
		 * Tags 10 to 50 step by 8, all with wire type 2.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 10, 18, 26, 34, 42, 50 },
			new java.lang.String[] { "title", "wording_title", "wording", "auth_phone_notice", "img_url", "button_txt" },
			new java.lang.Object[] { "", "", "", "", "", "" },
			ConnectContactMess.class);

	}

	/**
	 * Two string fields numbered 1 and 2.
	 */
	public static final class WechatCustomConsult
	 extends MessageMicro<WechatCustomConsult>
	{
		/**
		 * 主体
		 */
		public final com.tencent.mobileqq.pb.PBStringField corp_id = PBField.initString("");
		/**
		 * url
		 */
		public final com.tencent.mobileqq.pb.PBStringField wx_kf_url = PBField.initString("");

		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 10, 18 },
			new java.lang.String[] { "corp_id", "wx_kf_url" },
			new java.lang.Object[] { "", "" },
			WechatCustomConsult.class);

	}

	/**
	 * Three string fields numbered 1 to 3. corp_id uses the same name and number as in
	 * WechatCustomConsult.
	 */
	public static final class QiyeWechatConsult
	 extends MessageMicro<QiyeWechatConsult>
	{
		/**
		 * 主体corpid
		 */
		public final com.tencent.mobileqq.pb.PBStringField corp_id = PBField.initString("");
		/**
		 * 目前就用来当二维码图片url咯
		 */
		public final com.tencent.mobileqq.pb.PBStringField qiye_wechat_url = PBField.initString("");
		/**
		 * 微信小程序url
		 */
		public final com.tencent.mobileqq.pb.PBStringField mini_program_url = PBField.initString("");

		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 10, 18, 26 },
			new java.lang.String[] { "corp_id", "qiye_wechat_url", "mini_program_url" },
			new java.lang.Object[] { "", "", "" },
			QiyeWechatConsult.class);

	}

	/**
	 * Single uint64 at field 1, tag 8, held as a Java long with a Long default.
	 */
	public static final class QQConsult
	 extends MessageMicro<QQConsult>
	{
		public final com.tencent.mobileqq.pb.PBUInt64Field qq_num = PBField.initUInt64(0L);

		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8 },
			new java.lang.String[] { "qq_num" },
			new java.lang.Object[] { Long.valueOf(0L) },
			QQConsult.class);

	}

	/**
	 * Same single-uint64 layout as QQConsult, under a different field name.
	 */
	public static final class QQGroupConsult
	 extends MessageMicro<QQGroupConsult>
	{
		public final com.tencent.mobileqq.pb.PBUInt64Field qq_group_num = PBField.initUInt64(0L);

		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8 },
			new java.lang.String[] { "qq_group_num" },
			new java.lang.Object[] { Long.valueOf(0L) },
			QQGroupConsult.class);

	}

	/**
	 * Single string at field 1, tag 10.
	 */
	public static final class QidianQQConsult
	 extends MessageMicro<QidianQQConsult>
	{
		/**
		 * 起点qq
		 */
		public final com.tencent.mobileqq.pb.PBStringField qidian_url = PBField.initString("");

		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 10 },
			new java.lang.String[] { "qidian_url" },
			new java.lang.Object[] { "" },
			QidianQQConsult.class);

	}

	/**
	 * Two strings: wechat_url at field 1 and mini_program_url at field 2.
	 */
	public static final class WechatConsult
	 extends MessageMicro<WechatConsult>
	{
		public final com.tencent.mobileqq.pb.PBStringField wechat_url = PBField.initString("");
		/**
		 * 微信小程序url
		 */
		public final com.tencent.mobileqq.pb.PBStringField mini_program_url = PBField.initString("");

		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 10, 18 },
			new java.lang.String[] { "wechat_url", "mini_program_url" },
			new java.lang.Object[] { "", "" },
			WechatConsult.class);

	}

	/**
	 * Five string fields numbered 1 to 5, each defaulting to "".
	 */
	public static final class ABTestArg
	 extends MessageMicro<ABTestArg>
	{
		public final com.tencent.mobileqq.pb.PBStringField test_id = PBField.initString("");
		public final com.tencent.mobileqq.pb.PBStringField group_key = PBField.initString("");
		public final com.tencent.mobileqq.pb.PBStringField exp_key = PBField.initString("");
		/**
		 * 模块,这里填连接类型
		 */
		public final com.tencent.mobileqq.pb.PBStringField module_code = PBField.initString("");
		public final com.tencent.mobileqq.pb.PBStringField test_info = PBField.initString("");

		/**
		 * Tags 10 to 42 in steps of 8, all length-delimited.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 10, 18, 26, 34, 42 },
			new java.lang.String[] { "test_id", "group_key", "exp_key", "module_code", "test_info" },
			new java.lang.Object[] { "", "", "", "", "" },
			ABTestArg.class);

	}

	/**
	 * Message with no fields, like CourseExtInfo. It sits at field 7 (tag 58) of
	 * GetCourseDetailRsp and carries no field data of its own.
	 */
	public static final class CourseCatalogInfo
	 extends MessageMicro<CourseCatalogInfo>
	{

		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] {  },
			new java.lang.String[] {  },
			new java.lang.Object[] {  },
			CourseCatalogInfo.class);

	}

	/**
	 * Comment statistics with five uint32 varint fields numbered 1 to 5.
	 */
	public static final class CourseCommentInfo
	 extends MessageMicro<CourseCommentInfo>
	{
		/**
		 * Four separate counts at fields 1 to 4. Nothing in this message makes total_comment_num
		 * equal the sum of the other three.
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field total_comment_num = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBUInt32Field good_comment_num = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBUInt32Field medium_comment_num = PBField.initUInt32(0);
		public final com.tencent.mobileqq.pb.PBUInt32Field bad_comment_num = PBField.initUInt32(0);
		/**
		 * 好评率 以百分比形式返回
		 */
		public final com.tencent.mobileqq.pb.PBUInt32Field good_rate = PBField.initUInt32(0);

		/**
		 * Tags 8 to 40 in steps of 8, all varints, with every default Integer 0.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8, 16, 24, 32, 40 },
			new java.lang.String[] { "total_comment_num", "good_comment_num", "medium_comment_num", "bad_comment_num", "good_rate" },
			new java.lang.Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) },
			CourseCommentInfo.class);

	}

}
