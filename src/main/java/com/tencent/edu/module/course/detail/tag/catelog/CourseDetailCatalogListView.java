/*
 * Shows a course catalog as a tree of chapters, lessons and tasks inside a scroll-friendly list.
 * buildNodes turns the TaskListDataHandler's chapters into a three-level TreeNode hierarchy. An
 * anonymous TreeViewAdapter renders it and picks one of four row types from the class of each
 * node's extra data. Play-state events from EventCenter update playingTaskId, and task rows read
 * that at bind time to mark the current task, along with itemEnable, locateTaskId and
 * enableFilterTask. The constructor registers this view with EventCenter, and unInit is the
 * matching unregister call.
 */
package com.tencent.edu.module.course.detail.tag.catelog;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.widget.TreeView.TreeNode;
import com.tencent.edu.commonview.widget.TreeView.TreeNodeHelper;
import com.tencent.edu.commonview.widget.TreeView.TreeViewAdapter;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.task.entity.LessonInfo;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.widget.ChapterLayoutView;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.event.EventObserver;

import java.util.ArrayList;
import java.util.Locale;

public class CourseDetailCatalogListView extends ListViewForScrollView {
    public static final String TAG = "CourseDetailListView";

    private TreeViewAdapter adapter;
    private TaskListDataHandler dataHandler;
    /**
     * Id of the task currently playing or standing by; null after a Stopped event, so no row is
     * marked as playing.
     */
    private String playingTaskId;
    /**
     * Lesson node of chapter 0, lesson 0, set by buildNodes only when both are non-null; otherwise
     * it keeps the value from an earlier build, or null before any build.
     */
    private TreeNode firstLessonNode;
    private boolean enableFilterTask;
    /**
     * False by default, so task rows start disabled unless their previewType is non-zero.
     */
    private boolean itemEnable;
    /**
     * Last player state seen, used with playingTaskId to drop repeated play-state events.
     */
    private PlayerState playerState;

    /**
     * Passed to every task row on bind; setting it triggers no refresh, so it shows on the next
     * rebind.
     */
    private String locateTaskId;

