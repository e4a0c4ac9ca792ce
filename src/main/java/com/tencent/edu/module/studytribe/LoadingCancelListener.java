package com.tencent.edu.module.studytribe;

import android.content.DialogInterface;

// Cancelling the loading dialog stops waiting for the post: the timeout and a late answer are ignored.
class LoadingCancelListener implements DialogInterface.OnCancelListener {
    private final HomePageStudyTribePublishActivity owner;

    LoadingCancelListener(HomePageStudyTribePublishActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.isPublishing = true;
        if (owner.timeoutTimer != null) {
            owner.timeoutTimer.cancel();
        }
    }
}
