/*
 * A pull-to-refresh tree list of chapters, their lessons and each lesson's downloadable tasks,
 * with a per-node selected flag kept in extraData2. buildTreeNodes builds the tree from a
 * TaskListDataHandler and restores earlier selections from selectedTaskIds. Lesson and task rows
 * call back through IItemCallback, and chapter rows render as empty views. calcSelectNum walks the
 * task nodes, asks CourseDownloadManager which ones already exist, rebuilds the selected and
 * downloading id sets and reports to ItemSelectListener. setDataHandler registers this view as a
 * download listener for the term, and unInit removes it.
 */
package com.tencent.edu.module.course.task.download;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.widget.TreeView.PullToRefreshTreeView;
import com.tencent.edu.commonview.widget.TreeView.TreeNode;
import com.tencent.edu.commonview.widget.TreeView.TreeNodeHelper;
import com.tencent.edu.commonview.widget.TreeView.TreeViewAdapter;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.task.entity.LessonInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.ICourseDownloadListener;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CourseTaskDownloadListView extends PullToRefreshTreeView implements ICourseDownloadListener,
        IItemCallback {
    private static final String TAG = "DownloadListView";

    private TreeViewAdapter adapter;
    private ArrayList<TreeNode> nodes;
    private ItemSelectListener selectListener;
    private TaskListDataHandler dataHandler;

    /**
     * Rebuilt by calcSelectNum from node flags, then read by buildTreeNodes so selections survive
     * a rebuild. getSelectTaskIdList hands out this same list.
     */
    private ArrayList<String> selectedTaskIds = new ArrayList<>(); //记录选择的任务 id
    /**
     * Tasks already waiting or downloading; onStatus removes those that leave both states.
     */
    private Set<String> downloadingTaskIds = new HashSet<>();	// 正在下载的任务

    public CourseTaskDownloadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdapter();
    }

    /**
     * Returns null without a handler. Chapter roots use chapterid with parent -1, while lessons
     * and tasks use their list index as id. Tasks that are null or not downloadable are skipped,
     * and lessons left with no tasks are dropped. A lesson starts selected when all of its kept
     * tasks are selected. E.g. 3 tasks with one not downloadable and the other two selected gives
     * 2 task nodes and a selected lesson.
     */
    private ArrayList<TreeNode> buildTreeNodes() {
        if (dataHandler == null) {
            return null;
        }

        ArrayList<TreeNode> nodes0 = new ArrayList<>();
        int chapterNum = dataHandler.getChapterListSize();

        for (int i = 0; i < chapterNum; i++) {
            ChapterInfo chapterInfo = dataHandler.getChapterInfo(i);
            if (chapterInfo == null) {
                continue;
            }

            TreeNode rootNode = new TreeNode(chapterInfo.chapterid, -1, null);
            rootNode.setExtraData(chapterInfo);
            rootNode.setExtraData2(false); //是否选中
            rootNode.setId(chapterInfo.chapterid);
            rootNode.setExpandable(false);
            rootNode.setExpand(true);

            int lessonNum = chapterInfo.getLessonInfoListSize();
            for (int j = 0; j < lessonNum; j++) {
                LessonInfo lessonInfo = chapterInfo.getLessonInfo(j);
                if (lessonInfo == null) {
                    continue;
                }

                TreeNode lessonNode = new TreeNode(j, rootNode.getId(), rootNode);
                lessonNode.setExtraData(lessonInfo);
                lessonNode.setExtraData2(false); //是否选中
                lessonNode.setExpandable(true);
                lessonNode.setExpand(true);
                lessonNode.setId(j);
                boolean allSelected = true;
                int taskNum = lessonInfo.getTaskInfoSize();
                for (int k = 0; k < taskNum; k++) {
                    TaskItemInfo task = lessonInfo.getTaskInfo(k);
                    // 不可下载的不添加进去
                    if (task == null || !task.isCanDownload()) {
                        continue;
                    }

                    TreeNode taskNode = new TreeNode(k, lessonNode.getId(), lessonNode);
                    lessonNode.getChildren().add(taskNode);
                    taskNode.setExtraData(task);
                    boolean isSelect = isTaskSelected(task.taskId);
                    if (!isSelect) {
                        allSelected = false;
                    }
                    taskNode.setExtraData2(isSelect);
                    taskNode.setClickable(task.clickable);
                    taskNode.setId(k);

                    task.clearCache();
                }

                if (allSelected) {
                    lessonNode.setExtraData2(true);
                }

                if (lessonNode.getChildren().size() > 0) {
                    rootNode.getChildren().add(lessonNode);
                }
            }

            TreeNodeHelper.addNode(nodes0, rootNode);
        }

        return nodes0;
    }

    /**
     * Reuses the recycled row when it is already a lesson view; otherwise it makes a new one.
     */
    private DownloadLessonItemView obtainLessonItemView(View view) {
        if (view instanceof  DownloadLessonItemView) {
            return (DownloadLessonItemView) view;
        }

        return new DownloadLessonItemView(getContext());
    }

    private DownloadTaskItemView obtainTaskItemView(View view) {
        if (view instanceof DownloadTaskItemView) {
            return (DownloadTaskItemView) view;
        }
        return new DownloadTaskItemView(getContext());
    }

    private void initAdapter() {
        adapter = new TreeViewAdapter() {

            // Row types for the adapter; the view type count of 4 must stay equal to the number of
            // these constants.
            private final int TYPE_DEFAULT = 0;
            private final int TYPE_CHAPTER = 1;
            private final int TYPE_LESSON = 2;
            private final int TYPE_TASK = 3;

            @Override
            public int getConvertItemViewType(TreeNode node, int position) {
                if (node == null) {
                    return TYPE_DEFAULT;
                }
                Object data = node.getExtraData();

                if (data instanceof ChapterInfo) {
                    return TYPE_CHAPTER;
                } else if (data instanceof LessonInfo) {
                    return TYPE_LESSON;
                } else if (data instanceof TaskItemInfo) {
                    return TYPE_TASK;
                }

                return TYPE_DEFAULT;
            }

            @Override
            public int getConvertViewTypeCount() {
                return 4;
            }

            // Hides a task's divider when it is the last row, or when the next row is not a task.
            // E.g. the last task of a lesson followed by the next lesson's row.
            private boolean shouldHideDivider(int pos) {
                // 到了最后一个节点
                if (getCount() == pos + 1) {
                    return true;
                }

                // 下一个非任务节点
                if (getCount() > pos + 1 && getItemViewType(pos + 1) != TYPE_TASK) {
                    return true;
                }

                return false;
            }

            @Override
            public View getConvertView(TreeNode node, int position, View convertView, ViewGroup parent) {
                if (node == null) {
                    return convertView;
                }
                Object data = node.getExtraData();
                int itemType = getItemViewType(position);

                switch (itemType) {
                    case TYPE_DEFAULT:
                        break;

                    case TYPE_CHAPTER:
                        // Chapter rows are empty placeholder views, created fresh each time and
                        // never recycled.
                        return new View(CourseTaskDownloadListView.this.getContext());

                    case TYPE_LESSON: {
                        DownloadLessonItemView lessonItemView = obtainLessonItemView(convertView);
                        lessonItemView.setItemCallback(CourseTaskDownloadListView.this);
                        lessonItemView.refreshView(node);
                        lessonItemView.setBackgroundResource(R.drawable.setting_course_task_lession_item);
                        return lessonItemView;
                    }
                    case TYPE_TASK: {
                        DownloadTaskItemView taskItemView = obtainTaskItemView(convertView);
                        if (shouldHideDivider(position)) {
                            taskItemView.findViewById(R.id.task_download_item_divider).setVisibility(GONE);
                        } else {
                            taskItemView.findViewById(R.id.task_download_item_divider).setVisibility(VISIBLE);
                        }
                        taskItemView.setItemCallback(CourseTaskDownloadListView.this);
                        // The cast assumes every task node has a Boolean in extraData2, which
                        // buildTreeNodes always sets.
                        taskItemView.refreshView((TaskItemInfo) data, (boolean) node.getExtraData2());
                        return taskItemView;
                    }
                    default:
                        break;
                }

                return convertView;
            }
        };

        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                handleItemClick(view, position);
            }
        });

    }

    private boolean isTaskSelected(String taskId) {
        return selectedTaskIds != null
                && !selectedTaskIds.isEmpty()
                && selectedTaskIds.contains(taskId);
    }

    /**
     * Lesson rows toggle expand or collapse. Task rows flip their own flag, then set the parent
     * lesson to the AND of all sibling flags. E.g. 2 of 3 selected, tapping the third makes the
     * lesson selected. Other rows do nothing.
     */
    private void handleItemClick(View view, int position) {
        if (view instanceof DownloadLessonItemView) {
            adapter.doExpandOrCollapse(position);
        } else if (view instanceof DownloadTaskItemView) {
            TreeNode node = adapter.getItem(position);
            if (node == null) {
                EduLog.i(TAG, "node null");
                return;
            }
            Object data = node.getExtraData2();
            boolean selected = (boolean) data;
            node.setExtraData2(!selected);
            TreeNode parent = node.getParentNode();
            boolean parentSelected = true;
            ArrayList<TreeNode> children = parent.getChildren();
            for (TreeNode node0 : children) {
                if (!(boolean) node0.getExtraData2()) {
                    parentSelected = false;
                    break;
                }
            }
            parent.setExtraData2(parentSelected);
            adapter.notifyDataSetChanged();

            calcSelectNum();
        }
    }

    /**
     * Recurses through all non-leaf nodes, so chapter, lesson and task flags all take the same
     * value.
     */
    private void setNodesSelected(ArrayList<TreeNode> nodes, boolean selected) {
        for (TreeNode node : nodes) {
            node.setExtraData2(selected);
            if (!node.isLeaf()) {
                ArrayList<TreeNode> children = node.getChildren();
                setNodesSelected(children, selected);
            }
        }
    }

    /**
     * Does nothing without a listener, leaving both id sets unchanged. Only leaf TaskItemInfo
     * nodes count. Tasks the download manager already knows are excluded from the total, and are
     * recorded as downloading when waiting or active. Select-all is selectNum == totalNum, so 0 ==
     * 0 reports true when nothing is left to pick.
     */
    @Override
    public void calcSelectNum() {
        if (selectListener == null) {
            return;
        }

        int selectNum = 0;
        int totalNum = 0;
        ArrayList<TreeNode> nodes = adapter.getAllNodes();

        selectedTaskIds.clear();
        downloadingTaskIds.clear();

        CourseDownloadManager courseDownloadMgr = CourseDownloadManager.getInstance();

        for (TreeNode node : nodes) {
            if (!node.isLeaf()) {
                continue;
            }
            Object lastRefreshInfo = node.getExtraData();
            if (lastRefreshInfo instanceof TaskItemInfo) {
                String taskId = ((TaskItemInfo) lastRefreshInfo).taskId;
                DownloadTask task = courseDownloadMgr.getTaskWithTaskId(taskId);
                // 已加入下载
                if (task != null) {
                    if (task.isWaiting() || task.isDownloading()) {
                        downloadingTaskIds.add(task.getTaskId());
                    }
                    continue;
                }

                totalNum ++;
                Object data = node.getExtraData2();
                boolean selected = (boolean) data;
                if (selected) {
                    selectNum ++;
                    selectedTaskIds.add(taskId);
                }
            }
        }

        EduLog.i("DownloadListView", "allNum:" + totalNum + ",selectNum:" + selectNum + ",download.size:" + downloadingTaskIds.size());
        boolean select = selectNum == totalNum;

        selectListener.selectChanged(selectNum, select);
    }

    /**
     * Transparent 12 dp divider rounded to the nearest pixel, e.g. density 2.75 gives 33.5 and
     * then 33 px.
     */
    @Override
    protected ListView createListView(Context context, AttributeSet attrs) {
        ListView listView = super.createListView(context, attrs);
        listView.setDivider(new ColorDrawable(0));
        listView.setDividerHeight((int) (12 * context.getResources().getDisplayMetrics().density + 0.5f));
        listView.setSelector(R.color.white);

        return listView;
    }

    /**
     * Selected plus already downloading ids, as computed by the last calcSelectNum and trimmed by
     * onStatus.
     */
    public int getDownloadingNum() {
        return selectedTaskIds.size() + downloadingTaskIds.size();
    }

    public ArrayList<String> getSelectTaskIdList() {
        return selectedTaskIds;
    }


    /**
     * Rebuilds the tree from the handler after new data arrives. Selections are kept through
     * selectedTaskIds, and then the select-all availability is rechecked.
     */
    public void notifyDataSetChange() {
        if (adapter == null) {
            return;
        }
        this.nodes = buildTreeNodes();
        adapter.initNodes(nodes);
        refreshSelectAllState();
    }

    /**
     * Redraws rows so the task views can show fresh progress.
     */
    @Override
    public void onProgress(long downloadedSize, long totalSize, int downloadedSeconds, int totalSeconds,
                           DownloadTask task) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStatus(int downloadMode, int oldStatus, String errorCode, DownloadTask task) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Drops a task from the downloading set once it is neither downloading nor waiting, so
        // getDownloadingNum goes down.
        if (task != null && !task.isDownloading() && !task.isWaiting() && downloadingTaskIds.size() > 0) {
            String taskId = task.getTaskId();
            downloadingTaskIds.remove(taskId);
        }
    }

    /**
     * 更新是否全部下载状态
     */
    public void refreshSelectAllState() {
        boolean allCanDownload = false; // 是否还有可下载的任务
        ArrayList<TreeNode> nodes = adapter.getAllNodes();
        CourseDownloadManager courseDownloadMgr = CourseDownloadManager.getInstance();
        for (TreeNode node : nodes) {
            if (!node.isLeaf()) {
                continue;
            }

            Object lastRefreshInfo = node.getExtraData();
            if (lastRefreshInfo instanceof TaskItemInfo) {
                String taskId = ((TaskItemInfo) lastRefreshInfo).taskId;
                DownloadTask task = courseDownloadMgr.getTaskWithTaskId(taskId);
                if (task == null) {
                    allCanDownload = true;
                    break;
                }
            }
        }

        if (selectListener != null) {
            selectListener.allSelectState(allCanDownload);
        }

    }

    @Override
    public void refreshView() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing before any tree has been built. After setting every node, calcSelectNum reports
     * the new count back to the screen.
     */
    public void selectAllOrNot(boolean selectAll) {
        if (nodes == null) {
            return;
        }

        setNodesSelected(nodes, selectAll);
        adapter.notifyDataSetChanged();
        calcSelectNum();

    }

    /**
     * The handler must be non-null here because its term id is used to register the download
     * listener. Building from it also resets the tree and its row states.
     */
    public void setDataHandler(TaskListDataHandler dataHandler) {
        this.dataHandler = dataHandler;
        this.nodes = buildTreeNodes();
        adapter.initNodes(nodes);
        refreshSelectAllState();

        // 下载监听
        CourseDownloadManager.getInstance().addTaskListener(dataHandler.getTermId(), this);
    }

    public void setSelectListener(ItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Removes the listener registered in setDataHandler, under the same term id.
     */
    public void unInit() {
        if (dataHandler != null) {
            CourseDownloadManager.getInstance().removeTaskListener(dataHandler.getTermId(), this);
        }
    }

    /**
     * selectChanged reports the selected count and whether it equals all selectable tasks;
     * allSelectState reports whether any task is still not queued.
     */
    public interface ItemSelectListener {
        void selectChanged(int selectNum, boolean select);

        void allSelectState(boolean select);
    }
}
