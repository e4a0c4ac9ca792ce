/*
 * Public-field holder for a study plan package, adding cover, description, live and course counts
 * to StudyPlanBaseEntity.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.fragment;

public class StudyPlanPkgEntity extends StudyPlanBaseEntity {
    public String pid;
    public String coverUrl;
    public int liveCount;
    public String lastLearn;
    public String nextLearn;
    public String packageName;
    public String packageCover;
    public String packageDesc;
    public int courseCount;
    public int finishedCount;
}
