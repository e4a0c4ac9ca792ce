package com.tencent.edu.module.course.detail.tag.catelog;

import com.tencent.edu.datamgr.CourseLessonInfoMgr;
import com.tencent.edu.datamgr.CourseLessonItem;

/**
 * The cached lesson holding the task to locate: the catalogue is loaded from that lesson on, so
 * the task is in the first page. Without it the catalogue loads from the start.
 */
class LessonItemCallback implements CourseLessonInfoMgr.ICourseLessonItemListener {
    private final CourseDetailContentsLayoutView view;

    LessonItemCallback(CourseDetailContentsLayoutView view) {
        this.view = view;
    }

    @Override
    public void onResult(CourseLessonItem item) {
        if (view.fetcher == null) {
            return;
        }
        int start = item == null ? 0 : Math.max(0, item.getLessonId());
        view.fetcher.resetTaskList(view.courseId, view.termId, start);
    }

    @Override
    public void onError(int errCode, String msg) {
        if (view.fetcher != null) {
            view.fetcher.resetTaskList(view.courseId, view.termId, 0);
        }
    }
}
