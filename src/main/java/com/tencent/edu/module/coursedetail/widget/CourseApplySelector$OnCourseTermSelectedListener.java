package com.tencent.edu.module.coursedetail.widget;

/**
 * Receives the course id and the id of the term picked.
 */
public abstract interface CourseApplySelector$OnCourseTermSelectedListener
{
    public abstract void onTermSelected(String courseId, String termId);
}
