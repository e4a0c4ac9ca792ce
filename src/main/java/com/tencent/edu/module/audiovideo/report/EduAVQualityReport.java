/*
 * Collects audio/video quality samples into bucketed histograms during a recording window and
 * sends them as one custom report. startRecord clears the counters and opens the window. Each add
 * method maps a raw metric to a bucket index through EduAVDataUtils and increments the matching
 * counter. Samples are ignored while not recording or when the index falls outside the counter.
 * doReport closes the window and turns every histogram into integer percentages, which it logs. It
 * then flattens them, with session fields from the shared AVReportInfo and the room timestamps,
 * into a string map with numbered keys.
 */
package com.tencent.edu.module.audiovideo.report;

import com.tencent.edu.common.misc.NetworkState;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.audiovideo.session.EduRequestInfoMgr;
import com.tencent.edulivesdk.report.EduAVDataUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * AV质量上报.
 */
public class EduAVQualityReport {
    /**
     * Tag for the class's own diagnostic lines, such as the first-frame wait bucket; per-metric
     * percentage lines go under QUALITY_LOG_TAG through logReportLine.
     */
    private static final String LOG_TAG = "EduAVQualityReport";
    /**
     * Used only by logReportLine, so every percentage line of a report shares this tag.
     */
    private static final String QUALITY_LOG_TAG = "AVQualityReport";

    /**
     * Session info read only by doReport. reportKey becomes uid, requestInfo supplies the course,
     * term and lesson ids, and startTimeMs is sent as room_id. Both it and its requestInfo must be
     * non-null by the time doReport runs, since their fields are read directly.
     */
    private EduAVDataReportMgr.AVReportInfo reportInfo; // 通用信息

    /**
     * Gate shared by every add method and by doReport. startRecord sets it and doReport clears it
     * first, so samples arriving outside that window are dropped. A second doReport without a new
     * startRecord does nothing.
     */
    private boolean recording;
    /**
     * Chosen by startRecord. In doReport, 1 puts the elapsed time under camera, 2 under screen
     * share and 3 under media file; any other value leaves all three durations at 0.
     */
    private int recordType;
    /**
     * Sent as given in enter_room_time. startRecord does not clear it, so a value set once carries
     * into every later report of this instance.
     */
    private long enterRoomTimestamp;
    private long leaveRoomTimestamp;
    /**
     * Wall-clock millis taken in startRecord; doReport subtracts it from the current time to get
     * the recording duration.
     */
    private long recordStartTimestamp;
    /**
     * Holds a bucket index, not a duration, written by addExitBeforeRecvFirstFrameInterval; 0
     * means no entry is added to the report. startRecord resets it through clearAllCounts.
     */
    private long exitBeforeFirstFrameInterval;

    /*
     * 以下为各个数据的计数器
     */
    int[] sendBitRateCounts; // 上行流量
    int[] recvBitRateCounts; // 下行流量
    int[] sendLossRateCounts; // 上行丢包率
    int[] recvLossRateCounts; // 下行丢包率
    int[] sendLossModelCounts; // 上行连续丢包模式
    int[] recvLossModelCounts; // 下行连续丢包模式

    // 视频相关
    int[] bigViewSendBitRateCounts; // 大流推送流量
    int[] smlViewSendBitRateCounts; // 小流推送流量
    int[] subViewSendBitRateCounts; // 辅流推送流量
    int[] mainViewRecvBitRateCounts; // 大流收流流量
    int[] mainViewRecvDecBitRateCounts; // 大流收流解码出来流量
    int[] subViewRecvBitRateCounts; // 辅流收流流量
    int[] subViewRecvDecBitRateCounts; // 辅流收流解码出来流量

    int[] bigViewEncFpsCounts; // 编码帧率 大流
    int[] smlViewEncFpsCounts; // 编码帧率 小流
    int[] subViewEncFpsCounts; // 编码帧率 辅流
    int[] mainViewDecFpsCounts; // 解码帧率 大流
    int[] subViewDecFpsCounts; // 解码帧率 辅流

    int[] mainVideoSrcCounts; // 大流视频码流来源
    int[] subVideoSrcCounts; // 辅流视频码流来源

    int[] encResolutionCounts; // 视频编码分辨率
    int[] subViewEncResolutionCounts; // 辅流视频编码分辨率

    int[] sendMainViewCounts; // 编码后推送大流次数
    int[] mainRecvJitterCounts; // 接收大流jitter
    int[] subRecvJitterCounts; // 接收辅流jitter

    int[] mainVideoQualityCounts;
    int[] subVideoQualityCounts;

    int[] videoRecvLossRateCounts; // 视频丢包率

    /**
     * Counts first-frame wait times bucketed by whole seconds; filled by
     * addVideoLoadingDurationInfo and sent as video_first_frame_interval1 to 8.
     */
    int[] videoFirstFrameLoadingCounts;
    /**
     * Counts render frame intervals as bucketed by calcFrameIntervalIndex; sent as
     * video_rend_frame_interval1 to 8.
     */
    int[] videoRendFrameIntervalCounts;

    int[] roomRttCounts; // 房间RTT

