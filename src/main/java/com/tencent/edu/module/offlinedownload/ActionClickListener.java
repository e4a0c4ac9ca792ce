package com.tencent.edu.module.offlinedownload;

import android.view.View;

import com.tencent.edu.R;

/**
 * The title bar's action button of the offline pages: the first tap enters manage mode and turns
 * the button into "cancel", the next leaves it and restores the label.
 */
class ActionClickListener implements View.OnClickListener {
    private final OfflineBaseActivity activity;
    private boolean managing;

    ActionClickListener(OfflineBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        managing = !managing;
        if (managing) {
            activity.actionButton.setText(R.string.cancel);
            activity.startManage();
        } else {
            activity.actionButton.setText(R.string.offline_cache_action);
            activity.stopManage();
        }
    }
}
