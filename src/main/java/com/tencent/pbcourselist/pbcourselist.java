/*
 * Declares the request and response messages for a paged course-list query. The request carries a
 * head, three category levels, a keyword, a sort, two pairs of price bounds, the page and page
 * size, a time window and tab filters. The response returns a head, a repeated list of
 * PbCourseGeneral.MixCourseDetailInfo, an end flag and a total count. Each class publishes its
 * field numbers as constants and registers its tags, names and defaults in a static field map.
 */
package com.tencent.pbcourselist;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbmsghead.pbmsghead;

/**
 * 课程列表消息PB
 */

public final class pbcourselist {

	/**
	 * Private, so the outer class only serves as a namespace for the nested messages.
	 */
	private pbcourselist() {
	}


	public static final class QueryMixCourseListRsp extends MessageMicro<QueryMixCourseListRsp> {
		/**
		 * Each constant equals its tag in the map shifted right three bits; for example, 24>>>3
		 * gives 3 for uint32_is_end.
		 */
		public static final int HEAD_FIELD_NUMBER = 1;
		public static final int RPT_MSG_COURSEINFO_FIELD_NUMBER = 2;
		public static final int UINT32_IS_END_FIELD_NUMBER = 3;
		public static final int UINT32_TOTAL_NUM_FIELD_NUMBER = 4;

		static final MessageMicro.FieldMap __fieldMap__;

		public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();    //通用头

		public final PBRepeatMessageField<PbCourseGeneral.MixCourseDetailInfo> rpt_msg_courseinfo = PBField.initRepeatMessage(PbCourseGeneral.MixCourseDetailInfo.class);    //课程详情

		public final PBUInt32Field uint32_is_end = PBField.initUInt32(0);    //是否结束
		public final PBUInt32Field uint32_total_num = PBField.initUInt32(0);    //总课程数