    /**
     * All counters start zeroed and recording starts off, so add calls are ignored until
     * startRecord. Array sizes fix how many buckets each metric reports: 8 for most, 7 for video
     * source, 5 for quality, and 4 for jitter and main-view send counts. The add methods' upper
     * bounds and the key loops in doReport rely on these lengths.
     */
    public EduAVQualityReport(EduAVDataReportMgr.AVReportInfo info) {
        recording = false;
        recordType = 0;
        enterRoomTimestamp = 0;
        leaveRoomTimestamp = 0;
        recordStartTimestamp = 0;
        exitBeforeFirstFrameInterval = 0;

        sendBitRateCounts = new int[8];
        recvBitRateCounts = new int[8];
        sendLossRateCounts = new int[8];
        recvLossRateCounts = new int[8];
        sendLossModelCounts = new int[8];
        recvLossModelCounts = new int[8];
        bigViewSendBitRateCounts = new int[8];
        smlViewSendBitRateCounts = new int[8];
        subViewSendBitRateCounts = new int[8];
        mainViewRecvBitRateCounts = new int[8];
        mainViewRecvDecBitRateCounts = new int[8];
        subViewRecvBitRateCounts = new int[8];
        subViewRecvDecBitRateCounts = new int[8];
        bigViewEncFpsCounts = new int[8];
        smlViewEncFpsCounts = new int[8];
        subViewEncFpsCounts = new int[8];
        mainViewDecFpsCounts = new int[8];
        subViewDecFpsCounts = new int[8];
        mainVideoSrcCounts = new int[7];
        subVideoSrcCounts = new int[7];
        encResolutionCounts = new int[8];
        subViewEncResolutionCounts = new int[8];
        sendMainViewCounts = new int[4];
        mainRecvJitterCounts = new int[4];
        subRecvJitterCounts = new int[4];
        mainVideoQualityCounts = new int[5];
        subVideoQualityCounts = new int[5];
        videoRecvLossRateCounts = new int[8];
        videoFirstFrameLoadingCounts = new int[8];
        videoRendFrameIntervalCounts = new int[8];
        roomRttCounts = new int[8];
        reportInfo = info;
    }

    /**
     * Stored only; doReport sends it as enter_room_time without checking or converting it.
     */
    public void setEnterRoomTimestamp(long ts) {
        enterRoomTimestamp = ts;
    }

    /**
     * Stored only and sent as leave_room_time; if never called, the report carries 0.
     */
    public void setLeaveRoomTimestamp(long ts) {
        leaveRoomTimestamp = ts;
    }

    /**
     * Resets every histogram and the exit-before-first-frame bucket. It leaves the room
     * timestamps, record type and report info alone. startRecord calls it so each report covers
     * only samples from its own window.
     */
    private void clearAllCounts() {
        exitBeforeFirstFrameInterval = 0;

        clearArray(sendBitRateCounts);
        clearArray(recvBitRateCounts);
        clearArray(sendLossRateCounts);
        clearArray(recvLossRateCounts);
        clearArray(sendLossModelCounts);
        clearArray(recvLossModelCounts);
        clearArray(bigViewSendBitRateCounts);
        clearArray(smlViewSendBitRateCounts);
        clearArray(subViewSendBitRateCounts);
        clearArray(mainViewRecvBitRateCounts);
        clearArray(mainViewRecvDecBitRateCounts);
        clearArray(subViewRecvBitRateCounts);
        clearArray(subViewRecvDecBitRateCounts);
        clearArray(bigViewEncFpsCounts);
        clearArray(smlViewEncFpsCounts);
        clearArray(subViewEncFpsCounts);
        clearArray(mainViewDecFpsCounts);
        clearArray(subViewDecFpsCounts);
        clearArray(mainVideoSrcCounts);
        clearArray(subVideoSrcCounts);
        clearArray(encResolutionCounts);
        clearArray(subViewEncResolutionCounts);
        clearArray(sendMainViewCounts);
        clearArray(mainRecvJitterCounts);
        clearArray(subRecvJitterCounts);
        clearArray(mainVideoQualityCounts);
        clearArray(subVideoQualityCounts);
        clearArray(videoRecvLossRateCounts);
        clearArray(videoRendFrameIntervalCounts);
        clearArray(videoFirstFrameLoadingCounts);
        clearArray(roomRttCounts);
    }

    /**
     * Zeroes in place rather than reallocating, so each array keeps the size it got in the
     * constructor.
     */
    private void clearArray(int[] arr) {
        for (int i = 0; i < arr.length; i++) {
            arr[i] = 0;
        }
    }

    // AV房间信息
    public void addRoomStat(int av_send_bit_rate, int av_recv_bit_rate, int av_send_loss_pack_rate,
                            int av_recv_loss_pack_rate, int av_send_loss_pack_mode, int av_recv_loss_pack_mode,
                            int room_rtt) {
        // Dropped rather than buffered: samples before startRecord or after doReport never reach
        // the counters.
        if (!recording) {
            return;
        }

        // Each raw value becomes a bucket index by its own EduAVDataUtils rule. Loss rate and loss
        // model each share one rule between the send and receive directions.
        int index_av_send_bit_rate = EduAVDataUtils.calcRoomSendKbpsIndex(av_send_bit_rate);
        int index_av_recv_bit_rate = EduAVDataUtils.calcRoomRecvKbpsIndex(av_recv_bit_rate);
        int index_av_send_loss_pack_rate = EduAVDataUtils.calcRoomLossRateIndex(av_send_loss_pack_rate);
        int index_av_recv_loss_pack_rate = EduAVDataUtils.calcRoomLossRateIndex(av_recv_loss_pack_rate);
        int index_av_send_loss_pack_mode = EduAVDataUtils.calcRoomLossModelIndex(av_send_loss_pack_mode);
        int index_av_recv_loss_pack_mode = EduAVDataUtils.calcRoomLossModelIndex(av_recv_loss_pack_mode);
        int index_room_rtt = EduAVDataUtils.calcRoomRTTIndex(room_rtt);

        // One out-of-range index discards the whole sample, so the seven room counters always
        // advance together and their totals stay equal. Only the upper bound is checked, against
        // the 8-entry arrays.
        if (index_av_send_bit_rate > 7 || index_av_recv_bit_rate > 7
                || index_av_send_loss_pack_rate > 7 || index_av_recv_loss_pack_rate > 7
                || index_av_send_loss_pack_mode > 7 || index_av_recv_loss_pack_mode > 7
                || index_room_rtt > 7) {
            return;
        }

        // Each accepted call adds exactly one count per histogram. doReport later turns these
        // counts into shares of the total, so each sample weighs the same whatever the time
        // between calls.
        sendBitRateCounts[index_av_send_bit_rate]++;
        recvBitRateCounts[index_av_recv_bit_rate]++;
        sendLossRateCounts[index_av_send_loss_pack_rate]++;
        recvLossRateCounts[index_av_recv_loss_pack_rate]++;
        sendLossModelCounts[index_av_send_loss_pack_mode]++;
        recvLossModelCounts[index_av_recv_loss_pack_mode]++;
        roomRttCounts[index_room_rtt]++;
    }

