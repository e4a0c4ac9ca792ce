/*
 * Shows a short video's SimplePlayerView in an app-wide floating window and reports close, click,
 * drag and exposure events tagged with the video's file id. The engine listener attached in
 * attachToFloatWindow sends playback completion to onPlayComplete, which stops the player and
 * removes the window. Logout and the close button go through stop, which also uninitialises the
 * player. Tapping the window opens the full-screen short-video page through MediaPipPresenter and
 * clears this manager's video info. Subclasses override onPlayComplete, resume and stop, and reuse
 * releaseFloatView and the info accessors.
 */
package com.tencent.edu.module.floatmedia;

import android.content.Context;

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
import com.tencent.edu.media.IEngineListener;
import com.tencent.edu.module.floatmedia.bean.ShortVideoInfo;
import com.tencent.edu.module.shortvideo.pip.MediaPipPresenter;
import com.tencent.edu.module.shortvideo.playerview.SimplePlayerView;

import java.util.HashMap;
import java.util.Map;

public class FloatShortVideoManager
        extends BaseFloatMediaViewManager {

    private static final String contentIdKey = "contentid";
    private static final String contentTypeKey = "contenttype";
    private static final String svedioPage = "svedio";
    private static final String svideoModule = "svideo";
    private static final String shortVideoType = "short_video";
    /**
     * stop, onPlayComplete and resume set this to null. reportEvent and resume do nothing while it
     * is null.
     */
    private ShortVideoInfo videoInfo;
    private MediaFloatView floatView;
    private boolean playing;

    private LogoutObserver logoutObserver = new LogoutObserver(null) {
        @Override
        public void onLogoutCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam loginParam) {
            FloatShortVideoManager.this.stop();
        }
    };

    /**
     * Only onCompletion acts, and every other engine callback is empty. stop and onPlayComplete
     * detach this listener from the player.
     */
    private IEngineListener engineListener = new IEngineListener() {
        @Override
        public void onPlayError(int type, int code, String info) {

        }

        @Override
        public void onPreparing() {

        }

        @Override
        public void onPrepared() {

        }

        @Override
        public void onBuffering() {

        }

        @Override
        public void onFirstFrame() {

        }

        @Override
        public void onRendering() {

        }

        @Override
        public void onSeekComplete() {

        }

        @Override
        public void onBufferComplete() {

        }

        @Override
        public void onCompletion() {
            //播放结束需要释放资源
            onPlayComplete();
        }

        @Override
        public void onStopped() {

        }
    };

    /**
     * Joins the shared registry, so isAnyMediaPlaying and notifyMediaClose include this manager,
     * and subscribes to logout.
     */
    public FloatShortVideoManager() {
        register();
        registerLogoutObserver();
    }

    private void registerLogoutObserver() {
        EventMgr.getInstance().addEventObserver("ev_Loginout", logoutObserver);
    }

    private void reportClick() {
        reportEvent("click");
    }

    public static FloatShortVideoManager getInstance() {
        return AppMgrBase.getAppCore().getAppMgr(FloatShortVideoManager.class);
    }

    private void reportClose() {
        reportEvent("close");

    }

    /**
     * Custom data carries the file id under contentid and the type short_video. Nothing is sent
     * without video info.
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
        customData.put(contentIdKey, videoInfo.getFileId());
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

        // Registers the engine listener so that reaching the end of the video calls
        // onPlayComplete. Looping is switched off next, so the video ends instead of restarting.
        SimplePlayerView playerView = videoInfo.getPlayerView();
        //播放器观察者（监听播放完成）
        playerView.setMediaEngineListener(engineListener);

        //关闭循环播放
        playerView.setLooping(false);

        //设置背景颜色
        playerView.setBackgroundColor(context.getResources().getColor(R.color.transparent));

        //浮窗实例化
        floatView = new MediaFloatView(context, FloatWindowManager.getInstance());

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

        playerView.transformToPip(true);

        //添加浮窗
        FloatWindowManager.getInstance().addFloatWindow(floatView);

        // Set only after the window is added. From here, isAnyMediaPlaying counts this manager
        // until releaseFloatView runs.
        playing = true;
        reportExposure();
    }

    protected void releaseFloatView() {
        playing = false;
        if (floatView != null) {
            floatView.removeAllView();
            FloatWindowManager.getInstance().removeFloatView(floatView);
            floatView = null;
        }
    }

    public ShortVideoInfo getShortVideoInfo() {
        return videoInfo;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    /**
     * Stops the player, detaches the engine listener and drops the info, but does not uninitialise
     * the player, unlike stop().
     */
    protected void onPlayComplete() {
        if (videoInfo != null) {
            videoInfo.getPlayerView().stop();
            videoInfo.getPlayerView().setMediaEngineListener(null);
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
        // Removes the window, then opens the full-screen page with the same info before clearing
        // the reference here. The player is neither stopped nor uninitialised.
        releaseFloatView();
        MediaPipPresenter.startActivity(videoInfo);
        videoInfo = null;
    }

    public void setShortVideoInfo(ShortVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    @Override
    public void stop() {
        // Stops and uninitialises the player, then detaches the listener so the stopped player no
        // longer reaches onPlayComplete. The window is released even when no info was set.
        if (videoInfo != null) {
            videoInfo.getPlayerView().stop();
            videoInfo.getPlayerView().unInit();
            videoInfo.getPlayerView().setMediaEngineListener(null);
            videoInfo = null;
        }
        releaseFloatView();
    }
}
