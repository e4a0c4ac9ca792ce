/*
 * Sends four course-package requests through PBMsgHelper and reports each outcome to an
 * OnPackageListener: a detail query, a reject or accept of a course in a package, and a
 * free-package apply. Each public method builds a protobuf request, attaches a dedicated response
 * handler holding the listener, then sends it. A throw from send() becomes onFail(-1). Handlers
 * count a reply as success only when the transport code and the result code are both 0. Only the
 * detail handler passes data on, converting the reply through buildPackageInfo; the others call
 * onSuccess(null), and a null listener makes every notification a no-op.
 */
package com.tencent.edu.module.packagedetail.data;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.kernel.protocol.PBMsgHelper.MsgType;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbcoursepackage.PbCoursePackage;

import java.util.ArrayList;
import java.util.List;

public class PackageUtil {
    static final String TAG = PackageUtil.class.getSimpleName();

    /**
     * 查询课程包详情
     *
     * @param packageId 课程包id
     */
    public static void fetchPackageDetailInfo(int packageId, PackageUtil.OnPackageListener listener) {
        PbCoursePackage.GetCoursePackageDetailExtInfoReq req = new PbCoursePackage.GetCoursePackageDetailExtInfoReq();
        req.uint32_package_id.set(packageId);
        // The detail query is the only request sent with MsgType_EitherAuth; the reject, accept
        // and apply requests use MsgType_WithAuth.
        PBMsgHelper<PbCoursePackage.GetCoursePackageDetailExtInfoReq> helper = new PBMsgHelper<PbCoursePackage.GetCoursePackageDetailExtInfoReq>(
                PBMsgHelper.MsgType.MsgType_EitherAuth, "GetCoursePackageDetailExtInfo", req);
        // The handler keeps packageId because buildPackageInfo stamps this requested id onto the
        // result instead of reading one from the reply.
        helper.setOnReceivedListener(new DetailResponseHandler(listener, packageId));
        // A send failure is logged and reported to the listener through onFail.
        try {
            helper.send();
            LogUtils.d(TAG, "GetCoursePackageDetailExtInfo send request");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "GetCoursePackageDetailExtInfo send request fail");
            notifyFail(listener, -1);
        }
    }

    /**
     * Lives for one detail request and holds its listener and requested id until the reply
     * arrives.
     */
    private static class DetailResponseHandler extends PBMsgHelper.OnReceivedListener<PbCoursePackage.GetCoursePackageDetailExtInfoReq, PbCoursePackage.GetCoursePackageDetailExtInfoRsp> {

        private PackageUtil.OnPackageListener listener;
        private int packageId;

        public DetailResponseHandler(PackageUtil.OnPackageListener listener, int packageId) {
            this.listener = listener;
            this.packageId = packageId;
        }

        @Override
        public void onReceived(int code, long msg, PbCoursePackage.GetCoursePackageDetailExtInfoRsp rsp) {
            // Success needs both transport code 0 and result 0. onFail gets only the transport
            // code, which is still 0 when just rsp.uint32_retCode is non-zero.
            if (code == 0 && rsp.uint32_retCode.get() == 0) {
                LogUtils.d(TAG, "GetCoursePackageDetailExtInfo request success");
                PackageInfo packageInfo = buildPackageInfo(rsp.msg_pkg, packageId);
                notifySuccess(listener, packageInfo);
            } else {
                LogUtils.d(TAG, "GetCoursePackageDetailExtInfo request fail, code = " + code + ", msg = " + msg + ", rsp.result = " + (rsp == null ? msg : rsp.uint32_retCode.get()));
                notifyFail(listener, code);
            }
        }
    }

    /**
     * Copies scalar fields straight across and converts the three second timestamps to
     * milliseconds. It then rebuilds each repeated field as the PackageInfo list type. An empty
     * repeated field leaves the matching field at its default: null for purchasedCourses and an
     * empty list for the other three.
     */
    private static PackageInfo buildPackageInfo(PbCoursePackage.PkgDetailInfo info, int packageId) {
        final PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageId = packageId;
        packageInfo.name = info.string_name.get();
        packageInfo.coverUrl = info.string_cover_url.get();
        packageInfo.price = info.uint32_price.get();
        packageInfo.signState = info.uint32_sign_state.get();
        packageInfo.orgId = info.uint32_org_id.get();
        packageInfo.agentImageUrl = info.string_agent_image_url.get();
        // The 1000L operand widens the product to long, so 1,700,000,000 s becomes
        // 1,700,000,000,000 ms without int overflow.
        packageInfo.beginTime = info.uint32_bgtime.get() * 1000L;
        packageInfo.endTime = info.uint32_endtime.get() * 1000L;
        packageInfo.recordTime = info.uint32_recordtime.get() * 1000L;
        packageInfo.isSetPhone = info.uint32_is_set_phone.get();

        fillTermWarn(info, packageInfo);

        int purchaseCourseCount = info.rpt_purchased_course.size();
        if (purchaseCourseCount > 0) {
            // Built as a new list element by element, so the PackageInfo does not hold the
            // protobuf's own list.
            List purchasedCourses = new ArrayList();
            for (int i = 0; i < purchaseCourseCount; i++) {
                purchasedCourses.add(info.rpt_purchased_course.get(i));
            }
            packageInfo.purchasedCourses = purchasedCourses;
        }

        int couponCount = info.rpt_coupon_info.size();
        if (couponCount > 0) {
            List<CourseInfo.CouponInfo> coupons = new ArrayList<CourseInfo.CouponInfo>();
            for (int i = 0; i < couponCount; i++) {
                PbCourseGeneral.CouponInfo couponInfo = info.rpt_coupon_info.get(i);
                CourseInfo.CouponInfo coupon = new CourseInfo.CouponInfo();
                coupon.mCouponId = couponInfo.string_cou_id.get();
                coupon.mPrice = couponInfo.uint32_price.get();
                coupon.mCouponType = couponInfo.uint32_type.get();
                // Maps to true only for the exact value 1; any other value, including 2, gives
                // false.
                coupon.mIsCommonType = couponInfo.uint32_is_suit_all.get() == 1;
                coupon.mPriceCondition = couponInfo.uint32_price_condition.get();
                coupons.add(coupon);
            }
            packageInfo.coupons = coupons;
        }

        int serviceQQCount = info.rpt_service_qq.size();
        if (serviceQQCount > 0) {
            List<CourseInfo.ServiceQQ> qqs = new ArrayList<CourseInfo.ServiceQQ>(serviceQQCount);
            for (int i = 0; i < serviceQQCount; i++) {
                CourseInfo.ServiceQQ serviceQQ = new CourseInfo.ServiceQQ();
                // The numeric uin is stored as its decimal String form.
                serviceQQ.mUin = String.valueOf(info.rpt_service_qq.get(i).uin.get());
                serviceQQ.mNickName = info.rpt_service_qq.get(i).nick.get();
                serviceQQ.mUrl = info.rpt_service_qq.get(i).url.get();
                qqs.add(serviceQQ);
            }
            packageInfo.serviceQQs = qqs;
        }

        int consultGroupCount = info.rpt_consult_group.size();
        if (consultGroupCount > 0) {
            List<CourseInfo.ConsultGroupQQ> groups = new ArrayList<CourseInfo.ConsultGroupQQ>(consultGroupCount);
            for (int i = 0; i < consultGroupCount; i++) {
                CourseInfo.ConsultGroupQQ group = new CourseInfo.ConsultGroupQQ();
                group.mGroupId = info.rpt_consult_group.get(i).groupid.get();
                group.mGroupImageUrl = info.rpt_consult_group.get(i).cover_url.get();
                group.mGroupName = info.rpt_consult_group.get(i).name.get();
                group.mGroupIntroduce = info.rpt_consult_group.get(i).introduce.get();
                group.mAid = info.rpt_consult_group.get(i).aid.get();
                group.mGuin = info.rpt_consult_group.get(i).guin.get();
                group.mUin = info.rpt_consult_group.get(i).uin.get();
                group.mNickname = info.rpt_consult_group.get(i).nick.get();
                groups.add(group);
            }
            packageInfo.consultGroups = groups;
        }
        return packageInfo;
    }

    /**
     * Sets hasTermWarn as soon as one term has a nonzero term_warn_flag, and stops looking there.
     * If term_info is absent, null or empty, the flag keeps its default false.
     */
    private static void fillTermWarn(PbCoursePackage.PkgDetailInfo info, PackageInfo packageInfo) {
        if (info.term_info.has()) {
            List<PbCoursePackage.TermInfo> termInfos = info.term_info.get();
            if (termInfos == null || termInfos.size() == 0) {
                return;
            }
            for (PbCoursePackage.TermInfo termInfo : termInfos) {
                if (termInfo.term_warn_flag.get() != 0) {
                    packageInfo.hasTermWarn = true;
                    break;
                }
            }
        }
    }

    /**
     * Integer.parseInt runs outside the try, so a null or non-numeric packageId or mCourseId throws
     * NumberFormatException to the caller before anything is sent.
     */
    public static void rejectCourseInPackage(CourseInfo courseInfo, String packageId, PackageUtil.OnPackageListener listener) {
        PbCoursePackage.OpCourseInPackageReq req = new PbCoursePackage.OpCourseInPackageReq();
        req.uint32_package_id.set(Integer.parseInt(packageId));
        req.uint32_course_id.set(Integer.parseInt(courseInfo.mCourseId));
        // Uses the same platform value 5 as acceptCourseInPackage. Unlike accept, no term id is
        // set here.
        req.uint32_platform.set(5);
        PBMsgHelper<PbCoursePackage.OpCourseInPackageReq> helper = new PBMsgHelper<PbCoursePackage.OpCourseInPackageReq>(
                PBMsgHelper.MsgType.MsgType_WithAuth, "RejectCourseInPackage", req);
        helper.setOnReceivedListener(new RejectResponseHandler(listener));
        try {
            helper.send();
            LogUtils.d(TAG, "RejectCourseInPackage send request");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "RejectCourseInPackage send request fail");
            notifyFail(listener, -1);
        }
    }

    /**
     * Reject replies carry no data, so success forwards null and the listener must accept a null
     * PackageInfo.
     */
    private static class RejectResponseHandler extends PBMsgHelper.OnReceivedListener<PbCoursePackage.OpCourseInPackageReq, PbCoursePackage.OpCourseInPackageRsp> {

        PackageUtil.OnPackageListener listener;

        public RejectResponseHandler(PackageUtil.OnPackageListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceived(int code, long msg, PbCoursePackage.OpCourseInPackageRsp rsp) {
            if (code == 0 && rsp.uint32_retCode.get() == 0) {
                LogUtils.d(TAG, "RejectCourseInPackage request success");
                notifySuccess(listener, null);
            } else {
                LogUtils.d(TAG, "RejectCourseInPackage request fail, code = " + code + ", msg = " + msg);
                notifyFail(listener, code);
            }
        }
    }

    /**
     * All three string ids are parsed with Integer.parseInt before the try. A null or non-numeric
     * courseId, packageId or courseTermId therefore throws NumberFormatException to the caller,
     * and nothing is sent.
     */
    public static void acceptCourseInPackage(String courseId, String packageId, String courseTermId, PackageUtil.OnPackageListener listener) {
        PbCoursePackage.OpCourseInPackageReq req = new PbCoursePackage.OpCourseInPackageReq();
        req.uint32_package_id.set(Integer.parseInt(packageId));
        req.uint32_course_id.set(Integer.parseInt(courseId));
        req.uint32_term_id.set(Integer.parseInt(courseTermId));
        req.uint32_platform.set(5);
        PBMsgHelper<PbCoursePackage.OpCourseInPackageReq> helper = new PBMsgHelper<PbCoursePackage.OpCourseInPackageReq>(
                PBMsgHelper.MsgType.MsgType_WithAuth, "AcceptCourseInPackage", req);
        helper.setOnReceivedListener(new AcceptResponseHandler(listener));
        try {
            helper.send();
            LogUtils.d(TAG, "AcceptCourseInPackage send request");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "AcceptCourseInPackage send request fail");
            notifyFail(listener, -1);
        }
    }

    /**
     * Same shape as RejectResponseHandler: when both codes are 0 it calls onSuccess(null),
     * otherwise onFail with the transport code.
     */
    private static class AcceptResponseHandler extends PBMsgHelper.OnReceivedListener<PbCoursePackage.OpCourseInPackageReq, PbCoursePackage.OpCourseInPackageRsp> {

        PackageUtil.OnPackageListener listener;

        public AcceptResponseHandler(PackageUtil.OnPackageListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceived(int code, long msg, PbCoursePackage.OpCourseInPackageRsp rsp) {
            if (code == 0 && rsp.uint32_retCode.get() == 0) {
                LogUtils.d(TAG, "AcceptCourseInPackage request success");
                notifySuccess(listener, null);
            } else {
                LogUtils.d(TAG, "AcceptCourseInPackage request fail, code = " + code + ", msg = " + msg);
                notifyFail(listener, code);
            }
        }
    }

    /**
     * The courseId argument is what goes into uint32_package_id, parsed outside the try, so a
     * non-numeric value throws to the caller. depth is sent as string_pagelocation, and the value
     * from VersionUtils.getChannelIdFromIni is sent as string_from.
     */
    public static void applyFreeCoursePackage(String courseId, String depth, PackageUtil.OnPackageListener listener) {
        PbCoursePackage.FreeCoursePackageApplyReq req = new PbCoursePackage.FreeCoursePackageApplyReq();
        req.uint32_uid_type.set(AccountMgr.getInstance().getCurrentAccountData().getLoginType());
        req.uint32_package_id.set(Integer.parseInt(courseId));
        // payChannel 1 and platform 3 are specific to this request; reject and accept send
        // platform 5.
        req.uint32_payChannel.set(1);
        req.uint32_platform.set(3);
        req.string_pagelocation.set(depth);
        req.string_from.set(VersionUtils.getChannelIdFromIni(AppRunTime.getInstance().getApplication()));
        PBMsgHelper<PbCoursePackage.FreeCoursePackageApplyReq> helper = new PBMsgHelper<PbCoursePackage.FreeCoursePackageApplyReq>(
                PBMsgHelper.MsgType.MsgType_WithAuth, "FreeCoursePackageApply", req);
        helper.setOnReceivedListener(new ApplyResponseHandler(listener));
        try {
            helper.send();
            LogUtils.d(TAG, "FreeCoursePackageApply send request");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "FreeCoursePackageApply send request fail");
            notifyFail(listener, -1);
        }
    }

    /**
     * Apply replies carry no data either: success forwards null, and failure forwards the
     * transport code.
     */
    private static class ApplyResponseHandler extends PBMsgHelper.OnReceivedListener<PbCoursePackage.FreeCoursePackageApplyReq, PbCoursePackage.FreeCoursePackageApplyRsp> {

        PackageUtil.OnPackageListener listener;

        public ApplyResponseHandler(PackageUtil.OnPackageListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceived(int code, long msg, PbCoursePackage.FreeCoursePackageApplyRsp rsp) {
            if (code == 0 && rsp.uint32_retCode.get() == 0) {
                LogUtils.d(TAG, "FreeCoursePackageApply request success");
                notifySuccess(listener, null);
            } else {
                LogUtils.d(TAG, "FreeCoursePackageApply request fail, code = " + code + ", msg = " + msg);
                notifyFail(listener, code);
            }
        }
    }

    /**
     * Both notify helpers skip a null listener, so callers may pass null when they do not need the
     * outcome.
     */
    private static void notifySuccess(PackageUtil.OnPackageListener listener, PackageInfo packageInfo) {
        if (listener != null) {
            listener.onSuccess(packageInfo);
        }
    }

    private static void notifyFail(PackageUtil.OnPackageListener listener, int code) {
        if (listener != null) {
            listener.onFail(code);
        }
    }

    /**
     * onSuccess gets a PackageInfo only from the detail query and null from the other three
     * requests. onFail gets -1 when send() threw; otherwise it gets the reply's transport code,
     * which is 0 when only the result code failed.
     */
    public static interface OnPackageListener {
        public void onSuccess(PackageInfo packageInfo);

        public void onFail(int failCode);
    }
}