    public CourseDetailCatalogListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The adapter is built before registering, so an early play-state event already has an
        // adapter to notify in setPlayingTask.
        initAdapter();
        EventCenter.getInstance().addObserver(this);
    }

    private void initAdapter() {
        adapter = new TreeViewAdapter(this) {
            // These constants are returned as view types and must stay below the count of 4
            // reported by getConvertViewTypeCount, as Android list recycling requires.
            private final int defaultType = 0;
            private final int chapterType = 1;
            private final int lessonType = 2;
            private final int taskType = 3;

            // One listener instance is shared by every task row; a click only reports the task's
            // impressionId.
            private final TaskOfLessonItemForCourseDetail.onItemClickListener itemClickListener = task -> reportItemClick(task);

            @Override
            public int getConvertViewTypeCount() {
                return 4;
            }

            @Override
            public int getConvertItemViewType(TreeNode node, int position) {
                if (node == null) { // node 可能为空，容错处理
                    return defaultType;
                }

                Object obj = node.getExtraData();
                if (obj instanceof ChapterInfo) {
                    return chapterType;
                } else if (obj instanceof LessonInfo) {
                    return lessonType;
                } else if (obj instanceof TaskItemInfo) {
                    return taskType;
                }

                return defaultType;
            }

            @Override
            public View getConvertView(TreeNode node, int position, View convertView, ViewGroup parent) {
                if (node == null) {
                    return convertView;
                }

                View view = convertView;
                Object obj = node.getExtraData();
                // The type read back for this position picks the builder; for the default type
                // convertView is returned unchanged.
                int type = getItemViewType(position);
                switch (type) {
                    case chapterType:
                        view = createChapterView(convertView,(ChapterInfo)obj);
                        break;
                    case lessonType:
                        view = createLessonView(convertView,position,(LessonInfo)obj,node.isExpand());
                        break;
                    case taskType:
                        view = createTaskView(convertView,position,(TaskItemInfo)obj,node.isClickable());
                        break;
                }
                return view;
            }

            private View createChapterView(View convertView,ChapterInfo info) {
                if (TextUtils.isEmpty(info.chaptername)) { // 如果节名是空，隐藏节头布局
                    // A fresh bare View is returned instead of a ChapterLayoutView, so this slot
                    // never recycles into a chapter header.
                    return new View(CourseDetailCatalogListView.this.getContext());
                }
                // 如果任务不从第一课时开始，隐藏节头布局
                if (info.getLessonInfoListSize() != 0) {
                    LessonInfo lessonInfo = info.getLessonInfo(0);
                    if (lessonInfo != null && lessonInfo.relativelessonIndex != 0) {
                        return new View(CourseDetailCatalogListView.this.getContext());
                    }
                }

                ChapterLayoutView chapterLayoutView;
                if (convertView instanceof ChapterLayoutView) {
                    chapterLayoutView = (ChapterLayoutView)convertView;
                } else {
                    chapterLayoutView = new ChapterLayoutView(CourseDetailCatalogListView.this.getContext());
                }
                chapterLayoutView.refreshChapterView(info, false);
                chapterLayoutView.setChapterDivider(false);
                return chapterLayoutView;
            }

            private View createLessonView(View convertView,int position,LessonInfo info,boolean isExpand) {
                LessonGroupTopLayoutViewForCourseDetail view;
                if (convertView instanceof LessonGroupTopLayoutViewForCourseDetail) {
                    view = (LessonGroupTopLayoutViewForCourseDetail) convertView;
                } else {
                    view = new LessonGroupTopLayoutViewForCourseDetail(CourseDetailCatalogListView.this.getContext());
                }
                // Both flags are set when any task in the lesson qualifies. The checks stop
                // running once a flag is true. isSupportPreview needs a preview-capable task whose
                // course is neither paid for nor free.
                boolean isLiving = false;
                boolean isSupportPreview = false;
                for (int i = 0; i < info.getTaskInfoSize(); i++) {
                    TaskItemInfo taskItemInfo = info.getTaskInfo(i);
                    if (taskItemInfo instanceof LiveTaskItemInfo) {
                        LiveTaskItemInfo liveTaskItemInfo = (LiveTaskItemInfo)taskItemInfo;
                        if (!isLiving && liveTaskItemInfo.taskCourseInfo != null &&
                                liveTaskItemInfo.taskCourseInfo.isLivingTask(taskItemInfo.taskId)) {
                            isLiving = true;
                        }
                    }
                    if (!isSupportPreview && taskItemInfo.isSupportPreview() &&
                            !taskItemInfo.taskCourseInfo.isPaySuccessedOrFree()) {
                        isSupportPreview = true;
                    }
                }
                view.setLiveState(isLiving);
                view.setSupportPreview(isSupportPreview);
                // When task filtering is enabled, the lesson index title is hidden.
                view.enableLessonIndexTitle(!enableFilterTask);
                // Zero-padded to at least two digits from a zero-based index: absolutelessonIndex
                // 0 gives "01", 9 gives "10", 99 gives "100".
                view.setLessonIndexTitle(String.format(Locale.getDefault(), "%02d", info.absolutelessonIndex + 1));
                view.setLessonNameTitle(info.title);
                view.setExpanded(isExpand);
                return view;
            }

            private View createTaskView(View convertView,int position,TaskItemInfo info,boolean isClickable) {
                TaskOfLessonItemForCourseDetail view;
                if (convertView instanceof TaskOfLessonItemForCourseDetail) {
                    view = (TaskOfLessonItemForCourseDetail) convertView;
                } else {
                    view = new TaskOfLessonItemForCourseDetail(CourseDetailCatalogListView.this.getContext());
                }
                view.setTaskInfoTxt(info);
                // The current playing and locate ids are passed on each bind, so a full
                // notifyDataSetChanged is enough to move the highlight.
                view.refreshTaskItem(playingTaskId, locateTaskId);
                view.setClickable(isClickable);

                // Enabled if items are globally enabled or the task has a non-zero previewType;
                // with itemEnable false and previewType 0, the row is disabled.
                view.setEnabled(itemEnable || info.previewType != 0);

                view.setItemClickListener(itemClickListener);
                // Exposure is reported on every bind, so a row scrolled back into view or
                // refreshed by notifyDataSetChanged reports again.
                reportItemExposure(info);
                return view;
            }

        };
    }

    private void reportItemClick(TaskItemInfo item) {
        CourseDetailReport.reportCatalogItemClickEvent(getContext(), item.impressionId);
    }

    private void reportItemExposure(TaskItemInfo taskItemInfo) {
        CourseDetailReport.reportCatalogItemExposureEvent(getContext(), taskItemInfo.taskId,
                taskItemInfo.impressionId);
    }

    /**
     * A full refresh rebinds every visible task row against the new id.
     */
    private void setPlayingTask(String taskId) {
        playingTaskId = taskId;
        adapter.notifyDataSetChanged();
    }

    /**
     * Linear scan over all nodes. The first task node whose taskId equals the argument has its
     * parent lesson expanded. Returns false when no task matches or there is no adapter.
     */
    public boolean expandLessonNodeByTaskId(String taskId) {
        if (adapter == null) {
            return false;
        }
        TreeNode node = null;
        for (TreeNode treeNode : adapter.getAllNodes()) {
            Object obj = treeNode.getExtraData();
            if (obj instanceof TaskItemInfo && (((TaskItemInfo)obj).taskId.equals(taskId))) {
                node = treeNode.getParentNode();
                break;
            }
        }
        if (node != null) {
            adapter.doExpand(node);
            return true;
        }

        return false;
    }

    /**
     * 算出指定的 taskId 在列表中的偏移
     * @param selectTaskId 选中的 taskId
     */
    public int getOffsetTopByTaskId(String selectTaskId) {
        if (adapter == null) {
            return 0;
        }

        int chapterHeight = PixelUtil.dp2px(36.0F);
        int lessonHeight = PixelUtil.dp2px(55.0F);
        int taskHeight = PixelUtil.dp2px(60.0F);

        int offsetTop = 0;
        for (TreeNode treeNode : adapter.getAllNodes()) {
            Object obj = treeNode.getExtraData();
            if (obj instanceof ChapterInfo) {
                // A chapter with an empty name is rendered as a bare View, so it adds no height
                // here.
                if (!TextUtils.isEmpty(((ChapterInfo) obj).chaptername)) {
                    offsetTop += chapterHeight;
                }
            } else if (obj instanceof LessonInfo) {
                // Lesson rows always count, whether expanded or not.
                offsetTop += lessonHeight;
            } else if (obj instanceof TaskItemInfo) {
                if (((TaskItemInfo) obj).taskId.equals(selectTaskId)) {
                    offsetTop -= lessonHeight; // 减掉一个 lesson 高度，上移一格
                    break;
                }
                // Task nodes always have a lesson parent from buildNodes; tasks under a collapsed
                // lesson are not shown and add nothing.
                if (treeNode.getParentNode().isExpand()) {
                    offsetTop += taskHeight;
                }
            }
        }
        return offsetTop;
    }

    public void notifyDataSetChange() {
        if (adapter != null) {
            // Rebuilds the tree from the handler last given to setDataHandler; the new nodes start
            // expanded, as buildNodes sets them.
            adapter.initNodes(buildNodes(dataHandler));
        }
    }

    @EventObserver(event = "ev_Play_State_Changed")
    public void onPlayStateChange(PlayerState state, String taskId, String tag) {
        // Repeated events for the same task and state are ignored so the list is not refreshed
        // needlessly.
        if (TextUtils.equals(playingTaskId, taskId) && state == playerState) {
            return;
        }
        LogUtils.i(TAG, "state:" + state + ",taskId:" + taskId);
        // Any other state is still recorded here, but leaves the playing task unchanged.
        playerState = state;
        if (state == PlayerState.State_StandBy) {
            setPlayingTask(taskId);
        } else if (state == PlayerState.State_Stopped) {
            setPlayingTask(null);
        } else if (state == PlayerState.State_Running) {
            setPlayingTask(taskId);
        }
    }

    public void onlyExpandFirstLessonNode() {
        if (adapter != null) {
            // Uses the node recorded by the last buildNodes, which is null if no data was ever
            // set.
            adapter.closeAllNodeButOne(firstLessonNode);
        }
    }

    public void setAdapter() {
        // The constructor only creates the adapter; this call attaches it to the list.
        setAdapter(adapter);
    }

    public void setDataHandler(TaskListDataHandler dataHandler) {
        // Stored so notifyDataSetChange can rebuild later; a null handler makes buildNodes pass
        // null to initNodes.
        this.dataHandler = dataHandler;
        adapter.initNodes(buildNodes(dataHandler));
        adapter.notifyDataSetChanged();
    }

    public void setEnableFilterTask(boolean enableFilterTask) {
        this.enableFilterTask = enableFilterTask;
    }

    public void setItemEnable(boolean enable) {
        itemEnable = enable;
        adapter.notifyDataSetChanged();
    }

    public void setLocateTaskId(String taskId) {
        this.locateTaskId = taskId;
    }

    public void setOnNodeTouchListener(TreeViewAdapter.OnTreeNodeTouchListener listener) {
        if (adapter != null) {
            adapter.setOnTreeNodeClickListener(listener);
        }
    }

    public void setTopViewList(ArrayList<View> topViewList) {
        if (adapter == null) {
            return;
        }
        adapter.setTopViewList(topViewList);
        adapter.notifyDataSetChanged();
    }

    public void unInit() {
        // Undoes the registration made in the constructor.
        EventCenter.getInstance().delObserver(this);
    }

    /**
     * Returns null for a null handler. Null chapters, lessons and tasks are skipped.
     */
    private ArrayList<TreeNode> buildNodes(TaskListDataHandler taskListDataHandler) {
        if (taskListDataHandler == null) {
            return null;
        }
        ArrayList<TreeNode> nodes = new ArrayList<>();
        for (int i = 0; i < taskListDataHandler.getChapterListSize(); i++) {
            ChapterInfo chapterInfo = taskListDataHandler.getChapterInfo(i);
            if (chapterInfo == null) {
                continue;
            }
            // nodes.size() is read before this chapter is added at the end of the loop, so the
            // chapter and all its lessons and tasks share that value as their first argument.
            TreeNode root = new TreeNode(nodes.size(), -1L, null);
            root.setExtraData(chapterInfo);
            root.setId(chapterInfo.chapterid);
            // Chapter nodes cannot collapse and are always expanded, so their lessons are always
            // listed.
            root.setExpandable(false);
            root.setExpand(true);
            for (int j = 0; j < chapterInfo.getLessonInfoListSize(); j++) {
                LessonInfo lessonInfo = chapterInfo.getLessonInfo(j);
                if (lessonInfo == null) {
                    continue;
                }
                TreeNode lessonGroupNode = new TreeNode(nodes.size(), root.getId(), root);
                root.getChildren().add(lessonGroupNode);
                lessonGroupNode.setExtraData(lessonInfo);
                lessonGroupNode.setExpandable(true);
                lessonGroupNode.setExpand(true);
                // Lesson and task ids are positions within their parent, counting skipped null
                // slots, so they are unique only among siblings and can have gaps: lessons [A,
                // null, B] get ids 0 and 2.
                lessonGroupNode.setId(j);
                if (i == 0 && j == 0) {
                    firstLessonNode = lessonGroupNode;
                }
                for (int k = 0; k < lessonInfo.getTaskInfoSize(); k++) {
                    TaskItemInfo taskItemInfo = lessonInfo.getTaskInfo(k);
                    if (taskItemInfo == null) {
                        continue;
                    }
                    TreeNode taskNode = new TreeNode(nodes.size(), lessonGroupNode.getId(), lessonGroupNode);
                    lessonGroupNode.getChildren().add(taskNode);
                    taskNode.setExtraData(taskItemInfo);
                    taskNode.setClickable(taskItemInfo.clickable);
                    taskNode.setId(k);
                    // The cache of each task is cleared on every rebuild.
                    taskItemInfo.clearCache();
                }
            }
            TreeNodeHelper.addNode(nodes, root);
        }

        return nodes;
    }

}
