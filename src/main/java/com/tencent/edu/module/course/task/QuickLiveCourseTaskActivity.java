/*
 * Shows a quick-live course's task page and serves as the ICourseTaskView a CourseTaskPresenter
 * calls back into. onCreate builds, in order, the banner presenter, the child views (history part,
 * bottom bar, top player view, loading page, divider), the AV SDK setup and finally the presenter,
 * which receives the top and bottom views. When the presenter reports list data, the page has no
 * list to fill; it walks to the first task of the first lesson of the first chapter and sets it on
 * the top view. A logout observer writes the current course id back into the intent. A new intent
 * restarts the page unless it carries the back-to-class flag.
 */
package com.tencent.edu.module.course.task;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.kernel.magnifier.MagnifierHelper;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.task.bottom.CourseTaskBottomView;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.task.entity.LessonInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.top.CourseTaskTopViewSpeed;
import com.tencent.edu.module.course.task.util.CourseTaskUtil;
import com.tencent.edu.module.course.task.widget.CourseHistoryTaskPartView;
import com.tencent.edu.module.homepage.newhome.mine.RecentCourseViewController;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.video.preview.EduVodPreview;

import java.util.ArrayList;

/**
 * 作用：显示单个章节任务页面
 */
public class QuickLiveCourseTaskActivity extends CommonActionBarActivity implements ICourseTaskView {
    /**
     * Tag for every EduLog call in this class.
     */
    private final String logTag = "QuickLiveCourseTaskActivity";
    /**
     * Request code checked in onActivityResult; any result for it refreshes the history view's
     * homework list.
     */
    public static final int REQUEST_HOMEWORK = 1;
    /**
     * Intent extra key; when true in onNewIntent, the running page is kept instead of being
     * finished and restarted.
     */
    public static final String BACK_TO_CLASS_EXTRA = "is_bcak_to_class";
    private CourseTaskTopViewSpeed topView;
    private CourseTaskBottomView bottomView;
    private CourseHistoryTaskPartView historyTaskPartView;
    private LoadingPageLayoutView loadingPageView;
    private View dividerLineView;
    private CourseTaskPresenter courseTaskPresenter;
    /**
     * Created from the intent's "courseid" extra before the views, and told about every
     * orientation change.
     */
    private BannerRedirectPresenter bannerRedirectPresenter;

    /**
     * Stops silently when the chapter has no lessons.
     */
    private void loadFirstLesson(ChapterInfo info) {
        if (info.getLessonInfoListSize() > 0) {
            LessonInfo lessonInfo = info.getLessonInfo(0);
            loadFirstTask(lessonInfo);
        }
    }

    /**
     * First step of the chapter, lesson, task descent; each step does nothing on an empty list.
     * For example, one chapter whose lesson list is empty sets no current task. The list itself
     * must not be null, since size() is called.
     */
    private void loadFirstChapter(ArrayList<ChapterInfo> list) {
        if (list.size() > 0) {
            ChapterInfo chapterInfo = list.get(0);
            loadFirstLesson(chapterInfo);
        }
    }

    private void initBannerPresenter() {
        Intent intent = getIntent();
        // Reads the same "courseid" extra that the logout observer rewrites.
        bannerRedirectPresenter = new BannerRedirectPresenter(this, intent.getStringExtra("courseid"), "task_list_fast");
        bannerRedirectPresenter.init();
    }

    private void loadFirstTask(LessonInfo info) {
        if (info.getTaskInfoSize() > 0) {
            TaskItemInfo taskItemInfo = info.getTaskInfo(0);

            EduLog.e(logTag, "taskName:" + taskItemInfo.taskName);
            setCurrentTask(taskItemInfo);

        }
    }

