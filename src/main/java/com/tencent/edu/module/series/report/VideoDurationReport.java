/*
 * Sends periodic watch-time reports for the video that is playing. Callers register an
 * IReportListener under a tag with init, which also makes that tag current. startRecord then arms
 * a main-thread Handler that calls report every 5 seconds, and stopRecord cancels the loop and
 * sends one last report. Each report measures the seconds since the previous one, capped at 5. It
 * reads the ids, length and position from the current listener, or from values passed in for
 * floating playback, and forwards them to SeriesVideoReport. The listener map, current key and
 * last record time are static, so every caller shares them.
 */
package com.tencent.edu.module.series.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.series.catalog.entity.CatalogIdManager;

import java.util.HashMap;

/**
 * 负责视频时长的上报
 */
public class VideoDurationReport {
    /**
     * Wall-clock time of the last report or startRecord. The next report measures its elapsed
     * seconds from this value.
     */
    private static long lastRecordTime;
    private static final String TAG = "VideoDurationReport";
    public static final String TAG_SERIES = "tag_series";
    public static final String TAG_FLOAT = "tag_float";
    /**
     * Listeners keyed by caller tag. It stays null until the first init, and report and
     * getCurListener return early while it is null.
     */
    private static HashMap<String, IReportListener> listeners;
    /**
     * Tag passed to the latest init. release does not reset it, so after the current tag is
     * released getCurListener returns null until init is called again.
     */
    private static String currentWorkKey;

    /**
     * Bound to the main looper, so every report runs on the main thread. Any message triggers a
     * looping report, which queues the next message, so the loop keeps itself going every 5
     * seconds.
     */
    public static Handler reportHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The empty fileId and the -1 values make report take every field from the current
            // listener.
            report("loop handler", true, false, "", -1, -1, -1);
        }
    };

    /**
     * Passing needLoop=true makes a successful report schedule the next one. If there is no
     * listener, it returns before scheduling, and the loop stops.
     */
    private static void report(String tag, boolean needLoop, boolean isFullScreen, String fileId, int playEpId, int playSeqId, long totalDuration) {
        if (listeners == null) {
            return;
        }

        // abs keeps the diff positive if the clock moved backwards. The cap of 5 stops one report
        // from claiming more than one tick. For example, 12300 ms gives 12 s, capped to 5, and
        // 3700 ms gives 3.
        long diffMs = Math.abs(System.currentTimeMillis() - lastRecordTime);
        long diff = diffMs / 1000;
        diff = diff > 5 ? 5 : diff;
        // The baseline moves even when no current listener exists, so that interval is dropped and
        // is not counted in the next report.
        lastRecordTime = System.currentTimeMillis();
        IReportListener reportListener = getCurListener();
        if (reportListener == null) {
            return;
        }

        // A non-empty fileId means the caller supplied the episode, sequence and total length for
        // floating playback. These values replace the listener's, but the workId always comes from
        // the listener.
        boolean isFloat = !TextUtils.isEmpty(fileId);
        String workId = reportListener.getWorkId();
        int epId = isFloat ? playEpId : reportListener.getEpId();
        int seqId = isFloat ? playSeqId : reportListener.getSeqId();
        long curVideoLen = CatalogIdManager.getCurVideoLen();
        long playerVideoLen = isFloat ? totalDuration : reportListener.getVideoDuration();
        fileId = isFloat ? fileId : reportListener.getFileId();
        // Only logs a mismatch; the player's length is still the one reported. Both lengths must
        // be positive and differ by more than 2, so 100 against 103 logs and 100 against 102 does
        // not.
        if (curVideoLen != playerVideoLen && curVideoLen > 0 && playerVideoLen > 0
                && Math.abs(curVideoLen - playerVideoLen) > 2) { //上报数据偏差2
            LogUtils.e(TAG, "handleReport err: workId: " + workId + " epId: " + epId + " curVideoLen: " + curVideoLen + " playerVideoLen: " + playerVideoLen);
        }
        // In full screen the position sent is the full length, not the listener's watch position.
        sendBrowseDuration(tag, reportListener.isSingleVideo(),
                workId, epId, seqId, fileId, diff, playerVideoLen,
                isFullScreen ? playerVideoLen : reportListener.getWatchPos(),
                reportListener.getUrlPage(), reportListener.getUrlModule());
        if (needLoop) {
            reportHandler.sendEmptyMessageDelayed(0, 5 * 1000);
        }
    }

    private static void sendBrowseDuration(String tag, boolean isSingle, String workId, int epId, int seqId, String fileId, long duration, long totalDuration, long pos,
                                           String urlPage, String urlModule) {
        SeriesVideoReport.reportBrowseDuration(tag, isSingle,
                workId, epId, seqId, fileId, duration, totalDuration, pos,
                urlPage, urlModule);
    }

    public static IReportListener getCurListener() {
        if (listeners == null) {
            return null;
        }
        return listeners.get(currentWorkKey);
    }

    /**
     * 设置上报用的监听器
     */
    public static void init(String tag, IReportListener reportListener) {
        // Registering twice with the same tag replaces the earlier listener and keeps that tag
        // current.
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        listeners.put(tag, reportListener);
        currentWorkKey = tag;
    }

    public static void release(String tag) {
        if (listeners != null) {
            listeners.remove(tag);
        }
    }

    /**
     * Resetting the baseline keeps the first report from counting time from before the start.
     * Clearing all pending messages keeps a second call from starting a second loop, and the first
     * report comes 5 seconds later.
     */
    public static void startRecord() {
        lastRecordTime = System.currentTimeMillis();
        reportHandler.removeCallbacksAndMessages(null);
        reportHandler.sendEmptyMessageDelayed(0, 5 * 1000);
    }

    public static void stopRecord(String tag, boolean isFullScreen) {
        stopRecord(tag, isFullScreen, "", -1, -1, -1);
    }

    /**
     * The loop is cancelled before the final report, which is sent with needLoop=false so it does
     * not restart the loop.
     */
    public static void stopRecord(String tag, boolean isFullScreen, String fileId, int playEpId, int playSeqId, long totalDuration) {
        reportHandler.removeCallbacksAndMessages(null);
        report(tag, false, isFullScreen, fileId, playEpId, playSeqId, totalDuration);
    }

    /**
     * 视频系列化上报需要用到video的相关信息用于上报
     */
    public interface IReportListener {
        int getEpId();

        String getFileId();

        int getSeqId();

        long getVideoDuration();

        long getWatchPos();

        String getWorkId();

        boolean isSingleVideo();

        String getUrlPage();

        String getUrlModule();
    }
}
