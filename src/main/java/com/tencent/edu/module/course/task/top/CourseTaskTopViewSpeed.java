/*
 * Builds and drives the top area of the course task page: a cover with course title, progress ring
 * and optional tip bars, an inline video player that takes the cover's place while a task plays,
 * and a custom action bar whose background fades in and out with scrolling. The hosting activity
 * must call init once the view is attached. init binds the activity as ICourseTaskView, creates
 * the status bar placeholder and action bar, and registers three event observers that uninit
 * removes again. Data arrives through updateData and updateTaskCourseInfo. Scrolls of the history
 * task part feed showActionBarAnim and changeTopCoverViewMargin, which move this view by its top
 * margin, and the combined height from getListOffsetHeight is reported back to the activity
 * whenever the title or a tip bar changes. Playback starts in playOnCover, and recoverDefaultCover
 * tears the player down and shows the cover again.
 */
package com.tencent.edu.module.course.task.top;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.StatusBarPlaceHolder;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.widget.MoreMenuLayout;
import com.tencent.edu.commonview.widget.circleProgresser.CircleProgresser;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.csc.config.DLNACscConfigMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.module.campaign.bean.HookItemBean;
import com.tencent.edu.module.course.common.CourseActionBar;
import com.tencent.edu.module.course.common.CourseShare;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.edu.module.course.detail.model.CourseCopyrightEntity;
import com.tencent.edu.module.course.detail.top.ICourseTaskItemHandle;
import com.tencent.edu.module.course.studyreward.StudyRewardMgr;
import com.tencent.edu.module.course.task.CourseTaskActivity;
import com.tencent.edu.module.course.task.CourseTaskItemPresenter;
import com.tencent.edu.module.course.task.ICourseTaskView;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.task.entity.LessonInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.top.widget.CourseTaskCoverLayout;
import com.tencent.edu.module.course.task.top.widget.TaskAddressView;
import com.tencent.edu.module.course.task.util.CourseTaskReport;
import com.tencent.edu.module.course.task.widget.CourseHistoryTaskPartView;
import com.tencent.edu.module.course.task.widget.CourseTaskListView;
import com.tencent.edu.module.course.vodcompact.VodCompactUtils;
import com.tencent.edu.module.dlna.CheckRenderUtil;
import com.tencent.edu.module.dlna.IDLNAControlListener;
import com.tencent.edu.module.homepage.newhome.mine.MineItemDataMgr;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.personalcenter.PersonalCourseManageActivity;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.share.ShareSelector;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.vodplayer.widget.IOrientationChangeListener;
import com.tencent.edu.module.vodplayer.widget.IPlayerActionListener;
import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edu.module.webinfopages.CommonWebViewActivity;
import com.tencent.edu.utils.EduLog;

import java.util.Map;
import java.util.UUID;

/**
 * 课程任务页（极速版）顶部视图：封面、播放器与ActionBar
 */

public class CourseTaskTopViewSpeed extends LinearLayout implements ICourseTaskTopView, ICourseTaskItemHandle
{
    private static final String TAG = "CourseTaskTopViewSpeed";

    /**
     * Cached from getContext in initViews and cast to Activity in several methods, so this view
     * must be created with an Activity context.
     */
    private Context context;

    /**
     * Null until init runs; click handlers and most update methods dereference it, so init must
     * precede any user interaction.
     */
    private ICourseTaskView taskView;

    // 课程详情信息
    private CourseInfo          courseInfo;

    // 任务列表信息
    private TaskCourseInfo   taskCourseInfo;

    /**
     * Created lazily by the first updateShare call and reused afterwards.
     */
    private CourseShare courseShare;

    /**
     * Non-null only while a task is playing on the cover; playOnCover builds a fresh instance for
     * each play and recoverDefaultCover releases and clears it.
     */
    private VodPlayerCommonView videoPlayerView;

    // 当前播放的视频任务
    private TaskItemInfo currentTaskItem;

    // actionbar
    private CourseActionBar  actionBar;
    private TextView titleView;
    private View actionBarContent;
    private View statusBarPlaceHolder;
    private ImageButton      dlnaButton;
    private ImageButton      moreButton;
    /**
     * Built on the first tap of the more button and reused for every later popup.
     */
    private MoreMenuLayout moreMenu;

    // 封面布局
    private CourseTaskCoverLayout coverLayout; //封面显示容器

    // 惩罚提示
    private View             punishmentTipsLayout;
    private TextView         punishmentTipsText;
    private CircleProgresser progressView;      //任务进度圆环
    private TextView         taskTitleText;          //任务标题
    private TextView         termSelectText;        //期的选择
    private LinearLayout     taskNameLayout;        //任务标题容器
    /**
     * Heights in dp; they are converted with dp2px before being added to pixel offsets.
     */
    public static final int ADDRESS_TIP_HEIGHT       = 40;
    public static final int PUNISHMENT_TIP_HEIGHT    = 42;
    // 地址提示
    private        TaskAddressView addressView;
    /**
     * Set by setCourseHistoryTaskPartView; the player's orientation listener uses it, so it must
     * be set before the user rotates during playback.
     */
    private CourseHistoryTaskPartView historyTaskPartView;

    // 保存证书提示
    private String certTipText;

    // action bar 动画相关
    private int                scrollOffset = 0;
    /**
     * True until a video has started; playOnCover then clears it, and while it is false each new
     * play first runs recoverDefaultCover.
     */
    private boolean            defaultCover = true;
    /**
     * Set by fixCoverView when a video starts and cleared by the reset-cover event; while true,
     * scrolling the history part no longer moves the cover or fades the bar.
     */
    public  boolean            coverViewFixed; //Cover view 是否已完全固定滑出界面
    /**
     * Direction flag read on every tick of the running fade loop, so flipping it reverses a fade
     * already in progress.
     */
    private boolean            actionBarShow = true;   //显示/隐藏actionbar标志位
    /**
     * Alpha change per 20 ms tick; from 0 the bar reaches full opacity (255) on the 13th tick,
     * since 12 × 20 = 240 and the next step is clamped.
     */
    private int                animStep = 20;  //每次变换颜色Alpha值
    /**
     * Current alpha (0 to 255) of the action bar background and title text; it starts at 0 to
     * match the transparent colors set in initActionBar.
     */
    private int                actionBarAlpha = 0;

    /**
     * Created in init and released in uninit.
     */
    private CourseTaskItemPresenter presenter;

    // 是否全屏
    private boolean            fullScreen;

    public static final int EMPLOYMENT_RIGHT_HEIGHT  = 45;
    private             View   employmentRightLayout;
    private             TextView employmentRightText;
    private             Button employmentRightButton;

    // 视频播放界面的初始高度
    private int playerHeight;
    // 封面图的高度
    private int cachedCoverHeight;

    /**
     * Both constructors only inflate the layout; init(Activity) must still be called before the
     * view is used.
     */
    public CourseTaskTopViewSpeed(Context context)
    {
        super(context);
        initViews();
    }

