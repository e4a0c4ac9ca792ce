/*
 * Wraps the shared media player from TXMediaPlayerMgr for one video screen, picking local or
 * online playback, saving resume positions and sending study and quality reports. The constructor
 * registers the instance with EventCenter, so the methods marked @EventObserver receive player
 * events until uninitPlayer unregisters it. A caller sets the video with updateVodPlayerInfo and
 * the loading view with updateLoadingView. It then picks a start position with updateRecordPos or
 * updateRealTimePos and calls startPlayer, which reaches playVideo directly or after a verify
 * callback. State events record the position, drive the loading view and tell the auto-play
 * listener what comes next. stopPlayer sends the stop report and then the play-time report.
 */
package com.tencent.edu.module.vodplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.misc.NetworkState;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.download.task.CourseDownloadTask;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.mgr.TXMediaPlayerMgr;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.download.ITaskVerifyListener;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.CourseInfoMgr;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.event.EventObserver;
import com.tencent.edu.module.vodplayer.report.VodPlayerReport;
import com.tencent.edu.module.vodplayer.widget.GuideDlg;
import com.tencent.edu.module.vodplayer.widget.VodLoadingView;
import com.tencent.edu.video.player.DefinitionInfo;
import com.tencent.edu.video.player.VideoInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class VodPlayer {
    private static final String TAG = "edu_VodPlayer";
    private static final String GUIDE_SHOWN_KEY = "VideoGuideHasShow";
    private final IMediaPlayer player;
    final Context context;
    /**
     * Set only in onPlayStateChanged from player.getPlayState(), so it stays null until the first
     * state event arrives.
     */
    private IMediaPlayer.PlayerState playState;
    /**
     * Set by startPlayer. playVideo uses it for the local-video flag, and reportPlayTime uses it
     * to choose the event name.
     */
    private boolean playOnline;
    private VodPlayerInfo playerInfo;
    private boolean initialized = false;
    /**
     * The position playVideo starts from and that the start and stop reports carry. It is written
     * by updateRecordPos, updateRealTimePos and recordPlayPos.
     */
    private long playPos = 0;
    /**
     * Wall-clock millis when playVideo last started playback. Zero means there is no play time to
     * report, and reportPlayTime resets it to zero so each start is reported once.
     */
    private long startPlayTime = 0;
    private boolean playing = false;
    private IAutoPlayVideoListener autoPlayListener;
    /**
     * Cleared by updateVodPlayerInfo, so the success report goes out at most once per video info.
     */
    private boolean playSuccessReported = false;
    private VodLoadingView loadingView;
    /**
     * Time of the last saved position, used to limit recordPlayPos to one save per 2000 ms.
     */
    private long lastRecordTime = 0L;
    private final PlayTimeRecorder playTimeRecorder = new PlayTimeRecorder();
    /**
     * payStatus and payType are read only by reportPlayTimeByPayType. A payStatus of -1 maps to
     * "no", and a payType of 1 maps to "free".
     */
    private int payStatus;
    private int payType;

    /**
     * With isCompletion true the index is the last item that just finished. With false it is the
     * index of the next item to play.
     */
    public interface IAutoPlayVideoListener {
        void onAutoPlayNotify(boolean isCompletion, int playListIndex);
    }

    /**
     * The player is fetched once here. Registering with EventCenter is what makes the annotated
     * handlers fire, so each instance should be paired with an uninitPlayer call.
     */
    public VodPlayer(Context context) {
        this.context = context;
        player = TXMediaPlayerMgr.getInstance().getPlayer();
        EventCenter.getInstance().addObserver(this);
        initialized = true;
        playing = false;
    }

    public void setAutoPlayVideoListener(IAutoPlayVideoListener listener) {
        autoPlayListener = listener;
    }

    /**
     * 退出播放
     */
    public void uninitPlayer() {
        // The flag makes repeated calls harmless, so the observer is removed and the player
        // released only once. flushData pushes out the recorded positions.
        if (initialized) {
            EventCenter.getInstance().delObserver(this);
            TXMediaPlayerMgr.getInstance().releasePlayer();
            playTimeRecorder.flushData();
        }
        initialized = false;
        playing = false;
    }

    /**
     * 更新播放器信息
     *
     * @param info
     */
    public void updateVodPlayerInfo(VodPlayerInfo info) {
        playerInfo = info;
        playSuccessReported = false;
    }

    /**
     * 更新播放View
     *
     * @param playViewContainer
     */
    public void updatePlayView(FrameLayout playViewContainer) {
        player.updatePlayView(playViewContainer);
    }

    /**
     * 更新loadingView
     *
     * @param loadingView
     */
    public void updateLoadingView(VodLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    /**
     * 把播放记录看做播放位置
     */
    public void updateRecordPos() {
        // Needs playerInfo to be set. A result of -1 means no saved record, and playPos keeps its
        // previous value.
        long recordPos = playTimeRecorder.getRecord(playerInfo.taskId, playerInfo.vid);
        if (recordPos != -1) {
            playPos = recordPos;
        }
    }

    /**
     * 把player实时的位置看做播放位置
     */
    public void updateRealTimePos() {
        playPos = player.getPlayPos();
    }

    /**
     * 记录下播放进度
     */
    public void recordPlayPos() {
        if (player == null || playerInfo == null) {
            return;
        }
        // Positions are recorded only while playerInfo.recordMode is 0.
        if (playerInfo.recordMode != 0) {
            return;
        }

        long now = System.currentTimeMillis();
        // The first call always records because lastRecordTime starts at 0. Calls at 0 ms, 1500 ms
        // and 2100 ms save positions at 0 and 2100 ms only.
        if (now - lastRecordTime >= 2000) {
            lastRecordTime = now;

            if (player.getPlayState() == IMediaPlayer.PlayerState.State_Stopped) {
                // 播放完播放进度置0，播放完再退出不显示上次播放位置。
                playTimeRecorder.addRecord(playerInfo.taskId, playerInfo.vid, 0);
            } else {
                long pos = player.getPlayPos();
                long duration = player.getDuration();
                // A duration of 0 (not yet known) skips saving. For example, duration 60000 with
                // pos 60000 stores 0, while pos 30000 stores 30000.
                if (playTimeRecorder != null && duration != 0) {
                    // 播放完播放进度置0，播放完再退出不显示上次播放位置。
                    playPos = (duration == pos) ? 0 : pos;
                    playTimeRecorder.addRecord(playerInfo.taskId, playerInfo.vid, playPos);
                }
            }
        }
    }

    public IMediaPlayer getMediaPlayer() {
        return player;
    }

    public IMediaPlayer.PlayerState getPlayerState() {
        return playState;
    }

    public VideoInfo getVideoInfo() {
        return player.getVideoInfo();
    }

    /**
     * 播放器中设置参数，并开始播放视频
     */
    public void startPlayer() {
        // A finished download plays locally after verifyTask. Anything else plays online with the
        // definition from playerInfo.definitionInfo.
        if (player != null) {
            // Looks up a download task using the vid as the file id. A missing task or an
            // unfinished download falls through to online playback.
            CourseDownloadTask task = CourseDownloadManager.getInstance().getTaskWithFid(playerInfo.vid);
            if (task != null && task.isFinish()) {
                playOnline = false;
                // Uses the download task's term id when playerInfo.termId is zero.
                long termId;
                // Long.valueOf throws NumberFormatException for null, empty or non-numeric text,
                // so those values are also treated as zero and replaced.
                try {
                    termId = Long.valueOf(playerInfo.termId);
                } catch (NumberFormatException e) {
                    termId = 0;
                }
                if (termId == 0) {
                    playerInfo.termId = task.getTermId();
                }

                // Every verify outcome still starts playback. Only playerInfo.status differs, and local
                // playback passes an empty definition.
                CourseDownloadManager.getInstance().verifyTask(task, new ITaskVerifyListener() {
                    @Override
                    public void onSuccess() {
                        playerInfo.status = VodPlayerInfo.Status.SVR_AUTH;
                        playVideo("");
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        playerInfo.status = VodPlayerInfo.Status.LCOAL_AUTH;
                        playVideo("");
                    }
                });
            } else {
                playOnline = true;
                // definitionInfo must be set before an online start, since it is dereferenced here
                // without a check.
                VodPlayerInfo.DefinitionInfo info = playerInfo.definitionInfo;
                String definition = info.getDefinition();

                playVideo(definition);
            }
        }
    }

    /**
     * Does nothing when playerInfo.vid or playerInfo.termId is empty. Playback starts at playPos, so call
     * updateRecordPos or updateRealTimePos first to resume at a saved or current position.
     */
    final void playVideo(String definition) {
        VodPlayerInfo info = playerInfo;
        if (TextUtils.isEmpty(info.vid) || TextUtils.isEmpty(info.termId)) {
            return;
        }
        // Both DefinitionInfo arguments get the same definition string, which is empty for local
        // playback.
        VideoInfo vodInfo = new VideoInfo.Builder()
                .setVid(info.vid)
                .setBizInfo(CourseInfoMgr.getPlayBizInfo(info.vid, info.courseId, info.termId))
                .setDefinitionInfo(new DefinitionInfo(definition, definition))
                .setPlayType(info.isLive ? VideoInfo.PlayType.LIVE : VideoInfo.PlayType.VOD)
                .setIsLocalVideo(!playOnline)
                .setPlayPosition(playPos)
                .setPlaySpeedRatio(1.0f)
                .setTermId(info.courseId)//课程id
                .setTermId(info.termId)//term id
                .setTaskName(info.taskName)//任务名（leesonname）
                .build();
        player.play(vodInfo);
        // The start report carries playPos, so it shows the position playback was asked to begin
        // at.
        reportStartPlay();
        startPlayTime = System.currentTimeMillis();
        playing = true;
    }

    /**
     * reportStopPlay runs before reportPlayTimeByPayType, and the latter then clears
     * startPlayTime. stopPlayerNoReport leaves startPlayTime alone, so a later reportPlayTime
     * still counts from the original start.
     */
    public void stopPlayer() {
        if (player != null && playerInfo != null) {
            player.stop();
            reportStopPlay();
            playing = false;
            reportPlayTimeByPayType();
        }
    }

    public void stopPlayerNoReport() {
        if (player != null && playerInfo != null) {
            player.stop();
            playing = false;
        }
    }

    /**
     * 启动上报
     */
    public void reportStartPlay() {
        // The last argument separates the report kinds: start passes 0, stop passes 1 and seek
        // passes 2.
        VodPlayerReport.reportStudyRecord(playerInfo.courseId, playerInfo.termId, playerInfo.lessonIndex, playerInfo.taskId,
                                          playerInfo.sourceType, playerInfo.vid, playPos, 0);
    }

    /**
     * 停止上报
     */
    public void reportStopPlay() {
        VodPlayerReport.reportStudyRecord(playerInfo.courseId, playerInfo.termId, playerInfo.lessonIndex, playerInfo.taskId,
                                          playerInfo.sourceType, playerInfo.vid,
                                          playPos, 1);
    }

    public boolean isPlaying() {
        return playing;
    }

    @EventObserver(event = "ev_Play_State_Changed")
    public void onPlayStateChanged(IMediaPlayer.PlayerState state) {
        // The stored state is read from the player, while the Running check below uses the event
        // argument.
        playState = player.getPlayState();

        // recordPlayPos is throttled, so a state change within 2000 ms of the last save is not
        // saved.
        recordPlayPos();

        if (playState == IMediaPlayer.PlayerState.State_Stopped) {
            // playPosition is the current item's index in playBackVideoList.
            int playIndex = playerInfo.playPosition;
            // An empty playerInfo.playBackVideoList counts as one item, so a lone video is treated as the last.
            // With w=2 and size 3, completion is notified with index 2. With w=0 it notifies index
            // 1. With w>=3 nothing is notified.
            int tailIndex = playerInfo.playBackVideoList.size() == 0 ? 1 : playerInfo.playBackVideoList.size();
            // 最后一个结束了
            if (playIndex + 1 == tailIndex) {
                if (autoPlayListener != null) {
                    autoPlayListener.onAutoPlayNotify(true, playIndex);
                }
            } else if (playIndex + 1 < tailIndex) {
                if (autoPlayListener != null) {
                    autoPlayListener.onAutoPlayNotify(false, playIndex + 1);
                }
            }
        }
        // loadingView must already be set through updateLoadingView, because it is used here
        // without a null check.
        if (state == IMediaPlayer.PlayerState.State_Running) {
            showGuideIfNeeded();
            loadingView.showLoadingView(false);

            reportPlaySuccess();
        }
    }

    // 上报黄金监控视频播放成功率
    private void reportPlaySuccess() {
        // With no network or no info, nothing is sent and the flag stays clear, so a later Running
        // event can still report.
        if (!MiscUtils.isNetworkAvailable(context) || playerInfo == null) {
            return;
        }
        if (!playSuccessReported) {
            Map<String, String> params = new HashMap<>();
            params.put("course_id", playerInfo.courseId);
            params.put("term_id", playerInfo.termId);
            params.put("task_name", playerInfo.taskName);
            params.put("vid", playerInfo.vid);
            params.put("isLiveCourse", playerInfo.isLive ? "true" : "false");
            params.put("isLocal", playerInfo.isDownloaded ? "true" : "false");
            Report.reportCustomData("txplayer_success", false, 0, params, true);
            //上报即时数据中心
            RealTimeReport.abnormalReport(2153070, 0,
                                          playerInfo.isDownloaded ? "local" : "online", NetworkState.getNetworkType(), playerInfo.termId);
            playSuccessReported = true;
        }
    }

    @EventObserver(event = "ev_Play_State_Error")
    public void onPlayErrorInfo(Integer where, Integer what, String extra) {
        // When offline, the player pauses and shows a toast only if playerInfo.isDownloaded is set, and no
        // error report is sent. When online, a toast is always shown and both reports are sent. A
        // where of 0 shows only extra with the code.
        if (!MiscUtils.isNetworkAvailable(context)) {
            // Offline, playback is paused before any message is shown.
            player.pause();
            if (playerInfo != null && playerInfo.isDownloaded) {
                if (where == 0) {
                    MiscUtils.showToast(String.format(Locale.US, "%s(%d)", extra, what));
                } else {
                    MiscUtils.showToast(String.format(Locale.US, "离线播放失败(%d_%d)%s", where, what, extra));
                }
            }
        } else {
            if (where == 0) {
                MiscUtils.showToast(String.format(Locale.US, "%s(%d)", extra, what));
            } else {
                MiscUtils.showToast(String.format(Locale.US, "播放失败(%d_%d)%s", where, what, extra));
            }

            // The real-time report joins the fields with underscores. For example, where 1 and
            // what 2 give "1_2_" followed by the term id, task name, vid and the two flags.
            String playType = playerInfo.isLive ? "IsPlayLiveCourse" : "NotPlayLiveCourse";
            String playLocalFile = playerInfo.isDownloaded ? "IsPlayLocal" : "NotPlayLocal";

            Map<String, String> params = new HashMap<>();
            params.put("course_id", playerInfo.courseId);
            params.put("term_id", playerInfo.termId);
            params.put("task_name", playerInfo.taskName);
            params.put("vid", playerInfo.vid);
            params.put("isLiveCourse", playerInfo.isLive ? "true" : "false");
            params.put("isLocal", playerInfo.isDownloaded ? "true" : "false");
            Report.reportCustomData("txplayer_error", false, 0, params, true);
            //上报即时数据中心
            RealTimeReport.abnormalReport(2052025, 0,
                                          where.toString() + "_" + what.toString() + "_" + playerInfo.termId + "_" + playerInfo.taskName + "_" + playerInfo.vid + "_" + playType + "_" + playLocalFile,
                                          NetworkState.getNetworkType(), playerInfo.termId);
        }
        // Both branches log the error and switch the loading view to its failure state.
        LogUtils.e("play", "播放失败 error what = " + what + " model=" + where + "msg:" + extra);
        loadingView.showLoadingFailView(true);
    }

    @EventObserver(event = "ev_Play_Buffering")
    public void onBuffering() {
        // While buffering, the loading view background is transparent. It is set back to black
        // when buffering completes.
        loadingView.setLoadingViewBackgroundColor(Color.TRANSPARENT);
        loadingView.showBufferingView(true);
    }

    @EventObserver(event = "ev_Play_BufferComplete")
    public void onBufferComplete() {
        loadingView.setLoadingViewBackgroundColor(Color.BLACK);
        loadingView.showBufferingView(false);
    }

    @EventObserver(event = "ev_Play_State_Seeked")
    public void onSeeked() {
        // 打点上报播放进度
        VodPlayerReport.reportStudyRecord(playerInfo.courseId, playerInfo.termId, playerInfo.lessonIndex,
                                          playerInfo.taskId, playerInfo.sourceType,
                                          playerInfo.vid, player.getPlayPos(), 2);
    }

    private void reportPlayTimeByPayType() {
        // payType 1 reports "free" and any other value reports "pay". For example, payType 0 with
        // payStatus -1 calls reportPlayTime("no", "pay").
        if (payType == 1) {
            reportPlayTime((payStatus == -1) ? "no" : "yes", "free");
        } else {
            reportPlayTime((payStatus == -1) ? "no" : "yes", "pay");
        }
    }

    public void reportPlayTime(String applyType, String payType) {
        // Skips sending when no playback start has been recorded since the last report.
        if (0 == startPlayTime) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("course_id", playerInfo.courseId);
        params.put("term_id", playerInfo.termId);
        params.put("task_id", playerInfo.taskId);
        params.put("lesson_id", String.valueOf(playerInfo.lessonIndex));
        // consume_time is wall-clock time since startPlayTime, so any pauses in between are
        // counted.
        params.put("consume_time", String.valueOf(System.currentTimeMillis() - startPlayTime));
        params.put("apply_type", applyType);
        params.put("pay_type", payType);
        // Online playback and local download playback go to separate events.
        Report.reportCustomData(playOnline ? "app_video_playLong" : "app_download_playLong", true, -1, params, false);
        startPlayTime = 0;
    }

    /**
     * Lets a caller restart the timer, or set it to 0 to suppress the next play-time report.
     */
    public void setStartPlayTime(long startTime) {
        startPlayTime = startTime;
    }

    public long getStartPlayTime() {
        return startPlayTime;
    }

    private void showGuideIfNeeded() {
        // The guide is shown once per UserDB flag. The flag is written before the dialog opens, so
        // it is not shown again even if it is closed early.
        if (!isGuideNotShown()) {
            return;
        }

        markGuideShown();

        GuideDlg guideDlg = new GuideDlg(context, R.style.DownloadDialog);
        guideDlg.show();
    }

    private boolean isGuideNotShown() {
        // Any stored value other than 1, including no value, counts as not yet shown.
        return UserDB.readIntValue(GUIDE_SHOWN_KEY) != 1;
    }

    private void markGuideShown() {
        UserDB.writeValue(GUIDE_SHOWN_KEY, 1);
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public boolean isPlayOnline() {
        return playOnline;
    }

    public SpeedRatioType getSpeedRatioType() {
        // Maps the player's current speed ratio back to a SpeedRatioType through ratioOf.
        return SpeedRatioType.ratioOf(player.getPlaySpeedRatio());
    }

    public void setSpeedRatioType(SpeedRatioType ratioType) {
        player.setPlaySpeedRatio(ratioType.ratio);
    }
}
