package com.tencent.edu.module.course.detail.tag.catelog;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the coding-school catalogue's scroll detector watch touches on the web page; the touch
 * itself stays with the page.
 */
class WebTouchListener implements View.OnTouchListener {
    private final CodingCollegeCourseDetailCateLogView view;

    WebTouchListener(CodingCollegeCourseDetailCateLogView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (view.scrollDetector != null) {
            view.scrollDetector.OnTouchEvent(event);
        }
        return false;
    }
}
