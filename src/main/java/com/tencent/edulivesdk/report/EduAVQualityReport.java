/*
 * Collects audio/video quality samples for one recording window into bucket histograms and running
 * sums, then sends them as two custom reports. startRecord clears every accumulator and turns
 * recording on. Each add method maps a raw value to a bucket through an EduAVDataUtils index
 * function and increments that bucket, dropping the sample when the index is past the array's end.
 * doReport turns recording off, converts each histogram to integer percentages, and sends them
 * with session context to the report sink. It then calls reportFrameQuality with the window's
 * length to send render-gap and average bitrate/fps figures. Samples that arrive outside a
 * startRecord…doReport window are discarded.
 */
package com.tencent.edulivesdk.report;

import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IEduLiveReport;
import com.tencent.edulivesdk.base.AppUtil;
import com.tencent.edulivesdk.base.SDKNetworkUtil;
import com.tencent.edulivesdk.internal.InternalApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance holds the counters for one window at a time; a later startRecord wipes whatever the
 * previous window gathered, reported or not.
 */
public class EduAVQualityReport {
    /**
     * logInfo writes every per-histogram percentage line under TAG_AV_QUALITY; lifecycle and
     * report messages use TAG_EDU_AV_AVREPORT.
     */
    private static final String TAG_AV_QUALITY = "AVQualityReport";
    private static final String TAG_EDU_AV_QUALITY = "EduAVQualityReport";
    private static final String TAG_EDU_AV_AVREPORT = "EduAVReport";

    /**
     * Fetched once in the constructor and used by both reports. When it is null, the two
     * reportCustomData calls are skipped, but percentages are still computed and logged and
     * recording is still switched off.
     */
    private IEduLiveReport eduLiveReport;
    /**
     * Supplies the uid, course, term and lesson ids and the room id for the main report. doReport
     * reads it and its requestInfo without null checks, so it must be complete before doReport
     * runs.
     */
    private EduAVDataReportMgr.ReportContext reportContext;
    /**
     * Gate checked first by every add method and by doReport. It is true only from startRecord
     * until the next doReport, so each startRecord yields at most one report.
     */
    private boolean recording = false;
    /**
     * Set by startRecord. In doReport, values 1, 2 and 3 send the whole recording duration to the
     * camera, screen-share or media-file field; any other value leaves all of them at zero.
     */
    private int videoSourceType = 0;

    /**
     * Written only through the two setters and copied unchanged into enter_room_time and
     * leave_room_time. resetStats does not clear them, so a value carries across startRecord calls
     * until it is set again.
     */
    private long enterRoomTimestamp = 0;
    private long leaveRoomTimestamp = 0;
    /**
     * Wall-clock milliseconds taken at startRecord. doReport subtracts it from the current time to
     * get the window length used in both reports.
     */
    private long recordStartTimestamp = 0;
    /**
     * Holds a bucket index from calcVideoLoadingWhenClosingDurationIndex, not a duration. Zero is
     * both the reset value and bucket 0, so a bucket-0 result is never reported.
     */
    private long exitBeforeRecvFirstFrameInterval = 0;

    /**
     * Room histograms filled only by addRoomStat. Each accepted call bumps exactly one bucket in
     * each of these six arrays and in roomRttCounts. The seven totals therefore stay equal and
     * their percentages describe the same set of samples.
     */
    int[] avSendBitRateCounts = new int[8];
    int[] avRecvBitRateCounts = new int[8];
    int[] avSendLossRateCounts = new int[8];
    int[] avRecvLossRateCounts = new int[8];
    int[] avSendLossModelCounts = new int[8];
    int[] avRecvLossModelCounts = new int[8];

    /**
     * Package-visible video histograms. In this class, addMainVideoSendBigView fills the big-view
     * send array, the two RecvInfo methods fill the receive-bitrate pairs, and the DecFps methods
     * fill the decode-fps arrays. All of them are cleared by resetStats.
     */
    int[] vSendBigViewBitRateCounts = new int[8];
    int[] vSendSmlViewBitRateCounts = new int[8];
    int[] vSendSubViewBitRateCounts = new int[8];
    int[] vRecvMainViewBitRateCounts = new int[8];
    int[] vRecvMainViewDecBitRateCounts = new int[8];
    int[] vRecvSubViewBitRateCounts = new int[8];
    int[] vRecvSubViewDecBitRateCounts = new int[8];
    int[] vSendBigViewEncFpsCounts = new int[8];
    int[] vSendSmlViewEncFpsCounts = new int[8];
    int[] vSendSubViewEncFpsCounts = new int[8];
    int[] vRecvMainViewDecFpsCounts = new int[8];
    int[] vRecvSubViewDecFpsCounts = new int[8];
    /**
     * The only seven-bucket arrays; doReport's seven-slot log format and its seven-iteration loop
     * depend on that size.
     */
    int[] mainVideoSrcCounts = new int[7];
    int[] subVideoSrcCounts = new int[7];
    int[] vEncResolutionCounts = new int[8];
    int[] reservedCounts = new int[8];
    /**
     * Four-bucket histograms. The jitter methods drop any index above 3 so an increment never runs
     * past the array.
     */
    int[] sendMainViewCounts = new int[4];
    int[] recvJitterCounts = new int[4];
    int[] subRecvJitterCounts = new int[4];

    /**
     * Five buckets each; addMainVideoQuality and addSubVideoQuality drop calcQualityIndex results
     * above 4.
     */
    int[] mainVideoQualityCounts = new int[5];
    int[] subVideoQualityCounts = new int[5];
    /**
     * Filled by addVideoRecvLossRate, using the same bucketing as the room loss-rate arrays so the
     * bucket meanings line up.
     */
    int[] videoRecvLossRateCounts = new int[8];
    /**
     * Filled by addVideoLoadingDurationInfo; the counts are not split by stream.
     */
    int[] videoFirstFrameLoadingCounts = new int[8];
    /**
     * Histogram of render gaps from calcFrameIntervalIndex, shared by both streams and separate
     * from the threshold sums below.
     */
    int[] videoRendFrameIntervalCounts = new int[8];
    /**
     * Row 0 is the main stream and row 1 the sub stream. Column i holds the total milliseconds of
     * render gaps whose first matching threshold was intervalThresholds[i]; these are summed gap
     * lengths, not frame counts.
     */
    int[][] rendFrameIntervalSums = new int[2][8];

