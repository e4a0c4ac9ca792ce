/*
 * A process-wide mutable holder for the current course and term ids, which start as empty strings.
 */
package com.tencent.edu.module.course;

public class GlobalCourseInfo {
    public static String courseId = "";
    public static String termId = "";
}
