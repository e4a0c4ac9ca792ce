/*
 * Holds a course's pricing result: the original and final price (shown after dividing by 100), up
 * to three pricing plans and lists of discounters. Each plan records its final price, its discount
 * items and the joined coupon ids. The static helpers turn a plan into a display string through
 * the course_price_formatter resource, adding the prefix "券后 " when the plan carries coupon ids.
 * When the info or plan is null they return an empty string, so callers can tell that no plan
 * price exists and use a price of their own.
 */
package com.tencent.edu.module.course.detail.operate.discount;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.R;

import java.util.List;

public class PricingInfo {
    /**
     * Discount sign values; PricingRequester compares PricingPlanItem.discountSign against them to
     * find coupon items.
     */
    public static final String LIMIT_COUPON = "LimitCoupon";
    public static final String PLAT_COUPON = "PlatCoupon";
    public static final String GROUP_BUY = "GroupBuy";              // 单品拼团
    public static final String BARGAIN = "Bargain";                 // 单品砍价
    public static final String AGENCY_COUPON = "AgencyCoupon";      // 机构券

    /**
     * Both prices use the same unit as plan prices, so formatting divides by 100: 9900 shows as
     * 99.0 in the resource format.
     */
    public long originalPrice;                                // 原价
    public long finalPrice;                                   // 最终价格

    /**
     * GroupBuyButtonView uses plan for group prices (start or join a group) and plan2 for single
     * purchase; extraPlan holds only the first of the response's extra plans.
     */
    public PricingPlan plan;
    public PricingPlan plan2;
    public PricingPlan extraPlan;
    public List<Discounter> discounters;
    public List<Discounter> secondaryDiscounters;

    public static class Discounter {
        public String name;
        public List<DiscountResult> results;
    }

    public static class DiscountResult {
        public String name;
        public int type;
        public long amount;
        public String description;
    }

    public static class PricingPlan {
        public boolean hasPlatCoupon;
        public boolean hasLimitCoupon;
        public long finalPrice;
        public boolean isBest;
        public List<PricingPlanItem> items;
        /**
         * Comma-joined ids of PlatCoupon and AgencyCoupon items that have an id, such as "a,b". It
         * is an empty string when there are none, and stays null when the response plan had no
         * items at all.
         */
        public String couponIds;
    }

    public static class PricingPlanItem {
        public String discountSign;
        public String discountId;
    }

    /**
     * Uses pricingInfo.plan. A final price below 2 is raised to 2 before formatting, so 0 shows as
     * 0.02; a plan with coupon ids gives "券后 " followed by the formatted price.
     */
    public static String getPricingPlanPriceStr(PricingInfo pricingInfo, Context context) {
        String priceStr = "";
        if (pricingInfo != null && pricingInfo.plan != null) {
            if (!TextUtils.isEmpty(pricingInfo.plan.couponIds)) {
                priceStr += "券后 ";
            }
            long finalPrice = pricingInfo.plan.finalPrice;
            if (finalPrice < 2) {
                finalPrice = 2;
            }
            priceStr += String.format(context.getResources().getString(R.string.course_price_formatter), finalPrice / 100f);
        }
        return priceStr;
    }

    public static String getPricingPlan2PriceStr(PricingInfo pricingInfo, Context context) {
        String priceStr = "";
        if (pricingInfo != null && pricingInfo.plan2 != null) {
            if (!TextUtils.isEmpty(pricingInfo.plan2.couponIds)) {
                priceStr += "券后 ";
            }
            long finalPrice = pricingInfo.plan2.finalPrice;
            if (finalPrice < 2) {
                finalPrice = 2;
            }
            priceStr += String.format(context.getResources().getString(R.string.course_price_formatter), finalPrice / 100f);
        }
        return priceStr;
    }

    /**
     * Unlike the other helpers, this one does not clamp the price: an extraPlan final price of 0
     * formats as 0.0.
     */
    public static String getPricingExtraPlanPriceStr(PricingInfo pricingInfo, Context context) {
        String priceStr = "";
        if (pricingInfo != null && pricingInfo.extraPlan != null) {
            if (!TextUtils.isEmpty(pricingInfo.extraPlan.couponIds)) {
                priceStr += "券后 ";
            }
            long finalPrice = pricingInfo.extraPlan.finalPrice;
            priceStr += String.format(context.getResources().getString(R.string.course_price_formatter), finalPrice / 100f);
        }
        return priceStr;
    }

    /**
     * Works like getPricingPlanPriceStr, including the clamp to 2, but takes the plan directly so
     * callers can format any plan.
     */
    public static String getPricingPlanPrice(PricingPlan plan, Context context) {
        String priceStr = "";
        if (plan != null) {
            if (!TextUtils.isEmpty(plan.couponIds)) {
                priceStr += "券后 ";
            }
            long finalPrice = plan.finalPrice;
            if (finalPrice < 2) {
                finalPrice = 2;
            }
            priceStr += String.format(context.getResources().getString(R.string.course_price_formatter),
                    finalPrice / 100f);
        }

        return priceStr;
    }
}
