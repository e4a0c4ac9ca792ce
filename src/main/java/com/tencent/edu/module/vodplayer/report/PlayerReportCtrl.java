/*
 * Turns playback lifecycle calls (start, stop, seek, state changes, speed change, failure, first
 * success) into reports sent through Report, RealTimeReport, VodPlayerReport, VodDurationReport
 * and StudyTaskLocalDuration. On start, type 3 packets follow the study-record path, which also
 * arms main-thread timers for periodic study-record ticks and a 120-second play-time report. Types
 * 1 and 2 follow the duration path, which has its own periodic tick; on stop and seek, every type
 * other than 3 takes the duration path, and stop ignores type 4. Position, duration and most
 * playing checks come from the EduMediaPlayer singleton, while the duration tick needs an engine
 * set through setPlayerEngine. The handler callbacks run on the main looper and read and reset the
 * same fields as the public calls.
 */
package com.tencent.edu.module.vodplayer.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.NewSessionIdGenerator;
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
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * 为网校内的视频播放提供上报接口
 */
public class PlayerReportCtrl {
    private static final String logTag = "edu_PlayerReportCtrl";
    private static final long defaultIntervalMs = 30000;
    private static final long playTimeIntervalMs = 120000;

    /**
     * Message kinds for the handler below: study-record tick, play-time report and video-duration
     * tick.
     */
    private static int MSG_STUDY_RECORD = 0;
    private static int MSG_PLAY_TIME = 1;
    private static int MSG_VIDEO_DURATION = 2;

    /**
     * Packet being reported; set on start and seek, and cleared at the end of handleStopPlay so
     * that any tick still firing finds null and does nothing.
     */
    private MediaInfoPacket currentPacket;
    /**
     * Limits checkSuccessPlayReport to one success report per start; handleStartPlay resets it to
     * false.
     */
    private boolean successReported;
    /**
     * Last non-zero duration seen per taskId, saved at start; reportPlayLongEvent falls back to it
     * when the player gives both position and duration as 0. A repeated taskId overwrites the old
     * value.
     */
    private Map<String, Long> taskDurations = new HashMap<String, Long>();
    private IMediaEngine playerEngine;

    // 上报用，开始播放的时间戳
    private long startPlayTime;

    /**
     * Drives the three timers: each branch sends its report and then re-arms itself, and the
     * schedule methods refuse to re-arm once the player is not playing, so each loop ends on its
     * own when playback pauses.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_STUDY_RECORD) {
                reportStudyRecordTick();
                // An interval of 0 or less ends the study-record loop after this tick.
                long interval = VodPlayerReport.getIntervalTime();
                if (interval > 0) {
                    scheduleStudyRecordReport();
                }
            } else if (msg.what == MSG_PLAY_TIME) {
                LogUtils.d(logTag, "report study record to beacon, startPlayTime:%d", startPlayTime);
                // Reports the span since startPlayTime (reportPlayLongEvent zeroes it), then
                // restarts the count from now so the next report covers only the new span; for
                // example, started at T, this fires near T+120000 and sends play_time of about
                // 120000.
                reportPlayTime(currentPacket);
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
     * Shared by reportStartPlay (event code 0) and the Running state (31); a null packet is
     * ignored. Per-start state is set before the type check, so types other than 1, 2 and 3 only
     * get that state.
     */
    private void handleStartPlay(MediaInfoPacket info, long position, int eventCode) {
        if (info == null) {
            return;
        }

        currentPacket = info;
        successReported = false;
        startPlayTime = System.currentTimeMillis();

        // A duration of 0 is not cached, so an earlier non-zero value for the same task survives.
        long duration = EduMediaPlayer.getInstance().getDuration();
        if (duration != 0) {
            taskDurations.put(currentPacket.taskId, duration);
            LogUtils.d(logTag, "save duration, taskId:%s, duration:%s", currentPacket.taskId, duration);
        }

        if (info.mediaType == 3) {
            startStudyRecording(position, eventCode);
        } else if (info.mediaType == 2 || info.mediaType == 1) {
            reportStartDuration(EduMediaPlayer.getInstance().getDuration(), eventCode);
        }
    }

