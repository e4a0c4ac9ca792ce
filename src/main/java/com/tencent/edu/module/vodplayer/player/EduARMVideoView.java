/*
 * Wraps an EduARMMediaPlayer in a FrameLayout so callers drive playback through a view.
 * Construction creates the player and gives it a fresh MediaView child to render into. Commands
 * and queries are passed straight to the player. The player reports events back to the on* methods
 * here, which pass them to one optional IEngineListener. play registers the player's net and call
 * state listeners before starting, and stop removes them, so the two calls are meant to be paired.
 */
package com.tencent.edu.module.vodplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.account.IAccountChangeListener;
import com.tencent.edu.framework.net.INetStateListener;
import com.tencent.edu.media.IEngineListener;
import com.tencent.edu.media.IMediaPlayerListener;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.MediaView;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.utils.EduLog;

public class EduARMVideoView extends FrameLayout implements IMediaPlayerListener, IAccountChangeListener {
    private static final String TAG = "EduARMVideoView";
    //SDK播放器封装
    private EduARMMediaPlayer player;
    /**
     * The outer MediaView this view was last placed into by attachView. detachView leaves this
     * field and the view hierarchy untouched.
     */
    private MediaView videoView;
    private Context context;
    /**
     * The single receiver of forwarded player events; while it is null, each callback only logs.
     */
    private IEngineListener engineListener;

    public EduARMVideoView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public EduARMVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EduARMVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here, so the player and its render view exist before any public
     * method can run.
     */
    private void init(Context context) {
        this.context = context;
        //配置默认的控件
        configure(context);
        //初始化播放器
        createPlayer();
    }

    private void configure(Context context) {

    }

    private void createPlayer() {
        // Passing this as the listener routes the player's callbacks into the on* overrides below.
        player = new EduARMMediaPlayer(context, this);
        //每次播放器创建一个新的mediaview
        MediaView mediaView = new MediaView(context);
        // The MediaView becomes a child of this FrameLayout, so video is drawn inside this view
        // wherever it is placed.
        addView(mediaView);
        player.attachView(mediaView);
    }

    public void addNetStateListener(INetStateListener netStateListener) {
        player.addNetStateListener(netStateListener);
    }

    /**
     * Moves this view into the given MediaView container. A View may have only one parent, so it
     * is first removed from any current ViewGroup parent. The early return compares the current
     * parent with the given container. A null container changes nothing.
     */
    public void attachView(MediaView view) {
        LogUtils.i(TAG, "attachView");
        if (view == null) {
            return;
        }
        ViewParent parent = getParent();
        //父view不为空时，移除自己
        if (parent instanceof ViewGroup) {
            // When the container is already the parent, setContentView is not called again.
            if (view == parent) {
                EduLog.d(TAG, "attach same view");
                return;
            }
            // Removal must come before setContentView, since a view that still has a parent cannot
            // be added to another one.
            EduLog.d(TAG, "remove current view");
            ((ViewGroup)parent).removeView(this);
        }
        videoView = view;
        EduLog.d(TAG, "attach videoview");
        videoView.setContentView(this);
    }

    public void detachView() {
        LogUtils.i(TAG, "detachView");
        // Only the player's own detach runs here; this view stays inside videoView.
        player.detachView();
    }

