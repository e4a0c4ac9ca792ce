package com.tencent.edu.module.offlinedownload.widget;

/**
 * Redraws the offline cache list (download progress) and schedules the next run while the view
 * is attached.
 */
class ScheduleRefreshTask implements Runnable {
    private final OfflineCacheLayoutView view;

    ScheduleRefreshTask(OfflineCacheLayoutView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.detached) {
            return;
        }
        view.adapter.refresh();
        view.scheduleRefresh();
    }
}
