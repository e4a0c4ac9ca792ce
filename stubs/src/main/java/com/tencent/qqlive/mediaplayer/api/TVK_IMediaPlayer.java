// Stand-in for the TVK video player SDK (not served): only the members the app calls; no decoder or play server here.
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

import java.util.ArrayList;

/** A video player: open a video, control playback and hear what happens through the listeners. */
public interface TVK_IMediaPlayer {

    /** A definition (quality level) of a video, e.g. "sd", "hd", "shd". */
    class VideoDefinition {
        private String name = "";
        private String definition = "";

        public VideoDefinition() {
        }

        public VideoDefinition(String name, String definition) {
            this.name = name;
            this.definition = definition;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDefinition() {
            return definition;
        }

        public void setDefinition(String definition) {
            this.definition = definition;
        }
    }

    interface OnVideoPreparingListener {
        void onVideoPreparing(TVK_IMediaPlayer mediaPlayer);
    }

    interface OnVideoPreparedListener {
        void onVideoPrepared(TVK_IMediaPlayer mediaPlayer);
    }

    interface OnNetVideoInfoListener {
        void onNetVideoInfo(TVK_IMediaPlayer mediaPlayer, TVK_NetVideoInfo netVideoInfo);
    }

    interface OnVideoDefinitionListener {
        void onVideoDefinition(TVK_IMediaPlayer mediaPlayer, VideoDefinition current,
                ArrayList<VideoDefinition> definitions);
    }

    interface OnCompletionListener {
        void onCompletion(TVK_IMediaPlayer mediaPlayer);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(TVK_IMediaPlayer mediaPlayer);
    }

    /**
     * Told of a playback error. Releases of the SDK differ in whether the error detail object is
     * passed; a listener implements one of the two forms.
     */
    interface OnErrorListener {
        default boolean onError(TVK_IMediaPlayer mediaPlayer, int model, int what, int extra, String detailInfo) {
            return onError(mediaPlayer, model, what, extra, detailInfo, null);
        }

        default boolean onError(TVK_IMediaPlayer mediaPlayer, int model, int what, int extra, String detailInfo,
                Object errDetailInfo) {
            return onError(mediaPlayer, model, what, extra, detailInfo);
        }
    }

    interface OnInfoListener {
        boolean onInfo(TVK_IMediaPlayer mediaPlayer, int what, Object extra);
    }

    interface OnCaptureImageListener {
        void onCaptureImageSucceed(TVK_IMediaPlayer mediaPlayer, int id, int width, int height, Bitmap bitmap);

        void onCaptureImageFailed(TVK_IMediaPlayer mediaPlayer, int id, int errCode);
    }

    interface OnFreeNewWorkFlowListener {
        String onFreeNewWorkFlow(TVK_IMediaPlayer mediaPlayer, String url);
    }

    interface OnLogListener {
        int d(String tag, String msg);

        int e(String tag, String msg);

        int i(String tag, String msg);

        int v(String tag, String msg);

        int w(String tag, String msg);
    }

    void openMediaPlayer(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition,
            long startPosition, long skipEndPosition);

    void switchDefinition(TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition);

    void updatePlayerVideoView(IVideoViewBase videoView);

    void start();

    void pause();

    void stop();

    void stop(boolean keepLastFrame);

    void release();

    void seekTo(int positionMs);

    boolean isPlaying();

    boolean isPauseing();

    long getCurrentPostion();

    long getDuration();

    int getBufferPercent();

    int getVideoWidth();

    int getVideoHeight();

    void setPlaySpeedRatio(float ratio);

    void setOutputMute(boolean mute);

    boolean getOutputMute();

    void setXYaxis(int degree);

    void setVideoScaleParam(int width, int height, float ratio);

    void captureImageInTime(int width, int height);

    void pauseDownload();

    void resumeDownload();

    /** Download speed in KB/s of the given kind of data. */
    int getDownloadSpeed(int type);

    void setTcpTimeOut(int timeoutMs, int retryTimes);

    void setOnVideoPreparingListener(OnVideoPreparingListener listener);

    void setOnVideoPreparedListener(OnVideoPreparedListener listener);

    void setOnNetVideoInfoListener(OnNetVideoInfoListener listener);

    void setOnVideoDefinitionListener(OnVideoDefinitionListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnCaptureImageListener(OnCaptureImageListener listener);

    void setOnFreeNewWorkFlowListener(OnFreeNewWorkFlowListener listener);

    void setOnLogListener(OnLogListener listener);
}