    /**
     * The received and the decoded rate both use the receive-kbps bucketing, so their histograms
     * are directly comparable. Either index above 7 drops both counts.
     */
    public void addMainVideoRecvInfo(int mv_recv_bit_rate, int mv_recvdec_bit_rate) {
        if (!recording) {
            return;
        }

        int index_mv_recv_bit_rate = EduAVDataUtils.calcVideoRecvKbpsIndex(mv_recv_bit_rate);
        int index_mv_recvdec_bit_rate = EduAVDataUtils.calcVideoRecvKbpsIndex(mv_recvdec_bit_rate);

        if (index_mv_recvdec_bit_rate > 7 || index_mv_recv_bit_rate > 7) {
            return;
        }

        mainViewRecvBitRateCounts[index_mv_recv_bit_rate]++;
        mainViewRecvDecBitRateCounts[index_mv_recvdec_bit_rate]++;
    }

    /**
     * Same bucketing and all-or-nothing rule as the main view, feeding the sub-view receive
     * counters.
     */
    public void addSubVideoRecvInfo(int sv_recv_bit_rate, int sv_recvdec_bit_rate) {
        if (!recording) {
            return;
        }

        int index_sv_recv_bit_rate = EduAVDataUtils.calcVideoRecvKbpsIndex(sv_recv_bit_rate);
        int index_sv_recvdec_bit_rate = EduAVDataUtils.calcVideoRecvKbpsIndex(sv_recvdec_bit_rate);

        if (index_sv_recv_bit_rate > 7 || index_sv_recvdec_bit_rate > 7) {
            return;
        }

        subViewRecvBitRateCounts[index_sv_recv_bit_rate]++;
        subViewRecvDecBitRateCounts[index_sv_recvdec_bit_rate]++;
    }

    /**
     * Adds one count per call to the main decode-fps histogram, bucketed by calcViewFpsIndex;
     * indices above 7 are discarded.
     */
    public void addVideoMainDecFps(int v_recv_mvd_frame_rate) {
        if (!recording) {
            return;
        }

        int index_v_recv_mvd_frame_rate = EduAVDataUtils.calcViewFpsIndex(v_recv_mvd_frame_rate);

        if (index_v_recv_mvd_frame_rate > 7) {
            return;
        }

        mainViewDecFpsCounts[index_v_recv_mvd_frame_rate]++;
    }

    /**
     * Sub-view counterpart of addVideoMainDecFps with the same fps bucketing and bound.
     */
    public void addVideoSubDecFps(int v_recv_svd_frame_rate) {
        if (!recording) {
            return;
        }

        int index_v_recv_svd_frame_rate = EduAVDataUtils.calcViewFpsIndex(v_recv_svd_frame_rate);

        if (index_v_recv_svd_frame_rate > 7) {
            return;
        }

        subViewDecFpsCounts[index_v_recv_svd_frame_rate]++;
    }

    /**
     * Jitter has only four buckets, hence the bound of 3 rather than 7.
     */
    public void addRecvJitter(int recv_jitter) {
        if (!recording) {
            return;
        }

        int index_recv_jitter = EduAVDataUtils.calcRecvJiiterIndex(recv_jitter);

        if (index_recv_jitter > 3) {
            return;
        }

        mainRecvJitterCounts[index_recv_jitter]++;
    }

    /**
     * Same four-bucket jitter rule as addRecvJitter, but counted for the sub view.
     */
    public void addSubRecvJitter(int recv_jitter) {
        if (!recording) {
            return;
        }

        int index_recv_jitter = EduAVDataUtils.calcRecvJiiterIndex(recv_jitter);

        if (index_recv_jitter > 3) {
            return;
        }

        subRecvJitterCounts[index_recv_jitter]++;
    }

    /**
     * Quality has five buckets, so indices above 4 are dropped.
     */
    public void addMainVideoQuality(int videoQuality) {
        if (!recording) {
            return;
        }

        int index_videoQuality = EduAVDataUtils.calcQualityIndex(videoQuality);

        if (index_videoQuality > 4) {
            return;
        }

        mainVideoQualityCounts[index_videoQuality]++;
    }

    /**
     * Sub-view counterpart of addMainVideoQuality with the same five-bucket bound.
     */
    public void addSubVideoQuality(int videoQuality) {
        if (!recording) {
            return;
        }

        int index_videoQuality = EduAVDataUtils.calcQualityIndex(videoQuality);

        if (index_videoQuality > 4) {

            return;
        }

        subVideoQualityCounts[index_videoQuality]++;
    }

    /**
     * Video loss feeds its own histogram, separate from the room-level receive loss counters that
     * addRoomStat fills.
     */
    public void addVideoRecvLossRate(int videoRecvLossRate) {
        if (!recording) {
            return;
        }

        int index_videoRecvLossRate = EduAVDataUtils.calcRoomLossRateIndex(videoRecvLossRate); // 和房间丢包率共用一套规则

        if (index_videoRecvLossRate > 7) {
            return;
        }
        videoRecvLossRateCounts[index_videoRecvLossRate]++;
    }


