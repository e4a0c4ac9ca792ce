/*
 * Runs the video player area at the top of a course detail page whose surrounding content is
 * driven through Flutter notifications. On construction it reads mute, volume and impression
 * settings from the launch intent, creates the presenter, registers for player and page events,
 * and builds the action bar. playVideo creates a VodPlayerCommonView when none exists, sizes it to
 * 16:9 or full screen, and hands it a media packet. Play-state events then update the standby and
 * playing task ids and can rebuild the player to replay the last task. Orientation switches resize
 * the player and the apply guide, and unInit tears everything down, removing observers before it
 * drops the activity and view.
 */
package com.tencent.edu.module.course.flutter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.EduABTestUtil;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.campaign.bean.HookItemBean;
import com.tencent.edu.module.course.detail.model.CourseCopyrightEntity;
import com.tencent.edu.module.course.detail.top.CourseApplyGuideBaseView;
import com.tencent.edu.module.course.detail.top.CourseApplyGuideView;
import com.tencent.edu.module.course.detail.top.CourseApplyGuideViewFloating;
import com.tencent.edu.module.course.detail.top.CourseDetailsActionBar;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.studyreward.StudyRewardMgr;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.util.AudioUtil;
import com.tencent.edu.module.course.util.PlayMuteMgr;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.vodplayer.player.PlayTimeRecorder;
import com.tencent.edu.module.vodplayer.widget.IOrientationChangeListener;
import com.tencent.edu.module.vodplayer.widget.IPlayerActionListener;
import com.tencent.edu.module.vodplayer.widget.IScreenShotListener;
import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;
import com.tencent.edu.module.webinfopages.data.ImageHandlerThread;
import com.tencent.edu.utils.IntentUtils;
import com.tencent.mtt.abtestsdk.entity.ExpEntity;

/**
 * 课程详情页播放器相关
 * 获取外层传递的参数，创建播放器等
 */
public class FCourseDetailTopView implements IFCourseDetailTopView {
    private static final String logTag = "FCourseDetailTopView";

    /**
     * Set in the constructor and cleared in unInit; the experiment callback in updateApplyGuide
     * checks it for null to notice that teardown already happened.
     */
    Activity activity;
    VodPlayerCommonView playerView;
    /**
     * True while the page is treated as landscape: taken from the configuration in init (false in
     * magic-window mode) and then from switchScreenViewOrientation. It enables the trial preview,
     * 70% pad width, and the portrait switches.
     */
    boolean landscapeVideo;

    /**
     * 播放器占满全屏
     */
    boolean playerFullScreen;

    /**
     * Host view that receives the action bar, player and guide views; cleared in unInit.
     */
    private IFCourseDetailView view;
    private FCourseDetailPresenter presenter;

    private CourseCopyrightEntity copyright;
    private boolean defendRecord;
    private String termId;
    private String courseId;

    /**
     * Created lazily by showPreviewView, only in landscape with a timer, and reused afterwards.
     */
    private FCourseDetailVodPreviewView previewView;

    // 竖屏播放器高度
    private int portraitPlayerHeight;
    /**
     * Created in initActionBar and destroyed in unInit; several methods use it without a null
     * check, so they expect the view to be initialised.
     */
    private CourseDetailsActionBar actionBar;

    // 外部传入的播放音量，-1 表示不处理
    private int muteVolume = -1;
    /**
     * The task the current player was created for; set in playVideo when a player is built,
     * cleared in recoverDefaultCover, and passed to the share handlers.
     */
    private TaskItemInfo currentTaskInfo;
    /**
     * playerState together with standByTaskId lets onPlayStateChange drop a repeated event for the
     * same task and state.
     */
    private PlayerState playerState;
    /**
     * Id of the task being played; playVideo compares it to avoid restarting the same task, and
     * the stop event clears it.
     */
    private String playingTaskId;
    private String standByTaskId;
    /**
     * True until the first playVideo call; after that each play first restores the cover, which
     * also discards the old player.
     */
    private boolean firstPlay = true;
    /**
     * Makes vodStop go to the presenter once per playback; playVideo resets it, the stop observer
     * sets it.
     */
    private boolean stopReported;
    /**
     * Chooses the action bar alpha when the cover is restored: 0 when true, 255 when false.
     */
    private boolean actionBarTrans = true;
    /**
     * True between onResume and onStop; stops an externally stopped video from being replayed
     * while the page is not in front.
     */
    private boolean resumed;
    /**
     * The arguments of the last playVideo call, kept so onPlayStateChange can replay the same task
     * after an external stop.
     */
    private boolean lastDlna;
    private TaskItemInfo lastTaskInfo;
    private boolean actionBarVisible;
    private CourseApplyGuideBaseView applyGuideView;
    /**
     * Share of screen width the player takes in landscape when not full screen; for a 2000 px wide
     * screen that is 1400 px wide and 787 px high.
     */
    private static final float widthRatio = 0.7f;
    /**
     * Tri-state experiment result: null until the A/B test answers, then true for the floating
     * guide view and false for the standard one.
     */
    private Boolean signRemindExp = null;
    /**
     * Read from the launch intent and written onto every task passed to playVideo.
     */
    private String impressionId;

