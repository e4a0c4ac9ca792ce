package com.tencent.edu.module.course.detail.tag.catelog;

import com.tencent.edu.framework.widget.IScrollChangeListener;

/**
 * Keeps the coding-school catalogue's scroll offset (isScrollTop reads it) and hands every scroll
 * of the web page to its scroll detector.
 */
class WebScrollChangeListener implements IScrollChangeListener {
    private final CodingCollegeCourseDetailCateLogView view;

    WebScrollChangeListener(CodingCollegeCourseDetailCateLogView view) {
        this.view = view;
    }

    @Override
    public void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        view.scrollY = scrollY;
        if (view.scrollDetector != null) {
            view.scrollDetector.onScrollChange(scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }
}