    /**
     * Thresholds in descending milliseconds. addVideoRendFrameInterval takes the first one a gap
     * reaches, so each gap lands in the highest band it meets. Example: a 1800 ms gap fails 2500,
     * 2250 and 2000 and is added at index 3 (1750). A gap under 500 ms matches no band.
     */
    int[] intervalThresholds = {2500,2250,2000,1750,1500,1250, 1000, 500};
    /**
     * Last render call time per stream. A value of 0 means no frame has been seen since the reset,
     * so the next call only stores the time.
     */
    long[] lastRendFrameTimes = new long[]{0, 0};
    /**
     * Per-stream accumulators, with slot 0 for main and slot 1 for sub, that reportFrameQuality
     * turns into averages. The sums are long so that many int samples can be added without
     * overflow. The last arrays keep the most recent accepted sample.
     */
    long[] sumRecvKbps = new long[2];
    long[] sumDecKbps = new long[2];
    int[] kbpsSampleCounts = new int[2];
    long[] lastRecvKbps = new long[2];
    long[] lastDecKbps = new long[2];
    /**
     * Decode-fps sum and sample count per stream; reportFrameQuality divides the sum by the count
     * to get the average decode fps.
     */
    long[] decFpsSums = new long[2];
    int[] decFpsSampleCounts = new int[2];

    /**
     * RTT histogram, filled by addRoomStat together with the six av arrays.
     */
    int[] roomRttCounts = new int[8];

    /**
     * Takes the report sink from the application singleton. Recording starts out false, so every
     * add call is ignored until startRecord runs.
     */
    public EduAVQualityReport(EduAVDataReportMgr.ReportContext _context) {
        eduLiveReport = InternalApplication.get().getReport();
        reportContext = _context;
    }

    /**
     * Returns every accumulator to zero for a fresh window. Room timestamps, videoSourceType and
     * recordStartTimestamp are left alone; startRecord sets the last two right after this. A new
     * accumulator field must be cleared here, or its old samples leak into the next report.
     */
    private void resetStats() {
        exitBeforeRecvFirstFrameInterval = 0;
        clearInts(avSendBitRateCounts);
        clearInts(avRecvBitRateCounts);
        clearInts(avSendLossRateCounts);
        clearInts(avRecvLossRateCounts);
        clearInts(avSendLossModelCounts);
        clearInts(avRecvLossModelCounts);
        clearInts(vSendBigViewBitRateCounts);
        clearInts(vSendSmlViewBitRateCounts);
        clearInts(vSendSubViewBitRateCounts);
        clearInts(vRecvMainViewBitRateCounts);
        clearInts(vRecvMainViewDecBitRateCounts);
        clearInts(vRecvSubViewBitRateCounts);
        clearInts(vRecvSubViewDecBitRateCounts);
        clearInts(vSendBigViewEncFpsCounts);
        clearInts(vSendSmlViewEncFpsCounts);
        clearInts(vSendSubViewEncFpsCounts);
        clearInts(vRecvMainViewDecFpsCounts);
        clearInts(vRecvSubViewDecFpsCounts);
        clearInts(mainVideoSrcCounts);
        clearInts(subVideoSrcCounts);
        clearInts(reservedCounts);
        clearInts(vEncResolutionCounts);
        clearInts(sendMainViewCounts);
        clearInts(recvJitterCounts);
        clearInts(subRecvJitterCounts);
        clearInts(mainVideoQualityCounts);
        clearInts(subVideoQualityCounts);
        clearInts(videoRecvLossRateCounts);
        clearInts(videoFirstFrameLoadingCounts);
        clearInts(videoRendFrameIntervalCounts);
        clearInts(roomRttCounts);
        clearLongs(sumRecvKbps);
        clearLongs(sumDecKbps);
        clearInts(kbpsSampleCounts);
        clearLongs(lastRecvKbps);
        clearLongs(lastDecKbps);
        clearInts(decFpsSampleCounts);
        clearLongs(decFpsSums);
        clearLongs(lastRendFrameTimes);
        // The two-row render-gap sum table is cleared cell by cell across both stream rows.
        for (int i = 0; i < rendFrameIntervalSums.length; i++) {
            for (int j = 0; j < rendFrameIntervalSums[i].length; j++) {
                rendFrameIntervalSums[i][j] = 0;
            }
        }
    }

    /**
     * 离开房间时还未收到首帧
     *
     * @param _interval
     */
    public void addExitBeforeRecvFirstFrameInterval(long _interval) {
        // Every add method opens with this check, so samples outside a startRecord…doReport window
        // are dropped without any trace.
        if (!recording) {
            return;
        }

        // The value is divided by 1000 with truncation before bucketing; for example, 2999 becomes
        // 2. Each call overwrites the stored index, so only the last accepted call before doReport
        // counts.
        int index = EduAVDataUtils.calcVideoLoadingWhenClosingDurationIndex(_interval / 1000);
        // An out-of-range index sets the stored value back to 0, which also erases any earlier
        // in-range value.
        if (index > 7) {
            exitBeforeRecvFirstFrameInterval = 0;
            return;
        }
        exitBeforeRecvFirstFrameInterval = index;
    }

    /**
     * 添加主流质量
     *
     * @param _playType
     */
    public void addMainVideoQuality(int _playType) {
        if (!recording) {
            return;
        }

        // An index above 4 would overrun the five-slot array, so that sample is dropped.
        int index = EduAVDataUtils.calcQualityIndex(_playType);
        if (index > 4) {
            return;
        }
        mainVideoQualityCounts[index]++;
    }

    /**
     * 添加主流接收、解码码率
     *
     * @param _decBits
     * @param _recvBits
     */
    public void addMainVideoRecvInfo(int _decBits, int _recvBits) {
        if (!recording) {
            return;
        }
        // Both values use the same bucketing function, and the sample is all-or-nothing. If either
        // index is above 7, neither the histograms nor the running sums change, which keeps
        // kbpsSampleCounts[0] matched to sumDecKbps[0] and sumRecvKbps[0].
        final int decBitsIndex = EduAVDataUtils.calcVideoRecvKbpsIndex(_decBits);
        final int recvBitsIndex = EduAVDataUtils.calcVideoRecvKbpsIndex(_recvBits);
        if (recvBitsIndex > 7
                || decBitsIndex > 7) {
            return;
        }

        // Slot 0 is the main stream. reportFrameQuality divides the two sums by this count, and
        // only when the count is greater than 0.
        kbpsSampleCounts[0]++;
        lastDecKbps[0] = _decBits;
        lastRecvKbps[0] = _recvBits;
        sumDecKbps[0] += lastDecKbps[0];
        sumRecvKbps[0] += lastRecvKbps[0];

        vRecvMainViewBitRateCounts[decBitsIndex]++;
        vRecvMainViewDecBitRateCounts[recvBitsIndex]++;
    }

