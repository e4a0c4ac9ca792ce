/*
 * String keys for discount types as they appear in the responses' type fields. DiscountRequester
 * treats only the bargain, group-buy and partner-plan keys as joinable.
 */
package com.tencent.edu.module.course.detail.operate.discount;

public class DiscountExtraInfo {
    public static final String COUPON = "coupon";
    public static final String LIMIT_COUPON = "limit_coupon";
    public static final String PARTNER_PLAN = "partner_plan";//合伙人计划
    public static final String TERM_INSTALLMENT = "term_installment";//分期
    public static final String GROUP_BUY = "group_buy";//拼团
    public static final String BARGAIN_INFO = "bargain_info";//砍价
    public static final String PRESALE_INFO = "presale_info";//预售
}
