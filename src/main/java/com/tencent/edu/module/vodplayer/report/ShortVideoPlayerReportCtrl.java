/*
 * Follows the same start, stop and seek reporting flow as the full-length player controller, but
 * reads position, duration and playing state only from the engine passed to setPlayerEngine.
 * Without an engine, position and duration read as 0, and only the first duration timer armed at
 * start can run. On start, type 3 packets go to study records with two timers and types 1 and 2 to
 * duration reports. Here the play-time timer only moves startPlayTime forward every 120 seconds
 * and sends nothing. notifyPlayState acts on the packet already held in currentPacket, so a start
 * or seek call must supply one first.
 */
package com.tencent.edu.module.vodplayer.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.media.IMediaEngine;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.MediaType;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.course.studyreward.StudyTaskLocalDuration;
import com.tencent.edu.module.vodplayer.event.EventCenter;

import java.util.HashMap;
import java.util.Map;

public class ShortVideoPlayerReportCtrl {
    private static final String logTag = "edu_PlayerReportCtrl";
    private static final long playTimeIntervalMs = 120000;

    private static int MSG_STUDY_RECORD = 0;
    private static int MSG_PLAY_TIME = 1;
    private static int MSG_VIDEO_DURATION = 2;

    /**
     * Set by start and seek and cleared by stop; notifyPlayState depends on it, so after a stop a
     * Running state does nothing until start or seek sets a packet again.
     */
    private MediaInfoPacket currentPacket;
    private boolean successReported;
    /**
     * Non-zero engine duration per taskId, recorded at start; a repeated taskId overwrites the old
     * value.
     */
    private Map<String, Long> taskDurations = new HashMap<String, Long>();
    private IMediaEngine playerEngine;

    private long startPlayTime;

    /**
     * Each branch re-arms its own timer, and re-arming needs the engine to be playing, so the
     * loops stop when playback pauses or the engine is missing.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_STUDY_RECORD) {
                reportStudyRecordTick();
                long interval = VodPlayerReport.getIntervalTime();
                if (interval > 0) {
                    scheduleStudyRecordReport();
                }
            } else if (msg.what == MSG_PLAY_TIME) {
                LogUtils.d(logTag, "report study record to beacon, startPlayTime:%d", startPlayTime);
                // This branch sends no report; it only moves startPlayTime to now and re-arms, so
                // getStartPlayTime returns the start of the current 120000 ms window.
                startPlayTime = System.currentTimeMillis();
                schedulePlayTimeReport();
            } else if (msg.what == MSG_VIDEO_DURATION) {
                reportVideoDurationTick();
                long interval = VodDurationReport.getIntervalTime();
                if (interval > 0) {
                    scheduleDurationReport(false);
                }
            }
        }
    };

    private void cancelPlayTimeReport() {
        handler.removeMessages(MSG_PLAY_TIME);
    }

    private void cancelStudyRecordReport() {
        handler.removeMessages(MSG_STUDY_RECORD);
    }

    /**
     * Returns 0 without an engine; handleStartPlay then caches nothing, and the duration start
     * report carries 0.
     */
    private long currentDuration() {
        if (playerEngine == null) {
            return 0;
        }
        return playerEngine.getDuration();
    }

    /**
     * Returns 0 without an engine, so notifyPlayState then passes position 0.
     */
    private long currentPosition() {
        if (playerEngine == null) {
            return 0;
        }
        return playerEngine.getPosition();
    }

    /**
     * Shared by reportStartPlay (code 0) and Running (31); a single duration read feeds both the
     * cache and the start report.
     */
    private void handleStartPlay(MediaInfoPacket info, long position, int eventCode) {
        if (info == null) {
            return;
        }

        currentPacket = info;
        successReported = false;
        startPlayTime = System.currentTimeMillis();

        long duration = currentDuration();
        if (duration != 0) {
            taskDurations.put(currentPacket.taskId, duration);
            LogUtils.d(logTag, "save duration, taskId:%s, duration:%s", currentPacket.taskId, duration);
        }

        if (info.mediaType == 3) {
            startStudyRecording(position, eventCode);
        } else if (info.mediaType == 2 || info.mediaType == 1) {
            reportStartDuration(duration, eventCode);
        }
    }

