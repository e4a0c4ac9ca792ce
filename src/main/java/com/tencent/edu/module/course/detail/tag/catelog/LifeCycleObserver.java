package com.tencent.edu.module.course.detail.tag.catelog;

import android.app.Activity;

import com.tencent.edu.common.applife.LifeCycleListener;

/**
 * Redraws the catalogue when its page comes back to the front, so states changed elsewhere (a
 * booking, a watched lesson) show.
 */
class LifeCycleObserver extends LifeCycleListener {
    private final CourseDetailContentsLayoutView view;

    LifeCycleObserver(CourseDetailContentsLayoutView view) {
        super(null);
        this.view = view;
    }

    @Override
    public void onResume(Activity activity) {
        if (activity == view.getContext() && view.listView != null) {
            view.listView.notifyDataSetChange();
        }
    }
}
