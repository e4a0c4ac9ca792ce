/*
 * Keeps one process-wide snapshot of the user's daily study stats in static fields and turns it
 * into credit tips and an end-of-lesson dialog. fetchStudyReward replaces the snapshot from a
 * server response and passes it to the callback; between fetches, addStudyRewardDuration adds
 * locally measured play time. Remaining reward time is the daily limit in minutes minus the
 * seconds studied today. Once a tip method sees it at zero it sets sRewardFinished, and both tip
 * methods then return null until a fetch shows time left again. The dialog check also subtracts
 * the segment StudyTaskLocalDuration is currently recording.
 */
package com.tencent.edu.module.course.studyreward;

import android.app.Activity;
import android.content.DialogInterface;

import com.tencent.edu.R;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.report.CourseMonitor;
import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.video.preview.EduVodPreview;
import com.tencent.pbuserstudystats.PbUserStudyStats;

import java.util.Locale;

/**
 * 学习获得学分的工具类
 */
public class StudyRewardMgr {
    private static final String TAG = "StudyRewardMgr";

    private static final long SECONDS_PER_MINUTE = 60L;
    /**
     * Latest server snapshot, null until the first successful fetch; the tip methods read it and
     * addStudyRewardDuration changes it in place.
     */
    private static StudyRewardEntity sEntity;
    /**
     * While true, both tip methods return null; a successful fetch clears it only if the new
     * snapshot still has reward time left.
     */
    private static boolean sRewardFinished;

    /**
     * Converts milliseconds to whole seconds by truncation, e.g. 90500 ms adds 90 s, so each
     * call's sub-second remainder is lost; time reported before any snapshot exists is dropped.
     */
    public static void addStudyRewardDuration(long durationMillis) {
        if (sEntity == null) {
            return;
        }
        sEntity.todayStudyDuration += durationMillis / 1000;
    }

    /**
     * Seconds still eligible for reward, e.g. limit 30 minutes and 1500 s studied gives 1800 -
     * 1500 = 300; goes negative once the limit is passed and is 0 without a snapshot, which
     * callers treat as no time left.
     */
    private static long getRemainingStudyTime() {
        if (sEntity == null) {
            return 0;
        }
        return sEntity.creditsDayLimit * 60 - sEntity.todayStudyDuration;
    }