    /**
     * 添加发送流
     *
     * @param _val
     * @param _isKbps true 时 _val 为发送码率, false 时 _val 为空闲数
     */
    public void addMainVideoSendBigView(int _val, boolean _isKbps) {
        if (!recording) {
            return;
        }
        // _isKbps chooses the bucketing function only. Both kinds of value increment the same
        // vSendBigViewBitRateCounts array, so the report cannot tell them apart.
        int index = _isKbps
                ? EduAVDataUtils.calcVideoSendKbpsIndex(_val)
                : EduAVDataUtils.calcFreeCntIndex(_val);

        if (index > 7) {
            return;
        }
        vSendBigViewBitRateCounts[index]++;
    }

    /**
     * 接收抖动
     *
     * @param _jitter
     */
    public void addRecvJitter(int _jitter) {
        if (!recording) {
            return;
        }

        // The index function is called by its name as declared; an index above 3 is dropped to fit
        // the four-slot array.
        int index = EduAVDataUtils.calcRecvJiiterIndex(_jitter);
        if (index > 3) {
            return;
        }
        recvJitterCounts[index]++;
    }


    /**
     * 添加教室探测信息
     *
     * @param _sendKbps
     * @param _recvKbps
     * @param _sendPackLossRate
     * @param _recvPackLossRate
     * @param _upLossModel
     * @param _downLossModel
     * @param _rtt
     */
    public void addRoomStat(int _sendKbps, int _recvKbps, int _sendPackLossRate, int _recvPackLossRate, int _upLossModel, int _downLossModel, int _rtt) {
        if (!recording) {
            return;
        }

        // All seven indexes are computed before anything is counted. One out-of-range value
        // therefore discards the whole sample, which keeps the seven room histograms at equal
        // totals. Send and receive loss share one bucketing function, as do the up and down loss
        // models.
        final int sendKbpsIndex = EduAVDataUtils.calcRoomSendKbpsIndex(_sendKbps);
        final int recvKbpsIndex = EduAVDataUtils.calcRoomRecvKbpsIndex(_recvKbps);
        final int sendLossRateIndex = EduAVDataUtils.calcRoomLossRateIndex(_sendPackLossRate);
        final int recvLossRateIndex = EduAVDataUtils.calcRoomLossRateIndex(_recvPackLossRate);
        final int sendLossModelIndex = EduAVDataUtils.calcRoomLossModelIndex(_upLossModel);
        final int recvLossModelIndex = EduAVDataUtils.calcRoomLossModelIndex(_downLossModel);
        final int rttIndex = EduAVDataUtils.calcRoomRTTIndex(_rtt);
        if (sendKbpsIndex > 7
                || recvKbpsIndex > 7
                || sendLossRateIndex > 7
                || recvLossRateIndex > 7
                || sendLossModelIndex > 7
                || recvLossModelIndex > 7
                || rttIndex > 7) {
            return;
        }
        avSendBitRateCounts[sendKbpsIndex]++;
        avRecvBitRateCounts[recvKbpsIndex]++;
        avSendLossRateCounts[sendLossRateIndex]++;
        avRecvLossRateCounts[recvLossRateIndex]++;
        avSendLossModelCounts[sendLossModelIndex]++;
        avRecvLossModelCounts[recvLossModelIndex]++;
        roomRttCounts[rttIndex]++;
    }

    /**
     * 辅流接收抖动
     *
     * @param _jitter
     */
    public void addSubRecvJitter(int _jitter) {
        if (!recording) {
            return;
        }

        // Same bucketing as addRecvJitter, but the count goes into the sub stream's array.
        int index = EduAVDataUtils.calcRecvJiiterIndex(_jitter);
        if (index > 3) {
            return;
        }
        subRecvJitterCounts[index]++;
    }

    /**
     * 添加辅流质量
     *
     * @param _playType
     */
    public void addSubVideoQuality(int _playType) {
        if (!recording) {
            return;
        }

        int index = EduAVDataUtils.calcQualityIndex(_playType);
        if (index > 4) {
            return;
        }
        subVideoQualityCounts[index]++;
    }

    /**
     * 添加辅流接收、解码码率
     *
     * @param _decBits
     * @param _recvBits
     */
    public void addSubVideoRecvInfo(int _decBits, int _recvBits) {
        if (!recording) {
            return;
        }
        // Mirrors addMainVideoRecvInfo using slot 1; a rejected index on either value leaves the
        // sub-stream sums unchanged.
        final int decBitsIndex = EduAVDataUtils.calcVideoRecvKbpsIndex(_decBits);
        final int recvBitsIndex = EduAVDataUtils.calcVideoRecvKbpsIndex(_recvBits);
        if (decBitsIndex > 7
                || recvBitsIndex > 7) {
            return;
        }

        kbpsSampleCounts[1]++;
        lastDecKbps[1] = _decBits;
        lastRecvKbps[1] = _recvBits;
        sumDecKbps[1] += lastDecKbps[1];
        sumRecvKbps[1] += lastRecvKbps[1];

        vRecvSubViewBitRateCounts[decBitsIndex]++;
        vRecvSubViewDecBitRateCounts[recvBitsIndex]++;
    }

    /**
     * 视频拉流首帧显示到首帧解码期间延迟（s）无法分辨主辅流
     *
     * @param _loadingTime
     */
    public void addVideoLoadingDurationInfo(long _loadingTime) {
        if (!recording) {
            return;
        }

        // The value is divided by 1000 with truncation before bucketing; for example, 4500 becomes
        // 4. Main and sub loads share one histogram.
        int index = EduAVDataUtils.calcVideoLoadingDurationIndex(_loadingTime / 1000);
        if (index > 7) {
            return;
        }
        videoFirstFrameLoadingCounts[index]++;
    }

    /**
     * 主流接收解码帧率
     *
     * @param _fps
     */
    public void addVideoMainDecFps(int _fps) {
        if (!recording) {
            return;
        }

        // The fps is bucketed before it is added to the sum, so a value with an out-of-range index
        // affects neither the histogram nor the average.
        int index = EduAVDataUtils.calcViewFpsIndex(_fps);
        if (index > 7) {
            return;
        }
        decFpsSums[0] += _fps;
        decFpsSampleCounts[0]++;

        vRecvMainViewDecFpsCounts[index]++;
    }

    /**
     * 接收所有流的丢包率
     *
     * @param _recvLossRate
     */
    public void addVideoRecvLossRate(int _recvLossRate) {
        if (!recording) {
            return;
        }
        // Uses the room loss-rate bucketing, so its buckets line up with avRecvLossRateCounts.
        final int recvLossRateIndex = EduAVDataUtils.calcRoomLossRateIndex(_recvLossRate);
        if (recvLossRateIndex > 7) {
            return;
        }
        videoRecvLossRateCounts[recvLossRateIndex]++;
    }

