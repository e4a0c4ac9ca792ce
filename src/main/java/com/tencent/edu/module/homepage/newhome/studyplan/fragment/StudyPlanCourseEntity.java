package com.tencent.edu.module.homepage.newhome.studyplan.fragment;

/**
 * Course row data. lastStudyTime > 0 selects the "last studied" tip.
 */
public class StudyPlanCourseEntity extends StudyPlanBaseEntity {
    public String courseId;
    public String coverUrl;
    public String courseName;
    public boolean isFinished;
    public int courseType;
    public int state;
    public int lastStudyTime;
    public String label;
    public String desc;
    public String subTitle;
    public boolean isBit;
    public String remark;
}
