/*
 * Implements the media engine over two backends: the shared VOD player for on-device playback and
 * a DLNA player for casting. Each call picks its backend from the global DLNA switch at the moment
 * it runs. play() builds a data source from a MediaInfo and decrypts a finished local download
 * before playback. The file is encrypted again on stop, on completion, or when casting is refused.
 * One state listener, added to whichever backend plays, turns backend events into PlayerState
 * changes and IEngineListener callbacks, and refreshes the duration and definitions in mediaInfo.
 * The state field, the preparedNotified flag and the pendingPlay runnable are shared between that
 * listener and the public methods.
 */
package com.tencent.edu.video.player;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.dlna.EduDLNAPlayer;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.EduDownloadFactory;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.eduvodsdk.EduVodDataSource;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.eduvodsdk.player.EduVodPlayerSingleton;
import com.tencent.edu.eduvodsdk.player.IPlayerStateListener;
import com.tencent.edu.eduvodsdk.player.VideoDefinitionInfo;
import com.tencent.edu.eduvodsdk.player.datasource.SingleVodDataSource;
import com.tencent.edu.eduvodsdk.player.renderview.EduVodRenderView;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.framework.utils.VersionUtils;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.IEngineListener;
import com.tencent.edu.media.IMediaEngine;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaView;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.video.encrypt.VideoFileEncrypt;
import com.tencent.edu.video.preview.EduVodPreview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoPlayerImpl implements IMediaEngine {

    private final static String TAG = "edu_VideoPlayerImpl";

    /**
     * Application context, so the engine does not keep the caller's activity alive; render views
     * created here use it.
     */
    private final Context context;

    /**
     * Each query or command checks DLNAGlobalConfig.isEnableDLNA() when it is called, so flipping
     * the switch sends later calls to the other player.
     */
    private EduVodPlayerSingleton vodPlayer;
    private EduDLNAPlayer dlnaPlayer;
    /**
     * One listener instance, so the same object can be added to a backend in doPlay and removed
     * from it in release.
     */
    private final IPlayerStateListener playerStateListener;

    /**
     * Set by the first onPlaying of a session. play() and pause() clear it, so the next onPlaying
     * reports prepared and rendering again. While it is set, onPreparing is ignored.
     */
    private boolean preparedNotified = false;
    /**
     * Engine-level state. isStopped, play and start decide from it together with the backend's
     * isPlaying. It starts as null, which counts as stopped.
     */
    private PlayerState state;

    private EduVodRenderView renderView;

    private final IEngineListener engineListener;

    /**
     * Media of the current session. doPlay sets it, and the listener updates its duration and
     * definitions as playback runs.
     */
    private MediaInfo mediaInfo;

    private PlayErrorTable playErrorTable;

    /**
     * Delayed doPlay that play() queues after stopping an active session; kept so a newer play()
     * can cancel it before it runs.
     */
    private Runnable pendingPlay;

    public VideoPlayerImpl(Context context, IEngineListener engineListener) {
        this.context = context.getApplicationContext();
        this.engineListener = engineListener;
        vodPlayer = EduVodPlayerSingleton.getInstance(context);
        dlnaPlayer = new EduDLNAPlayer();
        int versionCode = VersionUtils.getVersionCode(context);
        dlnaPlayer.initVersion(versionCode, 1);

        playerStateListener = new IPlayerStateListener() {
            @Override
            public void onPreparing() {
                // Once prepared has been reported, a later preparing event does not move state
                // back to Preparing.
                if (preparedNotified) {
                    return;
                }

                EduLog.d(TAG, "onVideoPreparing()");
                state = PlayerState.State_Preparing;
                engineListener.onPreparing();
            }

            @Override
            public void onPlaying() {
                // Only the first onPlaying of a session reports prepared and then rendering, in
                // that order. Later onPlaying calls, such as after start() resumes from a pause
                // that did not clear the flag, skip this block.
                if (!preparedNotified) {
                    EduLog.d(TAG, "onVideoPrepared()");
                    state = PlayerState.State_Prepared;
                    engineListener.onPrepared();
                    preparedNotified = true;
                    engineListener.onRendering();
                }

                long duration = VideoPlayerImpl.this.getDuration();
                // A zero duration from the backend is not written, so a value already in mediaInfo
                // is kept.
                if (duration != 0L) {
                    mediaInfo.setDuration(duration);
                }
                // Definitions are read again on each onPlaying, so mediaInfo follows the backend's
                // current selection.
                onNetVideoInfo();

                state = PlayerState.State_Running;
                // Every onPlaying, the first included, ends with State_Running and a
                // buffer-complete callback.
                engineListener.onBufferComplete();
            }

            @Override
            public void onPaused() {
                // Only while casting does a backend pause become State_Pause plus onStopped. In
                // local mode the state is whatever pause() set.
                if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
                    state = PlayerState.State_Pause;
                    engineListener.onStopped();
                }
            }

            @Override
            public void onLoading() {
                EduLog.d(TAG, "onLoading()");
                engineListener.onBuffering();
            }

            @Override
            public void onFinished() {
                EduLog.d(TAG, "onCompletion()");
                state = PlayerState.State_Stopped;
                // A finished local download is encrypted again before the completion callback and
                // the video_finished local broadcast go out.
                encryptVideoFile(mediaInfo);
                engineListener.onCompletion();
                Intent intent = new Intent("video_finished");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            @Override
            public void onSeekComplete() {
                EduLog.d(TAG, "onSeekComplete()");
                engineListener.onSeekComplete();
                engineListener.onBufferComplete();
            }

            @Override
            public void onFailed(int errorModel, int errorCode, String errorMsg) {
                EduLog.d(TAG, "onError(model:%d what:%d detailInfo:%s)", errorModel, errorCode, errorMsg);
                state = PlayerState.State_PlayError;
                // While casting, a toast is shown before the error goes to the engine listener.
                if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
                    ToastUtil.showToast("投屏失败, 请检查后重试");
                }
                engineListener.onPlayError(errorModel, errorCode, errorMsg);
            }

            @Override
            public void onFirstFrame() {
                EduLog.d(TAG, "onFirstFrame()");
                engineListener.onFirstFrame();
            }
        };


        vodPlayer.enableDowngrade(true);

        // The table loads in the background, so a lookup made before the load ends returns an
        // empty string.
        playErrorTable = new PlayErrorTable();
        playErrorTable.loadErrorTable(context);
    }

    /**
     * Builds the casting data source. Only ARMQCloud videos can be cast: any other type shows a
     * toast and returns null, which doPlay treats as unsupported. Term and course ids are held as
     * strings and converted here, so a non-numeric id throws NumberFormatException.
     */
    private SingleVodDataSource createSingleVodSource(MediaInfo mediaInfo) {
        if (mediaInfo.getVodType() != EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) {
            ToastUtil.showToast("非云视频不支持投屏");
            return null;
        }
        if (VodDebugInfo.getShowVodDebugInfo()) {
            ToastUtil.showToast("DLNA播放云视频" + mediaInfo.getMediaId());
        }
        SingleVodDataSource dataSource = new SingleVodDataSource();
        dataSource.setVodDataSourceType(mediaInfo.getVodType());
        dataSource.setLocalVideo(mediaInfo.isLocalVideo());
        dataSource.setVideoDefinition(mediaInfo.getDefinitionInfo().getDefinition());
        dataSource.setTermId(Integer.valueOf(mediaInfo.getTermId()));
        dataSource.setCourseId(Integer.valueOf(mediaInfo.getCourseId()));
        dataSource.setVideoFileId(mediaInfo.getMediaId());
        dataSource.setDirectPlayPath(mediaInfo.getDirectPlayPath());
        return dataSource;
    }

    /**
     * Builds the local-player data source for any vod type. With the debug flag on, a toast names
     * the source, but only for the ARMQCloud and TVK types.
     */
    private EduVodDataSource createVodDataSource(MediaInfo mediaInfo) {
        if (VodDebugInfo.getShowVodDebugInfo()) {
            if (mediaInfo.getVodType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) {
                ToastUtil.showToast("播放云视频" + mediaInfo.getMediaId());
            } else if (mediaInfo.getVodType() == EduVodDataSourceType.EduVodDataSourceTypeTVK) {
                ToastUtil.showToast("播放腾讯视频" + mediaInfo.getMediaId());
            }
        }
        EduVodDataSource dataSource = new EduVodDataSource();
        dataSource.setVodDataSourceType(mediaInfo.getVodType());
        dataSource.setLocalVideo(mediaInfo.isLocalVideo());
        // Only a downloaded ARMQCloud video gets an absolute file path; other local videos are set
        // up without one.
        if (mediaInfo.getVodType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud && mediaInfo.isLocalVideo()) {
            dataSource.setLocalVideoPath(mediaInfo.getQCloudAbsolutePath());
        }
        dataSource.setVideoDefinition(mediaInfo.getDefinitionInfo().getDefinition());
        dataSource.setTermId(Integer.parseInt(mediaInfo.getTermId()));
        dataSource.setCourseId(Integer.parseInt(mediaInfo.getCourseId()));
        dataSource.setVideoFileId(mediaInfo.getMediaId());
        dataSource.setDirectPlayPath(mediaInfo.getDirectPlayPath());
        return dataSource;
    }

    /**
     * videoInfo 是否是本地下载的视频，是：解密本地下载的视频文件；否：不需要解密
     *
     * @param videoInfo 视频文件信息
     */
    private void decryptVideoFile(MediaInfo videoInfo) {
        if (!videoInfo.isLocalVideo()) {
            EduLog.w(TAG, "decryptVideoFile ：info is not local video, unnecessary decrypt videoFile");
            return;
        }
        // The download task is found by media id and a task type taken from the vod type. Only a
        // finished task is decrypted, so partial downloads are left as they are.
        TransferTask task = EduDownloadFactory.getDownloadManager().
                getTransferTaskWithFid(videoInfo.getMediaId(), toDownloadTaskType(videoInfo.getVodType()));
        if (task == null) {
            EduLog.w(TAG, "decryptVideoFile : task is null");
            return;
        }
        EduLog.i(TAG, "decryptVideoFile : task state is %d, finish : %s", task.getState(), task.isFinish());
        if (task.isFinish()) {
            VideoFileEncrypt.getInstance().decryptTransferTask(task);
        }
    }

    /**
     * Starts a session at once, without the stop and delay that play() adds. mediaInfo is stored
     * first because the listener, stop() and the encryption helpers all read it.
     */
    private void doPlay(MediaInfo mediaInfo) {
        EduLog.d(TAG, "doPlay, state is " + this.state);
        this.mediaInfo = mediaInfo;
        decryptVideoFile(mediaInfo);
        // StandBy marks the session active before any backend event, so an immediate stop() or
        // play() treats it as running.
        this.state = PlayerState.State_StandBy;

        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            SingleVodDataSource dataSource = createSingleVodSource(this.mediaInfo);
            if (dataSource != null) {
                dlnaPlayer.setDataSource(dataSource);
                dlnaPlayer.addPlayerStateListener(playerStateListener);
                dlnaPlayer.play(mediaInfo.getPlayPosition());
            } else {
                // The media is not played, so the file decrypted above is encrypted again right
                // away; state stays StandBy.
                ToastUtil.showToast("当前视频不支持投屏");
                encryptVideoFile(this.mediaInfo);
            }
        } else {
            EduVodDataSource dataSource = createVodDataSource(this.mediaInfo);
            vodPlayer.setDataSource(dataSource);
            vodPlayer.addPlayerStateListener(playerStateListener);
            // 开始播放
            vodPlayer.play(mediaInfo.getPlayPosition());
            vodPlayer.setPlaySpeedRatio(mediaInfo.getPlaySpeedRatio());
            // The preview helper gets the same data source only when the media has no direct play
            // path.
            if (TextUtils.isEmpty(mediaInfo.getDirectPlayPath())) {
                EduVodPreview.getInstance().setDataSource(dataSource);
            }
        }
    }

    /**
     * videoInfo 是否是本地下载的视频，是：加密本地下载的视频文件；否：不需要加密
     *
     * @param videoInfo 视频文件信息
     */
    private void encryptVideoFile(MediaInfo videoInfo) {
        if (!videoInfo.isLocalVideo()) {
            EduLog.w(TAG, "encryptVideoFile ：info is not local video, unnecessary encrypt videoFile");
            return;
        }
        // Same task lookup as decryptVideoFile; only a finished task is encrypted.
        TransferTask task = EduDownloadFactory.getDownloadManager().
                getTransferTaskWithFid(videoInfo.getMediaId(), toDownloadTaskType(videoInfo.getVodType()));
        if (task == null) {
            EduLog.w(TAG, "encryptVideoFile : task is null");
            return;
        }
        EduLog.i(TAG, "encryptVideoFile : task state is %d, finish : %s", task.getState(), task.isFinish());
        if (task.isFinish()) {
            VideoFileEncrypt.getInstance().encryptEncryptOnce(task);
        }


    }

    /**
     * ARMQCloud maps to QCLOUD, and every other vod type, TVK included, maps to VOD.
     */
    private DownloadTaskType toDownloadTaskType(EduVodDataSourceType sourceType) {
        if (sourceType == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) {
            return DownloadTaskType.QCLOUD;
        }
        return DownloadTaskType.VOD;
    }

    /**
     * Reads mediaInfo, so it is only meaningful once doPlay has set a session.
     */
    private boolean isQCloudVideoTypeThree() {
        return mediaInfo.getVodType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud && mediaInfo.getQCloudVideoType() == 3;
    }

    @Override
    public void attachView(MediaView mediaView) {
        EduLog.d(TAG, "attachView()" + mediaView);
        if (!(mediaView.getContentView() instanceof EduVodRenderView)) {
            EduVodRenderView renderView = new EduVodRenderView(this.context);
            this.renderView = renderView;
            mediaView.setContentView(renderView);
            EduLog.d(TAG, "createVideoView:" + this.renderView);
        } else {
            this.renderView = (EduVodRenderView) mediaView.getContentView();
        }
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            dlnaPlayer.attachView(this.renderView);
        }
        if (vodPlayer != null) {
            vodPlayer.attachView(this.renderView);
            EduLog.d(TAG, "updatePlayerVideoView:" + this.renderView);
        }

    }

    @Override
    public void detachView() {
        EduLog.d(TAG, "detachView()");
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            dlnaPlayer.detachView();
        } else {
            vodPlayer.detachView();
            renderView = null;
        }
    }


    @Override
    public long getBufferingSpeed() {
        return vodPlayer.getBufferingSpeed();
    }

    @Override
    public long getDuration() {
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            return dlnaPlayer.getDuration();
        } else {
            return vodPlayer.getDuration();
        }
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    @Override
    public boolean getMute() {
        EduLog.d(TAG, "setMute getMute()");
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            EduLog.i(TAG, "mDLNAPlayer, default return false.");
            return false;
        } else {
            if (vodPlayer != null) {
                return vodPlayer.getMute();
            } else {
                EduLog.i(TAG, "getMute failed, mEduVodPlayer is null");
                return false;
            }
        }
    }

    @Override
    public float getPlaySpeedRatio() {
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            return dlnaPlayer.getPlaySpeedRatio();
        } else {
            return vodPlayer.getPlaySpeedRatio();
        }
    }

    @Override
    public long getPosition() {
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            return dlnaPlayer.getCurrentPosition();
        } else {
            return vodPlayer.getCurrentPosition();
        }
    }

    @Override
    public int getVideoHeight() {
        // Size and looping queries always go to the VOD player, even while casting, and return 0
        // or false when it is null.
        return vodPlayer == null ? 0 : vodPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return vodPlayer == null ? 0 : vodPlayer.getVideoWidth();
    }

    @Override
    public boolean isLooping() {
        return vodPlayer == null ? false : vodPlayer.isLooping();
    }

    @Override
    public boolean isPlaying() {
        return DLNAGlobalConfig.getInstance().isEnableDLNA() ? dlnaPlayer.isPlaying() : vodPlayer.isPlaying();
    }

    @Override
    public boolean isStopped() {
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            return !(dlnaPlayer.isPlaying() || state == PlayerState.State_StandBy || state == PlayerState.State_Preparing ||
                    state == PlayerState.State_Prepared || state == PlayerState.State_Pause || state == PlayerState.State_Running);
        } else {
            return !(vodPlayer.isPlaying() || state == PlayerState.State_StandBy || state == PlayerState.State_Preparing ||
                    state == PlayerState.State_Prepared || state == PlayerState.State_Pause || state == PlayerState.State_Running);
        }
    }


    /**
     * Copies the current definition and the selectable list from the active backend into mediaInfo
     * as DefinitionInfo objects. Both lists are rebuilt on each call.
     */
    public void onNetVideoInfo() {
        EduLog.d(TAG, "onNetVideoInfo()");
        VideoDefinitionInfo curVideoDefinitionInfo;
        List<VideoDefinitionInfo> videoDefinitionInfoList;
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            curVideoDefinitionInfo = dlnaPlayer.getPlayingDefinition();
            videoDefinitionInfoList = dlnaPlayer.getOptionalDefinitionList();
        } else {
            curVideoDefinitionInfo = vodPlayer.getPlayingDefinition();
            videoDefinitionInfoList = vodPlayer.getOptionalDefinitionList();
        }
        // An ARMQCloud video with QCloud type 3 whose backend offers exactly one definition gets
        // SHD as both the current definition and the only list entry, whatever the backend
        // reported.
        if (isQCloudVideoTypeThree() && videoDefinitionInfoList.size() == 1) {
            DefinitionInfo guessDefinitionInfo = new DefinitionInfo(
                    VideoDefinitionInfo.SHD.getDefn(),
                    VideoDefinitionInfo.SHD.getDefnName()
            );
            mediaInfo.setDefinitionInfo(guessDefinitionInfo);
            mediaInfo.setDefinitionInfoList(Arrays.asList(guessDefinitionInfo));
        } else {
            mediaInfo.setDefinitionInfo(new DefinitionInfo(
                    curVideoDefinitionInfo.getDefn(),
                    curVideoDefinitionInfo.getDefnName()
            ));
            List<DefinitionInfo> definitionInfoList = new ArrayList<>();
            for (VideoDefinitionInfo videoDefinitionInfo : videoDefinitionInfoList) {
                DefinitionInfo definitionInfo = new DefinitionInfo(
                        videoDefinitionInfo.getDefn(),
                        videoDefinitionInfo.getDefnName()
                );
                definitionInfoList.add(definitionInfo);
            }
            mediaInfo.setDefinitionInfoList(definitionInfoList);
        }
    }

    @Override
    public void pause() {
        EduLog.d(TAG, "pause() with state:" + this.state);
        // Clearing the flag makes the next onPlaying report prepared and rendering again. State
        // becomes Pause before the backend answers, which start() needs in order to resume.
        preparedNotified = false;
        this.state = PlayerState.State_Pause;
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            dlnaPlayer.pause();
        } else {
            vodPlayer.pause();
        }
    }

    @Override
    public void pauseBuffering() {
        EduLog.d(TAG, "pauseBuffering()");
        // Buffering control exists only for local playback; while casting, this method and
        // resumeBuffering do nothing.
        if (!DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            vodPlayer.pauseBuffing();
        }
    }

    @Override
    public void play(final MediaInfo mediaInfo) {
        EduLog.d(TAG, "play()" + mediaInfo);
        preparedNotified = false;
        // A doPlay still queued from an earlier play() is dropped, so only the most recent media
        // starts.
        if (pendingPlay != null) {
            EduFramework.getUiHandler().removeCallbacks(pendingPlay);
            pendingPlay = null;
        }
        // This tests only the VOD player's isPlaying, even while casting; the state checks apply
        // in both modes.
        if (vodPlayer.isPlaying() || state == PlayerState.State_StandBy || state == PlayerState.State_Preparing ||
                state == PlayerState.State_Prepared || state == PlayerState.State_Pause || state == PlayerState.State_Running) {
            EduLog.d(TAG, "isPlaying stop");
            // An active session is stopped first, and the new media starts 100 ms later on the UI
            // thread. So play() returns before doPlay runs, and a quick second play() replaces
            // the queued doPlay.
            stop();
            pendingPlay = new Runnable() {
                @Override
                public void run() {
                    // Cleared before doPlay runs, so the field never holds a runnable that has
                    // already run.
                    pendingPlay = null;
                    doPlay(mediaInfo);
                }
            };
            EduFramework.getUiHandler().postDelayed(pendingPlay, 100);
        } else {
            // An idle engine starts the new media at once, within this call.
            doPlay(mediaInfo);
        }
    }

    @Override
    public void release() {
        // Only the VOD player is released. The listener is removed first, so this engine stops
        // receiving that player's events.
        if (vodPlayer != null) {
            vodPlayer.removePlayerStateListener(playerStateListener);
            vodPlayer.release();
        }
    }

    @Override
    public void resumeBuffering() {
        EduLog.d(TAG, "resumeBuffering()");
        if (!DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            vodPlayer.resumeBuffing();
        }
    }

    @Override
    public void seekTo(int millis) {
        EduLog.d(TAG, "seekTo:" + millis);
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            dlnaPlayer.seekTo(millis);
        } else {
            vodPlayer.seekTo(millis);
        }
    }

    @Override
    public void setLooping(boolean loop) {
        if (vodPlayer == null) {
            return;
        }
        vodPlayer.setLooping(loop);
    }

    @Override
    public void setMute(boolean mute) {
        EduLog.d(TAG, "setMute: " + mute);
        // Mute is not supported while casting: the request is only logged, and getMute returns
        // false in that mode.
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            EduLog.i(TAG, "mDLNAPlayer setMute failure: ");
        } else {
            if (vodPlayer != null) {
                vodPlayer.setMute(mute);
            } else {
                EduLog.i(TAG, "setMute failed, mEduVodPlayer is null");
            }
        }
    }

    @Override
    public void setPlaySpeedRatio(float playSpeedRatio) {
        EduLog.d(TAG, "setPlaySpeedRatio:" + playSpeedRatio);
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            dlnaPlayer.setPlaySpeedRatio(playSpeedRatio);
        } else {
            vodPlayer.setPlaySpeedRatio(playSpeedRatio);
        }
    }

    @Override
    public void setVideoScale(int width, int height, float ratio) {
        EduLog.d(TAG, "setVideoScale(offsetX:%d offsetY:%d scale:%f)", width, height, ratio);
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            dlnaPlayer.setVideoScale(width, height, ratio);
        } else {
            vodPlayer.setVideoScale(width, height, ratio);
        }
    }

    @Override
    public void start() {
        EduLog.d(TAG, "start() with state:" + this.state);
        // Resumes only from Prepared or Pause; any other state is logged and ignored. For example,
        // after pause() the state is Pause and start() resumes; a second start() right away finds
        // Running and is skipped.
        if (this.state != PlayerState.State_Prepared && this.state != PlayerState.State_Pause) {
            EduLog.w(TAG, "skip start:" + this.state);
        } else {
            this.state = PlayerState.State_Running;
            if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
                dlnaPlayer.resume();
            } else {
                vodPlayer.resume();
            }
        }
    }

    @Override
    public void stop() {
        EduLog.d(TAG, "stop() with state:" + this.state);
        // Stopping already counts as stopped, so a second stop() in a row is logged and skipped.
        if (!this.isStopped()) {
            this.state = PlayerState.State_Stopping;
            if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
                dlnaPlayer.stop();
            } else {
                vodPlayer.stop();
            }
            // Re-encryption on stop happens in both modes.
            encryptVideoFile(mediaInfo);
        } else {
            EduLog.w(TAG, "not running or pause, skip stop");
        }
    }
}
