package com.tencent.edu.module.offlinedownload.widget;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.module.offlinedownload.OfflineCacheMgr;

/**
 * A removed or mounted card changes whether the cache folder exists; the page shows its empty
 * state while it does not.
 */
class SdCardStateListener implements OfflineCacheMgr.ISdCardStateChangeListener {
    private final OfflineCacheLayoutView view;

    SdCardStateListener(OfflineCacheLayoutView view) {
        this.view = view;
    }

    @Override
    public void onSdCardStateChange(final boolean folderExist) {
        ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                view.folderExist = folderExist;
                view.adapter.refresh();
            }
        });
    }
}
