/*
 * Extends the course detail top view for study-card courses with three additions: a progress panel
 * over the player, a first-play tip banner on the window's decor view, and a repeating watch-time
 * report to Flutter. Data from Flutter arrives through setFreeLearnData and is stored in the
 * shared EnjoyStudyCardRequester singleton. showEnjoyStudyView later reads it from there to build
 * the panel, either from a posted runnable or from playVideo. Player states drive the report loop:
 * running starts it, pause cancels it, and stop tears the panel down so the next play builds a new
 * one. unInit removes pending tasks and the observer registered in the constructor.
 */
package com.tencent.edu.module.course.flutter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.flutter.channel.FEBroadcastChannel;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.course.detail.top.CourseDetailEnjoyStudyView;
import com.tencent.edu.module.course.detail.top.PromptsViewMutualValue;
import com.tencent.edu.module.course.detail.util.EnjoyStudyViewController;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.homepage.data.EnjoyStudyCardRequester;
import com.tencent.edu.module.homepage.model.EnjoyStudyCardDetail;
import com.tencent.edu.module.vodplayer.widget.IPlayerActionListener;
import com.tencent.edu.module.vodplayer.widget.PlayerActionView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详情页，课程是畅学卡时，使用此TopView 替代原始TopView
 * 主要改动：
 * 1、CourseDetailEnjoyStudyView 畅学卡桥后视图封装
 * 2、状态栏提示View
 */
public class FEnjoyStudyCardTopView extends FCourseDetailTopView {
    private static final String TAG = "com.tencent.edu.module.course.flutter.FEnjoyStudyCardTopView";
    /**
     * Delay before the tip banner hides itself.
     */
    private static final long AUTO_HIDE_DELAY_MS = 3000L;

    /**
     * Built once per playback by showEnjoyStudyView and set back to null when playback stops.
     */
    private CourseDetailEnjoyStudyView enjoyStudyView;
    /**
     * Banner added to the decor view on the first tip, then kept and hidden or shown again.
     */
    private FrameLayout tipsLayout;
    private ViewGroup decorView;
    /**
     * Created lazily by scheduleFreeLearnNotify and reused; cancelHideTips removes it from the UI
     * queue.
     */
    private Runnable notifyTask;
    /**
     * Last player state handled by onPlayStateChange, used to skip repeated events for the same
     * state.
     */
    private PlayerState playerState2;
    /**
     * Registered in the constructor and removed in unInit.
     */
    private EventObserver promptsViewStateObserver;

    public FEnjoyStudyCardTopView(Activity activity, String courseId, String taskId, IFCourseDetailView videoView) {
        super(activity, courseId, taskId, videoView);
        promptsViewStateObserver = new EventObserver(null) {
            @Override
            public void onEvent(String event, Object obj) {
                // Any missing view along the player chain makes the event a no-op, since both
                // orientation control views are read below.
                if (!"ev_prompts_view_state".equals(event) || enjoyStudyView == null ||
                        playerView.getPlayerActionView() == null ||
                        playerView.getPlayerActionView().getPlayControlMgr() == null ||
                        playerView.getPlayerActionView().getPlayControlMgr().getPlayControlViewP() == null ||
                        playerView.getPlayerActionView().getPlayControlMgr().getPlayControlViewL() == null) {
                    LogUtils.w(TAG, "in mPromptsViewStateObserver, null pointer protection\n");
                    return;
                }
                // true hides the panel; false shows it, but only while the control view for the
                // current orientation is visible.
                if (Boolean.parseBoolean(obj.toString())) {
                    LogUtils.i(TAG, "in mPromptsViewStateObserver, mEnjoyStudyView.setVisibility(GONE);");
                    enjoyStudyView.setVisibility(View.GONE);
                } else {
                    LogUtils.i(TAG, "in mPromptsViewStateObserver, else branch, mEnjoyStudyView.setVisibility(VISIBLE);");
                    enjoyStudyView.setVisibility(View.VISIBLE);
                    // With landscapeVideo true this reduces to the landscape control view being
                    // visible, otherwise to the portrait one being visible; when it holds, the
                    // panel stays shown.
                    if ((landscapeVideo ||
                            playerView.getPlayerActionView().getPlayControlMgr().getPlayControlViewP().getVisibility() == View.VISIBLE) &&
                            (!landscapeVideo ||
                                    playerView.getPlayerActionView().getPlayControlMgr().getPlayControlViewL().getVisibility() == View.VISIBLE)) {
                        return;
                    }
                    enjoyStudyView.setVisibility(View.GONE);
                    LogUtils.i(TAG, "in mPromptsViewStateObserver, else branch, mEnjoyStudyView.setVisibility(GONE);");
                }
            }
        };
        // The decor view hosts the tip banner and runs its hide timer.
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        EventMgr.getInstance().addEventObserver("ev_prompts_view_state", promptsViewStateObserver);
    }

