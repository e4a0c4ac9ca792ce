/*
 * Plain data holder for one study plan course, with public mutable fields and no logic.
 * StudyPlanCourseItemView reads it to choose a status line. StudyPlanReport reads courseId,
 * liveType and courseKind, and setView rewrites coverUrl in place.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.fragment;

public class StudyPlanCourseEntity extends StudyPlanBaseEntity {
    public int completeDegree;
    public int courseIndex;
    /**
     * 1 reports as free_course and enables the next-live status; other values take the paid paths.
     */
    public int courseKind;
    public int feeType;
    public int taskType;
    public String taskId;
    public String lessonId;
    public String lessonName;
    public long latestStudyTime;
    public int lastStudyState;
    public int liveDayState;
    public int liveType;
    public long liveTime;
    public int nextLiveState;
    public long nextLiveTime;
    public boolean nextTimeFlag;
    public int startDay;
    public String studyTips;
    public boolean hasUiMap;
    public String courseUrl;
    public String taskUrl;
    public boolean isCodingCourse;
    public String codingTaskUrl;
    public String codingDetailUrl;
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
