package com.tencent.edu.module.coursedetail.widget;

/**
 * Receives the outer scroll view's offsets, only after a child is set.
 */
public interface CourseDetailScrollView$OnScrollChangeListener
    {
        public  void onScrollChange(int X, int Y, int oldX, int oldY);
    }
