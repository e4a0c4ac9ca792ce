/*
 * Runs the catalog list on a course detail page. It reads locate and auto-play hints from the host
 * activity's intent, sets up a tree list with a load-more footer, and loads task-list pages
 * through a fetcher into a shared data handler. updateCourseContents starts a load through
 * locateTask. Each response is merged into the handler and refreshes the list, toggles the footer,
 * goes to an optional directory presenter, reports the list height, and may auto-play or scroll to
 * a located task. Event-bus observers answer height queries, move the list's top margin and handle
 * booking, asking for phone verification first when needed; uninit removes them again. The context
 * passed in must be an Activity.
 */
package com.tencent.edu.module.course.detail.tag.catelog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.widget.TreeView.TreeNode;
import com.tencent.edu.commonview.widget.TreeView.TreeViewAdapter;
import com.tencent.edu.datamgr.CourseLessonInfoMgr;
import com.tencent.edu.datamgr.CourseLessonItem;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.magnifier.MagnifierHelper;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.operate.apply.CourseActiveAccountStrategy;
import com.tencent.edu.module.course.detail.operate.book.BookPresenter;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.detail.widget.CourseDetailScrollView;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.data.TaskListFetcher;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.task.entity.LessonInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.localdata.LocalAndPBDataComeHandler;
import com.tencent.edu.module.mobileverify.MobileVerifyCenter;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;
import com.tencent.edu.module.vodplayer.widget.directory.DirectoryCoursePresenter;
import com.tencent.edu.module.vodplayer.widget.directory.IGetCourseActionListener;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.PixelUtil;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;
import com.tencent.pbmsghead.pbmsghead;
import com.tencent.qapmsdk.QAPM;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程介绍页目录列表.
 * 包括：
 * 1、目录列表与数据对接
 * 2、课程介绍页目录与directory对接的接口
 */
public class IGetCourseDetailContentsCatalogView implements CourseDetailScrollView.IDetailChildScrollView, IGetCourseActionListener {
    /**
     * Passed to the web verification page and matched in lifecycleListener.onActivityResult, so a
     * booking that was waiting on that page can finish.
     */
    public static final int REQUEST_CODE_MOBILE_VERIFY = 0x103;

    private static final String LOG_TAG = "CourseDetailContentsLayoutView";
    private View rootView;
    private Context context;
    private String courseId;
    /**
     * 课程目录列表
     */
    private CourseDetailCatalogListView catalogListView;

    /**
     * 用来表现课程目录结构
     */
    private TaskListDataHandler taskDataHandler = new TaskListDataHandler();
    /**
     * Pages task lists into taskDataHandler and reports each page to the handler set in
     * setupTaskListFetcher; uninit sets it to null, which is why callers check it first.
     */
    private TaskListFetcher taskListFetcher = new TaskListFetcher();
    private String termId;
    /**
     * Task to locate. It comes from the intent extras "locatetask", "taid" or "attend_taskid", in
     * that order of precedence.
     */
    private String locateTaskId;
    /**
     * True only when the task id came from "locatetask" or "taid"; autoPlayLocatedTask clears it
     * after one automatic click.
     */
    private boolean hasLocateTask;

