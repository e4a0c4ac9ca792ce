/*
 * Network and parsing helpers for course discounts. fetchDiscountInfo() sends a GetAllDiscount
 * request and delivers the response through a Callback on the UI handler. parseDiscountInfo() then
 * turns that response into a CourseDiscountInfo: it picks the first joinable discount, preferring
 * ones in the available list, and builds the matching bargain, group or partner details.
 * initalBargain() separately starts a bargain through UserInitiateBargain and passes share info to
 * a listener. Each path reports its request and its success or error to CourseMonitor.
 */
package com.tencent.edu.module.course.detail.operate.discount;

import android.text.TextUtils;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.bargain.CourseBargainInfo;
import com.tencent.edu.module.course.detail.operate.bargain.CourseBargainShareInfo;
import com.tencent.edu.module.course.detail.operate.group.CourseGroupInfo;
import com.tencent.edu.module.report.CourseMonitor;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbcoursediscountinfo.PbCourseDiscountInfo;

public class DiscountRequester {

    /**
     * courseId and termId must be numeric strings when they are not empty, since Long.valueOf
     * parses them. Empty ids and a packageId of 0 or less are left unset in the request. callback
     * must not be null; each listener call leads to exactly one onError or onSucc.
     */
    public static void fetchDiscountInfo(final String courseId, final String termId, final long packageId, final Callback<PbCourseDiscountInfo.GetALlDiscountRsp> callback){
        PbCourseDiscountInfo.GetAllDiscountReq pbReq = new PbCourseDiscountInfo.GetAllDiscountReq();
        if (!TextUtils.isEmpty(courseId)) {
            pbReq.course_id.set(Long.valueOf(courseId));
        }
        if (!TextUtils.isEmpty(termId)) {
            pbReq.term_id.set(Long.valueOf(termId));
        }
        if (packageId > 0) {
            pbReq.package_id.set(packageId);
        }

        CourseMonitor.getAllDiscountRequest(termId,courseId, packageId);
        WnsRequest<PbCourseDiscountInfo.GetAllDiscountReq, PbCourseDiscountInfo.GetALlDiscountRsp> wnsRequest = new WnsRequest<>(AuthType.EitherAuth,
                "GetAllDiscount", pbReq, PbCourseDiscountInfo.GetALlDiscountRsp.class);
        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<PbCourseDiscountInfo.GetALlDiscountRsp>() {
            @Override
            public void onError(int errCode, String errMsg) {
                callback.onError(errCode, errMsg);
                CourseMonitor.getAllDiscountError(termId,courseId, packageId, errCode, errMsg, null);
            }

            @Override
            public void onReceived(int notifyErrCode, String notifyErrMsg, PbCourseDiscountInfo.GetALlDiscountRsp pbRsp) {
                // Errors are checked in order: a transport failure arrives in onError, then the
                // notify code, then the business result in the response head. Only when all three
                // are 0 does onSucc receive the response.
                if (notifyErrCode != 0) {
                    callback.onError(notifyErrCode, notifyErrMsg);
                    CourseMonitor.getAllDiscountError(termId,courseId, packageId, notifyErrCode, notifyErrMsg, pbRsp);
                    return;
                }

                int bizErrorCode = pbRsp.head.uint32_result.get();
                String bizErrorMsg = pbRsp.head.string_err_msg.get();

                if (0 != bizErrorCode) {
                    callback.onError(bizErrorCode, bizErrorMsg);
                    CourseMonitor.getAllDiscountError(termId,courseId, packageId, notifyErrCode, notifyErrMsg, pbRsp);
                } else {
                    callback.onSucc(pbRsp);
                    CourseMonitor.getAllDiscountSuccess(termId,courseId, packageId, notifyErrCode, notifyErrMsg, pbRsp);
                }
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * Returns null for a null response, or one whose available and discounts lists are both empty.
     * It also returns null when no entry has a joinable type, because buildDiscountBase then
     * leaves type null, which maps to OTHER. For example, empty available plus discounts [coupon,
     * group_buy] gives type group_buy in the NoJoin state, with groupInfo built.
     */
    public static CourseDiscountInfo parseDiscountInfo(PbCourseDiscountInfo.GetALlDiscountRsp alDiscountRsp) {

        if (alDiscountRsp == null) {
            return null;
        }

        if (alDiscountRsp.available.size() > 0 || alDiscountRsp.discounts.size() > 0) {
            DiscountBase discountBase = buildDiscountBase(alDiscountRsp);
            CourseDiscountInfo discountInfo = new CourseDiscountInfo();
            discountInfo.type = discountBase.type;

            discountInfo.discountType = CourseDiscountInfo.getDiscountType(discountInfo.type);
            if (discountInfo.discountType == CourseDiscountInfo.DiscountType.COURSEBARGAIN) {
                discountInfo.bargainInfo = buildBargainInfo(discountBase);
            } else if (discountInfo.discountType == CourseDiscountInfo.DiscountType.COURSEGROUP) {
                discountInfo.groupInfo = buildGroupInfo(discountBase);
            } else if (discountInfo.discountType == CourseDiscountInfo.DiscountType.COURSEPARTNER) {
                discountInfo.partnerInfo = buildPartnerInfo(discountBase);
            } else {
                return null;
            }
            return discountInfo;
        }
        return null;
    }



    /**
     * Scans available first and takes the first joinable entry there as JOIN. Only if none is
     * found does it scan discounts for the first joinable entry, as NoJoin. Non-joinable types
     * such as coupon are skipped. If neither list has one, joinState stays WithOutDiscount and
     * type stays null.
     */
    private static DiscountBase buildDiscountBase(PbCourseDiscountInfo.GetALlDiscountRsp alDiscountRsp) {
        DiscountBase discountBase = new DiscountBase();
        discountBase.joinState = DiscountBase.JoinState.WithOutDiscount;

        int availableNum = alDiscountRsp.available.size();
        for (int i = 0; i < availableNum; i++) {
            PbCourseDiscountInfo.DiscountDetail temp = alDiscountRsp.available.get(i);
            String discountType = temp.type.get();
            if (isJoinableType(discountType)) {
                discountBase.discountDetail = temp;
                discountBase.type = discountType;
                discountBase.joinState = DiscountBase.JoinState.JOIN;
                break;
            }
        }

        if (discountBase.discountDetail == null) {
            int discountsNum = alDiscountRsp.discounts.size();
            for (int i = 0; i < discountsNum; i++) {
                PbCourseDiscountInfo.Discount temp = alDiscountRsp.discounts.get(i);
                String discountType = temp.type.get();
                if (isJoinableType(discountType)) {
                    discountBase.discount = temp;
                    discountBase.joinState = DiscountBase.JoinState.NoJoin;
                    discountBase.type = discountType;
                    break;
                }
            }
        }

        return discountBase;
    }

    /**
     * Starts at BARGAIN_NOJOIN. A NoJoin discount becomes BARGAIN_NOBEGIN. A JOIN detail takes the
     * user's price, flags and bargain id from its bundle and picks the state below. Either branch
     * then fills the shared activity fields from its bargain detail.
     */
    private static CourseBargainInfo buildBargainInfo(final DiscountBase discountBase) {

        if (discountBase == null) {
            return null;
        }

        CourseBargainInfo bargainInfo = new CourseBargainInfo();
        PbCourseDiscountInfo.BargainDetail bargain = null;

        bargainInfo.bargainState = CourseBargainInfo.CourseBargainState.BARGAIN_NOJOIN;
        if (DiscountBase.JoinState.JOIN.equals(discountBase.joinState)) {
            if (discountBase.discountDetail != null) {
                PbCourseDiscountInfo.BarginBundle bundle = discountBase.discountDetail.bargain_info.get();
                if (bundle != null) {
                    PbCourseDiscountInfo.UserBargainInfo userBargainInfo = bundle.bargain_info.get();
                    bargain = bundle.bargain_detail.get();

                    bargainInfo.directPrice = userBargainInfo.curr_price.get();
                    bargainInfo.maxCount = userBargainInfo.is_bottom_price.get();
                    bargainInfo.currentCount = userBargainInfo.is_invalid.get();
                    bargainInfo.bargainId = String.valueOf(userBargainInfo.bargain_id.get());


                    // end_time is in seconds, so it is multiplied by 1000 to compare with the
                    // millisecond clock; for example, 100 becomes 100000 ms. An expired bargain
                    // goes back to BARGAIN_NOJOIN before the flags are checked. After that,
                    // currentCount 1 gives NOBEGIN, maxCount 1 gives SUCC, and anything else gives
                    // NOFULL.
                    if (KernelUtil.currentTimeMillis() > bargain.end_time.get() * 1000L) {
                        bargainInfo.bargainState = CourseBargainInfo.CourseBargainState.BARGAIN_NOJOIN;
                    } else if (bargainInfo.currentCount == 1) {
                        bargainInfo.bargainState = CourseBargainInfo.CourseBargainState.BARGAIN_NOBEGIN;
                    } else if (bargainInfo.maxCount == 1) {
                        bargainInfo.bargainState = CourseBargainInfo.CourseBargainState.BARGAIN_SUCC;
                    } else if (bargainInfo.maxCount != 1) {
                        bargainInfo.bargainState = CourseBargainInfo.CourseBargainState.BARGAIN_NOFULL;
                    }
                }
            }
        } else if (DiscountBase.JoinState.NoJoin.equals(discountBase.joinState)) {
            bargain = discountBase.discount.bargain_info.get();
            bargainInfo.bargainState = CourseBargainInfo.CourseBargainState.BARGAIN_NOBEGIN;
        }

        // Filled from either join branch, with times converted from seconds to milliseconds. If a
        // JOIN detail had no bundle, these fields keep their defaults.
        if (bargain != null) {
            bargainInfo.actId = bargain.act_id.get();
            bargainInfo.needCount = bargain.count.get();

            bargainInfo.courseId = String.valueOf(bargain.cid.get());
            bargainInfo.termId = String.valueOf(bargain.tid.get());

            bargainInfo.beginTime = bargain.begin_time.get() * 1000L;
            bargainInfo.endTime = bargain.end_time.get() * 1000L;

            bargainInfo.startCount = bargain.init_count.get();
            bargainInfo.bargainCount = bargain.join_count.get();

            bargainInfo.originPrice = bargain.origin_price.get();
            bargainInfo.bottomPrice = bargain.bottom_price.get();
            bargainInfo.bargainPeriod = bargain.period.get();
        }
        return bargainInfo;
    }

    /**
     * Takes the group detail from the joined entry or the joinable discount, depending on
     * joinState. WithOutDiscount leaves group null, so an empty CourseGroupInfo is returned.
     */
    private static CourseGroupInfo buildGroupInfo(final DiscountBase discountBase) {
        if (discountBase == null) {
            return null;
        }

        CourseGroupInfo groupInfo = new CourseGroupInfo();
        PbCourseDiscountInfo.GroupDetail group = null;
        if (DiscountBase.JoinState.JOIN.equals(discountBase.joinState)) {
            if (discountBase.discountDetail != null) {
                group = discountBase.discountDetail.group_buy.get();
            }
        } else if (DiscountBase.JoinState.NoJoin.equals(discountBase.joinState)) {
            if (discountBase.discount != null) {
                group = discountBase.discount.group_buy.get();
            }
        }

        if (group != null) {
            groupInfo.joinStatus = group.group_flag.get();
            groupInfo.groupId = group.group_id.get();

            groupInfo.isJoinSucc = group.group_state.get();
            // The group end time arrives in seconds and is stored in milliseconds, like
            // groupEndTime below.
            groupInfo.joinDeadline = group.group_info.get().group_info.get().endtime.get()*1000L;

            PbCourseDiscountInfo.GroupCourse groupCourse = group.group_course.get();
            if (groupCourse != null) {
                groupInfo.groupPrice = groupCourse.price.get();
                groupInfo.groupEndTime = groupCourse.get().endtime.get()*1000L;
                groupInfo.courseId = String.valueOf(groupCourse.get().cid.get());
                groupInfo.termId = String.valueOf(groupCourse.get().tid.get());
                // This path always starts with isInvited false; term grouping is true only when
                // group_course_flag equals 1.
                groupInfo.isInvited = false;

                groupInfo.isTermGroup = group.group_course_flag.get() == 1;
            }

            PbCourseDiscountInfo.GroupInfoPkg groupInfoPkg = group.group_info.get();
            if (groupInfoPkg != null) {
                PbCourseDiscountInfo.GroupInfo groupB = groupInfoPkg.group_info.get();
                if (groupB != null) {
                    groupInfo.invitedNum = groupB.join_num.get();
                    groupInfo.shortOfNum = groupB.remain_num.get();
                }
            }
        }

        return groupInfo;
    }

    /**
     * plan_flag becomes true whenever the entry for the current join state exists. WithOutDiscount
     * gives a PartnerInfo with no fields set here.
     */
    private static  CourseInfo.PartnerInfo buildPartnerInfo(final DiscountBase discountBase) {
        if (discountBase == null) {
            return null;
        }

        CourseInfo.PartnerInfo partnerInfo = new CourseInfo.PartnerInfo();
        PbCourseDiscountInfo.PartnerPlan partnerPlan = null;

        if (DiscountBase.JoinState.JOIN.equals(discountBase.joinState)) {
            if (discountBase.discountDetail != null) {
                partnerPlan = discountBase.discountDetail.parthner_plan.get();
                partnerInfo.plan_flag = true;
            }
        } else if (DiscountBase.JoinState.NoJoin.equals(discountBase.joinState)) {
            if (discountBase.discount != null) {
                partnerPlan = discountBase.discount.partner_plan.get();
                partnerInfo.plan_flag = true;
            }
        }

        if (partnerPlan != null) {
            partnerInfo.act_id = partnerPlan.actid.get();
            partnerInfo.need_count = partnerPlan.count.get();
            partnerInfo.scan_count = partnerPlan.scan_count.get();
            // Any nonzero share_flag counts as true.
            partnerInfo.share_flag = partnerPlan.share_flag.get() != 0;
            partnerInfo.qr_url = partnerPlan.act_url.get();
        }
        return partnerInfo;
    }

    /**
     * Only bargain, group-buy and partner-plan types are joinable. Coupon, limit-coupon,
     * installment and presale entries are passed over when a discount is chosen.
     */
    private static boolean isJoinableType(final String discountType){
        if (DiscountExtraInfo.BARGAIN_INFO.equals(discountType)) {
            return true;
        }else if(DiscountExtraInfo.GROUP_BUY.equals(discountType)) {
            return true;
        }else if(DiscountExtraInfo.PARTNER_PLAN.equals(discountType)) {
            return true;
        }
        return false;
    }



    /**
     * Maps the initiate-bargain response to share content; note that actId takes the response's
     * bargain_id.
     */
    private static CourseBargainShareInfo buildBargainShareInfo(final PbCourseDiscountInfo.UserInitiateBargainRsp rsp) {
        if (rsp == null) {
            return null;
        }

        CourseBargainShareInfo shareInfo = new CourseBargainShareInfo();

        shareInfo.actId = rsp.bargain_id.get();
        shareInfo.description = rsp.share_wording.get();
        shareInfo.title = rsp.share_topic.get();
        shareInfo.imageUrl = rsp.share_img.get();
        shareInfo.linkUrl = rsp.jump_url.get();
        return shareInfo;
    }

    /**
     * Success gives errCode 0 with share info; any failure gives -1 and null share info.
     */
    public interface OnInitalBargainListener {
        void OnInitalBargainResult(int errCode, String errMsg, CourseBargainShareInfo shareInfo);
    }

    /**
     * Returns without calling back when callback is null or activeID is 0. Otherwise it sends
     * UserInitiateBargain with act_id set and answers through the listener.
     */
    public static void initalBargain(final long activeID, final String termId, final String courseId, final OnInitalBargainListener callback) {
        if (callback == null || activeID == 0) {
            return;
        }
        PbCourseDiscountInfo.UserInitiateBargainReq req = new PbCourseDiscountInfo.UserInitiateBargainReq();
        req.act_id.set(activeID);

        CourseMonitor.initBargainRequest(termId,courseId, activeID);
        new PBMsgHelper<>(PBMsgHelper.MsgType.withAuthType, "UserInitiateBargain", req).getPBData(
            PBMsgHelper.MsgType.withAuthType, "UserInitiateBargain", req, 0, new ListDataCacheCallBack.IDataCacheResultCallBack() {
                @Override
                public void onCompleted(ListDataCacheCallBack.ErrorCode cacheErrorCode,
                                        ListDataCacheCallBack.IDataCacheResultCallBack.ResultParam resultParam) {
                    // Any non-success result from the data layer becomes -1 with "fail".
                    if (cacheErrorCode != ListDataCacheCallBack.ErrorCode.SUCCESS) {
                        callback.OnInitalBargainResult(-1, "fail", null);
                        CourseMonitor.initBargainError(termId,courseId, activeID, "fail", 0, null);
                        return;
                    }

                    PbCourseDiscountInfo.UserInitiateBargainRsp rsp = new PbCourseDiscountInfo.UserInitiateBargainRsp();
                    try {
                        // A body that cannot be parsed is reported to the listener the same way,
                        // as -1 with "fail".
                        rsp.mergeFrom(resultParam.rspBody);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.OnInitalBargainResult(-1, "fail", null);
                        LogUtils.v("CourseDetail", "解包失败");
                        CourseMonitor.initBargainError(termId,courseId, activeID, "解包失败", 0, null);
                        return;
                    }

                    int bizErrorCode = rsp.head.uint32_result.get();
                    String bizErrorMsg = rsp.head.string_err_msg.get();
                    // A business error passes on the server's message but still uses code -1, so
                    // callers see one code for every failure.
                    if (0 != bizErrorCode) {
                        LogUtils.e("CourseDetail", "bizErrorCode:" + bizErrorCode + " bizErrorMsg:" + bizErrorMsg);
                        callback.OnInitalBargainResult(-1, bizErrorMsg, null);
                        CourseMonitor.initBargainError(termId,courseId, activeID, null, bizErrorCode, bizErrorMsg);
                        return;
                    }
                    callback.OnInitalBargainResult(0, "", buildBargainShareInfo(rsp));
                    CourseMonitor.initBargainSuccess(termId,courseId, activeID, bizErrorCode, bizErrorMsg);
                }
        });
    }

}
