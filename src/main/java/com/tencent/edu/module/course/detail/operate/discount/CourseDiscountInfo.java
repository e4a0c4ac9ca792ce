/*
 * Holds the single discount chosen for a course. The type string is mapped to a DiscountType, and
 * the matching one of groupInfo, bargainInfo or partnerInfo is filled in, as
 * DiscountRequester.parseDiscountInfo builds it.
 */
package com.tencent.edu.module.course.detail.operate.discount;

import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.bargain.CourseBargainInfo;
import com.tencent.edu.module.course.detail.operate.group.CourseGroupInfo;

public class CourseDiscountInfo {
    public String type = "";
    public DiscountType discountType;
    public CourseGroupInfo groupInfo;
    public CourseBargainInfo bargainInfo;
    public CourseInfo.PartnerInfo partnerInfo;//合伙人计划

    public long startTime;
    public long endTime;

    /**
     * Maps the bargain, group-buy and partner-plan strings from DiscountExtraInfo to enum values.
     * Any other string, including null, gives OTHER.
     */
    public static DiscountType getDiscountType(String typeStr){
        if (DiscountExtraInfo.BARGAIN_INFO.equals(typeStr)) {
            return DiscountType.COURSEBARGAIN;
        }else if (DiscountExtraInfo.GROUP_BUY.equals(typeStr)) {
            return DiscountType.COURSEGROUP;
        }else if (DiscountExtraInfo.PARTNER_PLAN.equals(typeStr)) {
            return DiscountType.COURSEPARTNER;
        }
        return DiscountType.OTHER;
    }
    public enum DiscountType{
        COURSEGROUP,
        COURSEBARGAIN,
        COURSEPARTNER,
        OTHER
    }

}