    /**
     * Pauses playback before the dialog so the video does not advance while it is open; the first
     * button closes the activity, turns DLNA off and releases the preview player, the second only
     * resumes playback.
     */
    private static void showFinishDialog(final Activity activity, final VodPlayerCommonView view, long studyMinutes) {
        view.pausePlayer(false);
        DialogUtil.createDialog(activity, "确认要结束上课吗？",
            String.format(Locale.getDefault(), "已完成学习%d分钟，是否再坚持一会？", studyMinutes),
            "结束上课", "继续上课", new EduCustomizedDialog.OnDialogBtnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                    dialog.dismiss();
                    activity.finish();
                    DLNAGlobalConfig.getInstance().setEnableDLNA(false);
                    EduVodPreview.getInstance().release();
                }
            }, new EduCustomizedDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                dialog.dismiss();
                view.resumePlayer();
            }
        }).show();
    }

    /**
     * 获取学分奖励
     */
    public static void fetchStudyReward(final Callback<StudyRewardEntity> callback, final String courseId) {
        // Offline or logged out, it returns without calling the callback, so a caller may receive
        // neither onSucc nor onError.
        if (!NetworkUtil.isNetworkAvailable() || !LoginMgr.getInstance().isLogin()) {
            LogUtils.w(TAG, "no net or no login");
            return;
        }
        // Each later use calls get() and checks for null, so if the referent is gone the snapshot
        // is still updated but nobody is notified.
        final WeakReference<Callback<StudyRewardEntity>> callbackRef = new WeakReference<>(callback);
        // The request carries no fields and is sent with AuthType.WithAuth.
        PbUserStudyStats.GetUserStudyStatsReq req = new PbUserStudyStats.GetUserStudyStatsReq();
        WnsRequest<PbUserStudyStats.GetUserStudyStatsReq, PbUserStudyStats.GetUserStudyStatsRsp> wnsRequest =
            new WnsRequest<>(AuthType.WithAuth, "GetUserStudyStats", req, PbUserStudyStats.GetUserStudyStatsRsp.class);

        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<PbUserStudyStats.GetUserStudyStatsRsp>() {
            public void onReceived(int err, String msg, PbUserStudyStats.GetUserStudyStatsRsp rsp) {
                // A nonzero err is reported together with the response and forwarded as onError;
                // the previous snapshot is kept.
                if (err != 0) {
                    CourseMonitor.studyStatsFail(err, msg, courseId, rsp);
                    if (callbackRef.get() != null) {
                        callbackRef.get().onError(err, msg);
                    }
                    return;
                }

                // A fresh entity replaces the old one whole, so seconds added locally since the
                // last fetch are overwritten by the server's count.
                StudyRewardEntity entity = new StudyRewardEntity();
                entity.todayStudyDuration = rsp.today_study_duration.get();
                entity.todayStudyCredits = rsp.today_study_credits.get();
                entity.rank = rsp.rank.get();
                entity.creditsDayLimit = rsp.credits_day_limit.get();
                entity.totalStudyCredits = rsp.total_study_credits.get();
                entity.exchangeRate = rsp.exchange_rate.get();
                sEntity = entity;

                // Only an already finished flag is re-checked here: if the new snapshot has time
                // left the tips resume; a false flag is set only by the tip methods.
                if (sRewardFinished) {
                    sRewardFinished = getRemainingStudyTime() <= 0;
                }

                LogUtils.w(TAG, "mTodayStudyDuration=" + entity.todayStudyDuration + ",mTodayStudyCredits=" + entity.todayStudyCredits);
                if (callbackRef.get() != null) {
                    callbackRef.get().onSucc(entity);
                }
                CourseMonitor.studyStatsSuccess(err, msg, rsp);
            }

            public void onError(int errorCode, String msg) {
                CourseMonitor.studyStatsFail(errorCode, msg, courseId, null);
                if (callbackRef.get() != null) {
                    callbackRef.get().onError(errorCode, msg);
                }
            }
        }, EduFramework.getUiHandler());
        // Recorded when the request is sent; the success and failure reports above come later from
        // the listener.
        CourseMonitor.studyStatsReq(courseId);
    }

    /**
     * Unlike the VOD variant this checks neither the network nor the play position, and with no
     * snapshot it returns the general live tip rather than null; the finished text is returned
     * only by the call that sets the flag.
     */
    public static String getLiveStudyRewardTips() {
        if (sRewardFinished) {
            return null;
        }
        if (sEntity != null && getRemainingStudyTime() <= 0) {
            sRewardFinished = true;
            return MiscUtils.getString(R.string.study_reward_finished);
        }
        return MiscUtils.getString(R.string.study_reward_live_tips);
    }

    /**
     * playPos and playDuration are milliseconds; returns null when finished, offline, without a
     * snapshot, or when the positions are out of range.
     */
    public static String getVodStudyRewardTips(long playPos, long playDuration) {
        if (sRewardFinished) {
            return null;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            return null;
        }
        if (sEntity == null || playPos < 0 || playDuration <= 0 || playPos > playDuration) {
            return null;
        }
        // Remaining video in whole seconds, e.g. pos 30000 and duration 630000 give 600.
        long surplusPlayDuration = (playDuration - playPos) / 1000;
        if (surplusPlayDuration < 60) {
            LogUtils.w(TAG, "getVodStudyRewardTips.surplusPlayDuration=" + surplusPlayDuration);
            return null; // 剩余时间小于1分钟时不再显示。
        }

        // As in the live tips, only the call that first sees no time left returns the finished
        // text.
        long studyRewardSeconds = getRemainingStudyTime();
        if (studyRewardSeconds <= 0) {
            sRewardFinished = true;
            return MiscUtils.getString(R.string.study_reward_finished);
        }

        // E.g. 301 s gives 6 minutes and 300 s gives 5, so a partial minute still counts.
        long studyRewardMinutes = (studyRewardSeconds + SECONDS_PER_MINUTE - 1) / SECONDS_PER_MINUTE; // 向上取整
        // Floor division: 600 s and 659 s both give 10 minutes.
        long surplusMinutes = surplusPlayDuration / SECONDS_PER_MINUTE;
        long rewardMinutes = Math.min(surplusMinutes, studyRewardMinutes);  // 取剩余时长与剩余可获取积分时长的最小值
        if (rewardMinutes <= 0) {
            return null;
        }

        // Position 0 is shown as the lesson's full length, later positions as what remains; the
        // second number is rewardMinutes, one point per minute, e.g. 600 s of video and 300 s of
        // reward time give 10 and 5.
        String tipFormat = playPos <= 0 ? "本节时长%d分钟，完成可获得%d积分奖励" :
            "本节剩余%d分钟，完成可获得%d积分奖励";
        return String.format(Locale.getDefault(), tipFormat, surplusMinutes, rewardMinutes);
    }

    /**
     * @return true表示当前显示了学习时长奖励达标弹窗
     */
    public static boolean showStudyRewardTipDialogIfNeed(Activity activity, VodPlayerCommonView view) {
        // Returns false, with no side effects, unless reward time is still left, the video is
        // strictly mid-play with at least 60 s remaining and at least 60 s have been studied on
        // this task.
        if (!NetworkUtil.isNetworkAvailable()) {
            return false;
        }
        if (!MiscUtils.isActivityValid(activity) || view == null) {
            return false;
        }

        // E.g. 300 s remaining and a running segment of 120000 ms give 180 s; the running segment
        // has not yet been added to sEntity because that happens only at stopRecord.
        long studyRewardSeconds = getRemainingStudyTime() - StudyTaskLocalDuration.getCurrentDuration() / 1000; // 还要减去当前的实时时长
        if (studyRewardSeconds <= 0) {
            return false;
        }

        long playPos = view.getPlayPos();
        long playDuration = view.getPlayDuration();
        if (playPos <= 0 || playDuration <= 0 || playPos >= playDuration) {
            return false;
        }

        // Includes earlier stopped segments of the same task plus the running one, e.g. 150000 ms
        // gives 150 s, and the dialog shows 150 / 60 = 2 minutes.
        long studySeconds = StudyTaskLocalDuration.getTotalDuration() / 1000;
        if (studySeconds < 60) {
            return false;
        }
        long surplusSeconds = (playDuration - playPos) / 1000;
        if (surplusSeconds < 60) {
            return false;
        }
        showFinishDialog(activity, view, studySeconds / 60);
        return true;
    }
}
