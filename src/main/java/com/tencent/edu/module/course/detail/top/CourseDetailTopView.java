/*
 * Runs the top area of a course detail screen, switching between a cover layout and a video player
 * view that is created on demand, and keeping the action bar, floating play layer, share, favorite
 * and apply-guide views in step with it. Course data arrives through updateData, which refreshes
 * the cover, share and favorite state, hands the data to the task presenter and may start playback
 * at once. Playback goes through playTaskVideo, which builds the player, hides the cover and plays
 * a packet made from the task. The stop and reset events, and each new play after the first, tear
 * the player down again through recoverDefaultCover. fullScreen, currentTaskId, videoStopped and
 * actionBarTrans are shared by these paths. The constructor runs initViews, and the observers it
 * registers are removed again in uninit.
 */
package com.tencent.edu.module.course.detail.top;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.module.course.common.CourseShare;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseSalesPresenter;
import com.tencent.edu.module.course.detail.ICourseDetailView;
import com.tencent.edu.module.course.detail.operate.CourseFavRequester;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.studyreward.StudyRewardMgr;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.util.AudioUtil;
import com.tencent.edu.module.course.util.PlayMuteMgr;
import com.tencent.edu.module.dlna.IDLNAControlListener;
import com.tencent.edu.module.floatmedia.BaseFloatMediaViewManager;
import com.tencent.edu.module.homepage.newhome.mine.MineItemDataMgr;
import com.tencent.edu.module.share.ShareSelector;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.vodplayer.widget.IOrientationChangeListener;
import com.tencent.edu.module.vodplayer.widget.IPlayerActionListener;
import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;
import com.tencent.edu.module.vodplayer.widget.directory.DirectoryCoursePresenter;
import com.tencent.edu.module.webinfopages.CommonWebViewActivity;

/**
 * 描述：课程详情页视频播放和封面展示的布局
 */
public class CourseDetailTopView implements ICourseTaskItemHandle {

