/*
 * Static entry points that open the web purchase page for several kinds of purchase. Each fills a
 * PayParam subclass with its ids and prices and passes it to openPurchasePage. That method builds
 * the URL from the parameter's own query string and the app version code, appends coupon
 * parameters from the chosen pricing plan, and starts PayPageActivity. payCourse passes its
 * course-detail flag as the task-center flag. The others go through startPurchase, which always
 * passes true.
 */
package com.tencent.edu.module.course.detail.operate.pay;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.course.detail.operate.discount.PricingInfo;

public class PayControl {

    /**
     * Appends autoGetCouId when the plan has coupon ids, then one pair per item whose discount
     * sign is AgencyCoupon (as p1) or PlatCoupon (as p2). Null plans, null item lists and null
     * items add nothing. Example: an AgencyCoupon item with id 12 adds "&p1=12,AgencyCoupon".
     */
    private static void appendPricingParams(PricingInfo.PricingPlan selectedPricingPlan, StringBuilder uri) {
        if (selectedPricingPlan == null){
            return;
        }
        if (!TextUtils.isEmpty(selectedPricingPlan.couponIds)) {
            uri.append("&autoGetCouId=").append(selectedPricingPlan.couponIds);
        }

        if (selectedPricingPlan.items == null) {
            return;
        }

        for (PricingInfo.PricingPlanItem planItem : selectedPricingPlan.items) {
            if (planItem == null) {
                continue;
            }
            if ("AgencyCoupon".equals(planItem.discountSign)) {
                uri.append("&p1=").append(planItem.discountId)
                        .append(",").append(planItem.discountSign);
            } else if ("PlatCoupon".equals(planItem.discountSign)) {
                uri.append("&p2=").append(planItem.discountId)
                        .append(",").append(planItem.discountSign);
            }
        }
    }

    private static void startPurchase(Context context, PayParam payParam, PricingInfo.PricingPlan selectedPricingPlan) {
        openPurchasePage(context, payParam, selectedPricingPlan, true);
    }

    private static void openPurchasePage(Context context, PayParam payParam, PricingInfo.PricingPlan
            selectedPricingPlan, boolean showTaskCenter) {

        // Login type 1008 gets a toast and no page opens.
        if (KernelUtil.getAssetLoginType() == 1008) {
            Tips.showShortToast("第三方帐号暂不支持报名平台课程");
            return;
        }
        // The query begins with the parameter's buildParams output, so every later addition is
        // prefixed with &.
        String uriString = "https://m.ke.qq.com/m-core/purchase.html?" + payParam.buildParams()
                + "&version_code=" + VersionUtils.getVersionCode();
        StringBuilder uri = new StringBuilder(uriString);
        appendPricingParams(selectedPricingPlan, uri);

        // showTaskCenter reaches PayPageActivity unchanged.
        PayPageActivity.start(context, uri.toString(), showTaskCenter);
    }

    /**
     * 支付砍价课
     */
    public static void payBargainCourse(Context context, String courseId, String termId, String bargainId, int bargainPrice,
                                        PricingInfo.PricingPlan selectedPricingPlan) {
        // Bargain purchases carry the bargain id and price along with course and term.
        PayParam.BargainPayParam payParam = new PayParam.BargainPayParam();
        payParam.courseId = courseId;
        payParam.termId = termId;
        payParam.bargainId = bargainId;
        payParam.bargainPrice = bargainPrice;
        startPurchase(context, payParam, selectedPricingPlan);
    }

    /**
     * 支付普通课程，点播课，大班课
     */
    public static void payCourse(Context context, String courseId, String termId, PricingInfo.PricingPlan selectedPricingPlan, boolean isCourseDetail, boolean isAuthMobile) {
        // isAuthMobile is stored on the parameter, while isCourseDetail becomes the task-center
        // flag.
        PayParam.CoursePayParam coursePayParam = new PayParam.CoursePayParam();
        coursePayParam.courseId = courseId;
        coursePayParam.termId = termId;
        coursePayParam.isAuthMobile = isAuthMobile;
        openPurchasePage(context, coursePayParam, selectedPricingPlan, isCourseDetail);
    }


    /**
     * 购买仅可页面介绍
     */
    public static void payCourseSourceBuy(Context context, String courseId, String termId, PricingInfo.PricingPlan selectedPricingPlan) {
        // Carries only course and term, like a plain course, but uses the source-buy parameter
        // type.
        PayParam.CourseSourceBuyPayParam payParam = new PayParam.CourseSourceBuyPayParam();
        payParam.courseId = courseId;
        payParam.termId = termId;
        startPurchase(context, payParam, selectedPricingPlan);
    }

    /**
     * 支付拼团课
     */
    public static void payGroupBuyCourse(Context context, String courseId, String termId, String groupId, int groupPrice,
                                         PricingInfo.PricingPlan selectedPricingPlan) {
        // Group purchases carry the group id and group price along with course and term.
        PayParam.GroupPayParam payParam = new PayParam.GroupPayParam();
        payParam.courseId = courseId;
        payParam.termId = termId;
        payParam.groupId = groupId;
        payParam.groupPrice = groupPrice;
        startPurchase(context, payParam, selectedPricingPlan);
    }

    /**
     * 支付课程套餐
     */
    public static void payPackage(Context context, String pkgId, PricingInfo.PricingPlan selectedPricingPlan) {
        // Package purchases carry only the package id.
        PayParam.PkgPayParam pkgPayParam = new PayParam.PkgPayParam();
        pkgPayParam.pkgId = pkgId;
        startPurchase(context, pkgPayParam, selectedPricingPlan);
    }

}
