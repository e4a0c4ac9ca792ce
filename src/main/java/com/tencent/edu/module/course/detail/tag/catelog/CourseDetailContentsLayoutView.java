/*
 * Shows a regular course's catalog as a pull-to-refresh tree list, headed by a summary strip and
 * an optional class switcher, with a loading page over it. Construction reads the course and
 * locate-task ids from the Activity intent and builds the list. It registers an app lifecycle
 * listener and a book-task event observer, and configures a TaskListFetcher that fills the shared
 * TaskListDataHandler. updateCourseContents then sets the course and term and starts a load: a
 * full list fetch, or a cached lesson lookup when a task must be located. uninit undoes the
 * registrations and releases the fetcher.
 */
package com.tencent.edu.module.course.detail.tag.catelog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.edu.R;
import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.commonview.widget.TreeView.TreeNode;
import com.tencent.edu.datamgr.CourseLessonInfoMgr;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.book.BookPresenter;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.detail.widget.CourseDetailScrollView;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.data.TaskListFetcher;
import com.tencent.edu.module.course.task.entity.LessonInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;

import java.util.ArrayList;

/**
 * 课程目录页
 */
public class CourseDetailContentsLayoutView extends FrameLayout implements CourseDetailScrollView.IDetailChildScrollView {
    private final static String TAG = "CourseDetailContentsLayoutView";

    public final static int MAX_CHILD_COUNT = 259;
    CourseDetailListView listView;
    /**
     * Shared by the list view, the fetcher and the booking and locating code; reset whenever the
     * course or term changes.
     */
    TaskListDataHandler dataHandler = new TaskListDataHandler();
    TaskListFetcher fetcher = new TaskListFetcher();

    String courseId;
    String locateTaskId; // 定位需要显示的Task
    /**
     * One-shot flag, true when the intent named a task to locate and cleared once the locate event
     * has been sent.
     */
    private boolean needLocate;

    String termId;
    CourseInfo courseInfo;
    CourseInfo.TermInfo termInfo;
    /**
     * Course price copied in updateCourseInfo and sent with tree-node click reports.
     */
    int price = 0;

    private View headView;
    private RelativeLayout switchLayout;
    private TextView switchName;

    CourseCatalogSummaryLayout summaryLayout;
    TaskSummaryInfo summaryInfo;
    private LoadingPageLayoutView loadingPage;

    private EventObserver eventObserver = new BookTaskEventObserver(this);
    private LifeCycleListener lifeCycleListener = new LifeCycleObserver(this);
    /**
     * Receives intercepted touch events; null until setScrollDetector, which CatelogFragment calls
     * right after construction.
     */
    NormalCatalogScrollDetector scrollDetector;


    public CourseDetailContentsLayoutView(Context context) {
        super(context);
        init();
    }

    public void setScrollDetector(NormalCatalogScrollDetector scrollDetector) {
        this.scrollDetector = scrollDetector;
    }
    private void init() {
        // Intent extras are read first because initFetcher hands courseId to the fetcher. termId
        // is still unset at that point and is passed later through loadTaskList.
        readIntentExtras();
        initListView();
        registerListeners();
        initFetcher();
    }

    private void readIntentExtras() {
        Intent intent = ((Activity)getContext()).getIntent();
        courseId = intent.getStringExtra("courseid");
        locateTaskId = intent.getStringExtra("locatetask");
        // "taid" is read only when "locatetask" is missing or empty.
        locateTaskId = TextUtils.isEmpty(locateTaskId) ? intent.getStringExtra("taid") : locateTaskId;
        needLocate = !TextUtils.isEmpty(locateTaskId);
        if (TextUtils.isEmpty(courseId)) {
            courseId = intent.getStringExtra("CourseId");
        }
    }

    private void registerListeners() {
        AppRunTime.getInstance().getAppLife().addLifeCycleListener(lifeCycleListener);
        EventMgr.getInstance().addEventObserver("ev_book_course_task", eventObserver);
    }