    /**
     * 主辅流画面渲染帧间隔
     *
     * @param _type 0-无效 1-主流 其他-辅流
     */
    public void addVideoRendFrameInterval(int _type) {
        if (!recording) {
            return;
        }
        // Type 0 is ignored. Type 1 maps to row 0, and any other value, including negatives, maps
        // to row 1.
        if (_type == 0) {
            return;
        }
        // The gap is measured between successive calls using wall-clock time, so call timing
        // decides it. If the clock moves backwards, the gap is negative and matches no threshold.
        long nowTime = System.currentTimeMillis();
        int idx = _type == 1 ? 0 : 1;
        // The first call after a reset has nothing to measure against, so it only stores the time.
        if (lastRendFrameTimes[idx] == 0) {
            lastRendFrameTimes[idx] = nowTime;
            return;
        }

        long interval = nowTime - lastRendFrameTimes[idx];
        // The time is stored before bucketing, so the next gap is measured from this call even
        // when this gap fits no band.
        lastRendFrameTimes[idx] = nowTime;

        // Example: a 2600 ms gap meets 2500 first and adds 2600 to column 0. A 300 ms gap meets no
        // threshold and adds nothing here, but it still reaches the histogram below.
        for (int i = 0; i < intervalThresholds.length; i++) {
            if (interval >= intervalThresholds[i]) {
                rendFrameIntervalSums[idx][i] += interval;
                break;
            }
        }

        // This bucketing is independent of intervalThresholds and is shared by both streams.
        int index = EduAVDataUtils.calcFrameIntervalIndex(interval);
        if (index > 7) {
            return;
        }
        videoRendFrameIntervalCounts[index]++;
    }

    /**
     * 添加辅流解码帧率
     *
     * @param _fps
     */
    public void addVideoSubDecFps(int _fps) {
        if (!recording) {
            return;
        }

        // Mirrors addVideoMainDecFps using slot 1.
        int index = EduAVDataUtils.calcViewFpsIndex(_fps);
        if (index > 7) {
            return;
        }
        decFpsSums[1] += _fps;
        decFpsSampleCounts[1]++;

        vRecvSubViewDecFpsCounts[index]++;
    }

