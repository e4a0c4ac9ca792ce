/*
 * Keeps a picture-in-picture (pip) player's position in step with the main player's. After init, a
 * main-looper handler ticks every 1000 ms while mTimerRunning is set. Each tick asks
 * calculateSyncMs for the main-minus-pip gap, then sync either pauses one player for the gap or
 * seeks pip. The first correction uses its own rule and clears mFirstSync. uninit clears the flag
 * and drops the pending tick.
 */
package com.tencent.edu.eduvodsdk.player;

import android.os.Handler;
import android.os.Looper;

import com.tencent.edu.utils.EduLog;

public class PosSyncer {

    private static final String TAG = "PosSyncer";

    /**
     * Checked by scheduleSync; once false, a tick no longer re-posts itself, which ends the loop.
     */
    private boolean mTimerRunning = false;
    private EduVodPlayer mEduVodPlayer;   // 播放器
    /**
     * Read only the first time the seek lead is chosen, so changing it after the first pipSeek has
     * no effect.
     */
    private boolean mIsPlayLocal = false;
    /**
     * True from init until a correction is made; while true, calculateSyncMs and sync apply the
     * one-time rule for main running ahead.
     */
    private boolean mFirstSync = true;
    /**
     * 0 means not chosen yet; getSeekDelayMs sets it to 2000 or 4000 and keeps it.
     */
    private long mSeekDelayMs = 0;
    /**
     * Ticks and delayed resumes are posted to the main looper, so they run on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * One tick: correct once, then post the next tick if the timer is still on.
     */
    private Runnable mSyncRunnable = new Runnable() {
        @Override
        public void run() {
            sync();
            scheduleSync();
        }
    };

    /**
     * Returns 0 when a player is missing or the states don't qualify. Example: main 60000, pip
     * 59400 gives 600, which is over 500, so it returns 600; main 60000, pip 60150 gives -150,
     * which is within 200, so it returns 0.
     */
    private long calculateSyncMs() {
        if (mEduVodPlayer == null) {
            EduLog.i(TAG, "calcuSyncMs, mEduVodPlayer is null");
            return 0L;
        }

        long syncMs;
        IMediaPlayer videoPlayer = mEduVodPlayer.getMainPlayer();
        IMediaPlayer pipVideoPlayer = mEduVodPlayer.getPipPlayer();
        if (videoPlayer == null || pipVideoPlayer == null) {
            EduLog.i(TAG, "calcuSyncMs, player is null");
            return 0L;
        }

        PlayerState videoPlayerStatus = videoPlayer.getPlayState();
        PlayerState pipVideoPlayerStatus = pipVideoPlayer.getPlayState();
        if (videoPlayerStatus == PlayerState.State_Playing && pipVideoPlayerStatus == PlayerState.State_Playing) {
//            直接计算偏差
        } else if (videoPlayerStatus == PlayerState.State_Playing && (pipVideoPlayerStatus == PlayerState.State_Failed || pipVideoPlayerStatus == PlayerState.State_Finished)){
            // Main playing while pip failed or finished still measures the gap, so a correction
            // can be applied to pip.
            EduLog.i(TAG, "calcuSyncMs, pip error, replay");
        } else {
            EduLog.i(TAG, "calcuSyncMs, playerState is not running, videoPlayerState=%d, pipVideoPlayerState=%d", videoPlayerStatus.ordinal(), pipVideoPlayerStatus.ordinal());
            return 0L;
        }
        long videoPlayPos = videoPlayer.getCurrentPosition();;
        long pipVideoPlayPos = pipVideoPlayer.getCurrentPosition();
        long posDiff = videoPlayPos - pipVideoPlayPos;
        EduLog.i(TAG, "calcuSyncMs, videoPlayPos=%d, pipVideoPlayPos=%d, posDiff=%d", videoPlayPos, pipVideoPlayPos, posDiff);
        // 首次同步时，大视频超前则直接返回偏差
        if (mFirstSync && posDiff > 100) {
            return posDiff;
        }

        // Main may lead by up to 500 ms or trail by up to 200 ms before a fix; on the first sync a
        // lead of 101 to 500 ms has already returned above.
        if (posDiff > 500 || -posDiff > 200) {
//            需要修复
            syncMs = posDiff;
        } else {
            syncMs = 0;
        }
        return syncMs;

    }

    /**
     * 小视频跳跃时需要预留的耗时，首次调用时确定
     */
    private long getSeekDelayMs(long ms) {
        if (mSeekDelayMs == 0) {
            mSeekDelayMs = mIsPlayLocal ? 2000L : 4000L;  // 本地播放时，减少预留
        }
        return mSeekDelayMs;
    }

    private void scheduleSync() {
        if (!mTimerRunning) {
            return;
        }

        // Each tick posts the next one, which gives a loop of about one second.
        mHandler.postDelayed(mSyncRunnable, 1000);
    }

