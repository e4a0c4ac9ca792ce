/*
 * Holds a default close handler for CourseApplyGuideBaseView click listeners; its body does
 * nothing.
 */
package com.tencent.edu.module.course.detail.top;

public final class CourseApplyGuideListenerDefaults {
    /**
     * 关闭动作默认的实现
     *
     * @param host 宿主
     */
    public static void defaultOnClose(final CourseApplyGuideBaseView.OnClickListener host) {
    }
}
