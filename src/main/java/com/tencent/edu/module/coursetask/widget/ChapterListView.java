/*
 * Shows a course's chapters, lessons and tasks as a three-level tree in a pull-to-refresh list,
 * built from a TaskListDataHandler. setDataHandler, notifyDataSetChange and showDownloadBtn
 * rebuild every node from the handler and reinitialize the adapter. refreshListView instead keeps
 * the current nodes and swaps each shown node's data for the matching object the handler now
 * holds. The package-visible flags hold display options, and the adapter is created with a
 * reference to this view.
 */
package com.tencent.edu.module.coursetask.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.edu.commonview.widget.TreeView.PullToRefreshTreeView;
import com.tencent.edu.commonview.widget.TreeView.TreeNode;
import com.tencent.edu.commonview.widget.TreeView.TreeNodeHelper;
import com.tencent.edu.commonview.widget.TreeView.TreeViewAdapter;
import com.tencent.edu.module.coursetask.data.TaskListDataHandler;

import java.util.ArrayList;

/**
 *
 * 用ListView实现课程的列表的分级效果
 *
 */
public class ChapterListView extends PullToRefreshTreeView {
    private static final String TAG = "ChapterListView";
    private TaskListDataHandler dataHandler = null;
    private TreeViewAdapter adapter = null;
    /**
     * The first lesson of the first chapter from the last build. It is not reset, so if the first
     * chapter has no lessons it keeps an earlier build's node or null.
     */
    private TreeNode firstLessonNode = null;
    boolean downloadBtnVisible = false;
    boolean showProgress = true;
    boolean needRefresh = true;

