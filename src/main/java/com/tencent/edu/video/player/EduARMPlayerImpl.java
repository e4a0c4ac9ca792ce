/*
 * Adapts an ARMQCloudVodPlayer to the IMediaEngine interface. Commands are forwarded to the
 * player, and its state callbacks become PlayerState values and IEngineListener calls. play()
 * builds an EduVodDataSource from the MediaInfo, registers the callback listener and starts the
 * player, first stopping any active playback and waiting 500 ms. The commands and the callbacks
 * share playerState, the prepared flag and the current mediaInfo. start(), stop() and play()
 * choose their action from playerState, while onPlaying fills mediaInfo with the duration and
 * definitions the player reports.
 */
package com.tencent.edu.video.player;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.edu.arm.common.soloader.ARMLibLoaderMgr;
import com.tencent.edu.eduvodsdk.EduVodDataSource;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.eduvodsdk.player.IPlayerStateListener;
import com.tencent.edu.eduvodsdk.player.VideoDefinitionInfo;
import com.tencent.edu.eduvodsdk.player.arm.ARMQCloudVodPlayer;
import com.tencent.edu.eduvodsdk.player.datasource.DataSourceUtils;
import com.tencent.edu.eduvodsdk.player.renderview.EduVodRenderView;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.IEngineListener;
import com.tencent.edu.media.IMediaEngine;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaView;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EduARMPlayerImpl implements IMediaEngine {

    private static final String logTag = "EduARMPlayerImpl";

    /**
     * Replaced by startPlayback with each new playback and then filled in by the onPlaying
     * callback; null until the first startPlayback runs.
     */
    private MediaInfo mediaInfo;
    /**
     * Null until the first playback; isStopped() treats null as stopped, so the first play()
     * starts at once without the delay.
     */
    private PlayerState playerState;
    private final Context appContext;
    private final IEngineListener listener;
    private PlayErrorTable environment;
    private ARMQCloudVodPlayer player;
    private EduVodRenderView renderView;
    /**
     * Lets only the first onPlaying after a play() or pause() report onPrepared and onRendering,
     * and suppresses onPreparing once set.
     */
    private boolean prepared = false;
    private final IPlayerStateListener playerStateListener;
    /**
     * Delayed start posted by play(), kept so that a later play() can cancel it before it runs.
     */
    private Runnable pendingPlayback;

    /**
     * Views created later use the application context, while the player itself is built with the
     * context passed in.
     */
    public EduARMPlayerImpl(Context context, IEngineListener l) {
        this.appContext = context.getApplicationContext();
        this.listener = l;
        player = new ARMQCloudVodPlayer(context);

        playerStateListener = new IPlayerStateListener() {
            @Override
            public void onFailed(int errCode, int subErrCode, String errMsg) {
                EduLog.d(logTag, "onError(model:%d what:%d detailInfo:%s)", errCode, subErrCode, errMsg);
                // An error only sets the state and notifies the listener; the player is not
                // stopped here, and isStopped() counts PlayError as stopped.
                playerState = PlayerState.State_PlayError;
                listener.onPlayError(errCode, subErrCode, errMsg);
            }

            @Override
            public void onFinished() {
                EduLog.d(logTag, "onCompletion()");
                // After completion the state is Stopped, so a following play() starts directly
                // without the stop-and-wait path.
                playerState = PlayerState.State_Stopped;
                resetMediaInfo(mediaInfo);
                listener.onCompletion();
            }

            @Override
            public void onFirstFrame() {
                EduLog.d(logTag, "onFirstFrame");
                listener.onFirstFrame();
            }

            @Override
            public void onLoading() {
                EduLog.d(logTag, "onLoading()");
                listener.onBuffering();
            }

            @Override
            public void onPaused() {
                EduLog.d(logTag, "onPaused()");
            }

            @Override
            public void onPlaying() {
                if (!prepared) {
                    EduLog.d(logTag, "onVideoPrepared()");
                    playerState = PlayerState.State_Prepared;
                    listener.onPrepared();
                    prepared = true;
                    listener.onRendering();
                }

                // A duration of 0 is treated as not yet known and leaves the earlier mediaInfo
                // duration in place.
                long duration = player.getDuration();
                if (duration != 0) {
                    mediaInfo.setDuration(duration);
                }

                // Definitions are refreshed on every onPlaying, so a definition the player
                // switches to later is reflected in mediaInfo.
                onNetVideoInfo();

                // Every onPlaying, including one after buffering, ends in Running and
                // onBufferComplete, closing any onBuffering sent from onLoading.
                playerState = PlayerState.State_Running;
                listener.onBufferComplete();
            }

            @Override
            public void onPreparing() {
                if (!prepared) {
                    EduLog.d(logTag, "onVideoPreparing()");
                    playerState = PlayerState.State_Preparing;
                    listener.onPreparing();
                }
            }

            @Override
            public void onSeekComplete() {
                EduLog.d(logTag, "onSeekComplete()");
                // The extra onBufferComplete closes any onBuffering reported while the seek was
                // loading.
                listener.onSeekComplete();
                listener.onBufferComplete();
            }

        };

        environment = new PlayErrorTable();
        environment.loadErrorTable(context);
    }

    /**
     * Maps MediaInfo fields to an EduVodDataSource. A TVK source type and a failed native library
     * load are only reported by toast or log, and the source is still built. termId and courseId
     * must be decimal integer strings, or Integer.parseInt throws NumberFormatException out of
     * startPlayback. The local path is set only for local ARMQCloud videos.
     */
    private EduVodDataSource buildDataSource(MediaInfo mediaInfo) {
        if (mediaInfo.getVodType() == EduVodDataSourceType.EduVodDataSourceTypeTVK) {
            ToastUtil.showToast("该播放器无法支持播放腾讯视频" + mediaInfo.getMediaId());
            EduLog.e(logTag, "player can't play tvk", new Throwable("can't_tvk"));
        }
        // 检查armso是否加载成功。
        if (!ARMLibLoaderMgr.loadSoSuccess()) {
            EduLog.e(logTag, "load arm so failed, can't play mediaInfo:%s", mediaInfo);
        }

        EduVodDataSource ds = new EduVodDataSource();
        ds.setVodDataSourceType(mediaInfo.getVodType());
        ds.setLocalVideo(mediaInfo.isLocalVideo());
        if (mediaInfo.getVodType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) {
            if (mediaInfo.isLocalVideo()) {
                ds.setLocalVideoPath(mediaInfo.getQCloudAbsolutePath());
            }
        }
        ds.setIsShortVideoType(mediaInfo.isShortVideoType());
        //设置默认播放清晰度
        ds.setVideoDefinition(mediaInfo.getDefinitionInfo().getDefinition());
        ds.setTermId(Integer.parseInt(mediaInfo.getTermId()));
        ds.setCourseId(Integer.parseInt(mediaInfo.getCourseId()));
        ds.setVideoFileId(mediaInfo.getMediaId());
        ds.setDirectPlayPath(mediaInfo.getDirectPlayPath());
        return ds;
    }

    @Override
    public void attachView(MediaView v) {
        EduLog.d(logTag, "attachView()" + v);
        if (v == null) {
            return;
        }
        // Reuses content that is already an EduVodRenderView; any other content, including null,
        // is replaced by a new render view.
        Object videoView = v.getContentView();
        if (!(videoView instanceof EduVodRenderView)) {
            renderView = new EduVodRenderView(appContext);
            v.setContentView(renderView);
            EduLog.d(logTag, "createVideoView:" + renderView);
        } else {
            renderView = (EduVodRenderView) videoView;
        }

        if (player != null) {
            player.attachView(renderView);
            EduLog.d(logTag, "updatePlayerVideoView:" + renderView);
        } else {
            EduLog.e(logTag, "attachView but player in null:" + renderView);
        }
    }

    @Override
    public void detachView() {
        EduLog.d(logTag, "detachView()");
        // Clears the child views of the player's drawing view before detaching, which requires
        // that view to be a ViewGroup for the cast to succeed.
        if (player.getDrawingView() != null) {
            ((ViewGroup)player.getDrawingView()).removeAllViews();
        }
        player.detachView();
    }

    @Override
    public long getBufferingSpeed() {
        return player.getBufferingSpeed();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    @Override
    public boolean getMute() {
        EduLog.d(logTag, "setMute getMute()");
        if (player != null) {
            return player.getMute();
        }
        EduLog.e(logTag, "getMute failed, mPlayer is null");
        return false;
    }

    @Override
    public float getPlaySpeedRatio() {
        return player.getPlaySpeedRatio();
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    @Override
    public long getPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public int getVideoHeight() {
        if (player == null) {
            return 0;
        }
        return player.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        if (player == null) {
            return 0;
        }

        return player.getVideoWidth();
    }

    @Override
    public boolean isLooping() {
        if (player == null) {
            return false;
        }
        return player.isLooping();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public boolean isStopped() {
        // True only when the player is not playing and the state is none of the active ones, for
        // example Stopped, Stopping, PlayError or the null state before the first play.
        if (!player.isPlaying() && playerState != PlayerState.State_StandBy &&
                playerState != PlayerState.State_Preparing &&
                playerState != PlayerState.State_Prepared &&
                playerState != PlayerState.State_Pause && playerState != PlayerState.State_Running) {
            return true;
        }
        return false;

    }

    /**
     * Requires mediaInfo to be set, since it reads its source type and QCloud video type.
     */
    private boolean isQCloudVideoType3() {
        return mediaInfo.getVodType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud &&
                mediaInfo.getQCloudVideoType() == 3;
    }

    /**
     * Copies the player's current definition and its selectable definitions into mediaInfo as
     * DefinitionInfo values, called from onPlaying.
     */
    public void onNetVideoInfo() {
        EduLog.d(logTag, "onNetVideoInfo()");

        VideoDefinitionInfo videoDefinitionInfo = player.getPlayingDefinition();
        // 得到可播放列表。
        List<VideoDefinitionInfo> videoDefinitionInfoList = player.getOptionalDefinitionList();

        // 只有一个可选清晰度时，固定使用SHD。
        if (isQCloudVideoType3()) {
            if (videoDefinitionInfoList.size() == 1) {
                DefinitionInfo defInfo = new DefinitionInfo(VideoDefinitionInfo.SHD.getDefn(), VideoDefinitionInfo.SHD.getDefnName());
                mediaInfo.setDefinitionInfo(defInfo);                   // 默认播放清晰度
                mediaInfo.setDefinitionInfoList(Arrays.asList(defInfo));  // 可播放清晰度列表
                return;
            }
        }

        // 更新点播信息。
        mediaInfo.setDefinitionInfo(new DefinitionInfo(videoDefinitionInfo.getDefn(), videoDefinitionInfo.getDefnName()));
        // The list keeps the player's order, one DefinitionInfo per selectable definition.
        List<DefinitionInfo> defList = new ArrayList<>();
        for (VideoDefinitionInfo data : videoDefinitionInfoList) {
            defList.add(new DefinitionInfo(data.getDefn(), data.getDefnName()));
        }
        mediaInfo.setDefinitionInfoList(defList);
    }

    private void prepareMediaInfo(MediaInfo mediaInfo) {
    }

    private void resetMediaInfo(MediaInfo mediaInfo) {
    }

    @Override
    public void pause() {
        EduLog.d(logTag, "pause() with state:" + playerState);
        // Clearing prepared makes the next onPlaying, such as the one after start() resumes,
        // report onPrepared and onRendering again.
        prepared = false;
        playerState = PlayerState.State_Pause;
        player.pause();
    }

    @Override
    public void pauseBuffering() {
        EduLog.d(logTag, "pauseBuffering()");
        player.pauseBuffing();
    }

    @Override
    public void play(final MediaInfo info) {
        EduLog.d(logTag, "play()" + info);
        // An active player is stopped and restarted 500 ms later on the UI handler. Each call
        // cancels a delayed start still pending from an earlier call.
        prepared = false;
        if (pendingPlayback != null) {
            EduFramework.getUiHandler().removeCallbacks(pendingPlayback);
            pendingPlayback = null;
        }

        // 如果处于stop\error状态，直接播放
        if (player.isPlaying() || playerState == PlayerState.State_StandBy ||
                playerState == PlayerState.State_Preparing ||
                playerState == PlayerState.State_Prepared ||
                playerState == PlayerState.State_Pause ||
                playerState == PlayerState.State_Running) { // 如果处于播放或者暂停等状态，先停止再延迟播放
            EduLog.d(logTag, "isPlaying stop");
            // The current playback is stopped first, and the new info is captured by the runnable
            // for the delayed start.
            stop();
            pendingPlayback = new Runnable() {
                @Override
                public void run() {
                    // Cleared before starting so the field never refers to a runnable that has
                    // already run.
                    pendingPlayback = null;
                    startPlayback(info);
                }
            };
            EduFramework.getUiHandler().postDelayed(pendingPlayback, 500);
        } else {
            startPlayback(info);
        }
    }

    /**
     * Sets StandBy before the data source is built, so a play() arriving in between sees an active
     * state and takes the stop-and-delay path. The speed ratio is applied after play() starts at
     * the position stored in info.
     */
    private void startPlayback(MediaInfo info) {
        EduLog.d(logTag, "doPlay, state is " + playerState);
        mediaInfo = info;
        prepareMediaInfo(mediaInfo);
        playerState = PlayerState.State_StandBy;

        EduVodDataSource ds = buildDataSource(mediaInfo);
        player.setDataSource(DataSourceUtils.convert(ds, true));
        // The callback listener is added on every start and removed only in release().
        player.addPlayerStateListener(playerStateListener);
        player.play(info.getPlayPosition());
        player.setPlaySpeedRatio(info.getPlaySpeedRatio());
    }

    @Override
    public void release() {
        if (player != null) {
            player.removePlayerStateListener(playerStateListener);
            player.release();
        }
    }

    @Override
    public void resumeBuffering() {
        EduLog.d(logTag, "resumeBuffering()");
        player.resumeBuffing();
    }

    @Override
    public void seekTo(int msec) {
        EduLog.d(logTag, "seekTo:" + msec);
        player.seekTo(msec);
    }

    @Override
    public void setLooping(boolean looping) {
        if (player == null) {
            return;
        }
        player.setLooping(looping);
    }

    @Override
    public void setMute(boolean mute) {
        EduLog.d(logTag, "setMute: " + mute);
        if (player != null) {
            player.setMute(mute);
        } else {
            EduLog.i(logTag, "setMute failed, mPlayer is null");
        }
    }

    @Override
    public void setPlaySpeedRatio(float ratio) {
        EduLog.d(logTag, "setPlaySpeedRatio:" + ratio);
        player.setPlaySpeedRatio(ratio);
    }

    @Override
    public void setVideoScale(int x, int y, float scalingF) {
        EduLog.d(logTag, "setVideoScale(offsetX:%d offsetY:%d scale:%f)", x, y, scalingF);
        player.setVideoScale(x, y, scalingF);
    }

    @Override
    public void start() {
        EduLog.d(logTag, "start() with state:" + playerState);
        // A null mediaInfo counts as not a short video.
        boolean isShortVideoType = mediaInfo != null ? mediaInfo.isShortVideoType() : false;

        // Resumes from Prepared or Pause, and from Preparing only for short videos; for example,
        // start() while Running or Stopped is only logged.
        if (playerState == PlayerState.State_Prepared || playerState == PlayerState.State_Pause ||
                (playerState == PlayerState.State_Preparing && isShortVideoType)) {
            playerState = PlayerState.State_Running;
            player.resume();
        } else {
            EduLog.w(logTag, "skip start:" + playerState);
        }
    }

    @Override
    public void stop() {
        EduLog.d(logTag, "stop() with state:" + playerState);
        // The stop command is sent only when isStopped() is false, and the state becomes Stopping
        // before the player is told to stop.
        if (!isStopped()) {
            playerState = PlayerState.State_Stopping;
            player.stop();
            resetMediaInfo(mediaInfo);
        } else {
            EduLog.w(logTag, "not running or pause, skip stop");
        }
    }
}
