package com.tencent.edu.module.course.detail.bottom;

import com.tencent.edu.module.course.detail.operate.discount.CourseDiscountInfo;
import com.tencent.edu.module.course.detail.operate.discount.PricingInfo;
import com.tencent.edu.module.course.sale.DiscountInfo;

/**
 * 课程详情底部通用接口
 */
public interface ICourseDetailBottomView {
    /**
     * 刷新接口
     */
    void onRefreshRequest();

    /**
     * 初始化支付对象
     */
    void initPayPresenter();

    /**
     * 更新课程折扣活动类型
     */
    void updateCourseDiscountInfo(CourseDiscountInfo courseDiscountInfo, DiscountInfo discountInfo);

    /**
     * 更新报价方案信息
     */
    void updatePricingInfo(PricingInfo pricingInfo);

    /**
     * 更新合作机构的按钮文案
     */
    void updatePartnerView(CharSequence leftBtnDesc, CharSequence rightBtnDesc);

    /**
     * 创建拼团结果
     * @param isSuccess         是否成功
     * @param groupId           拼团id
     * @param plan              关联优惠方案
     */
    void onCreateGroupResult(boolean isSuccess, String groupId, int index, PricingInfo.PricingPlan plan);
}
