/*
 * Overlay controls for a floating video player: a close hotspot, a mute button and a play/pause
 * button inflated from one layout. Construction registers the view with EventCenter, so
 * ev_Play_State_Changed events keep its playing flag and icon in sync, and unInit unregisters it.
 * updateView must be called before the play/pause button is used, since its handler dereferences
 * playerView and videoView; mute clicks work without it but then only change the icon.
 */
package com.tencent.edu.module.course.detail.floatplayer;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.shortvideo.report.ShortVideoReport;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.event.EventObserver;
import com.tencent.edu.module.vodplayer.player.EduARMVideoView;

/**
 * {@link FloatPlayerView} 的覆盖层控制器
 */
public class FloatPlayerActionView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "FloatPlayerActionView";

    private FrameLayout closeHotspot;
    private ImageView closeButton;
    private ImageView playPauseButton;
    private ImageView muteButton;

    private Context context;
    private EduARMVideoView videoView;
    private MediaInfoPacket mediaInfo;
    private FloatPlayerView playerView;
    /**
     * Local view of playback, set by clicks, state events and setPause; the click handler also
     * checks videoView.isPlaying() in case this flag is stale.
     */
    private boolean playing;
    private boolean muted;

    public FloatPlayerActionView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 切换静音状态
     */
    private void toggleMute() {
        setMuteState(!muted);
    }

    private void init(Context context) {
        this.context = context;
        // Every constructor goes through init, so every instance registers and needs unInit to
        // unregister; close clicks reach closeHotspot only through setCloseClickListener.
        EventCenter.getInstance().addObserver(this);
        LayoutInflater.from(context).inflate(R.layout.layout_float_player_control_view, this);
        closeButton = (ImageView) findViewById(R.id.iv_close_floatplayer);
        closeHotspot = (FrameLayout) findViewById(R.id.fl_close_hotspot);
        muteButton = (ImageView) findViewById(R.id.iv_mute);
        muteButton.setOnClickListener(this);
        playPauseButton = (ImageView) findViewById(R.id.iv_floatplayer_paused);
        playPauseButton.setOnClickListener(this);
    }


    /**
     * If playing, pause; if paused, resume; if stopped, start mediaInfo from the start. In any
     * other state the click only hides the cover and reports. The "play" drawable is shown while
     * playing and "pause" while paused.
     */
    private void onPlayPauseClicked() {
        playerView.hideCover();
        // 如果是播放状态
        if (playing || videoView.isPlaying()) {
            playing = false;
            playPauseButton.setImageResource(R.drawable.ic_floatplayer_pause);
            playerView.pausePlayer(false);
        } else {
            if (videoView.getPlayerState() == PlayerState.State_Pause) {
                playing = true;
                playPauseButton.setImageResource(R.drawable.ic_floatplayer_play);
                playerView.resumePlayer();
            } else if (videoView.isStopped()) {
                playing = true;
                playPauseButton.setImageResource(R.drawable.ic_floatplayer_play);
                playerView.play(mediaInfo);
            }
        }
        if (playerView.getPage() != null && playerView.getFileId() != null) {
            // 上报点击事件
            ShortVideoReport.reportShortVideoClickInPage(context, playerView.getPage(), playerView.getFileId(), "1");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_mute) {
            toggleMute();
        } else if (v.getId() == R.id.iv_floatplayer_paused) {
            onPlayPauseClicked();
            // The broadcast goes out after every play/pause click, whichever branch ran.
            getContext().sendBroadcast(new Intent("FLOAT_PLAYER_CLICK_PAUSE_OR_PLAY"));
        }
    }



    /**
     * Running sets the flag and Pause clears it; other states keep it, but the icon is redrawn for
     * every event.
     */
    @EventObserver(event = "ev_Play_State_Changed")
    public void onPlayStateChanged(PlayerState state, String filed, String value) {
        if (state == PlayerState.State_Running) {
            playing = true;
        } else if (state == PlayerState.State_Pause) {
            playing = false;
        }
        playPauseButton.setImageResource(playing ? R.drawable.ic_floatplayer_play : R.drawable.ic_floatplayer_pause);
    }

    /**
     * Only the existing layout params are changed, so the new size shows when the hotspot is next
     * laid out.
     */
    public void setCloseBtnSize(int size) {
        closeHotspot.getLayoutParams().height = size;
        closeHotspot.getLayoutParams().width = size;
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        closeHotspot.setOnClickListener(listener);
    }

    /**
     * 设置播放器并开启循环播放
     */
    public void setMediaPlayer(EduARMVideoView videoView) {
        // The field is assigned even when null, which drops any earlier player; looping is enabled
        // only for a real player.
        this.videoView = videoView;
        if (null == videoView) {
            return;
        }
        videoView.setLooping(true);
        LogUtils.d("mediaPlayer", "setLooping");
    }

    /**
     * 设置静音状态并同步到播放器
     */
    public void setMuteState(boolean isMuted) {
        muted = isMuted;
        muteButton.setImageResource(muted ? R.drawable.ic_floatplayer_mute_closed : R.drawable.ic_floatplayer_mute);
        if (null != playerView) {
            playerView.setMute(muted);
        }
    }


    /**
     * Only the icon changes here, the playing flag does not, unlike setPause.
     */
    public void setOnResume(boolean isPlaying) {
        playPauseButton.setImageResource(isPlaying ? R.drawable.ic_floatplayer_play : R.drawable.ic_floatplayer_pause);
    }

    /**
     * Always clears the flag; the argument only selects which icon to show.
     */
    public void setPause(boolean showPauseIcon) {
        playing = false;
        playPauseButton.setImageResource(showPauseIcon ? R.drawable.ic_floatplayer_pause : R.drawable.ic_floatplayer_play);
    }

    public void unInit() {
        EventCenter.getInstance().delObserver(this);
    }

    /**
     * 更新播放器视图
     */
    public void updateView(FloatPlayerView floatPlayerView, EduARMVideoView videoView, MediaInfoPacket media) {
        // playerView is set before setMediaPlayer, and mediaInfo is what a later click plays when
        // the player is stopped.
        playerView = floatPlayerView;
        setMediaPlayer(videoView);
        mediaInfo = media;
    }

    public FloatPlayerActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatPlayerActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

}