    public CourseTaskTopViewSpeed(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates the speed layout into this LinearLayout, looks up the cover, title and progress
     * views, and registers one progress ring on the CircleProgresser.
     */
    private void initViews()
    {
        context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_course_task_top_view_speed, this);
        coverLayout = (CourseTaskCoverLayout)findViewById(R.id.task_cover_layout);
        taskTitleText = (TextView)findViewById(R.id.task_title_txt);
        termSelectText = (TextView)findViewById(R.id.task_class_select_txt);
        taskNameLayout = (LinearLayout)findViewById(R.id.task_name_layout);
        termSelectText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reads taskCourseInfo and taskView, so a tap before updateData or init would
                // fail; the selector itself lives in the activity.
                CourseTaskReport.reportCourseNormal("tasklist_termchangeclk",
                        taskCourseInfo.courseId, taskCourseInfo.termId);
                taskView.showTermSelector();
            }
        });

        progressView = (CircleProgresser)findViewById(R.id.task_progress);
        // The returned index identifies this ring inside the CircleProgresser; setTaskProgressView
        // passes it back to setProgress.
        progressIndex = progressView.addProgressInfo(Color.parseColor("#2196F3"), Color.parseColor("#192630"),
                Color.parseColor("#EDEFF1"), PixelUtil.dp2px(1), PixelUtil.dp2px(2), 0, 100, 2, PixelUtil.dp2px(1), PixelUtil.dp2px(1));
        progressView.setRadius(PixelUtil.dp2px(18));
        progressView.setProgress(progressIndex, 0);
        progressView.setIsShowWording(true, "");
    }

    private int progressIndex;

    /**
     * 需要在activity中调用这个函数
     *
     * @param activity
     */
    public void init(Activity activity)
    {
        // The cast requires the activity to implement ICourseTaskView. taskView is assigned before
        // initActionBar because that method hands the bar to taskView.
        taskView = (ICourseTaskView) activity;
        presenter = new CourseTaskItemPresenter(context, CourseTaskTopViewSpeed.this);

        // Casting getParent requires this view to be attached to a ViewGroup already; the
        // placeholder is later animated by doActionBarAnim and raised above the player in
        // playOnCover.
        statusBarPlaceHolder = StatusBarPlaceHolder.INSTANCE.createWithAnim(activity, (ViewGroup) getParent());

        initActionBar();
        registerEventObservers();
    }

    private void initActionBar()
    {
        // Builds the action bar, wires the DLNA, more and back buttons, and starts the bar fully
        // transparent so the cover shows through until scrolling fades it in.
        actionBar = new CourseActionBar(context);
        titleView = actionBar.getTitleView();
        titleView.setText(MiscUtils.getString(R.string.tasklist));
        dlnaButton = actionBar.getDlnaButton();
        moreButton = actionBar.getMoreButton();

        dlnaButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only onPlayThroughDLNA reacts; the render change and stop callbacks are left
                // empty.
                CheckRenderUtil.checkCurrentRender(new IDLNAControlListener() {
                    @Override
                    public void onPlayThroughDLNA() {
                        if (currentTaskItem != null) {
                            // Passing true makes playOnCover start the packet through playDLNA
                            // instead of local playback.
                            playOnCover(currentTaskItem, true);
                        }
                        LogUtils.d(TAG, "taskTopView playDLNA:%s", currentTaskItem);
                    }

                    @Override
                    public void onChangeDLNARender() {

                    }

                    @Override
                    public void onStopDLNARender() {

                    }
                });
            }
        });
        moreButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showMoreMenu();
            }
        });

        taskView.setCourseTaskActionBar(actionBar);

        actionBarContent = actionBar.getContentView();
        // Alpha 0 background and alpha 0 title color match actionBarAlpha's start value, so the
        // first fade-in begins from invisible.
        actionBarContent.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0xff, 0xff, 0xff)));
        titleView.setTextColor(Color.argb(0, 0x00, 0x00, 0x00));
        actionBar.setBackBtnEvent(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // When the study reward helper reports a dialog, the back press ends there and the
                // activity stays open; otherwise the activity finishes.
                if (isCloseStudyRewardDialog()) {
                    return;
                }
                taskView.finishActivity();
            }
        });
    }

    public boolean isCloseStudyRewardDialog()
    {
        // Delegates to StudyRewardMgr with the current player, which may be null while the cover
        // is showing.
        return StudyRewardMgr.showStudyRewardTipDialogIfNeed(((Activity) context), videoPlayerView);
    }

    private void showMoreMenu()
    {
        // Nothing happens until updateData has supplied both course objects, because the menu
        // actions read their ids.
        if (courseInfo == null || taskCourseInfo == null) {
            return;
        }
        CourseTaskReport.report(getContext(), "click", "settings");
        CourseTaskReport.reportCourseNormal("tasklist_moreclk", taskCourseInfo.courseId,
                taskCourseInfo.termId);
        // The menu view is inflated once; all three items share moreMenuClickListener, which tells
        // them apart by view id.
        if (moreMenu == null) {
            View menuView = View.inflate(context, R.layout.layout_coursetask_menu, null);

            moreMenu = new MoreMenuLayout();
            moreMenu.init(context, menuView, moreButton);

            menuView.findViewById(R.id.feedback_item).setOnClickListener(moreMenuClickListener);
            menuView.findViewById(R.id.jump_to_detail).setOnClickListener(moreMenuClickListener);
            menuView.findViewById(R.id.share_item).setOnClickListener(moreMenuClickListener);
        }
        moreMenu.popup();
    }

    private void registerEventObservers()
    {
        // Each observer is a field, so uninit can remove the same instances registered here.
        EventMgr.getInstance().addEventObserver("ev_video_stopped", videoStoppedObserver);
        EventMgr.getInstance().addEventObserver("ev_coursedetail_address_update", addressUpdateObserver);
        EventMgr.getInstance().addEventObserver("ev_reset_course_task_cover", resetCoverObserver);
    }

    private View.OnClickListener moreMenuClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The menu is dismissed before any action so it does not stay over the screen that
            // opens next.
            if (moreMenu != null) {
                moreMenu.dismissMenu();
            }

            switch (v.getId()) {
                case R.id.feedback_item:
                    CourseTaskReport.report(getContext(), "click", "complaint");
                    CourseTaskReport.reportCourseNormal("tasklist_more_suggest", taskCourseInfo.courseId,
                            taskCourseInfo.termId);
                    UserActionPathReport.addAction("feedback");
                    CommonWebViewActivity.start(
                            AppRunTime.getInstance().getCurrentActivity(),
                            MineItemDataMgr.getInstance().getEnterpriseFeedBackEntity().getUrl(),
                            1, false, true, false, false);
                    break;
                case R.id.share_item:
                    CourseTaskReport.report(getContext(), "click", "share");
                    CourseTaskReport.reportCourseNormal("tasklist_more_shareclk", taskCourseInfo.courseId,
                            taskCourseInfo.termId);
                    shareCourse();
                    break;
                case R.id.jump_to_detail:
                    CourseTaskReport.report(getContext(), "click", "see_coursedetail");
                    // The player is torn down before the detail page opens, so playback does not
                    // continue behind it.
                    recoverDefaultCover();
                    CourseDetailExtraInfo extraInfo = new CourseDetailExtraInfo();
                    extraInfo.courseId = taskCourseInfo.courseId;
                    extraInfo.termId = taskCourseInfo.termId;
                    extraInfo.source = 20;

                    // Coding courses additionally pass their flag and detail URL through the
                    // extra-info fields.
                    if (taskCourseInfo.isCodingCourse) {
                        extraInfo.unusedFlag = taskCourseInfo.isCodingCourse;
                        extraInfo.unusedText = taskCourseInfo.mCodingDetailUrl;
                    }

                    CourseDetailActivity.startActivity(extraInfo);
                    break;
                default:

                    break;
            }
        }
    };

    private EventObserver resetCoverObserver = new EventObserver(null)
    {
        @Override
        public void onEvent(String event, Object param)
        {
            // Clears coverViewFixed and scrolls the list first so scroll-driven cover movement
            // resumes, then removes any player and shows the cover.
            if (event.equals("ev_reset_course_task_cover")) {
                resetCoverAndScrollList();
                recoverDefaultCover();
            }
        }
    };

    private void resetCoverAndScrollList()
    {
        coverViewFixed = false;
        this.taskView.scrollToListView();
    }

    private void shareCourse()
    {
        // Refreshes the share info first so the shared data matches the current task and course,
        // then shares using the cover's bitmap.
        updateShare();
        courseShare.share(coverLayout.getCoverBitmap());
        UserActionPathReport.addAction("share");

        courseShare.setClickListener(new CourseShare.ClickListener()
        {

            @Override
            public void click(ShareSelector.ShareEnum shareEnum)
            {
                // Each share target maps to its own click report key; other targets send no
                // report.
                if (shareEnum == ShareSelector.ShareEnum.QQ) {
                    CourseTaskReport.report(getContext(), "click", "share_to_qq");
                } else if (shareEnum == ShareSelector.ShareEnum.QZone) {
                    CourseTaskReport.report(getContext(), "click", "share_to_qqkj");
                } else if (shareEnum == ShareSelector.ShareEnum.Wx) {
                    CourseTaskReport.report(getContext(), "click", "share_to_wechat");
                } else if (shareEnum == ShareSelector.ShareEnum.Friends) {
                    CourseTaskReport.report(getContext(), "click", "share_to_pyq");
                }
            }
        });
    }

    private EventObserver videoStoppedObserver = new EventObserver(null)
    {
        @Override
        public void onEvent(String event, Object param)
        {
            if (event.equals("ev_video_stopped")) {
                // Leaves landscape first and marks playback as stopped, then restores the cover
                // 100 ms later on the UI thread.
                switchToPortraitIfNeed();
                // switchScreenViewOrientation checks this flag, so a late landscape switch after
                // the video ends is turned back to portrait.
                videoStopped = true;
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        recoverDefaultCover();
                    }
                }, 100);
            }
        }
    };


    private EventObserver addressUpdateObserver = new EventObserver(null)
    {
        @Override
        public void onEvent(String event, Object param)
        {
            // Ignores other events and any payload that is not an address object.
            if (!"ev_coursedetail_address_update".equals(event) || !(param instanceof CourseInfo.UserAddressInfo)) {
                return;
            }
            // 给taskCourseInfo选中的那期赋上地址对象
            taskCourseInfo.mTermAddress = (CourseInfo.UserAddressInfo) param;
            // 弹出提交成功的Tip
            if (taskCourseInfo.mTermAddress.addressId > 0) {
                Tips.showShortToast("收件地址已提交");
            }

            updateAddressView();
        }
    };

    // 恢复coverview 的默认状态，即显示封面图片和任务列表
    @Override
    public void recoverDefaultCover()
    {
        // Does nothing when no player exists. Otherwise it shows the cover and bar controls,
        // removes and releases the player, and clears currentTaskItem so DLNA and sharing no
        // longer refer to the stopped task.
        if (videoPlayerView != null) {
            coverLayout.setVisibility(VISIBLE);
            setActionBarVisible(true);
            videoPlayerView.setVisibility(View.GONE);
            removeView(videoPlayerView);
            videoPlayerView.unInit();
            videoPlayerView = null;
            currentTaskItem = null;
        }
    }

    /**
     * Uses the measured height of the bar content; before the first layout pass that height is 0,
     * so 56 dp is returned instead.
     */
    public int getActionBarHeight()
    {
        int actionBarHeight = 0;
        if (actionBarContent != null) {
            actionBarHeight = actionBarContent.getMeasuredHeight();
        }
        if (actionBarHeight <= 0) {
            actionBarHeight = PixelUtil.dp2px(56);
        }
        return actionBarHeight;
    }

    /**
     * Adds the 16:9 cover height, the measured title bar and each visible tip bar. For example, a
     * 1080 px wide screen gives 1080 / 1.777… = 607 px, and with a 150 px title bar and the
     * address tip (40 dp = 120 px at density 3) the offset is 877 px.
     */
    public int getListOffsetHeight()
    {
        // 按16:9根据屏幕宽度计算封面高度并缓存下来
        if (cachedCoverHeight <= 0) {
            // The cover height is computed once and cached, so later width changes do not update
            // it.
            cachedCoverHeight = (int)(DeviceInfo.getScreenWidth(context) / (16f/9));
        }
        int offset = cachedCoverHeight + taskNameLayoutHeight;

        if (hasAddressTip()) {
            offset += PixelUtil.dp2px(ADDRESS_TIP_HEIGHT);
        }

        if (isPunishmentTipVisible()) {
            offset += PixelUtil.dp2px(PUNISHMENT_TIP_HEIGHT);
        }

        if (isEmploymentRightVisible()) {
            offset += PixelUtil.dp2px(EMPLOYMENT_RIGHT_HEIGHT);
            return offset;
        }

        return offset;
    }

    public void onPause()
    {
        // Forwards the pause only when a player exists and is visible.
        if (videoPlayerView != null && videoPlayerView.getVisibility() == View.VISIBLE) {
            videoPlayerView.onActivityPause();
        }
    }

    public void onResume()
    {
        if (videoPlayerView != null && videoPlayerView.getVisibility() == View.VISIBLE) {
            videoPlayerView.onActivityResume();
        }
    }

    /**
     * Releases a visible player, removes all three observers, releases the presenter and the
     * cover, and resets the player's speed unless the activity was opened with the "detail" source
     * extra.
     */
    public void uninit()
    {
        if (videoPlayerView != null && videoPlayerView.getVisibility() == View.VISIBLE) {
            videoPlayerView.unInit();
        }
        EventMgr.getInstance().delEventObserver("ev_video_stopped", videoStoppedObserver);
        EventMgr.getInstance().delEventObserver("ev_coursedetail_address_update", addressUpdateObserver);
        EventMgr.getInstance().delEventObserver("ev_reset_course_task_cover", resetCoverObserver);
        presenter.uninit();
        if (coverLayout != null) {
            coverLayout.destory();
        }
        if (!"detail".equals(((Activity) context).getIntent().getStringExtra("from"))) {
            EduMediaPlayer.getInstance().resetSpeedRatioTypeIfNeed(null);
        }
    }


    /**
     * 更新顶部封面View
     *
     * @param itemInfo 封面对应的任务
     */
    @Override
    public void updateTopCoverView(TaskItemInfo itemInfo)
    {
        // Shows the task on the cover and records it as current; the DLNA button is refreshed only
        // while the more button is visible, that is, while the bar controls are showing.
        coverLayout.setCoverView(itemInfo, taskCourseInfo);
        currentTaskItem = itemInfo;

        if (moreButton.getVisibility() == VISIBLE) {
            updateDlnaButtonVisibility();
        }
    }

    /**
     * 修复CoverView的位置
     */
    private void fixCoverView()
    {
        // Pins this view at top margin 0 so the whole player is visible, fades the bar out, and
        // sets coverViewFixed so scroll events stop moving it. The parent's layout params must be
        // FrameLayout params for the cast to work.
        this.coverViewFixed = true;
        CourseTaskTopViewSpeed.this.doActionBarAnim(false);
        int margin = 0;
        FrameLayout.LayoutParams coverLayoutParams = (FrameLayout.LayoutParams)getLayoutParams();
        coverLayoutParams.topMargin = margin;
        setLayoutParams(coverLayoutParams);
    }

    /**
     * action bar 动画
     */
    public void doActionBarAnim(boolean bShow)
    {
        // Records the direction, animates the status bar placeholder, then starts a 20 ms loop
        // that steps actionBarAlpha toward 255 or 0 by animStep.
        this.actionBarShow = bShow;
        if (bShow) {
            StatusBarPlaceHolder.INSTANCE.startShowAnimation(statusBarPlaceHolder);
        } else {
            StatusBarPlaceHolder.INSTANCE.startHideAnimation(statusBarPlaceHolder);
        }

        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The loop re-reads actionBarShow on each tick, so a later call with the opposite
                // direction makes a running fade turn around.
                if (isActionBarShow()) {
                    if (titleView.getVisibility() == GONE) {
                        titleView.setVisibility(View.VISIBLE);
                    }
                    if (actionBarAlpha == 0xff) {
                        return;
                    }
                    actionBarAlpha += animStep;
                    if (actionBarAlpha > 0xff) {
                        actionBarAlpha = 0xff;
                    }
                } else {
                    // At alpha 0 the title is hidden and the loop stops; the matching fade-in
                    // shows it again on its first tick.
                    if (actionBarAlpha == 0) {
                        titleView.setVisibility(View.GONE);
                        return;
                    }
                    actionBarAlpha -= animStep;
                    if (actionBarAlpha < 0) {
                        actionBarAlpha = 0;
                    }
                }
                actionBarContent.setBackgroundDrawable(
                        new ColorDrawable(Color.argb(actionBarAlpha, 0xff, 0xff, 0xff)));
                titleView.setTextColor(Color.argb(actionBarAlpha, 0x00, 0x00, 0x00));
                // Icons switch to dark once alpha exceeds 200. Fading in from 0, ten ticks give
                // exactly 200, so the switch happens on the eleventh tick at 220.
                actionBar.getBackBtn().setImageResource(actionBarAlpha > 0xC8 ? R.drawable.icon_back_black :
                        R.drawable.icon_back_white_shadow);
                moreButton.setImageResource(actionBarAlpha > 0xC8 ? R.drawable.icon_more_black :
                        R.drawable.icon_more_white_shadow);
                ThreadMgr.getInstance().getUIThreadHandler().postDelayed(this, 20);
            }
        }, 20);
    }

    public boolean isActionBarShow() {
        return actionBarShow;
    }

    /**
     * 向上隐藏上方封面View
     *
     * @return true表明正在进行向上平移动画
     */
    public boolean hideTopCoverView(int topMargin)
    {
        // Clears any cancellation so the animation can run. If the margin already equals the
        // target, nothing moves and false is returned; otherwise the move starts and the bar fades
        // in.
        marginAnimCancelled = false;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)getLayoutParams();
        if (params.topMargin != topMargin) {
            animateChangeTopcoverViewPos(topMargin);
            this.doActionBarAnim(true);
            return true;
        }
        return false;
    }

    private boolean scrolledToTop = false;
    private boolean videoStopped;
    private boolean marginAnimCancelled = false;
    private int targetTopMargin = 0;
    private boolean marginAnimIdle = true;
    /**
     * Downward moves jump straight to the target. Upward moves run as a 5 ms loop whose target is
     * read from targetTopMargin on every tick.
     */
    public void animateChangeTopcoverViewPos(final int topMargin)
    {
        FrameLayout.LayoutParams coverViewParams = (FrameLayout.LayoutParams)getLayoutParams();
        if (coverViewParams.topMargin < topMargin) {
            // 向下移动时直接设置位置
            coverViewParams.topMargin = topMargin;
            this.setLayoutParams(coverViewParams);
            return;
        }
        final int step = PixelUtil.dp2px(3);
        marginAnimCancelled = false;
        targetTopMargin = topMargin;
        // While a loop is running, only the target is updated and the running loop carries the
        // view there.
        if (!marginAnimIdle) {
            return;
        }
        Runnable runnable = new Runnable()
        {
            // Grows by step on every tick, so each move is larger than the last. With step = 9 px
            // the moves are 18, 27, 36 px and so on, and each is clamped at the target.
            int accumulated = 0;

            @Override
            public void run()
            {
                accumulated += step;
                FrameLayout.LayoutParams coverViewParams = (FrameLayout.LayoutParams)getLayoutParams();
                // The loop ends, and marks itself idle so the next call can start a new one, when
                // changeTopCoverViewMargin cancels it or the margin reaches the target.
                if (marginAnimCancelled || coverViewParams.topMargin == targetTopMargin) {
                    marginAnimIdle = true;
                    return;
                }
                if (coverViewParams.topMargin > targetTopMargin) {
                    coverViewParams.topMargin -= accumulated + step;
                    if (coverViewParams.topMargin < targetTopMargin) {
                        coverViewParams.topMargin = targetTopMargin;
                    }
                } else {
                    coverViewParams.topMargin += accumulated + step;
                    if (coverViewParams.topMargin > targetTopMargin) {
                        coverViewParams.topMargin = targetTopMargin;
                    }
                }
                CourseTaskTopViewSpeed.this.setLayoutParams(coverViewParams);
                CourseTaskTopViewSpeed.this.postDelayed(this, 5);
            }
        };
        marginAnimIdle = false;
        CourseTaskTopViewSpeed.this.postDelayed(runnable, 5);
    }

    private boolean isPunishmentTipVisible()
    {
        // The punishment bar is shown only for punishment level 1 on a course whose payment
        // succeeded.
        return taskCourseInfo != null && taskCourseInfo.mPunishmentLevel == 1 && taskCourseInfo.isPaySuccessed();
    }

    private boolean isEmploymentRightVisible()
    {
        return employmentRightLayout != null && employmentRightLayout.getVisibility() == View.VISIBLE;
    }

    private void initPunishmentTipsView()
    {
        if (punishmentTipsLayout != null) {
            return;
        }
        // The stub is inflated only on first use; later calls return early because the guard
        // checks the inflated layout.
        ViewStub viewStub = (ViewStub) findViewById(R.id.course_task_punishment_tips_viewstub);
        viewStub.inflate();

        punishmentTipsLayout = findViewById(R.id.course_task_punishment_tips_layout);
        punishmentTipsText = (TextView) findViewById(R.id.course_task_punishment_tips_txt);
        punishmentTipsLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PersonalCourseManageActivity.startPersonalCourseManageActivity(context);
            }
        });
    }

    @Override
    public void setPunishmentTipView()
    {
        if (taskCourseInfo == null) {
            return;
        }
        if (isPunishmentTipVisible()) {
            initPunishmentTipsView();
            punishmentTipsLayout.setVisibility(VISIBLE);
            // Falls back to the built-in notice when the server sends no text.
            String tips = !TextUtils.isEmpty(taskCourseInfo.mPunishmentTips) ? taskCourseInfo.mPunishmentTips
                    : "\u56e0\u6559\u5b66\u8d28\u91cf\u95ee\u9898\uff0c\u53ef\u5728\u8ba2\u5355\u9875\u7533\u8bf7\u9000\u6b3e";
            punishmentTipsText.setText(tips);
            // The list offset is recomputed after the bar becomes visible so that
            // getListOffsetHeight includes its 42 dp.
            taskView.updateListViewTopOffsetHeight(getListOffsetHeight());
        } else {
            if (punishmentTipsLayout != null) {
                punishmentTipsLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * 根据上拉幅度改变CoverView的topMargin
     * @param scrollY 上拉幅度
     */
    public void changeTopCoverViewMargin(int scrollY)
    {
        // Stops any running animation loop before the margin is set directly;
        // animateChangeTopcoverViewPos clears the flag again if it is called.
        marginAnimCancelled = true;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.getLayoutParams();
        // 累加标题栏和提示栏的高度
        int totalHeight = taskNameLayoutHeight;
        if (hasAddressTip()) {
            totalHeight += PixelUtil.dp2px(ADDRESS_TIP_HEIGHT);
        }
        if (isPunishmentTipVisible()) {
            totalHeight += PixelUtil.dp2px(PUNISHMENT_TIP_HEIGHT);
        }
        if (Math.abs(Math.abs(params.topMargin - scrollY)) > totalHeight) {
            this.animateChangeTopcoverViewPos(scrollY);
            EduLog.d(TAG, "animateChangeTopcoverViewPos");
        } else {
            params.topMargin = scrollY;
            this.setLayoutParams(params);
            EduLog.d(TAG, "CourseTaskTopView set topMargin:" + scrollY);
        }
    }

    /**
     * 返回课程任务页的PendingIntent
     */
    public PendingIntent getBackToCoursePendingIntent()
    {
        // The intent returns to this course and term. FLAG_CANCEL_CURRENT replaces an earlier
        // matching PendingIntent, and FLAG_IMMUTABLE keeps the extras from being changed by its
        // receiver.
        Intent intent = new Intent(context, CourseTaskActivity.class);
        intent.putExtra("is_bcak_to_class", true);
        intent.putExtra("courseid", taskCourseInfo.courseId);
        intent.putExtra("termid", taskCourseInfo.termId);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT
                | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void playVideo(TaskItemInfo itemInfo, int position)
    {
        // The list position is not used; playback always starts locally.
        playOnCover(itemInfo, false);
    }

    public void playOnCover(TaskItemInfo itemInfo, boolean switchPlayer)
    {
        // Does nothing without a task or loaded course data. Offline playback is allowed only for
        // downloaded tasks, and tasks from an expired term show the expiry notice instead.
        if (itemInfo != null && taskCourseInfo != null) {
            if (!NetworkUtil.isNetworkAvailable() && !CourseDownloadManager.getInstance().isTaskDownloaded(itemInfo.taskId)) {
                Tips.showToast(R.string.fullscreen_nonetworkconnected);
                return;
            }

            if (MiscUtils.isTermTimeExpired(itemInfo.taskCourseInfo.termendtime)) {
                MiscUtils.showTermExpiredTips(getContext());
                return;
            }

            if (!defaultCover) {
                recoverDefaultCover();
            }
            videoStopped = false;
            // Any previous player is detached and released before a new one is created for this
            // task.
            if (videoPlayerView != null) {
                removeView(videoPlayerView);
                videoPlayerView.unInit();
            }
            videoPlayerView = new VodPlayerCommonView(context);
            videoPlayerView.setPendingIntent(getBackToCoursePendingIntent());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The player height is 16:9 of the screen width, the same as the cover, so the layout
            // below does not shift.
            params.height = (int)(DeviceInfo.getScreenWidth(context) / (16f/9));
            videoPlayerView.setLayoutParams(params);
            // Index 0 puts the player above the cover inside this vertical LinearLayout.
            addView(videoPlayerView, 0);

            //将StatusBarPlaceHolder置前方便动画操作
            statusBarPlaceHolder.bringToFront();
            StatusBarPlaceHolder.INSTANCE.setAlpha(statusBarPlaceHolder, true);
            coverLayout.setVisibility(View.GONE);
            videoPlayerView.setVisibility(View.VISIBLE);
            currentTaskItem = itemInfo;
            updateDlnaButtonVisibility();

            videoPlayerView.setPlayerActionListener(new IPlayerActionListener()
            {
                @Override
                public void onMediaSelected(String s)
                {

                }

                @Override
                public void onControlViewStateChanged(boolean newShowingState)
                {
                    // In landscape the bar stays hidden even while the player controls toggle.
                    if (isFullScreen()) {
                        return;
                    }
                    setActionBarVisible(newShowingState);
                }

                @Override
                public void onDefinitionChange(DefinitionInfo definitionInfo)
                {

                }

                @Override
                public void onBackPressed()
                {
                    // The player's back action returns to portrait instead of leaving the page.
                    switchScreenOrientation(false);
                }

            });

            videoPlayerView.setOrientationChangeListener(new IOrientationChangeListener()
            {

                @Override
                public void onScreenOrientation(boolean isLandscape)
                {
                    // 列表加载完毕后才响应横竖屏切换
                    if (taskView.isListViewLoadComplete()) {
                        switchScreenOrientation(isLandscape);
                        videoPlayerView.showDownloadBtn(false);
                        taskView.setRootViewVisible(!isLandscape);
                        historyTaskPartView.setLineVisible(!isLandscape);
                    }
                }
            });

            // When no media packet can be built, the player stays in place but nothing is played,
            // and the cover is neither fixed nor located.
            MediaInfoPacket mediaInfoPacket = TaskListDataHandler.transVideoInfo(itemInfo);
            if (mediaInfoPacket != null) {
                // 设置当前播放的倍速
                mediaInfoPacket.mRatio = EduMediaPlayer.getInstance().getSpeedRatioType().ratio;
                if (switchPlayer) {
                    videoPlayerView.playDLNA(mediaInfoPacket);
                } else {
                    videoPlayerView.play(mediaInfoPacket);
                }
                if (mediaInfoPacket.lastWatchPos > 0) {
                    videoPlayerView.showLastPlayTipsView();
                }
                // Every new play starts in portrait, marks the cover as replaced, pins this view
                // at the top, and scrolls the list to the lesson being played.
                switchScreenOrientation(false);
                defaultCover = false;
                fixCoverView();

                // 定位至播放的那一课
                taskView.locateTaskSelection(itemInfo.absoluteLessonIndex);
            }

            // A certificate tip stored earlier by showCertificateTip is shown on each newly
            // created player.
            if (!TextUtils.isEmpty(certTipText)) {
                videoPlayerView.showCertTipsView(certTipText);
            }
        }
    }

    /**
     * Keeps the system action bar visible outside full screen, and shows or hides the more and
     * DLNA buttons with the player controls. The DLNA button is shown only when
     * updateDlnaButtonVisibility allows it.
     */
    public void setActionBarVisible(boolean isControlViewShowing)
    {
        if (!isFullScreen()) {
            MiscUtils.setActionBarVisible(context, true);
        }
        if (isControlViewShowing) {
            moreButton.setVisibility(VISIBLE);
            updateDlnaButtonVisibility();
        } else {
            moreButton.setVisibility(GONE);
            dlnaButton.setVisibility(GONE);
        }
    }

    /**
     * Stores the state and hides the page content in full screen. Without a player it stops after
     * that; otherwise it resizes the player to fill the screen or back to its 16:9 height.
     */
    private void setFullScreenLayout(boolean isFullScreen)
    {
        this.fullScreen = isFullScreen;
        taskView.setRootViewVisible(!isFullScreen);
        if (videoPlayerView == null) {
            return;
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)videoPlayerView.getLayoutParams();
        if (!isFullScreen) {
            // 手动计算播放器的高度
            if (playerHeight <= 0) {
                // Computed once from the screen width and reused for each return to portrait.
                playerHeight = (int)(DeviceInfo.getScreenWidth(context) / (16f/9));
            }
            params.height = playerHeight;
        } else {
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        videoPlayerView.setLayoutParams(params);
        videoPlayerView.switchScreenOrientation(isFullScreen);
    }

    /**
     * Both objects are stored before the refresh calls because setTaskProgressView reads both,
     * including courseInfo's term list, so neither may be null.
     */
    public void updateData(CourseInfo courseInfo, TaskCourseInfo taskCourseInfo)
    {
        this.taskCourseInfo = taskCourseInfo;
        this.courseInfo = courseInfo;
        this.updateTitle();
        this.setTaskProgressView();
        this.updateCoverImageBlur();
        this.updateShare();
    }

    /**
     * 仅在开启DLNA、有网络、QCloud视频且连接WiFi时显示dlna按钮
     */
    private void updateDlnaButtonVisibility() {
        // The checks run in order (remote switch, course data, any network, then source and
        // Wi-Fi). The first check that fails hides the button.
        if (!DLNACscConfigMgr.getInstance().getEnableDLNA()) {
            dlnaButton.setVisibility(GONE);
            LogUtils.d(TAG, "dlnaButtonGone csc disable");
            return;
        }

        if (taskCourseInfo == null) {
            dlnaButton.setVisibility(GONE);
            LogUtils.d(TAG, "dlnaButtonGone taskInfo null");
            return;
        }

        if (NetworkUtil.isStateNone(NetworkUtil.getNetworkType())) {
            dlnaButton.setVisibility(GONE);
            LogUtils.d(TAG, "dlnaButtonGone network none");
            return;
        }

        // The button is shown only when the current task's packet passes VodCompactUtils.isQCloud
        // and the device is on Wi-Fi or running a Wi-Fi hotspot.
        MediaInfoPacket mediaInfoPacket = TaskListDataHandler.transVideoInfo(currentTaskItem);
        boolean isWifi = NetworkUtil.isWifiConnected() || NetworkUtil.isWifiApOpen(context);
        if (VodCompactUtils.isQCloud(mediaInfoPacket) && isWifi) {
            dlnaButton.setVisibility(VISIBLE);
        } else {
            LogUtils.d(TAG, "dlnaButtonGone tvk or not wifi, wifi:%s", isWifi);
            dlnaButton.setVisibility(GONE);
        }
    }

    /**
     * 更新视频播放页的title
     */
    private void updateTitle()
    {
        // Keeps the default task-list title when the course has no name.
        if (courseInfo == null || TextUtils.isEmpty(courseInfo.mName)) {
            return;
        }
        titleView.setText(courseInfo.mName);
    }

    public void updateCoverImageBlur()
    {
        coverLayout.updateCoverImageBlur(taskCourseInfo.coverurl);
    }

    // 设置任务进度
    public void setTaskProgressView()
    {
        // Sets the course name and progress, refreshes the address tip, decides whether the term
        // selector shows, and measures the title bar after layout.
        taskTitleText.setText(taskCourseInfo.coursename);

        // 进度，ceil向上取整
        progressView.setProgress(progressIndex, (int) Math.ceil(taskCourseInfo.myprogress / 100.0));
        progressView.invalidate();
        // 课程地址信息
        updateAddressView();

        // Counts terms with pay status 5. The term selector appears only when there are at least
        // two; a count of zero is treated as one, which still hides it.
        int goodsHasPayNum = 0;
        for (int i = 0; i < courseInfo.mTermInfos.length; i++) {
            if (courseInfo.mTermInfos[i].mPayStatus == 5) {
                goodsHasPayNum++;
            }
        }
        if (goodsHasPayNum == 0) {
            goodsHasPayNum = 1;
        }
        if (goodsHasPayNum > 1) {
            // 最后设置期
            termSelectText.setText(taskCourseInfo.termname);
            termSelectText.setVisibility(View.VISIBLE);
        } else {
            termSelectText.setVisibility(View.GONE);
        }

        // The measured height is read in a posted runnable, after the layout pass, and only then
        // is the list offset reported to the activity.
        taskNameLayout.post(new Runnable() {
            @Override
            public void run() {
                taskNameLayoutHeight = taskNameLayout.getMeasuredHeight();
                taskView.updateListViewTopOffsetHeight(getListOffsetHeight());
            }
        });
    }

    /**
     * Stays 0 until the posted measurement runs, so offsets computed earlier leave out the title
     * bar.
     */
    private int taskNameLayoutHeight;

    /**
     * 更新地址提示(有地址和无地址)
     */
    public void updateAddressView()
    {
        // The address tip is shown only for courses that need a delivery address and have none
        // saved yet (no address object, or id 0 or below); otherwise it is hidden.
        if (this.taskCourseInfo == null) {
            return;
        }
        // 是否显示提交地址
        if (taskCourseInfo.isHasAddress) {
            // 显示地址编辑提示语
            if (taskCourseInfo.mTermAddress == null || taskCourseInfo.mTermAddress.addressId <= 0L) {
                setAddressTipVisible(true);
                if (addressView != null) {
                    addressView.setAddressMode(TaskAddressView.TipMode.ADD);
                }
            } else {
                setAddressTipVisible(false);
            }
        } else {
            setAddressTipVisible(false);
        }
    }

    /**
     * 是否有地址提示
     */
    public boolean hasAddressTip()
    {
        // False until the address stub has been inflated and the tip is visible.
        return addressView != null && addressView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void updateTopCoverView(ChapterInfo chapterInfo, int currentTaskIndex)
    {
        if (chapterInfo == null) {
            return;
        }
        // 获取当前第一节
        if (chapterInfo.getLessonInfoListSize() == 0) {
            LogUtils.i(TAG, "no current task");
            return;
        }
        LessonInfo lessonInfo = chapterInfo.getLessonInfo(0);
        if (lessonInfo == null || lessonInfo.tasklist.isEmpty()) {
            LogUtils.e(TAG, "no task");
            return;
        }

        if (currentTaskIndex < 0 || currentTaskIndex >= lessonInfo.tasklist.size()) {
            LogUtils.e(TAG, "no current task :" + currentTaskIndex);
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            // 当前任务更新为初始播放的任务
            updateTopCoverView(lessonInfo.tasklist.get(currentTaskIndex));
        } else {
            updateTopCoverView(lessonInfo.tasklist.get(0));
        }
    }

    /**
     * 滚动ListView时，显示ActionBar的动画
     *
     * @param scrollY ListView的滚动距离
     * @return 是否开始显示ActionBar的动画
     */
    public boolean showActionBarAnim(int scrollY)
    {
        // scrollY here is the negated scroll distance. With a 600 px cover, a value of -650 lies
        // past the cover, so the bar fades in; a value of -200 while the bar is shown fades it
        // out.
        boolean ret = false;
        int margin = -coverLayout.getMeasuredHeight();
        if (!isActionBarShow() && scrollY < margin) {
            this.doActionBarAnim(true);
            ret = true;
        } else if (isActionBarShow() && scrollY > margin) {
            this.doActionBarAnim(false);
        }
        return ret;
    }

    @Override
    public void showCertificateTip(String text, String certSource, String certKey)
    {
        // The text is kept so that players created later show it too; the exposure is reported
        // even when no player exists.
        certTipText = text;

        // 上报曝光事件
        CourseTaskReport.report(getContext(), "exposure", "cheer_word", null, null, null, certSource, certKey);
        if (videoPlayerView != null) {
            videoPlayerView.showCertTipsView(text);
            LogUtils.d(TAG, "showCertificateTip : " + certTipText);
        }
    }

    @Override
    public void setCertificateView(boolean canIssued, int count, int targetCount, int progress, int maxProgress)
    {
    }

    /**
     * Only asks the activity to rotate; the layout change follows when the activity calls
     * switchScreenViewOrientation.
     */
    public void switchScreenOrientation(boolean isLandscape)
    {
        if (taskView != null) {
            taskView.switchOrientation(isLandscape);
        }
    }

    //屏幕切换时切换CourseTaskTopview的横竖屏
    public void switchScreenViewOrientation(boolean isLandscape)
    {
        // Applies a rotation: hides the bar controls in landscape, resizes the player, and toggles
        // the system UI.
        EduLog.i("Orientation", "mIsFullScreen:" + fullScreen + ",fullScreen:" + isLandscape);
        fullScreen = isLandscape;
        // 隐藏
        setActionBarVisible(!isLandscape);
        setFullScreenLayout(isLandscape);

        MiscUtils.showOrHideSystemUI(isLandscape, (Activity) context, false);

        // 视频播放完毕后，退出全屏界面
        if (videoStopped && isFullScreen()) {
            switchScreenOrientation(false);
        }
    }

    @Override
    public void setRedPointView(String buyId)
    {
        // The red dot is only updated while the term selector is visible.
        if (termSelectText.getVisibility() != View.VISIBLE) {
            return;
        }

        boolean isShow = false;
        // 除当前购买期以外，如有其它期的直播状态为1，显示小红点
        if (courseInfo != null) {
            // The dot appears when any term other than the purchased one has stream state 1; it is
            // cleared otherwise, and also when courseInfo is null.
            for (CourseInfo.TermInfo termInfo : courseInfo.mTermInfos) {
                if (!termInfo.mTermId.equals(buyId)) {
                    if (termInfo.mStreamState == 1) {
                        isShow = true;
                        break;
                    }
                }
            }
        }
        if (isShow) {
            setViewBackground(termSelectText, context.getResources().getDrawable(R.drawable.btn_taskactivity_termselect_redpoint));
        } else {
            setViewBackground(termSelectText, context.getResources().getDrawable(R.drawable.btn_taskactivity_termselect));
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setViewBackground(View view, Drawable drawable)
    {
        if (view != null && drawable != null) {
            // API 16以下使用旧方法
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackgroundDrawable(drawable);
            } else {
                view.setBackground(drawable);
            }
        }
    }

    /**
     * Inflates the address tip on first use and wires its listener. A single random id is shared
     * by the exposure report and later click reports so they can be matched.
     */
    private void initAddressView()
    {
        if (addressView != null) {
            return;
        }
        ViewStub viewStub = (ViewStub) findViewById(R.id.task_address_viewstub);
        viewStub.inflate();
        final String noticeId = UUID.randomUUID().toString();
        addressView = (TaskAddressView) findViewById(R.id.adressview);
        addressView.setOnAdressViewListener(new TaskAddressView.ITaskAddressViewListener()
        {
            @Override
            public String getCourseName()
            {
                return taskCourseInfo != null ? taskCourseInfo.coursename : "";
            }

            @Override
            public String getProductAgencyId()
            {
                return taskCourseInfo != null ? taskCourseInfo.termId : "";
            }

            @Override
            public String getProductId()
            {
                return taskCourseInfo != null ? taskCourseInfo.courseId : "";
            }

            @Override
            public void onAddressViewChanged(boolean changed)
            {
                // Any change to the tip resizes the area above the list, so the offset is reported
                // again.
                taskView.updateListViewTopOffsetHeight(getListOffsetHeight());
                CourseTaskReport.report(getContext(), "click", "address_notice", noticeId);
            }

            @Override
            public String getProductType()
            {
                return "course";
            }
        });
        CourseTaskReport.report(getContext(), "exposure", "address_notice", noticeId);
    }

    public void setAddressTipVisible(boolean flag)
    {
        if (flag) {
            // The stub is inflated only when the tip must be shown; hiding before the first show
            // does nothing.
            initAddressView();    // 显示时才进行加载
            addressView.showAdress(true);
        } else {
            if (addressView != null) {
                addressView.showAdress(false);
            }
        }
    }

    /**
     * 获取CourseTaskTopview的横竖屏
     *
     * @return true横屏   false竖屏
     */
    public boolean isFullScreen()
    {
        return this.fullScreen;
    }

    public boolean switchToPortraitIfNeed()
    {
        //回到竖屏状态
        if (isFullScreen() && videoPlayerView != null) {
            switchScreenOrientation(false);
            return true;
        }
        return false;
    }

    /**
     * 设置历史任务视图并监听其滚动
     *
     * @param courseHistoryTaskPartView
     */
    public void setCourseHistoryTaskPartView(CourseHistoryTaskPartView courseHistoryTaskPartView)
    {
        this.historyTaskPartView = courseHistoryTaskPartView;
        this.historyTaskPartView.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener()
        {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
            {
                EduLog.d(TAG, String.format("scrollX: %d, scrollY: %d,  oldScrollX: %d, oldScrollY %d",
                        scrollX, scrollY, oldScrollX, oldScrollY));
                if ((scrollY - oldScrollY) > 0) {
                    AutoReportMgr.reportScrollDownEvent(context);
                }
                if (!coverViewFixed) {
                    EduLog.d(TAG, "mCourseTaskTopView.isCoverViewFixDisplay=" + coverViewFixed);
                    // The offset is the negated scroll, so scrolling down 300 px gives -300; while
                    // the cover is fixed the previous value is kept.
                    scrollOffset = -scrollY;
                }
                if (coverViewFixed) {
                    return;
                }
                if (scrollOffset < 0) {
                    EduLog.d(TAG, "isScrolledToTop:" + scrolledToTop);
                    scrolledToTop = true;
                }

                showActionBarAnim(scrollOffset);
                changeTopCoverViewMargin(scrollOffset);
                historyTaskPartView.setTopItemOffsetHeight(getListOffsetHeight());

                // 如果滚动内容的高度小于或者等于 scrollY + 可见高度则滚动到底部
                if (v.getChildAt(0).getHeight() <= scrollY + v.getHeight()) {
                    historyTaskPartView.scrollToBottom();
                }
            }
        });
    }

    public void setCurrentTaskInfo(TaskItemInfo currentTaskInfo)
    {
        // Requires setCourseHistoryTaskPartView to have been called first.
        historyTaskPartView.setCurrentTaskInfo(currentTaskInfo);
    }

    public void updateShare()
    {
        if (courseShare == null) {
            courseShare = new CourseShare((Activity) context, true);
        }

        CourseTaskListView taskListView = ((Activity) context).findViewById(R.id.course_task_list);
        // The share info uses the current task's id, or an empty id when no task is current, and
        // passes this view and the task list as the views to capture. taskCourseInfo must already
        // be set.
        courseShare.updateShareInfo(CourseShare.ShareInfo.fromCourseInfo(courseInfo, taskCourseInfo.termId, (currentTaskItem == null) ? "" : currentTaskItem.taskId, null, new View[]{CourseTaskTopViewSpeed.this, taskListView}));
    }

    @Override
    public void updateTaskCourseInfo(TaskCourseInfo taskCourseInfo)
    {
        // Only replaces the reference; nothing on screen is refreshed until another update method
        // runs.
        this.taskCourseInfo = taskCourseInfo;
    }

    @Override
    public void setForbidCache() {

    }

    @Override
    public void setCopyright(CourseCopyrightEntity entity) {

    }

    @Override
    public void setHomeworkView(boolean flag, String text, int count, String extraText) {

    }

    /**
     * 根据触摸事件决定是否隐藏倍速选择布局
     */
    public void hideSpeedOptLayout(MotionEvent event)
    {
        // Passes the touch to the player so it can close its speed panel when the touch is outside
        // it; without a player the event is ignored.
        if (videoPlayerView != null) {
            videoPlayerView.hideSpeedOptLayoutIfOutside(event);
        }
    }

    @Override
    public void setEmploymentRightsPartView(boolean gone, final String jobText, final String buttonText, final String jobUrl) {
        // A hide request only hides an existing bar. A show request inflates it on first use,
        // reports the exposure, updates the list offset, and rebinds the texts and click target.
        if (gone) {
            if (employmentRightLayout != null) {
                employmentRightLayout.setVisibility(GONE);
            }
            return;
        }
        initEmploymentRightView();
        employmentRightLayout.setVisibility(VISIBLE);
        reportEmploymentRight("exposure", "task_list_fast", jobText);
        // The offset is recomputed after the bar is made visible, so isEmploymentRightVisible
        // includes its 45 dp.
        taskView.updateListViewTopOffsetHeight(getListOffsetHeight());

        employmentRightText.setText(jobText);
        employmentRightButton.setText(buttonText);
        employmentRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(jobUrl);
                reportEmploymentRight("click", "task_list_fast", jobText);
            }
        });
    }

    private void initEmploymentRightView() {
        // Inflates the stub only once; later calls reuse the bar found here.
        if (employmentRightLayout != null) {
            return;
        }
        ViewStub viewStub = (ViewStub) findViewById(R.id.employment_right_speed_viewstub);
        viewStub.inflate();

        employmentRightLayout = findViewById(R.id.employment_right_layout_course_task_speed);
        employmentRightText = (TextView) findViewById(R.id.employment_right_layout_course_task_speed_text);
        employmentRightButton = (Button) findViewById(R.id.employment_right_layout_course_task_speed_button);
    }

    private void reportEmploymentRight(String eventCode, String pageName , String jobText) {
        // Without extra report info for this context, nothing is reported.
        ReportExtraInfo extraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (extraInfo == null) {
            return;
        }
        Map<String, String> customData = extraInfo.getCustomDatas();

        // The module is chosen by the job text: a text starting with the configured prefix gives
        // "view_right", the resume text gives "get_right", the detail text gives "review_right",
        // and any other text keeps the default "view_right".
        String module = "view_right";
        if (jobText.startsWith(getResources().getString(R.string.employment_right_layout_button_text_head))) {
            module = "view_right";
        } else if (TextUtils.equals(jobText, getResources().getString(R.string.employment_right_layout_text_goto_resume))) {
            module = "get_right";
        } else if (TextUtils.equals(jobText, getResources().getString(R.string.employment_right_layout_text_goto_right_detail))) {
            module = "review_right";
        }

        extraInfo.setCustomDatas(customData);
        extraInfo.setEventCode(eventCode);
        extraInfo.setPage(pageName);
        extraInfo.setModule(module);
        Report.autoReportData(extraInfo);
    }

    @Override
    public void setVideoPauseBanner(HookItemBean itemBean)
    {
    }
    /**
     * 点击打开跳转链接
     *
     * @param url
     */
    private void openUrl(String url) {
        // The link opens in the shared web page activity with its third argument set to true.
        WebOpenUrlActivity.start(context, url, true);
    }
}