    private View loadMoreFooter;
    private GifImageViewExt loadingMoreGif;
    private FrameLayout loadMoreCover;
    private TextView loadMoreText;
    private LinearLayout loadMoreLayout;
    /**
     * Set when the intent extra "auto_play" equals 1, and cleared once the Wi-Fi auto-play has
     * fired.
     */
    private boolean autoPlayOnWifi;
    private DirectoryCoursePresenter directoryPresenter;
    /**
     * Copied from updateCourseInfo and stays 0 until then; it is only passed to reports.
     */
    private int price = 0;
    private CourseInfo courseInfo;
    private CourseInfo.TermInfo termInfo;
    /**
     * Answers a height query by calling the IFunction sent with the event with JSON {"height":
     * list height in dp}; if the list is missing or not yet measured, no callback is made at all.
     */
    private EventObserver catalogHeightObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if (!"ev_course_detail_catalog_height".equals(key) || !(value instanceof IFunction)) {
                return;
            }
            if (catalogListView == null) {
                return;
            }
            int listViewHeight = catalogListView.getHeight();
            if (listViewHeight <= 0) { // listview没有调用过measure方法
                return;
            }
            int listViewHeightDp = PixelUtil.px2dp(listViewHeight, context.getResources());
            IFunction iFunction = (IFunction) value;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("height", listViewHeightDp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            iFunction.invoke(jsonObject);
        }
    };

    /**
     * Pushes the list down below the page header by setting its top margin from the dp value in
     * the event.
     */
    private EventObserver topHeightObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if (!"ev_course_detail_top_height".equals(key) || !(value instanceof IExportedMap)) {
                return;
            }
            IExportedMap map = (IExportedMap) value;
            int dp = map.getInt("height", 0);
            // Concatenation turns the int id into a string so it can be compared with the
            // activity's string course id; a missing "cid" gives "0", which applies the margin to
            // any page.
            String cid = "" + map.getInt("cid", 0);
            if (!"0".equals(cid) && context instanceof CourseDetailActivity &&
                    !cid.equals(((CourseDetailActivity) context).getCourseInfo().mCourseId)) {
                return;
            }
            EduLog.i(LOG_TAG, "top:" + dp + "," + catalogListView.getTop());
            // The cast assumes the list's parent is a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) catalogListView.getLayoutParams();
            layoutParams.topMargin = PixelUtil.dp2px(dp, context.getResources());
            catalogListView.setLayoutParams(layoutParams);
        }
    };

    /**
     * 预约课程项
     */
    private EventObserver bookTaskObserver = new EventObserver(null) {

        // Starts phone verification for a pending booking. Either callback path ends in bookTask:
        // directly from onVerifyResult, or through the web page, whose result returns via
        // onActivityResult with REQUEST_CODE_MOBILE_VERIFY.
        private void requestPhoneVerify(final TaskItemInfo taskItemInfo) {
            final String taskId = taskItemInfo.taskId;
            MobileVerifyCenter mobileVerifyCenter = new MobileVerifyCenter((Activity) context, new MobileVerifyCenter.IMobileVerifyCallback() {

                @Override
                public void onVerifyResult(boolean isSuccess) {
                    // Recording the phone as set means later bookings in this view skip
                    // verification.
                    if (isSuccess) { // 认证成功
                        courseInfo.mIsSetPhone = 1;
                    }
                    // The booking goes ahead whether or not verification succeeded.
                    bookTask(taskId);
                }

                @Override
                public void showWebPage(boolean isSuccess) {
                    Activity activity = (Activity) context;
                    CourseActiveAccountStrategy.startWebOpenUrlActivity(activity, isSuccess, true, taskItemInfo.courseId,
                            taskItemInfo.termID, taskItemInfo.taskId, REQUEST_CODE_MOBILE_VERIFY);
                }
            });
            mobileVerifyCenter.verify(0, "apply_telcollect_floatinglayer");
        }

        // A bookStatus of 0 means the task is not booked, so the event books it; any other value
        // cancels (the boolean passed is false). The report is sent before the login check, so it
        // fires even when a login dialog stops the flow.
        @Override
        public void onEvent(String key, Object value) {
            if (!"ev_book_course_task".equals(key) || !(value instanceof TaskItemInfo)) {
                return;
            }
            final TaskItemInfo taskItemInfo = (TaskItemInfo) value;
            CourseDetailReport.reportBook(taskItemInfo.bookStatus == 0);
            if (CourseDetailUtil.showLoginDlgIfNotLogin()) {
                return;
            }
            // Verification is only asked for when booking and courseInfo, set by updateCourseInfo,
            // has no phone recorded.
            if (taskItemInfo.bookStatus == 0 && courseInfo.mIsSetPhone == 0) {
                requestPhoneVerify(taskItemInfo);
            } else {
                BookPresenter.bookCourseTask(context, taskItemInfo.courseId, taskItemInfo.termID, taskItemInfo.taskId,
                        taskItemInfo.bookStatus == 0, new BookPresenter.OnBookCouserTaskListener() {
                            @Override
                            public void onSucc(boolean isSucc) {
                                // The listener's boolean sets bookStatus straight to 1 or 0, and
                                // the list is redrawn to show it.
                                taskItemInfo.bookStatus = isSucc ? 1 : 0;
                                catalogListView.notifyDataSetChange();
                            }
                        });
            }
        }
    };
    private IListViewHeightListener heightListener;
    /**
     * Finishes a booking after the web verification page returns RESULT_OK with data, reading the
     * extras "task_id" and "verify".
     */
    private LifeCycleListener lifeCycleListener = new LifeCycleListener(null) {

        @Override
        public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
            super.onActivityResult(act, requestCode, resultCode, data);
            if (requestCode == REQUEST_CODE_MOBILE_VERIFY && resultCode == Activity.RESULT_OK && data != null) {
                String taskId = data.getStringExtra("task_id");
                boolean isVerify = data.getBooleanExtra("verify", false);
                if (isVerify) { // 认证成功
                    courseInfo.mIsSetPhone = 1;
                }
                bookTask(taskId);
            }
        }
    };

    /**
     * init runs right away, so rootView must already hold the catalog list view and load-more
     * cover. No data loads until updateCourseContents is called.
     */
    public IGetCourseDetailContentsCatalogView(Context context, View rootView, String courseId, IListViewHeightListener listener) {
        this.context = context;
        this.rootView = rootView;
        this.courseId = courseId;
        this.heightListener = listener;
        init();
    }

    /**
     * Clicks the located task at most once per flag, by two routes: Wi-Fi auto-play, which fires
     * only while Wi-Fi is connected, and a plain locate when auto-play was not asked for. For
     * example, with auto_play=1, a "taid" extra and no Wi-Fi, the first branch fails and the
     * second needs autoPlayOnWifi to be false, so nothing is clicked.
     */
    private void autoPlayLocatedTask() {
        TaskItemInfo taskInfo = taskDataHandler.findTaskInfoByTaskId(locateTaskId);
        if (taskInfo == null) {
            LogUtils.w(LOG_TAG, "no locate task with id:" + locateTaskId);
            return;
        }
        if (autoPlayOnWifi && NetworkUtil.isWifiConnected()) {
            autoPlayOnWifi = false; // only once
            postItemClick(taskInfo);
        } else if (hasLocateTask && !autoPlayOnWifi) {
            hasLocateTask = false; // only once
            postItemClick(taskInfo);
        }
    }

    /**
     * Always books (true), using this view's courseId and termId. In the callback the task is
     * looked up again by id, because the data may have been reset while the request ran; if it is
     * gone, nothing changes.
     */
    private void bookTask(final String taskId) {
        BookPresenter.bookCourseTask(context, courseId, termId, taskId, true, new BookPresenter.OnBookCouserTaskListener() {
            @Override
            public void onSucc(boolean isSucc) {
                TaskItemInfo task = taskDataHandler.findTaskInfoByTaskId(taskId);
                if (task == null) {
                    return;
                }
                task.bookStatus = 1;
                catalogListView.notifyDataSetChange();
            }
        });
    }

    /**
     * Intent parameters come first because they may fill in courseId, which setupTaskListFetcher
     * copies. The list view is found before observers are registered, since the observers use it.
     * termId is still null here; later loads receive it through locateTask.
     */
    private void init() {
        readIntentParams();
        initListView();
        registerObservers();
        setupTaskListFetcher();
    }

    private void setupTaskListFetcher() {
        // Handles each page response. A nonzero errCode goes to the failure path, and a nonzero
        // result in the response head only hides the spinner.
        LocalAndPBDataComeHandler localAndPBDataComeHandler = new LocalAndPBDataComeHandler() {
            @Override
            public void onDataCome(int errCode, Pbcoursetasklist.CourseTaskListRsp msgRsp) {
                if (errCode != 0) {
                    hideLoadingMore();
                    onFetchFailed();
                    return;
                }
                LogUtils.d(LOG_TAG, "handler next.");

                pbmsghead.PbRspMsgHead rspHead = msgRsp.head.get();
                boolean success = rspHead.uint32_result.get() == 0;
                if (success) {
                    ArrayList<ChapterInfo> list = taskDataHandler.taskListRspToChapterInfos(msgRsp);
                    boolean isEnd = false;

                    // An empty page skips the merge, but the footer is still updated from the end
                    // flag below.
                    if (list != null && list.size() != 0) {
                        taskDataHandler.pushInData(list);
                        catalogListView.setLocateTaskId(locateTaskId);
                        // Items are disabled for package courses, and task filtering is turned on
                        // only when mPayType is 1.
                        catalogListView.setItemEnable(!CourseDetailUtil.isPkgCourse(courseInfo, termInfo));
                        catalogListView.setEnableFilterTask(courseInfo != null && courseInfo.mPayType == 1);
                        catalogListView.notifyDataSetChange();
                        catalogListView.onlyExpandFirstLessonNode();

                        if (directoryPresenter != null) {
                            directoryPresenter.onSuccess(taskDataHandler.getRawData(), locateTaskId);
                        }
                        // With an explicit locate, the task is played. Otherwise the lesson
                        // holding the task is expanded; when expandLessonNodeByTaskId returns
                        // true, the task is auto-played if requested and its offset is posted so
                        // the page can scroll to it.
                        if (!TextUtils.isEmpty(locateTaskId)) {
                            if (hasLocateTask) {
                                autoPlayLocatedTask();
                            } else {
                                if (catalogListView.expandLessonNodeByTaskId(locateTaskId)) {
                                    if (autoPlayOnWifi) {
                                        autoPlayLocatedTask();
                                    }
                                    postLocateTaskHeight();
                                }
                            }
                        }
                    }

                    // uint32_is_end == 1 marks the last page, so the footer is removed. Otherwise
                    // the footer is re-added only when the list has none, which avoids stacking
                    // duplicates across pages.
                    if (msgRsp.uint32_is_end.get() == 1) {
                        isEnd = true;

                        loadMoreFooter.setVisibility(View.GONE);
                        loadMoreCover.setVisibility(View.GONE);
                        catalogListView.removeFooterView(loadMoreFooter);
                    } else {
                        isEnd = false;

                        hideLoadingMore();
                        loadMoreFooter.setVisibility(View.VISIBLE);
                        loadMoreCover.setVisibility(View.VISIBLE);
                        if (catalogListView.getFooterViewsCount() < 1) {
                            catalogListView.addFooterView(loadMoreFooter);
                        }
                    }

                    if (directoryPresenter != null) {
                        directoryPresenter.setEnd(isEnd);
                    }
                    // Both notifications are sent only on success; notifyHeightChanged posts to
                    // the list, so the height is read after layout.
                    notifyHeightChanged();
                    notifyTaskListComplete(msgRsp);
                } else {
                    hideLoadingMore();
                }
            }

            @Override
            public void onLocalData(Object data) {
                Tips.showToast(R.string.network_noconnected);
            }
        };

        taskListFetcher.setNextListHandler(localAndPBDataComeHandler);
        taskListFetcher.setStart(0);
        taskListFetcher.setCourseId(courseId);
        taskListFetcher.setTermId(termId);
        taskListFetcher.setDataMgr(taskDataHandler);
    }

    /**
     * Lookup order is "locatetask", then "taid", then "attend_taskid". hasLocateTask is computed
     * before the last fallback, so an id from "attend_taskid" only expands and scrolls unless
     * auto_play is also set. The intent's courseId is used only when the constructor was given an
     * empty one.
     */
    private void readIntentParams() {
        Intent intent = ((Activity) context).getIntent();
        locateTaskId = intent.getStringExtra("locatetask");
        if (TextUtils.isEmpty(locateTaskId)) {
            locateTaskId = intent.getStringExtra("taid");
        }
        hasLocateTask = !TextUtils.isEmpty(locateTaskId);

        if (TextUtils.isEmpty(locateTaskId)) {
            locateTaskId = intent.getStringExtra("attend_taskid");
        }
        if (TextUtils.isEmpty(courseId)) {
            courseId = intent.getStringExtra("CourseId");
        }
        autoPlayOnWifi = IntentUtil.getInt(intent.getExtras(), "auto_play") == 1;
        LogUtils.i(LOG_TAG, "isAutoPlayWifi:" + autoPlayOnWifi);
    }

    /**
     * Registers the same four listeners that uninit removes; leaving them registered keeps this
     * object reachable from the event bus and the app lifecycle.
     */
    private void registerObservers() {
        AppRunTime.getInstance().getAppLife().addLifeCycleListener(lifeCycleListener);

        EventMgr.getInstance().addEventObserver("ev_book_course_task", bookTaskObserver);
        EventMgr.getInstance().addEventObserver("ev_course_detail_top_height", topHeightObserver);
        EventMgr.getInstance().addEventObserver("ev_course_detail_catalog_height", catalogHeightObserver);
    }

    /**
     * The footer is added before setAdapter, which older ListView versions require. Tapping the
     * footer text shows the spinner and asks the fetcher for the next page.
     */
    private void initListView() {
        catalogListView = (CourseDetailCatalogListView) rootView.findViewById(R.id.detail_catalog_listview);
        loadMoreCover = (FrameLayout) rootView.findViewById(R.id.detail_catalog_loadmore_cover);
        taskDataHandler.setTaskClickable(true);
        catalogListView.setDataHandler(taskDataHandler);

        loadMoreFooter = LayoutInflater.from(context).inflate(R.layout.layout_load_more, null);
        LogUtils.i(LOG_TAG, "init listView:" + catalogListView + ",footCount:" + catalogListView.getFooterViewsCount());
        loadMoreText = (TextView) loadMoreFooter.findViewById(R.id.load_more_txt);
        loadMoreLayout = (LinearLayout) loadMoreFooter.findViewById(R.id.detail_load_more_layout);
        loadingMoreGif = (GifImageViewExt) loadMoreFooter.findViewById(R.id.loading_more_gif);
        loadingMoreGif.initGif(R.raw.loading_gray_small);
        loadMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingMore();
                if (taskListFetcher != null) {
                    taskListFetcher.fetchRemainTaskList();
                }
                CourseDetailReport.reportRefreshNextPage(courseId, termId, price);
            }
        });
        catalogListView.addFooterView(loadMoreFooter);
        catalogListView.setAdapter();
        loadMoreCover.setVisibility(View.VISIBLE);
        // Expanding or collapsing a node changes the list height, so it is re-posted to the height
        // listener each time.
        catalogListView.setOnNodeTouchListener(new TreeViewAdapter.OnTreeNodeTouchListener() {
            @Override
            public void onCollapse(TreeNode parent, int position) {
                notifyHeightChanged();
                CourseDetailReport.reportClickEvent(context, "list_fold");
                reportNodeClick(parent, "coursedetail_catalog_taskopen");
            }

            @Override
            public void onExpand(TreeNode parent, int position) {
                notifyHeightChanged();
                CourseDetailReport.reportClickEvent(context, "list_unfold");
                reportNodeClick(parent, "coursedetail_catalog_taskfold");
            }
        });
        // When the performance monitor is initialized, a drop-frame scene is measured from the
        // start of scrolling until the list is idle again.
        catalogListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!MagnifierHelper.isInit()) {
                    return;
                }
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    QAPM.endScene("CourseDetailActivity",QAPM.ModeDropFrame);
                } else {
                    QAPM.beginScene("CourseDetailActivity",QAPM.ModeDropFrame);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * If chapters are already shown, a failed page only shows a toast; with nothing loaded, the
     * directory presenter is told the load failed.
     */
    private void onFetchFailed() {
        if (taskDataHandler != null && taskDataHandler.getChapterListSize() > 0) {
            Tips.showToast(R.string.network_noconnected);
        } else {
            if (directoryPresenter != null) {
                directoryPresenter.onFail();
            }
        }
    }

    /**
     * Broadcasts the course id with the raw response; this is skipped until updateCourseInfo has
     * supplied courseInfo.
     */
    private void notifyTaskListComplete(Pbcoursetasklist.CourseTaskListRsp msgRsp) {
        if ((courseInfo == null) || (msgRsp == null)) {
            return;
        }
        EventMgr.getInstance().notify("ev_notify_course_task_list_complete", new Object[]{courseInfo.mCourseId, msgRsp});
    }

    /**
     * Posted so the height is read after the list has laid out its new rows.
     */
    private void notifyHeightChanged() {
        catalogListView.post(new Runnable() {
            @Override
            public void run() {
                EduLog.i(LOG_TAG, "listView.h:" + catalogListView.getHeight());
                if (heightListener != null) {
                    heightListener.onHeight(catalogListView.getHeight());
                }
            }
        });
    }

    /**
     * Posted so the offset reflects the lesson that was just expanded.
     */
    private void postLocateTaskHeight() {
        catalogListView.post(() -> {
            EventMgr.getInstance().notify("ev_course_detail_locate_task_height", catalogListView.getOffsetTopByTaskId(locateTaskId));
        });
    }

    /**
     * 获取 lessonid 并根据lessonid 加载课程详情列表
     * 如果 locateTaskId 为空，则走默认流程加载课程信息
     */
    private void locateTask() {
        // Without a task to locate, the default detail load runs. Otherwise the lesson holding the
        // task is looked up from a cache: errCode -12 is only logged, other errors are toasted,
        // and both fall back to the default load. A found lesson loads the list starting at 0
        // around that lesson id.
        if (TextUtils.isEmpty(locateTaskId)) {
                if (taskListFetcher != null) {
                    taskListFetcher.resetTaskListForDetail(courseId, termId);
                }
        } else {
            LogUtils.w(LOG_TAG, "要求定位到task:" + locateTaskId);
            CourseLessonInfoMgr.getCourseLessonItemFromCache(courseId, termId, locateTaskId, new CourseLessonInfoMgr.ICourseLessonItemListener() {
                @Override
                public void onError(int errCode, String errMsg) {
                    if (errCode == -12) {
                        LogUtils.i(LOG_TAG, String.format(Locale.getDefault(), "%s(%d)", errMsg, errCode));
                    } else {
                        Tips.showShortToast(String.format(Locale.getDefault(), "%s(%d)", errMsg, errCode));
                    }
                    if (taskListFetcher != null) {
                        taskListFetcher.resetTaskListForDetail(courseId, termId);
                    }
                }

                @Override
                public void onResult(CourseLessonItem lessonItem) {
                    if (lessonItem != null) {
                        LogUtils.w(LOG_TAG, "要求定位到task的lessionid为:" + lessonItem.getLessonId());
                        if (taskListFetcher != null) {
                            taskListFetcher.resetCourseTaskList(courseId, termId, 0, lessonItem.getLessonId(), "CourseDetail");
                        }
                    } else {
                        LogUtils.w(LOG_TAG, "要求定位到task没找到,走默认定位");
                        if (taskListFetcher != null) {
                            taskListFetcher.resetTaskListForDetail(courseId, termId);
                        }
                    }
                }
            });
        }
    }

    /**
     * Only lesson nodes are reported, using their absolute lesson index; other nodes produce no
     * report.
     */
    private void reportNodeClick(TreeNode node, String taskopen) {
        Object extra = node.getExtraData();
        if (extra instanceof LessonInfo) {
            LessonInfo lessonInfo = (LessonInfo) extra;
            CourseDetailReport.reportClickTreeNode(taskopen, courseId, termId, lessonInfo.absolutelessonIndex, price);
        }
    }

    /**
     * Clears the merged chapters and binds the handler to the current ids, so pages from a new
     * course or term do not mix with old ones.
     */
    private void resetTaskData() {
        if (taskDataHandler != null) {
            taskDataHandler.reset();
            taskDataHandler.setCourseId(courseId, termId);
        }
    }

    /**
     * Scroll contract used by the detail scroll view: this list reports no maximum scroll of its
     * own, and isScrollBottom is always false.
     */
    @Override
    public int getMaxScrollY() {
        return 0;
    }

    /**
     * The list counts as at the top only when its first child's top is at 0, so an empty list
     * reports false.
     */
    @Override
    public boolean isScrollTop() {
        boolean isTop = false;
        if (catalogListView != null && catalogListView != null) {
            ListView listView = catalogListView;
            View firstView = listView.getChildAt(0);
            if (firstView != null && firstView.getTop() == 0) {
                isTop = true;
            }
        }
        return isTop;
    }

    @Override
    public boolean isScrollBottom(float velocitySlide) {
        return false;
    }

    @Override
    public void setContentHeight(int height) {

    }

    /**
     * Loads the next page like a footer tap, but without showing the spinner.
     */
    @Override
    public void pullDownRefresh() {
        if (taskListFetcher != null) {
            taskListFetcher.fetchRemainTaskList();
        }
        CourseDetailReport.reportRefreshNextPage(courseId, termId, price);
    }

    public void setCourseTaskInfo(TaskCourseInfo courseTaskInfo) {
        taskDataHandler.setTaskCourseInfo(courseTaskInfo);
    }

    /**
     * 传入导学的presenter对象
     *
     * @param presenter
     */
    public void setDisplayCourseListPresenter(DirectoryCoursePresenter presenter) {
        // A null presenter is ignored and the previous one kept; the registered presenter gets
        // this view as its course list listener.
        if (presenter == null) {
            return;
        }
        directoryPresenter = presenter;
        directoryPresenter.setCourseListListener(this);
    }

    /**
     * Swaps the footer text for the spinner row and restarts the gif.
     */
    private void showLoadingMore() {
        loadMoreText.setVisibility(View.GONE);
        loadMoreLayout.setVisibility(View.VISIBLE);
        loadingMoreGif.initGif(R.raw.loading_gray_small);
    }

    private void hideLoadingMore() {
        if (loadMoreFooter != null) {
            loadMoreText.setVisibility(View.VISIBLE);
            loadMoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The event bundle carries "from" = 1 and the task, serialized under "task_info".
     */
    private void postItemClick(TaskItemInfo info) {
        Bundle values = new Bundle();
        values.putInt("from", 1);
        values.putSerializable("task_info", info);
        EventMgr.getInstance().notify("ev_course_detail_item_click", values);
    }

    /**
     * Unregisters everything registerObservers added and releases the fetcher; because the fetcher
     * becomes null, later fetch calls do nothing.
     */
    public void uninit() {
        EventMgr.getInstance().delEventObserver("ev_course_detail_top_height", topHeightObserver);
        EventMgr.getInstance().delEventObserver("ev_book_course_task", bookTaskObserver);
        EventMgr.getInstance().delEventObserver("ev_course_detail_catalog_height", catalogHeightObserver);
        AppRunTime.getInstance().getAppLife().delLifeCycleListener(lifeCycleListener);

        if (taskListFetcher != null) {
            taskListFetcher.unInit();
            taskListFetcher = null;
        }
        CourseDetailReport.clearCatalogCache();
        if (catalogListView != null) {
            catalogListView.unInit();
        }
    }

    /**
     * 接受通知刷新目录
     *
     * @param courseId
     * @param targetTermId 如果需要在某一期课程下刷新目录
     */
    public void updateCourseContents(String courseId, String targetTermId) {
        // Data is reset only when the course or term changed or was unset, so the same ids keep
        // what is already loaded. The load through locateTask and the spinner always happen.
        if (this.courseId == null || !this.courseId.equals(courseId) ||
                this.termId == null || !this.termId.equals(targetTermId)) {
            this.courseId = courseId;
            this.termId = targetTermId;
            resetTaskData();
            catalogListView.notifyDataSetChange();
        }
        this.courseId = courseId;
        this.termId = targetTermId;
        locateTask();
        onUpdated();
        showLoadingMore();
    }

    private void onUpdated() {

    }

    /**
     * courseInfo must not be null, because its price is read here.
     */
    public void updateCourseInfo(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        this.courseInfo = courseInfo;
        this.termInfo = termInfo;
        this.price = courseInfo.mPrice;
    }

    public interface IListViewHeightListener {
        void onHeight(int height);
    }
}
