/*
 * Callbacks through which StudyPlanPkgView, which passes itself to StudyPlanPkgPresenter, receives
 * a package's details, the course list adapter, certificate and employment-right data, or a load
 * failure.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.pkg;

import android.widget.BaseAdapter;

public interface IStudyPlanPkgView {

    void loadDataFail();

    void setCertificateView(boolean isCompleted, int inValidType, int validBeginTime, int certificateId, int classId);

    void setEmploymentRightsPartView(boolean hasRight, String message, String buttonText, String url);

    void setListView(BaseAdapter adapter);

    void setView(StudyPlanPkgDetailEntity entity);
}
