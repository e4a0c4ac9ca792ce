/*
 * Wraps the engine player from EduTXVideoEntry behind IMediaPlayer, keeps its own PlayerState, and
 * broadcasts each change through EventCenter as "ev_Play_State_Changed". The constructor registers
 * this object as the engine's state listener and unInit removes it. Commands such as play, pause
 * and stop set the state directly, while engine callbacks set the preparing, prepared, stopped and
 * error states. PlayerMonitor receives start, loading, first-frame and failure reports for the
 * current video. Errors are either reported at once or passed to TXVErrorHandler together with a
 * callback built around this player.
 */
package com.tencent.edu.module.vodplayer.player;

import android.widget.FrameLayout;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.report.PlayerMonitor;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.video.EduTXVideoEntry;
import com.tencent.edu.video.player.IPlayerStateListener;
import com.tencent.edu.video.player.IVideoPlayer;
import com.tencent.edu.video.player.VideoInfo;

/**
 * Description: 具体的视频播放、视频流状态的解析、回调处理
 */
public class TXV_MediaPlayer implements IMediaPlayer, IPlayerStateListener {

    private final String TAG = "TXV_MediaPlayer";

    /**
     * This is a local copy of the state. getPlayState returns it without asking the engine, so it
     * changes only through the methods of this class.
     */
    private IMediaPlayer.PlayerState playState = IMediaPlayer.PlayerState.State_NotInit;
    private final IVideoPlayer videoPlayer;
    /**
     * Set by play and read by the monitor reports and the error handling.
     */
    private VideoInfo currentVideo;
    private final TXVErrorHandler errorHandler;
    private final PlayerMonitor playerMonitor;

    public TXV_MediaPlayer() {
        videoPlayer = EduTXVideoEntry.getVideoPlayer();
        errorHandler = new TXVErrorHandler();
        playerMonitor = new PlayerMonitor();
        // Registration happens once, here. Until unInit runs, the engine keeps this object as a
        // listener.
        addPlayerStateListener();
    }

    private void addPlayerStateListener() {
        videoPlayer.addPlayerStateListener(this);
    }

    private void removePlayerStateListener() {
        videoPlayer.removePlayerStateListener(this);
    }

    public void unInit() {
        removePlayerStateListener();
    }

    @Override
    public VideoInfo getVideoInfo() {
        return videoPlayer.getVideoInfo();
    }

    @Override
    public void play(VideoInfo videoInfo) {
        // Stops the current video first, so the engine starts the new one from a stopped state.
        if (videoPlayer.isPlaying()) {
            videoPlayer.stop();
        }

        currentVideo = videoInfo;

        videoPlayer.play(currentVideo);
        LogUtils.v(TAG, "视频play");
        // StandBy is set right after the request. Preparing and Prepared arrive later through
        // onPreparing and onPrepared.
        playState = IMediaPlayer.PlayerState.State_StandBy;
        EventCenter.getInstance().notify("ev_Play_State_Changed", playState);

        playerMonitor.startPlay(currentVideo);
    }

    @Override
    public void stop() {
        LogUtils.v(TAG, "视频stop");
        videoPlayer.stop();
        // The state becomes Stopping, not Stopped; Stopped is set only by onCompletion.
        playState = IMediaPlayer.PlayerState.State_Stopping;
        EventCenter.getInstance().notify("ev_Play_State_Changed", playState);
    }

    @Override
    public void pause() {
        LogUtils.v(TAG, "视频pause");
        videoPlayer.pause();
        playState = IMediaPlayer.PlayerState.State_Pause;
        EventCenter.getInstance().notify("ev_Play_State_Changed", playState);
    }

    @Override
    public void resume() {
        LogUtils.v(TAG, "视频resume");
        videoPlayer.start();
        playState = IMediaPlayer.PlayerState.State_Running;
        EventCenter.getInstance().notify("ev_Play_State_Changed", playState);
    }

