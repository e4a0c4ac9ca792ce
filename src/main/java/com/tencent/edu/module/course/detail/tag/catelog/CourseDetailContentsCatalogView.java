/*
 * Shows a course's lesson catalog as a tree list on the detail page and loads its tasks page by
 * page. Launch extras can pick a task to open or auto-play; the fetcher's response handler fills
 * the shared TaskListDataHandler, refreshes the list, finds that task and shows or removes the
 * load-more footer. updateCourseContents must run after construction to set the term and start the
 * first fetch, and updateCourseInfo should run before booking events or responses arrive. Event
 * observers handle booking (with phone verification first when needed), the top offset and height
 * queries; uninit must be called to unregister them and stop the fetcher.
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
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.PixelUtil;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;
import com.tencent.qapmsdk.QAPM;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the scroll-child callbacks, only isScrollTop inspects the list; the others return fixed
 * values or do nothing.
 */
public class CourseDetailContentsCatalogView implements CourseDetailScrollView.IDetailChildScrollView {
    private static final String TAG = "CourseDetailContentsLayoutView";
    private Context context;
    private View rootView;
    private String courseId;
    /**
     * Copied from courseInfo.mPrice in updateCourseInfo and 0 until then; it is passed to every
     * report call.
     */
    private int price = 0;

    private CourseDetailCatalogListView catalogListView;

    /**
     * Shared by the list view, the fetcher and the booking callbacks, so a change to a task here
     * shows after the list's notifyDataSetChange.
     */
    private TaskListDataHandler taskListDataHandler = new TaskListDataHandler();
    /**
     * Set to null in uninit, which is why every later use checks it for null first.
     */
    private TaskListFetcher taskListFetcher = new TaskListFetcher();
    private View loadMoreView;
    private GifImageViewExt loadingGif;
    private TextView loadMoreText;
    private LinearLayout loadMoreLayout;
    private FrameLayout loadMoreCover;
    /**
     * True when the "auto_play" extra is 1; it is cleared after the first automatic click so
     * playback starts only once.
     */
    private boolean autoPlayWifi;
    private String locateTaskId;
    private IListViewHeightListener heightListener;
    /**
     * True only when the id came from "locatetask" or "taid"; an id from "attend_taskid" only
     * expands and scrolls to the task unless autoPlayWifi is set.
     */
    private boolean needLocate;
    private String termId;
    private CourseInfo.TermInfo termInfo;
    private CourseInfo courseInfo;

    public CourseDetailContentsCatalogView(Context context, View rootView, String courseId, IListViewHeightListener heightListener) {
        this.context = context;
        this.rootView = rootView;
        this.courseId = courseId;
        this.heightListener = heightListener;
        this.init();
    }

    /**
     * Intent params are read first because courseId and the locate id are needed later; views are
     * built before listeners because the observers touch catalogListView, and the fetcher is
     * configured last while termId is still null.
     */
    private void init() {
        readIntentParams();
        initViews();
        registerListeners();
        initFetcher();
    }

    private void readIntentParams() {
        // The context must be an Activity here or the cast throws.
        Intent intent = ((Activity) context).getIntent();
        locateTaskId = intent.getStringExtra("locatetask");
        // Example: with only "taid" set, its value is used and needLocate becomes true; with only
        // "attend_taskid" set, locateTaskId gets that value but needLocate stays false.
        locateTaskId = TextUtils.isEmpty(locateTaskId) ? intent.getStringExtra("taid") : locateTaskId;
        needLocate = !TextUtils.isEmpty(locateTaskId);
        if (TextUtils.isEmpty(locateTaskId)) {
            locateTaskId = intent.getStringExtra("attend_taskid");
        }

        // A courseId passed to the constructor wins; the "CourseId" extra is only a fallback when
        // it is empty.
        if (TextUtils.isEmpty(courseId)) {
            courseId = intent.getStringExtra("CourseId");
        }
        autoPlayWifi = IntentUtil.getInt(intent.getExtras(), "auto_play") == 1;
        LogUtils.i(TAG, "isAutoPlayWifi:" + autoPlayWifi);
    }

