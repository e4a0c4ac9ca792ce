package com.tencent.edu.module.offlinedownload.widget;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.module.offlinedownload.OfflineCacheMgr;

/**
 * A stored change of the cached list redraws the page, on the UI thread.
 */
class DataChangeListener implements OfflineCacheMgr.IDataChangeListener {
    private final OfflineCacheLayoutView view;

    DataChangeListener(OfflineCacheLayoutView view) {
        this.view = view;
    }

    @Override
    public void onDataChange() {
        ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                view.adapter.refresh();
            }
        });
    }
}
