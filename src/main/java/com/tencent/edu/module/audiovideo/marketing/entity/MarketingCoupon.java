/*
 * Builds a flat coupon view from LiveCartEntity.CouponsDTO and turns it into display text. adapt
 * copies the rule amounts, status, validity bounds, type and restriction, and takes event_context
 * from ext_info; adaptList applies adapt across a list. The getters turn cent amounts into yuan
 * strings and the second-based validity window into a date range. The RequestInfo passed in is
 * stored as given on every coupon built from it.
 */
package com.tencent.edu.module.audiovideo.marketing.entity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.module.audiovideo.session.RequestInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MarketingCoupon {
    /**
     * Starts at CODE_0, but adapt always overwrites it with the server status.
     */
    public int status = CODE_0;
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;


    public String couponId;// 优惠券ID
    public int priceCent;// 金额 单位分
    public int condition;// 满减
    public int type;
    public int useRestriction;
    public int useRule;// 使用范围 0:无限制 1: 机构课程通用 2：指定课程可用
    public String eventContext; // 事件上下文
    /**
     * adapt never assigns issuerType, bubbleId or mode, so they keep their defaults of 0 and null
     * unless a caller sets them.
     */
    public int issuerType;// 发券方 1: 机构, otherwise 平台
    public String bubbleId;// 投放气泡ID, reported with the claim
    public int mode;// 2: claiming also opens the contact flow

    public RequestInfo requestInfo; // 关联请求信息

    /**
     * Seconds, parsed from the DTO strings with 0 passed as the fallback value.
     */
    public long validBeginTime;
    public long validEndTime;


    /**
     * Uses Locale.US so the separator is always a dot and the .00 check works, then drops a
     * trailing .00: 1990 gives 19.90, 2000 gives 20.00 and then 20, and 1050 keeps 10.50.
     */
    private String formatCents(int cents) {
        String price = String.format(Locale.US, "%.2f", (float)cents / 100);
        if (price.endsWith(".00")) {
            int indexDot = price.lastIndexOf(".00");
            price = price.substring(0, indexDot);
        }
        return price;
    }

    /**
     * Returns null only for a null DTO; a missing coupon_rule leaves priceCent, condition and
     * useRule at 0.
     */
    @Nullable
    public static MarketingCoupon adapt(@Nullable LiveCartEntity.CouponsDTO couponsDTO, RequestInfo requestInfo) {
        if (couponsDTO == null) {
            return null;
        }
        MarketingCoupon marketingCoupon = new MarketingCoupon();
        marketingCoupon.requestInfo = requestInfo;
        marketingCoupon.couponId = couponsDTO.couponId;
        LiveCartEntity.CouponsDTO.CouponRuleDTO couponRule = couponsDTO.couponRule;
        if (couponRule != null) {
            marketingCoupon.priceCent = couponRule.price;       // 金额 单位分
            marketingCoupon.condition = couponRule.condition;       // 满减多少
            marketingCoupon.useRule = couponRule.useRule;       // 使用范围 0:无限制 1: 机构课程通用 2：指定课程可用
        }

        marketingCoupon.status = couponsDTO.status;
        marketingCoupon.validBeginTime = MiscUtils.parseLong(couponsDTO.validBeginTime,0);
        marketingCoupon.validEndTime = MiscUtils.parseLong(couponsDTO.validEndTime,0);
        marketingCoupon.type = couponsDTO.type;
        marketingCoupon.useRestriction = couponsDTO.useRestriction;
        if (couponsDTO.extInfos != null) {
            for (LiveCartEntity.ExtInfoDTO extInfoDTO : couponsDTO.extInfos) {
                if (extInfoDTO == null) {
                    continue;
                }
                String key = extInfoDTO.key;
                String value = extInfoDTO.value;
                // Only event_context is read; if it appears more than once the last value wins,
                // and with none eventContext stays null.
                if (TextUtils.equals(key, "event_context")) {
                    marketingCoupon.eventContext = value;
                }
            }
        }
        return marketingCoupon;
    }



    /**
     * Null input gives null, but an empty list gives an empty list; null elements are dropped, so
     * the result may be shorter than the input.
     */
    @Nullable
    public static List<MarketingCoupon> adaptList(@Nullable List<LiveCartEntity.CouponsDTO> coupons,
            RequestInfo requestInfo) {
        if (coupons == null) {
            return null;
        }
        List<MarketingCoupon> marketingCoupons = new ArrayList<>();
        for (LiveCartEntity.CouponsDTO couponsDTO : coupons) {
            if (couponsDTO == null) {
                continue;
            }
            MarketingCoupon marketingCoupon = adapt(couponsDTO,requestInfo);
            if (marketingCoupon == null) {
                continue;
            }
            marketingCoupons.add(marketingCoupon);
        }
        return marketingCoupons;
    }



    /**
     * The amount is already formatted, so the default locale changes nothing in the number: 500
     * cents gives 立减5元.
     */
    public String getDesc1T1() {
        String price = formatCents(priceCent);
        return String.format(Locale.getDefault(), "立减%s元", price);
    }

    /**
     * condition is in cents as well: 10000 gives 满¥100使用.
     */
    public String getDesc1T2() {

        String price = formatCents(condition);
        return String.format(Locale.getDefault(), "满¥%s使用", price);
    }

    public String getDesc2() {
        // 0:无限制 1: 机构课程通用 2：指定课程可用
        if (useRule == 1) {
            return "机构课程通用";
        } else if (useRule ==2 ) {
            return "指定课程可用";
        } else {
            return "";
        }
    }


    public String getPriceCentStr() {
        return formatCents(priceCent);
    }

    /**
     * Multiplies the second-based bounds by 1000 before formatting each as yyyy-MM-dd and joining
     * them with 至.
     */
    public String getTimeStr() {
        return DateUtil.parseMilSecond2String(validBeginTime * 1000,"yyyy-MM-dd") + " 至 " + DateUtil.parseMilSecond2String(validEndTime * 1000,"yyyy-MM-dd");
    }

}
