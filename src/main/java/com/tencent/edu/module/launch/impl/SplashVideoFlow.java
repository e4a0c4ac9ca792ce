/*
 * Workflow step that plays the splash video. intercept requests the step only while the shared
 * has_show_splash_video flag is false, and onProcess posts the video after delayTime. The finish
 * listener records the result in FlowCommon, stores it as the flag and calls onNext.
 */
package com.tencent.edu.module.launch.impl;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.module.launch.framework.LifecycleWorkFlow;
import com.tencent.edu.module.splash.model.SplashVideoView;

public class SplashVideoFlow extends LifecycleWorkFlow {

    private long delayTime = 0L;

    private boolean hasShownVideo() {
        return SharedPrefsUtil.getBoolean("edu_normal_data", "has_show_splash_video", false);
    }

    private void showSplashVideo() {
        SplashVideoView splashVideoView = new SplashVideoView(getHost());
        splashVideoView.setSplashVideoFinishListener(isVideoShown -> {
            FlowCommon.setIsShowSplashVideo(isVideoShown);
            saveShownFlag(isVideoShown);
            onNext();
        });
        splashVideoView.load();
    }

    private void saveShownFlag(boolean isVideoShown) {
        // Stores the actual outcome, so a video that did not show leaves the flag false and
        // intercept asks again on the next launch.
        SharedPrefsUtil.putBoolean("edu_normal_data", "has_show_splash_video", isVideoShown);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public boolean intercept() {
        return !hasShownVideo();
    }

    @Override
    public void onProcess() {
        ThreadMgr.postToUIThread(() -> showSplashVideo(), delayTime);
    }

    /**
     * Builder-style setter; it must be called before onProcess to take effect.
     */
    public SplashVideoFlow setDelayTime(long delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    @Override
    public String getTag() {
        return "splashVideo";
    }
}
