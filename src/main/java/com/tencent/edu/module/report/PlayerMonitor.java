/*
 * Sends playback telemetry. Each reporting method builds an underscore-joined k2 string from
 * MediaInfo fields, or takes one from the caller, and passes it to RealTimeReport.abnormalReport
 * with the network type, term id and course id; some methods also submit Report custom data. An
 * instance tracks one playback at a time: startPlay records the start time and clears the
 * per-playback flags, after which playFirstFrame and playSecondInVod each report at most once and
 * measure cost from that start. The static methods keep no state. With DLNA enabled, playFail,
 * playFirstFrame, playLoading and startPlay switch to DLNA ids and event names and append the
 * render description, while playSecondInVod, playBuffingRate, playDowngrade and seekCostTime
 * return without reporting.
 */
package com.tencent.edu.module.report;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaType;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerMonitor {
    private static final String TAG = "edu_PlayerMonitor";

    /**
     * Each event name below pairs with the id declared after it, for example PLAY_FAIL_EVENT with
     * PLAY_FAIL_ID. The DLNA reports use their own literal ids and names inside the methods.
     */
    private static final String PLAY_START_EVENT          = "PlayStart"; // 开始播放
    private static final String PLAY_FAIL_EVENT           = "PlayFail"; // 播放失败
    private static final String PLAY_LOADING_EVENT        = "PlayLoading"; // 播放起播loading
    private static final String PLAY_FIRST_FRAME_EVENT    = "PlayFirstFrame"; // 播放第一帧耗时
    private static final String PLAY_SECOND_IN_FIRST_FRAME_EVENT    = "PlaySecondInFirstFrame"; // 起播后缓冲时间
    private static final String PLAY_BUFFER_RATE_EVENT    = "PlayBufferRate"; // 播放期间卡顿的耗时
    private static final String PLAY_SEEK_TIME_EVENT      = "PlaySeekTime"; // seek卡顿的耗时
    private static final String PLAY_DOWNGRADE_EVENT      = "PlayDowngrade"; // 播放中降级
    private static final String PLAYER_PER_STAGES_COST_EVENT    = "PlayerPerStagesCost"; // 播放各阶段耗时
    private static final String HARD_TO_SOFT_EVENT        = "PlayerDecoderHardToSoft"; // 硬解 -> 软解
    private static final String SHORT_VIDEO_FIRST_FRAME_EVENT= "PlayShortVideoFirstFrame";           // 短视频首帧耗时


    private static final int PLAY_START_ID                  = 2502104; // 开始播放
    private static final int PLAY_FAIL_ID                   = 2502105; // 播放失败
    private static final int PLAY_LOADING_ID                = 2502106; // 播放起播loading
    private static final int PLAY_FIRST_FRAME_ID            = 2502107; // 播放第一帧耗时
    private static final int SECOND_IN_FIRST_FRAME_ID       = 33863369;// 起播后一段时间内卡顿
    private static final int BUFFER_RATE_ID                 = 33863370; // 播放期间卡顿的耗时
    private static final int SECOND_BUFFER_ID               = 33863371;
    private static final int PLAY_DOWNGRADE_ID              = 33909126; // 播放中降级
    private static final int PER_STAGES_COST_ID             = 35573603; // 播放各阶段耗时
    private static final int HARD_TO_SOFT_ID                = 35739028; // 硬解转软解
    private static final int SEEK_TIME_ID                   = 35740909; // seek卡顿时间
    private static final int SHORT_VIDEO_FIRST_FRAME_ID      = 35746953;          // 短视频首帧耗时

    /**
     * Keys of media seen by playSecondInVod on this instance. The set only grows, so the first
     * play of each key is skipped and every later play is reported.
     */
    private Set<String> playedKeys = new HashSet<>();

    /**
     * Wall-clock millis set by startPlay, from which the first-frame and second-in-vod costs are
     * measured. It stays 0 until startPlay runs.
     */
    private long startTime;

    /**
     * Once-per-playback guards: startPlay clears them, and playFirstFrame and playSecondInVod set
     * them.
     */
    private boolean firstFrameReported;
    private boolean secondInVodReported;

    /**
     * Reports a failure both to the realtime channel and as custom data. The realtime call carries
     * errorCode, k2, the combined code and a JSON message holding the code, message, term id and
     * vid.
     */
    public void playFail(MediaInfo mediaInfo, int type, int errorCode, String msg) {
        if (mediaInfo == null) {
            return;
        }

        // Developer-debugging builds report nothing here, as in most methods of this class.
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }

        String isLiveDesc = (mediaInfo.getMediaType() == MediaType.LIVE) ?
                "IsPlayLiveCourse" : "NotPlayLiveCourse";
        String isLocalDesc = mediaInfo.isLocalVideo() ? "IsPlayLocal" :
                "NotPlayLocal";

        // 3 - 把DLNA的上报独立开来，便于区分
        boolean enableDLNA = DLNAGlobalConfig.getInstance().isEnableDLNA();
        // When DLNA is off, vodType is the first k2 field; when DLNA is on, that position holds
        // the literal 9 instead.
        int vodType = mediaInfo.getVodType().getValue();

        // vodMode, type, errorcode, termId, courseName, vid, 是否直播，是否本地视频，投屏设备描述
        String k2 = (enableDLNA) ? ("9_" + type + "_" +
                errorCode + "_" + mediaInfo.getTermId() +
                "_" + mediaInfo.getName() + "_" + mediaInfo.getMediaId() + "_" + isLiveDesc + "_" + isLocalDesc + "_" +
                DLNAPlayerMonitor.getRenderDescription()) : (vodType + "_" + type + "_" + errorCode + "_" +
                mediaInfo.getTermId() + "_" + mediaInfo.getName() + "_" + mediaInfo.getMediaId() + "_" + isLiveDesc + "_" +
                isLocalDesc);

        // Packs type and errorCode into one number. For example, type 3 and errorCode 1234 give
        // 301234. The two parts can be read back apart only while errorCode is between 0 and
        // 99999.
        int code = errorCode + type * 100000;

        JSONObject msgObj = new JSONObject();
        try {
            msgObj.put("code", code);
            msgObj.put("message", msg);
            msgObj.put("termId", mediaInfo.getTermId());
            msgObj.put("vid", mediaInfo.getMediaId());

        } catch (JSONException e) {
            // A JSON failure is only printed. The report still goes out with whatever fields were
            // added before the failure.
            e.printStackTrace();
        }

        if (!enableDLNA) {
            RealTimeReport.abnormalReport(PLAY_FAIL_ID, PLAY_FAIL_EVENT, errorCode, k2, code,
                    NetworkUtil.getNetworkType(), mediaInfo.getTermId(), mediaInfo.getCourseId(),
                    msgObj.toString(), -1, "Player", null);
        } else {
            // DLNA failures go out under their own id and event name, so they can be told apart
            // from local playback.
            RealTimeReport.abnormalReport(34572523,
                    "DLNAPlayFail", errorCode, k2, code,
                    NetworkUtil.getNetworkType(), mediaInfo.getTermId(), mediaInfo.getCourseId(),
                    msgObj.toString(), -1, "Player", null);
        }

        // The same code and message are sent as custom data, under an event name that depends on
        // DLNA below.
        Report.CustomDataReportBuilder builder = Report.customDataBulider().addParam("code", String.valueOf(code)).addParam
                ("message", msg);

        if (!enableDLNA) {
            builder.submit("video_play_failed");
        } else {
            builder.submit("dlna_video_play_failed");
        }

        LogUtils.e(TAG, "playFail:%s, isDLNA:%s", k2, enableDLNA);
    }

    /**
     * Reports buffering on a repeat play of the same media, at most once per startPlay. The first
     * call for a given key only records that key.
     */
    public void playSecondInVod(MediaInfo mediaInfo) {
        if (mediaInfo == null) {
            return;
        }
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        if (secondInVodReported) {
            return;
        }

        // 不上报DLNA
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            return;
        }
        // The flag is set before the first-play check, so a call that only records a new key still
        // uses up this playback's single report. DLNA calls return above and leave the flag unset.
        secondInVodReported = true;
        // The key is built from the vod type value, the media id and the definition name, so a
        // change in any of them counts as a new media.
        String key = mediaInfo.getVodType().getValue() + mediaInfo.getMediaId() + mediaInfo.getDefinitionInfo().getName();
        // 第一次播放忽略
        if (!playedKeys.contains(key)) {
            playedKeys.add(key);
            return;
        }
        // The cost runs from the latest startPlay to now, in milliseconds.
        long cost = System.currentTimeMillis() - startTime;
        // A negative cost, such as after the system clock is set back, is dropped without a
        // report.
        if (cost < 0) {
            return;
        }
        String isLiveDesc = (mediaInfo.getMediaType() == MediaType.LIVE) ?
                "IsPlayLiveCourse" : "NotPlayLiveCourse";
        String isLocalDesc = mediaInfo.isLocalVideo() ? "IsPlayLocal" :
                "NotPlayLocal";

        // vodMode, cost, termId, courseName, vid, 是否直播，是否离线视频
        String k2 = mediaInfo.getVodType().getValue() + "_" + cost + "_" + mediaInfo.getTermId() + "_" + mediaInfo.getName() + "_" + mediaInfo.getMediaId() + "_" + isLiveDesc + "_" + isLocalDesc;
        RealTimeReport.abnormalReport(SECOND_IN_FIRST_FRAME_ID, PLAY_SECOND_IN_FIRST_FRAME_EVENT, 0, k2, NetworkUtil.getNetworkType(),
                mediaInfo.getTermId(), mediaInfo.getCourseId(), "Player", null);
        LogUtils.d(TAG, "playSecondInVod:" + k2);
    }

    /**
     * Reports the time to first frame for the current playback, once. For example, startPlay at
     * 1000 ms and the first frame at 1850 ms give a cost of 850.
     */
    public void playFirstFrame(MediaInfo mediaInfo) {
        if (mediaInfo == null) {
            return;
        }
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        if (firstFrameReported) {
            return;
        }
        // The flag is set before reporting, so repeat calls return at the check above until the
        // next startPlay.
        firstFrameReported = true;
        // Unlike playSecondInVod, this method does not check for a negative cost.
        long cost = System.currentTimeMillis() - startTime;

        String isLiveDesc = (mediaInfo.getMediaType() == MediaType.LIVE) ?
                "IsPlayLiveCourse" : "NotPlayLiveCourse";
        String isLocalDesc = mediaInfo.isLocalVideo() ? "IsPlayLocal" :
                "NotPlayLocal";


        // 3 - 把DLNA的上报独立开来，便于区分
        boolean enableDLNA = DLNAGlobalConfig.getInstance().isEnableDLNA();
        int vodType = mediaInfo.getVodType().getValue();

        // vodMode, cost, termId, courseName, vid, 是否直播，是否离线视频
        String k2 = (enableDLNA) ? ("9" +
                "_" + cost + "_" + mediaInfo.getTermId() + "_" + mediaInfo.getName() + "_" +
                mediaInfo.getMediaId() + "_" + isLiveDesc + "_" + isLocalDesc + "_" +
                DLNAPlayerMonitor.getRenderDescription()) : (vodType + "_" + cost + "_" +
                mediaInfo.getTermId() + "_" + mediaInfo.getName() + "_" + mediaInfo.getMediaId() +
                "_" + isLiveDesc + "_" + isLocalDesc);

        if (!enableDLNA) {
            RealTimeReport.abnormalReport(PLAY_FIRST_FRAME_ID, PLAY_FIRST_FRAME_EVENT, 0,
                    k2, NetworkUtil.getNetworkType(), mediaInfo.getTermId(),
                    mediaInfo.getCourseId(), "Player", null);
        } else {
            RealTimeReport.abnormalReport(34572529,
                    "DLNAPlayFirstFrame", 0,
                    k2, NetworkUtil.getNetworkType(), mediaInfo.getTermId(),
                    mediaInfo.getCourseId(), "Player", null);
        }

        // The same cost is submitted as cost_time custom data, under an event name chosen by DLNA.
        Report.CustomDataReportBuilder builder = Report.customDataBulider().addParam("cost_time", String.valueOf(cost));
        if (!enableDLNA) {
            builder.submit("video_play_first_frame");
        } else {
            builder.submit("dlna_video_play_first_frame");
        }
        LogUtils.v(TAG, "playFirstFrame:%s, isDLNA:%s", k2, enableDLNA);
    }

    /**
     * The caller supplies the k2 value ready-made. There is no null, debugging or DLNA check, so
     * info must be non-null.
     */
    public static void playShortVideoFirstFrame(MediaInfo info, String value) {
        RealTimeReport.abnormalReport(SHORT_VIDEO_FIRST_FRAME_ID, SHORT_VIDEO_FIRST_FRAME_EVENT, 0, value,
                NetworkUtil.getNetworkType(), info.getTermId(), info.getCourseId(),
                "Player", null);
        LogUtils.d(TAG, "playShortVideoFirstFrame:" + value);
    }




    /**
     * Submits only custom data, with the cost as cost_time; nothing goes to the realtime channel.
     */
    public static void singleBufferingTime(long cost) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        Report.customDataBulider().addParam("cost_time", String.valueOf(cost)).submit("player_secondary_buffer_time");

    }

    /**
     * Reports a loading event that carries no cost. Its k2 starts with two literal zero fields, as
     * in 0_0_termId_..., and DLNA adds the render description at the end.
     */
    public void playLoading(MediaInfo mediaInfo) {
        if (mediaInfo == null) {
            return;
        }
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        String isLiveDesc = (mediaInfo.getMediaType() == MediaType.LIVE) ? "IsPlayLiveCourse"
                : "NotPlayLiveCourse";
        String isLocalDesc = mediaInfo.isLocalVideo() ? "IsPlayLocal" : "NotPlayLocal";

        // 3 - 把DLNA的上报独立开来，便于区分
        boolean enableDLNA = DLNAGlobalConfig.getInstance().isEnableDLNA();

        // vodMode, vodType, termId, courseName, vid, 是否直播，是否离线视频
        String k2 = "";
        if (!enableDLNA) {
            k2 = 0 + "_" + 0 + "_" + mediaInfo.getTermId() + "_" + mediaInfo.getName() + "_" + mediaInfo.getMediaId()
                    + "_" + isLiveDesc + "_" + isLocalDesc;
            RealTimeReport.abnormalReport(PLAY_LOADING_ID, PLAY_LOADING_EVENT, 0, k2, NetworkUtil.getNetworkType(),
                    mediaInfo.getTermId(), mediaInfo.getCourseId(), "Player", null);
        } else {
            k2 = 0 + "_" + 0 + "_" + mediaInfo.getTermId() + "_" + mediaInfo.getName() + "_" + mediaInfo.getMediaId()
                    + "_" + isLiveDesc + "_" + isLocalDesc + "_" + DLNAPlayerMonitor.getRenderDescription();
            RealTimeReport.abnormalReport(34572527,
                    "DLNAPlayLoading", 0, k2, NetworkUtil.getNetworkType(),
                    mediaInfo.getTermId(), mediaInfo.getCourseId(), "Player", null);
        }

        LogUtils.v(TAG, "playLoading:%s, isDLNA:%s", k2, enableDLNA);
    }

    /**
     * Begins a playback for the timing methods: resets startTime and both once-per-playback flags,
     * then reports the start.
     */
    public void startPlay(MediaInfo mediaInfo) {
        if (mediaInfo == null) {
            return;
        }

        if (EduFramework.isDeveloperDebugging()) {
            return;
        }

        // These resets run only after the null and debugging checks, so in a debugging build the
        // flags and start time keep their earlier values.
        startTime = System.currentTimeMillis();
        firstFrameReported = false;
        secondInVodReported = false;
        String isLiveDesc = (mediaInfo.getMediaType() == MediaType.LIVE) ? "IsPlayLiveCourse"
                : "NotPlayLiveCourse";
        String isLocalDesc = mediaInfo.isLocalVideo() ? "IsPlayLocal" : "NotPlayLocal";

        // 3 - 把DLNA的上报独立开来，便于区分
        boolean enableDLNA = DLNAGlobalConfig.getInstance().isEnableDLNA();
        int vodType = mediaInfo.getVodType().getValue();

        // vodMode, termId, courseName, vid, 是否直播，是否离线视频
        String k2 = "";
        // The DLNA k2 puts 9 in the vod-type position and appends the render description;
        // otherwise k2 starts with the vod type value.
        if (enableDLNA) {
            k2 = "9" + "_" + mediaInfo.getTermId() + "_"
                    + mediaInfo.getName() + "_" + mediaInfo.getMediaId() + "_" + isLiveDesc + "_" + isLocalDesc + "_"
                    + DLNAPlayerMonitor.getRenderDescription();
        } else {
            k2 = vodType + "_" + mediaInfo.getTermId() + "_" + mediaInfo.getName() + "_" + mediaInfo.getMediaId() + "_"
                    + isLiveDesc + "_" + isLocalDesc;
        }

        if (!enableDLNA) {
            RealTimeReport.abnormalReport(PLAY_START_ID, PLAY_START_EVENT, 0, k2, NetworkUtil.getNetworkType(),
                    mediaInfo.getTermId(), mediaInfo.getCourseId(), "Player", null);
        } else {
            RealTimeReport.abnormalReport(34572522,
                    "DLNAPlayStart", 0, k2, NetworkUtil.getNetworkType(),
                    mediaInfo.getTermId(), mediaInfo.getCourseId(), "Player", null);
        }

        LogUtils.v(TAG, "startPlay:%s, isDLNA:%s", k2, enableDLNA);
    }

    /**
     * k2 puts bufferCount before bufferSize, right after the vod type value.
     */
    public static void playBuffingRate(MediaInfo mediaInfo, long bufferSize, long bufferCount) {
        if (mediaInfo == null) {
            return;
        }
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        // A zero bufferSize returns before any work is done.
        if (bufferSize == 0) {
            return;
        }
        // 不上报DLNA
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            return;
        }
        String isLiveDesc = (mediaInfo.getMediaType() == MediaType.LIVE) ?
                "IsPlayLiveCourse" : "NotPlayLiveCourse";
        String isLocalDesc = mediaInfo.isLocalVideo() ? "IsPlayLocal" :
                "NotPlayLocal";

        // vodMode, bufferCount, bufferSize, termId, courseName, vid, 是否直播，是否本地视频
        String k2 = mediaInfo.getVodType().getValue() + "_" +
                bufferCount + "_" + bufferSize + "_" + mediaInfo.getTermId() + "_" +
                mediaInfo.getName() + "_" + mediaInfo.getMediaId() + "_" + isLiveDesc + "_" + isLocalDesc;

        RealTimeReport.abnormalReport(BUFFER_RATE_ID, PLAY_BUFFER_RATE_EVENT, 0, k2,
                NetworkUtil.getNetworkType(), mediaInfo.getTermId(),
                mediaInfo.getCourseId(), "Player", null);

        // has_buffer is true when bufferCount is non-zero. For example, a count of 0 gives false
        // even when bufferSize was non-zero.
        Report.customDataBulider().addParam("has_buffer", bufferCount != 0 ? "true" : "false")
                .submit("player_secondary_buffer_info");

        LogUtils.d(TAG, "playBuffingRate:" + k2);
    }

    /**
     * Reports a downgrade during play, using the same k2 layout and combined code as playFail; for
     * example, type 2 and errorcode 15 give 200015. It does not report under DLNA.
     */
    public static void playDowngrade(MediaInfo mediaInfo, int type, int errorcode, String msg) {
        if (mediaInfo == null) {
            return;
        }
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        // 不上报DLNA
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            return;
        }
        String isLiveDesc = (mediaInfo.getMediaType() == MediaType.LIVE) ?
                "IsPlayLiveCourse" : "NotPlayLiveCourse";
        String isLocalDesc = mediaInfo.isLocalVideo() ? "IsPlayLocal" :
                "NotPlayLocal";
        // vodMode, type, errorcode, termId, courseName, vid, 是否直播，是否离线视频
        String k2 = mediaInfo.getVodType().getValue() + "_" +
                type + "_" + errorcode + "_" + mediaInfo.getTermId() + "_" +
                mediaInfo.getName() + "_" + mediaInfo.getMediaId() + "_" + isLiveDesc + "_" + isLocalDesc;

        int subErrtorCode = type * 100000 + errorcode;
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", subErrtorCode);
            obj.put("message", msg);
            obj.put("termId", mediaInfo.getTermId());
            obj.put("vid", mediaInfo.getMediaId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RealTimeReport.abnormalReport(PLAY_DOWNGRADE_ID, PLAY_DOWNGRADE_EVENT, errorcode, k2, subErrtorCode,
                NetworkUtil.getNetworkType(), mediaInfo.getTermId(), mediaInfo.getCourseId(), obj.toString(), -1,
                "Player", null);

        LogUtils.e(TAG, "playDowngrade:" + k2);
    }

    /**
     * Reports the seek cost, passed through as given, as the second k2 field.
     */
    public static void seekCostTime(MediaInfo mediaInfo, long costTime) {
        if (mediaInfo == null) {
            return;
        }
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        // 不上报DLNA
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            return;
        }
        String isLiveDesc = (mediaInfo.getMediaType() == MediaType.LIVE) ?
                "IsPlayLiveCourse" : "NotPlayLiveCourse";
        String isLocalDesc = mediaInfo.isLocalVideo() ? "IsPlayLocal" :
                "NotPlayLocal";

        // vodMode, costTime, termId, courseName, vid, 是否直播，是否离线视频
        String k2 = mediaInfo.getVodType().getValue() + "_" +
                costTime + "_" + mediaInfo.getTermId() + "_" +
                mediaInfo.getName() + "_" + mediaInfo.getMediaId() + "_" + isLiveDesc + "_" + isLocalDesc;

        RealTimeReport.abnormalReport(SEEK_TIME_ID, PLAY_SEEK_TIME_EVENT, 0, k2,
                NetworkUtil.getNetworkType(), mediaInfo.getTermId(),
                mediaInfo.getCourseId(), "Player", null);

        LogUtils.d(TAG, "seekCostTime:" + k2);
    }

    /**
     * Sends an empty k2 and has no null or debugging check, so mediaInfo must be non-null.
     */
    public static void playHardToSoftReport(MediaInfo mediaInfo) {
        RealTimeReport.abnormalReport(HARD_TO_SOFT_ID, HARD_TO_SOFT_EVENT, 0, "",
                NetworkUtil.getNetworkType(), mediaInfo.getTermId(),
                mediaInfo.getCourseId(), "Player", null);
        LogUtils.d(TAG, "playHardToSoftReport");
    }

    /**
     * The caller supplies k2 whole. As in playHardToSoftReport, there is no null or debugging
     * check.
     */
    public static void playPerStagesCost(MediaInfo mediaInfo, String k2) {
        RealTimeReport.abnormalReport(PER_STAGES_COST_ID, PLAYER_PER_STAGES_COST_EVENT, 0, k2,
                NetworkUtil.getNetworkType(), mediaInfo.getTermId(),
                mediaInfo.getCourseId(), "Player", null);

        LogUtils.d(TAG, "playPerStagesCost:" + k2);
    }
}