    /**
     * Shared by reportStopPlay (1) and Stopped (32). Type 4 is ignored, type 3 ends study
     * recording, and any other type reports the engine duration and cancels the duration timer.
     * Clearing currentPacket afterwards turns pending ticks into no-ops.
     */
    private void handleStopPlay(MediaInfoPacket info, long position, int eventCode) {
        if (info == null) {
            return;
        }

        if (info.mediaType == 4) {
            return;
        }
        currentPacket = info;
        if (info.mediaType == 3) {
            stopStudyRecording(info, position, eventCode);
        } else {
            reportStopDuration(info, currentDuration(), eventCode);
        }
        currentPacket = null;
    }

    /**
     * Periodic study record with code 3 at the engine position; skipped without an engine, while
     * paused, or after a stop has cleared the packet.
     */
    private void reportStudyRecordTick() {
        if (playerEngine != null && playerEngine.isPlaying() && currentPacket != null) {
            VodPlayerReport.reportStudyRecord(currentPacket.courseId, currentPacket.termId, currentPacket.lessonId,
                    currentPacket.taskId, currentPacket.source, currentPacket.currentInfo().getMediaId(),
                    currentPosition(), 3);
        }
    }

    private void reportVideoDurationTick() {
        if (playerEngine != null && playerEngine.isPlaying() && currentPacket != null) {
            VodDurationReport.reportVideoDuration(currentPacket, playerEngine.getDuration(),
                    3);
        }
    }

    private void reportSeekDuration(long position) {
        VodDurationReport.reportVideoDuration(currentPacket, position, 2);
    }

    /**
     * true arms the duration timer even when the engine is absent or not yet playing.
     */
    private void reportStartDuration(long watchPos, int eventCode) {
        VodDurationReport.reportVideoDuration(currentPacket, watchPos, eventCode);
        scheduleDurationReport(true);
    }

    private void reportStopDuration(MediaInfoPacket info, long watchPos, int eventCode) {
        VodDurationReport.reportVideoDuration(info, watchPos, eventCode);
        cancelDurationReport();
    }

    private void reportSeekStudyRecord(long position) {
        VodPlayerReport.reportStudyRecord(currentPacket.courseId, currentPacket.termId, currentPacket.lessonId,
                currentPacket.taskId, currentPacket.source, currentPacket.currentInfo().getMediaId(), position, 2);
    }

    /**
     * Both timers arm only if the engine is already playing when recording starts.
     */
    private void startStudyRecording(long position, int eventCode) {
        VodPlayerReport.reportStudyRecord(currentPacket.courseId, currentPacket.termId, currentPacket.lessonId,
                currentPacket.taskId, currentPacket.source, currentPacket.currentInfo().getMediaId(), position, eventCode);
        StudyTaskLocalDuration.startRecord(currentPacket.courseId, currentPacket.termId, currentPacket.taskId);
        scheduleStudyRecordReport();
        schedulePlayTimeReport();
    }

    /**
     * Timers are cancelled after the final record so that no tick follows it.
     */
    private void stopStudyRecording(final MediaInfoPacket info, long position, int eventCode) {
        VodPlayerReport.reportStudyRecord(info.courseId, info.termId, info.lessonId, info.taskId,
                info.source, info.currentInfo().getMediaId(), position, eventCode);
        StudyTaskLocalDuration.stopRecord(info.courseId, info.termId, info.taskId);
        cancelStudyRecordReport();
        cancelPlayTimeReport();
    }

    private void schedulePlayTimeReport() {
        if (playerEngine != null && playerEngine.isPlaying()) {
            // Removing first keeps at most one pending message of each kind, so repeated starts do
            // not stack timers.
            handler.removeMessages(MSG_PLAY_TIME);
            handler.sendEmptyMessageDelayed(MSG_PLAY_TIME, playTimeIntervalMs);
        }
    }

    private void scheduleStudyRecordReport() {
        if (playerEngine != null && playerEngine.isPlaying()) {
            handler.removeMessages(MSG_STUDY_RECORD);
            handler.sendEmptyMessageDelayed(MSG_STUDY_RECORD, VodPlayerReport.getIntervalTime());
        }
    }

    private void scheduleDurationReport(boolean isReportAnyway) {
        if (!isReportAnyway && (playerEngine == null || !playerEngine.isPlaying())) {
            return;
        }
        handler.removeMessages(MSG_VIDEO_DURATION);
        handler.sendEmptyMessageDelayed(MSG_VIDEO_DURATION, VodDurationReport.getIntervalTime());
    }

    private void cancelDurationReport() {
        handler.removeMessages(MSG_VIDEO_DURATION);
    }