		static {
			String[] arrayOfString = new String[]{"head", "rpt_msg_courseinfo", "uint32_is_end", "uint32_total_num"};
			// One boxed zero is shared by both uint32 defaults, while the head and the repeated
			// list get null as message fields.
			Integer localInteger = Integer.valueOf(0);
			Object[] arrayOfObject = new Object[]{null, null, localInteger, localInteger};
			// Tags 10 and 18 are length-delimited (head and course list), and 24 and 32 are
			// varints.
			__fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24, 32}, arrayOfString, arrayOfObject, QueryMixCourseListRsp.class);
		}
	}

	public static final class QueryMixCourseListReq extends MessageMicro<QueryMixCourseListReq> {
		public static final int HEAD_FIELD_NUMBER = 1;
		/**
		 * The constants are sorted by name, not number, and together use each field number from 1
		 * to 18 exactly once. Field n matches the tag at index n-1 of the map below; for example,
		 * STRING_CIDS is 14, and 14<<3|2 gives 114.
		 */
		public static final int STRING_CIDS_FIELD_NUMBER = 14;
		public static final int STRING_KEY_FIELD_NUMBER = 5;
		public static final int STRING_TABID_FIELD_NUMBER = 13;
		public static final int UINT32_CONTENT_TAB_FIELD_NUMBER = 18;
		public static final int UINT32_COUNT_FIELD_NUMBER = 10;
		public static final int UINT32_MAXPRICECENT_FIELD_NUMBER = 7;
		public static final int UINT32_MAX_PRICE_FIELD_NUMBER = 16;
		public static final int UINT32_MINPRICECENT_FIELD_NUMBER = 8;
		public static final int UINT32_MIN_PRICE_FIELD_NUMBER = 15;
		public static final int UINT32_MT_FIELD_NUMBER = 2;
		public static final int UINT32_PAGE_FIELD_NUMBER = 9;
		public static final int UINT32_SORT_FIELD_NUMBER = 6;
		public static final int UINT32_ST_FIELD_NUMBER = 3;
		public static final int UINT32_TIME_TAB_FIELD_NUMBER = 17;
		public static final int UINT32_TT_FIELD_NUMBER = 4;
		public static final int UINT64_ENDTIME_FIELD_NUMBER = 12;
		public static final int UINT64_STARTTIME_FIELD_NUMBER = 11;

		static final MessageMicro.FieldMap __fieldMap__;


		public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();    //通用头

		public final PBUInt32Field uint32_mt = PBField.initUInt32(0);    //一级分类
		public final PBUInt32Field uint32_st = PBField.initUInt32(0);    //二级分类
		public final PBUInt32Field uint32_tt = PBField.initUInt32(0);    //三级分类


		/**
		 *     <code>optional string string_key = 5;</code>
		 * 关键字
		 */

		public final PBStringField string_key = PBField.initString("");

		/**
		 *     <code>optional uint32 uint32_sort = 6;</code>
		 * 排序方式
		 */

		public final PBUInt32Field uint32_sort = PBField.initUInt32(0);

		/**
		 *     <code>optional uint32 uint32_maxpricecent = 7;</code>
		 * 最高价格 分
		 */

		public final PBUInt32Field uint32_maxpricecent = PBField.initUInt32(0);

		/**
		 *     <code>optional uint32 uint32_minpricecent = 8;</code>
		 * 最低价格 分
		 */

		public final PBUInt32Field uint32_minpricecent = PBField.initUInt32(0);

		/**
		 *     <code>optional uint32 uint32_page = 9;</code>
		 * 第几页
		 */

		public final PBUInt32Field uint32_page = PBField.initUInt32(0);

		/**
		 *     <code>optional uint32 uint32_count = 10;</code>
		 * 每页几条
		 */

		public final PBUInt32Field uint32_count = PBField.initUInt32(0);

		/**
		 *     <code>optional uint64 uint64_starttime = 11;</code>
		 * 开始时间
		 */

		public final PBUInt64Field uint64_starttime = PBField.initUInt64(0L);

		/**
		 *     <code>optional uint64 uint64_endtime = 12;</code>
		 * 结束时间
		 */

		public final PBUInt64Field uint64_endtime = PBField.initUInt64(0L);

		/**
		 *     <code>optional string string_tabid = 13;</code>
		 */

		public final PBStringField string_tabid = PBField.initString("");

		/**
		 *     <code>optional string string_cids = 14;</code>
		 */

		public final PBStringField string_cids = PBField.initString("");

		public final PBUInt32Field uint32_min_price = PBField.initUInt32(0);    //最小价格
		public final PBUInt32Field uint32_max_price = PBField.initUInt32(0);    //最大价格
		public final PBUInt32Field uint32_time_tab = PBField.initUInt32(0);
		public final PBUInt32Field uint32_content_tab = PBField.initUInt32(0);

		static {
			// Field numbers 16 to 18 give tags 128, 136 and 144, which exceed a single varint
			// byte, so those keys take two bytes on the wire. The strings at fields 5, 13 and 14
			// use wire type 2, giving tags 42, 106 and 114.
			int[] arrayOfInt = new int[]{10, 16, 24, 32, 42, 48, 56, 64, 72, 80, 88, 96, 106, 114, 120, 128, 136, 144};
			String[] arrayOfString = new String[]{"head", "uint32_mt", "uint32_st", "uint32_tt", "string_key",
					"uint32_sort", "uint32_maxpricecent", "uint32_minpricecent", "uint32_page", "uint32_count", "uint64_starttime", "uint64_endtime", "string_tabid", "string_cids", "uint32_min_price", "uint32_max_price",
					"uint32_time_tab", "uint32_content_tab"};
			Integer localInteger = Integer.valueOf(0);
			// Defaults follow the field types by position: null for the head, "" for the three
			// strings, Long 0 for the two uint64 times at indices 10 and 11, and Integer 0 for
			// every uint32.
			Object[] arrayOfObject = new Object[]{null, localInteger, localInteger, localInteger, "", localInteger, localInteger, localInteger, localInteger, localInteger, Long.valueOf(0L), Long.valueOf(0L), "", "", localInteger, localInteger, localInteger, localInteger};
			__fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, QueryMixCourseListReq.class);
		}
	}
}
