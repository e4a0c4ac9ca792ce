/*
 * Wraps an AlphaVideoView as a TangramAlphaVideoPlayer. The instance registers itself as the
 * view's player listener, forwards each playback callback to the caller's
 * TangramAlphaVideoPlayListener, and reports splash events for start, end and error using the
 * position id and ad data of the stored play info. A device check runs once in the constructor;
 * when it fails, setPlayInfo, setPlayListener, start and stop only log. Callers should call
 * setPlayInfo before start, because start plays whatever config the view last received and events
 * are reported only once play info is stored. stop reports a not-played-to-end event when playback
 * had not completed.
 */
package com.tencent.tangram.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.pi.TangramAlphaVideoPlayListener;
import com.qq.e.comm.pi.TangramAlphaVideoPlayer;
import com.qq.e.comm.plugin.config.ConfigManager;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.TangramAlphaVideoPlayInfo;
import com.qq.e.tg.splash.TGSplashAD;
import com.tencent.ams.fusion.widget.alphaplayer.AlphaPlayer;
import com.tencent.ams.fusion.widget.alphaplayer.AlphaVideoConfig;
import com.tencent.ams.fusion.widget.alphaplayer.AlphaVideoView;
import com.tencent.tangram.widget.util.TGAlphaVideoReportUtil;

public class TGAlphaVideoView implements TangramAlphaVideoPlayer, AlphaPlayer.Listener {
    private static final String logTag = "TGAlphaVideoView ";
    /**
     * Set by onComplete and cleared by start; stop reads it to tell an interrupted playback from a
     * finished one. It is volatile so a write made in a player callback is visible to whichever
     * thread calls stop.
     */
    private volatile boolean completed = false;
    /**
     * Guards stop so at most one not-played-to-end event is reported per start call.
     */
    private volatile boolean notPlayReported = false;
    /**
     * Computed once in the constructor and never changed afterwards, so a blocked device stays
     * blocked for the life of the instance.
     */
    private volatile boolean allowed = true;
    private final AlphaVideoView videoView;
    private TangramAlphaVideoPlayInfo playInfo;
    private TangramAlphaVideoPlayListener listener;

    public TGAlphaVideoView(Context context) {
        videoView = new AlphaVideoView(context);
        videoView.setPlayerListener(this);
        allowed = isAllowedOnDevice();
    }

    // Devices whose build model appears in the configured black list are not allowed to play.
    private boolean isAllowedOnDevice() {
        String buildModel;
        // When the config value is empty or absent, the default empty string is returned and every
        // device is allowed.
        String black_list = ConfigManager.getString((String) null, "transparentVideoBlackList", "");
        if (TextUtils.isEmpty(black_list)) {
            return true;
        }
        // A failure while fetching the model is treated like an empty model: the model counts as
        // unknown and the device may play.
        try {
            buildModel = PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getBuildModel();
        } catch (Throwable e) {
            GDTLogger.e("isValid error ", e);
            buildModel = null;
        }
        if (TextUtils.isEmpty(buildModel)) {
            return true;
        }
        // This is a plain substring test on the raw config string. A model "X1" is blocked by the
        // list "X10,X20" too, because "X10" contains it.
        return !black_list.contains(buildModel);
    }

    @Override
    public View getVideoView() {
        return videoView;
    }

    @Override
    public boolean executeTask(Runnable runnable) {
        // Returns false without running the runnable.
        return false;
    }

    @Override
    public void onComplete() {
        GDTLogger.d("TGAlphaVideoView onComplete " + (this.listener != null));
        completed = true;
        if (playInfo != null) {
            TGAlphaVideoReportUtil.reportSplashEventForTransparentVideo(TGSplashAD.Event.SPLASH_ALPHA_VIDEO_PLAY_END, playInfo.getPosId(), playInfo.getAdData());
        }
        // Reads the field once so the null check and the call use the same listener even if
        // setPlayListener replaces it in between.
        TangramAlphaVideoPlayListener tangramAlphaVideoPlayListener = this.listener;
        if (tangramAlphaVideoPlayListener != null) {
            tangramAlphaVideoPlayListener.onComplete();
        }
    }

    @Override
    public void onError(int what) {
        GDTLogger.d("TGAlphaVideoView onError " + (this.listener != null));
        if (playInfo != null) {
            TGAlphaVideoReportUtil.reportSplashEventForTransparentVideo(TGSplashAD.Event.SPLASH_ALPHA_VIDEO_PLAY_ERROR, playInfo.getPosId(), playInfo.getAdData());
        }
        TangramAlphaVideoPlayListener tangramAlphaVideoPlayListener = this.listener;
        if (tangramAlphaVideoPlayListener != null) {
            tangramAlphaVideoPlayListener.onError(what);
        }
    }

