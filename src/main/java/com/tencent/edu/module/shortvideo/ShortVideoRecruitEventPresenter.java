/*
 * Drives a campaign feature on short videos through HttpModel, always using the fixed ACTIVITY_ID.
 * It fetches the user's display info, checks whether a video's creator has joined, and submits a
 * support vote. Each request is skipped entirely while ShortVideoWindStrategy reports the event
 * inactive. Results reach the UI only through the optional Callback set by setCallback, and
 * results that arrive while no callback is set are dropped. A vote request is refused while
 * another is still pending.
 */
package com.tencent.edu.module.shortvideo;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.tencent.edu.R;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.kernel.http.util.GsonUtil;
import com.tencent.edu.module.shortvideo.util.ShortVideoWindStrategy;

import org.jetbrains.annotations.NotNull;

public class ShortVideoRecruitEventPresenter {

    private static final String TAG = "ShortVideoRecruitEventPresenter";

    private static final String ACTIVITY_ID = "wind_plan_2021";

    private Context context;

    private Callback callback;

    /**
     * This is true from sending a vote until its response or error arrives, and requestSupport
     * returns early while it is set.
     */
    private boolean supportInProgress;

    public ShortVideoRecruitEventPresenter(Context context) {
        this.context = context;
    }

    /**
     * Opens a fixed lottery page through LocalUri, with a query flag asking it to show the
     * lottery.
     */
    public void jumpToLottery() {
        String url = "https://m.course.example/act/windplan_h5/home/index.html?showLottery=1";
        LocalUri.jumpToEduUri(url);
    }

    public void requestDisplayInfo() {
        boolean isEventActivate = ShortVideoWindStrategy.getInstance().isEventActivate();
        if (!isEventActivate) {
            return;
        }
        HttpModel.getUserWindInfo(ACTIVITY_ID, new JsonDataObserver() {
            @Override
            public void onError(@NotNull String message) {
                LogUtils.i(TAG, "requestDisplayInfo error=" + message);
                if (callback != null) {
                    // On failure the callback still fires, with no event info, zero counts and
                    // hasActivityName true.
                    callback.onDisplay(false, 0, 0, true);
                }
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject jsonObject) {
                super.onSuccessWithResult(jsonObject);

                // Missing fields fall back to defaults. For example,
                // {"wind_value":30,"lottery_cnt":2} gives onDisplay(true, 30, 2, false).
                String activityName = GsonUtil.getString(jsonObject, "activity_name", "");
                int windValue = GsonUtil.getInt(jsonObject, "wind_value", 0);
                int lotteryCount = GsonUtil.getInt(jsonObject, "lottery_cnt", 0);

                if (callback != null) {
                    callback.onDisplay(true, windValue, lotteryCount, !TextUtils.isEmpty(activityName));
                }
            }
        });
    }

    public void requestEnableSupport(long videoId) {
        boolean isEventActivate = ShortVideoWindStrategy.getInstance().isEventActivate();
        if (!isEventActivate) {
            return;
        }

        HttpModel.getUpperHasJoinActivity(ACTIVITY_ID, videoId, new JsonDataObserver() {
            @Override
            public void onError(@NotNull String message) {
                // On error nothing reaches the callback.
                LogUtils.i(TAG, "requestEnableSupport error=" + message);
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject jsonObject) {
                super.onSuccessWithResult(jsonObject);

                // Only a join_flag of exactly 1 enables support; a missing flag reads as 0 and
                // disables it.
                int joinFlag = GsonUtil.getInt(jsonObject, "join_flag", 0);
                if (callback != null) {
                    callback.onEnableSupport(joinFlag == 1);
                }
            }
        });
    }

    public void requestSupport(long videoId) {
        boolean isEventActivate = ShortVideoWindStrategy.getInstance().isEventActivate();
        if (!isEventActivate) {
            return;
        }

        // Repeat calls are dropped while a vote is pending, so overlapping calls send only one
        // request.
        if (supportInProgress) {
            return;
        }

        supportInProgress = true;
        HttpModel.voteForCreator(ACTIVITY_ID, videoId, new JsonDataObserver() {
            @Override
            public void onError(@NotNull String message) {
                // The flag is cleared first on both paths so that a later call can vote again.
                supportInProgress = false;
                LogUtils.i(TAG, "requestSupport error=" + message);
                ToastUtil.showToast(R.string.short_video_campaign_support_error_tips);
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject jsonObject) {
                super.onSuccessWithResult(jsonObject);
                supportInProgress = false;

                int status = GsonUtil.getInt(jsonObject, "vote_status", 0);
                // Statuses 1 and 2 share a path and 3 gets its own toast. Any other status,
                // including a missing one read as 0, shows the generic error toast.
                switch (status) {
                    case 1:
                    case 2:
                        int succeedCnt = GsonUtil.getInt(jsonObject, "succeed_cnt", 0);
                        boolean hasLottery = GsonUtil.getInt(jsonObject, "lottery_flag", 0) == 1;
                        int needWatchVideoNum = GsonUtil.getInt(jsonObject, "need_watch_video_num", 0);
                        if (callback != null) {
                            // succeed_cnt is passed in the windValue slot, and success means it is
                            // above zero. For example, status 2 with succeed_cnt 0 gives
                            // onSupport(false, 0, ...). need_watch_video_num becomes
                            // needWatchTimes.
                            callback.onSupport(succeedCnt > 0, succeedCnt, hasLottery, needWatchVideoNum);
                        }
                        break;
                    case 3:
                        ToastUtil.showToast(R.string.short_video_campaign_support_full_error);
                        break;
                    default:
                        LogUtils.i(TAG, "status error" + status);
                        ToastUtil.showToast(R.string.short_video_campaign_support_error_tips);
                        break;
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Each method answers one request: onDisplay for requestDisplayInfo, onEnableSupport for
     * requestEnableSupport, and onSupport for requestSupport.
     */
    public interface Callback {
        void onDisplay(boolean hasEventInfo, int windValue, int lotteryTimes, boolean hasActivityName);

        void onEnableSupport(boolean enableSupport);

        void onSupport(boolean hasSucceed, int windValue, boolean hasLottery, int needWatchTimes);
    }

}