    /**
     * bit_block selects the bucketing rule: calcVideoSendKbpsIndex when true, calcFreeCntIndex
     * when false. Both results land in the same big-view send histogram, so the report does not
     * tell the two apart.
     */
    public void addMainVideoSendBigView(int mv_send_bit_rate, boolean bit_block) {
        if (!recording) {
            return;
        }

        int index_mv_send_bit_rate = 0;
        if (bit_block) {
            index_mv_send_bit_rate = EduAVDataUtils.calcVideoSendKbpsIndex(mv_send_bit_rate);
        } else {
            index_mv_send_bit_rate = EduAVDataUtils.calcFreeCntIndex(mv_send_bit_rate);
        }

        if (index_mv_send_bit_rate > 7) {
            return;
        }

        bigViewSendBitRateCounts[index_mv_send_bit_rate]++;
    }

    /**
     * The input in milliseconds is converted to whole seconds by integer division before
     * bucketing. For example, 2,999 ms becomes 2 s and 999 ms becomes 0 s.
     */
    public void addVideoLoadingDurationInfo(long milliSeconds) {
        if (!recording) {
            return;
        }

        int index = EduAVDataUtils.calcVideoLoadingDurationIndex(milliSeconds / 1000);

        if (index > 7) {
            return;
        }

        // Logged only after the range check, so a dropped sample leaves no log line.
        LogUtils.i(LOG_TAG, "首次出现画面等待时长, index: %d", index);

        videoFirstFrameLoadingCounts[index]++;
    }

    /**
     * Unlike the other add methods, this keeps no histogram. Each call overwrites a single bucket
     * index, so only the last call before doReport counts. Milliseconds are truncated to seconds
     * first, e.g. 4,500 ms to 4.
     */
    public void addExitBeforeRecvFirstFrameInterval(long milliSecond) {
        if (!recording) {
            return;
        }

        int index = EduAVDataUtils.calcVideoLoadingWhenClosingDurationIndex(milliSecond / 1000);
        // An index above 7 is stored as 0, which doReport treats as no entry. Any earlier stored
        // value is replaced rather than kept.
        if (index > 7) {
            exitBeforeFirstFrameInterval = 0;
        } else {
            exitBeforeFirstFrameInterval = index;
        }
    }

    /**
     * The interval goes to calcFrameIntervalIndex unchanged, without the millisecond-to-second
     * division used by the loading-duration methods.
     */
    public void addVideoRendFrameInterval(long interval) {
        if (!recording) {
            return;
        }

        int index = EduAVDataUtils.calcFrameIntervalIndex(interval);
        if (index > 7) {
            return;
        }

        videoRendFrameIntervalCounts[index]++;
    }

    // 计算各区间所占百分比
    private void computePercentages(int[] counter, int[] result) {
        // Only the shorter of the two lengths is used; every call in doReport passes a counter and
        // a result of equal size.
        int length = Math.min(counter.length, result.length);
        int total = 0;
        for (int i = 0; i < length; i++) {
            total += counter[i];
        }
        // With no samples every share is 0, which avoids a division by zero. The report then shows
        // all-zero buckets for that metric.
        if (total == 0) {
            for (int i = 0; i < length; i++) {
                result[i] = 0;
            }
        } else {
            for (int i = 0; i < length; i++) {
                // Integer arithmetic scales each bucket to its share of 100. For example, 3
                // samples out of 4 give (3*1000/4)/10 = 75, and a bucket holding every sample
                // gives 100. Each division truncates, so shares of 1, 1, 1 out of 3 give 33 each
                // and sum to 99. counter[i]*1000 stays within int only while a bucket holds at
                // most 2,147,483 samples.
                result[i] = ((counter[i] * 1000) / total) / 10;
            }
        }
    }

    /**
     * Sends the per-metric percentage lines under QUALITY_LOG_TAG, keeping them apart from the
     * class's other log output.
     */
    private void logReportLine(String fmt, Object... args) {
        LogUtils.i(QUALITY_LOG_TAG, fmt, args);
    }

    /**
     * Begins a new window, clearing the counters before recording is set so no stale counts mix
     * into the new report. Calling it while already recording discards the samples gathered so far
     * and restarts the duration clock.
     */
    public void startRecord(int type) {
        clearAllCounts();
        recording = true;
        recordType = type;
        // doReport reads this to measure how long the window lasted.
        recordStartTimestamp = System.currentTimeMillis();

        LogUtils.i("EduAVReport", "startRecord AV Quality.");
    }