    /**
     * init needs the activity and view, so both are stored before it runs.
     */
    public FCourseDetailTopView(Activity activity, String courseId, String termId, IFCourseDetailView view) {
        this.activity = activity;
        this.view = view;
        this.courseId = courseId;
        this.termId = termId;
        init();
    }

    /**
     * Called from the play-success listener set in autoMutePlayback, once the volume has been
     * applied.
     */
    private void showMutePrompts(int volume) {
        LogUtils.d(logTag, "mutePromptsView volume: " + volume);
        if (playerView != null) {
            playerView.showMutePromptsView(volume);
        } else {
            LogUtils.i(logTag, "showMutePromptsView failed. mVodPlayerCommonView is null");
        }
    }

    /**
     * Forwards a rotation request to both the presenter and the host view; either may be absent
     * after unInit.
     */
    private void changeOrientation(boolean land) {
        if (presenter != null) {
            presenter.setScreenOrientation(land);
        }
        if (view != null) {
            view.switchOrientation(land);
        }
    }

    /**
     * On a stop event it clears playingTaskId so the same task can be started again, and reports
     * vodStop only once until playVideo resets stopReported.
     */
    private EventObserver stopObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object arr) {
            if ("ev_video_stopped".equals(key)) {
                playingTaskId = null;
                if (stopReported) {
                    return;
                }
                stopReported = true;
                if (presenter != null) {
                    presenter.vodStop();
                }
            }
        }
    };

    private EventObserver cleanBannerObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object arr) {
            if ("ev_clean_video_paused_banner_hook".equals(key)) {
            }
        }
    };

    /**
     * 播放器横屏，让竖屏播放
     */
    @Override
    public void backToPortrait() {
        // Does nothing when already portrait.
        if (landscapeVideo) {
            changeOrientation(false);
        }
    }

    @Override
    public void pausePlay() {
        if (playerView != null) {
            playerView.pausePlayer(false);
        }
    }

    /**
     * 计算播放器高度视图计算 第一次可能是MATCH_PARENT(-1)
     *
     * @param viewWidth
     * @return
     */
    public int calPlayerViewHeight(int viewWidth) {
        if (activity == null) {
            return 0;
        }
        if (playerFullScreen) {
            portraitPlayerHeight = DeviceInfo.getScreenHeight(activity);
        } else {
            int width = viewWidth;
            if (!landscapeVideo || width <= 0) {
                // 播放器宽度,16:9的宽高比
                width = DeviceInfo.getScreenWidth(activity);
            }
            portraitPlayerHeight = (int) (width / (16f / 9f));
        }
        LogUtils.i("calPlayerViewHeight", "mVodPlayerPortraitHeight: " + portraitPlayerHeight + "ScreenWidth: " + DeviceInfo.getScreenWidth(activity));
        return portraitPlayerHeight;
    }

    /**
     * Lets other components ask for the pause banner resources through the presenter.
     */
    private EventObserver fetchBannerObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object arr) {
            if ("ev_fetch_video_paused_banner_hook".equals(key)) {
                presenter.fetchVideoPauseResource();
            }
        }
    };

    /**
     * Returns true only when it handled something: landscape with the trial preview showing, which
     * it rotates to portrait and hides.
     */
    public boolean checkPreviewView() {
        if (landscapeVideo) {
            if (previewView != null && previewView.isPreviewViewShow()) {
                changeOrientation(false);
                hidePreview();
                return true;
            }
        }
        return false;
    }

    public int getActionBarHeight() {
        // Without an action bar the 56 value is passed through the same pixel-to-dp conversion as
        // a measured height.
        float actionBarHeight = actionBar != null ? actionBar.getActionBarHeight() : 56.0F;
        return PixelUtil.px2dp(actionBarHeight);
    }

    public String getCurTermId() {
        return presenter != null ? presenter.getCurTermId() : null;
    }

    /**
     * Reuses the cached height once it is positive; otherwise measures with width 0, which forces
     * the screen-width path in calPlayerViewHeight.
     */
    public int getPlayerViewHeight() {
        if (activity == null) {
            return 0;
        }
        // 大于0说明已经被测量过
        if (portraitPlayerHeight > 0) {
            return portraitPlayerHeight;
        } else {
            return calPlayerViewHeight(0);
        }
    }

    public void hideActionBarTitle() {
        setActionTitle("");
    }

    private void hidePreview() {
        if (previewView != null) {
            previewView.hidePreviewView();
        }
    }

    /**
     * The intent must be read before the presenter exists, and the presenter must exist before the
     * action bar, whose posted callback and listeners call into it.
     */
    private void init() {
        readIntentParams();
        initPresenterAndEvents();
        initActionBar();
        landscapeVideo = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // 平行视界模式下按竖屏处理
        if (DeviceInfo.isMagicWindow(activity)) {
            // Magic-window (split) mode is handled as portrait even when the configuration says
            // landscape.
            landscapeVideo = false;
        }
        playerFullScreen = false;
    }

    /**
     * Passes the touch so the player can close its speed menu when the touch falls outside it.
     */
    public void hideSpeedOptLayout(MotionEvent ev) {
        if (playerView != null) {
            playerView.hideSpeedOptLayoutIfOutside(ev);
        }
    }

    /**
     * Builds the action bar, hands it to the host view, and wires back, more, share and feedback
     * actions to reports and the presenter.
     */
    private void initActionBar() {
        actionBar = new CourseDetailsActionBar(activity);
        view.setCoursePageActionBar(actionBar.getActionBar());
        actionBar.setTrans(false);
        // 检查是否需要弹出奖励提示弹窗
        actionBar.setBackPressListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A shown study reward dialog takes priority; the page is then neither reported as
                // closed nor finished.
                if (showStudyRewardDialogIfNeed()) {
                    return;
                }
                CourseDetailReport.reportClickEvent(activity, "nav_back");
                activity.finish();
            }
        });
        actionBar.setMorePressListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseDetailReport.reportClickEvent(activity, "nav_more");
            }
        });
        actionBar.setShareListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onCoverShareClick(currentTaskInfo);
                }
            }
        });

        actionBar.setMenuListener(new CourseDetailsActionBar.IMenuOnClickListener() {
            @Override
            public void feedBack() {
                if (presenter != null) {
                    presenter.reportComplaint();
                }
            }
        });
        final View contentView =  actionBar.getActionBar().getContentView();
        // Posting waits until the content view has been laid out, so getHeight returns the
        // measured height for the float view margin.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.setFloatViewMargin(contentView.getHeight());
                }
            }
        });
    }

    /**
     * Creates the guide view once, choosing the floating or standard type by signRemindExp, sizes
     * it 16:9 to the screen width, adds it to the container and starts it hidden. Callers set
     * signRemindExp before calling.
     */
    private void initApplyGuideView() {
        if (applyGuideView == null) {
            if (signRemindExp) {
                applyGuideView = new CourseApplyGuideViewFloating(activity);
            } else {
                applyGuideView = new CourseApplyGuideView(activity);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = (int)(DeviceInfo.getScreenWidth(activity) / (16f / 9f));
            applyGuideView.setLayoutParams(layoutParams);
            view.updateGuideViewInContainer(applyGuideView, true);
            applyGuideView.setVisibility(View.GONE);
            applyGuideView.setOnClickListener(new CourseApplyGuideBaseView.OnClickListener() {
                @Override
                public void onApply() {
                    // The report name and id depend on which guide type was created.
                    if (applyGuideView instanceof CourseApplyGuideView) {
                        CourseDetailReport.reportGuideViewClickEvent(activity, "playlist_apply", "2519220");
                    } else {
                        CourseDetailReport.reportGuideViewClickEvent(activity, "subscribe_pop", "2519221");
                    }
                    if (presenter != null) {
                        presenter.notifyFlutterApplyCourse();
                    }
                }

                @Override
                public void onClose() {
                    CourseDetailReport.reportGuideViewClickEvent(activity, "playlist_continue", "2519220");
                    // Closing the guide resumes playback if a player exists.
                    if (playerView != null) {
                        playerView.resumePlayer();
                    }
                }
            });
        }
    }

    /**
     * Registers this object with EventCenter, which delivers onPlayStateChange by its annotation,
     * and the three EventMgr observers; unInit removes the same four.
     */
    private void initPresenterAndEvents() {
        presenter = new FCourseDetailPresenter(activity, courseId, termId, view, this);

        EventCenter.getInstance().addObserver(this);
        EventMgr.getInstance().addEventObserver("ev_video_stopped", stopObserver);
        EventMgr.getInstance().addEventObserver("ev_clean_video_paused_banner_hook", cleanBannerObserver);
        EventMgr.getInstance().addEventObserver("ev_fetch_video_paused_banner_hook", fetchBannerObserver);
    }

    /**
     * mute=1 forces volume 0. Otherwise a volume extra (default -1) is turned into a system level
     * through getPercentSystemVolume and capped at the current system volume, so the page can
     * lower but not raise it. -1 leaves the volume alone.
     */
    private void readIntentParams() {
        boolean isMute = IntentUtil.getInt(activity.getIntent().getExtras(), "mute") == 1;
        int volume = IntentUtil.getInt(activity.getIntent().getExtras(), "volume", -1);
        if (isMute) {
            muteVolume = 0;
        } else if (volume != -1) {
            muteVolume = Math.min(AudioUtil.instance.getSystemVolume(), AudioUtil.instance.getPercentSystemVolume(volume));
        }
        impressionId = IntentUtils.safeGetStringFromIntent("impressionid", activity.getIntent());
        LogUtils.i(logTag, "mute:" + isMute + ",volume:" + muteVolume);
    }

    public boolean isActionBarVisible() {
        return actionBarVisible;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Delivered by EventCenter for the annotated event name while this object is registered.
     */
    @com.tencent.edu.module.vodplayer.event.EventObserver(event = "ev_Play_State_Changed")
    public void onPlayStateChange(PlayerState state, String taskId, String from) {
        // Repeats are dropped: a Running event for task "t1" after "t1" was stored as standby with
        // state Running returns here.
        if (TextUtils.equals(standByTaskId, taskId) && state == playerState) {
            return;
        }
        LogUtils.i(logTag, "state:" + state + ",taskId:" + taskId);
        playingTaskId = taskId;
        playerState = state;
        if (presenter != null) {
            // The state is sent as its enum ordinal, so reordering PlayerState changes the numbers
            // the Flutter side receives.
            presenter.notifyFlutterPlayState(state.ordinal(), taskId);
        }
        // StandBy and Running both record the task as standby; Stopped clears it before deciding
        // whether to replay.
        if (state == PlayerState.State_StandBy) {
            setStandByTaskId(taskId);
        } else if (state == PlayerState.State_Stopped) {
            setStandByTaskId(null);
            // A stop with no source only clears state.
            if (TextUtils.isEmpty(from)) {
                return;
            }
            // This matches the trace playPacket writes, so a stop of this page's own playback goes
            // to the host view instead of replaying here.
            if (from.equals("FCourseDetailActivity")) {
                playOnStop();
            } else {
                // A stop from elsewhere replays the last task, but only while the page is resumed.
                if (!resumed) {
                    return;
                }
                // 播放前先清理旧的播放器
                if (playerView != null) {
                    // Dropping the old player makes playVideo build a fresh one and skip its
                    // same-task check, which needs a non-null player.
                    playerView.unInit();
                    playerView = null;
                }
                // With no earlier task lastTaskInfo is null and playVideo returns false.
                playVideo(lastTaskInfo, lastDlna, false);

                if (view != null) {
                    view.checkPipIsNeedPlay();
                }
            }
        } else if (state == PlayerState.State_Running) {
            setStandByTaskId(taskId);
        }
    }

    private void playOnStop() {
        if (view != null) {
            view.playOnStop();
        }
    }

    private void setStandByTaskId(String taskId) {
        standByTaskId = taskId;
    }

    public void onResume() {
        // Only a visible player is told about activity resume and stop.
        if (playerView != null && playerView.getVisibility() == View.VISIBLE) {
            playerView.onActivityResume();
        }
        if (presenter != null) {
            presenter.onResume();
            presenter.addUserAction();
        }
        resumed = true;
    }

    public void onStop() {
        if (playerView != null && playerView.getVisibility() == View.VISIBLE) {
            playerView.onActivityStop();
        }
        if (presenter != null) {
            presenter.onPause();
        }
        resumed = false;
    }

    /**
     * 播放任务视频
     * @param taskItemInfo
     */
    @Override
    public boolean playVideo(TaskItemInfo taskItemInfo, boolean dlna, boolean isFromTaskItemClick) {
        if (taskItemInfo == null) {
            LogUtils.i(logTag, "not found MediaInfoPacket");
            return false;
        }
        String from = taskItemInfo.clickFromSrc;
        // The stamp is applied before any early return, so even a skipped task carries the
        // impression id.
        taskItemInfo.impressionId = impressionId;
        // 播放时隐藏试看预览界面
        hidePreview();

        LogUtils.d(logTag, "playVideo id:" + taskItemInfo.taskId);
        // DLNA playback skips the same-task check, so the same task can be sent to a remote device
        // again.
        if (!dlna) {
            // 判断是否与正在播放的视频相同taskId
            if (playerView != null && TextUtils.equals(playingTaskId, taskItemInfo.taskId)) {
                LogUtils.w(logTag, "taskId:" + taskItemInfo.taskId + "正在播放");
                if (isFromTaskItemClick) {
                    view.scrollToTop(true);
                }
                return false;
            }
        }
        TaskItemInfo lastTaskInfo = this.lastTaskInfo;
        // True when the previous task had a non-empty id equal to the new one: "t1" then "t1"
        // gives true; no previous task gives false.
        boolean switchTask = lastTaskInfo != null && !TextUtils.isEmpty(lastTaskInfo.taskId) && this.lastTaskInfo.taskId.equals(taskItemInfo.taskId);

        // 重新赋值
        lastDlna = dlna;
        // Recorded before the packet is built, so a later replay uses these values even if this
        // call returns false.
        this.lastTaskInfo = taskItemInfo;

        playingTaskId = taskItemInfo.taskId;
        // After the first play the old player is removed and the cover restored, so a new player
        // is always created below.
        if (!firstPlay) {
            // 替换默认封面
            recoverDefaultCover();
        }
        // Lets the next stop event report vodStop again.
        stopReported = false;

        // Settings cached while no player existed are applied here, together with the presenter's
        // pending intent.
        if (playerView == null) {
            playerView = new VodPlayerCommonView(activity);
            playerView.enableAutoOrientation(true);
            playerView.setCopyright(copyright);
            playerView.setDefendRecord(defendRecord);
            if (presenter != null) {
                playerView.setPendingIntent(presenter.getBackToCoursePendingIntent());
            }
            FrameLayout.LayoutParams playerParams;
            // Full screen fills the parent and caches the screen height as the player height.
            if (playerFullScreen) {
                playerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                portraitPlayerHeight = DeviceInfo.getScreenHeight(activity);
            } else {
                playerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Phones use the full width; pads use 70% of the screen width in landscape and the
                // full screen width in portrait. The height is then derived 16:9 from that width.
                if (!DeviceInfo.isPadDevice(activity)) {
                    playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    if (landscapeVideo) {
                        playerParams.width = (int) (DeviceInfo.getScreenWidth(activity) * widthRatio);
                    } else {
                        playerParams.width = DeviceInfo.getScreenWidth(activity);
                    }
                }
                playerParams.height = calPlayerViewHeight(playerParams.width);
                LogUtils.i(logTag, "initPlayerView.height:" + playerParams.height);
            }
            playerView.setLayoutParams(playerParams);
            // Once the player is in the container, the Flutter cover is hidden.
            view.updatePlayViewInContainer(playerView, true);
            presenter.notifyFlutterCoverVisible(false);
            currentTaskInfo = taskItemInfo;
            onPlayerReady();

            playerView.setPlayerActionListener(new IPlayerActionListener() {

                @Override
                public void onBackPressed() {
                    changeOrientation(false);
                }

                // Outside full screen the action bar follows the player controls.
                @Override
                public void onControlViewStateChanged(boolean isControlShow) {
                    if (!playerFullScreen) {
                        setActionBarVisible(isControlShow);
                    }
                    if (presenter != null) {
                        presenter.setControlViewStateChanged(isControlShow);
                    }
                }

                @Override
                public void onMediaSelected(String def) {
                }

                @Override
                public void onDefinitionChange(DefinitionInfo q) {
                }
            });
            playerView.setOrientationChangeListener(new IOrientationChangeListener() {
                @Override
                public void onScreenOrientation(boolean isLandscape) {
                    changeOrientation(isLandscape);
                }
            });

            playerView.setScreenShotListener(new IScreenShotListener() {
                @Override
                public void onScreenShotClick(Bitmap bitmap) {
                    // Saves the screenshot, adds it to the gallery on success, and shows a toast
                    // for either outcome.
                    ImageHandlerThread.saveBitmapImageWithPermission(bitmap, new ImageHandlerThread.OnStorageListener() {
                        @Override
                        public void onFinish(boolean isSuccess, String filePath) {
                            if (isSuccess) {
                                ImageHandlerThread.notifyGallery(filePath);
                            }
                            Tips.showShortToast(isSuccess ? R.string.share_save_success : R.string.share_save_failed);
                        }
                    });

                    // 上报截屏
                    CourseDetailReport.reportScreenshot(courseId, getCurTermId(), taskItemInfo.taskId);
                }
            });
        }
        // Runs on every play, so a requested volume is applied again to each new player.
        autoMutePlayback();

        MediaInfoPacket infoPacket = TaskListDataHandler.transVideoInfo(taskItemInfo);
        // The player has already been created at this point; only starting playback is skipped.
        if (infoPacket == null) {
            LogUtils.i(logTag, "infoPacket null");
            return false;
        }
        // 沿用当前的播放倍速
        infoPacket.mRatio = EduMediaPlayer.getInstance().getSpeedRatioType().ratio;
        // 切换到同一个任务时
        if (switchTask && infoPacket.isNeedPay && !infoPacket.isPayed) {
            PlayTimeRecorder playTimeRecorder = new PlayTimeRecorder();
            playTimeRecorder.addRecord(infoPacket.taskId, infoPacket.currentInfo().getMediaId(), 0L);
        }
        if (dlna) {
            playerView.playDLNA(infoPacket);
        } else {
            playPacket(infoPacket);
        }

        // A positive last watch position shows the resume tip.
        if (infoPacket.lastWatchPos > 0) {
            // 显示上次播放位置提示
            playerView.showLastPlayTipsView();
        }
        // Brings the new player into line with the current full-screen flag and makes the action
        // bar opaque.
        playerView.switchScreenOrientation(playerFullScreen);
        actionBar.setAlpha(255);
        // The first play scrolls to the top only when opened from "content"; later plays do so
        // only after a task item click.
        if (firstPlay) {
            firstPlay = false;
            if (TextUtils.equals(from, "content")) {
                view.scrollToTop(false);
            }
        } else {
            if (isFromTaskItemClick) {
                view.scrollToTop(false);
            }
        }
        updateApplyGuide();
        return true;
    }

    /**
     * 取消播放，并恢复默认的封面
     */
    @Override
    public void recoverDefaultCover() {
        if (playerView != null) {
            playerView.setVisibility(View.GONE);
            view.updatePlayViewInContainer(playerView, false);
            playerView.unInit();
            playerView = null;
            setActionBarVisible(true);
            currentTaskInfo = null;
            actionBar.setAlpha(actionBarTrans ? 0 : 255);
            presenter.notifyFlutterCoverVisible(true);
        }
        if (applyGuideView != null) {
            applyGuideView.setVisibility(View.GONE);
        }
    }

    public void resetScale() {
        if (playerView != null) {
            playerView.resetScale();
        }
    }

    /**
     * Skips when no volume was requested or muting is globally off. Otherwise the listener applies
     * the level once playback succeeds, checking both conditions again at that time; 0 means
     * muted.
     */
    private void autoMutePlayback() {
        if (muteVolume == -1 || !PlayMuteMgr.muteEnabled) {
            LogUtils.i(logTag, "do not mute");
            return;
        }
        LogUtils.d(logTag, "autoMutePlayback");
        if (playerView != null) {
            playerView.setVodPlaySucListener(() -> {
                if (PlayMuteMgr.muteEnabled && muteVolume != -1) {
                    if (muteVolume == 0) {
                        LogUtils.i(logTag, "get notifyCanSetVodMute suc mute");
                    } else {
                        LogUtils.i(logTag, "get notifyCanSetVodMute suc volume:" + muteVolume);
                    }
                    playerView.setVolume(muteVolume);
                    AudioUtil.instance.setSystemVolume(muteVolume);
                    showMutePrompts(muteVolume);
                }
            });
        }
    }

    /**
     * 记录顶部操作栏是否透明
     *
     * @param trans
     */
    @Override
    public void setActionBarTrans(boolean trans) {
        // Only stored here; recoverDefaultCover reads it.
        actionBarTrans = trans;
    }

    /**
     * The flag is what isActionBarVisible reports; the more and back buttons are re-shown only
     * when true.
     */
    public void setActionBarVisible(boolean isVisible) {
        if (actionBar == null) {
            return;
        }
        if (isVisible) {
            actionBar.setMoreBtnVisibility(View.VISIBLE);
            actionBar.setBackBtnVisibility(View.VISIBLE);
        }
        actionBarVisible = isVisible;
        MiscUtils.setActionBarVisible(activity, true);
    }

    @Override
    public void setActionTitle(String title) {
        actionBar.setActionBarTitle(title);
    }

    /**
     * The cached field is written only when no player exists, so a player built later uses the
     * last value cached while none existed.
     */
    public void setCopyright(CourseCopyrightEntity copyright) {
        if (playerView != null) {
            playerView.setCopyright(copyright);
        } else {
            this.copyright = copyright;
        }
    }

    public void setDefendRecord(boolean record) {
        if (playerView != null) {
            playerView.setDefendRecord(record);
        } else {
            this.defendRecord = record;
        }
    }

    /**
     * 外层滚动设置刷新
     *
     * @param y
     */
    @Override
    public void setScrolledOffset(double y) {
        // The player height is converted to dp to compare it with the outer scroll offset.
        double viewHeight = PixelUtil.px2dp(getPlayerViewHeight());
        if (viewHeight < y) {
            return;
        }
        double alpha = y / (viewHeight - PixelUtil.px2dp(actionBar.getActionBarHeight()));
    }

    @Override
    public void setShareDistributionType(String disType) {
        if (actionBar != null) {
            actionBar.setShareDistributionType(disType);
        }
    }

    @Override
    public void setVideoPauseBanner(HookItemBean banner) {
        // Ignored when no player exists.
        if (playerView != null) {
            playerView.initVideoPauseBannerView("course", banner);
        }
    }

    public void showActionBarTitle() {
        LogUtils.d(logTag, "showActionBarTitle");
        setActionTitle(presenter.getCourseName());
    }

    public void showPlayerControllerView() {
        if (playerView != null) {
            // A tap with no event makes the player show its controls.
            playerView.onSingleTapUp(null);
        }
    }

    /**
     * 试播倒计时弹窗
     *
     * @param reserveStatus
     * @param showTimer
     * @param url
     */
    @Override
    public void showPreviewView(boolean reserveStatus, boolean showTimer, String url, int count, String imageUrl) {
        if (showTimer && landscapeVideo) {
            if (previewView == null) {
                // The favourite state is read only when the preview is created; updateActionBarFav
                // keeps it current after that.
                previewView = new FCourseDetailVodPreviewView(presenter != null ? presenter.isFav() : false, activity, new FCourseDetailVodPreviewView.ICallback() {
                    @Override
                    public void play() {
                        if (presenter != null) {
                            presenter.notifyPlayCurTask();
                        }
                    }

                    @Override
                    public void buy() {
                        Report.reportClick("buy_now_click");
                        // Rotation and hiding come first; the apply request follows one second
                        // later.
                        changeOrientation(false);
                        hidePreview();
                        ThreadMgr.postToUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (presenter != null) {
                                    presenter.notifyFlutterApplyCourse();
                                }
                            }
                        }, 1000);

                    }

                    @Override
                    public void onBackClick() {
                        hidePreview();
                        changeOrientation(false);
                    }

                    @Override
                    public void onFavClick() {
                        if (presenter != null) {
                            presenter.onClickFavorites();
                        }
                    }

                    @Override
                    public void onShareClick() {
                        if (presenter != null) {
                            hidePreview();
                            changeOrientation(false);
                            presenter.onCoverShareClick(currentTaskInfo);
                        }
                    }
                });
            }
            previewView.showPreviewView(reserveStatus, url, count, imageUrl);
        } else {
            if (landscapeVideo) {
                if (playerView != null) {
                    changeOrientation(false);
                }
            }
        }
        // 延迟恢复默认封面
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                recoverDefaultCover();
            }
        }, 100);
    }

    /**
     * True when the dialog was shown, which makes the back handler stop there.
     */
    public boolean showStudyRewardDialogIfNeed() {
        return StudyRewardMgr.showStudyRewardTipDialogIfNeed(activity, playerView);
    }


    public void switchScreenViewOrientation(boolean landScape, boolean isPlayerFullScreen) {
        LogUtils.i(logTag, "landScape:" + landScape + ",isPlayerFullScreen: " + isPlayerFullScreen);

        // landscapeVideo is updated before updatePlayerLayout so that calPlayerViewHeight uses the
        // new width in landscape.
        landscapeVideo = landScape;
        playerFullScreen = isPlayerFullScreen;
        if (presenter != null) {
            presenter.switchScreenOrientation(isPlayerFullScreen);
        }
        updatePlayerLayout(landScape, isPlayerFullScreen);
        closeMoreMenu();
        syncGuideViewSize();
        // 状态栏显示/隐藏
        MiscUtils.showOrHideSystemUI(isPlayerFullScreen, activity, false);
        // 状态栏图标颜色
        WindowCompat.setStatusBarDarkMode(activity, true);
        if (playerView != null) {
            playerView.setInFullScreen(isPlayerFullScreen);
        }
        // If playback has already stopped and the page goes full screen, it goes straight back to
        // portrait.
        if (stopReported) { // 播放结束还全屏，直接回到竖屏
            if (isPlayerFullScreen) {
                changeOrientation(false);
            }
        }
        updateActionBarContainerMargin();
    }

    /**
     * Copies the player's width and height onto the guide view, including MATCH_PARENT values in
     * full screen; it does nothing unless both views exist.
     */
    private void syncGuideViewSize() {
        if (applyGuideView == null || playerView == null) {
            return;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) applyGuideView.getLayoutParams();
        ViewGroup.LayoutParams surfaceParams = playerView.getLayoutParams();
        lp.width = surfaceParams.width;
        lp.height = surfaceParams.height;
        applyGuideView.setLayoutParams(lp);
    }

    private void closeMoreMenu() {
        if (actionBar != null) {
            actionBar.closeMoreMenuIfNeed();
        }
    }

    /**
     * With no player, only the Flutter cover is resized. Full screen fills the parent; landscape
     * uses 70% width with a 16:9 height; portrait uses the screen width, for example 1080 → 607
     * px.
     */
    private void updatePlayerLayout(boolean land, boolean isPlayerFullScreen) {
        if (playerView == null) {
            presenter.resizeFlutterCover(9, 16);
            return;
        }
        FrameLayout.LayoutParams playerParams = (FrameLayout.LayoutParams) playerView.getLayoutParams();
        if (isPlayerFullScreen) {
            playerParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            playerParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            portraitPlayerHeight = DeviceInfo.getScreenHeight(activity);
        } else {
            if (land) {
                playerParams.width = (int) (DeviceInfo.getScreenWidth(activity) * widthRatio);
                playerParams.height = calPlayerViewHeight(playerParams.width);
            } else {
                playerParams.width = DeviceInfo.getScreenWidth(activity);
                playerParams.height = (int) (playerParams.width / (16f / 9f));
            }
        }
        playerView.setLayoutParams(playerParams);
        playerView.switchScreenOrientation(isPlayerFullScreen);
    }

    /**
     * True only when a player exists in landscape and a portrait switch was requested.
     */
    public boolean switchToPortraitIfNeed() {
        if (landscapeVideo) {
            if (playerView != null) {
                changeOrientation(false);
                return true;
            }
        }
        return false;
    }

    /**
     * Releases the player, presenter, action bar and guide view. The speed ratio is reset unless
     * the launch source is "20". Observers are then removed before the references are cleared, so
     * no event handler runs against a half-cleared object.
     */
    public void unInit() {
        if (playerView != null) {
            playerView.unInit();
            playerView.release();
            playerView = null;
        }
        if (presenter != null) {
            presenter.unInit();
            presenter = null;
        }
        if (actionBar != null) {
            actionBar.onDestroy();
            actionBar = null;
        }
        if (applyGuideView != null) {
            view.updateGuideViewInContainer(applyGuideView, false);
            applyGuideView = null;
        }
        String from = activity.getIntent().getStringExtra("source");
        if (!String.valueOf(20).equals(from)) {
            EduMediaPlayer.getInstance().resetSpeedRatioTypeIfNeed(null);
        }

        // 先移除事件，再清理变量
        EventCenter.getInstance().delObserver(this);
        EventMgr.getInstance().delEventObserver("ev_video_stopped", stopObserver);
        EventMgr.getInstance().delEventObserver("ev_clean_video_paused_banner_hook", cleanBannerObserver);
        EventMgr.getInstance().delEventObserver("ev_fetch_video_paused_banner_hook", fetchBannerObserver);

        activity = null;
        previewView = null;
        view = null;
    }

    public void updateActionBarContainerMargin() {
        if (actionBar != null) {
            // Walks two parents up from the action bar content; the container's params must be
            // ActionBarOverlayLayout params for the cast to work.
            View titleView = (View) actionBar.getActionBar().getContentView().getParent();
            if (titleView == null) {
                return;
            }
            View container = (View) titleView.getParent();
            if (container != null) {
                ActionBarOverlayLayout.LayoutParams params = (ActionBarOverlayLayout.LayoutParams) container.getLayoutParams();
                // Zeroes the container margins and gives it a white background.
                params.setMargins(0, 0, 0, 0);
                container.setLayoutParams(params);
                container.setBackgroundColor(Color.WHITE);
                container.requestLayout();
            }
        }
    }

    @Override
    public void updateActionBarFav(boolean isFav, boolean hideFav) {
        actionBar.setFav(isFav);
        actionBar.setEnableFavorites(hideFav);
        if (previewView != null) {
            previewView.updateFav(isFav);
        }
    }

    /**
     * After the first answer the cached experiment result is used directly. Before that the A/B
     * test is queried: the default experiment or variant "A" means the standard guide, anything
     * else the floating one. Either way, the presenter then gets the guide and the player current
     * at that moment.
     */
    private void updateApplyGuide() {
        if (signRemindExp != null) {
            initApplyGuideView();
            if (presenter != null) {
                presenter.updateApplyGuideStrategy(applyGuideView, playerView);
                presenter.fetchVideoPauseResource();
            }
        } else {
            EduABTestUtil.getExpById("exp_ketang_app_sign_remind_test", new EduABTestUtil.EduABTestListener() {
                @Override
                public void onResult(ExpEntity expEntity) {
                    if (expEntity.isDefaultRomaExp() || expEntity.getAssignment().equals("exp_ketang_app_sign_remind_test_A")) {// 默认
                        signRemindExp = false;
                    } else {
                        signRemindExp = true;
                    }
                    // The answer may arrive after unInit; the cleared activity shows that, and
                    // nothing more is built.
                    if (activity == null) {
                        return;
                    }
                    initApplyGuideView();
                    if (presenter != null) {
                        presenter.updateApplyGuideStrategy(applyGuideView, playerView);
                        presenter.fetchVideoPauseResource();
                    }
                }
            });
        }
    }

    private void onPlayerReady() {
    }

    void playPacket(MediaInfoPacket infoPacket) {
        // 上报用
        infoPacket.mTrace = "FCourseDetailActivity";
        playerView.play(infoPacket);
    }


}