    @Override
    public void onPause() {
        GDTLogger.d("TGAlphaVideoView onPause " + (this.listener != null));
        TangramAlphaVideoPlayListener tangramAlphaVideoPlayListener = this.listener;
        if (tangramAlphaVideoPlayListener != null) {
            tangramAlphaVideoPlayListener.onPause();
        }
    }

    @Override
    public void onPrepared(int width, int height) {
        GDTLogger.d("TGAlphaVideoView onPrepared " + (this.listener != null));
        TangramAlphaVideoPlayListener tangramAlphaVideoPlayListener = this.listener;
        if (tangramAlphaVideoPlayListener != null) {
            tangramAlphaVideoPlayListener.onPrepared(width, height);
        }
    }

    @Override
    public void onSeekComplete() {
        GDTLogger.d("TGAlphaVideoView onSeekComplete " + (this.listener != null));
        TangramAlphaVideoPlayListener tangramAlphaVideoPlayListener = this.listener;
        if (tangramAlphaVideoPlayListener != null) {
            tangramAlphaVideoPlayListener.onSeekComplete();
        }
    }

    @Override
    public void onStart() {
        GDTLogger.d("TGAlphaVideoView onStart " + (this.listener != null));
        if (playInfo != null) {
            TGAlphaVideoReportUtil.reportSplashEventForTransparentVideo(TGSplashAD.Event.SPLASH_ALPHA_VIDEO_PLAY_START, playInfo.getPosId(), playInfo.getAdData());
        }
        TangramAlphaVideoPlayListener tangramAlphaVideoPlayListener = this.listener;
        if (tangramAlphaVideoPlayListener != null) {
            tangramAlphaVideoPlayListener.onStart();
        }
    }

    @Override
    public boolean onInfo(int what, int extra) {
        // Reports every info event as not handled and forwards nothing to the listener.
        return false;
    }

    @Override
    public void onStop() {
        GDTLogger.d("TGAlphaVideoView onStop " + (this.listener != null));
        TangramAlphaVideoPlayListener tangramAlphaVideoPlayListener = this.listener;
        if (tangramAlphaVideoPlayListener != null) {
            tangramAlphaVideoPlayListener.onStop();
        }
    }

    @Override
    public void setPlayInfo(TangramAlphaVideoPlayInfo tangramAlphaVideoPlayInfo) {
        if (!allowed) {
            GDTLogger.e("TGAlphaVideoView setPlayInfo fail in black list");
            return;
        }
        // A null play info is ignored, and the previous config and playInfo stay in place.
        if (tangramAlphaVideoPlayInfo != null) {
            AlphaVideoConfig config = new AlphaVideoConfig();
            config.setVideoPath(tangramAlphaVideoPlayInfo.getVideoPath());
            config.setLoopPlay(tangramAlphaVideoPlayInfo.isLoopPlay());
            config.setOutputMute(tangramAlphaVideoPlayInfo.isOutputMute());
            videoView.setVideoConfig(config);
            // Stored only after the config is applied. Until a play info is stored, callbacks
            // still reach the listener but no splash events are reported.
            this.playInfo = tangramAlphaVideoPlayInfo;
        }
    }

    @Override
    public void setPlayListener(TangramAlphaVideoPlayListener tangramAlphaVideoPlayListener) {
        if (!allowed) {
            GDTLogger.e("TGAlphaVideoView setPlayInfo fail in black list");
            return;
        }
        // When the device is blocked this line is never reached, so no listener is stored and no
        // callbacks are forwarded.
        this.listener = tangramAlphaVideoPlayListener;
    }

    @Override
    public void start() {
        if (allowed) {
            // Both flags are reset so each playback gets its own single chance at a
            // not-played-to-end report.
            completed = false;
            notPlayReported = false;
            videoView.start();
            return;
        }
        GDTLogger.e("TGAlphaVideoView start fail in black list");
    }

    @Override
    public void stop() {
        if (allowed) {
            videoView.stop();
            // Example: start followed by stop before onComplete reports once; a second stop then
            // reports nothing because notPlayReported is set; a stop after onComplete reports
            // nothing. Without play info nothing is reported and the flag stays clear.
            if (!completed && !notPlayReported && playInfo != null) {
                notPlayReported = true;
                TGAlphaVideoReportUtil.reportSplashEventForTransparentVideo(TGSplashAD.Event.SPLASH_ALPHA_VIDEO_NOT_PLAY_END, playInfo.getPosId(), playInfo.getAdData());
                return;
            }
            return;
        }
        GDTLogger.e("TGAlphaVideoView stop fail in black list");
    }
}