    /**
     * 结束音视频质量上报
     */
    public void doReport() {
        if (!recording) {
            return;
        }

        // Recording is switched off before any other work. Samples that arrive while the report is
        // being built are ignored, and a second doReport call returns at the gate.
        EduLog.i(TAG_EDU_AV_AVREPORT, "Prepare doReport - QualityReport.");

        /**
         * 结束录制
         */
        recording = false;

        // Each histogram is converted into a new percentage array and logged. These arrays are
        // read again by the loops that fill the map, so they must all be computed before those
        // loops run.
        int[] roomRttPercents = new int[8];
        toPercentages(roomRttCounts, roomRttPercents);
        logInfo("DoReport | roomRTT=[%d,%d,%d,%d,%d,%d,%d,%d]",
                roomRttPercents[0], roomRttPercents[1], roomRttPercents[2], roomRttPercents[3],
                roomRttPercents[4], roomRttPercents[5], roomRttPercents[6], roomRttPercents[7]);

        int[] avSendBitRatePercents = new int[8];
        int[] avRecvBitRatePercents = new int[8];
        int[] avSendLossRatePercents = new int[8];
        int[] avRecvLossRatePercents = new int[8];
        int[] avSendLossModePercents = new int[8];
        int[] avRecvLossModePercents = new int[8];
        toPercentages(avSendBitRateCounts, avSendBitRatePercents);
        logInfo("DoReport | avSendBitRate=[%d,%d,%d,%d,%d,%d,%d,%d]",
                avSendBitRatePercents[0], avSendBitRatePercents[1], avSendBitRatePercents[2], avSendBitRatePercents[3],
                avSendBitRatePercents[4], avSendBitRatePercents[5], avSendBitRatePercents[6], avSendBitRatePercents[7]);
        toPercentages(avRecvBitRateCounts, avRecvBitRatePercents);
        logInfo("DoReport | avRecvBitRate=[%d,%d,%d,%d,%d,%d,%d,%d]",
                avRecvBitRatePercents[0], avRecvBitRatePercents[1], avRecvBitRatePercents[2], avRecvBitRatePercents[3],
                avRecvBitRatePercents[4], avRecvBitRatePercents[5], avRecvBitRatePercents[6], avRecvBitRatePercents[7]);
        toPercentages(avSendLossRateCounts, avSendLossRatePercents);
        logInfo("DoReport | avSendLossRate=[%d,%d,%d,%d,%d,%d,%d,%d]",
                avSendLossRatePercents[0], avSendLossRatePercents[1], avSendLossRatePercents[2], avSendLossRatePercents[3],
                avSendLossRatePercents[4], avSendLossRatePercents[5], avSendLossRatePercents[6], avSendLossRatePercents[7]);
        toPercentages(avRecvLossRateCounts, avRecvLossRatePercents);
        logInfo("DoReport | avRecvLossRate=[%d,%d,%d,%d,%d,%d,%d,%d]",
                avRecvLossRatePercents[0], avRecvLossRatePercents[1], avRecvLossRatePercents[2], avRecvLossRatePercents[3],
                avRecvLossRatePercents[4], avRecvLossRatePercents[5], avRecvLossRatePercents[6], avRecvLossRatePercents[7]);
        toPercentages(avSendLossModelCounts, avSendLossModePercents);
        logInfo("DoReport | avSendLossModel=[%d,%d,%d,%d,%d,%d,%d,%d]",
                avSendLossModePercents[0], avSendLossModePercents[1], avSendLossModePercents[2], avSendLossModePercents[3],
                avSendLossModePercents[4], avSendLossModePercents[5], avSendLossModePercents[6], avSendLossModePercents[7]);
        toPercentages(avRecvLossModelCounts, avRecvLossModePercents);
        logInfo("DoReport | avRecvLossModel=[%d,%d,%d,%d,%d,%d,%d,%d]",
                avRecvLossModePercents[0], avRecvLossModePercents[1], avRecvLossModePercents[2], avRecvLossModePercents[3],
                avRecvLossModePercents[4], avRecvLossModePercents[5], avRecvLossModePercents[6], avRecvLossModePercents[7]);

        int[] vSendBigViewBitRatePercents = new int[8];
        int[] vSendSmlViewBitRatePercents = new int[8];
        int[] vSendSubViewBitRatePercents = new int[8];
        int[] vRecvMainViewBitRatePercents = new int[8];
        int[] vRecvMainViewDecBitRatePercents = new int[8];
        int[] vRecvSubViewBitRatePercents = new int[8];
        int[] vRecvSubViewDecBitRatePercents = new int[8];
        toPercentages(vSendBigViewBitRateCounts, vSendBigViewBitRatePercents);
        logInfo("DoReport | vSendBigViewBitRate=[%d,%d,%d,%d,%d,%d,%d,%d]",
                vSendBigViewBitRatePercents[0], vSendBigViewBitRatePercents[1], vSendBigViewBitRatePercents[2], vSendBigViewBitRatePercents[3],
                vSendBigViewBitRatePercents[4], vSendBigViewBitRatePercents[5], vSendBigViewBitRatePercents[6], vSendBigViewBitRatePercents[7]);
        toPercentages(vSendSmlViewBitRateCounts, vSendSmlViewBitRatePercents);
        logInfo("DoReport | vSendSmlViewBitRate=[%d,%d,%d,%d,%d,%d,%d,%d]",
                vSendSmlViewBitRatePercents[0], vSendSmlViewBitRatePercents[1], vSendSmlViewBitRatePercents[2], vSendSmlViewBitRatePercents[3],
                vSendSmlViewBitRatePercents[4], vSendSmlViewBitRatePercents[5], vSendSmlViewBitRatePercents[6], vSendSmlViewBitRatePercents[7]);
        toPercentages(vSendSubViewBitRateCounts, vSendSubViewBitRatePercents);
        logInfo("DoReport | vSendSubViewBitRate=[%d,%d,%d,%d,%d,%d,%d,%d]",
                vSendSubViewBitRatePercents[0], vSendSubViewBitRatePercents[1], vSendSubViewBitRatePercents[2], vSendSubViewBitRatePercents[3],
                vSendSubViewBitRatePercents[4], vSendSubViewBitRatePercents[5], vSendSubViewBitRatePercents[6], vSendSubViewBitRatePercents[7]);
        toPercentages(vRecvMainViewBitRateCounts, vRecvMainViewBitRatePercents);
        logInfo("DoReport | vRecvMainViewBitRate=[%d,%d,%d,%d,%d,%d,%d,%d]",
                vRecvMainViewBitRatePercents[0], vRecvMainViewBitRatePercents[1], vRecvMainViewBitRatePercents[2], vRecvMainViewBitRatePercents[3],
                vRecvMainViewBitRatePercents[4], vRecvMainViewBitRatePercents[5], vRecvMainViewBitRatePercents[6], vRecvMainViewBitRatePercents[7]);
        toPercentages(vRecvMainViewDecBitRateCounts, vRecvMainViewDecBitRatePercents);
        logInfo("DoReport | vRecvMainViewDecBitRate=[%d,%d,%d,%d,%d,%d,%d,%d]",
                vRecvMainViewDecBitRatePercents[0], vRecvMainViewDecBitRatePercents[1], vRecvMainViewDecBitRatePercents[2], vRecvMainViewDecBitRatePercents[3],
                vRecvMainViewDecBitRatePercents[4], vRecvMainViewDecBitRatePercents[5], vRecvMainViewDecBitRatePercents[6], vRecvMainViewDecBitRatePercents[7]);
        toPercentages(vRecvSubViewBitRateCounts, vRecvSubViewBitRatePercents);
        logInfo("DoReport | vRecvSubViewBitRate=[%d,%d,%d,%d,%d,%d,%d,%d]",
                vRecvSubViewBitRatePercents[0], vRecvSubViewBitRatePercents[1], vRecvSubViewBitRatePercents[2], vRecvSubViewBitRatePercents[3],
                vRecvSubViewBitRatePercents[4], vRecvSubViewBitRatePercents[5], vRecvSubViewBitRatePercents[6], vRecvSubViewBitRatePercents[7]);
        toPercentages(vRecvSubViewDecBitRateCounts, vRecvSubViewDecBitRatePercents);
        logInfo("DoReport | vRecvSubViewDecBitRate=[%d,%d,%d,%d,%d,%d,%d,%d]",
                vRecvSubViewDecBitRatePercents[0], vRecvSubViewDecBitRatePercents[1], vRecvSubViewDecBitRatePercents[2], vRecvSubViewDecBitRatePercents[3],
                vRecvSubViewDecBitRatePercents[4], vRecvSubViewDecBitRatePercents[5], vRecvSubViewDecBitRatePercents[6], vRecvSubViewDecBitRatePercents[7]);

        int[] vSendBigViewEncFpsPercents = new int[8];
        int[] vSendSmlViewEncFpsPercents = new int[8];
        int[] vSendSubViewEncFpsPercents = new int[8];
        int[] vRecvMainViewDecFpsPercents = new int[8];
        int[] vRecvSubViewDecFpsPercents = new int[8];
        toPercentages(vSendBigViewEncFpsCounts, vSendBigViewEncFpsPercents);
        logInfo("DoReport | vSendBigViewEncFps=[%d,%d,%d,%d,%d,%d,%d,%d]",
                vSendBigViewEncFpsPercents[0], vSendBigViewEncFpsPercents[1], vSendBigViewEncFpsPercents[2], vSendBigViewEncFpsPercents[3],
                vSendBigViewEncFpsPercents[4], vSendBigViewEncFpsPercents[5], vSendBigViewEncFpsPercents[6], vSendBigViewEncFpsPercents[7]);
        toPercentages(vSendSmlViewEncFpsCounts, vSendSmlViewEncFpsPercents);
        logInfo("DoReport | vSendSmlViewEncFps=[%d,%d,%d,%d,%d,%d,%d,%d]",
                vSendSmlViewEncFpsPercents[0], vSendSmlViewEncFpsPercents[1], vSendSmlViewEncFpsPercents[2], vSendSmlViewEncFpsPercents[3],
                vSendSmlViewEncFpsPercents[4], vSendSmlViewEncFpsPercents[5], vSendSmlViewEncFpsPercents[6], vSendSmlViewEncFpsPercents[7]);
        toPercentages(vSendSubViewEncFpsCounts, vSendSubViewEncFpsPercents);
        logInfo("DoReport | vSendSubViewEncFps=[%d,%d,%d,%d,%d,%d,%d,%d]",
                vSendSubViewEncFpsPercents[0], vSendSubViewEncFpsPercents[1], vSendSubViewEncFpsPercents[2], vSendSubViewEncFpsPercents[3],
                vSendSubViewEncFpsPercents[4], vSendSubViewEncFpsPercents[5], vSendSubViewEncFpsPercents[6], vSendSubViewEncFpsPercents[7]);
        toPercentages(vRecvMainViewDecFpsCounts, vRecvMainViewDecFpsPercents);
        logInfo("DoReport | vRecvMainViewDecFps=[%d,%d,%d,%d,%d,%d,%d,%d]",
                vRecvMainViewDecFpsPercents[0], vRecvMainViewDecFpsPercents[1], vRecvMainViewDecFpsPercents[2], vRecvMainViewDecFpsPercents[3],
                vRecvMainViewDecFpsPercents[4], vRecvMainViewDecFpsPercents[5], vRecvMainViewDecFpsPercents[6], vRecvMainViewDecFpsPercents[7]);
        toPercentages(vRecvSubViewDecFpsCounts, vRecvSubViewDecFpsPercents);
        logInfo("DoReport | vRecvSubViewDecFps=[%d,%d,%d,%d,%d,%d,%d,%d]",
                vRecvSubViewDecFpsPercents[0], vRecvSubViewDecFpsPercents[1], vRecvSubViewDecFpsPercents[2], vRecvSubViewDecFpsPercents[3],
                vRecvSubViewDecFpsPercents[4], vRecvSubViewDecFpsPercents[5], vRecvSubViewDecFpsPercents[6], vRecvSubViewDecFpsPercents[7]);

        int[] vEncResolutionPercents = new int[8];
        toPercentages(vEncResolutionCounts, vEncResolutionPercents);
        logInfo("DoReport | vEncResolution=[%d,%d,%d,%d,%d,%d,%d,%d]",
                vEncResolutionPercents[0], vEncResolutionPercents[1], vEncResolutionPercents[2], vEncResolutionPercents[3],
                vEncResolutionPercents[4], vEncResolutionPercents[5], vEncResolutionPercents[6], vEncResolutionPercents[7]);


        // Seven-slot arrays to match the seven-bucket source histograms.
        int[] mainVideoSrcPercents = new int[7];
        int[] subVideoSrcPercents = new int[7];
        toPercentages(mainVideoSrcCounts, mainVideoSrcPercents);
        logInfo("DoReport | mainVideoSrc=[%d,%d,%d,%d,%d,%d,%d]",
                mainVideoSrcPercents[0], mainVideoSrcPercents[1], mainVideoSrcPercents[2], mainVideoSrcPercents[3],
                mainVideoSrcPercents[4], mainVideoSrcPercents[5], mainVideoSrcPercents[6]);
        toPercentages(subVideoSrcCounts, subVideoSrcPercents);
        logInfo("DoReport | mainVideoSrc=[%d,%d,%d,%d,%d,%d,%d]",
                subVideoSrcPercents[0], subVideoSrcPercents[1], subVideoSrcPercents[2], subVideoSrcPercents[3],
                subVideoSrcPercents[4], subVideoSrcPercents[5], subVideoSrcPercents[6]);

        int[] sendMainViewCntPercents = new int[4];
        toPercentages(sendMainViewCounts, sendMainViewCntPercents);
        logInfo("DoReport | sendMainViewCnt=[%d,%d,%d,%d]",
                sendMainViewCntPercents[0], sendMainViewCntPercents[1], sendMainViewCntPercents[2], sendMainViewCntPercents[3]);

        int[] recvJitterPercents = new int[4];
        toPercentages(recvJitterCounts, recvJitterPercents);
        logInfo("DoReport | RecvJitter=[%d,%d,%d,%d]",
                recvJitterPercents[0], recvJitterPercents[1], recvJitterPercents[2], recvJitterPercents[3]);

        int[] subRecvJitterPercents = new int[4];
        toPercentages(subRecvJitterCounts, subRecvJitterPercents);
        logInfo("DoReport | SubRecvJitter=[%d,%d,%d,%d]",
                subRecvJitterPercents[0], subRecvJitterPercents[1], subRecvJitterPercents[2], subRecvJitterPercents[3]);

        int[] mainVideoQualityPercents = new int[5];
        toPercentages(mainVideoQualityCounts, mainVideoQualityPercents);
        logInfo("DoReport | MainVideoQuality=[%d,%d,%d,%d,%d]",
                mainVideoQualityPercents[0], mainVideoQualityPercents[1], mainVideoQualityPercents[2], mainVideoQualityPercents[3], mainVideoQualityPercents[4]);

        int[] subVideoQualityPercents = new int[5];
        toPercentages(subVideoQualityCounts, subVideoQualityPercents);
        logInfo("DoReport | SubVideoQuality=[%d,%d,%d,%d,%d]",
                subVideoQualityPercents[0], subVideoQualityPercents[1], subVideoQualityPercents[2], subVideoQualityPercents[3], subVideoQualityPercents[4]);

        int[] videoRecvLossRatePercents = new int[8];
        toPercentages(videoRecvLossRateCounts, videoRecvLossRatePercents);
        logInfo("DoReport | VideoRecvLossRate=[%d,%d,%d,%d,%d,%d,%d,%d]",
                videoRecvLossRatePercents[0], videoRecvLossRatePercents[1], videoRecvLossRatePercents[2], videoRecvLossRatePercents[3],
                videoRecvLossRatePercents[4], videoRecvLossRatePercents[5], videoRecvLossRatePercents[6], videoRecvLossRatePercents[7]);

        int[] videoRendFrameIntervalPercents = new int[8];
        toPercentages(videoRendFrameIntervalCounts, videoRendFrameIntervalPercents);
        logInfo("DoReport | VideoRendFrameIntervalRangeCnt=[%d,%d,%d,%d,%d,%d,%d,%d]",
                videoRendFrameIntervalPercents[0], videoRendFrameIntervalPercents[1], videoRendFrameIntervalPercents[2], videoRendFrameIntervalPercents[3],
                videoRendFrameIntervalPercents[4], videoRendFrameIntervalPercents[5], videoRendFrameIntervalPercents[6], videoRendFrameIntervalPercents[7]);

        int[] videoFirstFrameLoadingPercents = new int[8];
        toPercentages(videoFirstFrameLoadingCounts, videoFirstFrameLoadingPercents);
        logInfo("DoReport | VideoFirstFrameLoadingRangeCnt=[%d,%d,%d,%d,%d,%d,%d,%d]",
                videoFirstFrameLoadingPercents[0], videoFirstFrameLoadingPercents[1], videoFirstFrameLoadingPercents[2], videoFirstFrameLoadingPercents[3],
                videoFirstFrameLoadingPercents[4], videoFirstFrameLoadingPercents[5], videoFirstFrameLoadingPercents[6], videoFirstFrameLoadingPercents[7]);

        // Main report payload: string keys with decimal-string values, sent as
        // audio_video_quality_report.
        Map<String, String> infos = new HashMap<String, String>();

        // The uid comes from reportContext.source, and room_id below is reportContext.timestamp
        // turned into a string.
        infos.put("uid", reportContext.source);
        infos.put("ip", SDKNetworkUtil.getLocalIPAddress());
        infos.put("network", String.valueOf(SDKNetworkUtil.getNetworkType(InternalApplication.get().getContext())));
        infos.put("timestamp", String.valueOf(System.currentTimeMillis()));
        infos.put("client_version", String.valueOf(AppUtil.getVersionCode(InternalApplication.get().getContext())));
        infos.put("terminate_type", String.valueOf(EduAVReport.TerminateType.Android.value()));
        infos.put("course_id", reportContext.requestInfo.courseId);
        infos.put("term_id", reportContext.requestInfo.strTermId);
        infos.put("lesson_id", String.valueOf(reportContext.requestInfo.lessonId));
        infos.put("room_id", String.valueOf(reportContext.timestamp));
        infos.put("enter_room_time", String.valueOf(enterRoomTimestamp));
        infos.put("leave_room_time", String.valueOf(leaveRoomTimestamp));

        // The key carries the bucket index, and the value repeats it; for example, index 3 gives
        // key exit_before_recv_first_frame_interval3 with value "3".
        if (exitBeforeRecvFirstFrameInterval != 0) {
            infos.put("exit_before_recv_first_frame_interval" + exitBeforeRecvFirstFrameInterval, String.valueOf(exitBeforeRecvFirstFrameInterval));
        }

        // The span runs from startRecord to now in milliseconds, whether or not video was flowing.
        // The same value becomes the denominator of the rates in reportFrameQuality.
        long recvDuration = System.currentTimeMillis() - recordStartTimestamp;
        long cameraVideoOnDuration = 0;
        long screenShareOnDuration = 0;
        long mediaOnDuration = 0;
        long pptOnDuration = 0;
        // 1-摄像头 2-屏幕分享 3-媒体文件
        switch (videoSourceType) {
            case 1:
                cameraVideoOnDuration = recvDuration;
                break;
            case 2:
                screenShareOnDuration = recvDuration;
                break;
            case 3:
                mediaOnDuration = recvDuration;
                break;
            default:
                break;
        }

        EduLog.i(TAG_EDU_AV_AVREPORT, "Recv Video Duration: Camera-[%d], ScreenShare-[%d], MediaFile-[%d], PPT-[%d].",
                cameraVideoOnDuration, screenShareOnDuration, mediaOnDuration, pptOnDuration);

        infos.put("camera_on_duration", String.valueOf(cameraVideoOnDuration));
        infos.put("screen_share_on_duration", String.valueOf(screenShareOnDuration));
        infos.put("media_file_on_duration", String.valueOf(mediaOnDuration));
        infos.put("ppt_on_duration", String.valueOf(pptOnDuration));

        // putIndexedInt appends a 1-based suffix, so buckets 0 to 7 become keys such as
        // av_send_bit_rate1 through av_send_bit_rate8.
        for (int i = 0; i < 8; i++) {
            putIndexedInt(infos, "av_send_bit_rate", i, avSendBitRatePercents[i]);
            putIndexedInt(infos, "av_recv_bit_rate", i, avRecvBitRatePercents[i]);
            putIndexedInt(infos, "av_send_loss_pack_rate", i, avSendLossRatePercents[i]);
            putIndexedInt(infos, "av_recv_loss_pack_rate", i, avRecvLossRatePercents[i]);
            putIndexedInt(infos, "av_send_loss_pack_mode", i, avSendLossModePercents[i]);
            putIndexedInt(infos, "av_recv_loss_pack_mode", i, avRecvLossModePercents[i]);
        }

        // Sixteen eight-bucket video histograms are written in one pass, each under its own key
        // prefix.
        for (int i = 0; i < 8; i++) {
            putIndexedInt(infos, "v_send_bit_mbv_rate", i, vSendBigViewBitRatePercents[i]);
            putIndexedInt(infos, "v_send_bit_bsm_rate", i, vSendSmlViewBitRatePercents[i]);
            putIndexedInt(infos, "v_send_bit_sv_rate", i, vSendSubViewBitRatePercents[i]);
            putIndexedInt(infos, "v_recv_mv_bit_rate", i, vRecvMainViewBitRatePercents[i]);
            putIndexedInt(infos, "v_recv_mvd_bit_rate", i, vRecvMainViewDecBitRatePercents[i]);
            putIndexedInt(infos, "v_recv_sv_bit_rate", i, vRecvSubViewBitRatePercents[i]);
            putIndexedInt(infos, "v_recv_sdv_bit_rate", i, vRecvSubViewDecBitRatePercents[i]);
            putIndexedInt(infos, "v_recv_loss_pack_rate", i, videoRecvLossRatePercents[i]);
            putIndexedInt(infos, "v_send_big_veframe_rate", i, vSendBigViewEncFpsPercents[i]);
            putIndexedInt(infos, "v_send_sml_veframe_rate", i, vSendSmlViewEncFpsPercents[i]);
            putIndexedInt(infos, "v_send_sub_veframe_rate", i, vSendSubViewEncFpsPercents[i]);
            putIndexedInt(infos, "v_recv_mvd_frame_rate", i, vRecvMainViewDecFpsPercents[i]);
            putIndexedInt(infos, "v_recv_svd_frame_rate", i, vRecvSubViewDecFpsPercents[i]);
            putIndexedInt(infos, "v_encode_solution", i, vEncResolutionPercents[i]);
            putIndexedInt(infos, "video_rend_frame_interval", i, videoRendFrameIntervalPercents[i]);
            putIndexedInt(infos, "video_first_frame_interval", i, videoFirstFrameLoadingPercents[i]);
        }

        // The four-bucket histograms are written with suffixes 1 to 4.
        for (int i = 0; i < 4; i++) {
            putIndexedInt(infos, "v_send_main_view_count", i, sendMainViewCntPercents[i]);
            putIndexedInt(infos, "v_jitter", i, recvJitterPercents[i]);
        }

        for (int i = 0; i < 4; i++) {
            putIndexedInt(infos, "sub_recv_jitter", i, subRecvJitterPercents[i]);
        }

        // Quality histograms have five buckets, so their keys run from suffix 1 to 5.
        for (int i = 0; i < 5; i++) {
            putIndexedInt(infos, "main_video_quality", i, mainVideoQualityPercents[i]);
        }

        for (int i = 0; i < 5; i++) {
            putIndexedInt(infos, "sub_video_quality", i, subVideoQualityPercents[i]);
        }

        // The source-type histograms are written with suffixes 1 to 7.
        for (int i = 0; i < 7; i++) {
            putIndexedInt(infos, "main_video_src", i, mainVideoSrcPercents[i]);
            putIndexedInt(infos, "sub_video_src", i, subVideoSrcPercents[i]);
        }

        EduLog.i(TAG_EDU_AV_AVREPORT, "doReport - QualityReport.");
        EduLog.i(TAG_EDU_AV_QUALITY, "移动端卡时间占比, 上报帧间隔");
        // Only the send is conditional; the frame quality report below is attempted either way.
        if (eduLiveReport != null) {
            eduLiveReport.reportCustomData("audio_video_quality_report", true, -1, infos, true);
        }

        // The same window length is passed on, so its rates are computed against the whole
        // recording window.
        reportFrameQuality(recvDuration);
    }