    /**
     * Shared by reportStopPlay (code 1) and the Stopped state (32). Type 4 returns without
     * reporting or changing any field; otherwise currentPacket is pointed at this packet for the
     * stop report and cleared afterwards.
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
            reportStopDuration(info, EduMediaPlayer.getInstance().getDuration(), eventCode);
        }
        currentPacket = null;
    }

    /**
     * startPlayTime 0 means there is no open span; it is zeroed here, so a repeated call before
     * the next start or timer tick sends nothing.
     */
    private void reportPlayLongEvent(MediaInfoPacket info, String hasPayed, String payType) {
        if (info == null || 0 == startPlayTime) {
            return;
        }
        long playLong = (System.currentTimeMillis() - startPlayTime);
        startPlayTime = 0;

        long watchPos = EduMediaPlayer.getInstance().getPlayPos();
        long duration = EduMediaPlayer.getInstance().getDuration();
        // With neither position nor duration from the player, watch_pos falls back to this task's
        // cached duration, and without one the event is skipped; for example, a cached 600000 ms
        // gives watch_pos 600.
        if (watchPos == 0 && duration == 0) {
            if (!taskDurations.containsKey(info.taskId)) {
                return;
            }

            watchPos = taskDurations.get(info.taskId);
        }

        String eventCode;
        Map<String, String> params = new HashMap<String, String>();
        params.put("course_id", info.courseId);
        params.put("term_id", info.termId);
        params.put("task_id", info.taskId);
        params.put("lesson_id", String.valueOf(info.lessonId));
        params.put("newsessionid", NewSessionIdGenerator.INSTANCE.get());
        params.put("impressionid", info.impressionId);
        params.put("play_time", String.valueOf(playLong));
        // play_time stays in milliseconds while watch_pos becomes whole seconds: playLong 95500
        // and watchPos 65400 give play_time 95500, watch_pos 65, and the real-time call below
        // receives 95.
        params.put("watch_pos", String.valueOf(watchPos / 1000));
        params.put("apply_type", hasPayed);
        params.put("pay_type", payType);
        // Local videos use a separate event code, which is also copied into params as eventcode.
        if (info.currentInfo().isLocalVideo()) {
            eventCode = "app_download_playLong";
        } else {
            eventCode = "app_video_playLong";
        }
        params.put("eventcode", eventCode);
        params.put("platform", "Android");
        params.put("source", String.valueOf(info.source));
        Report.reportCustomData(eventCode, true, -1, params, false);
        RealTimeReport.SDReport(null, "video", info.courseId, info.termId, info.taskId, (int) (playLong / 1000));
    }

    /**
     * Periodic study record with code 3 at the player's current position; skipped while the
     * singleton player is not playing or no packet is held.
     */
    private void reportStudyRecordTick() {
        if (EduMediaPlayer.getInstance().isPlaying() && currentPacket != null) {
            VodPlayerReport.reportStudyRecord(currentPacket.courseId, currentPacket.termId, currentPacket.lessonId,
                    currentPacket.taskId, currentPacket.source, currentPacket.currentInfo().getMediaId(),
                    EduMediaPlayer.getInstance().getPlayPos(), 3);
        }
    }

    /**
     * Periodic duration report with code 3; needs an engine from setPlayerEngine and sends its
     * total duration rather than the position.
     */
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
     * Passing true arms the duration timer even if the engine is missing or not yet playing;
     * re-arming from the handler afterwards requires it to be playing.
     */
    private void reportStartDuration(long watchPos, int eventCode) {
        VodDurationReport.reportVideoDuration(currentPacket, watchPos, eventCode);
        scheduleDurationReport(true);
    }

    private void reportStopDuration(MediaInfoPacket info, long watchPos, int eventCode) {
        VodDurationReport.reportVideoDuration(info, watchPos, eventCode);
        cancelDurationReport();
    }

    /**
     * Reads currentPacket, which reportSeekPlay sets just before calling this.
     */
    private void reportSeekStudyRecord(long position) {
        VodPlayerReport.reportStudyRecord(currentPacket.courseId, currentPacket.termId, currentPacket.lessonId,
                currentPacket.taskId, currentPacket.source, currentPacket.currentInfo().getMediaId(), position, 2);
    }

    /**
     * Sends the start record, begins local duration tracking for the task, then arms both timers;
     * they arm only if the singleton player is already playing, otherwise no ticks run for this
     * start.
     */
    private void startStudyRecording(long position, int eventCode) {
        VodPlayerReport.reportStudyRecord(currentPacket.courseId, currentPacket.termId, currentPacket.lessonId,
                currentPacket.taskId, currentPacket.source, currentPacket.currentInfo().getMediaId(), position, eventCode);
        StudyTaskLocalDuration.startRecord(currentPacket.courseId, currentPacket.termId, currentPacket.taskId);
        scheduleStudyRecordReport();
        schedulePlayTimeReport();
    }

    /**
     * Reads everything from the given packet; the timers are cancelled after the final record so
     * that no tick follows it.
     */
    private void stopStudyRecording(final MediaInfoPacket info, long position, int eventCode) {
        VodPlayerReport.reportStudyRecord(info.courseId, info.termId, info.lessonId, info.taskId,
                info.source, info.currentInfo().getMediaId(), position, eventCode);
        StudyTaskLocalDuration.stopRecord(info.courseId, info.termId, info.taskId);
        cancelStudyRecordReport();
        cancelPlayTimeReport();
    }