    /**
     * Removes exactly what registerListeners added. Because fetcher is null afterwards,
     * loadTaskList no longer fetches a list.
     */
    public void uninit() {
        EventMgr.getInstance().delEventObserver("ev_book_course_task", eventObserver);
        AppRunTime.getInstance().getAppLife().delLifeCycleListener(lifeCycleListener);
        if (fetcher != null) {
            fetcher.unInit();
            fetcher = null;
        }
    }

    final void bookCourseTask(String taskId) {
        // This path always books, and the callback keeps the task id. It uses the current course
        // and term ids, so it depends on updateCourseContents having run.
        boolean isBooking = true;
        BookTaskCallback callback = new BookTaskCallback(this, taskId);
        BookPresenter.bookCourseTask(getContext(), courseId, termId, taskId, isBooking, callback);
    }

    private void resetDataHandler() {
        if (dataHandler != null) {
            dataHandler.reset();
            dataHandler.setCourseId(courseId, termId);
        }
    }

    public void updateCourseContents(String courseId, String termId) {
        // The handler is cleared only when no ids are stored yet or the course or term differs
        // from the stored one. A repeat call with the same ids keeps the current data and just
        // reloads.
        if (this.courseId == null || !this.courseId.equals(courseId)
                || this.termId == null || !this.termId.equals(termId)) {
            this.courseId = courseId;
            this.termId = termId;
            resetDataHandler();
        }

        this.courseId = courseId;
        this.termId = termId;

        loadTaskList();
        showLoading();
    }


    /**
     * switchName exists only after showSwitchtContents has inflated the stub, so that must be
     * called first, as CatelogFragment does.
     */
    public void updateSwitchContents(String text) {
        switchName.setText(text);
    }

    public void showSwitchtContents(OnClickListener listener) {
        inflateSwitchLayout();
        switchLayout.setOnClickListener(listener);
    }

    public void hideSwitchContents() {
        if (null != switchLayout) {
            switchLayout.setVisibility(GONE);
        }
    }

    private void inflateSwitchLayout() {
        // A ViewStub can inflate only once, so later calls reuse the views found the first time.
        if (null == switchLayout) {
            ViewStub vs = (ViewStub)headView.findViewById(R.id.course_contents_head_classswitch);
            vs.inflate();
            switchLayout = (RelativeLayout) headView.findViewById(R.id.classswitch_layout);
            switchName = (TextView) headView.findViewById(R.id.classname);
        }
    }

