/*
 * Declares protobuf messages for course packages: applying for a free package, fetching a
 * package's detail info, and operating on one course inside a package. Each request begins with a
 * PbReqMsgHead at field 1, followed by varint ids and flags or strings. Each response starts with
 * a uint32_retCode and string_errMsg pair. The detail response nests a PkgDetailInfo, which in
 * turn holds repeated TermInfo entries and several shared PbCourseGeneral types. These classes
 * declare no *_FIELD_NUMBER constants, so field numbers exist only in each tag array.
 */
package com.tencent.pbcoursepackage;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbmsghead.pbmsghead;

public final class PbCoursePackage
{
	private PbCoursePackage() {}

	public static final class FreeCoursePackageApplyReq extends MessageMicro<FreeCoursePackageApplyReq>
	{
    /**
     * Tags run 10, 16, 24, 32, 40, 50, 58, so field n gets n << 3. The header and the two strings
     * add 2 (for example, 50 = 6 << 3 | 2), and the four uint32s add 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[]{10, 16, 24, 32, 40, 50, 58},
        new String[] { "head", "uint32_uid_type", "uint32_package_id", "uint32_payChannel", "uint32_platform",
            "string_from", "string_pagelocation" },
        new Object[]{ null, 0, 0, 0, 0, "", "" },
        FreeCoursePackageApplyReq.class);
		public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
		public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);
		public final PBUInt32Field uint32_package_id = PBField.initUInt32(0);
		public final PBUInt32Field uint32_payChannel = PBField.initUInt32(0);
		public final PBUInt32Field uint32_platform = PBField.initUInt32(0);
		public final PBStringField string_from = PBField.initString("");
		public final PBStringField string_pagelocation = PBField.initString("");
	}

	public static final class FreeCoursePackageApplyRsp extends MessageMicro<FreeCoursePackageApplyRsp>
	{
    /**
     * Shared response prefix: retCode at tag 8 (field 1, varint) and errMsg at tag 18 (field 2,
     * length-delimited). OpCourseInPackageRsp uses the same table.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[]{8, 18},
        new String[] { "uint32_retCode", "string_errMsg" },
        new Object[]{ 0, "" },
        FreeCoursePackageApplyRsp.class);
		public final PBUInt32Field uint32_retCode = PBField.initUInt32(0);
		public final PBStringField string_errMsg = PBField.initString("");
	}

	public static final class GetCoursePackageDetailExtInfoReq extends MessageMicro<GetCoursePackageDetailExtInfoReq>
	{
    /**
     * Header at tag 10 (field 1, length-delimited) and the package id at tag 16 (field 2, varint).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[]{10, 16},
        new String[] { "head", "uint32_package_id" },
        new Object[]{ null, 0 },
        GetCoursePackageDetailExtInfoReq.class);
		public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
		public final PBUInt32Field uint32_package_id = PBField.initUInt32(0);
	}

	public static final class TermInfo extends MessageMicro<TermInfo>
	{
    /**
     * Three varint fields at tags 8, 16 and 24 for fields 1 to 3. PkgDetailInfo holds a repeated
     * list of these in term_info.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[]{8, 16, 24},
        new String[] { "tid", "term_warn_flag", "term_refund_time" },
        new Object[]{ 0, 0, 0 },
        TermInfo.class);
		public final PBUInt32Field tid = PBField.initUInt32(0);
		public final PBUInt32Field term_warn_flag = PBField.initUInt32(0);
		public final PBUInt32Field term_refund_time = PBField.initUInt32(0);
	}

	public static final class PkgDetailInfo extends MessageMicro<PkgDetailInfo>
	{
    /**
     * The three arrays are parallel, one position per field, so all must stay the same length (33
     * here) and in the same order as each other. Tags count up as n << 3 plus the wire type for
     * fields 1 to 31. They then jump from 248 (field 31, varint) to 264 (field 33, varint) and 274
     * (34 << 3 | 2), so field number 32 is not used. Repeated and message fields use type 2; for
     * example, rpt_consult_group is 42 = 5 << 3 | 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[]{8, 18, 24, 34, 42, 50, 58, 64, 72, 80, 88, 96, 106, 114, 120, 128, 136, 146, 152, 162, 168, 178,
            184, 192, 200, 208, 216, 224, 232, 242, 248, 264, 274},
        new String[] { "uint32_id", "string_name", "uint32_price", "string_cover_url", "rpt_consult_group",
            "rpt_service_qq", "rpt_coupon_info", "uint32_org_id", "uint32_state", "uint32_fav_num",
            "uint32_sign_num", "uint32_sign_state", "string_agency_name", "string_agent_image_url",
            "uint32_bgtime", "uint32_endtime", "uint32_recordtime", "rpt_purchased_course",
            "uint32_is_set_phone", "term_info", "uint32_addressstate", "user_address_info",
            "uint32_sale_on_ios", "uint32_mustfillmailing", "uint32_balance_state", "is_agency_saler",
            "course_id", "only_pkg", "uint32_use_qidian", "string_qidian_wap_url", "dst_flag",
            "transaction_limit", "transaction_limit_tip" },
        new Object[]{ 0, "", 0, "", null, null, null, 0, 0, 0, 0, 0, "", "", 0, 0, 0, "", 0, null, 0, null,
            0, 0, 0, 0, 0, 0, 0, "", 0, 0, "" },
        PkgDetailInfo.class);
		public final PBUInt32Field uint32_id = PBField.initUInt32(0);
		public final PBStringField string_name = PBField.initString("");
		public final PBUInt32Field uint32_price = PBField.initUInt32(0);
		public final PBStringField string_cover_url = PBField.initString("");
		public final PBRepeatMessageField<PbCourseGeneral.GroupInfo> rpt_consult_group = PBField.initRepeatMessage(PbCourseGeneral.GroupInfo.class);
		public final PBRepeatMessageField<PbCourseGeneral.QQInfo> rpt_service_qq = PBField.initRepeatMessage(PbCourseGeneral.QQInfo.class);
		public final PBRepeatMessageField<PbCourseGeneral.CouponInfo> rpt_coupon_info = PBField.initRepeatMessage(PbCourseGeneral.CouponInfo.class);
		public final PBUInt32Field uint32_org_id = PBField.initUInt32(0);
		public final PBUInt32Field uint32_state = PBField.initUInt32(0);
		public final PBUInt32Field uint32_fav_num = PBField.initUInt32(0);
		public final PBUInt32Field uint32_sign_num = PBField.initUInt32(0);
		public final PBUInt32Field uint32_sign_state = PBField.initUInt32(0);
		public final PBStringField string_agency_name = PBField.initString("");
		public final PBStringField string_agent_image_url = PBField.initString("");
		public final PBUInt32Field uint32_bgtime = PBField.initUInt32(0);
		public final PBUInt32Field uint32_endtime = PBField.initUInt32(0);
		public final PBUInt32Field uint32_recordtime = PBField.initUInt32(0);
		/**
		 * Repeated strings are built from PBStringField's repeat helper. In the tag table this is
		 * tag 146 (field 18, length-delimited) with a "" default, unlike the repeated message
		 * fields, whose defaults are null.
		 */
		public final PBRepeatField<String> rpt_purchased_course = PBField.initRepeat(PBStringField.__repeatHelper__);
		public final PBUInt32Field uint32_is_set_phone = PBField.initUInt32(0);
		/**
		 * Repeated TermInfo entries, using the message declared earlier in this class; tag 162 =
		 * 20 << 3 | 2.
		 */
		public final PBRepeatMessageField<TermInfo> term_info = PBField.initRepeatMessage(TermInfo.class);
		public final PBUInt32Field uint32_addressstate = PBField.initUInt32(0);
		/**
		 * The one singular nested message in PkgDetailInfo, at tag 178 (field 22) with a null map
		 * default. It starts as an empty instance and is non-final, so it can be replaced by
		 * assignment.
		 */
		public PbCourseGeneral.UserAddressInfo user_address_info = new PbCourseGeneral.UserAddressInfo();
		public final PBUInt32Field uint32_sale_on_ios = PBField.initUInt32(0);
		public final PBUInt32Field uint32_mustfillmailing = PBField.initUInt32(0);
		public final PBUInt32Field uint32_balance_state = PBField.initUInt32(0);
		public final PBUInt32Field is_agency_saler = PBField.initUInt32(0);
		public final PBUInt32Field course_id = PBField.initUInt32(0);
		public final PBUInt32Field only_pkg = PBField.initUInt32(0);
		public final PBUInt32Field uint32_use_qidian = PBField.initUInt32(0);
		public final PBStringField string_qidian_wap_url = PBField.initString("");
		public final PBUInt32Field dst_flag = PBField.initUInt32(0);
		public final PBUInt32Field transaction_limit = PBField.initUInt32(0);
		public final PBStringField transaction_limit_tip = PBField.initString("");
	}