    //region 畅学卡桥后逻辑
    private void showEnjoyStudyView() {
        // Reads the detail stored by setFreeLearnData; nothing is built without it, or when the
        // panel already exists.
        EnjoyStudyCardDetail detail = EnjoyStudyCardRequester.instance.getMDetail();
        if (enjoyStudyView == null && detail != null) {
            enjoyStudyView = new CourseDetailEnjoyStudyView(activity);
            enjoyStudyView.setCallback(new CourseDetailEnjoyStudyView.ICallback() {
                @Override
                public void showControllerView() {
                    showPlayerControllerView();
                }

                @Override
                public boolean isFullScreen() {
                    return landscapeVideo;
                }
            });
            enjoyStudyView.updateView(detail);
            RelativeLayout.LayoutParams enjoyStudyLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The panel is inserted at child index 2 of the action view's first child and aligned
            // to the bottom; the index sets its drawing order among the player control layers.
            enjoyStudyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ((ViewGroup) playerView.getPlayerActionView().getChildAt(0)).addView(enjoyStudyView, 2, enjoyStudyLayoutParams);
            playerView.getPlayerActionView().setPlayControllerBackgroundTransplant();
            // An inactive panel is added but hidden; an active one gets its orientation height and
            // visibility from updateEnjoyStudyViewLayout.
            if (enjoyStudyView.studyActive) {
                updateEnjoyStudyViewLayout(landscapeVideo);
            } else {
                enjoyStudyView.setVisibility(View.GONE);
            }
            // Ties the panel to the player controls: it follows their visibility while the study
            // is active and PromptsViewMutualValue allows it, and is hidden otherwise.
            playerView.setPlayerActionListener(new IPlayerActionListener() {
                @Override
                public void onControlViewStateChanged(boolean visible) {
                    if (enjoyStudyView == null) {
                        return;
                    }
                    if (enjoyStudyView.studyActive && PromptsViewMutualValue.isEnjoyStudyViewCanShow()) {
                        setEnjoyStudyViewVisible(visible);
                    } else {
                        enjoyStudyView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onMediaSelected(String clarity) {

                }

                @Override
                public void onDefinitionChange(DefinitionInfo clarity) {

                }

                @Override
                public void onBackPressed() {
                    // The player's own back button is forwarded to the activity as a back key-down
                    // event, so it takes the same path as the hardware key.
                    activity.onKeyDown(KeyEvent.KEYCODE_BACK,
                            new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                }
            });
        } else {
            LogUtils.i(TAG, "not addEnjoyStudyView,already add");
        }
    }

    private void setEnjoyStudyViewVisible(boolean visible) {
        if (enjoyStudyView == null || playerView == null || playerView.getPlayerActionView() == null) {
            return;
        }
        PlayerActionView playerActionView = playerView.getPlayerActionView();
        // Uses the action view's own show and hide animations, so the panel moves with the player
        // controls.
        enjoyStudyView.startAnimation(visible ? playerActionView.getShowAction() :
                playerActionView.getHiddenAction());
        enjoyStudyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 解析畅学卡Flutter传递过来的Json数据
     */
    private EnjoyStudyCardDetail parseEnjoyStudyCardDetail(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            EnjoyStudyCardDetail detail = new EnjoyStudyCardDetail();
            // Every key is read with getInt, so a missing or non-numeric field throws
            // JSONException and the whole parse returns null.
            detail.set_first_play(jsonObject.getInt("is_first_play"));
            detail.setNeed_study_sec(jsonObject.getInt("need_study_sec"));
            detail.set_granted(jsonObject.getInt("is_granted"));
            detail.set_study_course(jsonObject.getInt("is_study_course"));
            detail.setAlready_study_sec(jsonObject.getInt("already_study_sec"));
            detail.setGift_pack_granted(jsonObject.getInt("gift_pack_granted"));
            detail.setHas_gift_pack(jsonObject.getInt("has_gift_pack"));
            detail.set_study_card_expired(jsonObject.getInt("is_study_card_expired"));
            return detail;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 横竖屏切换畅学卡信息View的布局参数
     *
     * @param landscape 是否是全屏
     */
    private void updateEnjoyStudyViewLayout(boolean landscape) {
        if (enjoyStudyView == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) enjoyStudyView.getLayoutParams();
        // The height is 144dp in full screen and 87dp otherwise.
        layoutParams.height = PixelUtil.dp2px(landscape ? 144F : 87F);
        enjoyStudyView.setLayoutParams(layoutParams);
        enjoyStudyView.setBackgroundResource(R.drawable.course_bg_video_dark);
        // Here visibility depends on PromptsViewMutualValue alone, without checking studyActive.
        if (PromptsViewMutualValue.isEnjoyStudyViewCanShow()) {
            setEnjoyStudyViewVisible(true);
        } else {
            setEnjoyStudyViewVisible(false);
        }
    }
    //endregion

    //region 畅学卡提示

    /**
     * 首次看视频显示状态栏提示
     */
    @SuppressLint("SetTextI18n")
    private void showFreeLearnTips(EnjoyStudyCardDetail detail) {
        int needStudySec = detail.getNeed_study_sec();
        // Integer division to whole minutes: 90 seconds gives 1, and anything under 60 gives 0, in
        // which case no tip is shown.
        int duration = needStudySec / 60;
        if (duration == 0) {
            return;
        }
        // The banner and its text are built only on the first call; later calls show it again with
        // the text from that first build.
        if (tipsLayout == null) {
            tipsLayout = new FrameLayout(activity);
            tipsLayout.setBackgroundColor(Color.WHITE);
            decorView.addView(tipsLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView tipsTxt = new TextView(activity);
            tipsTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_enjoy_study_course_tips, 0, 0, 0);
            tipsTxt.setCompoundDrawablePadding(PixelUtil.dp2px(2.5f));
            tipsTxt.setText("学满" + duration + "分钟免费获赠本课程"
                    + (detail.getHas_gift_pack() == 1 ? ",更有畅学大礼包相送" : "") + "!");
            tipsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = PixelUtil.dp2px(37f);
            params.leftMargin = PixelUtil.dp2px(18F);
            params.bottomMargin = PixelUtil.dp2px(17F);
            params.rightMargin = PixelUtil.dp2px(8.f);
            tipsLayout.addView(tipsTxt, params);
        } else {
            tipsLayout.setVisibility(View.VISIBLE);
        }
        // Dark status-bar mode is on while the white banner shows, and hideFreeLearnTips turns it
        // off.
        WindowCompat.setStatusBarDarkMode(activity, true);
        //3秒后隐藏
        decorView.removeCallbacks(hideTipsTask);
        // Removing before posting restarts the timer on each call instead of queuing a second
        // hide.
        decorView.postDelayed(hideTipsTask, AUTO_HIDE_DELAY_MS);
    }

    /**
     * 3秒后隐藏
     */
    private Runnable hideTipsTask = new Runnable() {
        @Override
        public void run() {
            hideFreeLearnTips();
        }
    };

    private void cancelHideTips() {
        // Removes the pending notifyTask from the UI thread queue, which stops the watch-time
        // report loop until scheduleFreeLearnNotify runs again.
        if (notifyTask != null) {
            ThreadMgr.removeUIRunnable(notifyTask);
        }
    }

    private void hideFreeLearnTips() {
        // Acts only while the banner is visible, so repeated calls and calls before the first tip
        // do nothing.
        if (tipsLayout != null && tipsLayout.getVisibility() == View.VISIBLE) {
            WindowCompat.setStatusBarDarkMode(activity, false);
            tipsLayout.setVisibility(View.GONE);
            WindowCompat.setStatusBarDarkMode(activity, false);
        }
    }
    //endregion

    /**
     * 切换添加畅学卡View
     */
    private void scheduleAddEnjoyStudyView() {
        if (playerView != null) {
            LogUtils.i(TAG, "addEnjoyStudyView from event");
            // The build is deferred with post onto the player view's queue; showEnjoyStudyView
            // then reads the detail that setFreeLearnData has already stored.
            playerView.post(new Runnable() {
                @Override
                public void run() {
                    showEnjoyStudyView();
                }
            });
        } else {
            LogUtils.i(TAG, "no need addEnjoyStudyView");
        }
    }

    /**
     * 每隔一段时间通知Flutter畅学卡学习时长相关数据
     */
    private void notifyFreeLearnWatchDuration() {
        LogUtils.i(TAG, "notifyFlutterFreeLearnData");
        EnjoyStudyCardDetail detail = EnjoyStudyCardRequester.instance.getMDetail();
        if (detail == null) {
            LogUtils.i(TAG, "EnjoyStudyCardDetail null");
            return;
        }
        int needStudySec = detail.getNeed_study_sec();
        int secUntilFinished = EnjoyStudyViewController.instance.getMSecUntilFinished();
        // A remaining time of -1 counts as nothing studied yet. For example, need 600 with 240
        // remaining gives 360 already studied, and with -1 it gives 0.
        int already_study_sec = needStudySec - (secUntilFinished == -1 ? detail.getNeed_study_sec() : secUntilFinished);
        HashMap<String, Object> map = new HashMap<>();
        // 需要学习时长（秒）
        map.put("need_study_sec", needStudySec);
        // 已学习时长（秒）
        map.put("already_study_sec", already_study_sec);
        // 是否领取礼包
        map.put("gift_pack_granted", detail.getGift_pack_granted());
        // 是否已获赠本课
        map.put("is_granted", detail.is_granted());
        // 是否有礼包
        map.put("has_gift_pack", detail.getHas_gift_pack());
        FEBroadcastChannel.broadcastEventWithInfo("freeLearningWatchDuration", map);
        // The loop reposts itself every 3 seconds while study time remains, and stops once the
        // remaining count reaches zero.
        if (needStudySec - already_study_sec > 0) {
            scheduleFreeLearnNotify();
        }
    }

    /**
     * 判断CourseDetailEnjoyStudyView的桥后窗口是否打开
     *
     * @return true 桥后窗口正在打开为
     */
    public boolean checkIsDialogShowing() {
        if (enjoyStudyView != null && enjoyStudyView.isDialogShowing()) {
            // 通过事件关闭掉正在显示的畅学卡窗口，当前事件需要被中断
            EventMgr.getInstance().notify("ev_close_web_dialog", null);
            return true;
        }
        return false;
    }

    @Override
    @com.tencent.edu.module.vodplayer.event.EventObserver(event = "ev_Play_State_Changed")
    public void onPlayStateChange(PlayerState state, String taskId, String err) {
        super.onPlayStateChange(state, taskId, err);
        // The same state reported twice is ignored after the parent has handled it.
        if (state == playerState2) {
            return;
        }
        playerState2 = state;
        if (state == PlayerState.State_Pause) {
            // Pausing stops the watch-time report loop.
            cancelHideTips();
        } else if (state == PlayerState.State_Stopped) {
            if (enjoyStudyView != null) {
                // 从实际添加到的父布局中移除
                ViewGroup parent = (ViewGroup) enjoyStudyView.getParent();
                if (parent != null) {
                    parent.removeView(enjoyStudyView);
                }
                // Cleared so the next playVideo or posted showEnjoyStudyView builds a fresh panel.
                enjoyStudyView.unInit();
                enjoyStudyView = null;
            }
        } else if (state == PlayerState.State_Running) {
            // Running starts or restarts the report loop, whose first report comes 3 seconds
            // later.
            scheduleFreeLearnNotify();
        }
    }

    @Override
    public boolean playVideo(TaskItemInfo taskItemInfo, boolean bAutoPlay, boolean playNext) {
        boolean ret = super.playVideo(taskItemInfo, bAutoPlay, playNext);
        if (playerView != null) {
            LogUtils.i(TAG, "addEnjoyStudyView from play");
            // Builds the panel if study-card data is already stored; otherwise the call posted
            // from setFreeLearnData builds it later.
            showEnjoyStudyView();
        } else {
            LogUtils.i(TAG, "not addEnjoyStudyView,mVodPlayerCommonView == null");
        }
        return ret;
    }

    /**
     * 从Flutter传递数据过来的入口
     */
    public void setFreeLearnData(String jsonData, String cid, String termId) {
        EnjoyStudyCardDetail detail = parseEnjoyStudyCardDetail(jsonData);
        if (detail == null) {
            return;
        }
        if (cid != null) {
            detail.setCid(cid);
        }
        if (termId != null) {
            detail.setTermId(termId);
        }
        // Stored in the shared singleton before the panel is scheduled, since showEnjoyStudyView
        // and notifyFreeLearnWatchDuration read it from there.
        EnjoyStudyCardRequester.instance.setMDetail(detail);
        // The tip banner is shown only when Flutter marks this as the first play.
        if (detail.is_first_play() == 1) {
            showFreeLearnTips(detail);
        }
        scheduleAddEnjoyStudyView();
    }

    @Override
    public void switchScreenViewOrientation(boolean isRealFullScreen, boolean landscape) {
        if (landscape) {
            // The tip banner is hidden on entering landscape and is not brought back on return.
            hideFreeLearnTips();
        }
        // 关闭掉正在显示的畅学卡窗口
        EventMgr.getInstance().notify("ev_close_web_dialog", null);
        // The panel is resized before the parent switches orientation.
        updateEnjoyStudyViewLayout(landscape);
        super.switchScreenViewOrientation(isRealFullScreen, landscape);
    }

    /**
     * 定时器，每隔一段时间通知一下
     */
    private void scheduleFreeLearnNotify() {
        if (notifyTask == null) {
            notifyTask = new Runnable() {
                @Override
                public void run() {
                    notifyFreeLearnWatchDuration();
                }
            };
        }
        // Any pending report is removed first, so repeated scheduling keeps a single queued
        // report.
        cancelHideTips();
        ThreadMgr.postToUIThread(notifyTask, 3000L);
    }

    @Override
    public void unInit() {
        super.unInit();
        // Removes the pending banner hide, releases the panel and the shared controller, stops the
        // report loop and removes the observer added in the constructor.
        if (decorView != null) {
            decorView.removeCallbacks(hideTipsTask);
        }
        if (enjoyStudyView != null) {
            enjoyStudyView.unInit();
        }
        EnjoyStudyViewController.instance.unInit();
        //停止畅学卡相关更新
        cancelHideTips();
        //去除事件监听
        EventMgr.getInstance().delEventObserver("ev_prompts_view_state", promptsViewStateObserver);
    }

    @Override
    void playPacket(MediaInfoPacket packet) {
        //设置当前是畅学卡课程
        packet.isEnjoyStudyCardCourse = true;
        super.playPacket(packet);
    }
}
