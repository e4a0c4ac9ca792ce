/*
 * A pull-to-refresh list that shows a course's chapters, lessons and tasks as a tree through a
 * TreeViewAdapter. setDataHandler builds the node list from a TaskListDataHandler, hands it to the
 * adapter and subscribes to player-state and task-click events, and unInit removes those
 * subscriptions. Row 0 is a placeholder whose view is headerContainer, which holds the pull
 * loading layout and is sized by setTopItemOffsetHeight. Player events update playingTask and
 * redraw the rows so task rows can mark the playing task. Once the course end time has passed,
 * lesson and task rows are greyed and task clicks show a toast.
 */
package com.tencent.edu.module.course.task.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.R;
import com.handmark.pulltorefresh.library.internal.RotateLoadingLayout;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.widget.TreeView.TreeNode;
import com.tencent.edu.commonview.widget.TreeView.TreeNodeHelper;
import com.tencent.edu.commonview.widget.TreeView.TreeViewAdapter;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.task.entity.LessonInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;

public class CourseTaskListView extends PullToRefreshListView {
    private static final String TAG = "CourseTaskListView";
    /**
     * View returned for row 0. It holds loadingLayout pinned to its bottom and stays INVISIBLE
     * until setTopItemOffsetHeight gives it a height.
     */
    public FrameLayout headerContainer;

    private TaskListDataHandler dataHandler;
    private TreeViewAdapter adapter;
    private ChangeListener changeListener;
    private PlayerState playerState;
    private String playingTask;
    /**
     * Set true by taskClickObserver and never cleared in this class. Every task row receives it in
     * refreshView.
     */
    private boolean taskItemClicked;
    /**
     * Only read by isComplete. It is written through setLoadingState, which notifyDataSetChange
     * calls with false.
     */
    private boolean loading;
    private CourseInfo courseInfo;

    private RotateLoadingLayout loadingLayout;

    /**
     * Added to the caller's offset in setSelection, so a selected row lands below the header area
     * rather than at the very top.
     */
    private int topOffsetItemHeight;

    /**
     * Reacts only to "ev_task_item_click". It sets the flag without refreshing, so rows show the
     * change on their next bind. It is registered in setDataHandler and removed in unInit.
     */
    private EventObserver taskClickObserver = new EventObserver(null) {
        @Override
        public void onEvent(String event, Object arg) {
            if ("ev_task_item_click".equals(event)) {
                taskItemClicked = true;
            }
        }
    };

