package com.tencent.edu.module.offlinedownload.widget;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * A course row folds or unfolds its terms (or toggles its selection while managing); term rows
 * keep the list's own expand behaviour.
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    private final OfflineCacheLayoutView view;

    GroupClickListener(OfflineCacheLayoutView view) {
        this.view = view;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return view.adapter.onGroupClick(groupPosition);
    }
}
