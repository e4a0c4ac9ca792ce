/*
 * Shows one course term as a scrollable list of chapters, lessons and tasks. Above the list sit a
 * cover describing the current task, a progress panel, a bottom bar for downloading every task,
 * and a video player that can replace the cover. onCreate binds views and parses the intent, and
 * parsing builds the data handler and fetcher and starts loading. Offline the lessons come from
 * local data; online the saved lesson index, current lesson, course detail and study progress are
 * fetched. Three ready flags (list, course info, progress) decide when the loading page hides, and
 * the progress and list flags together gate restoring the last list position. Observers added in
 * onCreate are removed in onDestroy.
 */
package com.tencent.edu.module.coursetask;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.NetworkState;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.activity.OnlyBackActionBar;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView.PageState;
import com.tencent.edu.datamgr.CourseLessonInfoMgr;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.kernel.protocol.PBMsgHelper.MsgType;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.common.data.CourseInfo.TermInfo;
import com.tencent.edu.module.coursedetail.data.CourseShare;
import com.tencent.edu.module.coursedetail.data.CourseShare.ShareInfo;
import com.tencent.edu.module.coursedetail.data.CourseUtil;
import com.tencent.edu.module.coursedetail.widget.CourseApplySelector;
import com.tencent.edu.module.coursedetail.widget.CourseApplySelector.CourseApplyTermItem;
import com.tencent.edu.module.coursedetail.widget.CourseApplySelector.OnCourseTermSelectedListener;
import com.tencent.edu.module.course.task.data.AuthorizeUserPhoneMgr;
import com.tencent.edu.module.coursetask.data.OnLiveTaskInfoMgr;
import com.tencent.edu.module.coursetask.data.TaskCourseInfo;
import com.tencent.edu.module.coursetask.data.TaskListDataHandler;
import com.tencent.edu.module.coursetask.data.TaskListDataHandler.ChapterInfo;
import com.tencent.edu.module.coursetask.data.TaskListDataHandler.ExamTaskInfo;
import com.tencent.edu.module.coursetask.data.TaskListDataHandler.LessonInfo;
import com.tencent.edu.module.coursetask.data.TaskListDataHandler.LiveTaskItemInfo;
import com.tencent.edu.module.coursetask.data.TaskListDataHandler.MaterialTaskInfo;
import com.tencent.edu.module.coursetask.data.TaskListDataHandler.TaskItemInfo;
import com.tencent.edu.module.coursetask.data.TaskListDataHandler.VideoRecordTaskInfo;
import com.tencent.edu.module.coursetask.data.TaskListFetcher;
import com.tencent.edu.module.coursetask.widget.ChapterListViewV2;
import com.tencent.edu.module.course.task.top.widget.CourseTaskCoverLayout;
import com.tencent.edu.module.course.task.top.widget.CourseTaskListCoverView;
import com.tencent.edu.module.coursetask.widget.TaskProgressLayoutViewV2;
import com.tencent.edu.module.exam.data.ExamInfoMgr;
import com.tencent.edu.module.localdata.CourseAndTaskInfoMgr;
import com.tencent.edu.module.localdata.CourseMixInfo;
import com.tencent.edu.module.localdata.LocalAndPBDataComeHandler;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.ICourseDownloadListener;
import com.tencent.edu.module.rate.RateHelper;
import com.tencent.edu.module.utils.Utils;
import com.tencent.edu.module.vodplayer.FullScreenPlayActivity;
import com.tencent.edu.module.vodplayer.player.VodPlayerInfo;
import com.tencent.edu.module.vodplayer.player.VodPlayerInfoMgr;
import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;
import com.tencent.pbcoursestudyprogress.Pbcoursestudyprogress.MixCourseStudyProgressReq;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class CourseTaskActivity extends CommonActionBarActivity {
    private final String tagName = "CourseTaskActivity";
    /**
     * Extra put by getBackToCoursePendingIntent; when onNewIntent sees it true, the running
     * instance is kept instead of being finished and restarted.
     */
    private static final String EXTRA_BACK_TO_CLASS = "is_bcak_to_class";
    /**
     * Extra that lets showAuthorizeDialog show its dialog; parseIntent reads it only when the
     * intent carries it, so the field otherwise stays false.
     */
    private static final String EXTRA_SHOW_AGENCY_AUTHORIZE = "is_show_agency_authronize";
    Button applyButton;
    private Button secondaryButton;
    Button modeSwitchButton;
    OnlyBackActionBar actionBar = null;
    String courseId;
    private String abstractId;
    private String vodId;
    private String courseTime;
    private int sourceType;
    private String lessonId;
    String termId;
    private String courseName;
    String locateTaskId;
    private boolean showAgencyAuthorize;
    TextView downloadAllText;
    ImageView downloadIcon;
    View actionBarContentView = null;
    TextView actionBarTitleView = null;
    ChapterListViewV2 chapterListView = null;
    ChapterInfo currentChapter;
    LinearLayout playerContainer = null;
    CourseInfo courseInfo = null;
    ImageButton moreButton = null;
    TaskProgressLayoutViewV2 progressLayout = null;
    View mainContentView;
    private View footerView;
    LoadingPageLayoutView loadingPageLayout = null;
    CourseTaskCoverLayout coverLayout = null;
    TaskCourseInfo taskCourseInfo = null;
    TaskListDataHandler taskListDataHandler = null;
    TaskListFetcher taskListFetcher = null;
    private LocalAndPBDataComeHandler nextListHandler = null;
    private LocalAndPBDataComeHandler preListHandler = null;
    private LocalAndPBDataComeHandler modifyListHandler = null;
    PopupWindow moreMenuPopup = null;
    private DisplayImageOptions imageOptions = null;
    CourseShare courseShare = null;
    private boolean hasResumed = false;
    private boolean jumpToTaskFlag = false;
    /**
     * Lesson index fed to computeAbsoluteIndex when the last position is restored. It comes from
     * the value stored in UserDB under courseId + termId, or from findFirstDownloadLesson when
     * offline, and stays -1 until one of these sets it.
     */
    int preloadTaskIndex = -1;
    private RelativeLayout topLayout;
    /**
     * tryRestoreLastTask restores only while this is true, and restoreLastTaskPosition clears it
     * first, so that path restores at most once.
     */
    private boolean restorePending = true;
    boolean fullScreenFlag = false;
    View downloadAllBar = null;
    private View backArea;
    private Button cancelButton;
    boolean pageReadyFlag = false;
    long startTime = 0L;
    /**
     * Set by updateModeButton; 1 selects one text and icon pair for modeSwitchButton and any other
     * value selects the other.
     */
    int modeState;
    VodPlayerCommonView vodPlayerView;
    int currentLessonIndex = -1;
    int lastLessonIndex = -1;
    int lastTaskIndex = -1;
    boolean courseInfoLoaded = false;
    int pendingTaskIndex = 0;
    boolean scrollEnabled = true;
    /**
     * Extra top offset handed to chapterListView.setTopItemOffsetHeight and subtracted in
     * getScrollOffset. Each time updatePunishmentBanner shows the banner it adds 43dp here.
     */
    int topItemOffset;
    private View punishmentView;
    private TextView punishmentText;
    /**
     * The three ready flags below must all be true before checkPageReady hides the loading page;
     * progress and list alone gate tryRestoreLastTask.
     */
    boolean listReadyFlag = false;
    boolean progressReadyFlag = false;
    boolean courseInfoReadyFlag = false;
    /**
     * Guards scheduleLoad so LoadRunnable is posted at most once while the flag stays true.
     */
    boolean loadScheduled = false;
    /**
     * Starts true; playOnCover sets it false and calls releasePlayer first on a later call while
     * it is false.
     */
    private boolean playerReleased = true;
    boolean playerCoverShown = false;
    /**
     * Set by playOnFullScreen; onKeyDown reads it so that back leaves full screen instead of
     * closing the page.
     */
    boolean fullScreenPlaying = false;
    /**
     * Consumed by checkPageReady, which clears it and enters the task once.
     */
    boolean pendingEnterTask = false;
    int pageStateCounter = 0;
    private LogoutObserver logoutObserver = new LogoutListener(this, null);
    private EventObserver taskObserver;
    private EventObserver playerEventObserver = new PlayerEventObserver(this, null);
    final ICourseDownloadListener downloadListener = new CourseDownloadListener(this);
    private boolean cycleCourseFlag = false;
    /**
     * Index into the task list of the first lesson of currentChapter. It is used only when there
     * is no network, where findFirstDownloadLesson sets it to the first downloaded task.
     */
    int currentTaskIndex = 0;
    /**
     * Replaced by applyCourseInfo; refreshTaskList reads it offline to find the first downloaded
     * lesson.
     */
    private CourseMixInfo courseMixInfo = new CourseMixInfo();
    boolean allowScroll = true;
    int scrollDelay = 20;
    int scrollOffset = 0;
    private View.OnClickListener moreMenuClickListener = new MoreMenuClickListener(this);
    private EventObserver taskItemClickObserver = new TaskItemClickObserver(this, null);
    private EventObserver videoStoppedObserver = new VideoStoppedObserver(this, null);

    /**
     * Starts the page with every extra parseIntent knows except cycle and agency flags. "source"
     * is put as an int here, and parseIntent falls back to the int extra when no numeric string is
     * found.
     */
    public static void startCourseTaskActivity(Context mContext, String courseId, String termId, String lessonId,
            String abstractId, String vodId, String courseName, String courseTime, int sourceType) {
        Intent tostart = new Intent(mContext, CourseTaskActivity.class);
        tostart.putExtra("courseid", courseId);
        tostart.putExtra("termid", termId);
        tostart.putExtra("lessonid", lessonId);
        tostart.putExtra("abstractid", abstractId);
        tostart.putExtra("vid", vodId);
        tostart.putExtra("coursename", courseName);
        tostart.putExtra("coursetime", courseTime);
        tostart.putExtra("source", sourceType);
        mContext.startActivity(tostart);
    }

    /**
     * Starts the page for a course and term with only the cycle flag, so sourceType becomes 0 and
     * no auto-enter happens unless "jumptotask" is "1".
     */
    public static void startCourseTaskActivity(Context mContext, String courseId, String termId, boolean isCycle) {
        Intent tostart = new Intent(mContext, CourseTaskActivity.class);
        tostart.putExtra("courseid", courseId);
        tostart.putExtra("termid", termId);
        tostart.putExtra("iscycle", isCycle);
        mContext.startActivity(tostart);
    }

    /**
     * Same as the cycle variant, plus the flag that lets the agency authorization dialog appear.
     */
    public static void startActivity(Context context, String courseId, String termId, boolean isCycle,
            boolean showAgencyAuthorize) {
        Intent intent = new Intent(context, CourseTaskActivity.class);
        intent.putExtra("courseid", courseId);
        intent.putExtra("termid", termId);
        intent.putExtra("iscycle", isCycle);
        intent.putExtra(EXTRA_SHOW_AGENCY_AUTHORIZE, showAgencyAuthorize);
        context.startActivity(intent);
    }

    /**
     * Order matters here: parseIntent creates taskListDataHandler and sets cycleCourseFlag, and
     * bindListViews then passes both to the list and progress views, so parseIntent must run
     * first. bindViews must also run before anything touches the buttons or the download bar.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOverLay(true);
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(2130903085);
        initCourseShare(savedInstanceState);
        bindViews();
        parseIntent();
        initActionBar();

        bindListViews();

        // Each observer added here is removed in onDestroy under the same event name. The download
        // listener is keyed by the termId field, which refreshTaskList leaves unchanged, so
        // removal uses the same key.
        EventMgr.getInstance().addEventObserver("ev_Loginout", logoutObserver);
        EventMgr.getInstance().addEventObserver("ev_course_task_item_click", taskItemClickObserver);
        EventMgr.getInstance().addEventObserver("ev_video_stopped", videoStoppedObserver);

        CourseDownloadManager.getInstance().addTaskListener(termId, downloadListener);
        LogUtils.v(tagName, "onCreate:courseid=%s, termid=%s", courseId, termId);

    }

    /**
     * Posts LoadRunnable through chapterListView's message queue, so it runs on the UI thread
     * after the current work; repeated calls do nothing while loadScheduled is true.
     */
    final void scheduleLoad() {
        if (!loadScheduled) {
            loadScheduled = true;
            this.chapterListView.post(new LoadRunnable(this));
        }
    }

    /**
     * An intent that fails the bundle check is ignored. Without the back-to-class extra, this
     * instance finishes and NewIntentRunnable gets the new intent 150ms later; with it, as from
     * the player's pending intent, the current page and its state are kept.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!Utils.isSafeUnparcelBundle(intent)) {
            return;
        }
        boolean isBackToClass = intent.getBooleanExtra(EXTRA_BACK_TO_CLASS, false);
        if (!isBackToClass) {
            finish();
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new NewIntentRunnable(this, intent), 150);
        }
    }

    /**
     * Scans every downloadable task in every chapter and lesson. needPause is set for a task that
     * has no download entry or is paused or failed, needStop only when such an entry exists, and
     * needDownload for a waiting or downloading entry. An entry in any other state sets nothing.
     * The scan stops early once all three are set.
     */
    final void updateDownloadAllBar() {
        if (!this.chapterListView.showDownloadBtn() || this.downloadIcon == null) {
            return;
        }
        boolean needDownload = false;
        boolean needPause = false;
        boolean needStop = false;
        outer:
        for (int chapterIndex = 0; chapterIndex < this.taskListDataHandler.getChapterListSize(); chapterIndex++) {
            ChapterInfo chapterItem = this.taskListDataHandler.getChapterInfo(chapterIndex);
            for (int lessonIndex = 0; lessonIndex < chapterItem.getLessonInfoListSize(); lessonIndex++) {
                LessonInfo lessonItem = chapterItem.getLessonInfo(lessonIndex);
                for (int taskIndex = 0; taskIndex < lessonItem.getTaskInfoSize(); taskIndex++) {
                    TaskItemInfo taskitem = lessonItem.getTaskInfo(taskIndex);
                    if (taskitem.isCanDownload()) {
                        DownloadTask dt =
                            CourseDownloadManager.getInstance().GetTaskByCourseIDAndTaskID(
                                taskitem.taskCourseInfo.courseId, taskitem.taskId);
                        if (dt == null || dt.isPause() || dt.isError()) {
                            if (dt != null) {
                                needStop = true;
                            }
                            needPause = true;
                        }
                        if (dt != null && (dt.isWaiting() || dt.isDownloading())) {
                            needDownload = true;
                        }
                        if (needPause && needStop && needDownload) {
                            break outer;
                        }
                    }
                }
            }
        }
        // With no flag set, every downloadable task has an entry in some other state, so the label
        // says all are downloaded and is disabled. Paused or missing tasks win over running ones.
        // For example, one task downloading and one never queued sets needPause and needDownload,
        // and the label reads "download all".
        if (!needDownload && !needPause && !needStop) {
            this.downloadIcon.setVisibility(View.GONE);
            this.downloadAllText.setText("已下载全部 ");
            this.downloadAllText.setEnabled(false);
        } else {
            this.downloadAllText.setEnabled(true);
            this.downloadIcon.setVisibility(View.VISIBLE);
            if (needStop || needPause) {
                this.downloadIcon.setImageResource(2130838464);
                this.downloadAllText.setText("下载全部");
            } else if (needDownload) {
                this.downloadIcon.setImageResource(2130838470);
                this.downloadAllText.setText("暂停全部");
            }
        }
    }

    /**
     * Wires the download bar, its cancel button and label, the icon, the back area and the three
     * bottom buttons. Every later method that touches these views relies on this having run in
     * onCreate.
     */
    private void bindViews() {
        downloadIcon = (ImageView) findViewById(2131558625);
        downloadAllBar = findViewById(2131558621);
        cancelButton = (Button) downloadAllBar.findViewById(2131558622);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        downloadAllText = (TextView) downloadAllBar.findViewById(2131558624);
        downloadAllText.setOnClickListener(new DownloadAllClickListener(this));
        downloadIcon.setOnClickListener(new DownloadIconClickListener(this));
        this.backArea = findViewById(2131558617);
        this.backArea.setOnClickListener(new BackAreaClickListener(this));

        this.applyButton = ((Button) findViewById(2131558618));
        this.applyButton.setOnClickListener(new ApplyClickListener(this));
        this.secondaryButton = ((Button) findViewById(2131558619));
        this.secondaryButton.setOnClickListener(new SecondaryClickListener(this));
        this.modeSwitchButton = ((Button) findViewById(2131558620));
        this.modeSwitchButton.setOnClickListener(new ModeSwitchClickListener(this));
    }

    /**
     * Acts only while the list is in download mode. It switches that mode off and slides the bar
     * down 50dp over 200ms; the listener reacts to the animation ending.
     */
    final void hideDownloadAllBar() {
        if (this.chapterListView.showDownloadBtn()) {
            this.chapterListView.showDownloadBtn(false);
            TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f, Utils.dp2px(50.0f));
            animation.setDuration(200);
            this.downloadAllBar.startAnimation(animation);
            animation.setAnimationListener(new DownloadAnimationListener(this));

        }
    }

    final void loadLessonList() {
        CourseLessonInfoMgr.getLessonItemListFromCache(this.courseId, this.termId, new LessonListLoadCallback(this));
    }

    private void initCourseShare(Bundle bundle) {
        if (this.courseShare == null) {
            this.courseShare = new CourseShare(this, bundle, getIntent());
        }
    }

    /**
     * Back first closes the download bar through the cancel button's own click handler, then
     * leaves full-screen playback, and only then falls through to the default behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.downloadAllBar.getVisibility() == View.VISIBLE) {
                cancelButton.performClick();
                return true;
            } else if (this.fullScreenPlaying && (this.vodPlayerView != null)) {
                this.vodPlayerView.switchScreenOrientation(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first resume only sets hasResumed, because onCreate has already started loading. Later
     * resumes refetch the task list, progress and current lesson. The exposure report and path
     * push run on every resume, and the player resumes only if it is visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.chapterListView != null) {
            this.chapterListView.refreshVisibleLessonView();
            this.chapterListView.setTopItemOffsetHeight(topItemOffset);
        }

        if (this.taskListFetcher != null && this.hasResumed) {
            this.taskListFetcher.refreshNowTaskListData();
            fetchCourseProgress();
            fetchCurrentLesson(this.courseId, this.termId);
        }

        this.hasResumed = true;
        Map<String, String> map = new HashMap<String, String>();
        map.put("course_id", taskCourseInfo.courseId);
        map.put("term_id", taskCourseInfo.termId);
        Report.reportExposed("tasklist_display", map, true);

        UserActionPathReport.pushPath("task", taskCourseInfo.courseId);

        LogUtils.v(tagName, "onResume:courseid=%s, termid=%s", courseId, termId);

        promptRate();
        if (vodPlayerView != null && vodPlayerView.getVisibility() == View.VISIBLE) {
            vodPlayerView.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (vodPlayerView != null && vodPlayerView.getVisibility() == View.VISIBLE) {
            vodPlayerView.onActivityPause();
        }
    }

    /**
     * Undoes the registrations made in onCreate and drops this course and term from
     * OnLiveTaskInfoMgr. The player is uninitialised only while visible; releasePlayer has already
     * uninitialised and nulled a hidden one.
     */
    @Override
    protected void onDestroy() {
        CourseDownloadManager.getInstance().removeTaskListener(termId, downloadListener);
        EventMgr.getInstance().delEventObserver("ev_Loginout", logoutObserver);
        ExamInfoMgr.getInstance().clearFetcher();
        EventMgr.getInstance().delEventObserver("ev_course_task_item_click", taskItemClickObserver);
        EventMgr.getInstance().delEventObserver("ev_video_stopped", videoStoppedObserver);
        if (vodPlayerView != null && vodPlayerView.getVisibility() == View.VISIBLE) {
            vodPlayerView.unInit();
        }
        OnLiveTaskInfoMgr.getInstance().removeInfo(this.courseId, this.termId);
        super.onDestroy();
    }

    /**
     * getTaskTime is divided by 1000, so the comparison is in seconds. For example, 1,250,000
     * gives 1250, which reaches 1200 and prompts. Below that, the prompt appears only when
     * RateHelper.rateRequested is set, and nothing happens unless a market rating is needed.
     */
    protected void promptRate() {
        if (RateHelper.isMarketRateNeed(this)) {
            if (RateHelper.getTaskTime() / 1000L >= 1200L) {
                RateHelper.toRateApp(this);
            } else {
                if (RateHelper.rateRequested) {
                    RateHelper.toRateApp(this);
                }
            }
        }
    }

    /**
     * An intent that fails the bundle check leaves every field below unset, including the data
     * handler, course info and fetcher.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (!Utils.isSafeUnparcelBundle(intent)) {
            return;
        }
        VodPlayerInfoMgr.getInstance().clearLoopVidList();
        this.courseId = intent.getStringExtra("courseid");

        if (TextUtils.isEmpty(this.courseId)) {
            this.courseId = intent.getStringExtra("courseid");

        }

        this.termId = intent.getStringExtra("termid");
        if (TextUtils.isEmpty(this.termId)) {
            this.termId = intent.getStringExtra("termid");
        }

        this.cycleCourseFlag = intent.getBooleanExtra("iscycle", false);
        LogUtils.i(tagName, "taskActivity", courseId, termId);
        this.lessonId = intent.getStringExtra("lessonid");

        this.abstractId = intent.getStringExtra("abstractid");
        this.vodId = intent.getStringExtra("vid");

        this.courseName = intent.getStringExtra("coursename");
        this.courseTime = intent.getStringExtra("coursetime");
        this.locateTaskId = intent.getStringExtra("locatetask");
        // "source" may be a numeric string, such as "14", or an int, as put by
        // startCourseTaskActivity. Bundle.getString returns null for an int extra, isNumeric(null)
        // is false, and the int is read instead, with 0 as the default.
        String strSoure = intent.getStringExtra("source");
        if (isNumeric(strSoure)) {
            this.sourceType = Integer.parseInt(strSoure);
        } else {
            this.sourceType = intent.getIntExtra("source", 0);
        }

        // Only the exact string "1" sets the flag that autoEnterTask checks.
        if (TextUtils.equals(intent.getStringExtra("jumptotask"), "1")) {
            this.jumpToTaskFlag = true;
        }

        if (intent.hasExtra(EXTRA_SHOW_AGENCY_AUTHORIZE)) {
            this.showAgencyAuthorize = intent.getBooleanExtra(EXTRA_SHOW_AGENCY_AUTHORIZE, false);
        }

        // Builds the data objects and links them: the fetcher fills taskListDataHandler, the
        // handler reads taskCourseInfo, and the three list handlers receive next, previous and
        // modified pages. These must exist before initTaskListData starts loading and before
        // bindListViews hands the handler to the list.
        this.taskListDataHandler = new TaskListDataHandler();
        this.taskCourseInfo = new TaskCourseInfo();
        this.taskListFetcher = new TaskListFetcher();
        this.taskListFetcher.setDataMgr(this.taskListDataHandler);
        this.taskListDataHandler.setTaskCourseInfo(this.taskCourseInfo);

        this.taskCourseInfo.courseId = this.courseId;
        this.taskCourseInfo.termId = this.termId;
        this.nextListHandler = new NextListHandler(this);
        this.preListHandler = new PreListHandler(this);
        this.modifyListHandler = new ModifyListHandler(this);

        this.taskListFetcher.setFetcherWithAuth(true);
        this.taskListFetcher.setNextListHandler(nextListHandler);
        this.taskListFetcher.setPreListHandler(preListHandler);
        this.taskListFetcher.setMotifyListHandler(modifyListHandler);
        initTaskListData(courseId, termId);

        // Source 14 also sends a push_click report, which carries the lesson and task ids; every
        // source then sends the tasklist_display report below.
        if (sourceType == 14) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("course_id", courseId);
            map.put("term_id", termId);
            map.put("lesson_id", lessonId);
            map.put("task_id", intent.getStringExtra("task_id"));
            map.put("push_type", "1");
            Report.reportExposed("push_click", map, true);
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("course_id", courseId);
        map.put("term_id", termId);
        map.put("source", String.valueOf(sourceType));
        Report.reportExposed("tasklist_display", map, true);
    }

    /**
     * Restores the last position only after both progress and list data have arrived, and only
     * while a restore is still pending.
     */
    final void tryRestoreLastTask() {
        if (this.progressReadyFlag && this.listReadyFlag && this.restorePending && this.taskListDataHandler != null) {
            restoreLastTaskPosition();
        }
    }

    /**
     * Works on the first lesson of currentChapter only. The task shown is the first one online,
     * and the one at currentTaskIndex offline. The range check on currentTaskIndex runs in both
     * cases, so an index out of range also stops the online path.
     */
    final void refreshCurrentTaskCover() {
        if (currentChapter == null) {
            return;
        }
        if (currentChapter.getLessonInfoListSize() == 0) {
            LogUtils.i(tagName, "no current task");
            return;
        }
        LessonInfo lesson = currentChapter.getLessonInfo(0);

        if (lesson == null || lesson.tasklist.isEmpty()) {
            LogUtils.e(tagName, "no task");
            return;
        }
        if (currentTaskIndex < 0 || currentTaskIndex >= lesson.tasklist.size()) {
            LogUtils.e(tagName, "no current task :" + currentTaskIndex);
            return;
        }

        CourseTaskListCoverView topView = coverLayout.getTopCoverView();

        // With no network, the first downloaded task found by findFirstDownloadLesson is shown
        // rather than the first task.
        TaskItemInfo task;
        // 无网络时使用已下载任务的位置
        if (NetworkState.getNetworkType() == 0) {
            task = lesson.tasklist.get(this.currentTaskIndex);
        } else {
            task = lesson.tasklist.get(0);
        }
        topView.ClearTexts();

        String strTaskType;
        if (task instanceof MaterialTaskInfo) {
            MaterialTaskInfo materialTask = (MaterialTaskInfo) task;
            topView.SetCenterIconDrawble(2130838516);
            strTaskType = getResources().getString(2131165870);
        } else if (task instanceof VideoRecordTaskInfo) {
            VideoRecordTaskInfo videoTask = (VideoRecordTaskInfo) task;
            topView.SetCenterIconDrawble(2130838623);
            strTaskType = getResources().getString(2131165871);
        } else if (task instanceof LiveTaskItemInfo) {
            LiveTaskItemInfo liveTask = (LiveTaskItemInfo) task;
            strTaskType = getResources().getString(2131165869);
            // Begin and end times are in seconds and are multiplied by 1000 for Date. A live task
            // with livestate 1 shows a time range and an icon when the stream state is 1.
            // Otherwise its label depends on attendance: a last attend after the start and after
            // the last leave picks one text, an attend followed by a leave picks another, and no
            // attend since the start picks a third.
            if (liveTask.livestate == 1) {
                if (taskCourseInfo.mStreamState == 1) {
                    Date beginDate = new Date(liveTask.beginTime * 1000L);
                    Date endDate = new Date(liveTask.endTime * 1000L);
                    SimpleDateFormat df = new SimpleDateFormat(getString(2131165850));
                    topView.SetTopText(df.format(beginDate) + " - " + df.format(endDate)
                            + getString(2131165849));
                    topView.SetCenterIconDrawble(2130838498);
                } else {
                    Date beginDate = new Date(liveTask.beginTime * 1000L);
                    SimpleDateFormat df = new SimpleDateFormat(getString(2131165848));
                    String litterBottomStr = df.format(beginDate);
                    if (taskCourseInfo.mClassroomLastAttend > liveTask.beginTime) {
                        if (taskCourseInfo.mClassroomLastAttend > taskCourseInfo.mClassroomLastLeave) {
                            topView.SetCenterBoxText(getString(2131165846), litterBottomStr);
                        } else {
                            topView.SetCenterBoxText(getString(2131165845), litterBottomStr);
                        }
                    } else {
                        topView.SetCenterBoxText(getString(2131165847), litterBottomStr);
                    }
                }
                // 回放
            } else if (liveTask.playbackstate != 0) {
                strTaskType = getString(2131165605);
                topView.SetCenterIconDrawble(2130838623);
            } else {
                Date beginDate = new Date(liveTask.beginTime * 1000L);
                SimpleDateFormat df = new SimpleDateFormat(getString(2131165848));
                String litterBottomStr = df.format(beginDate);
                topView.SetCenterBoxText(getString(2131165851), litterBottomStr);
            }
        } else if (task instanceof ExamTaskInfo) {
            ExamTaskInfo examTask = (ExamTaskInfo) task;
            strTaskType = getResources().getString(2131165867);
            topView.SetCenterIconDrawble(2130838135);
        } else {
            LogUtils.assertCondition(false, tagName, "不识别的task对象");
            strTaskType = "";
            topView.SetCenterIconDrawble(0);
        }

        // myprogress 0 picks the start label and any other value the continue label. The lesson
        // number is relativeLessonIndex + 1, so index 0 shows as lesson 1.
        if (taskCourseInfo.myprogress == 0) {
            topView.SetBottomText("开始学习: 第" + (task.relativeLessonIndex + 1) + "节", strTaskType + task.taskName);
        } else {
            topView.SetBottomText("继续学习: 第" + (task.relativeLessonIndex + 1) + "节", strTaskType + task.taskName);
        }
        topView.invalidate();

        // 设置进度详情
        if (this.progressLayout != null) {
            // A term start time of 0, or class progress that must not be shown, gives the generic
            // hint; otherwise the hint is the chapter string plus the lesson number.
            if (this.taskCourseInfo.termstarttime == 0 || !this.taskCourseInfo.mCanShowClassProgress) {
                progressLayout.setProgressHint(getString(2131165593));
            } else {
                progressLayout.setProgressHint(MiscUtils.GetChapterString(task.chapterId) + " 第"
                        + (task.relativeLessonIndex + 1) + "节");
            }
        }

        if (this.progressLayout != null
                && this.taskCourseInfo.termstarttime != 0 && this.taskCourseInfo.mCanShowClassProgress) {
        }
    }

    /**
     * Offline, LocalLessonRunnable is posted to the UI handler and receives the term id before the
     * course id. Online, everything goes through fetchFromNetwork.
     */
    final void initTaskListData(String courseid, String termid) {
        if (NetworkState.getNetworkType() == 0) {
            LocalLessonRunnable localRunnable = new LocalLessonRunnable(this, termid, courseid);
            ThreadMgr.getInstance().getUIThreadHandler().post(localRunnable);
            LogUtils.v(tagName, "initTaskListData onNonNetWork.");
        } else {
            fetchFromNetwork(courseid, termid);
        }
    }

    /**
     * The lesson index stored under courseId + termId is preloaded only for a non-empty term with
     * no task to locate, because a located task sets the position itself. The current lesson,
     * course detail and progress requests are then all issued without waiting for one another.
     */
    private void fetchFromNetwork(String courseId, String termId) {
        LogUtils.i(tagName, "fetchDateFromNetword " + termId);
        String currentTaskObj = UserDB.readUserValue(courseId + termId);
        if (currentTaskObj != null) {
            if (!TextUtils.isEmpty(termId) && TextUtils.isEmpty(this.locateTaskId)) {
                LogUtils.i(tagName, "pre load list!");
                this.preloadTaskIndex = Integer.valueOf(currentTaskObj);
                this.taskListFetcher.resetCourseTaskList(courseId, termId, this.taskCourseInfo.start,
                        this.preloadTaskIndex);
            }
        }
        fetchCurrentLesson(courseId, termId);
        fetchCourseDetail(courseId, termId);
        fetchCourseProgress();
    }

    private void fetchCourseDetail(String courseId, String termId) {
        CourseUtil.fetchCourseDetailInfoWithCache(courseId, false, new CourseDetailCallback(this, courseId, termId));

    }

    /**
     * Shows the dialog only when the intent allowed it and the school name is non-empty.
     */
    private void showAuthorizeDialog(String schoolName) {
        if (this.showAgencyAuthorize && (!TextUtils.isEmpty(schoolName))) {
            AuthorizeUserPhoneMgr.showAuthorizeDialog(this, schoolName);
        }
    }

    private void fetchCurrentLesson(String courseId, String termId) {
        CourseUtil.fetchCurrentLesson(courseId, termId,
                new CurrentLessonCallback(this, courseId, termId, courseId, termId));
    }

    /**
     * Keeps modeState in step with the button so later readers know which mode is shown.
     */
    private void updateModeButton(int state) {
        modeState = state;
        if (state == 1) {
            this.modeSwitchButton.setText(2131165471);
            Drawable drawable = getResources().getDrawable(2130838795);
            modeSwitchButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            this.modeSwitchButton.setText(2131165469);
            Drawable drawable = getResources().getDrawable(2130838792);
            modeSwitchButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
    }

    /**
     * Check if all page data is already loaded
     */
    final void checkPageReady() {
        // The loading page hides only once list, course info and progress are all ready. A pending
        // task entry is handled on every call whatever the flags, and the flag is cleared before
        // posting, so the task is entered only once, 500ms later.
        if (this.listReadyFlag && this.courseInfoReadyFlag && this.progressReadyFlag) {
            loadingPageLayout.setPageState(PageState.Invisible);
        }
        if (pendingEnterTask) {
            pendingEnterTask = false;
            chapterListView.postDelayed(new EnterTaskRunnable(this), 500);
        }
    }

    private void applyCourseInfo(CourseMixInfo mixInfo) {
        // Null course data shows the failure page. Otherwise the course-info ready flag is set and
        // checked before the fields are copied, all within this same UI-thread call.
        if (null == mixInfo) {
            loadingPageLayout.setPageState(PageState.LoadingFailed);
            return;
        }
        this.courseInfoReadyFlag = true;
        checkPageReady();
        this.courseMixInfo = mixInfo;
        this.courseInfo = mixInfo.mCourseInfo;
        this.taskCourseInfo.courseId = mixInfo.mCourseId;

        this.taskCourseInfo.coursename = courseInfo.mName;
        if (progressLayout != null) {
            progressLayout.setClassName(taskCourseInfo.coursename);
        }
        this.taskCourseInfo.coverurl = courseInfo.mCoverImgUrl;

        this.taskCourseInfo.agencyname = this.courseInfo.mAgencyName;
        this.taskCourseInfo.previewlessonnum = this.courseInfo.mPreviewLessonNum;
        this.taskCourseInfo.paytype = this.courseInfo.mPayType;

        taskCourseInfo.termId = mixInfo.mTermId;
        int index = 0;
        // Copies term fields from the term whose id matches mixInfo.mTermId and stops at the first
        // match; with no match, none of them change. Class progress is stored divided by 100. The
        // term start time reaches the progress panel only when class progress may be shown,
        // otherwise 0 is sent.
        while (index < courseInfo.mTermInfos.length) {
            if (courseInfo.mTermInfos[index].mTermId.equals(mixInfo.mTermId)) {
                this.taskCourseInfo.termname = this.courseInfo.mTermInfos[index].mTermName;
                this.taskCourseInfo.paystatus = this.courseInfo.mTermInfos[index].mPayStatus;
                this.taskCourseInfo.classprogress = this.courseInfo.mTermInfos[index].mClassProgress / 100;
                if (progressLayout != null) {
                    progressLayout.setClassProgress(this.taskCourseInfo.classprogress);
                }

                // 每节任期的开课结课时间
                this.taskCourseInfo.termstarttime = this.courseInfo.mTermInfos[index].mTermBeginTimeMS;
                this.taskCourseInfo.termendtime = this.courseInfo.mTermInfos[index].mTermEndTimeMS;
                if (progressLayout != null) {
                    if (taskCourseInfo.mCanShowClassProgress) {
                        progressLayout
                                .setClassTime(this.taskCourseInfo.termstarttime, this.taskCourseInfo.termendtime);
                    } else {
                        progressLayout.setClassTime(0, this.taskCourseInfo.termendtime);
                    }
                }
                this.taskCourseInfo.mClassroomLastAttend =
                    this.courseInfo.mTermInfos[index].mClassroomLastAttend;
                this.taskCourseInfo.mClassroomLastLeave =
                    this.courseInfo.mTermInfos[index].mClassroomLastLeave;

                this.taskCourseInfo.mStreamState = this.courseInfo.mTermInfos[index].mStreamState;
                this.taskCourseInfo.mTermState = this.courseInfo.mTermInfos[index].mTermState;
                this.taskCourseInfo.mClassRoomState = this.courseInfo.mTermInfos[index].mClassRoomState;
                this.taskCourseInfo.mbTeacherInClassRoom = this.courseInfo.mTermInfos[index].mbTeacherInClassRoom;
                // A sponsor uin of 0 disables the apply button and shows it at half opacity.
                if (this.courseInfo.mTermInfos[index].mSponsorUin == 0L) {
                    this.applyButton.setEnabled(false);
                    this.applyButton.setAlpha(0.5f);
                }
                break;
            }

            index++;
        }
        // Counts terms with pay status 5. The switch button appears only for more than one such
        // term, for example two of three terms paid; lifting 0 to 1 does not change that test.
        int paidNum = 0;
        for (int i = 0; i < courseInfo.mTermInfos.length; i++) {
            if (courseInfo.mTermInfos[i].mPayStatus == 5) {
                paidNum++;
            }
        }
        if (paidNum == 0) {
            paidNum = 1;
        }
        if (paidNum > 1 && progressLayout != null) {
            progressLayout.setSwitchText(this.taskCourseInfo.termname);
            progressLayout.showSwitchBtn(true);
        }
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
        }

        // Passes the resolved start, course and term to the fetcher and handler, so later list
        // pages load for the term this data describes.
        this.coverLayout.updateCoverImageBlur(this.taskCourseInfo.coverurl);
        this.taskListFetcher.setStart(this.taskCourseInfo.start);
        this.taskListFetcher.setCourseId(this.taskCourseInfo.courseId);
        this.taskListFetcher.setTermId(this.taskCourseInfo.termId);
        this.taskListDataHandler.setTaskCourseInfo(this.taskCourseInfo);

        if (courseShare != null) {
            courseShare.updateShareInfo(ShareInfo.fromCourseInfo(courseInfo));
        }
        showPlaybackDialog();
    }

    // 找到第一个已经下载的课程的第一个Item
    private int findFirstDownloadLesson(CourseMixInfo mixInfo) {
        // Walks the chapters in order, asking for each one's first downloaded task.
        // currentTaskIndex takes that task's index, then the lesson whose title equals the task's
        // lesson name gives the returned absolute lesson index and becomes currentChapter. With no
        // title match the walk moves on to the next chapter, and with no downloaded task at all it
        // returns 0.
        int relativeLessonIndex = 0;
        if (mixInfo == null || mixInfo.mChapterInfos.isEmpty()) {
            return relativeLessonIndex;
        }
        Iterator<ChapterInfo> chapterInfoIterator = mixInfo.mChapterInfos.iterator();
        while (chapterInfoIterator.hasNext()) {
            ChapterInfo chapterInfo = chapterInfoIterator.next();
            TaskItemInfo firstDownItem = CourseAndTaskInfoMgr.getFirstDownTaskItem(chapterInfo);
            if (firstDownItem != null) {
                this.currentTaskIndex = firstDownItem.index;
                Iterator<LessonInfo> lessonInfoListIterator = chapterInfo.lessonInfoList.iterator();
                while (lessonInfoListIterator.hasNext()) {
                    LessonInfo lesson = lessonInfoListIterator.next();
                    if (firstDownItem.lessonName.equals(lesson.title)) {
                        relativeLessonIndex = lesson.absolutelessonIndex;
                        this.currentChapter = chapterInfo;
                        return relativeLessonIndex;
                    }
                }
            }
        }

        return relativeLessonIndex;
    }

    /**
     * restorePending is cleared before anything can throw, so a failed restore is not retried
     * through tryRestoreLastTask. The scroll waits 100ms in RestoreRunnable.
     */
    private void restoreLastTaskPosition() {
        try {
            this.restorePending = false;
            int newplace = computeAbsoluteIndex(this.preloadTaskIndex);
            this.chapterListView.postDelayed(new RestoreRunnable(this, newplace), 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a lesson index into a row of the flat list, where each chapter header, lesson and
     * task takes one row. chapterFlag is the 1-based chapter holding the lesson and stays 0 when
     * the index is past every lesson. Tasks of earlier chapters are added, plus tasks of earlier
     * lessons in the same chapter. That comparison uses absolutelessonIndex, so both values count
     * lessons across the whole term.
     */
    private int computeAbsoluteIndex(int lessonIndex) {
        int mTargetListSelect = 0;
        int addedLesson = 0;
        int chapterCount = this.taskListDataHandler.getChapterListSize();
        int counter = 0;
        int chapterFlag = 0;
        while (counter < chapterCount) {
            ChapterInfo item = taskListDataHandler.getChapterInfo(counter);
            addedLesson += item.getLessonInfoListSize();
            if (lessonIndex < (int) addedLesson) {
                chapterFlag = counter + 1;
                break;
            }
            counter++;
        }

        int addedTaskCounter = 0;
        for (int i = 0; i < chapterFlag - 1; i++) {
            ChapterInfo preChapter = taskListDataHandler.getChapterInfo(i);
            if (preChapter == null) {
                continue;
            }
            for (LessonInfo lesson : preChapter.lessonInfoList) {
                if (lesson == null) {
                    continue;
                }
                addedTaskCounter += lesson.getTaskInfoSize();
            }
        }

        ChapterInfo mySelectChapter = taskListDataHandler.getChapterInfo(chapterFlag - 1);
        if (mySelectChapter != null) {
            for (LessonInfo lesson : mySelectChapter.lessonInfoList) {
                if (lesson == null) {
                    continue;
                }
                if (lesson.absolutelessonIndex < lessonIndex) {
                    addedTaskCounter += lesson.getTaskInfoSize();
                } else {
                    break;
                }
            }
        }

        // Example: two chapters with 2 and 3 lessons and one task each, lessonIndex 3. chapterFlag
        // is 2 and the tasks before it are 2 + 1 = 3, so the result is 2 + 3 + 3 = 8. That is the
        // row of lesson 3 after rows ch1, L0, T, L1, T, ch2, L2, T. Index 0 would give row 1, but
        // the special case returns 0, the first chapter header.
        mTargetListSelect = chapterFlag + lessonIndex + addedTaskCounter;
        if (lessonIndex == 0) {
            mTargetListSelect = chapterFlag - 1 + lessonIndex + addedTaskCounter;
        }
        return mTargetListSelect;
    }

    /**
     * Offline, progress counts as ready at once, so the page can finish loading. Online, a
     * MixCourseStudyProgress request is sent with auth, using an empty term id when none is set;
     * ProgressCallback receives the reply.
     */
    final void fetchCourseProgress() {

        if (NetworkState.getNetworkType() == 0) {
            this.progressReadyFlag = true;
            checkPageReady();
            LogUtils.v(tagName, "fetchCourseProgress onNonNetWork.");
        } else {

            MixCourseStudyProgressReq mixCourseProgress = new MixCourseStudyProgressReq();
            mixCourseProgress.string_course_id.set(taskCourseInfo.courseId);
            mixCourseProgress.string_term_id.set(taskCourseInfo.termId == null ? "" : taskCourseInfo.termId);
            new PBMsgHelper<MixCourseStudyProgressReq>(MsgType.MsgType_WithAuth,
                    "MixCourseStudyProgress", mixCourseProgress).getPBData(MsgType.MsgType_WithAuth,
                            "MixCourseStudyProgress", mixCourseProgress, new ProgressCallback(this));
        }
    }

    /**
     * Switches taskCourseInfo to the given course and term. Offline, the list is rebuilt from
     * local data and the position restored straight away, without the ready flags
     * tryRestoreLastTask checks. The red point on the switch button shows when any other term has
     * stream state 1.
     */
    final void refreshTaskList(String courseId, String termId) {
        int netType = NetworkState.getNetworkType();
        boolean isOtherTermOpen = false;
        this.taskCourseInfo.courseId = courseId;
        this.taskCourseInfo.termId = termId;
        if (netType == 0) {
            if (taskListFetcher != null && taskCourseInfo != null) {
                this.taskListFetcher.resetTaskList(this.taskCourseInfo.courseId, this.taskCourseInfo.termId,
                        this.taskCourseInfo.start);
                this.preloadTaskIndex = findFirstDownloadLesson(this.courseMixInfo);
                restoreLastTaskPosition();
                refreshCurrentTaskCover();
            }
            LogUtils.v(this.tagName, "refreshTaskList onNonNetWork.");
        } else {
            fetchFromNetwork(courseId, termId);
        }
        if (courseInfo != null) {
            for (TermInfo termInfo : courseInfo.mTermInfos) {
                if (!termInfo.mTermId.equals(termId) && termInfo.mStreamState == 1) {
                    isOtherTermOpen = true;
                    break;
                }
            }
        }
        if (progressLayout != null) {
            progressLayout.setBtnRedPointShow(isOtherTermOpen);
        }
    }

    /**
     * The page starts in the loading state. The list gets taskListDataHandler, which parseIntent
     * must already have created, and hides progress for cycle courses, as the progress panel does.
     */
    private void bindListViews() {
        this.loadingPageLayout = ((LoadingPageLayoutView) findViewById(2131558577));
        this.loadingPageLayout.setPageState(PageState.Loading);
        this.loadingPageLayout.setOnReloadClickListener(new ReloadClickListener(this));
        this.coverLayout = (CourseTaskCoverLayout) findViewById(2131558612);
        this.coverLayout.setOnCoverHeightReadyListener(new CoverHeightListener(this));
        this.coverLayout.setRequestEnterCurrentTaskLinstener(new EnterCurrentTaskListener(this));
        this.chapterListView = (ChapterListViewV2) findViewById(2131558610);
        this.chapterListView.setMode(Mode.BOTH);
        this.chapterListView.setOnRefreshListener(new RefreshListener(this));
        this.chapterListView.setDataHandler(this.taskListDataHandler);
        this.chapterListView.setShowProgress(!cycleCourseFlag);
        this.chapterListView.setOnScrollListener(new ScrollListener(this));
        this.playerContainer = (LinearLayout) findViewById(2131558611);

        this.progressLayout = (TaskProgressLayoutViewV2) findViewById(2131558613);
        this.progressLayout.setOnSwitchBtnClickListener(new SwitchButtonListener(this));
        this.progressLayout.showProgress(!cycleCourseFlag);

        this.mainContentView = findViewById(2131558597);
        this.footerView = findViewById(2131558616);

    }

    /**
     * The banner shows only for punishment level 1 on a paid course, with a default tip when none
     * is given. Each call in that state adds another 43dp to topItemOffset.
     */
    final void updatePunishmentBanner() {
        if (taskCourseInfo == null) {
            return;
        }
        if (taskCourseInfo.mPunishmentLevel == 1 && taskCourseInfo.isPaySuccessed()) {
            inflatePunishmentBanner();
            punishmentView.setVisibility(View.VISIBLE);
            String pt = TextUtils.isEmpty(taskCourseInfo.mPunishmentTips) ? "因教学质量问题，可在订单页申请退款" : taskCourseInfo.mPunishmentTips;
            punishmentText.setText(pt);
            topItemOffset += Utils.dp2px(43.0f);
            this.chapterListView.setTopItemOffsetHeight(topItemOffset);
        } else if (punishmentView != null) {
            punishmentView.setVisibility(View.GONE);
        }
    }


    private void inflatePunishmentBanner() {
        // The stub is inflated once; later calls reuse the views found here.
        if (punishmentView == null) {
            ViewStub viewStub = (ViewStub) findViewById(2131558614);
            viewStub.inflate();
            punishmentView = (View) findViewById(2131558615);
            punishmentText = (TextView) findViewById(2131559009);
            punishmentView.setOnClickListener(new PunishmentClickListener(this));
        }
    }

    /**
     * Returns the header's window y minus the list's window y. At position 0, when the header
     * reports y 0, the y of the list's second child minus topItemOffset is used instead, if that
     * child exists.
     */
    final int getScrollOffset(int position) {
        int[] banner = new int[2];
        this.chapterListView.headerView.getLocationInWindow(banner);
        if ((position == 0) && banner[1] == 0) {
            View topItem = this.chapterListView.getRefreshableView().getChildAt(1);
            if (topItem != null) {
                int[] item = new int[2];
                topItem.getLocationInWindow(item);
                banner[1] = item[1] - this.topItemOffset;
            }
        }
        int[] lits = new int[2];
        this.chapterListView.getLocationInWindow(lits);
        return (int) (banner[1] - lits[1]);
    }

    /**
     * 0 gives a placeholder text. Calendar.MONTH counts from 0, hence the + 1. A date outside the
     * current year shows year and month, and one inside it shows month and day.
     */
    private String formatDate(long time_MS) {
        String timeText;
        if (time_MS == 0) {
            timeText = getString(2131165593);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time_MS);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.setTimeInMillis(System.currentTimeMillis());
            int nowYear = calendar.get(Calendar.YEAR);
            int nowMonth = calendar.get(Calendar.MONTH) + 1;
            int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
            if (year != nowYear) {
                timeText = String.format("%d年%d月", year, month);
            } else {
                timeText = String.format("%d月%d日", month, day);
            }
        }
        return timeText;
    }

    /**
     * Offers only terms with pay status 5 whose term state is not 4, with the current term
     * preselected when known.
     */
    private void showTermSelector(OnCourseTermSelectedListener listener) {
        List<CourseApplyTermItem> termitems = new ArrayList<CourseApplyTermItem>();
        for (int index = 0; index < this.courseInfo.mTermInfos.length; ++index) {
            if (this.courseInfo.mTermInfos[index].mPayStatus == 5
                    && this.courseInfo.mTermInfos[index].mTermState != 4) {
                termitems.add(new CourseApplyTermItem(this.courseInfo.mTermInfos[index].mTermId,
                        this.courseInfo.mTermInfos[index].mTermName, MiscUtils
                                .getTermTimeString(this.courseInfo.mTermInfos[index])));
            }
        }
        CourseApplySelector courseSelector =
                new CourseApplySelector(this, this.courseInfo.mCourseId, termitems, listener);
        if (taskCourseInfo != null) {
            courseSelector.setDefaultSelectedTermId(taskCourseInfo.termId);
        }
        courseSelector.showSelector();
    }

    /**
     * Stores the flag now; ScrollDelayRunnable runs 20ms later on the UI handler.
     */
    private void setAllowScroll(boolean allowScroll) {
        this.allowScroll = allowScroll;
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new ScrollDelayRunnable(this), 20);
    }

    /**
     * The action bar background and title start with alpha 0, so both are fully transparent.
     * initMoreButton must run before the button is added to the bar.
     */
    private void initActionBar() {
        this.actionBar = new OnlyBackActionBar(this);
        this.actionBarTitleView = actionBar.getCenterTitleView();
        this.actionBarTitleView.setText(getString(2131165852));
        actionBar.setActionBarView(this.actionBarTitleView, true);
        initMoreButton();
        actionBar.addActionBarRightView(this.moreButton);
        setActionBar(actionBar);
        this.actionBarContentView = actionBar.getContentView();
        this.actionBarContentView.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 24, 142, 238)));
        this.actionBarTitleView.setTextColor(Color.argb(0, 255, 255, 255));
    }

    private void initMoreButton() {
        this.moreButton = new ImageButton(this);
        moreButton.setScaleType(ImageView.ScaleType.FIT_XY);

        moreButton.setImageDrawable(getResources().getDrawable(2130838526));
        LinearLayout.LayoutParams moreButtonLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        moreButtonLayoutParams.setMargins(0, 0, 0, 0);
        moreButtonLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        moreButton.setPadding(0, 0, Utils.dp2px(10.0f), Utils.dp2px(5.0f));
        moreButton.setBackgroundColor(getResources().getColor(2131493031));
        moreButton.setClickable(true);
        moreButton.setLayoutParams(moreButtonLayoutParams);
        moreButton.setOnTouchListener(new MoreTouchListener(this));
        moreButton.setOnClickListener(new MoreClickListener(this));
    }

    final void showMoreMenu() {
        // 更多按钮点击上报
        Map<String, String> map = new HashMap<String, String>();
        map.put("course_id", taskCourseInfo.courseId);
        map.put("term_id", taskCourseInfo.termId);
        Report.reportCustomData("tasklist_moreclk", true, -1L, map, false);
        View view = View.inflate(this, 2130903209, null);
        moreMenuPopup = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setFocusableInTouchMode(true);
        ColorDrawable cd = new ColorDrawable(getResources().getColor(android.R.color.transparent));
        moreMenuPopup.setBackgroundDrawable(cd);
        moreMenuPopup.setFocusable(true);
        moreMenuPopup.setTouchable(true);
        moreMenuPopup.setOutsideTouchable(true);
        moreMenuPopup.update();

        LinearLayout shareItem = (LinearLayout) view.findViewById(2131559027);
        LinearLayout favoriteItem = (LinearLayout) view.findViewById(2131559026);
        LinearLayout reportItem = (LinearLayout) view.findViewById(2131559025);
        shareItem.setOnClickListener(this.moreMenuClickListener);
        favoriteItem.setOnClickListener(this.moreMenuClickListener);
        reportItem.setOnClickListener(this.moreMenuClickListener);

        int height = actionBar.getContentView().getMeasuredHeight() - moreButton.getMeasuredHeight() / 2;
        moreMenuPopup.showAsDropDown(this.moreButton, 0, 0);
    }

    /**
     * Accepts an optional sign followed by one or more digits: "+12" and "-3" match, while "1.5",
     * "" and null do not.
     */
    private boolean isNumeric(String str) {
        final Pattern numberPattern = Pattern.compile("^[-\\+]?[\\d]+$");
        return str != null ? numberPattern.matcher(str).matches() : false;
    }

    /**
     * Ids that are not numeric become 0, and ClassTime uses lessonId when it is numeric and
     * courseTime otherwise. Nothing happens before taskCourseInfo exists.
     */
    private void enterClassroom() {
        if (taskCourseInfo != null) {
            Intent intent = new Intent(this, ClassroomActivity.class);
            Bundle datas = new Bundle();
            long abstractid = isNumeric(abstractId) ? Long.valueOf(abstractId) : 0;
            long classtime = isNumeric(courseTime) ? Long.valueOf(courseTime) : 0;
            long vid = isNumeric(lessonId) ? Integer.valueOf(lessonId) : classtime;
            long vidid = isNumeric(vodId) ? Long.valueOf(vodId) : 0;
            datas.putLong("AbstractId", abstractid);
            datas.putString("CourseId", courseId);
            datas.putString("TermId", termId);
            datas.putString("CourseName", courseName);
            datas.putLong("ClassTime", vid);
            datas.putLong("vid", vidid);
            datas.putInt("LessonIndex", 0);
            datas.putString("TaskId", String.valueOf(taskCourseInfo.curtaskid));
            datas.putString("ShareImageUrl", taskCourseInfo.coverurl);
            intent.putExtra("RequestInfoId", datas);
            startActivity(intent);
        }
    }

    /**
     * Entry happens only when the intent asked to jump, or for source 14 or 15.
     */
    final void autoEnterTask() {
        if (this.jumpToTaskFlag || this.sourceType == 15 || this.sourceType == 14) {
            LogUtils.i(this.tagName, "try enter first task");
            this.enterLiveTask();
        }
    }

    /**
     * Picks the task the same way refreshCurrentTaskCover does. Here the offline branch alone
     * checks the index range. The task is then looked up by id in taskListDataHandler.
     */
    private void enterLiveTask() {
        if (this.currentChapter == null || this.taskListDataHandler == null) {
            return;
        }
        if (currentChapter.getLessonInfoListSize() == 0) {
            LogUtils.i(tagName, "no current task");
            return;
        }

        LessonInfo lesson = currentChapter.getLessonInfo(0);

        if (lesson == null || lesson.tasklist.isEmpty()) {
            LogUtils.i(tagName, "no current task lession empty");
            return;
        }
        TaskItemInfo task;
        if (NetworkState.getNetworkType() == 0) {
            if (currentTaskIndex < 0 || currentTaskIndex >= lesson.tasklist.size()) {
                LogUtils.e(tagName, "no current task :" + currentTaskIndex);
                return;
            }
            task = lesson.tasklist.get(this.currentTaskIndex);
        } else {
            task = lesson.tasklist.get(0);
        }

        TaskItemInfo dataTask = taskListDataHandler.findTaskInfoByTaskId(task.taskId);
        if (dataTask == null) {
            LogUtils.e(tagName, "找不到可用的直播任务");
            return;
        }

        // Clearing the source and jump flag here means autoEnterTask enters a task at most once
        // per intent.
        sourceType = 0;
        jumpToTaskFlag = false;

        if (dataTask instanceof LiveTaskItemInfo) {
            LiveTaskItemInfo liveTask = (LiveTaskItemInfo) dataTask;
            // A live task with playback videos opens full-screen playback of the first video. The
            // player reads its data from VodPlayerInfoMgr, so updateInfo must run before
            // startActivity. Paid course means pay type 2, and paid means pay status 5.
            if (!liveTask.playBackVideoInfos.isEmpty()) {
                Intent intent = new Intent(this, FullScreenPlayActivity.class);
                VodPlayerInfo mVodPlayerInfo = new VodPlayerInfo();
                mVodPlayerInfo.isPlayback = true;
                mVodPlayerInfo.playBackVideoList.addAll(liveTask.playBackVideoInfos);
                mVodPlayerInfo.vid = liveTask.playBackVideoInfos.get(0).vid;
                mVodPlayerInfo.videoName = liveTask.playBackVideoInfos.get(0).video_name;
                mVodPlayerInfo.videoDuration = liveTask.playBackVideoInfos.get(0).videolength;
                mVodPlayerInfo.isOnlinePlay = true;
                mVodPlayerInfo.isDownloaded =
                        CourseDownloadManager.getInstance().isVideoTaskDownloadFinished(mVodPlayerInfo.vid);
                mVodPlayerInfo.definitionInfo.setDefinition("sd");
                mVodPlayerInfo.sourceType = 1;
                mVodPlayerInfo.playPosition = 0;

                mVodPlayerInfo.courseId = liveTask.taskCourseInfo.courseId;
                mVodPlayerInfo.courseName = liveTask.taskCourseInfo.coursename;
                mVodPlayerInfo.termId = liveTask.taskCourseInfo.termId;
                mVodPlayerInfo.termName = liveTask.taskCourseInfo.termname;
                mVodPlayerInfo.taskId = liveTask.taskId;
                mVodPlayerInfo.taskName = liveTask.taskName;
                mVodPlayerInfo.lessonIndex = liveTask.relativeLessonIndex;
                mVodPlayerInfo.lessonName = liveTask.lessonName;
                mVodPlayerInfo.agencyName = liveTask.taskCourseInfo.agencyname;
                mVodPlayerInfo.coverUrl = liveTask.taskCourseInfo.coverurl;
                mVodPlayerInfo.chapterId = liveTask.chapterId;
                mVodPlayerInfo.chapterName = liveTask.chapterName;
                mVodPlayerInfo.isPayCourse = liveTask.taskCourseInfo.paytype == 2;
                mVodPlayerInfo.isPaid = liveTask.taskCourseInfo.paystatus == 5;
                mVodPlayerInfo.previewLessonNum = liveTask.taskCourseInfo.previewlessonnum;

                VodPlayerInfoMgr.getInstance().updateInfo(mVodPlayerInfo);
                startActivity(intent);
            } else {
                // Without playback, a live task whose end time in seconds × 1000 is already past
                // is skipped. Otherwise the classroom opens with its data in a bundle under
                // "RequestInfoId", after a live-class remind event is sent.
                LiveTaskItemInfo liveTaskItemInfo = (LiveTaskItemInfo) dataTask;
                // 课程已经结束,直播已经过期
                if (liveTaskItemInfo.endTime * 1000L < System.currentTimeMillis()) {
                    LogUtils.e(tagName, "任务已经结束，不进入该直播课" + liveTaskItemInfo.taskName);
                    return;
                }
                Intent intent = new Intent(this, ClassroomActivity.class);
                Bundle datas = new Bundle();
                datas.putLong("AbstractId", liveTaskItemInfo.abstractId);
                datas.putString("CourseId", liveTaskItemInfo.taskCourseInfo.courseId);
                datas.putString("TermId", liveTaskItemInfo.taskCourseInfo.termId);
                datas.putString("CourseName", liveTaskItemInfo.taskName);
                datas.putLong("ClassTime", liveTaskItemInfo.beginTime);
                datas.putString("vid", String.valueOf(liveTaskItemInfo.vid));
                datas.putInt("LessonIndex", liveTaskItemInfo.relativeLessonIndex);
                datas.putString("TaskId", liveTaskItemInfo.taskId);
                datas.putString("ShareImageUrl", liveTaskItemInfo.taskCourseInfo.coverurl);
                intent.putExtra("RequestInfoId", datas);

                Bundle data = new Bundle();
                data.putString("CourseId", liveTaskItemInfo.taskCourseInfo.courseId);
                EventMgr.getInstance().notify("ev_live_class_remind", data);
                startActivity(intent);
                LogUtils.v(tagName, "enterLiveCourse:" + "AbstractId=%s, CourseId=%s, TermId=%s, vid = %d",
                        String.valueOf(liveTaskItemInfo.abstractId), liveTaskItemInfo.taskCourseInfo.courseId,
                        liveTaskItemInfo.taskCourseInfo.termId, Long.valueOf(liveTaskItemInfo.vid));
            }
        } else {
            LogUtils.e(tagName, "要求进入的任务不是直播任务！");
        }
    }

    /**
     * A term end time above 1 that has passed rules out replay, so values 0 and 1 mean no end.
     * Recorded videos always qualify, and live tasks qualify only with a non-zero playback state.
     */
    private boolean isReplayAvailable(TaskItemInfo taskInfo) {
        if (taskInfo.taskCourseInfo.termendtime > 1
                && (KernelUtil.currentTimeMillis() > taskInfo.taskCourseInfo.termendtime)) {
            return false;
        }
        if (taskInfo instanceof VideoRecordTaskInfo) {
            return true;
        }
        if (taskInfo instanceof LiveTaskItemInfo) {
            LiveTaskItemInfo liveTaskInfo = (LiveTaskItemInfo) taskInfo;
            if (liveTaskInfo.playbackstate != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Offline, only downloaded tasks can play. The old player is torn down before a new one is
     * added at the top of playerContainer. The height is width / 1.7777778, so a width of 1080
     * gives 607 (16:9). The list is then scrolled to one row past the task's lesson position.
     */
    public void playOnCover(TaskItemInfo task) {
        if (task == null) {
            return;
        }

        if (NetworkState.getNetworkType() == 0) {
            if (!CourseDownloadManager.getInstance().isTaskDownloaded(task.taskId)) {
                MiscUtils.showToast(2131165548);
                return;
            }
        }
        if (!playerReleased) {
            releasePlayer();
        }
        if (vodPlayerView != null) {
            vodPlayerView.unInit();
        }

        vodPlayerView = new VodPlayerCommonView(this);
        vodPlayerView.setTopBarCallback(new TopBarCallback(this));
        vodPlayerView.setPendingIntent(getBackToCoursePendingIntent());

        LinearLayout.LayoutParams playerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        playerParams.height = (int) (playerContainer.getMeasuredWidth() / 1.7777778f);
        vodPlayerView.setLayoutParams(playerParams);
        playerContainer.addView(vodPlayerView, 0);

        coverLayout.setVisibility(View.GONE);
        vodPlayerView.setVisibility(View.VISIBLE);
        vodPlayerView.playOnCover(task, false);
        playerReleased = false;
        showPlayerLayout();

        int selectIndex = computeAbsoluteIndex(task.absoluteLessonIndex);
        this.chapterListView.setSelection(selectIndex + 1);

    }

    /**
     * FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0 for this
     * activity. The back-to-class extra makes onNewIntent keep the current page.
     */
    public PendingIntent getBackToCoursePendingIntent() {
        Intent intent = new Intent(this, CourseTaskActivity.class);
        intent.putExtra(EXTRA_BACK_TO_CLASS, true);
        intent.putExtra("courseid", courseId);
        intent.putExtra("termid", termId);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        return pendingIntent;
    }

    /**
     * Does nothing without a player. Otherwise it restores the cover, back and more buttons, then
     * removes, uninitialises and drops the player.
     */
    final void releasePlayer() {
        if (this.vodPlayerView != null) {
            this.coverLayout.setVisibility(View.VISIBLE);
            this.actionBar.getBackBtn().setVisibility(View.VISIBLE);
            this.moreButton.setVisibility(View.VISIBLE);
            this.vodPlayerView.setVisibility(View.GONE);
            this.playerContainer.removeView(vodPlayerView);
            this.vodPlayerView.unInit();
            this.vodPlayerView = null;
        }
    }

    /**
     * Marks the player as covering the top, blocks scrolling through setAllowScroll, and pins the
     * container to the top with a zero margin.
     */
    private void showPlayerLayout() {
        this.playerCoverShown = true;
        setAllowScroll(false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerContainer.getLayoutParams();
        params.topMargin = 0;
        playerContainer.setLayoutParams(params);
    }

    /**
     * Clears the cover flag and scrolls the list one pixel down from where it is.
     */
    final void nudgeScroll() {
        this.playerCoverShown = false;
        this.chapterListView.scrollTo(0, this.chapterListView.getScrollY() + 1);
    }

    /**
     * Needs a vodPlayerView; callers reach it through the player. Full screen hides the main
     * content, the footer and the action bar's grandparent view, and lets the player fill its
     * parent. Leaving full screen restores a 16:9 height based on the main content width.
     */
    public void playOnFullScreen(boolean isFullScreen) {
        fullScreenPlaying = isFullScreen;
        mainContentView.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        footerView.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        ((View) actionBarContentView.getParent().getParent()).setVisibility(isFullScreen ? View.GONE
                : View.VISIBLE);

        if (!isFullScreen) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vodPlayerView.getLayoutParams();
            params.height = (int) (mainContentView.getMeasuredWidth() / 1.7777778f);
            vodPlayerView.setLayoutParams(params);

        } else {
            LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams) vodPlayerView.getLayoutParams();
            rootParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            rootParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            vodPlayerView.setLayoutParams(rootParams);
        }
        this.vodPlayerView.playOnFullScreen(isFullScreen);

        // The download bar is dismissed on entering full screen so it does not stay in download
        // mode behind the player.
        if (isFullScreen) {
            // 在全屏模式下隐藏底部下载全部条
            hideDownloadAllBar();
        }

    }

    /**
     * Shown only for pay types other than 1, when the current term has playback and the user flag
     * "playbackDialog" is not "1". The flag is written even if showing the dialog throws, so each
     * user sees it at most once.
     */
    final void showPlaybackDialog() {
        if (courseInfo != null && courseInfo.mPayType != 1) {
            String shown = UserDB.readUserValue("playbackDialog");
            if ((TextUtils.isEmpty(shown) || !shown.equals("1")) && courseInfo.getTermInfoById(termId) != null
                    && courseInfo.getTermInfoById(termId).mHasPlayback) {
                try {
                    DialogUtil.createOneBtnDialog(this, "直播支持回放",
                            "付费课程直播任务结束后24小时内将上传回放，再也不用担心错过学习了。",
                            "我知道了", new PlaybackDialogListener(this)).show();
                } catch (Exception e) {
                }
                UserDB.writeUserValue("playbackDialog", "1");
            }
        }
    }
}
