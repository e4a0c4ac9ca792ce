/*
 * Sends real-time playback reports for media cast over DLNA, with one static method per player
 * event: stop, pause, resume, and a report once play has run ten seconds. Each method first
 * returns silently while developer debugging is on or DLNA is disabled in the global config. It
 * then builds an underscore-joined log string from the media info and the selected render device,
 * sends it to the real-time reporter with a fixed report id and event name, and writes it to the
 * verbose log. The report ids and event names are public constants.
 */
package com.tencent.edu.module.report;

import com.tencent.edu.arm.armscreenlib.model.RenderDeviceModel;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaType;

public class DLNAPlayerMonitor {
    private static final String LOG_TAG = "DLNAPlayerMonitor";

    /**
     * Leading field of every report string built below, so each DLNA report message starts with
     * "9_".
     */
    public static final int DLNA_MODULE_ID = 9;
    public static final int START_REPORT_ID = 34572522; // DLNA播放开始
    public static final int FAIL_REPORT_ID = 34572523; // DLNA播放错误
    public static final int LOADING_REPORT_ID = 34572527; // DLNA缓冲
    public static final int FIRST_FRAME_REPORT_ID = 34572529; //DLNA端播放首帧
    public static final int STOPPED_REPORT_ID = 34572530; //DLNA播放停止
    public static final int PAUSED_REPORT_ID = 34572531; //DLNA播放暂停
    public static final int RESUMED_REPORT_ID = 34572532; //DLNA播放恢复
    public static final int AFTER_10S_REPORT_ID = 34572534; //DLNA播放10s之后

    /**
     * Event names sent with the report id of the same meaning; each method pairs one id with its
     * matching event.
     */
    public static final String PLAY_START_EVENT = "DLNAPlayStart";
    public static final String PLAY_FAIL_EVENT = "DLNAPlayFail";
    public static final String PLAY_LOADING_EVENT = "DLNAPlayLoading";
    public static final String PLAY_FIRST_FRAME_EVENT = "DLNAPlayFirstFrame";
    public static final String PLAY_STOPPED_EVENT = "DLNAPlayStopped";
    public static final String PLAY_PAUSED_EVENT = "DLNAPlayPaused";
    public static final String PLAY_RESUMED_EVENT = "DLNAPlayResumed";
    public static final String PLAY_AFTER_10S_EVENT = "DLNAPlayAfter10s";

    /**
     * 点播直播播放停止统计
     * @param info 播放媒体信息
     * @param isStoppedByManual 是否是用户手动停止的
     */
    public static void dlnaPlayStopped(MediaInfo info, boolean isStoppedByManual){

        // Reports are skipped entirely during developer debugging, before any field of info is
        // read.
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }

        // Checked after the debugging guard; when DLNA is switched off in the global config,
        // nothing is reported or logged.
        if (!DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            return;
        }

        // info is dereferenced without a null check, so callers must pass a non-null MediaInfo;
        // any media type other than LIVE is reported as NotPlayLiveCourse.
        String isLiveCourse = info.getMediaType() == MediaType.LIVE ? "IsPlayLiveCourse" : "NotPlayLiveCourse";
        String isPlayLocal = info.isLocalVideo() ? "IsPlayLocal" : "NotPlayLocal";
        // Module + TermId + Name + MediaId + IsPlayLiveCourse + IsPlayLocal + IsStoppedByManual + RenderDescription
        String reportLog = DLNA_MODULE_ID + "_" + info.getTermId() + "_" + info.getName() + "_" + info.getMediaId()  + "_" + isLiveCourse + "_" + isPlayLocal + "_" + (isStoppedByManual ? 1 : 0) + "_" + getRenderDescription();

        // For example, a manual stop of live, non-local media with term 12, name Math and media 34
        // sends "9_12_Math_34_IsPlayLiveCourse_NotPlayLocal_1_" followed by the render
        // description. The code argument is 0, and the term and course ids also go as separate
        // fields with the source tag "DLNA".
        RealTimeReport.abnormalReport(STOPPED_REPORT_ID, PLAY_STOPPED_EVENT, 0, reportLog, NetworkUtil.getNetworkType(),
                info.getTermId(), info.getCourseId(), "DLNA", null);

