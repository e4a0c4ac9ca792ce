package com.tencent.edu.module.exam;

import com.tencent.edu.commonview.widget.LoadingPageLayoutView;

/**
 * "Reload" on the failure page of an exercise loads the exam again.
 */
class ReloadClickListener implements LoadingPageLayoutView.OnReloadListener {
    private final ExerciseSlidePagerActivity activity;

    ReloadClickListener(ExerciseSlidePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNeedReload() {
        activity.loadExam();
    }
}
