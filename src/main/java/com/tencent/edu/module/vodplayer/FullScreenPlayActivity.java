/*
 * Runs a full-screen player on top of MediaPlayerActivity and, when launched with the play_from_h5
 * extra, reports each play-state change as an ev_fullscreenplay_close event carrying a position
 * and a close-reason code. In that mode it also hides the download button and registers with
 * EventCenter so that onPlayStateChanged gets called. In every mode it finishes itself on
 * ev_video_stopped, which MediaPlayerActivity.initData sends whenever a player starts.
 */
package com.tencent.edu.module.vodplayer;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;

/**
 * 全屏播放界面
 */
public class FullScreenPlayActivity extends MediaPlayerActivity {

    private static final int TITLE_LEN_LANDSCAPE = 100;
    private static final int TITLE_LEN_PORTRAIT = 10;  //竖屏显示的视频标题长度

    private MediaInfo mediaInfo;
    private boolean playFromH5;

    private EventObserver stopObserver = new EventObserver(null) {
        @Override
        public void onEvent(String eventName, Object event) {
            if (eventName.equals("ev_video_stopped")) {
                finish();
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (playerView == null) {
            return;
        }
        // Landscape allows a 100-character title; every other orientation allows 10.
        int len = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? TITLE_LEN_LANDSCAPE : TITLE_LEN_PORTRAIT;
        playerView.setTitleLenLimit(len);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        playFromH5 = getIntent().getBooleanExtra("play_from_h5", false);
        if (playFromH5) {
            if (playerView != null) {
                setDownloadVisible(false);
            }
            // Registered only in H5 mode, and onDestroy removes it under the same flag.
            EventCenter.getInstance().addObserver(this);
        }

        // Added after super.onCreate, whose initData sends ev_video_stopped to stop earlier
        // players.
        EventMgr.getInstance().addEventObserver("ev_video_stopped", stopObserver);
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        // As in onCreate, the ev_video_stopped sent by initData for the new intent must not close
        // this instance.
        EventMgr.getInstance().delEventObserver("ev_video_stopped", stopObserver);
        super.onNewIntent(newIntent);
        EventMgr.getInstance().addEventObserver("ev_video_stopped", stopObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playFromH5) {
            EventCenter.getInstance().delObserver(this);
        }

        EventMgr.getInstance().delEventObserver("ev_video_stopped", stopObserver);
    }

    /**
     * Running reports the current position with reason 1, Pause reports the position with reason
     * 0, NotInit reports 0 with reason 0, and Stopped reports the cached duration, or 0 if Running
     * was never seen, with reason 2; states not listed send nothing.
     */
    @com.tencent.edu.module.vodplayer.event.EventObserver(event = "ev_Play_State_Changed")
    public void onPlayStateChanged(PlayerState curState, String playInfo, String errMsg) {

        switch (curState) {
            case State_NotInit:
                // 停止播放
                notifyVideoClosed(0, curState);
                break;
            case State_Running:
                // Cached so the Stopped case can report the full duration as the final position.
                mediaInfo = EduMediaPlayer.getInstance().getVideoInfo();
                notifyVideoClosed(EduMediaPlayer.getInstance().getPlayPos(), curState);
                if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
                    playerView.showDLNAConnectedView();
                } else {
                    startMarqueeIfNeed();
                }
                break;
            case State_Pause:
                notifyVideoClosed(EduMediaPlayer.getInstance().getPlayPos(), curState);
                break;
            case State_Stopped:
                long duration = mediaInfo == null ? 0 : mediaInfo.getDuration();
                notifyVideoClosed(duration, curState);
                break;
        }
    }

    /**
     * Nothing is sent unless the activity was opened from H5.
     */
    private void notifyVideoClosed(long pos, PlayerState curState) {
        if (playFromH5) {
            VideoClosePlayInfo info = new VideoClosePlayInfo();
            info.playPos = pos;
            info.playState = getCloseReason(curState);
            EventMgr.getInstance().notify("ev_fullscreenplay_close", info);
        }
    }

    /**
     * Maps player states to close codes; any state not named here falls to REASON_OTHER.
     */
    private int getCloseReason(PlayerState curState) {
        if (curState == PlayerState.State_Stopped || curState == PlayerState.State_Stopping) {
            return CloseReason.REASON_STOPPED;
        } else if (curState == PlayerState.State_Running || curState == PlayerState.State_Preparing) {
            return CloseReason.REASON_PLAYING;
        } else if (curState == PlayerState.State_PlayError) {
            return CloseReason.REASON_ERROR;
        }

        return CloseReason.REASON_OTHER;
    }

    /**
     * Payload of ev_fullscreenplay_close; playPos is 0, the player position or the media duration,
     * depending on the state.
     */
    public class VideoClosePlayInfo {
        public long playPos;
        public int playState;   // 关闭时的播放状态，CloseReason 之一
    }

    private final class CloseReason {
        static final int REASON_OTHER = 0;
        static final int REASON_PLAYING = 1;
        static final int REASON_STOPPED = 2;
        static final int REASON_ERROR = 3;
    }
}
