/*
 * Adapts the floating short-video window for the course detail page and records whether playback
 * reached the end. Tapping the window posts an event instead of opening the full-screen page.
 * takeOverVideo hands the current video to the caller and clears it, so the page can reuse the
 * same player view.
 */
package com.tencent.edu.module.floatmedia;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.permission.rom.RomUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.floatmedia.bean.ShortVideoInfo;

public class CourseDetailShortVideoManager extends FloatShortVideoManager {

    /**
     * Set true by onPlayComplete and cleared only by resetStatus, so it stays true until the page
     * resets it.
     */
    private boolean playComplete;

    public CourseDetailShortVideoManager() {
    }

    public static CourseDetailShortVideoManager getInstance() {
        return AppMgrBase.getAppCore().getAppMgr(CourseDetailShortVideoManager.class);
    }

    public boolean isCurrentPlayComplete() {
        return playComplete;
    }

    @Override
    protected void onPlayComplete() {
        ShortVideoInfo info = this.getShortVideoInfo();
        if (info != null) {
            info.getPlayerView().stop();
            info.getPlayerView().setMediaEngineListener(null);
        }
        releaseFloatView();
        playComplete = true;
    }

    public void resetStatus() {
        playComplete = false;
    }

    @Override
    public void resume() {
        // On MIUI while the app is in the background, the tap does nothing and the window stays
        // up.
        if (RomUtils.checkIsMiuiRom() && AppRunTime.getInstance().getAppLife().isBackground()) {
            return;
        }
        EventMgr.getInstance().notify("ev_course_detail_float_video_back", null);
    }

    @Override
    public void stop() {
        if (this.getShortVideoInfo() != null) {
            // Pauses rather than stopping or uninitialising the player, and keeps the video info,
            // unlike the parent stop().
            this.getShortVideoInfo().getPlayerView().pausePlayer(false);
            this.getShortVideoInfo().getPlayerView().setMediaEngineListener(null);
        }

        releaseFloatView();
    }

    public ShortVideoInfo takeOverVideo() {
        ShortVideoInfo info = this.getShortVideoInfo();
        releaseFloatView();
        this.setShortVideoInfo(null);
        return info;
    }
}
