/*
 * Sends course-package requests as PB messages and turns each reply into a callback on an
 * OnPackageListener. The four requests are accepting a course in a package, rejecting one,
 * applying for a free package, and fetching package details. Each public method builds a protobuf
 * request, attaches an IReceivedListener and then calls send. A transport error, a null or
 * unparsable body, a nonzero retCode or a throwing send all end in notifyFail, and retCode 0 ends
 * in notifySuccess. Only the detail fetch hands onSuccess a PackageInfo, built by
 * parsePackageInfo; the other calls pass null. The free-apply and detail calls also report
 * request, success and error events to ApplyMonitor and CourseMonitor.
 */
package com.tencent.edu.module.course.packagedetail.data;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.common.data.CourseParser;
import com.tencent.edu.module.report.ApplyMonitor;
import com.tencent.edu.module.report.CourseMonitor;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursepackage.PbCoursePackage;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程包PBSteam交互工具类
 */
public class PackageUtil {
    private static final String TAG = "PackageUtil";

    /**
     * courseId, packageId and termId must be decimal integer strings. Integer.parseInt runs before
     * the try block, so a value such as "12a" throws NumberFormatException to the caller instead
     * of reaching the listener.
     */
    public static void acceptCourseInPackage(final String courseId, final String packageId, final String termId,
                                             final OnPackageListener listener) {
        PbCoursePackage.OpCourseInPackageReq req = new PbCoursePackage.OpCourseInPackageReq();
        req.uint32_package_id.set(Integer.parseInt(packageId));
        req.uint32_course_id.set(Integer.parseInt(courseId));
        req.uint32_term_id.set(Integer.parseInt(termId));
        req.uint32_platform.set(5);

        PBMsgHelper msg = new PBMsgHelper(PBMsgHelper.MsgType.withAuthType, "AcceptCourseInPackage", req);
        msg.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils.e(TAG, "AcceptCourseInPackage failed with error, netErrorCode=%d, errorMsg=%s", errCode, errMsg);
                // The transport error code is passed on unchanged as the failure code.
                notifyFail(listener, errCode);
            }

