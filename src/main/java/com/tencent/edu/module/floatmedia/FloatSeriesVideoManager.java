/*
 * Shows a series video's player view in an app-wide floating window. It reports close, click, drag
 * and exposure events, and stops on logout or when playback completes. Callers set the video info,
 * and optionally a callback and a competition hook, then call attachToFloatWindow, which moves the
 * player view out of its current parent into a MediaFloatView. Tapping the window hands control
 * back through FloatViewCallBack.resume. Closing, logout and completion all go through stop, which
 * uninitialises the player and clears the info. The playing flag follows the window: it is set on
 * attach and cleared whenever releaseFloatView runs.
 */
package com.tencent.edu.module.floatmedia;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.edu.R;
import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.permission.rom.RomUtils;
import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.commonview.floatview.FloatWindowManager;
import com.tencent.edu.commonview.floatview.MediaFloatView;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.floatmedia.bean.SeriesVideoBean;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;

import java.util.HashMap;
import java.util.Map;

public class FloatSeriesVideoManager
        extends BaseFloatMediaViewManager {

    private static final String contentIdKey = "contentid";
    private static final String contentTypeKey = "contenttype";
    private static final String svedioPage = "svedio";
    private static final String svideoModule = "svideo";
    private static final String shortVideoType = "short_video";
    /**
     * Called by resume() while videoInfo is still set. videoInfo is cleared only after the
     * callback returns, so getShortVideoInfo still works inside it.
     */
    public FloatViewCallBack callBack;
    /**
     * Optional hook run after playback completes, once stop() has already cleared the info and
     * removed the window.
     */
    FloatPlayerCompetition competition;
    private SeriesVideoBean videoInfo;
    private MediaFloatView floatView;
    private boolean playing;

    /**
     * Added to the logout event in the constructor. Any logout stops playback and removes the
     * window.
     */
    private LogoutObserver logoutObserver = new LogoutObserver(null) {
        @Override
        public void onLogoutCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam loginParam) {
            FloatSeriesVideoManager.this.stop();
        }
    };

    /**
     * Joins the shared registry, so isAnyMediaPlaying and notifyMediaClose include this manager,
     * and subscribes to logout.
     */
    public FloatSeriesVideoManager() {
        register();
        registerLogoutObserver();
    }

    private void registerLogoutObserver() {
        EventMgr.getInstance().addEventObserver("ev_Loginout", logoutObserver);
    }

    private void reportClick() {
        reportEvent("click");
    }

    public static FloatSeriesVideoManager getInstance() {
        return AppMgrBase.getAppCore().getAppMgr(FloatSeriesVideoManager.class);
    }

    private void reportClose() {
        reportEvent("close");

    }

    /**
     * Does nothing without video info, so events after stop or resume are dropped. Only the
     * content type is added as custom data.
     */
    private void reportEvent(String eventCode) {
        if (videoInfo == null) {
            return;
        }
        ReportExtraInfo reportInfo = new ReportExtraInfo.Builder(AppRunTime.getApplicationContext())
                .setEventCode(eventCode)
                .setA3(DevicePrivacyInfo.getInstance().getQIMEI())
                .setPage(svedioPage)
                .setModule(svideoModule)
                .build();

        Map<String, String> customData = new HashMap<>();
        customData.put(contentTypeKey, shortVideoType);

        reportInfo.setCustomDatas(customData);

        Report.autoReportData(reportInfo);

    }

    private void reportExposure() {
        reportEvent("exposure");
    }

    private void reportDrag() {
        reportEvent("drag");
    }

    public void attachToFloatWindow(Context context) {
        if (videoInfo == null) {
            return;
        }

        VodPlayerCommonView playerView = videoInfo.getPlayerView();
        if (playerView == null) {
            return;
        }

        // On completion, stop() clears the info and the window before the competition hook runs.
        // The listener then removes itself, so a later completion on this view does not repeat
        // this.
        playerView.setPlayCompeteListener(new EduMediaPlayer.IVodPlayCompleteListener() {
            @Override
            public void onComplete(String errCode) {
                FloatSeriesVideoManager.this.stop();
                if (competition != null){
                    competition.competition();
                }
                playerView.setPlayCompeteListener(null);
            }
        });

        //设置背景颜色
        playerView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        //浮窗实例化
        releaseFloatView();
        // The previous line releases any earlier window, which sets playing to false, before a
        // fresh window replaces it.
        floatView = new MediaFloatView(context, FloatWindowManager.getInstance());
        // An Android view can have only one parent, so the player view is detached from its
        // current layout before it is added to the floating window.
        ViewGroup parent = (ViewGroup) playerView.getParent();
        if (parent != null) {
            parent.removeView(playerView);
        }
        //往浮窗里面添加数据
        floatView.addView(playerView, playerView.getVideoWidth(), playerView.getVideoHeight());
        //设置关闭浮窗点击事件
        floatView.setOnCloseListener(view -> {
            reportClose();
            stop();
        });

        //点击跳转到全屏播放界面
        floatView.setContentClickListener(view -> {
            reportClick();
            resume();
        });

        floatView.setFloatViewListener(() -> reportDrag());

        //添加浮窗
        FloatWindowManager.getInstance().addFloatWindow(floatView);

        // Set only after the window is added. From here, isAnyMediaPlaying counts this manager
        // until releaseFloatView runs.
        playing = true;
        reportExposure();
    }

    /**
     * Clears playing even when no window exists. The video info is left for the caller to handle.
     */
    protected void releaseFloatView() {
        playing = false;
        if (floatView != null) {
            floatView.removeAllView();
            FloatWindowManager.getInstance().removeFloatView(floatView);
            floatView = null;
        }
    }

    public SeriesVideoBean getShortVideoInfo() {
        return videoInfo;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    /**
     * Stops the player and drops the info but does not uninitialise the player, unlike stop().
     */
    protected void onPlayComplete() {
        if (videoInfo != null) {
            videoInfo.getPlayerView().stop();
            videoInfo = null;
        }
        releaseFloatView();
    }

    @Override
    public void resume() {
        // On MIUI while the app is in the background, the tap is ignored and the window remains.
        if (RomUtils.checkIsMiuiRom() && AppRunTime.getInstance().getAppLife().isBackground()) {
            return;
        }
        if (videoInfo == null) {
            return;
        }
        // The window is removed before the callback runs. Afterwards only the reference is
        // cleared: the player itself is not stopped or uninitialised here.
        releaseFloatView();
        if (callBack != null)
            callBack.resume();
        videoInfo = null;
    }

    public void setFloatPlayerCompetition(FloatPlayerCompetition competition) {
        this.competition = competition;
    }

    public void setFloatViewCallBack(FloatViewCallBack callBack) {
        this.callBack = callBack;
    }

    public void setVideoInfo(SeriesVideoBean videoInfo) {
        this.videoInfo = videoInfo;
    }

    @Override
    public void stop() {
        // Uninitialises the player as well as stopping it, then drops the info. The window is
        // released even when no info was set.
        if (videoInfo != null) {
            videoInfo.getPlayerView().stop();
            videoInfo.getPlayerView().unInit();
            videoInfo = null;
        }
        releaseFloatView();
    }

    public interface FloatViewCallBack {
        void resume();
    }

    public interface FloatPlayerCompetition {
        void competition();
    }
}
