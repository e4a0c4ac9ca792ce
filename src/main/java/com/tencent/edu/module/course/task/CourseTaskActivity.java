/*
 * Shows a course's task schedule: a top view, a pull-to-refresh task list with a sticky header, a
 * bottom bar and a loading page, all driven by CourseTaskPresenter through the ICourseTaskView
 * callbacks this activity implements. onCreate builds the banner presenter from the intent, then
 * the views, then the presenters in initData, and registers the broadcast receivers last because
 * their handlers call taskPresenter. The list's scroll listener collapses and re-expands the top
 * cover using topOffsetHeight, pendingListPosition, initialScrollOffset, firstScrollPosition and
 * scrollSettleTime; setListViewSelection and resetAfterSetPosFistItemPos also write these fields.
 * Two local broadcasts start comment-permission checks that can open a comment dialog or schedule
 * a bottom popup. onDestroy removes the observers, the receivers and the popup timer.
 */
package com.tencent.edu.module.course.task;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.misc.OrientationSensor;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.commonview.widget.TreeView.TreeNode;
import com.tencent.edu.datamgr.CourseLessonInfoMgr;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.config.ShiplyServerConfig;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.kernel.magnifier.MagnifierHelper;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edu.module.campaign.CoursePageCampaignPresenter;
import com.tencent.edu.module.course.GlobalCourseInfo;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.task.bottom.CourseTaskBottomView;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.top.CourseTaskTopView;
import com.tencent.edu.module.course.task.util.CourseTaskReport;
import com.tencent.edu.module.course.task.util.CourseTaskUtil;
import com.tencent.edu.module.course.task.widget.CourseTaskListView;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.homepage.newhome.mine.RecentCourseViewController;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.vodplayer.widget.directory.DirectoryCoursePresenter;
import com.tencent.edu.module.vodplayer.widget.directory.IGetCourseActionListener;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.video.preview.EduVodPreview;
import com.tencent.pbcoursecommentauthchecknew.pbcoursecommentauthchecknew;
import com.tencent.qapmsdk.QAPM;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课表页
 */
public class CourseTaskActivity extends CommonActionBarActivity implements ICourseTaskView, IGetCourseActionListener {
    private final String TAG = "CourseTaskActivity";

    private CoursePageCampaignPresenter campaignPresenter;
    private BannerRedirectPresenter bannerPresenter;
    private CourseTaskPresenter taskPresenter;
    private CourseTaskTopView topView;
    private CourseTaskListView listView;
    private View dividerLine;

    private CourseTaskBottomView bottomView;
    private CourseTaskListStickyViewPresenter stickyPresenter;
    private DirectoryCoursePresenter directoryPresenter;

    private LoadingPageLayoutView loadingPage;

    private OrientationSensor orientationSensor;

    /**
     * Weak reference to this activity, held so the delayed popup runnables can check whether the
     * page is gone or finishing before they touch bottomView.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Height in px of the top area that the list offsets its first item by. onScroll takes it from
     * topView while it is still 0, and updateListViewTopOffsetHeight can set it. It is used for
     * the sticky offset and for the collapse distance.
     */
    private int topOffsetHeight;
    /**
     * Set when the list top sits flush with the header (clamped offset 0), or from
     * hideTopCoverView's result. onScroll reads it to decide whether to re-expand the cover at
     * item 0.
     */
    private boolean topCoverPending;
    /**
     * Last first-visible index and visible count from onScroll, read by reportVisibleTasks.
     */
    private int firstVisible;
    private int visibleCount;
    /**
     * Time in ms of a programmatic selection. onScroll ignores cover handling for 200 ms after it;
     * 0 means no window is armed.
     */
    private long scrollSettleTime = 0L;
    /**
     * Stays -1 until setListViewSelection runs. While it is -1, onScroll never changes the top
     * cover.
     */
    private int pendingListPosition = -1;
    /**
     * First clamped offset seen after a selection, or -1 when none has been recorded. The -1 state
     * also tells setListViewSelection to arm the settle window.
     */
    private int initialScrollOffset = -1;
    /**
     * -1 means not yet recorded and -2 means locked after one collapse or expand. Any other value
     * is the last first-visible index, and it is only tracked while it is 0 or more.
     */
    private int firstScrollPosition = -1;

    /**
     * Guards campaignPresenter.requestObnInfo so refreshView calls it at most once per activity
     * instance.
     */
    private boolean obnRequested = false;
    /**
     * 评论Dialog弹窗频控时间
     */
    private Timer mTimer;
    /**
     * Task run by mTimer. Both fields are nulled together by cancelPopupTimer.
     */
    private TimerTask mTimerTask;