    private void schedulePlayTimeReport() {
        if (!EduMediaPlayer.getInstance().isPlaying()) {
            return;
        }
        // Removing first keeps at most one pending message of this kind, so repeated starts do not
        // stack timers.
        handler.removeMessages(MSG_PLAY_TIME);
        handler.sendEmptyMessageDelayed(MSG_PLAY_TIME, playTimeIntervalMs);
    }

    private void scheduleStudyRecordReport() {
        if (!EduMediaPlayer.getInstance().isPlaying()) {
            return;
        }
        handler.removeMessages(MSG_STUDY_RECORD);
        handler.sendEmptyMessageDelayed(MSG_STUDY_RECORD, VodPlayerReport.getIntervalTime());
    }

    /**
     * isReportAnyway skips the playing check; the handler passes false, so ticks stop once the
     * engine is absent or paused.
     */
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

        // When offline the flag stays false, so a later call made while connected can still send
        // the report.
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
        // Running and Stopped read packet and position from the singleton player; other states are
        // only logged.
        if (newState == PlayerState.State_Running) {
            handleStartPlay(EduMediaPlayer.getInstance().getMediaInfoPacket(), EduMediaPlayer.getInstance().getPlayPos(),
                    31);
        } else if (newState == PlayerState.State_Stopped) {
            handleStopPlay(EduMediaPlayer.getInstance().getMediaInfoPacket(), EduMediaPlayer.getInstance().getPlayPos(),
                    32);
            // Runs after handleStopPlay has cleared currentPacket, but it takes its packet from
            // the player, so the play-length event for the open span is still sent.
            reportPlayTime(EduMediaPlayer.getInstance().getMediaInfoPacket());
        }
        LogUtils.i(logTag, "mPlayStateObserver...state=" + newState.ordinal() + ",name=" + newState.name());
    }

    /**
     * info and mediaInfo must be non-null. The abnormal report's detail joins event id, error
     * code, term, task name, media id, live flag and local flag with underscores, e.g.
     * 5_100_t1_name_vid_NotPlayLiveCourse_NotPlayLocal.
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

    /**
     * seek 打点：学习记录或视频时长上报
     *
     * @param info     播放信息
     * @param position 拖动后的位置
     */
    public void reportSeekPlay(MediaInfoPacket info, long position) {
        if (info == null) {
            return;
        }

        currentPacket = info;
        // Type 3 records the new position with code 2; other types send the singleton's total
        // duration with code 2 rather than the new position. The seek event fires after either
        // report.
        if (info.mediaType == 3) {
            reportSeekStudyRecord(position);
        } else {
            reportSeekDuration(EduMediaPlayer.getInstance().getDuration());
        }

        EventCenter.getInstance().notify("ev_Play_State_Seeked");
    }

    /**
     * Ignored until a packet is held; otherwise stores the new speed type and sends a tick at once
     * so the change is recorded without waiting for the timer, though the tick still requires the
     * player to be playing.
     */
    public void reportSpeedRatioTypeChange(float speedRatio) {
        if (null == currentPacket) {
            return;
        }
        VodPlayerReport.setCurrentSpeedRatioType(speedRatio);
        reportStudyRecordTick();
    }

    public void reportStartPlay(MediaInfoPacket info, long position) {
        handleStartPlay(info, position, 0);
    }

    /**
     * 停止播放时上报
     *
     * @param info 播放信息
     */
    public void reportStopPlay(MediaInfoPacket info, long position) {
        handleStopPlay(info, position, 1);
    }

    /**
     * 上报播放时长
     *
     * @param info 播放信息
     */
    public void reportPlayTime(MediaInfoPacket info) {
        if (null == info) {
            return;
        }

        // Only pay_type depends on isNeedPay; apply_type is yes or no from isPayed in both
        // branches.
        if (info.isNeedPay) {
            reportPlayLongEvent(info, info.isPayed ? "yes" : "no", "pay");
        } else {
            reportPlayLongEvent(info, info.isPayed ? "yes" : "no", "free");
        }
    }

    /**
     * 设置 player
     *
     * @param engine 播放器
     */
    public void setPlayerEngine(IMediaEngine engine) {
        playerEngine = engine;
    }

    /**
     * Passing 0 closes the open span, so the next reportPlayTime sends nothing.
     */
    public void setStartPlayTime(long startPlayTime) {
        this.startPlayTime = startPlayTime;
    }
}
