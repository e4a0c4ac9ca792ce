/*
 * Contract for a study plan row: exposes its root view and binds an entity to it.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.fragment;

import android.view.View;

public interface StudyPlanBaseItemView {
    View getView();

    void setView(StudyPlanBaseEntity baseEntity);
}