    /**
     * Object loaded from the server config key "comment_air_bubble". startCirculatePopup reads its
     * "isCirculate" and "time" fields and tolerates null.
     */
    private JSONObject commentBubbleConfig;
    private BroadcastReceiver videoFinishedReceiver;
    private BroadcastReceiver courseListLoadReceiver;

    /**
     * Updated in onConfigurationChanged. While it is true, checkCommentAuth does not open the
     * comment dialog.
     */
    private boolean isLandscape = false;

    /* 视频播放结束广播 */
    private static final String VIDEO_FINISHED = "video_finished";
    /* 课程列表数据加载完成广播 */
    private static final String COURSE_LIST_DATA_LOAD_FINISHED = "course_list_data_load_finished";
    /**
     * Boolean intent extra. When true, onNewIntent keeps the current page instead of finishing and
     * relaunching it.
     */
    public static final String BACK_TO_CLASS_KEY = "is_bcak_to_class";
    /**
     * Parsed with Boolean.valueOf, so a missing extra or any text other than "true" (in any letter
     * case) gives false.
     */
    private boolean isCycleCourse = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOverLay(true);
        hasReport = true;
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        WindowCompat.setStatusBarColor(this, R.color.black);
        setContentView(R.layout.activity_coursetask);

        // The banner listener touches listView, which only exists after initViews; this works
        // because the listener fires later, when a banner appears.
        initBannerPresenter();
        initViews();
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureAVSDKRelatedInited();
        // Must be set before any broadcast can start the popup timer, because the timer's
        // runnables dereference activityRef.
        initActivityRef(this);
        initData();

