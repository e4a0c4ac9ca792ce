package com.tencent.edu.module.courselist;

import com.tencent.pbcoursegeneral.PbCourseGeneral;

import java.util.List;

/**
 * Receives only regular teachers; famous teacher results reach just the general four-list
 * OnComplete.
 */
public interface SearchListFetcher$ISearchTeacherListEvt extends SearchListFetcher$ISearchListEvt {
    public abstract void OnComplete(List<PbCourseGeneral.TeacherDetailInfo> teacherInfos);
}