    /**
     * 设置进入房间时间戳
     *
     * @param timestamp
     */
    public void setEnterRoomTimestamp(long timestamp) {
        // This setter has no recording gate and can be called at any time; the value is read only
        // when doReport builds the map.
        enterRoomTimestamp = timestamp;
    }

    /**
     * 设置退出房间时间戳
     *
     * @param timestamp
     */
    public void setLeaveRoomTimestamp(long timestamp) {
        // Stored as given and copied into leave_room_time by doReport.
        leaveRoomTimestamp = timestamp;
    }

    /**
     * 重置统计并开始录制
     *
     * @param videoSrcType
     */
    public void startRecord(int videoSrcType) {
        // Stats are reset before recording turns on, so no sample can be counted and then wiped.
        // Calling this during an active window discards its samples without sending a report.
        resetStats();
        recording = true;
        videoSourceType = videoSrcType;
        recordStartTimestamp = System.currentTimeMillis();
        EduLog.i(TAG_EDU_AV_AVREPORT, "startRecord AV Quality.");
    }

    /**
     * Used by resetStats; sets each element to 0 in place.
     */
    private void clearInts(int[] arr) {
        for (int i = 0; i < arr.length; i++) {
            arr[i] = 0;
        }
    }

    private void clearLongs(long[] arr) {
        for (int i = 0; i < arr.length; i++) {
            arr[i] = 0;
        }
    }