        // Registered after initData because both receivers call taskPresenter.getCourseId().
        registerCloseTaskObserver();
        registerVideoFinishedReceiver();
        registerCourseListReceiver();
    }

    void initActivityRef(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to topView first so it can hide its speed option layout. The event is
        // not consumed and dispatch continues normally.
        if (topView != null) {
            topView.hideSpeedOptLayout(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initBannerPresenter() {
        Intent intent = getIntent();
        // On an intent that fails the unparcel check, bannerPresenter stays null and isCycleCourse
        // stays false.
        if (!IntentUtil.isSafeUnparcelBundle(intent)) {
            return;
        }
        String str = intent.getStringExtra("iscycle");
        isCycleCourse = Boolean.valueOf(str);
        String courseId = intent.getStringExtra("courseid");
        bannerPresenter = new BannerRedirectPresenter(this, courseId, "course-list");
        bannerPresenter.init();
        bannerPresenter.setOnShowingBannerListener(new BannerRedirectPresenter.OnShowingBannerListener() {
            @Override
            public void onShowing() {
                // Each callback replaces the list's layout params with fresh MATCH_PARENT ones.
                // Only the bottom margin differs: 100dp while a banner shows and 50dp after it
                // closes.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.bottomMargin = PixelUtil.dp2px(100);
                listView.setLayoutParams(params);
            }

            @Override
            public void onClose() {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.bottomMargin = PixelUtil.dp2px(50);
                listView.setLayoutParams(params);
            }
        });
    }

    /**
     * 获取列表头部相对列表顶部的偏移
     */
    private int calcListOffset(int firstVisibleItem) {
        // Returns the header container's window y minus the list's window y, in px. The value is
        // negative once the header has scrolled above the list, e.g. a header at y 300 and a list
        // at y 100 give 200. When item 0 is first and the header reports y 0, the second child's y
        // minus topOffsetHeight is used instead.
        int[] windowOffset = new int[2];
        listView.headerContainer.getLocationInWindow(windowOffset);
        if (firstVisibleItem == 0 && windowOffset[1] == 0) { // topCover不存在
            View item = listView.getRefreshableView().getChildAt(1);
            if (item != null) {
                int[] loc = new int[2];
                item.getLocationInWindow(loc);
                windowOffset[1] = loc[1] - topOffsetHeight;
            }
        }
        int[] listLoc = new int[2];
        listView.getLocationInWindow(listLoc);
        return windowOffset[1] - listLoc[1];
    }

    /**
     * The caller stores the result once in initData; later reads use that stored copy.
     */
    private JSONObject loadCommentBubbleConfig() {
        return ShiplyServerConfig.Companion.getInstance()
                .getDelivery().getJSONObjectByKey("comment_air_bubble");
    }

    private void registerVideoFinishedReceiver() {
        IntentFilter logoutFilter = new IntentFilter(VIDEO_FINISHED);
        // Any local broadcast with action VIDEO_FINISHED reruns the comment-permission check for
        // the current course.
        videoFinishedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(VIDEO_FINISHED)) {
                    checkCommentAuth(taskPresenter.getCourseId());
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(videoFinishedReceiver, logoutFilter);
    }

    private void registerCourseListReceiver() {
        IntentFilter logoutFilter = new IntentFilter(COURSE_LIST_DATA_LOAD_FINISHED);
        // Each course-list-loaded broadcast reruns checkKeepRequestAuth, which may show or stop
        // the bottom popup.
        courseListLoadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(COURSE_LIST_DATA_LOAD_FINISHED)) {
                    checkKeepRequestAuth(taskPresenter.getCourseId());
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(courseListLoadReceiver, logoutFilter);
    }

    /**
     * 注册关闭任务页面的观察者
     */
    private void registerCloseTaskObserver() {
        // Paired with unregisterCloseTaskObserver in onDestroy, so "ev_close_task" events only
        // open the classroom while this page exists.
        EventMgr.getInstance().addEventObserver("ev_close_task", closeTaskObserver);
    }


    /**
     * After logout completes, writes the presenter's course info id back into the intent as
     * "courseid", so a later read of the intent still names this course. Nothing happens before
     * taskPresenter exists or when the id is empty.
     */
    private LogoutObserver logoutObserver = new LogoutObserver(null) {

        @Override
        public void onLogoutCompleted(LoginDef.ResultCode code, LoginDef.LoginParam param) {
            if (taskPresenter == null) {
                return;
            }
            String courseId = taskPresenter.getCourseInfoId();
            if (!TextUtils.isEmpty(courseId)) {
                Intent intent = getIntent();
                intent.putExtra("courseid", courseId);
                setIntent(intent);
            }
        }
    };

    /**
     * Casts the event value to Integer and passes it to the bottom bar's remind state.
     */
    private EventObserver remindChangedObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if (bottomView != null) {
                bottomView.updateIsRemind((Integer) value);
            }
        }
    };

    private void initViews() {
        bottomView = (CourseTaskBottomView) findViewById(R.id.course_task_bottom_view);
        bottomView.init(this);

        topView = (CourseTaskTopView) findViewById(R.id.course_task_top_view);
        topView.init(this);

        loadingPage = (LoadingPageLayoutView) findViewById(R.id.loading_page);
        // Starts in Loading. Reload reruns the task list request through taskPresenter, which
        // exists by the time the user can tap.
        loadingPage.setPageState(LoadingPageLayoutView.PageState.Loading);
        loadingPage.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                taskPresenter.loadTaskListData();
            }
        });

        listView = (CourseTaskListView) findViewById(R.id.course_task_list);
        // BOTH enables two gestures: pull down reloads from the current lesson and shows the
        // loading state, and pull up fetches the next page and reports it.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                taskPresenter.loadTaskListData();
                taskPresenter.resetTaskListFromCurrentLesson();
                listView.setLoadingState(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                taskPresenter.fetchNextTaskList();
                taskPresenter.reportPageDown();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Visible tasks are reported each time scrolling comes to rest.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    reportVisibleTasks();
                }

                // Frame-drop measurement only runs when the magnifier helper is initialized. A
                // scene begins on each non-idle state and ends on idle.
                if (!MagnifierHelper.isInit()) {
                    return;
                }
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    QAPM.endScene("CourseTaskActivity",  QAPM.ModeDropFrame);
                } else {
                    QAPM.beginScene("CourseTaskActivity",  QAPM.ModeDropFrame);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LogUtils.d(TAG, "firstVisibleItem:" + firstVisibleItem + ",visibleItemCount:" + visibleItemCount
                        + ",totalItemCount:" + totalItemCount);
                firstVisible = firstVisibleItem;
                visibleCount = visibleItemCount;

                // Lazily takes the top height from topView on the first scroll while it is still
                // 0.
                if (topOffsetHeight == 0) {
                    updateListViewTopOffsetHeight(topView.getListOffsetHeight());
                }

                int listOffset = 0;
                // 顶部Cover未隐藏时计算列表偏移
                if (!topView.topCoverHidden) {
                    listOffset = calcListOffset(firstVisibleItem);
                }

                notifyStickyScroll(view, firstVisibleItem, listOffset < 0 || (topView.topCoverHidden && firstVisibleItem != 0));
                // While firstScrollPosition is -1 or -2, any positive first index passes this
                // check and fires the scroll-down report.
                if (firstVisibleItem > 0 && firstVisibleItem >= firstScrollPosition) {
                    AutoReportMgr.reportScrollDownEvent(CourseTaskActivity.this);
                }
                // Cover已隐藏，无需操作
                if (topView.topCoverHidden) {
                    return;
                }

                // The cover is only animated after a selection has been requested.
                if (pendingListPosition == -1) {
                    return;
                }

                // Any position past item 0 is forced to -1000000 so it counts as fully scrolled,
                // and positive offsets are clamped to 0. For example, item 0 at offset 40 gives 0,
                // and item 3 gives -1000000.
                listOffset = firstVisibleItem > 0 ? -1000000 : listOffset;
                listOffset = listOffset > 0 ? 0 : listOffset;

                if (initialScrollOffset == -1) {
                    // 记录初始的滚动值
                    initialScrollOffset = listOffset;
                }

                // An offset of 0 means the list top is flush, so the cover is marked for
                // re-expansion.
                if (listOffset >= 0) {
                    topCoverPending = true;
                }

                if (firstScrollPosition == -1) {
                    firstScrollPosition = firstVisibleItem;
                }

                // 设置选中位置后200ms内的滚动回调忽略
                if (System.currentTimeMillis() - scrollSettleTime < 200) {
                    return;
                }
                // Clearing it means later callbacks compare against 0, so the 200 ms skip only
                // reapplies after setListViewSelection arms it again.
                scrollSettleTime = 0;
                // 收缩
                boolean aBAnimMove = topView.showActionBarAnim(listOffset);
                // Collapses when the offset is nonzero and either the action bar animation moved
                // or the list advanced past the recorded first position. Setting -2 stops the
                // tracking below, so only one collapse or expand happens.
                if (listOffset != 0 &&
                        (aBAnimMove ||
                                (firstScrollPosition > 0 && firstScrollPosition < firstVisibleItem))) {
                    // 收缩的情况下，锁定一次操作
                    firstScrollPosition = -2;
                    // Beyond item 1, the real offset is replaced by the cover height, e.g.
                    // topOffsetHeight 300 passes -300 instead of -1000000.
                    if (firstVisibleItem > 1) {
                        // 不在第一位置，肯定滚动了一段距离
                        listOffset = -topOffsetHeight;
                    }
                    topCoverPending = topView.hideTopCoverView(listOffset);
                }

                // 展开
                else if (firstVisibleItem == 0 && topCoverPending) {
                    // 展开的时候，锁定一次操作
                    firstScrollPosition = -2;
                    // Back at item 0 with a pending cover, the cover margin follows the current
                    // offset to expand it.
                    topView.changeTopCoverViewMargin(listOffset);
                }

                // Only tracks the first visible index while the value is neither unset nor locked.
                if (firstScrollPosition >= 0) {
                    firstScrollPosition = firstVisibleItem;
                }
            }
        });

        dividerLine = findViewById(R.id.line);

        // A first report after one second, since no scroll callback may have set firstVisible and
        // visibleCount yet. With both still 0, the loop reports nothing.
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                reportVisibleTasks();
            }
        }, 1000);
    }

    /**
     * 循环展示悬浮框弹窗
     */
    private void startCirculatePopup() {
        // Defaults are time 5 and no looping. JSON values are read in order: if "isCirculate"
        // parses but "time" is missing, the caught exception keeps time at 5.
        int time = 5;
        boolean isCirculate = false;
        if (commentBubbleConfig != null) {
            try {
                isCirculate = commentBubbleConfig.getBoolean("isCirculate");
                time = commentBubbleConfig.getInt("time");
            } catch (JSONException e) {
            }
        }

        if (isCirculate) {
            mTimer = new Timer();
            // The task runs on the Timer thread, so the popup work is posted to the UI thread.
            mTimerTask = new TimerTask() {//定时执行
                @Override
                public void run() {
                    ThreadMgr.postToUIThread(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = activityRef.get();
                            // Skips the popup when the activity has been collected or is
                            // finishing.
                            if (activity != null && !activity.isFinishing()) {
                                bottomView.showPopupWindow();
                                ThreadMgr.postToUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        bottomView.hidePopupWindow();
                                    }
                                }, 3 * 1000);
                                // The timer is cancelled after the first shown popup and
                                // isStartCirculate is cleared, so a later course-list-loaded check
                                // can start it again.
                                cancelPopupTimer();
                                isStartCirculate = false;
                            }
                        }
                    });
                }
            };
            // The first run comes after 3000 ms. The period argument is time * 60 ms, which is 300
            // with the default time of 5.
            mTimer.schedule(mTimerTask, 3 * 1000, time * 60);
        }
    }

    /**
     * 取消弹窗频控
     */
    private void cancelPopupTimer() {
        // Can be called repeatedly; after the first call both fields are null and nothing more
        // happens.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }


    /**
     * Reports the rows in [firstVisible, firstVisible + visibleCount), capped at the node count,
     * skipping row 0. Only leaf nodes whose extra data is a TaskItemInfo are reported. For
     * example, firstVisible 2, visibleCount 5 and 4 nodes check indices 2 and 3.
     */
    private void reportVisibleTasks() {
        List<TreeNode> allNodes = listView.getAllNodes();
        if (allNodes == null) {
            return;
        }

        int epPos = firstVisible + visibleCount;
        if (epPos > allNodes.size()) {
            epPos = allNodes.size();
        }

        for (int i = firstVisible; i < epPos; i++) {
            if (i == 0) {
                continue;
            }

            TreeNode treeNode = allNodes.get(i);
            if (treeNode == null || !treeNode.isLeaf()) {
                continue;
            }

            Object extraData = treeNode.getExtraData();
            if (!(extraData instanceof TaskItemInfo)) {
                continue;
            }
            CourseTaskReport.reportListTask(this, (TaskItemInfo) extraData);
        }
    }

    private void checkCommentAuth(String courseID) {
        // The request uses getCourseId, while the shown-once flag and the dialog arguments use
        // getCourseInfoId.
        CourseLessonInfoMgr.getCourseCommentAutoNew(courseID, new CourseLessonInfoMgr.ICommentAuthListener() {
            @Override
            public void onResult(pbcoursecommentauthchecknew.CourseCommentAuthRsp.AuthItem authItem) {
                if (authItem == null) {
                    return;
                }
                int isShowPopup = authItem.is_show_popup.get();
                boolean isShown = SharedPrefsUtil.getBoolean("table_show_comment_dialog",
                        "show_comment_dialog_" + taskPresenter.getCourseInfoId(), false);
                // The dialog opens only when the server asks for it (is_show_popup 1) and the
                // per-course preference flag is not yet set.
                if (!isShown && isShowPopup == 1) {
                    // Returning here writes no flag, so the portrait check in
                    // onConfigurationChanged can still show the dialog later.
                    if (isLandscape) {
                        // 如果在横屏状态，那么就不弹
                        return;
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("courseId", taskPresenter.getCourseInfoId());
                    map.put("page", "course");
                    String args =  new JSONObject(map).toString();
                    // Opens the in-app comment dialog route, with JSON args carrying the course
                    // info id and the page "course".
                    String url = "tencentedu://openpage/flutter_dialog?route=course_task_comment_dialog&args=" + args;
                    LocalUri.jumpToEduUri(url);
                    // The flag is written after the jump, so later checks for this course do not
                    // open the dialog again.
                    SharedPrefsUtil.putBoolean("table_show_comment_dialog",
                            "show_comment_dialog_" + taskPresenter.getCourseInfoId(), true);
                }
            }

            @Override
            public void onError(int errType, String msg) {
                ToastUtil.showToast("请求检查网络");
            }
        });
    }

    /**
     * True once the looping popup has been started, so repeated checks do not create a second
     * timer.
     */
    private boolean isStartCirculate = false;
    /**
     * is_keep_req 0 stops any running timer and returns. is_show_tips 1 shows the popup once after
     * 3 s and hides it 3 s later. Otherwise the looping popup starts if it has not already.
     */
    private void checkKeepRequestAuth(String courseID) {
        CourseLessonInfoMgr.getCourseCommentAutoNew(courseID, new CourseLessonInfoMgr.ICommentAuthListener() {
            @Override
            public void onResult(pbcoursecommentauthchecknew.CourseCommentAuthRsp.AuthItem authItem) {
                if (authItem == null) {
                    return;
                }
                int isKeepReq = authItem.is_keep_req.get();
                int isShowTips = authItem.is_show_tips.get();
                if (isKeepReq == 0) {
                    cancelPopupTimer();
                    isStartCirculate = false;
                    return;
                }

                if (isShowTips == 1) {
                    ThreadMgr.postToUIThread(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = activityRef.get();
                            if (activity != null && !activity.isFinishing()) {
                                bottomView.showPopupWindow();
                                ThreadMgr.postToUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        bottomView.hidePopupWindow();
                                    }
                                }, 3 * 1000);
                            }
                        }
                        // 延迟三秒
                    }, 3 * 1000);
                } else if (!isStartCirculate) {
                    startCirculatePopup();
                    isStartCirculate = true;
                }
            }

            @Override
            public void onError(int errType, String msg) {
                ToastUtil.showToast("请求检查网络");
            }
        });
    }

    /**
     * The sticky offset is the full topOffsetHeight while topView sits at y 0, otherwise only the
     * action bar height. For example, with 300 and 100, a shifted top view gives 100.
     */
    private void notifyStickyScroll(
            AbsListView view, int firstVisibleItem, boolean isTopHidden) {
        // 总的头部高度
        int stickyOffset;
        if (topView.getTop() == 0) {
            stickyOffset = topOffsetHeight;
        } else {
            stickyOffset = topView.getActionBarHeight();
        }
        stickyPresenter.onListScroll(
                view, firstVisibleItem, stickyOffset, isTopHidden);
    }

    private void unregisterCloseTaskObserver() {
        EventMgr.getInstance().delEventObserver("ev_close_task", closeTaskObserver);
    }

    /**
     * The "ev_close_task" bundle is forwarded unchanged to the classroom page.
     */
    private EventObserver closeTaskObserver = new EventObserver<Bundle>(null) {
        @Override
        public void onEvent(String key, Bundle bundle) {
            // 启动上课页，上课事件直接传过去
            ClassroomActivity.start(CourseTaskActivity.this, bundle, true);
        }
    };

    private void initData() {
        // These two observers are removed in onDestroy.
        EventMgr.getInstance().addEventObserver("ev_Loginout", logoutObserver);
        EventMgr.getInstance().addEventObserver("ev_is_remind_changed", remindChangedObserver);

        // The presenter receives this activity both as context and as the view, plus the top and
        // bottom views it updates.
        taskPresenter = new CourseTaskPresenter(this, this, topView, bottomView);
        taskPresenter.init();

        campaignPresenter = new CoursePageCampaignPresenter(this);
        View view = getWindow().getDecorView().findViewById(android.R.id.content);
        campaignPresenter.setRootView((ViewGroup) view);

        // One directory presenter is shared by taskPresenter and topView, with this activity as
        // its course-list listener.
        directoryPresenter = new DirectoryCoursePresenter();
        directoryPresenter.setCourseListListener(this);
        directoryPresenter.setIsFromCourseTask();
        taskPresenter.setDisplayPresenter(directoryPresenter);
        topView.setDisplayPresenter(directoryPresenter);

        stickyPresenter = new CourseTaskListStickyViewPresenter(this);
        // Selects the tapped sticky position with offset 0 when the cover is hidden, otherwise
        // -topOffsetHeight + actionBarHeight; for example, 300 and 100 give -200.
        stickyPresenter.setCallback((position) -> {
            if (listView != null) {
                listView.expandOrCollapseAndSelection(
                        position,
                        topView.topCoverHidden ? 0 : -topOffsetHeight + topView.getActionBarHeight());
            }
        });

        MagnifierHelper.startMagnifierInspectByCSC();
        commentBubbleConfig = loadCommentBubbleConfig();
    }

    /**
     * 提供一个跳转课表页的方法
     */
    public static void jumpToCourseTaskActivity(CourseTaskExtraInfo extraInfo) {
        // When the current page is a course detail page opened above a task page for the same
        // course as GlobalCourseInfo.courseId, the detail page is finished instead of opening
        // another task page. A null extraInfo does nothing.
        if (AppRunTime.getInstance().getCurrentActivity() instanceof CourseDetailActivity &&
                AppRunTime.getInstance().getAppLife().getLastActivity() instanceof CourseTaskActivity) {
            if (extraInfo != null && extraInfo.courseId.equals(GlobalCourseInfo.courseId)) {
                LogUtils.i("CourseTaskActivity", "从详情页跳转的任务页，且详情页前一个也是任务页，直接finish");
                AppRunTime.getInstance().getCurrentActivity().finish();
                return;
            }
        }
        if (extraInfo != null) {
            LocalUri.jumpToEduUri(extraInfo.getUriString());
            // Recorded after the jump so the next call can recognize the same course.
            GlobalCourseInfo.courseId = extraInfo.courseId;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // When the app stack reports fewer than 2 activities, the home page is started.
        if (AppRunTime.getInstance().getAppLife().getAppStackActivityCount() < 2) {
            EduLog.i(TAG, "start home page");
            NewHomePageActivity.startWithUri();
        }
    }

    @Override
    public void notifyListView() {
        listView.notifyListView();
    }

    @Override
    public void scrollListViewToTop() {
        listView.setSelection(0, 0);
    }

    @Override
    public void scrollToListView() {
        // Moves the list's view scroll position 1 px below its current scrollY.
        listView.scrollTo(0, listView.getScrollY() + 1);
    }

    @Override
    public void updateListViewTopOffsetHeight(int topOffsetHeight) {
        this.topOffsetHeight = topOffsetHeight;
        LogUtils.i(TAG, "updateListViewTopOffsetHeight:" + topOffsetHeight);
        // The offset is pushed to the list only when it differs from what the list already uses.
        if (listView.getTopOffsetItemHeight() != this.topOffsetHeight) {
            listView.setTopItemOffsetHeight(this.topOffsetHeight);
        }
    }

    @Override
    public void setListView(TaskListDataHandler dataHandler) {
        listView.setDataHandler(dataHandler);
    }

    @Override
    public void setListViewMode(PullToRefreshBase.Mode mode) {
        listView.setMode(mode);
    }

    @Override
    public void setLoadingViewState(LoadingPageLayoutView.PageState state) {
        if (loadingPage != null) {
            loadingPage.setPageState(state);
        }
    }

    @Override
    public void refreshView(CourseInfo courseInfo, TaskCourseInfo taskCourseInfo) {
        topView.updateData(courseInfo, taskCourseInfo);
        bottomView.updateData(courseInfo, taskCourseInfo);
        // Campaign info is requested once, and only when task info exists and is not in degraded
        // service.
        if (campaignPresenter != null && !obnRequested && taskCourseInfo != null
                && !taskCourseInfo.mIsDegradeService) {
            obnRequested = true;
            campaignPresenter.requestObnInfo(getIntent());
        }
    }

    @Override
    public void setCourseTaskActionBar(BaseActionBar actionBar) {
        setActionBar(actionBar);
        View contentView = actionBar.getContentView();
        // Posted so the content view has been laid out and its height is known before it sets the
        // float view margin.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                if (campaignPresenter != null) {
                    campaignPresenter.setFloatViewMargin(contentView.getHeight());
                }
            }
        });
    }

    @Override
    public void setRootViewVisible(boolean isVisible) {
        EduLog.i("Orientation", "isVisible:" + isVisible);
        bottomView.setBottomBarVisible(isVisible);
        dividerLine.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        if (campaignPresenter != null) {
            campaignPresenter.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean isFullScreen() {
        if (topView != null) {
            return topView.isFullScreen();
        }

        return false;
    }

    @Override
    public boolean isListViewLoadComplete() {
        return listView.isComplete();
    }

    @Override
    public void updateDefendRecord(boolean isDefend) {
        // FLAG_SECURE keeps window content out of screenshots and screen recordings while defend
        // recording is on.
        if (isFinishing()) {
            return;
        }

        topView.setDefendRecord(isDefend);
        if (isDefend) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void updateBottomView() {
        bottomView.updateButton();
    }

    @Override
    public void isRegulatoryConfigCanDownload(boolean can) {
        bottomView.isRegulatoryConfigCanDownload(can);
    }

    @Override
    public void setListViewSelection(final int position, final int listViewOffset) {
        // 挪动到最上面的逻辑
        listView.post(new Runnable() {
            @Override
            public void run() {
                if (initialScrollOffset == -1) {
                    scrollSettleTime = System.currentTimeMillis();
                    initialScrollOffset = -1;
                    topCoverPending = false;
                }
                pendingListPosition = position;
                listView.setSelection(position, listViewOffset);
            }
        });
    }

    @Override
    public void resetAfterSetPosFistItemPos() {
        // Clearing both stops onScroll from driving the cover until the next setListViewSelection.
        initialScrollOffset = -1;
        pendingListPosition = -1;
    }

    @Override
    public void setListViewRefreshComplete() {
        listView.onRefreshComplete();
    }

    @Override
    public void updateListCourseInfo(CourseInfo courseInfo) {
        listView.setCourseInfo(courseInfo);
        listView.notifyDataSetChange();
    }

    @Override
    protected void onDestroy() {
        RecentCourseViewController.setRecentRecordDirty(true);
        EventMgr.getInstance().delEventObserver("ev_Loginout", logoutObserver);
        EventMgr.getInstance().delEventObserver("ev_is_remind_changed", remindChangedObserver);
        topView.unInit();
        taskPresenter.uninit();
        if (campaignPresenter != null) {
            campaignPresenter.onDestroy();
        }
        if (listView != null) {
            listView.unInit();
        }
        if (orientationSensor != null) {
            orientationSensor.unInit();
            orientationSensor = null;
        }

        unregisterCloseTaskObserver();
        // The popup timer and both local receivers are released after super.onDestroy.
        super.onDestroy();
        cancelPopupTimer();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(videoFinishedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(courseListLoadReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!IntentUtil.isSafeUnparcelBundle(intent)) {
            return;
        }
        // 返回直播间时，不走跳转
        if (intent.getBooleanExtra(BACK_TO_CLASS_KEY, false)) {
            return;
        }
        finish();
        // 延迟150ms后重新启动页面
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    AppRunTime.getInstance().getApplication().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 150);
    }

    @Override
    protected void onPause() {
        super.onPause();
        topView.onPause();
        // Only on finishing are DLNA disabled and the video preview released.
        if (isFinishing()) {
            DLNAGlobalConfig.getInstance().setEnableDLNA(false);
            EduVodPreview.getInstance().release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listView != null) {
            // Re-applies the stored top offset height and refreshes the list when returning.
            listView.notifyDataSetChange();
            listView.setTopItemOffsetHeight(topOffsetHeight);
        }

        taskPresenter.onPageShown();
        topView.onResume();
        topView.updateAddressView();
        taskPresenter.onPageResume();

        CourseTaskUtil.onShowMarketTaskDialog(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, topView may consume it by leaving landscape or closing the reward dialog.
        // Otherwise topView is paused and default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (topView.switchToPortraitIfNeed()) {
                return true;
            }

            if (topView.isCloseStudyRewardDialog()) {
                return true;
            }

            if (topView != null) {
                topView.onPause();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showTermSelector() {
        taskPresenter.showTermSelector();
    }

    @Override
    public void showCertificateInfo(long certID) {
        taskPresenter.requestCertInfo(certID);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * Does the same as the pull-up gesture: fetches the next page and reports it.
     */
    @Override
    public void pullDownRefresh() {
        taskPresenter.fetchNextTaskList();
        taskPresenter.reportPageDown();
    }

    @Override
    public void showAndUpdateListView() {
        listView.setVisibility(View.VISIBLE);
        listView.onRefreshComplete();
        listView.notifyDataSetChange();
    }

    @Override
    public void download() {
        taskPresenter.startDownloadActivity();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (topView == null) {
            return;
        }
        int ori = newConfig.orientation;
        // Landscape and portrait both update topView, the banner and isLandscape. Portrait also
        // restores the status bar color and reruns the comment check, which can show a dialog
        // deferred while in landscape.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            topView.switchScreenViewOrientation(true);
            bannerPresenter.switchOrientation(true);
            isLandscape = true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            topView.switchScreenViewOrientation(false);
            bannerPresenter.switchOrientation(false);
            WindowCompat.setStatusBarColor(getWindow(), this, R.color.black);
            isLandscape = false;
            checkCommentAuth(taskPresenter.getCourseId());
        }
    }

    @Override
    public void locateTaskSelection(TaskItemInfo taskItemInfo) {
        // The offset is the sticky header height, so the item lands below the sticky header.
        setListViewSelection(taskPresenter.getListIndexByTaskId(taskItemInfo.taskId),
                CourseTaskListStickyViewPresenter.stickyHeight);
    }

    @Override
    public void locateTaskSelection(int lessonId) {
        // Selects one past the presenter's index, e.g. index 4 selects 5, with offset 0.
        setListViewSelection(taskPresenter.getListIndexByLessonId(lessonId) + 1, 0);
    }

    @Override
    public void switchOrientation(boolean isLandscape) {
        // Requests the orientation change and updates the banner directly. topView and isLandscape
        // follow later in onConfigurationChanged.
        MiscUtils.requestOrientation(isLandscape, this);
        bannerPresenter.switchOrientation(isLandscape);
    }

    public void showContractTeacherDialog() {
        if (topView != null) {
            topView.showContractTeacherDialog();
        }
    }
}
