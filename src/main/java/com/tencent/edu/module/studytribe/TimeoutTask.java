package com.tencent.edu.module.studytribe;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.commonview.widget.SmallLoadingDialog;

import java.util.TimerTask;

// Runs on the Timer's thread; reports a failure on the UI thread unless the post was already answered.
class TimeoutTask extends TimerTask {
    private final HomePageStudyTribePublishActivity owner;

    TimeoutTask(HomePageStudyTribePublishActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ThreadMgr.getInstance().executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isPublishing is cleared when the post is sent and set once it has an outcome.
                if (owner.isPublishing) {
                    return;
                }
                owner.isPublishing = true;
                owner.loadingDialog.changeState(SmallLoadingDialog.PageState.LoadingFailed, "发布超时");
                owner.loadingDialog.showDialog(true);
            }
        });
    }
}
