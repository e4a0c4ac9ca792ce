/*
 * Builds a "MultiPricing" protobuf request for either a course (cId/tId) or a course package
 * (pId/aId) and runs it through ProtocolManager, passing the UI handler. It converts a good
 * response into PricingInfo through buildPricingInfo and buildPricingPlan. The caller's Callback
 * gets onError for a transport error or a non-zero result in the response head, and onSucc
 * otherwise. CourseMonitor records the request, then either an error or a success after the
 * callback has run.
 */
package com.tencent.edu.module.course.detail.operate.discount;

import android.text.TextUtils;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.report.CourseMonitor;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.pbcoursepricing.PbCoursePricing;

import java.util.ArrayList;
import java.util.List;

public class PricingRequester {
    private static final String TAG = "PricingRequester";
    private static final String TYPE_COURSE = "course";
    private static final String TYPE_COURSE_PACKAGE = "course_package";

    /**
     * Copies the top-level prices and builds each plan only when the response has it, so missing
     * plans stay null. Only index 0 of extra_plans is used; any further extra plans are dropped.
     */
    private static PricingInfo buildPricingInfo(PbCoursePricing.PricingRsp rsp) {
        PricingInfo data = new PricingInfo();
        data.originalPrice = rsp.original_price.get();
        data.finalPrice = rsp.final_price.get();
        if (rsp.plan.has()) { // 默认plan
            EduLog.i(TAG, "plan");
            data.plan = buildPricingPlan(rsp.plan);
        }

        if (rsp.p2_plan.has()) {
            EduLog.i(TAG, "plan_p2");
            data.plan2 = buildPricingPlan(rsp.p2_plan);
        }

        // 默认取第一个方案
        if (rsp.extra_plans.has() && rsp.extra_plans.size() > 0) {
            EduLog.i(TAG, "extra_plan");
            data.extraPlan = buildPricingPlan(rsp.extra_plans.get(0));
        }

        return data;
    }

    /**
     * A null plan gives null. A plan with no items comes back with items and couponIds null and
     * both coupon flags false.
     */
    private static PricingInfo.PricingPlan buildPricingPlan(PbCoursePricing.PricingPlan planRsp) {
        if (null == planRsp) {
            EduLog.i(TAG, "planRsp null");
            return null;
        }

        PricingInfo.PricingPlan plan = new PricingInfo.PricingPlan();
        plan.finalPrice = planRsp.final_price.get();
        plan.isBest = planRsp.is_best.get();
        EduLog.i(TAG, "isBest:" + plan.isBest +
                ",finalPrice:" + plan.finalPrice);
        if (planRsp.items.get().isEmpty()) {
            EduLog.i(TAG, "planRsp item null");
            return plan;
        }

        List<PricingInfo.PricingPlanItem> items = new ArrayList<>();
        String couponIds = "";
        // Coupon items (PlatCoupon, AgencyCoupon, LimitCoupon) with an empty id are skipped
        // entirely and not added to items; other signs such as GroupBuy are always kept. Example:
        // PlatCoupon "a", AgencyCoupon "b", PlatCoupon "" gives couponIds "a,b", hasPlatCoupon
        // true and two items.
        for (PbCoursePricing.PricingPlanItem itemRsp : planRsp.items.get()) {
            String discountId = itemRsp.discount_id.get();
            String discountSign = itemRsp.discount_sign.get();
            if (PricingInfo.PLAT_COUPON.equals(discountSign)
                    || PricingInfo.AGENCY_COUPON.equals(discountSign)) {
                if (TextUtils.isEmpty(discountId)) {
                    continue;
                }
                if (PricingInfo.PLAT_COUPON.equals(discountSign)) {
                    plan.hasPlatCoupon = true;
                }
                // Puts a comma only between ids, so the string never starts or ends with one.
                if (!TextUtils.isEmpty(couponIds)) {
                    couponIds += ",";
                }
                // Only platform and agency coupons go into couponIds; LimitCoupon only sets
                // hasLimitCoupon.
                couponIds += itemRsp.discount_id.get();
            } else if (PricingInfo.LIMIT_COUPON.equals(discountSign)) {
                if (TextUtils.isEmpty(discountId)) {
                    continue;
                }
                plan.hasLimitCoupon = true;
            }

            PricingInfo.PricingPlanItem item = new PricingInfo.PricingPlanItem();
            item.discountId = itemRsp.discount_id.get();
            item.discountSign = discountSign;
            items.add(item);
            EduLog.i(TAG, "PricingPlan.sign:" + item.discountSign +
                    ",de_price:" + itemRsp.decr_price.get() +
                    ",discount_id:" + itemRsp.discount_id.get());
        }

        plan.items = items;
        plan.couponIds = couponIds;
        return plan;
    }