    /**
     * 播放成功时，只上报一次
     *
     * @param info 播放信息
     */
    public void checkSuccessPlayReport(MediaInfoPacket info) {
        if (null == info) {
            return;
        }

        // When offline the flag stays false, so a later connected call can still report;
        // handleStartPlay resets it on each start.
        if (EduFramework.getNetStateMonitor().isNetworkConnected() && !successReported) {
            successReported = true;

            MediaInfo mediaInfo = info.currentInfo();
            Map<String, String> params = new HashMap<String, String>();
            params.put("course_id", info.courseId);
            params.put("term_id", info.termId);
            params.put("task_name", info.taskName);
            params.put("vid", info.currentInfo().getMediaId());
            params.put("isLiveCourse", mediaInfo.getMediaType() == MediaType.LIVE ? "true" : "false");
            params.put("isLocal", mediaInfo.isLocalVideo() ? "true" : "false");
            Report.reportCustomData("txplayer_success", false, 0, params, true);
            RealTimeReport.abnormalReport(2153070, "AvVodplaySuccess", 0,
                    mediaInfo.isLocalVideo() ? "local" : "online", NetworkUtil.getNetworkType(),
                    info.termId, info.courseId, "Player", "success");
        }
    }

    public long getStartPlayTime() {
        return startPlayTime;
    }

    /**
     * 根据播放状态上报时长与学习记录
     *
     * @param newState 播放状态
     */
    public void notifyPlayState(PlayerState newState) {
        // Uses the held packet rather than one from the engine; with none held, both branches
        // return early and only the log line runs.
        if (newState == PlayerState.State_Running) {
            handleStartPlay(currentPacket, currentPosition(),
                    31);
        } else if (newState == PlayerState.State_Stopped) {
            handleStopPlay(currentPacket, currentPosition(),
                    32);
        }
        LogUtils.i(logTag, "mPlayStateObserver...state=" + newState.ordinal() + ",name=" + newState.name());
    }

    /**
     * info and mediaInfo must be non-null; the abnormal report's detail joins event id, error
     * code, term, task name, media id, live flag and local flag with underscores.
     */
    public void reportPlayFailed(MediaInfoPacket info, MediaInfo mediaInfo, int eventId, int errCode, String errMsg) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("course_id", info.courseId);
        params.put("term_id", info.termId);
        params.put("task_name", info.taskName);
        params.put("vid", info.currentInfo().getMediaId());
        params.put("isLiveCourse", mediaInfo.getMediaType() == MediaType.LIVE ? "true" : "false");
        params.put("isLocal", mediaInfo.isLocalVideo() ? "true" : "false");
        params.put("errorMsg", errMsg);
        Report.reportCustomData("txplayer_error", false, 0, params, true);
        String type;
        String localType;
        type = mediaInfo.getMediaType() == MediaType.LIVE ? "IsPlayLiveCourse" : "NotPlayLiveCourse";
        localType = mediaInfo.isLocalVideo() ? "IsPlayLocal" : "NotPlayLocal";

        RealTimeReport.abnormalReport(2052025, "AvVodplayError", 0,
                eventId + "_" + errCode + "_" + info.termId + "_" + info.taskName + "_" + info.currentInfo().getMediaId()
                        + "_" + type + "_" + localType, NetworkUtil.getNetworkType(),
                info.termId, mediaInfo.getCourseId(), "Player", "error");
    }

    public void reportSeekPlay(MediaInfoPacket info, long position) {
        if (info == null) {
            return;
        }

        currentPacket = info;

        // The seek event fires before the type checks, so listeners get it for type 4 as well,
        // which sends no report. Type 3 records the new position with code 2; other types send the
        // engine duration with code 2.
        EventCenter.getInstance().notify("ev_Play_State_Seeked");

        if (info.mediaType == 4) {
            return;
        }

        if (info.mediaType == 3) {
            reportSeekStudyRecord(position);
        } else {
            reportSeekDuration(currentDuration());
        }
    }

    public void reportStartPlay(MediaInfoPacket info, long position) {
        handleStartPlay(info, position, 0);
    }

    public void reportStopPlay(MediaInfoPacket info, long position) {
        handleStopPlay(info, position, 1);
    }

    public void setPlayerEngine(IMediaEngine engine) {
        playerEngine = engine;
    }

    /**
     * Overwritten by the next start and by each play-time tick.
     */
    public void setStartPlayTime(long startPlayTime) {
        this.startPlayTime = startPlayTime;
    }
}
