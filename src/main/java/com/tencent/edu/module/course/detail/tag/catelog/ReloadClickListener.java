package com.tencent.edu.module.course.detail.tag.catelog;

import com.tencent.edu.commonview.widget.LoadingPageLayoutView;

/**
 * Retry on the failed-load page: loads the shown course and term again.
 */
class ReloadClickListener implements LoadingPageLayoutView.OnReloadListener {
    private final CourseDetailContentsLayoutView view;

    ReloadClickListener(CourseDetailContentsLayoutView view) {
        this.view = view;
    }

    @Override
    public void onNeedReload() {
        view.updateCourseContents(view.courseId, view.termId);
    }
}