    /**
     * A non-empty cId wins over pId. If both are empty, the product id is sent with none of its
     * fields set.
     */
    public static void fetchPricingInfo(String cId, String tId, String pId, String aId, final Callback<PricingInfo> callback) {
        EduLog.i(TAG, "fetchPricing.cid:" + cId + ",tid:" + tId +
                ",pid:" + pId + ",aid:" + aId);
        final PbCoursePricing.PricingReq req = new PbCoursePricing.PricingReq();
        req.buzz_id.set(100001);
        req.uin.set(MiscUtils.getSelfUinLong());
        PbCoursePricing.ProductID pId1 = new PbCoursePricing.ProductID();
        if (!TextUtils.isEmpty(cId)) {
            pId1.fid.set(cId);
            pId1.sid.set(tId);
            pId1.type.set(TYPE_COURSE);
        } else if (!TextUtils.isEmpty(pId)) {
            pId1.fid.set(pId);
            pId1.sid.set(aId);
            pId1.type.set(TYPE_COURSE_PACKAGE);
        }
        req.product_id.set(pId1);
        req.source.set(0);
        req.scene_id.set(100);

        CourseMonitor.multiPricingRequest(tId, cId, pId, aId);

        WnsRequest request = new WnsRequest<>(AuthType.EitherAuth,
                "MultiPricing", req, PbCoursePricing.PricingRsp.class);

        // The listener is handed the UI handler, so its results are delivered through that
        // handler.
        ProtocolManager.getInstance().execute(request,
                new ICSRequestListener<PbCoursePricing.PricingRsp>() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        EduLog.i(TAG, "fetchPricingInfo onError.code:" + errCode + ",msg:" + errMsg);
                        callback.onError(errCode, errMsg);
                        CourseMonitor.multiPricingError(tId, cId, pId, aId, errCode, errMsg, null);
                    }

                    @Override
                    public void onReceived(int errCode, String errMsg, PbCoursePricing.PricingRsp rsp) {
                        EduLog.i(TAG, "fetchPricingInfo code:" + errCode + ",msg:" + errMsg);
                        // A transport success can still fail at the business level: a non-zero
                        // head result goes to onError with that result code but with the transport
                        // message. The monitor still receives the transport errCode, which is 0
                        // here.
                        if (errCode == 0) {
                            int retCode = rsp.head.uint32_result.get();
                            if (retCode != 0) {
                                callback.onError(retCode, errMsg);
                                CourseMonitor.multiPricingError(tId, cId, pId, aId, errCode, errMsg, rsp);
                                return;
                            }
                            // The callback runs before the success report, so a callback that
                            // throws skips the report.
                            callback.onSucc(buildPricingInfo(rsp));
                            CourseMonitor.multiPricingSuccess(tId, cId, pId, aId, errCode, errMsg, rsp);
                        } else {
                            callback.onError(errCode, errMsg);
                            CourseMonitor.multiPricingError(tId, cId, pId, aId, errCode, errMsg, rsp);
                        }
                    }
                }, EduFramework.getUiHandler());
    }
}
