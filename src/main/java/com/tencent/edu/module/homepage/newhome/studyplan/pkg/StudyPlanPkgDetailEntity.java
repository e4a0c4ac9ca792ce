/*
 * Package details given to IStudyPlanPkgView.setView. lastCourse may be null, in which case the
 * header's recent-course section is hidden.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.pkg;

import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanCourseEntity;

import java.util.List;

public class StudyPlanPkgDetailEntity {
    public long packageId;
    public String name;
    public String desc;
    public int courseCount;
    public StudyPlanCourseEntity lastCourse;
    public List<StudyPlanCourseEntity> courses;
}
