package com.tencent.edu.module.coursedetail.widget;

/**
 * Lets the outer scroll view read the inner content's scroll limits.
 */
public interface CourseDetailScrollView$IDetailChildScrollView
    {
        public boolean isScrollTop();
        public boolean isScrollBottom(float scrollPosition);
        public void setContentHeight(int contentHeight);
        public int getMaxScrollY();
    }
