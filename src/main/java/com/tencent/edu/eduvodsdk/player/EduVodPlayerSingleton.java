/*
 * Process-wide front end for video-on-demand playback: callers set a data source, attach a render
 * view and drive playback through one shared instance. applyDataSource picks the concrete player
 * from the source type and stores it in currentPlayer, and the control and query methods forward
 * to that player. PlaybackState keeps the source, view and last play position apart from the
 * player, so play() can rebind the view. Many forwarding methods return defaults or do nothing
 * when no player is set, but several call currentPlayer directly, so setDataSource with a
 * supported type should come before them.
 */
package com.tencent.edu.eduvodsdk.player;

import android.content.Context;
import android.view.View;

import com.tencent.edu.eduvodsdk.EduVodDataSource;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.eduvodsdk.R;
import com.tencent.edu.eduvodsdk.player.arm.ARMQCloudVodPlayer;
import com.tencent.edu.eduvodsdk.player.datasource.DataSourceUtils;
import com.tencent.edu.eduvodsdk.player.renderview.EduVodRenderView;
import com.tencent.edu.utils.EduLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EduVodPlayerSingleton {
    private static final String TAG = "EduVodPlayerSingleton";
    /**
     * Parallel to definitionNames: the string resource at index i is the display text for the name
     * at the same index, so both arrays must keep the same order and length.
     */
    private final static int definitionStringIds[] = {
            R.string.msd,
            R.string.sd,
            R.string.hd,
            R.string.mp4,
            R.string.hd540P,
            R.string.shd,
            R.string.fhd,
    };
    /**
     * Lookup keys for getDefinitionString, compared without regard to case.
     */
    private final static String definitionNames[] = {
            "msd",
            "sd",
            "hd",
            "mp4",
            "hd540P",
            "shd",
            "fhd",
    };

    /**
     * volatile so the unlocked first check in getInstance never sees a partly constructed object.
     */
    private volatile static EduVodPlayerSingleton instance = null;
    /**
     * Application context, so the singleton does not keep an activity alive.
     */
    private final Context appContext;

    /**
     * Playback settings held outside the player, so they stay available when currentPlayer is
     * replaced or cleared.
     */
    private PlaybackState playbackState;

    // 当前使用的播放器；播放云点播时为 cloudPlayer
    private BaseVodPlayer currentPlayer;
    /**
     * Created on the first ARMQCloud source and reused for later ones, so listenerBucket is
     * registered on it only once.
     */
    private BaseVodPlayer cloudPlayer;

    class PlaybackState {
        EduVodDataSource dataSource;
        EduVodRenderView renderView;
        EduVodRenderView backupRenderView;
        /**
         * Position last passed to play(); it does not advance as playback runs.
         */
        long playPosition;

        boolean downgradeEnabled;
    }

    /**
     * Caller-owned key/value store; addTag with an existing key replaces the earlier value.
     */
    private Map<String, Object> tags = new HashMap<>();
    private boolean manualPaused = false; // 手动暂停标记
    private boolean downgrade = false; // 是否发生了降级
    /**
     * Fans player callbacks out to listeners added through addPlayerStateListener; it is
     * registered on cloudPlayer when that player is created. Both overrides only call the base
     * fan-out.
     */
    private PlayerListenerBucket listenerBucket = new PlayerListenerBucket() {

        @Override
        public void onFailed(int playerCode, int errorCode, String errorMsg) {
            super.onFailed(playerCode, errorCode, errorMsg);
        }

        @Override
        public void onPlaying() {
            super.onPlaying();
        }
    };

    private EduVodPlayerSingleton(Context context) {
        appContext = context.getApplicationContext();
        playbackState = new PlaybackState();
    }

    /**
     * Double-checked locking: only the first call uses the context to build the instance, and
     * later calls ignore their argument.
     */
    public static EduVodPlayerSingleton getInstance(Context context) {
        if (null == instance) {
            synchronized (EduVodPlayerSingleton.class) {
                if (null == instance) {
                    instance = new EduVodPlayerSingleton(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    public void addPlayerStateListener(IPlayerStateListener listener) {
        listenerBucket.add(listener);
    }

    public void addTag(String key, Object value) {
        tags.put(key, value);
    }

    /**
     * The view is stored even when no player exists yet, so a later play() can still bind it.
     */
    public void attachView(EduVodRenderView renderView) {
        playbackState.renderView = renderView;

        if (currentPlayer != null) {
            currentPlayer.attachView(renderView);
            EduLog.d(TAG, "attach playerType player");
        } else {
            EduLog.e(TAG, "first player is null");
        }
    }

    public void captureImage() {
        currentPlayer.captureImage();
    }

    public void changeVideoDefinition(String definition) {
        currentPlayer.changeVideoDefinition(definition);
    }

    /**
     * Clearing the stored view means a later play() passes null to the player's attachView.
     */
    public void detachView() {
        playbackState.renderView = null;

        if (currentPlayer != null) {
            currentPlayer.detachView();
            EduLog.d(TAG, "detachView playerType player");
        }
    }

    public void enableDowngrade(boolean enabled) {
        playbackState.downgradeEnabled = enabled;
    }

    public long getBufferingSpeed() {
        if (currentPlayer != null) {
            return currentPlayer.getBufferingSpeed();
        }
        else {
            return 0;
        }
    }

    public long getCurrentPosition() {
        if (currentPlayer != null) {
            return currentPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public EduVodDataSource getDataSource() {
        return playbackState.dataSource;
    }

    /**
     * Resolves with the application context held by the singleton.
     */
    public String getDefinitionString(String definition){
        return getDefinitionString(appContext,definition);
    }

    public long getDuration() {
        if (null != currentPlayer) {
            return currentPlayer.getDuration();

        } else {
            return 0;
        }
    }

    public View getMainDrawingView() {
        return currentPlayer.getDrawingView();
    }

    public boolean getMute() {
        if (currentPlayer != null) {
            return currentPlayer.getMute();
        } else {
            EduLog.i(TAG, "getMute failed, first player is null. Default return false: ");
            return false;
        }
    }

    public List<VideoDefinitionInfo> getOptionalDefinitionList() {
        return currentPlayer.getOptionalDefinitionList();
    }

    public float getPlaySpeedRatio() {
        if (currentPlayer != null) {
            return currentPlayer.getPlaySpeedRatio();

        } else {
            return 1.0f;
        }
    }

    /**
     * Returns null when no player is set, so callers must handle a missing state.
     */
    public PlayerState getPlayState() {
        if (currentPlayer != null) {
            return currentPlayer.getPlayState();
        } else {
            return null;
        }
    }

    public VideoDefinitionInfo getPlayingDefinition() {
        return currentPlayer.getPlayingDefinition();
    }

    public Object getTag(String key) {
        return tags.get(key);
    }

    public int getVideoHeight() {
        return currentPlayer.getVideoHeight();
    }

    public int getVideoWidth() {
        return currentPlayer.getVideoWidth();
    }

    // 是否发生了降级
    public boolean hasDowngrade() {
        return downgrade;
    }

    public boolean isLooping() {
        if (null == currentPlayer) {
            return false;
        }

        return currentPlayer.isLooping();
    }

    // 是否被手动暂停
    public boolean isManualPaused() {
        return manualPaused;
    }

    public boolean isPlayLocal() {
        return currentPlayer.isPlayLocal();
    }

    public boolean isPlaying() {
        if (currentPlayer != null) {
            return currentPlayer.isPlaying();
        } else {
            return false;
        }
    }

    public void pause() {
        if (currentPlayer != null) {
            currentPlayer.pause();
            EduLog.d(TAG, "first player pause play");
        }
    }

    // 暂停缓冲
    public void pauseBuffing() {
        if (currentPlayer != null) {
            currentPlayer.pauseBuffing();
            EduLog.d(TAG, "first player pauseBuffing");
        }
    }

    /**
     * Rebinds the stored view before starting, because a view attached before the player existed
     * never reached it; the position is recorded only when a player exists.
     */
    public void play(long l) {
        if (currentPlayer != null) {
            currentPlayer.attachView(playbackState.renderView); // 播放前重新绑定渲染 view
            EduLog.d(TAG, "first player start play");
            currentPlayer.play(l);
            playbackState.playPosition = l;
        }
    }

    public void release() {
        if (currentPlayer != null) {
            currentPlayer.release();
            EduLog.d(TAG, "first player release");
        }
    }

    public void removePlayerStateListener(IPlayerStateListener listener) {
        listenerBucket.remove(listener);
    }

    public void resume() {
        if (currentPlayer != null) {
            currentPlayer.resume();
            EduLog.d(TAG, "first player resume play");
        }
    }

    // 继续缓冲
    public void resumeBuffing() {
        if (currentPlayer != null) {
            currentPlayer.resumeBuffing();
            EduLog.d(TAG, "first player resumeBuffing");
        }
    }

    public void seekTo(long l) {
        if (currentPlayer != null) {
            currentPlayer.seekTo(l);
            EduLog.d(TAG, "first player seekTo %s", l);
        }
    }

    /**
     * The source is stored before applying it, so getDataSource returns it even when
     * applyDataSource rejects it or receives null.
     */
    public void setDataSource(EduVodDataSource source) {
        playbackState.dataSource = source;
        applyDataSource(source);
    }

    public void setLooping(boolean bLooping) {
        if (null == currentPlayer) {
            return;
        }

        currentPlayer.setLooping(bLooping);
    }

    // 设置手动暂停标记
    public void setManualPaused(boolean manualPaused) {
        this.manualPaused = manualPaused;
    }

    public void setMute(boolean isMute) {
        if (currentPlayer != null) {
            currentPlayer.setMute(isMute);
            EduLog.i(TAG, "first player setMute: " + isMute);
        }
    }

    public void setPlaySpeedRatio(float ratio) {
        if (currentPlayer != null) {
            currentPlayer.setPlaySpeedRatio(ratio);
        }
    }

    public void setVideoScale(int width, int height, float scale) {
        currentPlayer.setVideoScale(width, height, scale);
    }

    public void setXYaxis(int axis) {
        currentPlayer.setXYaxis(axis);
    }

    public void stop() {
        if (currentPlayer != null) {
            currentPlayer.stop();
            EduLog.d(TAG, "first player stop play");
        }
    }


    /**
     * Chooses an axis type from the video's aspect ratio and hands it to the player.
     */
    private void autoAxis(IMediaPlayer player) {
        if (player == null) {
            EduLog.i(TAG, "autoAxis, videoPlayer is null");
            return;
        }

        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();
        // Both sizes must be non-zero; a zero height would make the ratio infinite.
        if (videoHeight == 0 || videoWidth == 0) {
            EduLog.i(TAG, "autoAxis, video height or width was zero");
            return;
        }

        // Example: 640x480 gives 1.333, inside the range, so axisType 1; 1280x720 gives 1.778, so
        // axisType 0.
        float ratio = (float) videoWidth / videoHeight;
        // 宽高比接近 4:3 时为 1，否则为 0
        int axisType = (ratio >= 1.2333333f && ratio <= 1.4333334f) ? 1 : 0;
        player.setXYaxis(axisType);
        EduLog.i(TAG, "autoAxis, videoWidth=%d, videoHeight=%d, axisType=%d", videoWidth, videoHeight, axisType);
    }

    /**
     * Selects the player for the source type, then gives it the converted source; a null source
     * changes nothing.
     */
    private void applyDataSource(EduVodDataSource source) {
        if (null == source) {
            return;
        }

        // A TVK source clears currentPlayer, so the null-checked methods return defaults until
        // another source is set.
        if (source.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeTVK) {
            EduLog.e(TAG, "create tvkPlayer failed, not support tvk. %s", source);
            currentPlayer = null;
        } else if (source.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) {
            if (null == cloudPlayer) {
                cloudPlayer = new ARMQCloudVodPlayer(appContext);
                cloudPlayer.addPlayerStateListener(listenerBucket);
                EduLog.d(TAG, "create qCloudPlayer");
            }

            currentPlayer = cloudPlayer;
        }

        // The video type is set before the converted source is passed in.
        if (currentPlayer != null) {
            currentPlayer.setVideoType(IMediaPlayer.VideoType.VT_VIDEO);
            currentPlayer.setDataSource(DataSourceUtils.convert(source, true));
            EduLog.d(TAG, "setDataSource");
        }
    }

    /**
     * Example: "HD" matches "hd" at index 2 and returns the text of R.string.hd; a name with no
     * match returns an empty string. A null definition throws NullPointerException from
     * compareToIgnoreCase.
     */
    public static String getDefinitionString(Context context, String definition){
        for (int i = 0; i < definitionNames.length; i++){
            if (definitionNames[i].compareToIgnoreCase(definition) == 0) {
                return context.getString(definitionStringIds[i]);
            }
        }
        return "";
    }
}