	public static final class GetCoursePackageDetailExtInfoRsp extends MessageMicro<GetCoursePackageDetailExtInfoRsp>
	{
    /**
     * msg_pkg at tag 26 (field 3, length-delimited) carries the whole PkgDetailInfo. It is
     * pre-filled with an empty instance, so reading it before anything sets it gives an empty
     * PkgDetailInfo rather than null.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[]{8, 18, 26},
        new String[] { "uint32_retCode", "string_errMsg", "msg_pkg" },
        new Object[]{ 0, "", null },
        GetCoursePackageDetailExtInfoRsp.class);
		public final PBUInt32Field uint32_retCode = PBField.initUInt32(0);
		public final PBStringField string_errMsg = PBField.initString("");
		public PkgDetailInfo msg_pkg = new PkgDetailInfo();
	}

	public static final class OpCourseInPackageReq extends MessageMicro<OpCourseInPackageReq>
	{
    /**
     * Header at tag 10, then four varint uint32s at tags 16 to 40 (fields 2 to 5). One request
     * names a package, a course, a term and a platform together.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[]{10, 16, 24, 32, 40},
        new String[] { "head", "uint32_package_id", "uint32_course_id", "uint32_term_id", "uint32_platform" },
        new Object[]{ null, 0, 0, 0, 0 },
        OpCourseInPackageReq.class);
		public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
		public final PBUInt32Field uint32_package_id = PBField.initUInt32(0);
		public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
		public final PBUInt32Field uint32_term_id = PBField.initUInt32(0);
		public final PBUInt32Field uint32_platform = PBField.initUInt32(0);
	}

	public static final class OpCourseInPackageRsp extends MessageMicro<OpCourseInPackageRsp>
	{
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[]{8, 18},
        new String[] { "uint32_retCode", "string_errMsg" },
        new Object[]{ 0, "" },
        OpCourseInPackageRsp.class);
		public final PBUInt32Field uint32_retCode = PBField.initUInt32(0);
		public final PBStringField string_errMsg = PBField.initString("");
	}
}