    /******************************************************************************************
     * 初始化、加载资源相关
     ******************************************************************************************/
    private void initListView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_course_contents_new,this);
        listView = (CourseDetailListView)findViewById(R.id.course_task_list);
        dataHandler.setTaskClickable(true);
        listView.setDataHandler(dataHandler);

        headView = inflater.inflate(R.layout.layout_course_contents_head, null);
        summaryLayout = (CourseCatalogSummaryLayout)headView.findViewById(R.id.course_contents_head_mode_layout);
        ArrayList<View> list = new ArrayList<>(1);
        list.add(headView);
        listView.setTopViewList(list);
        // Only pulling from the end of the list triggers RefreshListener.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new RefreshListener(this));
        listView.setOnNodeTouchListener(new NodeTouchListener(this));
        listView.setOnScrollListener(new ListScrollListener(this));

        loadingPage = (LoadingPageLayoutView)findViewById(R.id.loading_page);
        loadingPage.setOnReloadClickListener(new ReloadClickListener(this));
    }

    private void initFetcher() {
        NextListHandler nextListHandler = new NextListHandler(this);
        fetcher.setNextListHandler(nextListHandler);
        // 设置参数
        fetcher.setStart(0);
        // 必要参数
        fetcher.setCourseId(courseId);
        fetcher.setTermId(termId);
        fetcher.setDataMgr(dataHandler);
    }

    private void loadTaskList() {
        // Without a task to locate, the whole list is refetched from offset 0. Otherwise the task
        // is looked up in the lesson cache and LessonItemCallback takes over.
        if (TextUtils.isEmpty(locateTaskId)) {
            // load task list
            if (fetcher != null) {
                fetcher.resetTaskList(courseId, termId , 0);
            }
        } else {
            // 从缓存获取课程目录表，并寻找指定的task id
            LogUtils.w(TAG, "要求定位到task:" + locateTaskId);
            CourseLessonInfoMgr.getCourseLessonItemFromCache(courseId,
                    termId, locateTaskId, new LessonItemCallback(this));
        }
    }

    final void locateTask() {
        // Returns quietly when the loaded data has no task with that id, leaving needLocate set so
        // a later call can still send the event.
        TaskItemInfo locateTaskItem = dataHandler.findTaskInfoByTaskId(locateTaskId);
        if (locateTaskItem == null) {
            LogUtils.w(TAG, "no locate task with id:" + locateTaskId);
            return;
        }

        if (needLocate) {
            needLocate = false;
            Bundle data = new Bundle();
            // The event carries the found task and a "from" value of 1 for listeners of
            // ev_course_detail_item_click.
            data.putInt("from", 1);
            data.putSerializable("task_info", locateTaskItem);
            EventMgr.getInstance().notify("ev_course_detail_item_click", data);
        }
    }

    /******************************************************************************************
     * 滚动、加载查询相关
     ******************************************************************************************/
    @Override
    public boolean isScrollTop() {
        // The list counts as at the top only when its first row is visible with its top exactly
        // at 0. An empty list gives false.
        if (listView != null) {
            ListView view = listView.getRefreshableView();
            if (view != null) {
                View child = view.getChildAt(0);
                if (null != child) {
                    return view.getFirstVisiblePosition() == 0 && child.getTop() == 0;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isScrollBottom(float percentage) {
        return false;
    }

    @Override
    public void setContentHeight(int contentHeight) {
        // do nothing
    }

    /**
     * Reports no extra scroll range, and setContentHeight ignores the outer view's content height.
     */
    @Override
    public int getMaxScrollY() {
        return 0;
    }

    @Override
    public void onInterceptScrollEvent(MotionEvent ev) {
        if (null != scrollDetector) {
            scrollDetector.onPageScroll(ev);
        }
    }

    /******************************************************************************************
     * 内容填充显示相关
     ******************************************************************************************/
    final void showLoading() {
        if (loadingPage != null) {
            loadingPage.setPageState(LoadingPageLayoutView.PageState.Loading);
        }
    }

    final void hideLoading() {
        if (loadingPage != null) {
            loadingPage.setPageState(LoadingPageLayoutView.PageState.Invisible);
        }
    }

    final void showLoadError() {
        // When chapters are already shown, the pull-to-refresh spinner is stopped and the failure
        // appears as a toast, keeping the list. Only an empty list switches to the failed page
        // with its reload listener.
        if (dataHandler != null && dataHandler.getChapterListSize() > 0) {
            listView.onRefreshComplete();
            Tips.showToast(R.string.network_noconnected);
        } else if (loadingPage != null) {
            loadingPage.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
        }
    }




    final void reportTreeNodeClick(TreeNode item, String action) {
        Object object = item.getExtraData();
        // Only nodes whose extra data is a LessonInfo are reported; instanceof already rejects
        // null.
        if (object != null && object instanceof LessonInfo) {
            LessonInfo lessonInfo = (LessonInfo) object;
            CourseDetailReport.reportClickTreeNode(action, courseId, termId, lessonInfo.absolutelessonIndex, price);
        }
    }

    public void updateCourseInfo(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        this.courseInfo = courseInfo;
        this.termInfo = termInfo;
        // courseInfo must not be null here.
        this.price = this.courseInfo.mPrice;
    }


    public void setCourseTaskInfo(TaskCourseInfo taskCourseInfo) {
        dataHandler.setTaskCourseInfo(taskCourseInfo);
    }


    /**
     * Counts read by CourseCatalogSummaryLayout.setInfo, where a count of zero or below hides its
     * label.
     */
    public static class TaskSummaryInfo {
        int liveCount;
        int vodCount;
        int materialCount;
        int examCount;
    }

}