        LogUtils.v(LOG_TAG, "dlnaPlayStopped:%s", reportLog);

    }

    /**
     * 点播直播暂停
     * @param info 播放媒体信息
     */
    public static void dlnaPlayPause(MediaInfo info){

        if (EduFramework.isDeveloperDebugging()) {
            return;
        }

        if (!DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            return;
        }

        String isLiveCourse = info.getMediaType() == MediaType.LIVE ? "IsPlayLiveCourse" : "NotPlayLiveCourse";
        String isPlayLocal = info.isLocalVideo() ? "IsPlayLocal" : "NotPlayLocal";

        // Same layout as the stop report but without the manual-stop flag, so the render
        // description follows the local-play field directly.
        String reportLog = DLNA_MODULE_ID + "_" + info.getTermId() + "_" + info.getName() + "_" + info.getMediaId()  + "_" + isLiveCourse + "_" + isPlayLocal + "_"+ getRenderDescription();

        RealTimeReport.abnormalReport(PAUSED_REPORT_ID, PLAY_PAUSED_EVENT, 0, reportLog, NetworkUtil.getNetworkType(),
                info.getTermId(), info.getCourseId(), "DLNA", null);

        LogUtils.v(LOG_TAG, "dlnaPlayPaused:%s", reportLog);

    }

    /**
     * 点播直播恢复播放
     * @param info 播放媒体信息
     */
    public static void dlnaPlayResumed(MediaInfo info){

        if (EduFramework.isDeveloperDebugging()) {
            return;
        }

        if (!DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            return;
        }

        String isLiveCourse = info.getMediaType() == MediaType.LIVE ? "IsPlayLiveCourse" : "NotPlayLiveCourse";
        String isPlayLocal = info.isLocalVideo() ? "IsPlayLocal" : "NotPlayLocal";

        // Uses the pause layout, so the pause and resume reports differ only in report id and
        // event name.
        String reportLog = DLNA_MODULE_ID + "_" + info.getTermId() + "_" + info.getName() + "_" + info.getMediaId()  + "_" + isLiveCourse + "_" + isPlayLocal + "_" + getRenderDescription();

        RealTimeReport.abnormalReport(RESUMED_REPORT_ID, PLAY_RESUMED_EVENT, 0, reportLog, NetworkUtil.getNetworkType(),
                info.getTermId(), info.getCourseId(), "DLNA", null);

        LogUtils.v(LOG_TAG, "dlnaPlayResumed:%s", reportLog);

    }

    /**
     * 点播直播播放10s之后上报
     * @param info 播放媒体信息
     * @param playedNum 播放成功的次数
     * @param playFailNum 播放失败的次数
     */
    public static void dlnaPlayAfterPlay10s(MediaInfo info, long playedNum, long playFailNum){

        if (EduFramework.isDeveloperDebugging()) {
            return;
        }

        if (!DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            return;
        }


        String isLiveCourse = info.getMediaType() == MediaType.LIVE ? "IsPlayLiveCourse" : "NotPlayLiveCourse";
        String isPlayLocal = info.isLocalVideo() ? "IsPlayLocal" : "NotPlayLocal";

        // Module + TermId + Name + MediaId + IsPlayLiveCourse + IsPlayLocal + playedNum + playFailNum + RenderDescription
        String reportLog = DLNA_MODULE_ID + "_" + info.getTermId() + "_" + info.getName() + "_" + info.getMediaId()  + "_" + isLiveCourse + "_" + isPlayLocal + "_" + playedNum + "_" + playFailNum + "_" + getRenderDescription();

        // Both counts are written as given, between the local-play field and the render
        // description; for example, 5 plays and 1 failure give "..._NotPlayLocal_5_1_" plus the
        // render.
        RealTimeReport.abnormalReport(AFTER_10S_REPORT_ID, PLAY_AFTER_10S_EVENT, 0, reportLog, NetworkUtil.getNetworkType(),
                info.getTermId(), info.getCourseId(), "DLNA", null);

        LogUtils.v(LOG_TAG, "dlnaPlayAfterPlay10s:%s", reportLog);

    }


    /**
     * Describes the selected render device as name_manufacturer_modelName, read from the global
     * config on each call. With no device selected it returns "null_null_null", so the report
     * keeps three fields either way; a null field of a selected device also prints as "null".
     */
    public static String getRenderDescription() {
        RenderDeviceModel render = DLNAGlobalConfig.getInstance().getSelectRender();
        if (render != null) {
            return render.name + "_" + render.manufacturer + "_" + render.modelName;
        }else {
            return "null_null_null";
        }
    }

}