    public ChapterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdapter();
    }

    /**
     * 设置列表数据
     */
    public void setDataHandler(TaskListDataHandler dataHandler) {
        this.dataHandler = dataHandler;
        ArrayList<TreeNode> nodes = buildNodes(this.dataHandler);
        adapter.initNodes(nodes);
        adapter.notifyDataSetChanged();
    }

    /**
     *  给列表顶部添加view
     * @param views
     */
    public void setTopViewList(ArrayList<View> views) {
        if (adapter != null) {
            adapter.setTopViewList(views);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 树型
     *
     * @param listener
     */

    public void setOnNodeTouchListener(TreeViewAdapter.OnTreeNodeTouchListener listener) {
        if (adapter != null) {
            adapter.setOnTreeNodeClickListener(listener);
        }
    }

    /**
     * expand the first lession, close others, default is show all nodes
     */
    public void onlyExpandFirstLessonNode() {
        if (adapter != null) {
            adapter.closeAllNodeButOne(firstLessonNode);
        }
    }

    /**
     * 列表在可视区域内刷新
     */
    public void refreshVisibleData() {
        // Only sets the flag; nothing is redrawn here.
        needRefresh = true;
    }

    private void initAdapter() {
        // Created in the constructor, so adapter is set before any other method can run.
        adapter = new ChapterTreeAdapter(this, this, this.getContext(), 2);
        setAdapter(adapter);
    }

    /**
     * 增加节点
     *
     * @param dataHandler
     * @return
     */
    private ArrayList<TreeNode> buildNodes(TaskListDataHandler dataHandler) {
        if (null == dataHandler) {
            // A null handler yields null, which callers pass straight to adapter.initNodes.
            return null;
        }
        ArrayList<TreeNode> nodes = new ArrayList<TreeNode>();
        TreeNode rootNode;
        int count = dataHandler.getChapterListSize();
        for (int j = 0; j < count; ++j) {
            TaskListDataHandler.ChapterInfo chapterInfo = dataHandler.getChapterInfo(j);
            // nodes changes only at TreeNodeHelper.addNode after the chapter is done, so every
            // node of one chapter is built with the same size value.
            rootNode = new TreeNode(nodes.size(), -1, null);
            rootNode.setExtraData(chapterInfo);
            rootNode.setId(chapterInfo.chapterid);
            // Chapter nodes stay expanded and cannot be collapsed; the lessons below are
            // expandable and start expanded.
            rootNode.setExpandable(false);
            rootNode.setExpand(true);
            for (int k = 0; k < chapterInfo.getLessonInfoListSize(); ++k) {
                TaskListDataHandler.LessonInfo lessonInfo = chapterInfo.getLessonInfo(k);
                TreeNode lessonNode = new TreeNode(nodes.size(), rootNode.getId(), rootNode);
                rootNode.getChildren().add(lessonNode);
                lessonNode.setExtraData(lessonInfo);
                lessonNode.setExpandable(true);
                lessonNode.setExpand(true);
                // Lesson ids restart at 0 in each chapter and task ids restart in each lesson, so
                // an id is unique only among its siblings.
                lessonNode.setId(k);
                lessonInfo.clearCache();
                if (j == 0 && k == 0) {
                    firstLessonNode = lessonNode;
                }

                for (int i = 0; i < lessonInfo.getTaskInfoSize(); ++i) {
                    TaskListDataHandler.TaskItemInfo taskItemInfo = lessonInfo.getTaskInfo(i);
                    TreeNode taskNode = new TreeNode(nodes.size(), lessonNode.getId(), lessonNode);
                    lessonNode.getChildren().add(taskNode);
                    taskNode.setExtraData(taskItemInfo);
                    // Each task node's clickability is copied from its item at build time.
                    taskNode.setClickable(taskItemInfo.clickable);
                    taskNode.setId(i);
                    taskItemInfo.clearCache();
                }

            }
            TreeNodeHelper.addNode(nodes, rootNode);
        }

        return nodes;
    }

    public void notifyDataSetChange() {
        if (adapter != null) {
            ArrayList<TreeNode> nodes = buildNodes(this.dataHandler);
            adapter.initNodes(nodes);
            adapter.notifyDataSetChanged();
        }
    }

    public void setShowProgress(boolean show) {
        showProgress = show;
    }

    public void showDownloadBtn(boolean show) {
        downloadBtnVisible = show;
        needRefresh = true;
        // Rebuilds all nodes after the flag change.
        notifyDataSetChange();
    }

    public void refreshListView() {
        if (adapter != null) {
            // refreshNodeData returns null on every path. Its work is the in-place update of the
            // shown nodes, and that null is what initNodes receives.
            ArrayList<TreeNode> nodes = refreshNodeData(this.dataHandler);
            adapter.initNodes(nodes);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新数据
     *
     * @param dataHandler
     * @return
     */
    private ArrayList<TreeNode> refreshNodeData(TaskListDataHandler dataHandler) {
        if (null == dataHandler) {
            return null;
        }
        if (null == adapter) {
            return null;
        }
        // Only nodes the adapter reports as shown are updated; others keep their old data.
        ArrayList<TreeNode> showNodes = adapter.getShowNodes();
        if (null == showNodes) {
            return null;
        }
        for (int i = 0; i < showNodes.size(); ++i) {
            TreeNode node = showNodes.get(i);
            if (null == node) {
                continue;
            }

            Object extrab = node.getExtraData();
            if (null == extrab) {               // 跳过无效的数据
                continue;
            }
            if (extrab instanceof TaskListDataHandler.ChapterInfo) {    // 章节数据
                TaskListDataHandler.ChapterInfo srcChapterInfo = (TaskListDataHandler.ChapterInfo) extrab;
                // Chapters are matched by chapter id, lessons by chapter index and relative lesson
                // index, and tasks by chapter id, relative lesson index and task id. When no match
                // is found, the node keeps its old object.
                TaskListDataHandler.ChapterInfo dstChapterInfo = dataHandler.getChapterInfoByChapterId(srcChapterInfo.chapterid);
                if (dstChapterInfo != null) {
                    node.setExtraData(dstChapterInfo);
                }
            } else if (extrab instanceof TaskListDataHandler.LessonInfo) { // 课次数据
                TaskListDataHandler.LessonInfo srcLessonInfo = (TaskListDataHandler.LessonInfo) extrab;
                TaskListDataHandler.LessonInfo dstLessonInfo = dataHandler.getLessonInfoById(srcLessonInfo.chapterIndex, srcLessonInfo.relativelessonIndex);
                if (null != dstLessonInfo) {
                    // Only lessons get their cache cleared on refresh; chapters and tasks are
                    // swapped as they are.
                    dstLessonInfo.clearCache();
                    node.setExtraData(dstLessonInfo);
                }
            } else if (extrab instanceof TaskListDataHandler.TaskItemInfo) { // 课程任务点
                TaskListDataHandler.TaskItemInfo srcTaskInfo = (TaskListDataHandler.TaskItemInfo) extrab;
                TaskListDataHandler.TaskItemInfo dstTaskInfo = dataHandler.getTaskInfoById(srcTaskInfo.chapterId, srcTaskInfo.relativeLessonIndex, srcTaskInfo.taskId);
                if (null != dstTaskInfo) {
                    node.setExtraData(dstTaskInfo);
                }
            }
        }
        return null;
    }
}