    /**
     * Pauses pip, then resumes it after ms divided by pip's speed ratio (800 ms at 2.0 waits 400
     * ms). It resumes only if main is playing and pip is still paused or loading.
     */
    private void pausePipVideoAWhile(long ms) {
        EduLog.i(TAG, "pausePipVideoAWhile, ms=%d", ms);
        if (mEduVodPlayer == null || mEduVodPlayer.getPipPlayer() == null) {
            EduLog.i(TAG, "pausePipVideoAWhile, mEduVodPlayer or pipPlayer is null");
            return;
        }
        IMediaPlayer pipPlayer = mEduVodPlayer.getPipPlayer();
        if (pipPlayer == null) {
            EduLog.i(TAG, "pausePipVideoAWhile, mPipVideoPlayerView is null");
            return;
        }
        pipPlayer.pause();

        IMediaPlayer mainPlayer = mEduVodPlayer.getMainPlayer();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PlayerState pipPlayerState = pipPlayer.getPlayState();
                PlayerState mainPlayerState = mainPlayer.getPlayState();
                EduLog.i(TAG, "pausePipVideoAWhile, resume pipVideo, mainPlayerState=%d, pipPlayerState=%d",
                        mainPlayerState.ordinal(), pipPlayerState.ordinal());
                if (mainPlayerState == PlayerState.State_Playing && (pipPlayerState == PlayerState.State_Paused || pipPlayerState == PlayerState.State_Loading)) {

                    pipPlayer.resume();
                }
            }
        }, (long) (ms / pipPlayer.getPlaySpeedRatio()));
    }

    /**
     * Holds main still so pip can catch up; sync calls it only for a first correction of at most
     * 9000 ms.
     */
    private void pauseVideoAWhile(long ms) {
        EduLog.i(TAG, "pauseVideoAWhile, ms=%d", ms);
        if (mEduVodPlayer == null || mEduVodPlayer.getMainPlayer() == null) {
            EduLog.i(TAG, "pauseVideoAWhile, mEduVodPlayer or mainPlayer is null");
            return;
        }
        IMediaPlayer videoPlayer = mEduVodPlayer.getMainPlayer();
        if (videoPlayer == null) {
            EduLog.i(TAG, "pauseVideoAWhile, mVideoPlayerView is null");
            return;
        }
        videoPlayer.pause();

        // The wait is divided by the main speed: 1000 ms at 2.0 waits 500 ms. Main is resumed
        // only if it is still paused.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PlayerState playerState = videoPlayer.getPlayState();
                EduLog.i(TAG, "pauseVideoAWhile, resume video, playerState=%d", playerState.ordinal());
                if (playerState == PlayerState.State_Paused) {
                    videoPlayer.resume();
                }
            }
        }, (long) (ms / videoPlayer.getPlaySpeedRatio()));
    }

    /**
     * Example: streaming, pip at 30000 and ms 12000 seeks to 30000+12000+4000=46000; ms -10000
     * from pip 50000 seeks back to 44000.
     */
    private void pipSeek(long ms) {
        EduLog.i(TAG, "pipSeek, ms=%d", ms);
        if (mEduVodPlayer == null || mEduVodPlayer.getPipPlayer() == null) {
            EduLog.i(TAG, "pipSeek, mEduVodPlayer or pipPlayer is null");
            return;
        }
        IMediaPlayer pipPlayer = mEduVodPlayer.getPipPlayer();
        if (pipPlayer == null) {
            EduLog.i(TAG, "pipSeek, mPipVideoPlayerView is null");
            return;
        }
        long pipVideoPlayPos = pipPlayer.getCurrentPosition();
        long seekDelayTime = getSeekDelayMs(ms);
        int seekToTime = (int) (pipVideoPlayPos + ms + seekDelayTime);
        EduLog.i(TAG, "pipSeek, pipVideoPlayPos=%d, seekTo=%d", pipVideoPlayPos, seekToTime);
        pipPlayer.seekTo(seekToTime);
    }

    private void startTimer() {
        EduLog.i(TAG, "startTimer");
        // Must be set before scheduleSync, which returns early while it is false.
        mTimerRunning = true;
        scheduleSync();
    }

    private void stopTimer() {
        EduLog.i(TAG, "stopTimer");
        mTimerRunning = false;
        // Clearing the flag alone would still let a tick that is already posted run sync once
        // more.
        mHandler.removeCallbacks(mSyncRunnable);
    }

    // 同步大小视频进度
    private void sync() {
        long syncMs = calculateSyncMs();
        if (mFirstSync) {
            if (syncMs > 100) {
                if (syncMs <= 9000) {
                    EduLog.i(TAG, "sync, video is fast a little********************, syncMs=%d", syncMs);
                    pauseVideoAWhile(syncMs);
                } else {
                    EduLog.i(TAG, "sync, video is fast too much********************, syncMs=%d", syncMs);
                    pipSeek(syncMs);
                }
                // 首次修复只做一次
                mFirstSync = false;
                return;
            } else {
                EduLog.i(TAG, "sync, video is not fast********************, syncMs=%d", syncMs);
            }
        }
        if (syncMs > 0) {
            EduLog.i(TAG, "sync, pip is slow===================, syncMs=%d", syncMs);
            mFirstSync = false;
            pipSeek(syncMs);
        } else if (syncMs < 0) {
            // Example: -3000 pauses pip for 3000 ms; -9000 calls pipSeek with -9000.
            if (syncMs > -9000) {
                EduLog.i(TAG, "sync, pip is fast===================, syncMs=%d", syncMs);
                mFirstSync = false;
                pausePipVideoAWhile(-syncMs);
            } else {
                EduLog.i(TAG, "sync, pip is too fast=====================, syncMs=%d", syncMs);
                mFirstSync = false;
                pipSeek(syncMs);  // 超前9秒以上时跳跃
            }
        }
    }

    // 初始化
    public void init(EduVodPlayer vodPlayer) {
        EduLog.d(TAG, "initSDK");
        mEduVodPlayer = vodPlayer;
        mFirstSync = true;
        // The first sync runs 1000 ms after this call.
        startTimer();
    }

    public void setIsPlayLocal(boolean isPlayLocal) {
        // Example: true makes the seek lead 2000 ms instead of 4000 ms, if set before the first
        // seek.
        this.mIsPlayLocal = isPlayLocal;
    }

    public void uninit() {
        EduLog.d(TAG, "uninit");
        // A run that is already posted is removed and does not call sync. Pending
        // resume runnables still fire.
        mFirstSync = false;
        stopTimer();
    }
}
