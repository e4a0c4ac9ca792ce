package com.tencent.edu.module.course.detail.bottom;

import com.tencent.edu.module.course.common.data.CourseInfo;

/**
 * Implemented by a View; the container casts it to View before adding it.
 */
public interface IDiscountView {
    /**
     * 重置
     */
    void uninit();

    /**
     * 更新折扣活动显示信息与展示
     * @param courseInfo 课程信息
     * @param termInfo   课程期数信息
     */
    void updateView(CourseInfo courseInfo, CourseInfo.TermInfo termInfo);
}