            @Override
            public void onReceived(int netErrorCode, byte[] rspData) {
                LogUtils.w(TAG, "AcceptCourseInPackage receive request");
                PbCoursePackage.OpCourseInPackageRsp rsp = new PbCoursePackage.OpCourseInPackageRsp();
                try {
                    // A missing body counts as failure and reports netErrorCode, the transport
                    // code, because there is no server retCode to read.
                    if (rspData == null) {
                        LogUtils.e(TAG, "AcceptCourseInPackage failed buffer=null");
                        notifyFail(listener, netErrorCode);
                        return;
                    }

                    // mergeFrom throws InvalidProtocolBufferMicroException on malformed bytes, and
                    // the catch below turns that into onFail with the transport code.
                    rsp.mergeFrom(rspData);
                    // Only retCode 0 is success. Any other value goes to onFail as the error code,
                    // so listeners get server codes and transport codes through the same
                    // parameter.
                    if (rsp.uint32_retCode.get() == 0) {
                        // Accepting returns no package data, so onSuccess receives null.
                        notifySuccess(listener, null);
                    } else {
                        LogUtils.e(TAG, "AcceptCourseInPackage failed with error, retCode=%d, errorMsg=%s", rsp.uint32_retCode.get(), rsp.string_errMsg.get());
                        notifyFail(listener, rsp.uint32_retCode.get());
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    LogUtils.e(TAG, "AcceptCourseInPackage failed with exception");
                    e.printStackTrace();
                    notifyFail(listener, netErrorCode);
                }
            }
        });
        // A send exception is logged and reported to the listener through onFail.
        try {
            msg.send();
            LogUtils.w(TAG, "AcceptCourseInPackage send request");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "AcceptCourseInPackage send request fail");
            // -1 is the failure code for a throwing send in every method of this class.
            notifyFail(listener, -1);
        }
    }

    /**
     * packageId must parse as an int before anything is sent. The request also carries the current
     * account's asset login type and the channel id read from the application's ini.
     */
    public static void applyFreeCoursePackage(final String packageId, String pageLocation, final OnPackageListener listener) {
        PbCoursePackage.FreeCoursePackageApplyReq req = new PbCoursePackage.FreeCoursePackageApplyReq();
        int assetTypeInt = AccountMgr.getInstance().getCurrentAccountData().getAssetLoginType();
        req.uint32_uid_type.set(assetTypeInt);
        req.uint32_package_id.set(Integer.parseInt(packageId));
        req.uint32_payChannel.set(1);
        req.uint32_platform.set(3);
        req.string_pagelocation.set(pageLocation); // 标记请求来源
        req.string_from.set(VersionUtils.getChannelIdFromIni(AppRunTime.getInstance().getApplication()));

        PBMsgHelper msg = new PBMsgHelper(PBMsgHelper.MsgType.withAuthType, "FreeCoursePackageApply", req);
        msg.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils.e(TAG, "FreeCoursePackageApply failed with error, netErrorCode=%d, errorMsg=%s", errCode, errMsg);
                notifyFail(listener, errCode);
                // The error monitor gets the transport code and message, with no response object
                // because none was decoded.
                ApplyMonitor.applyCoursePackageError(errCode, errMsg, packageId, null);
            }

            @Override
            public void onReceived(int netErrorCode, byte[] rspData) {
                LogUtils.w(TAG, "FreeCoursePackageApply receive request");
                // The reply is decoded as OpCourseInPackageRsp, and only retCode and errMsg are
                // read from it.
                PbCoursePackage.OpCourseInPackageRsp rsp = new PbCoursePackage.OpCourseInPackageRsp();
                try {
                    if (rspData == null) {
                        LogUtils.e(TAG, "FreeCoursePackageApply failed buffer=null");
                        notifyFail(listener, netErrorCode);
                        return;
                    }

                    rsp.mergeFrom(rspData);
                    int retCode = rsp.uint32_retCode.get();
                    if (retCode == 0) {
                        notifySuccess(listener, null);
                        // The success report runs after the listener returns and receives the
                        // decoded response.
                        ApplyMonitor.applyCoursePackageSuccess(netErrorCode, null, packageId, rsp);
                    } else {
                        String errorMsg = rsp.string_errMsg.get();
                        LogUtils.e(TAG, "FreeCoursePackageApply failed with error, retCode=%d, errorMsg=%s", retCode, errorMsg);
                        notifyFail(listener, retCode);
                        ApplyMonitor.applyCoursePackageError(netErrorCode, "exception", packageId, rsp);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    LogUtils.e(TAG, "FreeCoursePackageApply failed with exception");
                    e.printStackTrace();
                    notifyFail(listener, netErrorCode);
                    // The exception text stands in for the server message, and no response object
                    // is passed.
                    ApplyMonitor.applyCoursePackageError(netErrorCode, e.toString(), packageId, null);
                }
            }
        });
        try {
            msg.send();
            LogUtils.w(TAG, "FreeCoursePackageApply send request");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "FreeCoursePackageApply send request fail");
            notifyFail(listener, -1);
        }
        // Runs after the send attempt whether or not send threw, so a request event is recorded
        // even when onFail(-1) has already been delivered.
        ApplyMonitor.applyCoursePackageRequest(packageId);
    }

    /**
     * Both notify helpers do nothing when listener is null, so callers may pass null when they do
     * not need the outcome.
     */
    private static void notifyFail(OnPackageListener listener, int errCode) {
        if (listener != null) {
            listener.onFail(errCode);
        }
    }

    private static void notifySuccess(OnPackageListener listener, PackageInfo packageInfo) {
        if (listener != null) {
            listener.onSuccess(packageInfo);
        }
    }

    /**
     * Unlike the other requests, this one takes packageId as an int, so no parsing can throw. It
     * builds the message with eitherAuthType, and it reports the request to CourseMonitor before
     * the message is built or sent.
     */
    public static void fetchPackageDetailInfo(final int packageId, final OnPackageListener listener) {
        PbCoursePackage.GetCoursePackageDetailExtInfoReq req = new PbCoursePackage.GetCoursePackageDetailExtInfoReq();
        req.uint32_package_id.set(packageId);
        CourseMonitor.getCoursePackageDetailRequest(packageId);

        PBMsgHelper msg = new PBMsgHelper(PBMsgHelper.MsgType.eitherAuthType, "GetCoursePackageDetailExtInfo", req);
        msg.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils.e(TAG, "GetCoursePackageDetailExtInfo failed with error, netErrorCode=%d, errorMsg=%s", errCode, errMsg);
                notifyFail(listener, errCode);
            }

            @Override
            public void onReceived(int netErrorCode, byte[] rspData) {
                LogUtils.w(TAG, "GetCoursePackageDetailExtInfo receive request");
                // Only this handler checks netErrorCode before parsing. A nonzero transport code
                // fails at once without looking at rspData, which means the later failure paths
                // here always see a netErrorCode of 0.
                if (netErrorCode != 0) {
                    notifyFail(listener, netErrorCode);
                    CourseMonitor.getCoursePackageDetailError(packageId, netErrorCode, null, null);
                    return;
                }
                final PbCoursePackage.GetCoursePackageDetailExtInfoRsp rsp = new PbCoursePackage.GetCoursePackageDetailExtInfoRsp();
                try {
                    if (rspData == null) {
                        LogUtils.e(TAG, "GetCoursePackageDetailExtInfo failed buffer=null");
                        notifyFail(listener, netErrorCode);
                        // The empty, unmerged response object is passed to the monitor.
                        CourseMonitor.getCoursePackageDetailError(packageId, netErrorCode, null, rsp);
                        return;
                    }

                    rsp.mergeFrom(rspData);
                    if (rsp.uint32_retCode.get() == 0) {
                        // parsePackageInfo runs only on retCode 0. The requested packageId is
                        // stored in the result, not an id taken from the reply.
                        final PackageInfo packageInfo = parsePackageInfo(rsp.msg_pkg, packageId);
                        notifySuccess(listener, packageInfo);
                        // The success report comes after the listener has received the parsed
                        // PackageInfo.
                        CourseMonitor.getCoursePackageDetailSuccess(packageId, netErrorCode, rsp);
                    } else {
                        LogUtils.e(TAG, "GetCoursePackageDetailExtInfo failed with error, retCode=%d, errorMsg=%s", rsp.uint32_retCode.get(), rsp.string_errMsg.get());
                        notifyFail(listener, rsp.uint32_retCode.get());
                        CourseMonitor.getCoursePackageDetailError(packageId, netErrorCode, null, rsp);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    LogUtils.e(TAG, "GetCoursePackageDetailExtInfo failed with exception");
                    e.printStackTrace();
                    notifyFail(listener, netErrorCode);
                    CourseMonitor.getCoursePackageDetailError(packageId, netErrorCode, e.toString(), null);
                }
            }
        });
        // If send throws, the error is logged and reported to the listener through onFail.
        try {
            msg.send();
            LogUtils.w(TAG, "GetCoursePackageDetailExtInfo send request");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "GetCoursePackageDetailExtInfo send request fail");
            notifyFail(listener, -1);
        }
    }

    /**
     * Sets termWarning to true as soon as one term has a nonzero term_warn_flag; for example,
     * flags 0, 2, 0 stop at the second term. It never writes false, so the field keeps its default
     * when term_info is absent, empty or unflagged.
     */
    private static void applyTermWarning(PbCoursePackage.PkgDetailInfo pkgDetailInfo, PackageInfo packageInfo) {
        if (!pkgDetailInfo.term_info.has()) {
            return;
        }
        List<PbCoursePackage.TermInfo> termInfos = pkgDetailInfo.term_info.get();
        if (termInfos == null || termInfos.size() == 0) {
            return;
        }

        for (PbCoursePackage.TermInfo termInfo : termInfos) {
            if (termInfo.term_warn_flag.get() != 0) {
                packageInfo.termWarning = true;
                return;
            }
        }
    }

    /**
     * Copies a successful reply's msg_pkg into a fresh PackageInfo field by field. Integer flags
     * such as signState, useQidian, distributionFlag and transactionLimit are copied raw and
     * interpreted by PackageInfo's predicates.
     */
    private static PackageInfo parsePackageInfo(PbCoursePackage.PkgDetailInfo packageDetail, int packageId) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageId = packageId;
        packageInfo.name = packageDetail.string_name.get();
        packageInfo.coverUrl = packageDetail.string_cover_url.get();
        packageInfo.price = packageDetail.uint32_price.get();
        packageInfo.signState = packageDetail.uint32_sign_state.get();
        packageInfo.orgId = packageDetail.uint32_org_id.get();
        packageInfo.agencyName = packageDetail.string_agency_name.get();
        packageInfo.agentImageUrl = packageDetail.string_agent_image_url.get();
        // The 1000L operand makes the multiplication long. Done in int, 3,000,000 seconds would
        // give 3,000,000,000 and overflow Integer.MAX_VALUE.
        packageInfo.bgTime = packageDetail.uint32_bgtime.get() * 1000L;
        packageInfo.endTime = packageDetail.uint32_endtime.get() * 1000L;
        packageInfo.recordTime = packageDetail.uint32_recordtime.get() * 1000L;
        packageInfo.isSetPhone = packageDetail.uint32_is_set_phone.get();
        packageInfo.useQidian = packageDetail.uint32_use_qidian.get();
        packageInfo.qidianWapUrl = packageDetail.string_qidian_wap_url.get();
        packageInfo.distributionFlag = packageDetail.dst_flag.get();
        packageInfo.transactionLimit = packageDetail.transaction_limit.get();
        packageInfo.transactionLimitTip = packageDetail.transaction_limit_tip.get();

        // Runs on the freshly built object, whose termWarning starts false, so only flagged terms
        // can turn it on.
        applyTermWarning(packageDetail, packageInfo);

        // 填充课程激活信息
        int courseCnt = packageDetail.rpt_purchased_course.size();
        // With no purchased courses the list is never created, and purchasedCourses stays null.
        if (courseCnt > 0) {
            List<String> purchasedCourses = new ArrayList<String>();
            for (int i = 0; i < courseCnt; i++) {
                purchasedCourses.add(packageDetail.rpt_purchased_course.get(i));
            }
            packageInfo.purchasedCourses = purchasedCourses;
        }

        // 填充优惠券信息
        int couponCnt = packageDetail.rpt_coupon_info.size();
        // With no coupons, the field keeps the empty list from its initializer.
        if (couponCnt > 0) {
            List<CourseInfo.CouponInfo> coupons = new ArrayList<CourseInfo.CouponInfo>();
            for (int i = 0; i < couponCnt; i++) {
                coupons.add(CourseParser.parseCouponInfo(packageDetail.rpt_coupon_info.get(i)));
            }
            packageInfo.coupons = coupons;
        }

        // 填充客服QQ信息
        packageInfo.serviceQQs = CourseParser.parseServiceQQ(packageDetail.rpt_service_qq.get());

        // 填充咨询群QQ信息
        packageInfo.consultGroupQQs = CourseParser.parseConsultGroupQQ(packageDetail.rpt_consult_group.get());

        // Only the value 1 maps to true; 0, 2 or any other value gives false. The same holds for
        // mustFillMailing on the next line.
        packageInfo.addressState = packageDetail.uint32_addressstate.get() == 1 ? true : false;
        packageInfo.mustFillMailing = packageDetail.uint32_mustfillmailing.get() == 1 ? true : false;
        packageInfo.userAddressInfo = CourseParser.parseAddressInfo(packageDetail.user_address_info.get());
        packageInfo.isAgencySaler = packageDetail.is_agency_saler.get();
        packageInfo.courseId = packageDetail.course_id.get();
        return packageInfo;
    }

    /**
     * Unlike accept, this request sets no term id. courseInfo must be non-null, and both its
     * mCourseId and packageId must parse as ints, or the exception reaches the caller before
     * anything is sent.
     */
    public static void rejectCourseInPackage(CourseInfo courseInfo, final String packageId, final OnPackageListener listener) {
        PbCoursePackage.OpCourseInPackageReq req = new PbCoursePackage.OpCourseInPackageReq();
        req.uint32_package_id.set(Integer.parseInt(packageId));
        req.uint32_course_id.set(Integer.parseInt(courseInfo.mCourseId));
        req.uint32_platform.set(5);

        PBMsgHelper msg = new PBMsgHelper(PBMsgHelper.MsgType.withAuthType, "RejectCourseInPackage", req);
        msg.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils.e(TAG, "RejectCourseInPackage failed with error, netErrorCode=%d, errorMsg=%s", errCode, errMsg);
                notifyFail(listener, errCode);
            }

            @Override
            public void onReceived(int netErrorCode, byte[] rspData) {
                LogUtils.w(TAG, "RejectCourseInPackage receive request");
                PbCoursePackage.OpCourseInPackageRsp rsp = new PbCoursePackage.OpCourseInPackageRsp();
                try {
                    if (rspData == null) {
                        LogUtils.e(TAG, "RejectCourseInPackage failed buffer=null");
                        notifyFail(listener, netErrorCode);
                        return;
                    }

                    rsp.mergeFrom(rspData);
                    // Success carries no package data, so onSuccess receives null.
                    if (rsp.uint32_retCode.get() == 0) {
                        notifySuccess(listener, null);
                    } else {
                        LogUtils.e(TAG, "RejectCourseInPackage failed with error, retCode=%d, errorMsg=%s", rsp.uint32_retCode.get(), rsp.string_errMsg.get());
                        notifyFail(listener, rsp.uint32_retCode.get());
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    LogUtils.e(TAG, "RejectCourseInPackage failed with exception");
                    e.printStackTrace();
                    notifyFail(listener, netErrorCode);
                }
            }
        });
        try {
            msg.send();
            LogUtils.w(TAG, "RejectCourseInPackage send request");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "RejectCourseInPackage send request fail");
            notifyFail(listener, -1);
        }
    }

    /**
     * When the listener is non-null, each handler branch in PackageUtil calls exactly one of these
     * methods. onSuccess receives a PackageInfo only from fetchPackageDetailInfo and null from the
     * other requests.
     */
    public static interface OnPackageListener {
        /**
         * errCode may be a transport code, a server retCode, or -1 when send throws.
         */
        public void onFail(int errCode);

        public void onSuccess(PackageInfo pkgInfo);
    }
}
