/*
 * Integer codes for the two coupon types, basic and limited.
 */
package com.tencent.edu.module.course.detail.operate.pay.coupon;

public class CouponType {
    public static final int TYPE_BASIC = 1;
    public static final int TYPE_LIMITED = 10;
}