    private void registerListeners() {
        AppRunTime.getInstance().getAppLife().addLifeCycleListener(lifeCycleListener);
        EventMgr.getInstance().addEventObserver("ev_book_course_task", bookTaskObserver);
        EventMgr.getInstance().addEventObserver("ev_course_detail_top_height", topHeightObserver);
        EventMgr.getInstance().addEventObserver("ev_course_detail_catalog_height", catalogHeightObserver);
    }

    /**
     * Undoes the registrations from registerListeners; after this the load-more click and
     * resetTaskList no longer fetch because the fetcher is null.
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
     * 预约指定的task，成功后刷新列表
     *
     * @param taskId task id
     */
    private void bookTaskById(final String taskId) {
        // Always sends a book request (true), never a cancel; on success only the local item is
        // marked booked, and nothing is redrawn if the task is not in the loaded data.
        BookPresenter.bookCourseTask(context, courseId, termId, taskId, true, new BookPresenter.OnBookCouserTaskListener() {
            @Override
            public void onSucc(boolean bookStatus) {
                TaskItemInfo taskItemInfo = taskListDataHandler.findTaskInfoByTaskId(taskId);
                if (taskItemInfo == null) {
                    return;
                }
                taskItemInfo.bookStatus = 1;
                catalogListView.notifyDataSetChange();
            }
        });
    }

    private void resetDataHandler() {
        if (taskListDataHandler != null) {
            taskListDataHandler.reset();
            taskListDataHandler.setCourseId(courseId, termId);
        }
    }

    /**
     * The data handler is cleared only when the course or term changes or was never set; the task
     * list is always refetched and the footer switches to its loading spinner.
     */
    public void updateCourseContents(String courseId, String termId) {
        if (this.courseId == null || !this.courseId.equals(courseId)
                || this.termId == null || !this.termId.equals(termId)) {
            resetDataHandler();
            catalogListView.notifyDataSetChange();
        }
        this.courseId = courseId;
        this.termId = termId;
        resetTaskList();
        onInitDone();
        showLoadingMore();
    }

    /**
     * Spinner shown and retry text hidden; showLoadMoreText does the opposite.
     */
    private void showLoadingMore() {
        loadMoreText.setVisibility(View.GONE);
        loadMoreLayout.setVisibility(View.VISIBLE);
        loadingGif.initGif(R.raw.loading_gray_small);
    }