    /**
     * 初始化View
     */
    private void initViews() {

        // The history view is initialised first because the top view is linked to it further down.
        historyTaskPartView = (CourseHistoryTaskPartView)findViewById(R.id.course_history_task_part_view);
        historyTaskPartView.init(this);
        historyTaskPartView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 埋点：列表滑动
                if (scrollY - oldScrollY > 0) {
                    AutoReportMgr.reportScrollDownEvent(QuickLiveCourseTaskActivity.this); // 向下滚动
                }
            }
        });
        // A homework id passed in the intent preselects that homework in the history view; empty
        // or missing ids leave it unset.
        String transferHomeworkId = getIntent().getStringExtra("homeworkid");
        if (!TextUtils.isEmpty(transferHomeworkId)) {
            historyTaskPartView.setCurrentHomeWorkId(transferHomeworkId);
        }

        bottomView = (CourseTaskBottomView)findViewById(R.id.course_task_bottom_view);
        bottomView.init(QuickLiveCourseTaskActivity.this);

        topView = (CourseTaskTopViewSpeed)findViewById(R.id.course_task_top_view);
        topView.init(QuickLiveCourseTaskActivity.this);

        topView.setCourseHistoryTaskPartView(historyTaskPartView);

        // Loading Page
        loadingPageView = (LoadingPageLayoutView)findViewById(R.id.loading_page);
        // Starts in Loading until the presenter calls setLoadingViewState.
        loadingPageView.setPageState(LoadingPageLayoutView.PageState.Loading);
        loadingPageView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                // Reloads through the presenter; that field is assigned in initData, which runs
                // before onCreate returns and so before any click.
                courseTaskPresenter.loadTaskListData();
            }
        });
        dividerLineView = findViewById(R.id.v_line);
    }

    /**
     * Makes a task current on the top view; skipped if the top view is missing.
     */
    private void setCurrentTask(TaskItemInfo taskInfo) {
        EduLog.e(logTag, taskInfo.toString());
        if (topView != null) {
            topView.setCurrentTaskInfo(taskInfo);
        }
    }

    /**
     * After logout, stores the presenter's current course id under "courseid" in this intent, so
     * later reads of getIntent() see that course; an empty id leaves the intent unchanged.
     */
    private LogoutObserver logoutObserver = new LogoutObserver(null) {
        @Override
        public void onLogoutCompleted(LoginDef.ResultCode resultcode, LoginDef.LoginParam loginparam) {
            if (courseTaskPresenter != null) {
                String currentCourseId = courseTaskPresenter.getCourseInfoId();
                if (!TextUtils.isEmpty(currentCourseId)) {
                    Intent intent = getIntent();
                    intent.putExtra("courseid", currentCourseId);
                    setIntent(intent);
                }
            }
        }
    };

    /**
     * 初始化数据、监听、再设置，数据和view分别管理
     */
    private void initData() {
        // Registered here and removed in onDestroy with the same event name.
        EventMgr.getInstance().addEventObserver("ev_Loginout", logoutObserver);

        // Needs topView and bottomView already assigned, so initData must run after initViews.
        courseTaskPresenter = new CourseTaskPresenter(this, this, topView, bottomView);
        courseTaskPresenter.init();
        MagnifierHelper.startMagnifierInspectByCSC();
    }

    /**
     * 跳转到课时页面
     */
    public static void jumpToQuickLiveTaskActivity(CourseTaskExtraInfo courseTaskExtraInfo) {
        // A null argument does nothing; otherwise navigation goes through the info's URI.
        if (courseTaskExtraInfo != null) {
            LocalUri.jumpToEduUri(courseTaskExtraInfo.getUriString());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch first lets the top view hide its speed options; the event still goes through
        // normal dispatch.
        if (topView != null) {
            topView.hideSpeedOptLayout(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public boolean isFullScreen() {
        if (topView != null) {
            return topView.isFullScreen();
        }
        return false;
    }

    @Override
    public void isRegulatoryConfigCanDownload(boolean canDownload) {
        bottomView.isRegulatoryConfigCanDownload(canDownload);
    }

    @Override
    public void notifyListView() {
        // The page has no list, so "refreshing" it only selects the first task of the first lesson
        // of the first chapter.
        ArrayList<ChapterInfo> chapterInfos = courseTaskPresenter.getRawChapterList();
        EduLog.e(logTag, "chapterInfos.size:" + chapterInfos.size());
        loadFirstChapter(chapterInfos);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes on this request code whatever the result code is.
        if (requestCode == REQUEST_HOMEWORK) {
            historyTaskPartView.refreshHomeWorkList();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Guards against a configuration change arriving before the views exist.
        if (topView == null) {
            return;
        }
        // Orientations other than portrait and landscape change nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            /** 切换为竖屏*/
            topView.switchScreenViewOrientation(false);
            dividerLineView.setVisibility(View.VISIBLE);
            bannerRedirectPresenter.switchOrientation(false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            /** 切换为横屏*/
            topView.switchScreenViewOrientation(true);
            dividerLineView.setVisibility(View.GONE);
            bannerRedirectPresenter.switchOrientation(true);
        }
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        setOverLay(true);
        hasReport = true;
        super.onCreate(savedInstanceState);
        // Translucent window format, set before the content view is inflated.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        WindowCompat.setStatusBarColor(this, R.color.black);
        setContentView(R.layout.activity_coursetask_quick_live);
        initBannerPresenter();
        initViews();
        // 初始化音视频sdk
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureAVSDKRelatedInited();
        initData();
    }

    @Override
    protected void onDestroy() {
        RecentCourseViewController.setRecentRecordDirty(true);
        // Paired with the registration in initData.
        EventMgr.getInstance().delEventObserver("ev_Loginout", logoutObserver);
        topView.uninit();
        courseTaskPresenter.uninit();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On ACTION_DOWN of Back, a landscape page first only returns to portrait; otherwise the
        // top view may consume the press for its study-reward close dialog; only then does default
        // Back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (topView.switchToPortraitIfNeed()) {
                    // 如果正在横屏,先切换为竖屏
                    return true;
                } else if (topView.isCloseStudyRewardDialog()) {
                    // 处理即将弹出关闭弹窗前返回逻辑
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Intents that fail the unparcel check are ignored entirely.
        if (!IntentUtil.isSafeUnparcelBundle(intent)) {
            return;
        }
        // For an ordinary new intent, this instance finishes and the intent is relaunched 150 ms
        // later from the application context; a failed launch is only printed.
        if (!intent.getBooleanExtra(BACK_TO_CLASS_EXTRA, false)) {
            finish();
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // NEW_TASK is required when starting an activity from a non-activity context
                    // such as the Application.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        AppRunTime.getInstance().getApplication().startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, 150);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        topView.onPause();
        // Only on a pause that ends the page are DLNA disabled and preview resources released; an
        // ordinary pause keeps them.
        if (isFinishing()) {
            DLNAGlobalConfig.getInstance().setEnableDLNA(false);
            // 释放预览界面的资源
            EduVodPreview.getInstance().release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is told the page is shown before the top view resumes, and told of the
        // resume after the address view is updated.
        courseTaskPresenter.onPageShown();
        topView.onResume();
        topView.updateAddressView();
        courseTaskPresenter.onPageResume();
        CourseTaskUtil.onShowMarketTaskDialog(this);
    }

    @Override
    public boolean isListViewLoadComplete() {
        // Always true, because there is no list whose loading must be awaited.
        return true;
    }

    /**
     * This page has no task list, so list positioning and list setup calls like this one are
     * accepted and do nothing.
     */
    @Override
    public void locateTaskSelection(int scrollPosition) {

    }

    @Override
    public void locateTaskSelection(@NonNull TaskItemInfo taskInfo) {

    }

    // 统一管理页面刷新。
    @Override
    public void refreshView(CourseInfo courseInfo, TaskCourseInfo courseTaskDetailInfo) {
        // The top view is updated first, then the bottom view, with the same course and task data.
        topView.updateData(courseInfo, courseTaskDetailInfo);
        bottomView.updateData(courseInfo, courseTaskDetailInfo);
    }

    @Override
    public void resetAfterSetPosFistItemPos() {

    }

    @Override
    public void scrollListViewToTop() {

    }

    @Override
    public void scrollToListView() {

    }

    /**
     * 活动设置了actionbar，这边需要设置到activity中
     */
    @Override
    public void setCourseTaskActionBar(BaseActionBar courseTaskActionBar) {
        setActionBar(courseTaskActionBar);
    }

    @Override
    public void setListView(TaskListDataHandler taskListDataHandler) {

    }
    @Override
    public void setListViewMode(PullToRefreshBase.Mode refreshMode) {

    }

    @Override
    public void setListViewRefreshComplete() {

    }

    @Override
    public void setListViewSelection(final int firstVisibleItem, final int topOffsetHeight) {

    }

    @Override
    public void setLoadingViewState(LoadingPageLayoutView.PageState pageState) {
        // Tolerates calls made before initViews has found the loading view.
        if (loadingPageView != null) {
            loadingPageView.setPageState(pageState);
        }
    }

    @Override
    public void setRootViewVisible(boolean isVisible) {
        EduLog.i("Orientation", "isVisible:" + isVisible);
        // Visibility here affects only the bottom bar.
        bottomView.setBottomBarVisible(isVisible);
    }

    @Override
    public void showAndUpdateListView() {
        ArrayList<ChapterInfo> chapterInfos = courseTaskPresenter.getRawChapterList();
        EduLog.e(logTag, "chapterInfos.size:" + chapterInfos.size());
        // Same first-task selection as notifyListView.
        loadFirstChapter(chapterInfos);
    }


    @Override
    public void showCertificateInfo(long certId) {
        // The presenter fetches the certificate; this page shows nothing itself.
        courseTaskPresenter.requestCertInfo(certId);
    }


    @Override
    public void showTermSelector() {

    }

    @Override
    public void switchOrientation(boolean isLandscape) {
        // Requests the orientation, then applies the same divider and banner changes that
        // onConfigurationChanged makes.
        MiscUtils.requestOrientation(isLandscape, this);
        dividerLineView.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        bannerRedirectPresenter.switchOrientation(isLandscape);
    }

    @Override
    public void download() {
    }

    @Override
    public void updateBottomView() {
        bottomView.updateButton();
    }

    @Override
    public void updateDefendRecord(boolean isDefend) {
        // Window flags are left alone once the page is finishing.
        if (isFinishing()) {
            return;
        }
        if (isDefend) {
            // FLAG_SECURE keeps the window out of screenshots and screen recordings; clearing it
            // allows them again.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void updateListViewTopOffsetHeight(int topOffsPx) {
        // The offset goes to the history view, which stands in for the list here.
        historyTaskPartView.setTopItemOffsetHeight(topOffsPx);
    }

    @Override
    public void updateListCourseInfo(CourseInfo courseInfo) {

    }
}
