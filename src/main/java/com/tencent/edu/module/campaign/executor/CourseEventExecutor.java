/*
 * Runs the campaign info request as an Executor step. start() registers a listener on the
 * presenter and calls requestCampaignInfo(). The step finishes once every request the presenter
 * reports as started has also reported its end.
 */
package com.tencent.edu.module.campaign.executor;

import com.tencent.edu.kernel.execute.Executor;
import com.tencent.edu.module.campaign.DelegateListener;
import com.tencent.edu.module.campaign.HomePageCampaignPresenter;

public class CourseEventExecutor extends Executor {

    private HomePageCampaignPresenter presenter;
    /**
     * Requests reported started but not yet ended. For example, two starts and one end leave 1, so
     * finish() waits for the second end.
     */
    private int pendingRequests = 0;

    public CourseEventExecutor(HomePageCampaignPresenter presenter) {
        this.presenter = presenter;
    }

    private DelegateListener delegateListener = new DelegateListener() {
        @Override
        public void onRequestStart() {
            pendingRequests++;
        }

        @Override
        public void onRequestEnd() {
            pendingRequests--;
            if (pendingRequests == 0) {
                finish();
            }
        }
    };

    @Override
    protected void start() {
        // With no presenter there is nothing to wait for, so the step ends at once.
        if (presenter == null) {
            finish();
            return;
        }
        presenter.setDelegateListener(delegateListener);
        presenter.requestCampaignInfo();
    }

    @Override
    protected void onAbort() {
        presenter = null;
    }
}