    @Override
    public void seek(int time) {
        // Seeking sets no state here; the engine reports the end of the seek through
        // onSeekComplete.
        videoPlayer.seekTo(time);
    }

    @Override
    public IMediaPlayer.PlayerState getPlayState() {
        return playState;
    }

    @Override
    public void updatePlayView(FrameLayout parent) {
        // A null parent detaches the view instead of attaching it.
        if (parent != null) {
            videoPlayer.attachView(parent);
        } else {
            videoPlayer.detachView();
        }
    }


    @Override
    public long getPlayPos() {
        return videoPlayer.getPosition();
    }

    @Override
    public long getDuration() {
        return videoPlayer.getDuration();
    }

    @Override
    public void setVideoScale(int w, int h, float ratio) {
         videoPlayer.setVideoScale(w, h, ratio);
    }

    @Override
    public void setPlaySpeedRatio(float speedRatio) {
        videoPlayer.setPlaySpeedRatio(speedRatio);
    }

    @Override
    public float getPlaySpeedRatio() {
        return videoPlayer.getPlaySpeedRatio();
    }

    @Override
    public void pauseDownload() {
        videoPlayer.pauseBuffering();
    }

    @Override
    public void resumeDownload() {
        videoPlayer.resumeBuffering();
    }

    @Override
    public int getBufferPercent() {
        return videoPlayer.getBufferPercent();
    }

    @Override
    public void onPreparing() {
        // The monitor sees startPlay, then playLoading here, then playFirstFrame in onPrepared,
        // all for the same currentVideo.
        playerMonitor.playLoading(currentVideo);
        playState = IMediaPlayer.PlayerState.State_Preparing;
        EventCenter.getInstance().notify("ev_Play_State_Changed", playState);
    }

    @Override
    public void onPrepared() {
        playerMonitor.playFirstFrame(currentVideo);
        playState = IMediaPlayer.PlayerState.State_Prepared;
        EventCenter.getInstance().notify("ev_Play_State_Changed", playState);
    }

    @Override
    public void onCompletion() {
        playState = IMediaPlayer.PlayerState.State_Stopped;
        EventCenter.getInstance().notify("ev_Play_State_Changed", playState);
    }

    @Override
    public void onSeekComplete() {
        // The seek, buffering and rendering events carry no payload and leave playState unchanged.
        EventCenter.getInstance().notify("ev_Play_State_Seeked");
    }

    @Override
    public void onBuffering() {
        EventCenter.getInstance().notify("ev_Play_Buffering");
    }

    @Override
    public void onBufferComplete() {
        EventCenter.getInstance().notify("ev_Play_BufferComplete");
    }

    @Override
    public void onRendering() {
        EventCenter.getInstance().notify("ev_start_rendering");
    }

    @Override
    public void onPlayError(int playerType, int ret, String message) {
        // The state is reset and broadcast before the error is reported, so listeners see NotInit
        // first.
        playState = IMediaPlayer.PlayerState.State_NotInit;
        EventCenter.getInstance().notify("ev_Play_State_Changed", playState);

        // 10011: 文件不存在
        if (ret == 10011) {
            // This code is reported at once with a fixed message and does not go through the error
            // handler.
            notifyPlayError(playerType, ret, "文件不存在");
        } else {
            // Every other code goes to the handler with the current course, term and video ids and
            // a HandleErrorCallback built around this player.
            errorHandler.handleError(playerType, ret, message, currentVideo.getCourseId(), currentVideo.getTermId(), currentVideo.getVid(), 0, new HandleErrorCallback(this));
        }
    }

    final void notifyPlayError(int playerType, int errorCode, String errorMsg) {
        // Broadcasts the type, code and message as "ev_Play_State_Error", then records the failure
        // with PlayerMonitor for currentVideo.
        EventCenter.getInstance().notify("ev_Play_State_Error", playerType, errorCode, errorMsg);
        playerMonitor.playFail(currentVideo, playerType, errorCode, errorMsg);
    }

}
