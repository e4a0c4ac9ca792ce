// Stand-in for the TVK video player SDK (not served): only the members the app calls; no decoder or play server here.
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

/**
 * The player. Without the SDK's decoder and play server nothing can be played: opening a video
 * reports "preparing" and then an error (model {@link #ERROR_MODEL}, what {@link #ERROR_NO_ENGINE}),
 * both on the main thread.
 */
public class MediaPlayerManager implements TVK_IMediaPlayer {

    public static final int ERROR_MODEL = 100;
    public static final int ERROR_NO_ENGINE = 1;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean paused;
    private boolean mute;

    private OnVideoPreparingListener preparingListener;
    private OnErrorListener errorListener;
    private OnCaptureImageListener captureImageListener;

    public MediaPlayerManager(Context context, IVideoViewBase videoView) {
        this.context = context;
    }

    public void onSurfaceCreated(int surfaceType) {
    }

    public void OnSurfaceDestory(int surfaceType) {
    }

    @Override
    public void openMediaPlayer(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo,
            String definition, long startPosition, long skipEndPosition) {
        paused = false;
        final String vid = videoInfo != null ? videoInfo.getVid() : "";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnVideoPreparingListener preparing = preparingListener;
                if (preparing != null) {
                    preparing.onVideoPreparing(MediaPlayerManager.this);
                }
                OnErrorListener error = errorListener;
                if (error != null) {
                    error.onError(MediaPlayerManager.this, ERROR_MODEL, ERROR_NO_ENGINE, 0,
                            "no player engine for vid " + vid);
                }
            }
        });
    }

    @Override
    public void switchDefinition(TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition) {
        openMediaPlayer(context, userInfo, videoInfo, definition, 0, 0);
    }

    @Override
    public void updatePlayerVideoView(IVideoViewBase videoView) {
    }

    @Override
    public void start() {
        paused = false;
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void stop() {
        paused = false;
    }

    @Override
    public void stop(boolean keepLastFrame) {
        stop();
    }

    @Override
    public void release() {
        stop();
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void seekTo(int positionMs) {
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public boolean isPauseing() {
        return paused;
    }

    @Override
    public long getCurrentPostion() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public int getBufferPercent() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public void setPlaySpeedRatio(float ratio) {
    }

    @Override
    public void setOutputMute(boolean mute) {
        this.mute = mute;
    }

    @Override
    public boolean getOutputMute() {
        return mute;
    }

    @Override
    public void setXYaxis(int degree) {
    }

    @Override
    public void setVideoScaleParam(int width, int height, float ratio) {
    }

    @Override
    public void captureImageInTime(final int width, final int height) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnCaptureImageListener listener = captureImageListener;
                if (listener != null) {
                    listener.onCaptureImageFailed(MediaPlayerManager.this, 0, ERROR_NO_ENGINE);
                }
            }
        });
    }

    @Override
    public void pauseDownload() {
    }

    @Override
    public void resumeDownload() {
    }

    @Override
    public int getDownloadSpeed(int type) {
        return 0;
    }

    @Override
    public void setTcpTimeOut(int timeoutMs, int retryTimes) {
    }

    @Override
    public void setOnVideoPreparingListener(OnVideoPreparingListener listener) {
        preparingListener = listener;
    }

    @Override
    public void setOnVideoPreparedListener(OnVideoPreparedListener listener) {
    }

    @Override
    public void setOnNetVideoInfoListener(OnNetVideoInfoListener listener) {
    }

    @Override
    public void setOnVideoDefinitionListener(OnVideoDefinitionListener listener) {
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
    }

    @Override
    public void setOnCaptureImageListener(OnCaptureImageListener listener) {
        captureImageListener = listener;
    }

    @Override
    public void setOnFreeNewWorkFlowListener(OnFreeNewWorkFlowListener listener) {
    }

    @Override
    public void setOnLogListener(OnLogListener listener) {
    }
}
