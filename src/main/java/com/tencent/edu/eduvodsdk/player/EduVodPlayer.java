/*
 * Wraps one main video player and an optional picture-in-picture player behind a single object.
 * Lifecycle commands such as pause, seek, speed and release go to both players. setVodDataSource
 * stores the source and builds fresh players; attachView, attachPipView and play then record the
 * views and start position in PlaybackState. When downgrade is enabled and the main player fails
 * on a non-local source, the listener bucket releases both players, swaps in the downgrade file
 * ids and rebuilds playback from that saved state, at most once per instance. Caller listeners
 * live in two buckets that are re-registered on every new player.
 */
package com.tencent.edu.eduvodsdk.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.edu.eduvodsdk.EduVodDataSource;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.eduvodsdk.R;
import com.tencent.edu.eduvodsdk.player.arm.ARMQCloudVodPlayer;
import com.tencent.edu.eduvodsdk.player.datasource.DataSourceUtils;
import com.tencent.edu.eduvodsdk.player.renderview.EduVodRenderView;
import com.tencent.edu.eduvodsdk.report.VodDowngradeReporter;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线点播播放器, 该播放器一定会有个主播放器, 当发起setVodDataSource后, 内部将创建主播放器实例对象,
 * 数据源含有子视频时还会创建副播放器实例对象, 在退出播放时需要调用{@link #release()}进行释放
 */
public class EduVodPlayer {

    private static final String TAG = "EduVodPlayer";

    private final Context appContext;

    /**
     * Parallel to definitionNameResIds: index i of each array describes the same definition, so
     * both arrays must keep the same length and order for getDefinitionString.
     */
    private final static String[] definitionNames = new String[]{"msd", "sd", "hd", "mp4", "hd540P", "shd", "fhd"};

    private final static int[] definitionNameResIds = new int[]{
            R.string.msd, R.string.sd, R.string.hd, R.string.mp4, R.string.hd540P, R.string.shd, R.string.fhd};

    /**
     * Replaced on every prepareSource call for a supported source type, including the call made
     * after a downgrade. It is null until setVodDataSource receives such a source.
     */
    private BaseVodPlayer mainPlayer;

    /**
     * Reset to null by prepareSource for supported types. It is created only when the source has a
     * sub video file id or a sub local path.
     */
    private BaseVodPlayer pipPlayer;

    /**
     * Created by enablePosSyncer only when both players have data sources; release uninits it.
     */
    private PosSyncer posSyncer;

    /**
     * Free-form key/value store for callers, read and written only through addTag and getTag.
     */
    private Map<String, Object> tags = new HashMap<>();

    /**
     * Holds what a downgrade replay needs: the source, both render views, the last start position
     * and the downgrade switch.
     */
    private final PlaybackState playbackState;

    /**
     * Only stored and returned for callers; none of the player calls here read it.
     */
    private boolean manualPaused = false;

    /**
     * 主播放器是否发生过降级
     */
    private boolean hasDowngraded = false;


    /**
     * 保持一份主播放器的监听器, 具体监听逻辑交给{@link PlayerListenerBucket}多态去做
     */
    private PlayerListenerBucket playerListeners = new PlayerListenerBucket() {

        /***************************降级逻辑***************************/
        /**
         * 主播放器出现异常错误了, 那么, 换成降级的文件id, 然后重
         * 新播放, 重新播放需要销毁整个播放器实例, 然后重新创建一个该播放器
         */
        @Override
        public void onFailed(int errorFrom, int errorCode, String errorMsg) {
            PlaybackState playbackState = EduVodPlayer.this.playbackState;
            // A failure goes straight to caller listeners through super.onFailed, except when
            // downgrade is enabled, the source is not local and no downgrade has happened yet. In
            // that case fallbackToTvk takes over instead.
            if (playbackState.downgradeEnabled == true && playbackState.dataSource.isLocalVideo() == false) {
                if (EduVodPlayer.this.hasDowngrade() == false) {
                    fallbackToTvk(EduVodDataSourceType.EduVodDataSourceTypeARMQCloud, errorFrom, errorCode, errorMsg);
                } else {
                    super.onFailed(errorFrom, errorCode, errorMsg);
                }
            } else {
                super.onFailed(errorFrom, errorCode, errorMsg);
            }
        }

        // Mutates the shared data source in place. When there is no downgrade file id, it returns
        // false and leaves the source untouched. Otherwise the sub id is replaced by whatever
        // getVodDowngradeSubFileId returns, even an empty value, and that decides in prepareSource
        // whether a pip player is created again.
        private boolean applyDowngrade(EduVodDataSource dataSource) {
            String newFileId = dataSource.getVodDowngradeFileId();
            if (TextUtils.isEmpty(newFileId)) {
                return false;
            }
            String newSubFileId = dataSource.getVodDowngradeSubFileId();
            dataSource.setVideoFileId(newFileId);
            dataSource.setSubVideoFileId(newSubFileId);
            return true;
        }

        /**
         * 降级后重新播放
         */
        private void fallbackToTvk(EduVodDataSourceType sourceType, int errorFrom,
                                   int errorCode, String errorMsg) {
            // 销毁播放器实例对象
            EduVodPlayer.this.release();
            // 然后重开
            EduLog.d(TAG, "play qcloud online fail, try tvk");
            // Set before applyDowngrade so that a missing downgrade id, or a second failure of the
            // replayed source, makes onFailed see hasDowngrade() as true. The error then passes
            // straight to listeners instead of triggering another downgrade.
            hasDowngraded = true;
            // Both players were already released above. A false return therefore leaves playback
            // stopped and only reports the original error.
            if (applyDowngrade(playbackState.dataSource) == false) {
                EduLog.d(TAG, "change to tvk failed");
                super.onFailed(errorFrom, errorCode, errorMsg);
                return;
            }
            // The reporter's listener is optional. It receives the data source after the file ids
            // have been swapped.
            if (VodDowngradeReporter.getInstance().getVodDowngradeListener() != null) {
                VodDowngradeReporter.getInstance().getVodDowngradeListener()
                        .onDowngrade(sourceType, errorFrom, errorCode, errorMsg, playbackState.dataSource);
            }
            playDowngradeSource(playbackState.dataSource);
        }

        // Rebuilds playback in the order a caller would. prepareSource creates new players and
        // registers this bucket again. Then the saved main view is attached, plus the pip view and
        // PosSyncer if a pip view was recorded. Finally play starts from the saved position.
        private void playDowngradeSource(EduVodDataSource source) {
            EduVodPlayer.this.prepareSource(source);
            EduVodPlayer.this.attachView(playbackState.renderView);
            // A pip view is recorded only when a pip player existed. If the downgraded source
            // produced no pip player, attachPipView just logs an error.
            if (playbackState.pipRenderView != null) {
                EduVodPlayer.this.attachPipView(playbackState.pipRenderView);
                EduVodPlayer.this.enablePosSyncer();
            }
            // position is the msec passed to the last play call, not the point of failure. For
            // example, after play(30000) and a failure 90 s later, the replay restarts at 30000
            // ms.
            EduVodPlayer.this.play(playbackState.position);
        }

        @Override
        public void onPlaying() {
            super.onPlaying();
        }
    };


    /**
     * 实例化主播放器及副播放器
     */
    private void prepareSource(final EduVodDataSource dataSource) {
        // A null source is ignored and any existing players stay in place, even though
        // setVodDataSource has already stored the null in playbackState.
        if (dataSource == null) {
            return;
        }
        // 目前只支持点播
        if (dataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud ||
                dataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeTVK) {
            // Players are created only for the two listed source types; for any other type no new
            // player is made here.
            mainPlayer = new ARMQCloudVodPlayer(appContext);
            pipPlayer = null;
            if (!TextUtils.isEmpty(dataSource.getSubVideoFileId()) || !TextUtils.isEmpty(dataSource.getSubLocalVideoPath())) {
                pipPlayer = new ARMQCloudVodPlayer(appContext);
            }
        }
        // 为主播放器添加状态监听器
        if (mainPlayer != null) {
            // The same bucket instance is registered on every new main player, so listeners added
            // to EduVodPlayer before or after a downgrade keep receiving callbacks.
            mainPlayer.addPlayerStateListener(playerListeners);
            mainPlayer.setVideoType(IMediaPlayer.VideoType.VT_VIDEO);
            mainPlayer.setDataSource(DataSourceUtils.convert(dataSource, true));
            EduLog.d(TAG, "add first player");
            // 将每一个截图监听器都设置上去
            for (OnCaptureImageListener pair : captureImageListeners) {
                mainPlayer.addCaptureImageListener(pair);
            }

        }
        if (pipPlayer != null) {
            pipPlayer.addPlayerStateListener(pipPlayerListeners);
            pipPlayer.setVideoType(IMediaPlayer.VideoType.VT_PIP);
            pipPlayer.setDataSource(DataSourceUtils.convert(dataSource, false));
            EduLog.d(TAG, "add second player");

        }
    }

    /**
     * 创建一个EduVodPlayer对象, 初始化需要将当前的appContext对象持有
     */
    public EduVodPlayer(Context context) {
        // Keeping only the application context avoids holding the caller's context, such as an
        // Activity, for as long as this player lives.
        this.appContext = context.getApplicationContext();
        playbackState = new PlaybackState();
    }

    /**
     * The pip bucket is registered on each new pip player in prepareSource, so listeners added
     * here survive player recreation.
     */
    public void addPipPlayerStateListener(IPlayerStateListener listener) {
        pipPlayerListeners.add(listener);
    }
    /**
     * 添加一个截图监听器
     */
    public void addPlayerCaptureImageListener(OnCaptureImageListener listener) {
        // mainPlayer is dereferenced without a null check, so this must be called after
        // setVodDataSource has created a main player.
        captureImageListeners.add(listener);
        mainPlayer.addCaptureImageListener(listener);
    }

    /**
     * 添加一个播放器状态监听器
     */
    public void addPlayerStateListener(IPlayerStateListener listener) {
        // Listeners go into the bucket rather than onto the player, so they survive player
        // recreation during a downgrade.
        playerListeners.add(listener);
    }

    public void addTag(String key, Object value) {
        tags.put(key, value);
    }

    /**
     * 为副播放器绑定画布
     */
    public void attachPipView(EduVodRenderView renderView) {
        if (pipPlayer != null) {
            pipPlayer.attachView(renderView);
            // The view is remembered only when a pip player exists, and playDowngradeSource checks
            // exactly that before reattaching.
            playbackState.pipRenderView = renderView;
            EduLog.d(TAG, "attach second player");
        } else {
            EduLog.e(TAG, "pip player is null");
        }
    }

    /**
     * 为主播放器绑定画布
     */
    public void attachView(EduVodRenderView renderView) {
        if (mainPlayer != null) {
            mainPlayer.attachView(renderView);
            // Recorded so that a downgrade replay can attach the new main player to the same view.
            playbackState.renderView = renderView;
            EduLog.d(TAG, "attach first player");
        } else {
            EduLog.e(TAG, "first player is null");
        }
    }

    /**
     * 截图
     */
    public void captureImage() {
        // This and the other main-only accessors without a null check need setVodDataSource to
        // have created a main player first.
        mainPlayer.captureImage();
    }

    public void changeVideoDefinition(String definition) {
        mainPlayer.changeVideoDefinition(definition);
    }

    /**
     * 剥离画布
     */
    public void detachView() {
        if (mainPlayer != null) {
            mainPlayer.detachView();
            EduLog.d(TAG, "first player detachView");
        }

        if (pipPlayer != null) {
            pipPlayer.detachView();
            EduLog.d(TAG, "second player detachView");
        }
    }

    /**
     * 设置是否开启降级操作, 默认为关闭
     */
    public void enableDowngrade(boolean enable) {
        // Read by the bucket's onFailed at the moment a failure arrives, so a change applies to
        // failures of a source that is already playing.
        playbackState.downgradeEnabled = enable;
    }

    /**
     * 初始化PosSyncer对象
     */
    public void enablePosSyncer() {
        // Succeeds only when both players have data sources, which requires a source with a sub
        // video; otherwise it only logs.
        if (mainPlayer != null && mainPlayer.getDataSource() != null &&
                pipPlayer != null && pipPlayer.getDataSource() != null) {
            posSyncer = new PosSyncer();
            posSyncer.init(this);
            posSyncer.setIsPlayLocal(mainPlayer.isPlayLocal());
            EduLog.d(TAG, "enable PosSyncer success");
        } else {
            EduLog.d(TAG, "enable PosSyncer failed, some param is null");
        }
    }

    /**
     * 缓冲速度
     */
    public long getBufferingSpeed() {
        // Returns 0 before a main player exists. getCurrentPosition, getDuration,
        // getPlaySpeedRatio and isPlaying fall back to default values the same way.
        if (mainPlayer != null) {
            return mainPlayer.getBufferingSpeed() ;
        } else {
            return 0;
        }
    }

    /**
     * 获取当前播放器位置
     */
    public long getCurrentPosition() {
        if (mainPlayer != null) {
            return mainPlayer.getCurrentPosition();
        } else {
            return 0L;
        }
    }

    public EduVodDataSource getDataSource() {
        return playbackState.dataSource;
    }

    public String getDefinitionString(String definition) {
        return getDefinitionString(appContext, definition);
    }

    public long getDuration() {
        if (mainPlayer != null) {
            return mainPlayer.getDuration();
        } else {
            return 0L;
        }
    }

    /**
     * 获取主播放器的绘制View
     */
    public View getMainDrawingView() {
        return mainPlayer.getDrawingView();
    }

    public IMediaPlayer getMainPlayer() {
        return mainPlayer;
    }

    public List<VideoDefinitionInfo> getOptionalDefinitionList() {
        return mainPlayer.getOptionalDefinitionList();
    }

    public IMediaPlayer getPipPlayer() {
        return pipPlayer;
    }

    /**
     * 获取主播放器的播放速度, 主播放器为空时返回1.0f
     */
    public float getPlaySpeedRatio() {
        if (mainPlayer != null) {
            return mainPlayer.getPlaySpeedRatio();
        } else {
            return 1.0f;
        }
    }

    public PlayerState getPlayState() {
        return mainPlayer.getPlayState();
    }

    public VideoDefinitionInfo getPlayingDefinition() {
        return mainPlayer.getPlayingDefinition();
    }

    public Object getTag(String key) {
        return tags.get(key);
    }

    public int getVideoHeight() {
        return mainPlayer.getVideoHeight();
    }

    public int getVideoWidth() {
        return mainPlayer.getVideoWidth();
    }


    public boolean hasDowngrade() {
        return hasDowngraded;
    }

    public boolean isManualPaused() {
        return manualPaused;
    }

    public boolean isPlayLocal() {
        return mainPlayer.isPlayLocal();
    }


    public boolean isPlaying() {
        if (mainPlayer != null) {
            return mainPlayer.isPlaying();
        } else {
            return false;
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (mainPlayer != null) {
            mainPlayer.pause();
            EduLog.d(TAG, "first player pause play");
        }

        if (pipPlayer != null) {
            pipPlayer.pause();
            EduLog.d(TAG, "second player pause play");
        }
    }

    /**
     * 暂停缓冲
     */
    public void pauseBuffing() {
        if (mainPlayer != null) {
            mainPlayer.pauseBuffing();
            EduLog.d(TAG, "first player pauseBuffing");
        }

        if (pipPlayer != null) {
            pipPlayer.pauseBuffing();
            EduLog.d(TAG, "second player pauseBuffing");
        }
    }

    /**
     * 开始播放
     */
    public void play(long msec) {
        // The pip player starts first, and only if it has a data source. The start position is
        // recorded only when a main player exists, so a downgrade replay can reuse it.
        if (pipPlayer != null) {
            if (pipPlayer.getDataSource() != null) {
                pipPlayer.play(msec);
                EduLog.d(TAG, "second qcloud player resume play");
            }

        }
        if (mainPlayer != null) {
            mainPlayer.play(msec);
            playbackState.position = msec;
            EduLog.d(TAG, "first player resume play");
        }
    }


    /**
     * 释放播放器, 播放切换/退出时窗口时需要调用此接口进行释放操作
     */
    public void release() {
        // Releases both players and uninits PosSyncer, but keeps the references. A later
        // setVodDataSource or the downgrade path replaces the players.
        if (mainPlayer != null) {
            mainPlayer.release();
            EduLog.d(TAG, "first player release");
        }

        if (pipPlayer != null) {
            pipPlayer.release();
            EduLog.d(TAG, "second player release");
        }
        if (posSyncer != null) {
            posSyncer.uninit();
        }
    }

    /**
     * 移除副播放器状态监听器
     */
    public void removePipPlayerStateListener(IPlayerStateListener listener) {
        pipPlayerListeners.remove(listener);
    }

    /**
     * 移除截图监听器
     */
    public void removePlayerCaptureImageListener(OnCaptureImageListener listener) {
        // Removing it from the stored list as well keeps the listener from being added to a main
        // player built later.
        captureImageListeners.remove(listener);
        mainPlayer.removeCaptureImageListener(listener);
    }

    /**
     * 移除播放器状态监听器
     */
    public void removePlayerStateListener(IPlayerStateListener listener) {
        playerListeners.remove(listener);
    }

    /**
     * 在暂停的情况下进行重新播放
     */
    public void resume() {
        if (mainPlayer != null) {
            mainPlayer.resume();
            EduLog.d(TAG, "first player resume play");
        }
        if (pipPlayer != null) {
            pipPlayer.resume();
            EduLog.d(TAG, "second player resume play");
        }
    }

    /**
     * 恢复缓冲
     */
    public void resumeBuffing() {
        if (mainPlayer != null) {
            mainPlayer.resumeBuffing();
            EduLog.d(TAG, "first player resumeBuffing");
        }

        if (pipPlayer != null) {
            pipPlayer.resumeBuffing();
            EduLog.d(TAG, "second player resumeBuffing");
        }
    }

    /**
     * 移动播放器到指定位置
     */
    public void seekTo(long msec) {
        if (mainPlayer != null) {
            mainPlayer.seekTo(msec);
            EduLog.d(TAG, "first player seekTo %s", Long.valueOf(msec));
        }

        if (pipPlayer != null) {
            // Both players receive the same msec so the pip video seeks to the same point as the
            // main one.
            pipPlayer.seekTo(msec);
            EduLog.d(TAG, "second player seekTo %s", Long.valueOf(msec));
        }
    }


    /**
     * 设置画面比例，仅对ARMQCloudVodPlayer有效
     */
    public void setAspectRatio(int extraXoff) {
        if (mainPlayer != null && mainPlayer instanceof ARMQCloudVodPlayer) {
            ((ARMQCloudVodPlayer) mainPlayer).setAspectRatio(extraXoff);
        }
    }


    public void setManualPaused(boolean manualPause) {
        manualPaused = manualPause;
    }

    /**
     * 设置播放器播放的速度
     */
    public void setPlaySpeedRatio(float playSpeed) {
        if (mainPlayer != null) {
            mainPlayer.setPlaySpeedRatio(playSpeed);
        }

        // The speed is applied to both players so they advance at the same rate.
        if (pipPlayer != null) {
            pipPlayer.setPlaySpeedRatio(playSpeed);
        }
    }

    /**
     * 设置播放器scale
     *
     * @param scaleW    scale宽
     * @param scaleH    scale高
     * @param factorVal 因子值
     */
    public void setVideoScale(int scaleW, int scaleH, float factorVal) {
        mainPlayer.setVideoScale(scaleW, scaleH, factorVal);
    }

    /**
     * 设置点播数据源
     */
    public void setVodDataSource(EduVodDataSource source) {
        // The source is stored before prepareSource, so getDataSource and the downgrade path see
        // it even when it is null.
        playbackState.dataSource = source;
        prepareSource(source);

    }

    public void setXYaxis(int axis) {
        mainPlayer.setXYaxis(axis);
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (mainPlayer != null) {
            mainPlayer.stop();
            EduLog.d(TAG, "first player stop play");
        }
        if (pipPlayer != null) {
            pipPlayer.stop();
            EduLog.d(TAG, "second player stop play");
        }
    }

    // 播放状态，降级后重新播放时使用
    class PlaybackState {
        // 当前点播数据源
        EduVodDataSource dataSource;
        //主画面
        EduVodRenderView renderView;
        //子画面
        EduVodRenderView pipRenderView;
        // 最近一次play的起始位置
        long position;
        //是否开启降级操作, 默认为关闭
        boolean downgradeEnabled;
    }

    /**
     * 静态方法, 获取清晰度描述
     */
    public static String getDefinitionString(Context context, String defName) {
        // Linear, case-insensitive search over definitionNames. For example, "HD" matches "hd" at
        // index 2 and returns the string for R.string.hd. An unknown name returns an empty string,
        // and a null defName makes compareToIgnoreCase throw.
        for (int i = 0; i < definitionNames.length; ++i) {
            if (definitionNames[i].compareToIgnoreCase(defName) == 0) {
                return context.getString(definitionNameResIds[i]);
            }
        }
        return "";
    }

    /**
     * Declared after its first use in the source, but all instance field initializers run before
     * the constructor body, so it is set before prepareSource can run.
     */
    private PlayerListenerBucket pipPlayerListeners = new PlayerListenerBucket() {
        @Override
        public void onPlaying() {
            super.onPlaying();
        }
    };

    /**
     * Holds capture listeners across player recreation. The main player only gets them when
     * prepareSource or addPlayerCaptureImageListener adds them.
     */
    private List<OnCaptureImageListener> captureImageListeners = new ArrayList<>();

}