    public long getBufferingSpeed() {
        return player.getBufferingSpeed();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public MediaInfo getMediaInfo() {
        return player.getMediaInfo();
    }

    public MediaInfoPacket getMediaInfoPacket() {
        return player.getMediaInfoPacket();
    }

    public boolean getMute() {
        return player.getMute();
    }

    public float getPlaySpeedRatio() {
        return player.getPlaySpeedRatio();
    }

    public PlayerState getPlayerState() {
        return player.getPlayerState();
    }

    public long getPosition() {
        return player.getPosition();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public boolean isLooping() {
        return player.isLooping();
    }

    public boolean isPlayOnline() {
        return player.isPlayOnline();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean isStopped() {
        return player.isStopped();
    }

    @Override
    public void onBufferComplete() {
        // Each player callback from here to onStopped follows the same pattern: log the event,
        // then forward it to engineListener if one is set.
        LogUtils.d(TAG, "onBufferComplete");
        if (engineListener != null) {
            engineListener.onBufferComplete();
        }
    }

    @Override
    public void onBuffering() {
        LogUtils.d(TAG, "onBuffering");
        if (engineListener != null) {
            engineListener.onBuffering();
        }
    }

    @Override
    public void onCompletion() {
        LogUtils.d(TAG, "onCompletion");
        if (engineListener != null) {
            engineListener.onCompletion();
        }
    }

    @Override
    public void onFirstFrame() {
        LogUtils.d(TAG, "onFirstFrame");
        if (engineListener != null) {
            engineListener.onFirstFrame();
        }
    }

    @Override
    public void onLogin(String uin) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onPlayError(int runtimeModel, int errCode, String msg) {
        // The model, code and message reach the listener unchanged.
        LogUtils.d(TAG, "onPlayError, model:%s, code:%s, message:%s", runtimeModel, errCode, msg);
        if (engineListener != null) {
            engineListener.onPlayError(runtimeModel, errCode, msg);
        }
    }

    @Override
    public void onPrepared() {
        LogUtils.d(TAG, "onPrepared");
        if (engineListener != null) {
            engineListener.onPrepared();
        }
    }

    @Override
    public void onPreparing() {
        LogUtils.d(TAG, "onPreparing");
        if (engineListener != null) {
            engineListener.onPreparing();
        }
    }

    @Override
    public void onRendering() {
        LogUtils.d(TAG, "onRendering");
        if (engineListener != null) {
            engineListener.onRendering();
        }
    }

    @Override
    public void onSeekComplete() {
        LogUtils.d(TAG, "onSeekComplete");
        if (engineListener != null) {
            engineListener.onSeekComplete();
        }
    }

    @Override
    public void onStopped() {
        LogUtils.d(TAG, "onStopped");
        if (engineListener != null) {
            engineListener.onStopped();
        }
    }

    public void pause() {
        LogUtils.i(TAG, "pause");
        player.pause();
    }

    public void pauseBuffering() {
        player.pauseBuffering();
    }

    public void play(MediaInfoPacket source) {
        // Listener registration comes first, so net and call state changes during start-up already
        // reach the player.
        player.addNetAndCallStateListener();
        LogUtils.i(TAG, "play");
        player.play(source);
    }

    public void removeNetStateListener(INetStateListener netStateListener) {
        player.removeNetStateListener(netStateListener);
    }

    public void resumeBuffering() {
        player.resumeBuffering();
    }

    public void seekTo(int time) {
        LogUtils.i(TAG, "seekTo:" + time);
        player.seekTo(time);
    }

    public void setEngineListener(IEngineListener engineListener) {
        // Replaces any earlier listener; passing null stops forwarding.
        this.engineListener = engineListener;
    }

    public void setLooping(boolean isLooping) {
        LogUtils.i(TAG, "setLooping:" + isLooping);
        player.setLooping(isLooping);
    }

    public void setMute(boolean isMute) {
        player.setMute(isMute);
    }

    public void setPlaySpeedRatio(float speed) {
        player.setPlaySpeedRatio(speed);
    }

    public void setVideoScale(int scaleMode, int aspectX, float aspectY) {
        player.setVideoScale(scaleMode, aspectX, aspectY);
    }

    public void start() {
        LogUtils.i(TAG, "start");
        player.start();
    }

    public void stop() {
        LogUtils.i(TAG, "stop");
        // This is the only player null check, so stop is the one call that tolerates a missing
        // player.
        if (player != null) {
            player.stop();
            // Undoes the registration done in play.
            player.removeNetAndCallStateListener();
        }
    }
}