    private void initViews() {
        catalogListView = (CourseDetailCatalogListView) rootView.findViewById(R.id.detail_catalog_listview);
        loadMoreCover = (FrameLayout) rootView.findViewById(R.id.detail_catalog_loadmore_cover);
        taskListDataHandler.setTaskClickable(true);
        catalogListView.setDataHandler(taskListDataHandler);

        // The footer is inflated without a parent and then attached to the list as its footer
        // below.
        loadMoreView = LayoutInflater.from(context).inflate(R.layout.layout_load_more, null);
        LogUtils.i(TAG, "init listView:" + catalogListView + ",footCount:"
                + catalogListView.getFooterViewsCount());
        loadMoreText = (TextView) loadMoreView.findViewById(R.id.load_more_txt);

        loadMoreLayout = (LinearLayout) loadMoreView.findViewById(R.id.detail_load_more_layout);
        loadingGif = (GifImageViewExt) loadMoreView.findViewById(R.id.loading_more_gif);

        loadingGif.initGif(R.raw.loading_gray_small);
        // Tapping the retry text loads the next page through fetchRemainTaskList and reports the
        // page request.
        loadMoreText.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                showLoadingMore();
                                                if (taskListFetcher != null) {
                                                    taskListFetcher.fetchRemainTaskList();
                                                }
                                                CourseDetailReport.reportRefreshNextPage(courseId, termId, price);
                                            }
                                        }
        );
        catalogListView.addFooterView(loadMoreView);
        catalogListView.setAdapter();
        // The cover stays visible until a response marks the list as ended.
        loadMoreCover.setVisibility(View.VISIBLE);

        // Expanding or collapsing changes the list's height, so it is measured and reported again
        // after each toggle.
        catalogListView.setOnNodeTouchListener(new TreeViewAdapter.OnTreeNodeTouchListener() {
            @Override
            public void onExpand(TreeNode treeNode, int position) {
                notifyHeightChanged();
                CourseDetailReport.reportClickEvent(context, "list_unfold");
                reportTreeNodeClick(treeNode, "coursedetail_catalog_taskfold");
            }

            @Override
            public void onCollapse(TreeNode treeNode, int position) {
                notifyHeightChanged();
                CourseDetailReport.reportClickEvent(context, "list_fold");
                reportTreeNodeClick(treeNode, "coursedetail_catalog_taskopen");
            }
        });
        catalogListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // The performance scene starts when scrolling begins and ends when the list is
                // idle, only while MagnifierHelper is initialised.
                if (MagnifierHelper.isInit()) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        QAPM.endScene("CourseDetailActivity", 128);
                    } else {
                        QAPM.beginScene("CourseDetailActivity", 128);
                    }
                }
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
            }
        });
    }

    private void initFetcher() {
        LocalAndPBDataComeHandler handler = new LocalAndPBDataComeHandler() {

            @Override
            public void onDataCome(int errorCode, final Pbcoursetasklist.CourseTaskListRsp rsp) {
                // On a transport error the footer keeps its current state; a toast appears only if
                // chapters are already shown.
                if (errorCode != 0) {
                    showNoConnectionTip();
                    return;
                }
                LogUtils.d(TAG, "handler next.");
                // A non-zero result in the response head leaves loaded data untouched and offers
                // the retry text.
                int result = rsp.head.get().uint32_result.get();
                if (result == 0) {
                    ArrayList<ChapterInfo> chapterInfos = taskListDataHandler.taskListRspToChapterInfos(rsp);
                    // An empty page adds nothing, but its end flag is still applied below.
                    if (chapterInfos != null && chapterInfos.size() != 0) {
                        taskListDataHandler.pushInData(chapterInfos);
                        catalogListView.setLocateTaskId(locateTaskId);
                        // Items are disabled for package courses, and task filtering is enabled
                        // only when the pay type is 1.
                        catalogListView.setItemEnable(!CourseDetailUtil.isPkgCourse(courseInfo, termInfo));
                        catalogListView.setEnableFilterTask(courseInfo != null && courseInfo.mPayType == 1);
                        catalogListView.notifyDataSetChange();
                        catalogListView.onlyExpandFirstLessonNode();
                        // This runs on every successful page: locateTask clicks the task at most
                        // once because it clears its flags, while the attend-task branch expands
                        // that lesson and schedules a scroll each time it is found.
                        if (!TextUtils.isEmpty(locateTaskId)) {
                            if (needLocate) {
                                locateTask();
                            } else {
                                if (catalogListView.expandLessonNodeByTaskId(locateTaskId)) {
                                    if (autoPlayWifi) {
                                        locateTask();
                                    }
                                    scheduleLocateScroll();
                                }
                            }
                        }
                    }

                    // An end flag of 1 removes the footer; otherwise the footer is re-added if an
                    // earlier end response had removed it.
                    if (rsp.uint32_is_end.get() == 1) {
                        loadMoreView.setVisibility(View.GONE);
                        loadMoreCover.setVisibility(View.GONE);
                        catalogListView.removeFooterView(loadMoreView);
                    } else {
                        showLoadMoreText();
                        loadMoreView.setVisibility(View.VISIBLE);
                        loadMoreCover.setVisibility(View.VISIBLE);
                        if (catalogListView.getFooterViewsCount() < 1) {
                            catalogListView.addFooterView(loadMoreView);
                        }
                    }

                    // Height is reported after the footer change because the footer counts toward
                    // the list's height.
                    notifyHeightChanged();
                    notifyTaskListComplete(rsp);
                } else {
                    showLoadMoreText();
                    return;
                }
            }

            @Override
            public void onLocalData(Object localData) {
                Tips.showToast(R.string.network_noconnected);
            }
        };

        taskListFetcher.setNextListHandler(handler);
        // Start 0 makes the first request begin at the first task.
        taskListFetcher.setStart(0);
        taskListFetcher.setCourseId(courseId);
        taskListFetcher.setTermId(termId);
        taskListFetcher.setDataMgr(taskListDataHandler);
    }

    /**
     * Skipped until updateCourseInfo has supplied courseInfo; listeners receive the course id and
     * the raw response.
     */
    private void notifyTaskListComplete(Pbcoursetasklist.CourseTaskListRsp rsp) {
        if (courseInfo == null || rsp == null) {
            return;
        }
        Object[] params = new Object[]{courseInfo.mCourseId, rsp};
        EventMgr.getInstance().notify("ev_notify_course_task_list_complete", params);
    }

    /**
     * Posted so the height is read after the list's next layout pass.
     */
    private void notifyHeightChanged() {
        catalogListView.post(new Runnable() {
            @Override
            public void run() {
                EduLog.i(TAG, "listView.h:" + catalogListView.getHeight());
                if (heightListener != null) {
                    heightListener.onHeight(catalogListView.getHeight());
                }
            }
        });
    }

    /**
     * With no locate id the default detail fetch runs; with one, the cached lesson of that task
     * picks where the fetch starts, falling back to the default fetch when the lesson is not found
     * or the lookup fails.
     */
    private void resetTaskList() {
        if (TextUtils.isEmpty(locateTaskId)) {
            if (taskListFetcher != null) {
                taskListFetcher.resetTaskListForDetail(courseId, termId);
            }
        } else {
            LogUtils.w(TAG, "要求定位到task:" + locateTaskId);
            CourseLessonInfoMgr.getCourseLessonItemFromCache(courseId, termId, locateTaskId, new CourseLessonInfoMgr.ICourseLessonItemListener() {
                @Override
                public void onResult(CourseLessonItem result) {
                    if (result != null) {
                        LogUtils.w(TAG, "要求定位到task的lessionid为:" + result.getLessonId());
                        if (taskListFetcher != null) {
                            taskListFetcher.resetCourseTaskList(courseId, termId, 0, result.getLessonId(), "CourseDetail");
                        }
                    } else {
                        LogUtils.w(TAG, "要求定位到task没找到,走默认定位");
                        if (taskListFetcher != null) {
                            taskListFetcher.resetTaskListForDetail(courseId, termId);
                        }
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    // Shows the error as "message(code)" before falling back.
                    Tips.showShortToast(String.format(Locale.getDefault(), "%s(%d)", msg, code));
                    if (taskListFetcher != null) {
                        taskListFetcher.resetTaskListForDetail(courseId, termId);
                    }
                }
            });
        }
    }

    /**
     * Example cases: auto-play with Wi-Fi clicks and clears autoPlayWifi; auto-play without Wi-Fi
     * clicks nothing, even with needLocate set; no auto-play with needLocate clicks once and
     * clears needLocate.
     */
    private void locateTask() {
        TaskItemInfo info = taskListDataHandler.findTaskInfoByTaskId(locateTaskId);
        if (info == null) {
            LogUtils.w(TAG, "no locate task with id:" + locateTaskId);
            return;
        }
        if (autoPlayWifi && NetworkUtil.isWifiConnected()) {
            autoPlayWifi = false;
            notifyItemClick(info);
        } else if (needLocate && !autoPlayWifi) {
            needLocate = false;
            notifyItemClick(info);
        }

    }

    /**
     * Posts the same item-click event as a user tap, with "from" set to 1 and the task attached.
     */
    private void notifyItemClick(TaskItemInfo info) {
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1);
        bundle.putSerializable("task_info", info);
        EventMgr.getInstance().notify("ev_course_detail_item_click", bundle);
    }

    /**
     * Posted so the offset is measured after the expanded lesson has been laid out.
     */
    private void scheduleLocateScroll() {
        catalogListView.post(() -> this.postLocateHeight());
    }

    private void postLocateHeight() {
        // 发送定位到的高度
        int taskOffsetTop = catalogListView.getOffsetTopByTaskId(locateTaskId);
        // The task's top offset inside the list is sent so the enclosing scroll view can move to
        // it.
        EventMgr.getInstance().notify("ev_course_detail_locate_task_height", taskOffsetTop);
    }

    @Override
    public int getMaxScrollY() {
        // A fixed 0; this child reports no scroll range of its own.
        return 0;
    }

    @Override
    public boolean isScrollTop() {
        // Returns true only when the first visible child's top is at 0; an unset list or a list
        // with no children counts as not at the top.
        if (catalogListView == null || catalogListView == null) {
            return false;
        }
        View view = catalogListView.getChildAt(0);
        if (view == null) {
            return false;
        }
        return view.getTop() == 0;
    }

    @Override
    public boolean isScrollBottom(float touchDeltaY) {
        // Always false, so this child never reports reaching its bottom.
        return false;
    }

    @Override
    public void setContentHeight(int height) {

    }

    /**
     * Only loadMoreView is checked; the text and layout come from the same inflate and so are set
     * together.
     */
    private void showLoadMoreText() {
        if (loadMoreView != null) {
            loadMoreText.setVisibility(View.VISIBLE);
            loadMoreLayout.setVisibility(View.GONE);
        }
    }

    private void showNoConnectionTip() {
        if (taskListDataHandler != null && taskListDataHandler.getChapterListSize() > 0) {
            Tips.showToast(R.string.network_noconnected);
        }
    }

    /**
     * Only lesson nodes are reported, using the lesson's absolute index; chapter or other nodes
     * send nothing.
     */
    private void reportTreeNodeClick(TreeNode treeNode, String elementId) {
        Object data = treeNode.getExtraData();
        if (data instanceof LessonInfo) {
            LessonInfo lessonInfo = (LessonInfo) data;
            CourseDetailReport.reportClickTreeNode(elementId, courseId, termId, lessonInfo.absolutelessonIndex, price);
        }
    }

    /**
     * courseInfo must not be null because its price is read at once; the booking observer and
     * response handler also read it.
     */
    public void updateCourseInfo(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        this.courseInfo = courseInfo;
        this.termInfo = termInfo;
        price = this.courseInfo.mPrice;
    }

    public void setCourseTaskInfo(TaskCourseInfo info) {
        taskListDataHandler.setTaskCourseInfo(info);
    }

    private void onInitDone() {
    }

    /**
     * Matched in lifeCycleListener to pick out results from the phone-verification web page.
     */
    public static final int REQUEST_CODE_BOOK_VERIFY = 259;

    /**
     * Answers a height query by calling the supplied function with JSON {"height": dp}; no answer
     * is sent while the list has zero height, for example before layout.
     */
    private EventObserver catalogHeightObserver = new EventObserver(null) {

        @Override
        public void onEvent(String key, Object value) {
            if ("ev_course_detail_catalog_height".equals(key) && value instanceof IFunction) {
                if (catalogListView == null) {
                    return;
                }
                int height = catalogListView.getHeight();
                if (height > 0) {
                    height = PixelUtil.px2dp(height, context.getResources());
                    IFunction function = (IFunction) value;
                    JSONObject res = new JSONObject();
                    try {
                        res.put("height", height);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    function.invoke(res);
                }
            }
        }
    };
    /**
     * Sets the list's top margin from a height given in dp. A cid of 0, which is also what a
     * missing cid yields, applies to any course; otherwise the margin changes only when cid
     * matches the host activity's course, so cid 123 while course 456 is shown is ignored.
     */
    private EventObserver topHeightObserver = new EventObserver(null) {

        @Override
        public void onEvent(String key, Object value) {
            if ("ev_course_detail_top_height".equals(key) && value instanceof IExportedMap) {
                IExportedMap map = (IExportedMap) value;
                int height = map.getInt("height", 0);
                String cId = "" + map.getInt("cid", 0);
                if (!"0".equals(cId) &&
                        (context instanceof CourseDetailActivity) &&
                        !(cId.equals(((CourseDetailActivity) context).getCourseInfo().mCourseId))) {
                    return;
                }
                // 获得这个距离
                EduLog.i(TAG, "top:" + height + "," + catalogListView.getTop());
                // The cast requires the list's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams tabLayoutParams = (RelativeLayout.LayoutParams) catalogListView.getLayoutParams();
                tabLayoutParams.topMargin = PixelUtil.dp2px(height, context.getResources());
                catalogListView.setLayoutParams(tabLayoutParams);
            }
        }
    };

    /**
     * A bookStatus of 0 means not yet booked, so the event subscribes; otherwise it cancels, and
     * on success bookStatus is set from the server result.
     */
    private EventObserver bookTaskObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if ("ev_book_course_task".equals(key) && value instanceof TaskItemInfo) {
                final TaskItemInfo taskItemInfo = (TaskItemInfo) value;
                boolean isSubscribe = taskItemInfo.bookStatus == 0;
                CourseDetailReport.reportBook(isSubscribe);
                // Stops here when a login dialog was shown for a logged-out user; the report above
                // has already been sent.
                if (CourseDetailUtil.showLoginDlgIfNotLogin()) {
                    return;
                }
                // Only a subscription by a user without a phone number set goes through
                // verification first; cancelling never does.
                if (isSubscribe && courseInfo.mIsSetPhone == 0) {
                    verifyAndBook(taskItemInfo);
                } else {
                    BookPresenter.bookCourseTask(context, taskItemInfo.courseId, taskItemInfo.termID,
                            taskItemInfo.taskId, taskItemInfo.bookStatus == 0,
                            new BookPresenter.OnBookCouserTaskListener() {
                                @Override
                                public void onSucc(boolean isBook) {
                                    taskItemInfo.bookStatus = isBook ? 1 : 0;
                                    catalogListView.notifyDataSetChange();
                                }
                            });
                }
            }
        }

        // The task is booked whether or not verification succeeds; success only marks the phone as
        // set so later subscriptions skip verification.
        private void verifyAndBook(final TaskItemInfo taskItemInfo) {
            final String taskId = taskItemInfo.taskId;
            MobileVerifyCenter mobileVerifyCenter = new MobileVerifyCenter((Activity) context, new MobileVerifyCenter.IMobileVerifyCallback() {
                @Override
                public void onVerifyResult(boolean success) {
                    if (success) {
                        courseInfo.mIsSetPhone = 1;
                    }
                    bookTaskById(taskId);
                }

                @Override
                public void showWebPage(boolean needVerify) {
                    // The web page is started with REQUEST_CODE_BOOK_VERIFY, and its result
                    // returns through lifeCycleListener, which finishes the booking.
                    CourseActiveAccountStrategy.startWebOpenUrlActivity((Activity) context,
                            needVerify, true, taskItemInfo.courseId, taskItemInfo.termID,
                            taskItemInfo.taskId, REQUEST_CODE_BOOK_VERIFY);
                }
            });
            mobileVerifyCenter.verify(0, "apply_telcollect_floatinglayer");
        }
    };

    private LifeCycleListener lifeCycleListener = new LifeCycleListener(null) {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            super.onActivityResult(activity, requestCode, resultCode, data);

            // Only a successful result with data continues; the returned "task_id" is booked, and
            // "verify" true also marks the phone as set.
            if (requestCode == REQUEST_CODE_BOOK_VERIFY && resultCode == Activity.RESULT_OK && data != null) {
                String taskId = data.getStringExtra("task_id");
                if (data.getBooleanExtra("verify", false)) {
                    courseInfo.mIsSetPhone = 1;
                }
                // 验证页返回后继续预约
                bookTaskById(taskId);
            }
        }
    };

    /**
     * Receives the list height in pixels, read after layout.
     */
    public interface IListViewHeightListener {
        void onHeight(int height);
    }
}
