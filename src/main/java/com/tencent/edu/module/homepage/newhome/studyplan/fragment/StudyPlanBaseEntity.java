package com.tencent.edu.module.homepage.newhome.studyplan.fragment;

/**
 * Common part of the study plan list items (courses, packages, videos).
 */
public class StudyPlanBaseEntity {
    /** 1: a course or package record, 2: a work (video). */
    public int itemType;
    /** Type of a course/package record: 0 course, 1 package. */
    public int subType;
    /** Course id, package id or work id; items are matched on it. */
    public String id;
    public String termId;
    public int payType;
    /** 2 when the user has newly enrolled. */
    public int applyState;
    /** Study progress in 1/100 percent; 10000 is finished. */
    public int progress;
    public int liveState;
    public int transcodeFlag;
    public long nextBeginTime;
    public long nextEndTime;
    /** Sent with the reports of the item. */
    public String impressionId;
}