    /**
     * Sums the counts, then writes each bucket's share as a truncated integer percentage, so the
     * shares can add up to less than 100; for example, counts 1, 1, 1 give 33, 33, 33. An empty
     * histogram produces all zeros instead of dividing by zero. Only the first min(lengths) slots
     * are touched, and every call in doReport passes arrays of equal size.
     */
    private void toPercentages(int[] source, int[] dest) {
        int size = Math.min(source.length, dest.length);
        int count = 0;
        for (int i = 0; i < size; i++) {
            count += source[i];
        }

        if (count == 0) {
            for (int i = 0; i < size; i++) {
                dest[i] = 0;
            }
        } else {
            for (int i = 0; i < size; i++) {
                // Integer arithmetic equal to source[i] * 100 / count, truncated at each step. For
                // 3 samples out of 7 the product is 3000, 3000 / 7 = 428, and 428 / 10 = 42. The
                // product fits in an int only while one bucket holds at most about 2.1 million
                // samples.
                dest[i] = (source[i] * 0x3E8/*1000*/ / count) / 0xA/*10*/;
            }
        }
    }

    /**
     * All per-histogram lines share one tag so they can be filtered together.
     */
    private void logInfo(String format, Object... args) {
        EduLog.i(TAG_AV_QUALITY, format, args);
    }

