/*
 * Receiver set on the coupon content view for pay and free-accept requests.
 */
package com.tencent.edu.module.course.detail.operate.pay.coupon;

import com.tencent.edu.kernel.pay.PayCourses;

public interface IPayCallBack {
    public void onPay(PayCourses.CoursePayParam param);

    public void onClassFreeAccept();
}