    public CourseTaskListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        headerContainer = new FrameLayout(getContext());
        headerContainer.setVisibility(INVISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.BOTTOM;
        // Passing no AttributeSet means only default PullToRefresh attributes are read. The array
        // is recycled right after the loading layout is built and must not be used after that.
        TypedArray a = getContext().obtainStyledAttributes(null, R.styleable.PullToRefresh);
        loadingLayout = new RotateLoadingLayout(getContext(),
                PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH, PullToRefreshBase.Orientation.VERTICAL, a);
        loadingLayout.setLayoutParams(params);
        headerContainer.addView(loadingLayout);
        // Leaves the loading layout idle until setLoadingState(true) starts it refreshing.
        loadingLayout.reset();
        a.recycle();

        // The five type constants below must stay distinct and under the count of 5 that
        // getConvertViewTypeCount reports.
        adapter = new TreeViewAdapter(this) {
            private final int typeDefault = 0;
            private final int typeHeader = 1;
            private final int typeChapter = 2;
            private final int typeLesson = 3;
            private final int typeTask = 4;

            // Reuses the recycled view only when it is already the right class, otherwise it
            // creates a fresh one. toTaskItemView below does the same.
            private CourseTaskLessonItemView toLessonItemView(View converView) {
                return converView instanceof CourseTaskLessonItemView ?
                        (CourseTaskLessonItemView) converView : new CourseTaskLessonItemView(CourseTaskListView.this.getContext());
            }

            private TaskOfLessonItemView toTaskItemView(View converView) {
                return converView instanceof TaskOfLessonItemView ?
                        (TaskOfLessonItemView) converView : new TaskOfLessonItemView(CourseTaskListView.this.getContext());
            }

            @Override
            public int getConvertViewTypeCount() {
                return 5;
            }

            @Override
            public int getConvertItemViewType(TreeNode node, int position) {
                if (node == null) {
                    return typeDefault;
                }

                // Position 0 is the placeholder node that buildNodes puts first. That node has no
                // extra data, so without this check it would fall through to typeDefault.
                if (position == 0) {
                    // 第一个item是用来占位的
                    return typeHeader;
                }

                Object extraData = node.getExtraData();
                if (extraData instanceof ChapterInfo) {
                    return typeChapter;
                } else if (extraData instanceof LessonInfo) {
                    return typeLesson;
                } else if (extraData instanceof TaskItemInfo) {
                    return typeTask;
                } else {
                    return typeDefault;
                }
            }

            @Override
            public View getConvertView(TreeNode node, int position, View convertView, ViewGroup parent) {
                if (node == null) {
                    return convertView;
                }
                Object extraData = node.getExtraData();
                int type = getItemViewType(position);
                switch (type) {
                    case typeHeader:
                        // The same headerContainer instance is always returned, so its height and
                        // loading state persist across rebinds.
                        return headerContainer;
                    case typeChapter:
                        // Chapter rows render as a new empty View each time, so chapters show no
                        // visible content.
                        return new View(CourseTaskListView.this.getContext());
                    case typeLesson:
                        CourseTaskLessonItemView lessonItemView = toLessonItemView(convertView);
                        lessonItemView.refreshLessonView((LessonInfo) extraData, node.isExpand());
                        // courseInfo may be null until setCourseInfo is called. In that case no
                        // row is greyed.
                        if (courseInfo != null && isCourseEnded(courseInfo.mEndClassTime)) {
                            lessonItemView.setBackgroundColor(Color.parseColor("#d9d9d9"));
                        }
                        return lessonItemView;
                    case typeTask:
                        TaskOfLessonItemView taskItemView = toTaskItemView(convertView);
                        taskItemView.refreshView((TaskItemInfo) extraData, playingTask, taskItemClicked);
                        if (courseInfo != null && isCourseEnded(courseInfo.mEndClassTime)) {
                            taskItemView.setBackgroundColor(Color.parseColor("#d9d9d9"));
                            // On an ended course, tapping the task row itself shows the "course
                            // ended" toast.
                            taskItemView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Tips.showToast("课程已结束");
                                }
                            });
                        }
                        return taskItemView;
                    case typeDefault:
                    default:
                        return convertView;
                }
            }
        };

        setAdapter(adapter);
    }

    /**
     * endCLassTime is in seconds, and the current milliseconds are divided by 1000 to match. For
     * example, with end 1000 and now 1001000 ms, nowTime is 1001 and leaveTime is -1, so the
     * course has ended. At exactly 1000 s, leaveTime is 0 and the course is not yet ended.
     */
    private boolean isCourseEnded(long endCLassTime) {
        long nowTime = (KernelUtil.currentTimeMillis() / 1000);
        long leaveTime = endCLassTime - nowTime;
        return leaveTime < 0;
    }

    /**
     * Returns null when there is no handler. Otherwise the list starts with the placeholder node
     * (id -1). For each chapter, a non-expandable, expanded node is built with its lessons
     * (expandable, expanded, id absolutelessonIndex) as children and each lesson's tasks as its
     * children. The chapter is added through TreeNodeHelper only after its whole subtree is
     * attached.
     */
    private ArrayList<TreeNode> buildNodes(TaskListDataHandler dataHandler) {
        if (dataHandler == null) {
            return null;
        }

        ArrayList<TreeNode> treeNodes = new ArrayList<TreeNode>();
        TreeNode treeNode = new TreeNode(-1, -1, null);
        treeNode.setId(-1);
        treeNode.setExpandable(false);
        treeNodes.add(treeNode);
        int chapterSize = dataHandler.getChapterListSize();
        for (int i = 0; i < chapterSize; ++i) {
            ChapterInfo chapterInfo = dataHandler.getChapterInfo(i);
            // The first argument is the list size at that point, for example 1 for the first
            // chapter, right after the placeholder.
            TreeNode parentTreeNode = new TreeNode(treeNodes.size(), -1L, null);
            parentTreeNode.setExtraData(chapterInfo);
            parentTreeNode.setId(chapterInfo.chapterid);
            parentTreeNode.setExpandable(false);
            parentTreeNode.setExpand(true);
            int lessonSize = chapterInfo.getLessonInfoListSize();
            for (int j = 0; j < lessonSize; ++j) {
                LessonInfo lessonInfo = chapterInfo.getLessonInfo(j);
                TreeNode lessonTreeNode = new TreeNode(lessonInfo.absolutelessonIndex, parentTreeNode.getId(), parentTreeNode);
                parentTreeNode.getChildren().add(lessonTreeNode);
                lessonTreeNode.setExtraData(lessonInfo);
                lessonTreeNode.setExpandable(true);
                lessonTreeNode.setExpand(true);
                lessonTreeNode.setId(lessonInfo.absolutelessonIndex);
                int taskSize = lessonInfo.getTaskInfoSize();
                for (int k = 0; k < taskSize; ++k) {
                    TaskItemInfo taskItemInfo = lessonInfo.getTaskInfo(k);
                    // The task id becomes both the node's key and its id, so
                    // expandOrCollapseAndSelection and the adapter find tasks by this value.
                    final long id = Long.valueOf(taskItemInfo.taskId);
                    TreeNode taskTreeNode = new TreeNode(id, lessonTreeNode.getId(), lessonTreeNode);
                    lessonTreeNode.getChildren().add(taskTreeNode);
                    taskTreeNode.setExtraData(taskItemInfo);
                    taskTreeNode.setClickable(taskItemInfo.clickable);
                    taskTreeNode.setId(id);
                    taskItemInfo.clearCache();
                }
            }
            TreeNodeHelper.addNode(treeNodes, parentTreeNode);
        }

        return treeNodes;
    }

    public interface ChangeListener {
        void onChange(String taskId);
    }

    /**
     * Toggles the node with the given id and scrolls to it only when the adapter reports a found
     * index. A result of -1 leaves the scroll position unchanged.
     */
    public void expandOrCollapseAndSelection(long lessonId, int offset) {
        if (null != adapter) {
            int index = adapter.doExpandOrCollapseWithId(lessonId);
            if (index != -1) {
                setSelection(index, offset);
            }
        }
    }

    public ArrayList<TreeNode> getAllNodes() {
        return adapter.getAllNodes();
    }

    public ChangeListener getChangeListener() {
        return changeListener;
    }

    public int getTopOffsetItemHeight() {
        return topOffsetItemHeight;
    }

    /**
     * Clears the loading state first, then rebuilds every node from the current dataHandler. With
     * no handler, initNodes receives null.
     */
    public void notifyDataSetChange() {
        setLoadingState(false);

        if (adapter != null) {
            adapter.initNodes(buildNodes(dataHandler));
        }
    }

    public void notifyListView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Delivered through EventCenter once setDataHandler has registered this view. A repeat of the
     * same task and state is ignored. StandBy notifies changeListener only for a non-null video
     * that differs from the old playingTask, which is why the notification happens before
     * setPlayingTask. Stopped clears playingTask, and Running sets it. Any other state only
     * records playerState.
     */
    @com.tencent.edu.module.vodplayer.event.EventObserver(event = "ev_Play_State_Changed")
    public void onPlayStateChange(PlayerState playerState, String video, String extraInfo) {
        if (TextUtils.equals(playingTask, video) && playerState == this.playerState) {
            return;
        }
        this.playerState = playerState;
        if (playerState == PlayerState.State_StandBy) {
            if (video != null && !video.equals(playingTask) && changeListener != null) {
                changeListener.onChange(video);
            }
            setPlayingTask(video);
        } else if (playerState == PlayerState.State_Stopped) {
            setPlayingTask(null);
        } else if (playerState == PlayerState.State_Running) {
            setPlayingTask(video);
        }
    }

    public void setChangeListener(ChangeListener listener) {
        changeListener = listener;
    }

    public void setCourseInfo(CourseInfo info) {
        this.courseInfo = info;
    }

    /**
     * Builds the nodes and subscribes to both event sources. Each subscription must be paired with
     * unInit, or the buses keep referring to this view.
     */
    public void setDataHandler(TaskListDataHandler dataHandler) {
        this.dataHandler = dataHandler;
        adapter.initNodes(buildNodes(dataHandler));
        EventCenter.getInstance().addObserver(this);
        EventMgr.getInstance().addEventObserver("ev_task_item_click", taskClickObserver);
    }

    /** Whether the task list has data and is not loading, so the page may change its layout. */
    public boolean isComplete() {
        return dataHandler != null && !loading;
    }

    /**
     * Drives the loading layout inside the header row: true shows it refreshing, false resets it.
     */
    public void setLoadingState(boolean loading) {
        this.loading = loading;
        if (loading) {
            loadingLayout.refreshing();
        } else {
            loadingLayout.reset();
        }
    }

    /**
     * Every change redraws all rows so task rows recompute their playing mark against the new id.
     * The adapter must exist, which initView guarantees.
     */
    public void setPlayingTask(String taskId) {
        playingTask = taskId;
        adapter.notifyDataSetChanged();
    }

    /**
     * Re-attaches the same adapter, then positions the inner list. For example, with
     * topOffsetItemHeight 120 and offset 20, the row's top sits 140 px below the list top. The
     * invalidate is posted so the redraw runs after the current message finishes.
     */
    public void setSelection(int selection, int offset) {
        if (adapter != null) {
            setAdapter(adapter);
        }
        EduLog.i(TAG, "setSelection.INDEX:" + selection + ",mTopOffsetItemHeight:" + topOffsetItemHeight);
        getRefreshableView().setSelectionFromTop(selection, topOffsetItemHeight + offset);
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    /**
     * 顶部偏移量
     */
    public void setTopItemOffsetHeight(int offsetHeight) {
        // Uses AbsListView params because headerContainer is returned as a list row. Making it
        // visible reveals the placeholder area at the top of the list.
        this.topOffsetItemHeight = offsetHeight;
        headerContainer.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, offsetHeight));
        headerContainer.setVisibility(VISIBLE);
    }

    /**
     * Drops the listener and unregisters both observers that setDataHandler added. Call it when
     * the view is no longer used.
     */
    public void unInit() {
        changeListener = null;
        EventCenter.getInstance().delObserver(this);
        EventMgr.getInstance().delEventObserver("ev_task_item_click", taskClickObserver);
    }
}
