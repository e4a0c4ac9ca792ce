/*
 * Wraps the views of the next-degree course task screen and serves as the task view that the
 * presenter drives. The screen is made of the expandable task list with its header, the bottom
 * download bar, the loading page and the action bar. init must run first: it stores the base view,
 * presenter and context, builds the sticky delegate, then wires the list, bottom view and loading
 * view. getActionBar creates the actionBar field that notifyDataSetChanged later titles, so it
 * must run before data arrives. The downloading flag is shared by onDownLoad, exitDownload,
 * handleBackPress and updateDownloadStatus to track download mode.
 */
package com.tencent.edu.module.nextdegree;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.tencent.edu.R;
import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.nextdegree.adapt.NextDegreeTaskAdapter;
import com.tencent.edu.module.nextdegree.base.BaseExpandableListView;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.listener.IHeadClickListener;
import com.tencent.edu.module.nextdegree.listener.INextBottomClickListener;
import com.tencent.edu.module.nextdegree.model.NextDegreeCourseMgr;
import com.tencent.edu.mvp.IBaseView;

/**
 *          视图层辅助类，用于逻辑处理；
 */
public class NextViewWrap implements IHeadClickListener, INextBottomClickListener, INextDegreeContract.ITaskView {
    private static final String TAG = "NextViewWrap";
    private Context context;
    private ActionBar actionBar;
    private BaseExpandableListView listView;
    private NextDegreeStickyDelegate stickyDelegate;
    private NextDegreeTaskAdapter adapter;
    private IBaseView baseView;
    private NextDegreeCourseInfo courseInfo;
    private NextDegreeHead headView;
    private INextDegreeContract.TaskPresenter presenter;
    private NextDegreeBottom bottomView;
    /**
     * True from onDownLoad until exitDownload. It stops repeated onDownLoad calls and decides
     * whether the back key is consumed.
     */
    private boolean downloading;

    private LoadingPageLayoutView loadingView;