    /**
     * A zero or negative window is skipped before any division, which keeps the rates finite.
     */
    private void reportFrameQuality(long k12Duration) {
        if (k12Duration <= 0) {
            return;
        }

        Map<String, String> infos = new HashMap<String, String>();
        // The window length is sent as k12_duration; every rate below is a share of it.
        infos.put("k12_duration", String.format("%d", k12Duration));

        // j selects the stream row: 0 for main and 1 for sub. It matches slot j in every
        // per-stream array.
        String[] streamTags = new String[]{"main_", "sub_"};
        for (int j = 0; j < streamTags.length; j++) {
            String type = streamTags[j];
            // Running total of gap milliseconds, built up across the threshold bands in descending
            // order.
            int frameCntSum = 0;
            // For each threshold, the raw sum is written under a key such as main_2500, and the
            // cumulative rate under main_2500_rate. Example: for a 60000 ms window with 5000 at
            // 2500 and 1000 at 2250, the rates are 8.33 and 10.00. String.format uses the default
            // locale, so the decimal separator follows it.
            for (int i = 0; i < intervalThresholds.length; i++) {
                infos.put(type + String.valueOf(intervalThresholds[i]), String.valueOf(rendFrameIntervalSums[j][i]));
                frameCntSum += rendFrameIntervalSums[j][i];
                infos.put(type + String.valueOf(intervalThresholds[i]) + "_rate",
                        String.format("%2.2f", (frameCntSum * 100.0 / k12Duration)));
            }

            // Averages and last values appear only for a stream with at least one accepted sample;
            // a stream with none has no such keys. Key spellings are kept as written.
            if (kbpsSampleCounts[j] > 0) {
                infos.put(type + "avg_dec_kps", String.valueOf((double) (sumDecKbps[j]) * 1.0 / kbpsSampleCounts[j]));
                infos.put(type + "avg_rev_kps", String.valueOf((double) (sumRecvKbps[j]) * 1.0 / kbpsSampleCounts[j]));
                infos.put(type + "last_dec_kps", String.valueOf(lastDecKbps[j]));
                infos.put(type + "last_rev_kps", String.valueOf(lastRecvKbps[j]));
            }

            // The average decode fps uses the default-locale two-decimal format, and the key is
            // spelled dec_pfs.
            if (decFpsSampleCounts[j] > 0) {
                infos.put(type + "dec_pfs", String.format("%2.2f", (double) (decFpsSums[j]) * 1.0 / decFpsSampleCounts[j]));
            }
        }
        // The full frame-quality map is logged before the send attempt.
        EduLog.i(TAG_EDU_AV_AVREPORT, "infos : " + infos);
        if (eduLiveReport != null) {
            eduLiveReport.reportCustomData("avsdk_frame_quality_report", true, -1, infos, true);
        }
    }

    /**
     * Index plus 1 turns zero-based buckets into the one-based suffixes used in the report keys.
     */
    private void putIndexedInt(Map<String, String> infos, String type, int index, int value) {
        infos.put(type + (index + 1), String.valueOf(value));
    }

    /**
     * Same one-based key scheme as putIndexedInt, but it takes the value as a string.
     */
    private void putIndexedString(Map<String, String> infos, String type, int index, String value) {
        infos.put(type + (index + 1), value);
    }
}
