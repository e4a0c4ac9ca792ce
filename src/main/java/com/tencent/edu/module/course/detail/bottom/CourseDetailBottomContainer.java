/*
 * Hosts the course detail page's bottom action area by creating a CourseDetailBottomView in its
 * constructors, adding it as its child and holding it through the IDiscountView interface. Calls
 * to uninit and updateView are forwarded to that child, so callers only deal with this container.
 */
package com.tencent.edu.module.course.detail.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.edu.module.course.common.data.CourseInfo;

/**
 * 课程详情页底部操作按钮区
 */
public class CourseDetailBottomContainer extends FrameLayout {

    private IDiscountView discountView;

    public CourseDetailBottomContainer(Context context) {
        super(context);
        initView();
    }

    public CourseDetailBottomContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        discountView = new CourseDetailBottomView(getContext());
        addView((View)discountView);
    }

    public void uninit() {
        if (discountView != null) {
            discountView.uninit();
        }
    }

    /**
     * 更新按钮
     */
    public void updateView(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        // Both objects are required; a call missing either leaves the child showing whatever it
        // last rendered.
        if (courseInfo == null || termInfo == null) {
            return;
        }
        if (discountView != null) {
            discountView.updateView(courseInfo, termInfo);
        }
    }
}
