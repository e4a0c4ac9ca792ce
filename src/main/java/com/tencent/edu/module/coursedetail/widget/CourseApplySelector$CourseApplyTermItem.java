package com.tencent.edu.module.coursedetail.widget;

/**
 * One row of the term dialog: id, name and preformatted time text.
 */
public class CourseApplySelector$CourseApplyTermItem
{
    String timeText;
    String termId;
    String termName;

    public CourseApplySelector$CourseApplyTermItem(String termId, String termName, String timeText)
    {
        this.termId = termId;
        this.timeText = timeText;
        this.termName = termName;
    }
}
