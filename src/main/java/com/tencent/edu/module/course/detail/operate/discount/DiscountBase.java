/*
 * Holds the interim result of picking a discount: its type, the user's join state, and either the
 * joined detail or the joinable discount.
 */
package com.tencent.edu.module.course.detail.operate.discount;

import com.tencent.pbcoursediscountinfo.PbCourseDiscountInfo;

public class DiscountBase {
    public String type;

    public JoinState joinState;//参加的状态

    //用户参加的权益
    public PbCourseDiscountInfo.DiscountDetail discountDetail;
    //课程关联的可参加的权益
    public PbCourseDiscountInfo.Discount discount;

    public enum JoinState{
        WithOutDiscount,//无可以参加的优惠
        NoJoin,//未参加
        JOIN,//已参加
    }
}
