/*
 * Package-private data holder for one selectable term in the coupon dialog, filled by
 * CouponDialogWrapper.buildTerm from a course term record.
 */
package com.tencent.edu.module.course.detail.operate.pay.coupon;

class CouponTerm {
    String courseId;
    String termId;
    String termName;
    long termEndTime;
    String timeText;
    long endTime;
    int price;
    long discountId;
    int limitCount;
    int availableCount;
    int lockedCount;
    long newStartTime;
    long newEndTime;
    int discountPrice;
    int pkgId = 0;
    boolean isPunished;     //  是否被惩罚
    int freeAcceptType;     // 免费领取类型，大于0时该班可免费领取
}