    // 展开上次学习节目；
    private void expandToLastLearning(NextDegreeCourseInfo courseInfo) {
        long partId;
        long chapterId;
        String taskId;
        // Becomes false only in the first-time branch, where the first task is expanded but not
        // scrolled to.
        boolean scrollToTask = true;
        // 如果直播间上课会展开正在直播的节目；
        if (!TextUtils.isEmpty(courseInfo.getLivingTaskId())) {
            partId = courseInfo.getLivingPartId();
            chapterId = courseInfo.getLivingChapterId();
            taskId = courseInfo.getLivingTaskId();
        } else if (courseInfo.latest_task_id == 0) {
            // 首次学习，展开第一个节目，不滚动；
            partId = courseInfo.getFirstPartId();
            chapterId = courseInfo.getFirstChapterId();
            taskId = courseInfo.getFirstTaskId();
            scrollToTask = false;
        } else {
            // 正常学习，显示上次学习节目；
            partId = NextDegreeCourseMgr.get().getLastLearningPartId();
            chapterId = NextDegreeCourseMgr.get().getLastChapterId();
            taskId = NextDegreeCourseMgr.get().getLastLearningTaskId();
        }
        // The last-learn bar appears whenever any task was learned before, even when the living
        // branch chose the target. It always uses the manager's last chapter id.
        if (courseInfo.latest_task_id != 0) {
            bottomView.showLastLearnLayout(true);
            bottomView.notifyData(courseInfo.getChapterById(NextDegreeCourseMgr.get().getLastChapterId()));
        }

        // Every group is expanded, not only the target; the match on partId only adds the chapter
        // expansion and the scroll.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
            if (adapter.getGroupId(i) == partId) {
                adapter.expandLastLearningGroup(partId, chapterId);
                if (scrollToTask) {
                    // 获取上次学习chapter及task的index，计算偏移后滚动定位；
                    final int id = (i + 1) * 2;
                    // These are copied into final locals so the anonymous Runnable can capture
                    // them.
                    final long finalPartId = partId;
                    final long finalChapterId = chapterId;
                    final String finalTaskId = taskId;
                    // Posted to the list's message queue so the indices and scroll run after the
                    // expansions and refresh above have been handled.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            int chapterIndex = adapter.getChapterIndex(finalPartId, finalChapterId);
                            int taskIndex = adapter.getLessonIndex(finalPartId, finalChapterId, finalTaskId);
                            // The offset is chapterIndex × (chapter height + top and bottom
                            // margins) plus taskIndex × (section height + bottom margin). For
                            // example, chapterIndex 2 with 40+8+8 px gives 112, and taskIndex 3
                            // with 30+5 px gives 105. The negative total of −217 pulls the row at
                            // position id that far above the top so the target task comes into
                            // view.
                            int chapterHeight = (int) (chapterIndex * (listView.getResources().getDimension(R.dimen.next_degree_chapter_height) +
                                    listView.getResources().getDimension(R.dimen.next_degree_chapter_margin_top) +
                                    listView.getResources().getDimension(R.dimen.next_degree_chapter_margin_bottom)));
                            int taskHeight = (int) (taskIndex * (listView.getResources()
                                    .getDimension(R.dimen.next_degree_section_height) + listView.getResources().getDimension(R.dimen.next_degree_section_margin_bottom)));

                            listView.smoothScrollToPositionFromTop(id, -(chapterHeight + taskHeight));
                        }
                    });

                }
            }
        }
    }

    private void initBottomView() {
        bottomView = (NextDegreeBottom) baseView.getViewById(R.id.next_bottom_download);
        bottomView.setListener(this);
    }

    // 初始化listview；
    private void initListView() {
        listView = (BaseExpandableListView) baseView.getViewById(R.id.tree_view_simple);
        adapter = new NextDegreeTaskAdapter(AppRunTime.getApplicationContext(), baseView.getActivity());
        // A null indicator removes the default group arrow; chapter holders draw their own.
        listView.setGroupIndicator(null);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Rows are rebound once scrolling stops, not during the fling.
                if (scrollState == SCROLL_STATE_IDLE) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With no data there is nothing for the sticky bar to follow.
                if (adapter.isEmpty()) {
                    return;
                }
                // If there is no second child, local stays {0, 0}, so the delegate receives a y of
                // 0.
                int[] local = new int[2];
                final View second = listView.getChildAt(1);
                if (second != null) {
                    second.getLocationInWindow(local);
                }

                // 根据首个可见项和第二个子view的位置更新悬浮条；
                stickyDelegate.onScroll(listView.getItemAtPosition(firstVisibleItem), firstVisibleItem, local[1]);
            }
        });

        // Returning true consumes every group tap, so users cannot collapse or expand parts;
        // expansion happens only from code.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });


        listView.setVerticalScrollBarEnabled(false);
        // The header is inflated with the application context and added as a list header, so it
        // scrolls with the list.
        headView = (NextDegreeHead) View.inflate(AppRunTime.getApplicationContext(), R.layout.coding_head, null);
        headView.setListener(this);
        listView.addHeaderView(headView);
    }

    private void initLoadingView() {
        loadingView = (LoadingPageLayoutView) baseView.getViewById(R.id.loading_page);
        // The page starts in the Loading state. A reload asks the presenter for data again only if
        // one was given to init.
        loadingView.setPageState(LoadingPageLayoutView.PageState.Loading);
        loadingView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {// 请求数据；
                if (presenter != null) {
                    presenter.request();
                }
            }
        });
    }

    // 设置标题栏title；
    private void setActionBarTitle(String title) {
        actionBar.setTitle(title);
    }

    @Override
    public void downloadOrPauseAll() {
        if (presenter != null) {
            presenter.downloadOrPauseAll();
        }
        if (adapter != null) {
            adapter.updateDownloadView(true);
        }
    }

    // 退出下载模式；
    @Override
    public void exitDownload() {
        if (adapter != null) {
            adapter.updateDownloadView(false);
        }
        downloading = false;

        headView.setDownloadTipsViewVisibility(false);
    }

    /**
     * Each call builds a new ActionBar and replaces the field. The title stays empty until
     * notifyDataSetChanged sets the course name, and context comes from init.
     */
    public BaseActionBar getActionBar() {
        actionBar = new ActionBar();
        actionBar.Build(context);
        actionBar.setTitle(""); // next degree actionbar title is course name
        actionBar.setTextColor(R.color.black);
        return actionBar.getActionBar();
    }

    @Override
    public int getDownloadStatus() {
        if (presenter != null) {
            return presenter.getDownloadStatus();
        }
        return 0;
    }

    @Override
    public String getSubDesc() {
        if (presenter != null) {
            return presenter.getStorageSizeDesc();
        }
        return null;
    }

    // 处理返回键；
    boolean handleBackPress() {
        if (downloading && bottomView != null) {
            bottomView.resetBottomView();
            exitDownload();
            return true;
        }
        return false;
    }

    /**
     * 初始化操作；
     *
     * @param baseView     外部view；
     * @param taskPresenter presenter；
     */
    public void init(IBaseView baseView, INextDegreeContract.TaskPresenter taskPresenter) {
        this.baseView = baseView;
        this.presenter = taskPresenter;
        context = AppRunTime.getApplicationContext();
        stickyDelegate = new NextDegreeStickyDelegate(this.baseView);

        initListView();
        initBottomView();
        initLoadingView();
    }

    @Override
    public void notifyDataSetChanged(NextDegreeCourseInfo course) {
        this.courseInfo = course;
        // The course is stored first, but an empty name stops here, leaving the title, header,
        // list and expansion as they were.
        if (TextUtils.isEmpty(courseInfo.courseName)) {
            return;
        }
        setActionBarTitle(courseInfo.courseName);
        // The sticky delegate gets the first part id before the list is refreshed.
        stickyDelegate.setFirstPartId(courseInfo.getFirstPartId());
        headView.setHeadData(course);
        adapter.setCourse(course);
        adapter.notifyDataSetChanged();

        // 展开上次学习节目；
        expandToLastLearning(course);
    }

    @Override
    public void onDownLoad() {
        // A second request while already downloading is ignored.
        if (downloading) {
            return;
        }

        downloading = true;
        headView.setDownloadTipsViewVisibility(true);
        bottomView.showDownLoadLayout(true);
        if (adapter != null) {
            adapter.updateDownloadView(true);
        }
    }


    /**
     * Requests data on every resume; each response comes back through notifyDataSetChanged and
     * re-runs the expansion and scroll.
     */
    public void onResume() {
        if (presenter != null) {
            presenter.request();
        }
    }

    @Override
    public void setLoadingViewState(LoadingPageLayoutView.PageState state) {
        if (loadingView != null) {
            loadingView.setPageState(state);
        }
    }

    /**
     * Releases only the action bar; the list, adapter and presenter are left untouched.
     */
    public void unInit() {
        if (actionBar != null) {
            actionBar.unInit();
        }
    }

    @Override
    public void updateDownloadStatus() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The bottom bar's progress layout is refreshed only while in download mode.
        if (downloading) {
            bottomView.updateDownloadLayout();
        }
    }


}
