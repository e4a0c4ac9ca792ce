package com.tencent.edu.module.offlinedownload;

import com.tencent.edu.module.offlinedownload.widget.OfflineCacheLayoutView;

/**
 * The manage button of the offline cache page is usable only while the list has courses.
 */
class EmptyEventListener implements OfflineCacheLayoutView.EmptyEvent {
    private final OfflineCacheActivity activity;

    EmptyEventListener(OfflineCacheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmpty() {
        if (activity.actionButton != null) {
            activity.actionButton.setEnabled(false);
        }
    }

    @Override
    public void onNotEmpty() {
        if (activity.actionButton != null) {
            activity.actionButton.setEnabled(true);
        }
    }
}
