/*
 * Shared key names for course report parameters: course, term, task and lesson ids, plus from and
 * source.
 */
package com.tencent.edu.module.course.common;

public class CourseReportContants {
    public final static String COURSE_ID = "course_id";
    public final static String TERM_ID = "term_id";
    public final static String TASK_ID = "task_id";
    public final static String LESSON_ID = "lesson_id";
    public final static String FROM = "from";
    public final static String SOURCE = "source";
}
