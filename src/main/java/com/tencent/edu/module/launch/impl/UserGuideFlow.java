/*
 * Runs the beginners' guide step of the launch flow. It intercepts only when the guide view
 * reports that the guide still needs showing for the host activity. It then replaces the host's
 * content with that view, and when the guide finishes it marks the guide as shown and hands off to
 * the "enterPage" flow with a page index of 1. If the host is already gone, it goes straight to
 * the next step.
 */
package com.tencent.edu.module.launch.impl;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.edu.commonview.layout.BeginnersGuideLayoutView;
import com.tencent.edu.module.launch.framework.LifecycleWorkFlow;

public class UserGuideFlow extends LifecycleWorkFlow {

    /**
     * Kept so that onDestroy can release the guide view; it stays null until onProcess runs with a
     * live host.
     */
    private BeginnersGuideLayoutView mGuideView;

    @Override
    public boolean intercept() {
        return BeginnersGuideLayoutView.isNeedDisplayBeginnersGuide(getHost());
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGuideView != null) {
            mGuideView.onDestroy();
        }
    }

    @Override
    public void onProcess() {
        final Activity activity = getHost();
        if (activity == null) {
            onNext();
            return;
        }
        mGuideView = new BeginnersGuideLayoutView(activity);
        activity.setContentView(mGuideView);
        mGuideView.setGuideListener(new BeginnersGuideLayoutView.OnBeginnersGuideListener() {
            /**
             * 在新手走查页面执行结束后的回调回调处理逻辑
             */
            @Override
            public void onFinishGuide() {
                BeginnersGuideLayoutView.setBeginnersGuideDisplayed(activity);

                Bundle data = new Bundle();
                data.putInt("key_page_index", 1);
                // 走向下一步
                onNextFlow("enterPage", data);
            }
        });
    }

    @Override
    public String getTag() {
        return "userGuide";
    }
}
