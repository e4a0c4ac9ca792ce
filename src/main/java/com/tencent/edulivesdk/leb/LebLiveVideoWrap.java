/*
 * Wraps one TrtcLivePlayer, bound to a TXCloudVideoView, for a single user and stream type. It
 * forwards playback controls to the player and turns the player's callbacks into listener calls
 * and live events tagged with that user and type. On a player error, the inner listener either
 * schedules a delayed retry on the shared sub-thread handler or gives up. For the teacher's
 * stream, giving up means a downgrade; for other streams it means a play-error report. retryCount
 * links these steps: retryPlay raises it, the first video frame resets it, and both the retry cap
 * check and the retry delay read it.
 */
package com.tencent.edulivesdk.leb;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.framework.component.impl.ThreadPoolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.entity.LiveSnapResultInfo;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.edulivesdk.internal.InternalApplication;
import com.tencent.edulivesdk.player.LivePlayerListener;
import com.tencent.edulivesdk.player.TrtcLivePlayer;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

public class LebLiveVideoWrap {
    private static final String LOG_TAG = "EduLive.LebLiveVideoWrap";
    /**
     * Default cap, used when there is no config or the config returns 0. With 4, errors at counts
     * 0 to 4 each schedule a retry, so there are up to five retries, and the error seen at count 5
     * ends retrying.
     */
    private static final int MAX_RETRY_COUNT = 4;
    private IEduLive.OnVideoFrameRenderListener firstFrameListener;
    private String userId;
    private int streamType;
    /**
     * Retries since the last first video frame; raised only in retryPlay and reset only in
     * onFirstVideoFrame.
     */
    private int retryCount = 0;
    private ILiveConfig liveConfig;
    private ILebSnapshotListener snapshotListener;
    private ILebPlayErrorListener playErrorListener;
    private IEduLiveEvent liveEvent;
    private ILebPlayVolumeUpdate playVolumeListener;
    private ILebLiveDowngradeListener downgradeListener;
    private TrtcLivePlayer livePlayer;
    private TXCloudVideoView renderView;
    //延迟后重试播放
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            retryPlay();
        }
    };

    /**
     * Player creation, view binding and listener setup happen here, but nothing plays until
     * startPlay is called with a non-empty URL.
     */
    public LebLiveVideoWrap(TXCloudVideoView videoView) {
        renderView = videoView;
        livePlayer = new TrtcLivePlayer(InternalApplication.get().getContext());
        livePlayer.setRenderView(renderView);
        livePlayer.setPlayerListener(new InternalPlayerListener());
    }

    private void hideVideoView() {
        if (null != renderView) {
            renderView.setVisibility(View.GONE);
        }
    }

    /**
     * After this, renderView is null, so showVideoView and hideVideoView do nothing for the rest
     * of this object's life.
     */
    private void removeVideoView() {
        if (renderView != null) {
            if (renderView.getParent() != null) {
                ((ViewGroup) renderView.getParent()).removeView(renderView);
            }
        }
        renderView = null;
    }

    /**
     * Runs from the sub-thread handler. The count is raised before the player retries, so the next
     * onError sees the updated value.
     */
    private void retryPlay() {
        if (livePlayer == null) {
            EduLog.e(LOG_TAG, "stopPlay：mLivePlayer == null");
            return;
        }

        retryCount++;
        EduLog.i(LOG_TAG, "retryPlay：userId %s type %d mCurrentRetryCount %d",
                userId, streamType, retryCount);
        livePlayer.retryPlay();
    }

    /**
     * Returns false when config is missing or either id is empty, so such streams take the student
     * branch in onError.
     */
    public boolean currentStreamIsTeacher() {
        if (liveConfig == null) {
            EduLog.w(LOG_TAG, "currentStreamIsTeacher mLiveConfig == null");
            return false;
        }

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(liveConfig.getTeacherMd5Uin())) {
            EduLog.w(LOG_TAG, "currentStreamIsTeacher mLiveConfig == null");
            return false;
        } else {
            return userId.equals(liveConfig.getTeacherMd5Uin());
        }
    }

    public void enableVolumeEvaluation(int intervalMs) {
        if (livePlayer == null) {
            EduLog.e(LOG_TAG, "enableVolumeEvaluation：mLivePlayer == null");
            return;
        }
        livePlayer.enableVolumeEvaluation(intervalMs);
    }

    /**
     * True only when both the id and the stream type equal the values given to setUser; an empty
     * id never matches.
     */
    public boolean findUserViewIndex(String userid, int streamType) {
        if (TextUtils.isEmpty(userid)) {
            return false;
        }
        if (userid.equals(this.userId) && streamType == this.streamType) {
            return true;
        }
        return false;
    }

    public void muteLivePlay() {
        if (livePlayer == null) {
            EduLog.e(LOG_TAG, "muteLivePlay：mLivePlayer == null");
            return;
        }
        // Mutes by setting playout volume to 0 rather than stopping; resetPlayVolume restores it
        // to 100.
        livePlayer.setPlayoutVolume(0);
    }

    /**
     * stopPlay already clears renderView when a player exists; this assignment also covers
     * stopPlay's early return.
     */
    public void onDestroy() {
        stopPlay();
        renderView = null;
    }

    public void pause() {
        if (livePlayer == null) {
            EduLog.e(LOG_TAG, "pause：mLivePlayer == null");
            return;
        }
        EduLog.i(LOG_TAG, "pause：uin: %s type %d", userId, streamType);
        livePlayer.pause();
    }

    public void resetPlayVolume() {
        if (livePlayer == null) {
            EduLog.e(LOG_TAG, "muteLivePlay：mLivePlayer == null");
            return;
        }
        livePlayer.setPlayoutVolume(100);
    }

    public void resume() {
        if (livePlayer == null) {
            EduLog.e(LOG_TAG, "resume：mLivePlayer == null");
            return;
        }
        EduLog.i(LOG_TAG, "resume：uin: %s type %d", userId, streamType);
        livePlayer.resume();
    }

    public void setDowngradeListener(ILebLiveDowngradeListener listener) {
        downgradeListener = listener;
    }

    public void setFirstFrameListener(IEduLive.OnVideoFrameRenderListener listener) {
        this.firstFrameListener = listener;
    }
    public void setLiveConfig(ILiveConfig liveConfig) {
        this.liveConfig = liveConfig;
    }

    public void setLiveEvent(IEduLiveEvent liveEvent) {
        this.liveEvent = liveEvent;
    }

    public void setPlayErrorListener(ILebPlayErrorListener listener) {
        playErrorListener = listener;
    }

    public void setPlayVolumeListener(ILebPlayVolumeUpdate listener) {
        playVolumeListener = listener;
    }

    /**
     * Returns -1 when there is no player, otherwise the player's own result.
     */
    public int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode) {
        if (livePlayer == null) {
            EduLog.e(LOG_TAG, "setRenderFillMode mLivePlayer == null error");
            return -1;
        }
        return livePlayer.setRenderFillMode(mode);
    }

    public void setSnapshotListener(ILebSnapshotListener listener) {
        this.snapshotListener = listener;
    }

    /**
     * Sets the identity that every callback and event below reports, so it should be called before
     * startPlay.
     */
    public void setUser(String userAppId, int streamType) {
        userId = userAppId;
        this.streamType = streamType;

        EduLog.i(LOG_TAG, "setUser user %s type %d obj %s", userAppId, streamType, this);
    }

    public void showVideoView() {
        if (null != renderView) {
            renderView.setVisibility(View.VISIBLE);
        }
    }

    public void snapshot() {
        if (livePlayer == null) {
            EduLog.e(LOG_TAG, "snapshot：mLivePlayer == null");
            return;
        }
        livePlayer.snapshot();
    }

    /**
     * An empty URL is logged and ignored, leaving the player and retry state untouched.
     */
    public void startPlay(String playUrl) {
        if (livePlayer == null || TextUtils.isEmpty(playUrl)) {
            EduLog.e(LOG_TAG, "startPlay：mLivePlayer == null || playUrl == null error ");
            return;
        }
        EduLog.i(LOG_TAG, "startPlay：userId %s type %d playUrl %s obj %s", userId,
                streamType, playUrl, this);
        livePlayer.startPlay(playUrl);
    }

    public void stopPlay() {
        // Done before the null check so a queued retry cannot restart playback after stop, even
        // when the player is missing.
        ThreadPoolManager.getInstance().getSubThreadHandler().removeCallbacks(retryRunnable);
        if (livePlayer == null) {
            EduLog.e(LOG_TAG, "stopPlay：mLivePlayer == null");
            return;
        }
        EduLog.i(LOG_TAG, "stopPlay：uin: %s type %d obj %s", userId, streamType, this);

        livePlayer.stopPlay();
        // The view is hidden before it is detached from its parent, and renderView is then
        // cleared.
        hideVideoView();
        removeVideoView();
    }

    private class InternalPlayerListener implements LivePlayerListener {
        private boolean hadArrivedMaxRetryCount() {
            int maxRetryCount = MAX_RETRY_COUNT;
            // A config value overrides the default only when it is non-zero.
            if (liveConfig != null && liveConfig.getDownRetryCount() != 0) {
                maxRetryCount = liveConfig.getDownRetryCount();
            }

            // Strict comparison: a count equal to the cap still allows one more retry.
            if (retryCount > maxRetryCount) {
                EduLog.e(LOG_TAG, "hadArrivedMaxRetryCount：mCurrentRetryCount > LEB_PLAY_ERROR_MAX_COUNT error");
                return true;
            }
            return false;
        }

        /**
         * Returns true at once for any error code outside the retryable list. For listed codes it
         * returns true only once the retry cap is passed.
         */
        private boolean needDowngrade(int errorCode) {
            List<Integer> needReRetryErrorCode = null;
            if (liveConfig != null) {
                needReRetryErrorCode = liveConfig.getNeedReRetryErrorCode();
            }
            //默认连接服务器失败满足重试条件
            if (needReRetryErrorCode == null || needReRetryErrorCode.isEmpty()) {
                needReRetryErrorCode = new ArrayList<>();
                needReRetryErrorCode.add(-8);
            }
            if (!needReRetryErrorCode.contains(errorCode)) {
                EduLog.e(LOG_TAG, "isNeedDownloadGrade " +
                        "current ErrorCode != V2TXLIVE_ERROR_DISCONNECTED direct Downgrade");
                return true;
            }
            return hadArrivedMaxRetryCount();
        }

        private void retryWithDelay() {
            // Cancels any queued retry first, so at most one retry is pending.
            ThreadPoolManager.getInstance().getSubThreadHandler().removeCallbacks(retryRunnable);
            // The delay grows with the count: count 0 gives 1000 ms, count 2 gives 3000 ms, count
            // 4 gives 5000 ms.
            long delayTime = (retryCount + 1) * 1000;
            EduLog.i(LOG_TAG, "retryWithDelay delayTime %d", delayTime);
            ThreadPoolManager.getInstance().getSubThreadHandler().postDelayed(retryRunnable, delayTime);
        }

        @Override
        public void onError(int errorCode, String msg) {
            EduLog.e(LOG_TAG, "InternalLivePlayerListener onError "
                    + "userId %s type %d errorCode %d errorMsg %s obj %s", userId, streamType, errorCode, msg, this);
            // 1、如果是老师：快直播出错时进行重试，错误码不可重试或重试次数超过上限时进行降级操作
            if (currentStreamIsTeacher()) {
                EduLog.e(LOG_TAG, "InternalLivePlayerListener onError Current is Teacher");
                if (needDowngrade(errorCode)) {
                    // Without a downgrade listener, nothing is reported and no retry is scheduled,
                    // so playback stays failed.
                    if (null == downgradeListener) {
                        return;
                    }
                    EduLog.e(LOG_TAG, "InternalLivePlayerListener：teacher playError need Downgrade ....");
                    EduLiveEvent.LiveDowngradeReasonEvent eventDowngrade = new EduLiveEvent.LiveDowngradeReasonEvent(
                            "DownGradeToRTC", "快直播出现错误", "快直播错误:" + errorCode);
                    // The reason is published and stored on the config before onDowngrade is
                    // called; the SDK error event follows afterwards.
                    liveEvent.notifyEvent(IEduLiveEvent.EvtType.LiveDowngradeReason, eventDowngrade);
                    if (liveConfig != null) {
                        liveConfig.setReasonEvent(eventDowngrade);
                    }
                    downgradeListener.onDowngrade(null, false);
                    EduLiveEvent.LiveSDKError liveSDKError = new EduLiveEvent.LiveSDKError(errorCode,
                            msg, 3);
                    liveEvent.notifyEvent(IEduLiveEvent.EvtType.LiveSDKError, liveSDKError);
                } else {
                    // 重试回调
                    liveEvent.notifyEvent(IEduLiveEvent.EvtType.DowngradeRetryCount,
                            new EduLiveEvent.LiveDowngradeReasonEvent(
                                    "QwebrtcRetryRemoteStream",
                                    "快直播重试次数",
                                    String.format("快直播错误:%s|重试次数:%s", String.valueOf(errorCode), String.valueOf(retryCount))));
                    retryWithDelay();
                }
            } else {
                EduLog.e(LOG_TAG, "InternalLivePlayerListener onError Current is Student");
                // The student branch ignores the error code: every error retries until the cap is
                // passed.
                if (hadArrivedMaxRetryCount()) {
                    // 2、如果是学生：重试次数超过上限后通知播放错误并上报
                    if (null != playErrorListener) {
                        playErrorListener.onPlayError(userId, streamType);
                    }
                    EduLiveEvent.LiveSDKError liveSDKError = new EduLiveEvent.LiveSDKError(errorCode, msg, 3);
                    liveEvent.notifyEvent(IEduLiveEvent.EvtType.LiveSDKError, liveSDKError);
                } else {
                    retryWithDelay();
                }
            }
        }

        @Override
        public void onFirstVideoFrame() {
            EduLog.i(LOG_TAG, "InternalLivePlayerListener onFirstVideoFrame "
                    + "userId %s type %d obj %s", userId, streamType, LebLiveVideoWrap.this);
            // Resetting restores the full retry budget and the shortest delays for any later
            // failure.
            retryCount = 0;
            if (null == firstFrameListener) {
                return;
            }
            firstFrameListener.onFirstFrame(userId, streamType);
        }

        @Override
        public void onPlayoutVolumeUpdate(int volume) {
            if (null == playVolumeListener) {
                return;
            }
            playVolumeListener.onPlayVolumeUpdate(userId, volume);
        }

        @Override
        public void onRenderVideoFrame() {
            if (null == firstFrameListener) {
                return;
            }
            // Called for each rendered frame, through the same listener used for the first frame.
            firstFrameListener.onRenderFrame(userId, streamType);
        }

        @Override
        public void onSnapshotComplete(boolean b, Bitmap bitmap) {
            if (null == snapshotListener) {
                return;
            }
            // The snapshot result is tagged with the current user and stream type so the listener
            // can tell streams apart.
            LiveSnapResultInfo resultInfo = new LiveSnapResultInfo(b, bitmap, userId, streamType);
            snapshotListener.onSnapshotComplete(resultInfo);
        }

        @Override
        public void onStatisticsUpdate(V2TXLiveDef.V2TXLivePlayerStatistics v2TXLivePlayerStatistics) {
            // Statistics are forwarded unchanged as the event payload.
            liveEvent.notifyEvent(IEduLiveEvent.EvtType.LebLiveStatisticsUpdate, v2TXLivePlayerStatistics);
        }

        @Override
        public void onVideoLoading() {
            // Loading and playing events carry an empty string as their payload.
            liveEvent.notifyEvent(IEduLiveEvent.EvtType.LebLiveOnVideoLoading, "");
        }

        @Override
        public void onVideoPlaying() {
            liveEvent.notifyEvent(IEduLiveEvent.EvtType.LebLiveOnVideoPlaying, "");
        }
    }
}