    /**
     * Must follow startRecord; otherwise it returns at once and sends nothing. For each metric it
     * computes percentages into a fresh array and logs them. It then copies all arrays into a
     * string map with one-based numbered keys and hands the map to Report.reportCustomData.
     * Counters are left as they are until the next startRecord clears them.
     */
    public void doReport() {
        if (!recording) {
            return;
        }

        LogUtils.i("EduAVReport", "Prepare doReport - QualityReport.");

        // Cleared before any work, so add calls arriving during or after the report are ignored
        // and a repeated doReport sends nothing.
        recording = false;
        // Each local result array has the same size as its counter; the key loops further down
        // index them up to fixed counts that match these sizes.
        int[] roomRtt = new int[8];
        computePercentages(roomRttCounts, roomRtt);
        // The logged percentages are the same values later put into the report map, so each log
        // line mirrors what is sent.
        logReportLine("DoReport | roomRTT=[%d,%d,%d,%d,%d,%d,%d,%d]", roomRtt[0], roomRtt[1], roomRtt[2],
                roomRtt[3], roomRtt[4], roomRtt[5], roomRtt[6], roomRtt[7]);

        int[] avSendBitRate = new int[8];
        int[] avRecvBitRate = new int[8];
        int[] avSendLossRate = new int[8];
        int[] avRecvLossRate = new int[8];
        int[] avSendLossModel = new int[8];
        int[] avRecvLossModel = new int[8];
        computePercentages(sendBitRateCounts, avSendBitRate);
        logReportLine("DoReport | avSendBitRate=[%d,%d,%d,%d,%d,%d,%d,%d]", avSendBitRate[0], avSendBitRate[1],
                avSendBitRate[2], avSendBitRate[3], avSendBitRate[4], avSendBitRate[5], avSendBitRate[6],
                avSendBitRate[7]);
        computePercentages(recvBitRateCounts, avRecvBitRate);
        logReportLine("DoReport | avRecvBitRate=[%d,%d,%d,%d,%d,%d,%d,%d]", avRecvBitRate[0], avRecvBitRate[1],
                avRecvBitRate[2], avRecvBitRate[3], avRecvBitRate[4], avRecvBitRate[5], avRecvBitRate[6],
                avRecvBitRate[7]);
        computePercentages(sendLossRateCounts, avSendLossRate);
        logReportLine("DoReport | avSendLossRate=[%d,%d,%d,%d,%d,%d,%d,%d]", avSendLossRate[0], avSendLossRate[1],
                avSendLossRate[2], avSendLossRate[3], avSendLossRate[4], avSendLossRate[5], avSendLossRate[6],
                avSendLossRate[7]);
        computePercentages(recvLossRateCounts, avRecvLossRate);
        logReportLine("DoReport | avRecvLossRate=[%d,%d,%d,%d,%d,%d,%d,%d]", avRecvLossRate[0], avRecvLossRate[1],
                avRecvLossRate[2], avRecvLossRate[3], avRecvLossRate[4], avRecvLossRate[5], avRecvLossRate[6],
                avRecvLossRate[7]);
        computePercentages(sendLossModelCounts, avSendLossModel);
        logReportLine("DoReport | avSendLossModel=[%d,%d,%d,%d,%d,%d,%d,%d]", avSendLossModel[0], avSendLossModel[1],
                avSendLossModel[2], avSendLossModel[3], avSendLossModel[4], avSendLossModel[5], avSendLossModel[6],
                avSendLossModel[7]);
        computePercentages(recvLossModelCounts, avRecvLossModel);
        logReportLine("DoReport | avRecvLossModel=[%d,%d,%d,%d,%d,%d,%d,%d]", avRecvLossModel[0], avRecvLossModel[1],
                avRecvLossModel[2], avRecvLossModel[3], avRecvLossModel[4], avRecvLossModel[5], avRecvLossModel[6],
                avRecvLossModel[7]);

        int[] vSendBigViewBitRate = new int[8];
        int[] vSendSmlViewBitRate = new int[8];
        int[] vSendSubViewBitRate = new int[8];
        int[] vRecvMainViewBitRate = new int[8];
        int[] vRecvMainViewDecBitRate = new int[8];
        int[] vRecvSubViewBitRate = new int[8];
        int[] vRecvSubViewDecBitRate = new int[8];
        computePercentages(bigViewSendBitRateCounts, vSendBigViewBitRate);
        logReportLine("DoReport | vSendBigViewBitRate=[%d,%d,%d,%d,%d,%d,%d,%d]", vSendBigViewBitRate[0], vSendBigViewBitRate[1],
                vSendBigViewBitRate[2], vSendBigViewBitRate[3], vSendBigViewBitRate[4], vSendBigViewBitRate[5],
                vSendBigViewBitRate[6], vSendBigViewBitRate[7]);
        computePercentages(smlViewSendBitRateCounts, vSendSmlViewBitRate);
        logReportLine("DoReport | vSendSmlViewBitRate=[%d,%d,%d,%d,%d,%d,%d,%d]", vSendSmlViewBitRate[0], vSendSmlViewBitRate[1],
                vSendSmlViewBitRate[2], vSendSmlViewBitRate[3], vSendSmlViewBitRate[4], vSendSmlViewBitRate[5],
                vSendSmlViewBitRate[6], vSendSmlViewBitRate[7]);
        computePercentages(subViewSendBitRateCounts, vSendSubViewBitRate);
        logReportLine("DoReport | vSendSubViewBitRate=[%d,%d,%d,%d,%d,%d,%d,%d]", vSendSubViewBitRate[0], vSendSubViewBitRate[1],
                vSendSubViewBitRate[2], vSendSubViewBitRate[3], vSendSubViewBitRate[4], vSendSubViewBitRate[5],
                vSendSubViewBitRate[6], vSendSubViewBitRate[7]);
        computePercentages(mainViewRecvBitRateCounts, vRecvMainViewBitRate);
        logReportLine("DoReport | vRecvMainViewBitRate=[%d,%d,%d,%d,%d,%d,%d,%d]", vRecvMainViewBitRate[0], vRecvMainViewBitRate[1],
                vRecvMainViewBitRate[2], vRecvMainViewBitRate[3], vRecvMainViewBitRate[4], vRecvMainViewBitRate[5],
                vRecvMainViewBitRate[6], vRecvMainViewBitRate[7]);
        computePercentages(mainViewRecvDecBitRateCounts, vRecvMainViewDecBitRate);
        logReportLine("DoReport | vRecvMainViewDecBitRate=[%d,%d,%d,%d,%d,%d,%d,%d]", vRecvMainViewDecBitRate[0], vRecvMainViewDecBitRate[1],
                vRecvMainViewDecBitRate[2], vRecvMainViewDecBitRate[3], vRecvMainViewDecBitRate[4], vRecvMainViewDecBitRate[5],
                vRecvMainViewDecBitRate[6], vRecvMainViewDecBitRate[7]);
        computePercentages(subViewRecvBitRateCounts, vRecvSubViewBitRate);
        logReportLine("DoReport | vRecvSubViewBitRate=[%d,%d,%d,%d,%d,%d,%d,%d]", vRecvSubViewBitRate[0], vRecvSubViewBitRate[1],
                vRecvSubViewBitRate[2], vRecvSubViewBitRate[3], vRecvSubViewBitRate[4], vRecvSubViewBitRate[5],
                vRecvSubViewBitRate[6], vRecvSubViewBitRate[7]);
        computePercentages(subViewRecvDecBitRateCounts, vRecvSubViewDecBitRate);
        logReportLine("DoReport | vRecvSubViewDecBitRate=[%d,%d,%d,%d,%d,%d,%d,%d]", vRecvSubViewDecBitRate[0], vRecvSubViewDecBitRate[1],
                vRecvSubViewDecBitRate[2], vRecvSubViewDecBitRate[3], vRecvSubViewDecBitRate[4], vRecvSubViewDecBitRate[5],
                vRecvSubViewDecBitRate[6], vRecvSubViewDecBitRate[7]);

        int[] vSendBigViewEncFps = new int[8];
        int[] vSendSmlViewEncFps = new int[8];
        int[] vSendSubViewEncFps = new int[8];
        int[] vRecvMainViewDecFps = new int[8];
        int[] vRecvSubViewDecFps = new int[8];
        computePercentages(bigViewEncFpsCounts, vSendBigViewEncFps);
        logReportLine("DoReport | vSendBigViewEncFps=[%d,%d,%d,%d,%d,%d,%d,%d]", vSendBigViewEncFps[0], vSendBigViewEncFps[1],
                vSendBigViewEncFps[2], vSendBigViewEncFps[3], vSendBigViewEncFps[4], vSendBigViewEncFps[5],
                vSendBigViewEncFps[6], vSendBigViewEncFps[7]);
        computePercentages(smlViewEncFpsCounts, vSendSmlViewEncFps);
        logReportLine("DoReport | vSendSmlViewEncFps=[%d,%d,%d,%d,%d,%d,%d,%d]", vSendSmlViewEncFps[0], vSendSmlViewEncFps[1],
                vSendSmlViewEncFps[2], vSendSmlViewEncFps[3], vSendSmlViewEncFps[4], vSendSmlViewEncFps[5],
                vSendSmlViewEncFps[6], vSendSmlViewEncFps[7]);
        computePercentages(subViewEncFpsCounts, vSendSubViewEncFps);
        logReportLine("DoReport | vSendSubViewEncFps=[%d,%d,%d,%d,%d,%d,%d,%d]", vSendSubViewEncFps[0], vSendSubViewEncFps[1],
                vSendSubViewEncFps[2], vSendSubViewEncFps[3], vSendSubViewEncFps[4], vSendSubViewEncFps[5],
                vSendSubViewEncFps[6], vSendSubViewEncFps[7]);
        computePercentages(mainViewDecFpsCounts, vRecvMainViewDecFps);
        logReportLine("DoReport | vRecvMainViewDecFps=[%d,%d,%d,%d,%d,%d,%d,%d]", vRecvMainViewDecFps[0], vRecvMainViewDecFps[1],
                vRecvMainViewDecFps[2], vRecvMainViewDecFps[3], vRecvMainViewDecFps[4], vRecvMainViewDecFps[5],
                vRecvMainViewDecFps[6], vRecvMainViewDecFps[7]);
        computePercentages(subViewDecFpsCounts, vRecvSubViewDecFps);
        logReportLine("DoReport | vRecvSubViewDecFps=[%d,%d,%d,%d,%d,%d,%d,%d]", vRecvSubViewDecFps[0], vRecvSubViewDecFps[1],
                vRecvSubViewDecFps[2], vRecvSubViewDecFps[3], vRecvSubViewDecFps[4], vRecvSubViewDecFps[5],
                vRecvSubViewDecFps[6], vRecvSubViewDecFps[7]);

        int[] vEncResolution = new int[8];
        computePercentages(encResolutionCounts, vEncResolution);
        logReportLine("DoReport | vEncResolution=[%d,%d,%d,%d,%d,%d,%d,%d]", vEncResolution[0], vEncResolution[1],
                vEncResolution[2], vEncResolution[3], vEncResolution[4], vEncResolution[5], vEncResolution[6],
                vEncResolution[7]);

        // Video-source histograms have seven buckets, matching their 7-entry counters and the loop
        // bound of 7 used when building keys.
        int[] mainVideoSrc = new int[7];
        int[] subVideoSrc = new int[7];
        computePercentages(mainVideoSrcCounts, mainVideoSrc);
        logReportLine("DoReport | mainVideoSrc=[%d,%d,%d,%d,%d,%d,%d]", mainVideoSrc[0], mainVideoSrc[1],
                mainVideoSrc[2], mainVideoSrc[3], mainVideoSrc[4], mainVideoSrc[5], mainVideoSrc[6]);
        computePercentages(subVideoSrcCounts, subVideoSrc);
        logReportLine("DoReport | mainVideoSrc=[%d,%d,%d,%d,%d,%d,%d]", subVideoSrc[0], subVideoSrc[1],
                subVideoSrc[2], subVideoSrc[3], subVideoSrc[4], subVideoSrc[5], subVideoSrc[6]);

        // Four-bucket histograms: main-view send count and main jitter share one key loop, and sub
        // jitter gets its own.
        int[] sendMainViewCnt = new int[4];
        computePercentages(sendMainViewCounts, sendMainViewCnt);
        logReportLine("DoReport | sendMainViewCnt=[%d,%d,%d,%d]", sendMainViewCnt[0], sendMainViewCnt[1],
                sendMainViewCnt[2], sendMainViewCnt[3]);

        int[] RecvJitter = new int[4];
        computePercentages(mainRecvJitterCounts, RecvJitter);
        logReportLine("DoReport | RecvJitter=[%d,%d,%d,%d]", RecvJitter[0], RecvJitter[1], RecvJitter[2],
                RecvJitter[3]);

        int[] SubRecvJitter = new int[4];
        computePercentages(subRecvJitterCounts, SubRecvJitter);
        logReportLine("DoReport | SubRecvJitter=[%d,%d,%d,%d]", SubRecvJitter[0], SubRecvJitter[1],
                SubRecvJitter[2], SubRecvJitter[3]);

        int[] MainVideoQuality = new int[5];
        computePercentages(mainVideoQualityCounts, MainVideoQuality);
        logReportLine("DoReport | MainVideoQuality=[%d,%d,%d,%d,%d]", MainVideoQuality[0], MainVideoQuality[1],
                MainVideoQuality[2], MainVideoQuality[3], MainVideoQuality[4]);

        int[] SubVideoQuality = new int[5];
        computePercentages(subVideoQualityCounts, SubVideoQuality);
        logReportLine("DoReport | SubVideoQuality=[%d,%d,%d,%d,%d]", SubVideoQuality[0], SubVideoQuality[1],
                SubVideoQuality[2], SubVideoQuality[3], SubVideoQuality[4]);

        int[] VideoRecvLossRate = new int[8];
        computePercentages(videoRecvLossRateCounts, VideoRecvLossRate);
        logReportLine("DoReport | VideoRecvLossRate=[%d,%d,%d,%d,%d,%d,%d,%d]", VideoRecvLossRate[0], VideoRecvLossRate[1],
                VideoRecvLossRate[2], VideoRecvLossRate[3], VideoRecvLossRate[4], VideoRecvLossRate[5],
                VideoRecvLossRate[6], VideoRecvLossRate[7]);

        int[] videoRendFrameInterval = new int[8];
        computePercentages(videoRendFrameIntervalCounts, videoRendFrameInterval);
        logReportLine("DoReport | VideoRendFrameIntervalRangeCnt=[%d,%d,%d,%d,%d,%d,%d,%d]", videoRendFrameInterval[0], videoRendFrameInterval[1],
                videoRendFrameInterval[2], videoRendFrameInterval[3], videoRendFrameInterval[4], videoRendFrameInterval[5],
                videoRendFrameInterval[6], videoRendFrameInterval[7]);

        int[] videoFirstFrameLoading = new int[8];
        computePercentages(videoFirstFrameLoadingCounts, videoFirstFrameLoading);
        logReportLine("DoReport | VideoFirstFrameLoadingRangeCnt=[%d,%d,%d,%d,%d,%d,%d,%d]", videoFirstFrameLoading[0], videoFirstFrameLoading[1],
                videoFirstFrameLoading[2], videoFirstFrameLoading[3], videoFirstFrameLoading[4], videoFirstFrameLoading[5],
                videoFirstFrameLoading[6], videoFirstFrameLoading[7]);


        // 构建一个QualityReport
        Map<String, String> params = new HashMap<>();

        // 设置公共属性
        params.put("uid", reportInfo.reportKey);
        // Common fields come from singletons and platform helpers at send time, not at
        // startRecord, so they reflect the state when the report is built.
        params.put("ip", EduRequestInfoMgr.getInstance().getIpAddress());
        params.put("network", String.valueOf(NetworkState.getNetworkType()));
        // Send time in millis, separate from the enter and leave room times below.
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("client_version", String.valueOf(VersionUtils.getVersionCode()));
        params.put("terminate_type", String.valueOf(EduAVReport.TerminateType.Android.value()));
        params.put("course_id", reportInfo.requestInfo.courseId);
        params.put("term_id", reportInfo.requestInfo.termId);
        params.put("lesson_id", String.valueOf(reportInfo.requestInfo.lessonId));
        // room_id carries reportInfo.startTimeMs rendered as a decimal string.
        params.put("room_id", String.valueOf(reportInfo.startTimeMs));
        // Both room times are sent raw; a setter never called leaves 0.
        params.put("enter_room_time", String.valueOf(enterRoomTimestamp));
        params.put("leave_room_time", String.valueOf(leaveRoomTimestamp));
        // exit_before_recv_first_frame_interval
        if (exitBeforeFirstFrameInterval != 0) {
            // The bucket index is both the key suffix and the value: index 3 yields key
            // exit_before_recv_first_frame_interval3 with value "3". A zero index adds no key at
            // all.
            String key = "exit_before_recv_first_frame_interval" + exitBeforeFirstFrameInterval;
            params.put(key, String.valueOf(exitBeforeFirstFrameInterval));
        }
        // 计算各种类型的录制时长
        long duration = System.currentTimeMillis() - recordStartTimestamp;
        // Elapsed milliseconds since startRecord; for example, a start at 10,000 and a report at
        // 70,000 gives 60,000. At most one source receives this value below, and the PPT duration
        // is always sent as 0.
        long duration_camera = 0;
        long duration_screenShare = 0;
        long duration_mediaFile = 0;
        long duration_PPT = 0; // ppt时长固定填0
        // Type 1, 2 or 3 picks which duration receives the elapsed time; any other type sends all
        // four durations as 0.
        if (recordType == 1) {
            duration_camera = duration;
        } else if (recordType == 2) {
            duration_screenShare = duration;
        } else if (recordType == 3) {
            duration_mediaFile = duration;
        }
        LogUtils.i("EduAVReport", "Recv Video Duration: Camera-[%d], ScreenShare-[%d], MediaFile-[%d], PPT-[%d].",
                duration_camera, duration_screenShare, duration_mediaFile, duration_PPT);
        params.put("camera_on_duration", String.valueOf(duration_camera));
        params.put("screen_share_on_duration", String.valueOf(duration_screenShare));
        params.put("media_file_on_duration", String.valueOf(duration_mediaFile));
        params.put("ppt_on_duration", String.valueOf(duration_PPT));


        // Each loop emits one key per bucket, numbered from 1: avSendBitRate[0] becomes
        // av_send_bit_rate1, up to av_send_bit_rate8. Loop bounds must stay equal to the result
        // array sizes above, or the indexing fails.
        int AV_FIELD_COUNT = 8;
        for (int i = 0; i < AV_FIELD_COUNT; i++) {
            putIndexedIntValue(params, "av_send_bit_rate", i, avSendBitRate[i]);
            putIndexedIntValue(params, "av_recv_bit_rate", i, avRecvBitRate[i]);
            putIndexedIntValue(params, "av_send_loss_pack_rate", i, avSendLossRate[i]);
            putIndexedIntValue(params, "av_recv_loss_pack_rate", i, avRecvLossRate[i]);
            putIndexedIntValue(params, "av_send_loss_pack_mode", i, avSendLossModel[i]);
            putIndexedIntValue(params, "av_recv_loss_pack_mode", i, avRecvLossModel[i]);
        }

        // All sixteen video metrics in this loop are 8-bucket arrays, so it writes 128 keys.
        int V_FIELD_COUNT = 8;
        for (int i = 0; i < V_FIELD_COUNT; i++) {
            putIndexedIntValue(params, "v_send_bit_mbv_rate", i, vSendBigViewBitRate[i]);
            putIndexedIntValue(params, "v_send_bit_bsm_rate", i, vSendSmlViewBitRate[i]);
            putIndexedIntValue(params, "v_send_bit_sv_rate", i, vSendSubViewBitRate[i]);
            putIndexedIntValue(params, "v_recv_mv_bit_rate", i, vRecvMainViewBitRate[i]);
            putIndexedIntValue(params, "v_recv_mvd_bit_rate", i, vRecvMainViewDecBitRate[i]);
            putIndexedIntValue(params, "v_recv_sv_bit_rate", i, vRecvSubViewBitRate[i]);
            putIndexedIntValue(params, "v_recv_sdv_bit_rate", i, vRecvSubViewDecBitRate[i]);
            putIndexedIntValue(params, "v_recv_loss_pack_rate", i, VideoRecvLossRate[i]);
            putIndexedIntValue(params, "v_send_big_veframe_rate", i, vSendBigViewEncFps[i]);
            putIndexedIntValue(params, "v_send_sml_veframe_rate", i, vSendSmlViewEncFps[i]);
            putIndexedIntValue(params, "v_send_sub_veframe_rate", i, vSendSubViewEncFps[i]);
            putIndexedIntValue(params, "v_recv_mvd_frame_rate", i, vRecvMainViewDecFps[i]);
            putIndexedIntValue(params, "v_recv_svd_frame_rate", i, vRecvSubViewDecFps[i]);
            putIndexedIntValue(params, "v_encode_solution", i, vEncResolution[i]);

            // Frame-interval and first-frame-loading shares go under their own prefixes, beside
            // the other 8-bucket video metrics.
            putIndexedIntValue(params, "video_rend_frame_interval", i, videoRendFrameInterval[i]);
            putIndexedIntValue(params, "video_first_frame_interval", i, videoFirstFrameLoading[i]);
        }

        // These metrics have only four buckets, so i stops at 3.
        for (int i = 0; i < 4; i++) {
            putIndexedIntValue(params, "v_send_main_view_count", i, sendMainViewCnt[i]);
            putIndexedIntValue(params, "v_jitter", i, RecvJitter[i]);
        }
        for (int i = 0; i < 4; i++) {
            putIndexedIntValue(params, "sub_recv_jitter", i, SubRecvJitter[i]);
        }

        // Quality histograms have five buckets, giving keys main_video_quality1 to
        // main_video_quality5, and the same for the sub view below.
        for (int i = 0; i < 5; i++) {
            putIndexedIntValue(params, "main_video_quality", i, MainVideoQuality[i]);
        }
        for (int i = 0; i < 5; i++) {
            putIndexedIntValue(params, "sub_video_quality", i, SubVideoQuality[i]);
        }

        // Seven-bucket source histograms; main and sub keys are written in the same loop.
        for (int i = 0; i < 7; i++) {
            putIndexedIntValue(params, "main_video_src", i, mainVideoSrc[i]);
            putIndexedIntValue(params, "sub_video_src", i, subVideoSrc[i]);
        }
        // 上报信息
        LogUtils.i("EduAVReport", "doReport - QualityReport.");
        LogUtils.i(LOG_TAG, "移动端卡时间占比, 上报帧间隔");
        // The finished map goes out as a single custom event named audio_video_quality_report,
        // with the remaining arguments passed as fixed values.
        Report.reportCustomData("audio_video_quality_report", true, -1L, params, true);
    }

    /**
     * Turns a zero-based bucket index into a one-based key suffix: prefix v_jitter with index 0
     * gives v_jitter1. A repeated prefix and index replaces the earlier value in the map.
     */
    private void putIndexedIntValue(Map<String, String> map, String keyPrefix, int index, int result) {
        String key = keyPrefix + (index + 1);
        map.put(key, String.valueOf(result));
    }

    /**
     * String-valued form of putIndexedIntValue with the same one-based key rule; the value is
     * stored as given.
     */
    private void putIndexedStringValue(Map<String, String> map, String keyPrefix, int index, String value) {
        String key = keyPrefix + (index + 1);
        map.put(key, value);
    }

}
