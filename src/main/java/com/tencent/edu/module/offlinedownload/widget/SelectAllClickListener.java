package com.tencent.edu.module.offlinedownload.widget;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
    private final OfflineCacheLayoutView view;

    SelectAllClickListener(OfflineCacheLayoutView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.selectAll();
    }
}
