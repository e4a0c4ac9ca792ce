package com.tencent.edu.module.coursedetail.widget;

/**
 * After a fling ends at the child's bottom, scrolls the page so the child shows its bottom.
 */
class ScrollBottomTask implements Runnable {
    private final CourseDetailScrollView view;

    ScrollBottomTask(CourseDetailScrollView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.detached || view.childScrollView == null) {
            return;
        }
        view.smoothScrollTo(view.getScrollX(), view.childScrollView.getMaxScrollY());
    }
}
