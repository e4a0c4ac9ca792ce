package com.tencent.edu.module.offlinedownload.widget;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    private final OfflineCacheLayoutView view;

    DeleteClickListener(OfflineCacheLayoutView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.deleteSelected();
    }
}