    private static final String TAG = "CourseDetailTopView";
    Context context;
    CourseDetailTaskPresenter taskPresenter;
    /**
     * Set by applyScreenOrientation, switchScreenViewOrientation and backtoPortrait; it decides
     * the layout params of a newly created player and whether a stop event leaves landscape.
     */
    boolean fullScreen;
    /**
     * Stays true until a play call has built a media packet; after that, each new play first tears
     * down the current player.
     */
    private boolean firstVideo = true;
    private CourseDetailsActionBar actionBar;
    private CourseApplyGuidePresenter applyGuidePresenter;
    /**
     * Id of the task last sent to playTaskVideo, used to ignore a repeated request for the task
     * already playing.
     */
    private String currentTaskId;
    /**
     * Keeps the stop handling from running twice for one stop; playTaskVideo clears it again.
     */
    private boolean videoStopped;
    /**
     * Stays 0 until applyScreenOrientation caches a portrait height; getPlayerViewHeight falls
     * back to a 16:9 height while it is 0 or negative.
     */
    private int playerViewHeight;
    private boolean flotationVisible; // 记录浮层是否可见状态
    private LinearLayout flotationLayout;
    private AudioManager audioManager;
    // 滚动超过该距离时切换标题栏透明状态
    private int scrollOverAnimDis = 72;
    private CourseSalesPresenter salesPresenter;
    private DirectoryCoursePresenter displayPresenter;
    /**
     * -1 leaves the volume untouched, 0 mutes, and any other value is a target volume taken from
     * the launch intent.
     */
    private int muteVolume = -1;
    /**
     * Handles the ev_video_stopped event by returning the top area from the player to the cover.
     */
    private EventObserver stopObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object var) {
            if (!"ev_video_stopped".equals(key)) {
                return;
            }

            // The id is cleared even when the stop was already handled, so the same task can be
            // played again.
            currentTaskId = null;
            if (videoStopped) {
                return;
            }

            videoStopped = true;
            // If the cover shows a preview after playback, the action bar is restored; otherwise a
            // full-screen player is sent back to portrait.
            if (coverLayout.showPreviewAfterPlayed(fullScreen)) {
                setActionBarVisible(true);
            } else if (fullScreen && null != vodPlayerView) {
                switchOrientation(false);
            }

            // After 100 ms the player is torn down and the bar alpha follows the scroll state: 0
            // while transparent, 255 while opaque, with the play layer shown only over an opaque
            // bar.
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    recoverDefaultCover();
                    actionBar.setAlpha(actionBarTrans ? 0 : 255);
                    updateFlotation(!actionBarTrans);
                }
            }, 100);
        }
    };
    /**
     * Puts the cover back whenever ev_reset_course_detail_cover is sent.
     */
    private EventObserver resetObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object var) {
            if ("ev_reset_course_detail_cover".equals(key)) {
                recoverDefaultCover();
            }
        }
    };
    CourseInfo courseInfo;
    CourseInfo.TermInfo termInfo;
    private TaskItemInfo taskItemInfo;
    /**
     * 是否展示封面
     */
    public boolean coverShown = true;
    DetailCoverLayout coverLayout;
    VodPlayerCommonView vodPlayerView;
    private boolean actionBarTrans = true;
    private boolean showShortVideo;
    private boolean accountSwitched;
    private CourseShare courseShare;
    private ICourseDetailView detailView;
    private CourseApplyGuideView applyGuideView;

    /**
     * Reads the mute settings from the intent extras before building the views. For example,
     * mute=1 gives muteVolume 0; with no mute flag and volume=50, muteVolume is the smaller of the
     * current system volume and the value getPercentSystemVolume returns for 50, so it never goes
     * above the current volume.
     */
    public CourseDetailTopView(Activity activity, ICourseDetailView view) {
        context = activity;
        detailView = view;
        Intent intent = activity.getIntent();
        boolean mMute = IntentUtil.getInt(intent.getExtras(), "mute") == 1;
        int volume = IntentUtil.getInt(intent.getExtras(), "volume", -1);
        if (mMute) {
            muteVolume = 0;
        } else if (volume != -1) {
            muteVolume = Math.min(AudioUtil.instance.getSystemVolume(),
                    AudioUtil.instance.getPercentSystemVolume(volume));
        }

        LogUtils.i(TAG, "mute:" + mMute + ",volume:" + muteVolume);
        initViews();
    }

    /**
     * 检测蒙层播放按钮和客服是否显示
     *
     * @param show true则显示。
     */
    private void updateFlotation(boolean show) {
        // Changes nothing when the state is already the same or the cover shows no play icon; in
        // that second case flotationVisible is left as it was, so a later call can still apply the
        // change.
        if (flotationVisible != show) {
            if (coverLayout != null && coverLayout.isShowPlayIcon()) {
                flotationVisible = show;
                flotationLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void autoMutePlayback() {
        // Only registers a callback. The volume is applied after the player reports a successful
        // start, and PlayMuteMgr.muteEnabled is checked both here and again in the callback.
        if (muteVolume == -1 || !PlayMuteMgr.muteEnabled) {
            LogUtils.i(TAG, "do not mute");
            return;
        }
        LogUtils.d(TAG, "autoMutePlayback");
        if (vodPlayerView != null) {
            vodPlayerView.setVodPlaySucListener(() -> {
                if (PlayMuteMgr.muteEnabled && muteVolume != -1) {
                    if (muteVolume == 0) {
                        LogUtils.i(TAG, "get notifyCanSetVodMute suc mute");
                    } else {
                        LogUtils.i(TAG, "get notifyCanSetVodMute suc volume:" + muteVolume);
                    }
                    vodPlayerView.setVolume(muteVolume);
                    // Both the player volume and the system volume are set, and the prompt then
                    // shows the value that was applied.
                    AudioUtil.instance.setSystemVolume(muteVolume);
                    showMutePrompt(muteVolume);
                }
            });
        }

    }

    /**
     * Works only while coverShown is true. It hides the player and the guide without destroying
     * the player.
     */
    private void showCoverOnly() {
        if (coverShown) {
            if (vodPlayerView != null) {
                vodPlayerView.setVisibility(View.GONE);
            }
            if (applyGuideView != null) {
                applyGuideView.setVisibility(View.GONE);
            }
            coverLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showMutePrompt(int volume) {
        LogUtils.d(TAG, "mutePromptsView volume: " + volume);
        if (vodPlayerView == null) {
            LogUtils.i(TAG, "showMutePromptsView failed. mVodPlayerCommonView is null");
            return;
        }

        vodPlayerView.showMutePromptsView(volume);
    }

    private void onPlayerReady() {

    }

    private void switchOrientation(boolean fullScreen) {
        detailView.switchOrientation(fullScreen);
    }

    private void applyFullScreenLayout(boolean fullScreen) {
        // Nothing to resize until initApplyGuideView has created the guide.
        if (applyGuideView == null) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) applyGuideView.getLayoutParams();
        if (!fullScreen) {
            // In portrait the guide matches the player height that applyScreenOrientation has just
            // cached; in full screen a 1080x1920 screen gives 1080.
            params.height = playerViewHeight;
        } else {
            // 横屏场景，应采用屏幕的短边，这样就不用根据竖屏还是横屏临时调整，因为短边是不变量。
            params.height = Math.min(DeviceInfo.getScreenWidth(context), DeviceInfo.getScreenHeight(context));
        }
        applyGuideView.setLayoutParams(params);
    }

    /**
     * The presenter and its trigger listener are built once. The player is passed on every call
     * because each play may have created a new player view.
     */
    private void initApplyGuide() {
        if (applyGuidePresenter == null) {
            applyGuidePresenter = new CourseApplyGuidePresenter();
            applyGuidePresenter.setGuideView(applyGuideView);
            applyGuidePresenter.setOnTriggerListener(new CourseApplyGuidePresenter.OnTriggerListener() {
                @Override
                public void onGuideTrigger() {
                    // When the guide triggers, the player is paused and the guide is laid over it,
                    // and both of its buttons are reported as exposed.
                    if (vodPlayerView != null) {
                        vodPlayerView.pausePlayer(false);
                    }
                    if (applyGuideView != null) {
                        applyGuideView.setVisibility(View.VISIBLE);
                    }
                    CourseDetailReport.reportExposureEvent(context, "playlist_continue");
                    CourseDetailReport.reportExposureEvent(context, "playlist_apply");
                }
            });
        }
        applyGuidePresenter.setPlayerView(vodPlayerView);
        // Monitoring starts, with the argument 3000, only for mPayType 1 with term info present
        // and a term mPayStatus other than 5.
        if (courseInfo != null && courseInfo.mPayType == 1 && termInfo != null &&
                termInfo.mPayStatus != 5) {
            applyGuidePresenter.startMonitor(3000);
        }
    }

    /**
     * The share info carries an empty task id when nothing is playing, and a sale token only when
     * the sales presenter allows patching it; otherwise null is passed.
     */
    private void updateShareInfo() {
        if (courseShare != null && courseInfo != null) {
            courseShare.updateShareInfo(CourseShare.ShareInfo.fromCourseInfo(courseInfo, termInfo.mTermId,
                            taskItemInfo == null ? "" : taskItemInfo.taskId,
                            (salesPresenter != null && salesPresenter.enablePatchSaleToken())
                                    ? String.valueOf(salesPresenter.getSaleToken()) : null,
                            new View[]{detailView.getScrollView()}));
        }
    }

    /**
     * Runs after updateData has refreshed the cover, because it starts playback through the
     * cover's own play action.
     */
    private void autoPlayIfNeeded() {
        if (coverLayout == null) {
            LogUtils.i(TAG, "Cover null");
            return;
        }

        Intent intent = ((Activity) context).getIntent();
        String attendTaskId = intent.getStringExtra("attend_taskid");
        // The attend task id falls back from the attend_taskid extra to the taid extra.
        if (TextUtils.isEmpty(attendTaskId)) {
            attendTaskId = intent.getStringExtra("taid");
        }
        boolean autoPlay = IntentUtil.getInt(intent.getExtras(), "auto_play") == 1;
        String shortVideoUrl = intent.getStringExtra("svideo_url");

        // Plays only when no task id was given, auto_play equals 1, no short video URL is present
        // and no floating media is playing.
        if (TextUtils.isEmpty(attendTaskId) && autoPlay && TextUtils.isEmpty(shortVideoUrl)
            && !BaseFloatMediaViewManager.isAnyMediaPlaying()) {
            LogUtils.i(TAG, "AUTO PLAY");
            coverLayout.clickPlay(false);
        }
    }

    /**
     * Builds the intent that reopens the detail activity with the back flag, the course id when
     * known and the launch source. String.valueOf turns a missing source into the text "null".
     */
    private PendingIntent createBackPendingIntent() {
        Intent intent1 = ((Activity) context).getIntent();
        String source = intent1.getStringExtra("source");
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("is_bcak_to_class", true);
        if (courseInfo != null) {
            intent.putExtra("courseid", courseInfo.mCourseId);
        }
        intent.putExtra("source", String.valueOf(source));

        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier intent built here, and
        // FLAG_IMMUTABLE keeps receivers from changing it.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT
                | PendingIntent.FLAG_IMMUTABLE
        );
    }

    private void initActionBar() {
        actionBar = new CourseDetailsActionBar(context);
        actionBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the bar is transparent, the cover also gets each touch on the bar, so the
                // cover stays usable beneath it.
                if (actionBar.isTrans()) {
                    coverLayout.dispatchTouchEvent(event);
                    LogUtils.v(TAG, event.toString());
                }

                // 返回 false 可继续传递事件（比如手势监听等消费模式）
                return false;
            }
        });
        actionBar.setBackPressListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已退出全屏或已弹出学习奖励弹窗时，不关闭页面
                if (switchToPortraitIfNeed() || showStudyRewardDialogIfNeed()) {
                    return;
                }
                CourseDetailReport.reportClickEvent(context, "nav_back");
                detailView.finishActivity();
            }
        });

        actionBar.setMorePressListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseDetailReport.reportClickEvent(context, "nav_more");
            }
        });

        actionBar.setMenuListener(new CourseDetailsActionBar.IMenuOnClickListener() {
            @Override
            public void feedBack() {
                CourseDetailReport.reportClickEvent(context, "more_complaint");
                // Opens the feedback URL from MineItemDataMgr in a web page on the current
                // activity.
                CommonWebViewActivity.start(AppRunTime.getInstance().getCurrentActivity(),
                        MineItemDataMgr.getInstance().getEnterpriseFeedBackEntity().getUrl(),
                        1, false, true, false, false);
            }
        });
        detailView.setCoursePageActionBar(actionBar.getActionBar());
        actionBar.setIDLNAControlListener(new IDLNAControlListener() {
            @Override
            public void onChangeDLNARender() {

            }

            @Override
            public void onStopDLNARender() {

            }

            // Of the three DLNA callbacks, only this one acts: it plays the current task again
            // with fromDlna true, which skips the same-task check in playTaskVideo.
            @Override
            public void onPlayThroughDLNA() {
                if (taskItemInfo != null) {
                    playTaskVideo(taskItemInfo, true);
                }
                LogUtils.d(TAG, "detailTopView playDLNA:%s", taskItemInfo);
            }
        });


    }


    /**
     * Builds the guide once, sizes it to the screen width at 16:9 (1080 wide gives 607) and adds
     * it to the container hidden until the guide triggers.
     */
    private void initApplyGuideView() {
        if (applyGuideView == null) {
            applyGuideView = new CourseApplyGuideView(context);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = (int) (DeviceInfo.getScreenWidth(context) / 1.7777778F);
            applyGuideView.setLayoutParams(params);
            detailView.updateGuideViewInContainer(applyGuideView, true);
            applyGuideView.setVisibility(View.GONE);
            applyGuideView.setOnClickListener(new CourseApplyGuideBaseView.OnClickListener() {
                @Override
                public void onApply() {
                    CourseDetailReport.reportClickEvent(context, "playlist_apply");
                    detailView.setApplyFromGuide(true);
                    // Sets the apply-from-guide flag on the detail view before the apply event is
                    // sent.
                    EventMgr.getInstance().notify("ev_course_apply", true);
                }

                @Override
                public void onClose() {
                    CourseDetailReport.reportClickEvent(context, "playlist_continue");
                    // Closing the guide resumes the player that the trigger paused.
                    if (vodPlayerView != null) {
                        vodPlayerView.resumePlayer();
                    }
                }
            });
        }
    }

    private void initCoverLayout() {
        coverLayout = (DetailCoverLayout) ((Activity) context).findViewById(R.id.detail_cover_frame);
        coverLayout.setOnCoverLayoutListener(new DetailCoverLayout.OnCoverLayoutListener() {
            @Override
            public void onBuy() {
                // 先切回竖屏，延迟后再通知报名
                Report.reportClick("buy_now_click");
                backtoPortrait();
                // The 300 ms delay lets the portrait switch started by backtoPortrait run before
                // the apply event is sent.
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        EventMgr.getInstance().notify("ev_course_apply", true);
                    }
                }, 300);
            }

            @Override
            public void onCoverHeightReady(final int height) {
                // The height is posted to the UI thread before the detail pager is resized.
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        detailView.setDetailPagerHeight(height);
                    }
                });
            }

            @Override
            public void onSwitchAccount() {
                // The flag is kept so that reportSwitchAccount reports success once after the
                // login flow.
                accountSwitched = true;
                CourseDetailReport.reportSwitchAccount();
                CourseDetailUtil.showLoginDlg();
            }
        });
    }

    private void initFlotation() {
        flotationLayout = (LinearLayout) ((Activity) context).
                findViewById(R.id.course_detail_play_flotation);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flotationLayout.getLayoutParams();
        // The top margin equals the action bar height, so initActionBar must run before this.
        params.topMargin = actionBar.getActionBarHeight();
        flotationLayout.setLayoutParams(params);
        flotationLayout.setOnClickListener(null);
        View view = flotationLayout.findViewById(R.id.course_detail_play_txt);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coverLayout != null) {
                    // The text button starts play through the cover, the same path autoplay uses.
                    coverLayout.clickPlay(false);
                }
            }
        });
    }

    private void initTaskPresenter() {
        taskPresenter = new CourseDetailTaskPresenter(context, CourseDetailTopView.this);

    }

    /**
     * Stops when the login dialog is shown. Otherwise it calls the unfavorite or favorite request
     * based on the current mIsFav, and favListener handles the result.
     */
    private void toggleFav() {
        if (CourseDetailUtil.showLoginDlgIfNotLogin()) {
            return;
        }
        if (courseInfo != null && termInfo != null) {
            CourseDetailReport.reportFavClick(courseInfo.mCourseId, termInfo.mTermId, courseInfo.mIsFav);
            if (courseInfo.mIsFav) {
                UserActionPathReport.addAction("cancelcollect");
                CourseFavRequester.unFavCourse(courseInfo.mCourseId, favListener);
            } else {
                UserActionPathReport.addAction("collect");
                CourseFavRequester.favCourse(courseInfo.mCourseId, favListener);
            }
        }
    }


    /**
     * The order matters: the cover is looked up before the action bar forwards touches to it, and
     * the action bar exists before the floating layer reads its height.
     */
    void initViews() {
        initCoverLayout();
        initActionBar();
        initFlotation();
        registerObservers();
        initTaskPresenter();
    }

    /**
     * CourseShare is created on the first call; its listener and poster style are set only if
     * course data was present at that moment. salesPresenter must be set before this runs.
     */
    private void showShare() {
        if (courseShare == null) {
            courseShare = new CourseShare(((Activity) context), true);
            if (courseInfo != null) {
                courseShare.setShareUIType(ShareSelector.ShareUIType.SHARE_POSTER);
                courseShare.setShareTitle(context.getResources().getString(R.string.share_title_course));
                courseShare.setClickListener(new CourseShare.ClickListener() {
                    @Override
                    public void click(ShareSelector.ShareEnum clickEnum) {
                        salesPresenter.handleShare(clickEnum);
                    }
                });
            }
        }
        // Degraded-service terms skip the token request, and the share goes out without a
        // refreshed token.
        if (termInfo != null && termInfo.mIsDegradeService) {
            LogUtils.i("DegradeService", "极速版不加载分销信息");
        } else {
            salesPresenter.requestToken(null);
        }
        updateShareInfo();
        courseShare.share(coverLayout.getCoverBitmap());
    }

    /**
     * 根据当前播放器的全屏非全屏状态设置播放区域的布局
     */
    private void applyScreenOrientation(boolean fullScreen) {
        // The root view is hidden in full screen and shown again in portrait, even when no player
        // exists.
        detailView.setRootViewVisible(!fullScreen);
        if (null == vodPlayerView) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vodPlayerView.getLayoutParams();
        if (!fullScreen) {
            // Portrait recomputes the height through getPlayerViewHeight and caches it for the
            // apply guide.
            playerViewHeight = getPlayerViewHeight();
            params.height = playerViewHeight;
            vodPlayerView.setLayoutParams(params);
        } else {
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        }

        this.fullScreen = fullScreen;
        vodPlayerView.setLayoutParams(params);
        vodPlayerView.switchScreenOrientation(fullScreen);

    }

    /**
     * Returns false for a repeated non-DLNA request for the same task, or when the task yields no
     * media packet; otherwise it plays and returns true.
     */
    boolean playTaskVideo(TaskItemInfo taskItem, boolean fromDlna) {
        LogUtils.i(TAG, "playVideo id:" + taskItem.taskId);
        if (!fromDlna && vodPlayerView != null && TextUtils.equals(currentTaskId, taskItem.taskId)) {
            LogUtils.w(TAG, "taskId:" + taskItem.taskId + "正在播放");
            return false;
        }

        currentTaskId = taskItem.taskId;
        // Later plays first destroy the existing player, so a fresh one is built below.
        if (!firstVideo) {
            recoverDefaultCover();
        }

        updateFlotation(false);
        videoStopped = false;
        // A new player is sized to the current orientation, put into the container in place of the
        // cover, and given its action and orientation listeners.
        if (vodPlayerView == null) {
            vodPlayerView = new VodPlayerCommonView(context);
            vodPlayerView.setPendingIntent(createBackPendingIntent());
            LinearLayout.LayoutParams params;
            if (fullScreen) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The portrait height is 16:9 of the screen width; a 720-wide screen gives 405.
                params.height = (int) (DeviceInfo.getScreenWidth(context) / 1.7777778F);
            }
            vodPlayerView.setLayoutParams(params);
            detailView.updatePlayViewInContainer(vodPlayerView, true);
            coverLayout.setVisibility(View.GONE);
            vodPlayerView.setVisibility(View.VISIBLE);
            // taskItemInfo is set only when a player is created, and recoverDefaultCover clears it
            // along with that player.
            taskItemInfo = taskItem;
            onPlayerReady();
            vodPlayerView.setHideLandCourse();
            vodPlayerView.setDisplayPresenter(displayPresenter);
            vodPlayerView.setPlayerActionListener(new IPlayerActionListener() {

                @Override
                public void onMediaSelected(String fmt) {

                }

                @Override
                public void onDefinitionChange(DefinitionInfo definitionInfo) {

                }

                @Override
                public void onControlViewStateChanged(boolean visible) {
                    // Showing or hiding the player controls changes the action bar only in
                    // portrait.
                    if (!fullScreen) {
                        setActionBarVisible(visible);
                    }
                }

                @Override
                public void onBackPressed() {
                    switchOrientation(false);
                }
            });
            vodPlayerView.setOrientationChangeListener(new IOrientationChangeListener() {
                @Override
                public void onScreenOrientation(boolean fullScreen) {
                    // Orientation requests from the player go to the detail view, which then calls
                    // switchScreenViewOrientation.
                    switchOrientation(fullScreen);
                }
            });
        }

        // Runs on every play, because each new player needs its own success listener.
        autoMutePlayback();
        initApplyGuideView();
        MediaInfoPacket mediaInfoPacket = TaskListDataHandler.transVideoInfo(taskItem);
        if (mediaInfoPacket != null) {
            mediaInfoPacket.mTrace = "CourseDetailActivity";
            // The playback speed is taken over from the shared player instance.
            mediaInfoPacket.mRatio = EduMediaPlayer.getInstance().getSpeedRatioType().ratio;

            if (fromDlna) {
                vodPlayerView.playDLNA(mediaInfoPacket);
            } else {
                playPacket(mediaInfoPacket);
            }
        } else {
            return false;
        }

        // The current orientation is applied again to the new player.
        switchOrientation(fullScreen);
        vodPlayerView.switchScreenOrientation(fullScreen);
        // The action bar is fully transparent while a video plays.
        actionBar.setAlpha(0);


        if (firstVideo) {
            firstVideo = false;

        }
        // Runs last so the apply-guide presenter watches the player just created.
        initApplyGuide();

        return true;
    }

    void playPacket(MediaInfoPacket mediaInfoPacket) {
        vodPlayerView.play(mediaInfoPacket);
    }


    public boolean backtoPortrait() {
        boolean backToPortrait = false;
        // Returns true only when it left full screen here, which lets callers know that a back
        // action was used up.
        if (fullScreen && coverLayout != null) {
            detailView.switchOrientation(false);
            detailView.setRootViewVisible(true);
            coverLayout.showPreviewView(false);
            fullScreen = false;
            backToPortrait = true;
        }
        return backToPortrait;
    }

    public void closeMoreMenu() {
        if (null != actionBar) {
            actionBar.closeMoreMenuIfNeed();
        }
    }


    /**
     * Uses the cached height when it is positive; otherwise 16:9 of the screen width, so a
     * 1080-wide screen gives 607.
     */
    public int getPlayerViewHeight() {
        return this.playerViewHeight <= 0 ?
                (int) (DeviceInfo.getScreenWidth(context) / 1.7777778F) : playerViewHeight;

    }

    public void hideSpeedOptLayout(MotionEvent event) {
        if (this.vodPlayerView != null) {
            this.vodPlayerView.hideSpeedOptLayoutIfOutside(event);
        }
    }

    public boolean isShowShortVideo() {
        return showShortVideo;
    }

    public void onPause() {
        // The player is paused only while it is visible, and the task presenter is unregistered;
        // onResume below undoes both.
        if (vodPlayerView != null && vodPlayerView.getVisibility() == View.VISIBLE) {
            vodPlayerView.onActivityPause();
        }
        taskPresenter.unInit();
    }


    public void onResume() {
        if (vodPlayerView != null && vodPlayerView.getVisibility() == View.VISIBLE) {
            vodPlayerView.onActivityResume();
        }
        taskPresenter.init();

    }

    @Override
    public void playVideo(TaskItemInfo taskItem, int position) {
        if (null == taskItem) {
            return;
        }
        boolean isPlaySuccess = playTaskVideo(taskItem, false);
        if (position == 0 && isPlaySuccess) {
            coverLayout.selectTaskItemInfoPosition(taskItem.taskId);
        }
        if (taskItem.taskCourseInfo.isCodingCourse) {
            coverLayout.setNextDegreeTaskInfo(taskItem);
        }
    }

    public void recoverDefaultCover() {
        // The player is destroyed, not just hidden, so the next play builds a new one; the guide
        // is hidden even when no player existed.
        if (vodPlayerView != null) {
            coverLayout.setVisibility(View.VISIBLE);
            vodPlayerView.setVisibility(View.GONE);
            detailView.updatePlayViewInContainer(vodPlayerView, false);
            vodPlayerView.unInit();
            vodPlayerView = null;
            coverShown = true;
            setActionBarVisible(true);
            taskItemInfo = null;
        }
        if (applyGuideView != null) {
            applyGuideView.setVisibility(View.GONE);
        }
    }


    public void reportSwitchAccount() {
        // Reports success only once per switch started from the cover, and then clears the flag.
        if (accountSwitched) {
            CourseDetailReport.reportSwitchAccountSuccess();
            accountSwitched = false;
        }
    }


    void registerObservers() {
        EventMgr.getInstance().addEventObserver("ev_video_stopped", stopObserver);
        EventMgr.getInstance().addEventObserver("ev_reset_course_detail_cover", resetObserver);
    }


    /**
     * Acts only when the scroll crosses the threshold. With the default 72, going from 60 to 80
     * with the cover visible makes the bar opaque and shows the play layer; going from 80 to 50
     * makes it transparent again.
     */
    public void scrollChange(int l, int t, int oldl, int oldt) {
        if (oldt <= scrollOverAnimDis && t > scrollOverAnimDis &&
                coverLayout.getVisibility() == View.VISIBLE) {
            actionBar.setTrans(false);
            updateFlotation(true);
            actionBarTrans = false;
        } else if (oldt > scrollOverAnimDis && t <= scrollOverAnimDis) {
            actionBar.setTrans(true);
            updateFlotation(false);
            actionBarTrans = true;
        }
    }

    public void setActionBarVisible(boolean isPlaying) {
        // True shows the more and back buttons, false leaves them as they are; either way,
        // MiscUtils is called with true.
        if (isPlaying) {
            actionBar.setMoreBtnVisibility(View.VISIBLE);
            actionBar.setBackBtnVisibility(View.VISIBLE);
        }
        MiscUtils.setActionBarVisible(context, true);

    }


    public void setDisplayPresenter(DirectoryCoursePresenter mDisplayPresenter) {
        this.displayPresenter = mDisplayPresenter;
    }

    public void setSalesPresenter(CourseSalesPresenter presenter) {
        salesPresenter = presenter;
    }

    public void setScrollOverAnimDis(int scrollOverAnimDis) {
        this.scrollOverAnimDis = scrollOverAnimDis;
    }

    public void setShowShortVideo(boolean showShortVideo) {
        this.showShortVideo = showShortVideo;
    }

    /**
     * Shows the player controls by passing a tap with no event to the player.
     */
    public void showPlayerControllerView() {
        if (this.vodPlayerView != null) {
            this.vodPlayerView.onSingleTapUp(null);
        }
    }

    /**
     * 若存在学习奖励课程，并且有弹窗提示，显示弹窗
     *
     * @return 是否存在弹窗提醒
     */
    public boolean showStudyRewardDialogIfNeed() {
        // Needs the context to be an Activity; the current player, which may be null, is passed
        // along.
        return StudyRewardMgr.showStudyRewardTipDialogIfNeed((Activity) context, vodPlayerView);
    }

    /**
     * Sets the flag first, then lays out the player, closes the menu, resizes the guide and
     * toggles the system UI. If the video has already stopped, a switch to full screen is turned
     * back to portrait.
     */
    public void switchScreenViewOrientation(boolean fullScreen) {
        LogUtils.i(TAG, "fullScreen:" + fullScreen + ",mVodPlayerCommonView:" + vodPlayerView);
        this.fullScreen = fullScreen;
        setActionBarVisible(!fullScreen);
        // 设置布局宽高
        applyScreenOrientation(fullScreen);
        // 关闭更多菜单
        closeMoreMenu();

        // 调整报名引导视图高度
        applyFullScreenLayout(fullScreen);
        MiscUtils.showOrHideSystemUI(fullScreen, (Activity) context, false);

        if (videoStopped && fullScreen) {
            switchOrientation(false);
        }
    }

    public boolean switchToPortraitIfNeed() {
        // Returns true only when a full-screen player was sent back to portrait, so a back press
        // is used up by that.
        if (fullScreen
                && vodPlayerView != null) {
            switchOrientation(false);
            return true;
        }
        return false;
    }


    public void uninit() {
        // Removes the observers added in registerObservers and releases the share, cover listener,
        // action bar, task presenter, guide monitor and mute listener.
        EventMgr.getInstance().delEventObserver("ev_video_stopped", stopObserver);
        EventMgr.getInstance().delEventObserver("ev_reset_course_detail_cover", resetObserver);
        if (courseShare != null) {
            courseShare.uninit();
        }
        if (coverLayout != null) {
            coverLayout.setOnCoverLayoutListener(null);
        }
        actionBar.onDestroy();
        taskPresenter.unInit();
        if (vodPlayerView != null && vodPlayerView.getVisibility() == View.VISIBLE) {
            // A visible player is released with the short-video flag.
            vodPlayerView.unInit(showShortVideo);
        }
        if (null != applyGuidePresenter) {
            applyGuidePresenter.stopMonitor();
        }
        if (vodPlayerView != null) {
            vodPlayerView.setVodPlaySucListener(null);
        }

        Intent intent = ((Activity) context).getIntent();
        String source = intent.getStringExtra("source");
        // The shared playback speed is reset unless the launch source is "20".
        if (!String.valueOf(20).equals(source)) {
            EduMediaPlayer.getInstance().resetSpeedRatioTypeIfNeed(null);
        }

    }

    /**
     * The order matters: course and term are stored before the share info and cover use them, and
     * autoplay runs last on the refreshed cover.
     */
    public void updateData(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        this.courseInfo = courseInfo;
        this.termInfo = termInfo;
        showCoverOnly();
        updateShareInfo();
        updateFavStatus(courseInfo.mIsFav, false);
        coverLayout.refreshCourseCover(this.courseInfo, this.termInfo);

        taskPresenter.updateData(this.courseInfo, this.termInfo);
        autoPlayIfNeeded();
    }


    /**
     * 更新收藏状态
     *
     * @param isFav       是否已收藏
     * @param forceUpdate 为 true 时不通知详情页更新收藏状态
     */
    public void updateFavStatus(boolean isFav, boolean forceUpdate) {
        courseInfo.mIsFav = isFav;
        actionBar.setFav(isFav);
        if (null != courseInfo) {
            actionBar.setEnableFavorites(courseInfo.mPayType == 2);
        }
        if (!forceUpdate) {
            detailView.updateFavStatus(isFav);
        }
    }


    /**
     * A failed favorite request shows a failure toast, while a failed unfavorite request shows
     * nothing and leaves the state as it was.
     */
    private CourseFavRequester.OnFavCourseListener favListener = new CourseFavRequester.OnFavCourseListener() {
        @Override
        public void onFavResult(int error, String desc, boolean isFav) {
            if (error == 0) {
                updateFavStatus(isFav, false);
                Tips.showShortToast(MiscUtils.getString(R.string.detail_favorites_success));
            } else {
                Tips.showShortToast(MiscUtils.getString(R.string.course_fav_failed));
            }
        }


        @Override
        public void onUnFavResult(int error, String desc, boolean isFav) {
            if (error == 0) {
                updateFavStatus(isFav, false);
                Tips.showShortToast(MiscUtils.getString(R.string.detail_un_favorites_success));
            }
        }

    };
}
