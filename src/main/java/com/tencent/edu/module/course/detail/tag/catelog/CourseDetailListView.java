/*
 * A pull-to-refresh tree list for the course catalog. It turns the chapter, lesson and task lists
 * of a TaskListDataHandler into a three-level tree of TreeNodes for a CatalogTreeAdapter created
 * in the constructor. setDataHandler builds the tree at once, and notifyDataSetChange rebuilds it
 * from the same handler. Chapters are fixed open, lessons are expandable and start open, and tasks
 * carry their own clickable flag. The first lesson node is remembered and passed to the adapter's
 * closeAllNodeButOne by onlyExpandFirstLessonNode.
 */
package com.tencent.edu.module.course.detail.tag.catelog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.edu.commonview.widget.TreeView.PullToRefreshTreeView;
import com.tencent.edu.commonview.widget.TreeView.TreeNode;
import com.tencent.edu.commonview.widget.TreeView.TreeNodeHelper;
import com.tencent.edu.commonview.widget.TreeView.TreeViewAdapter;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.task.entity.LessonInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;

import java.util.ArrayList;

public class CourseDetailListView extends PullToRefreshTreeView {

    public static final String TAG = "CourseDetailListView";

    private TaskListDataHandler dataHandler;
    private TreeViewAdapter adapter;
    private TreeNode firstLessonNode;

    boolean itemEnabled;
    boolean filterTask;


    /**
     * Only the XML constructor exists, so the view is inflated from a layout.
     */
    public CourseDetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdapter();
    }

    public void setDataHandler(TaskListDataHandler dataHandler) {
        this.dataHandler = dataHandler;
        adapter.initNodes(buildTreeNodes(this.dataHandler));
        adapter.notifyDataSetChanged();
    }

    public void setTopViewList(ArrayList<View> topViewList) {
        if (adapter != null) {
            adapter.setTopViewList(topViewList);
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnNodeTouchListener(TreeViewAdapter.OnTreeNodeTouchListener listener) {
        if (adapter != null) {
            adapter.setOnTreeNodeClickListener(listener);
        }
    }

    public void onlyExpandFirstLessonNode() {
        if (adapter != null) {
            adapter.closeAllNodeButOne(firstLessonNode);
        }
    }

    /**
     * Refreshes the adapter so rows redraw with the new flag, whereas setEnableFilterTask only
     * stores its flag.
     */
    public void setItemEnable(boolean enable) {
        this.itemEnabled = enable;
        adapter.notifyDataSetChanged();
    }

    public void setEnableFilterTask(boolean enable) {
        this.filterTask = enable;
    }

    private void initAdapter() {
        adapter = new CatalogTreeAdapter(this, this);
        setAdapter(adapter);
    }

    private ArrayList<TreeNode> buildTreeNodes(TaskListDataHandler dataHandler) {
        if (dataHandler == null) {
            // With no handler, the adapter receives null instead of a list.
            return null;
        }
        ArrayList<TreeNode> result = new ArrayList<>();
        for (int i = 0; i < dataHandler.getChapterListSize(); i ++) {
            ChapterInfo chapterInfo = dataHandler.getChapterInfo(i);
            if (chapterInfo == null) {
                continue;
            }
            // result grows only at addNode, after a chapter is complete, so every node of one
            // chapter is built with the same first argument. Chapters get parent id -1 and no
            // parent node.
            TreeNode chapterNode = new TreeNode(result.size(), -1, null);
            chapterNode.setExtraData(chapterInfo);
            chapterNode.setId(chapterInfo.chapterid);
            chapterNode.setExpandable(false);
            chapterNode.setExpand(true);
            for (int j = 0; j < chapterInfo.getLessonInfoListSize(); j ++) {
                LessonInfo lessonInfo = chapterInfo.getLessonInfo(j);
                if (lessonInfo == null) {
                    continue;
                }
                // Lessons link to the chapter's chapterid, and tasks to the lesson's index j,
                // which is set just before they are built. Below the chapter level, ids are list
                // indices.
                TreeNode lessonNode = new TreeNode(result.size(), chapterNode.getId(), chapterNode);
                chapterNode.getChildren().add(lessonNode);
                lessonNode.setExtraData(lessonInfo);
                lessonNode.setExpandable(true);
                lessonNode.setExpand(true);
                lessonNode.setId(j);
                // 清除缓存
                lessonInfo.clearCache();
                // Only the lesson at chapter 0, index 0 is remembered; if either is null,
                // firstLessonNode keeps its earlier value.
                if (i == 0 && j == 0) {
                    firstLessonNode = lessonNode;
                }

                for (int k = 0; k < lessonInfo.getTaskInfoSize(); k ++) {
                    TaskItemInfo itemInfo = lessonInfo.getTaskInfo(k);
                    if (itemInfo == null) {
                        continue;
                    }
                    TreeNode itemNode = new TreeNode(result.size(), lessonNode.getId(), lessonNode);
                    lessonNode.getChildren().add(itemNode);
                    itemNode.setExtraData(itemInfo);
                    itemNode.setClickable(itemInfo.clickable);
                    itemNode.setId(k);
                    // clear cached data
                    itemInfo.clearCache();
                }
            }
            TreeNodeHelper.addNode(result, chapterNode);
        }

        return result;
    }

    /**
     * Rebuilds the nodes from the handler's current contents.
     */
    public void notifyDataSetChange() {
        if (adapter != null) {
            adapter.initNodes(buildTreeNodes(dataHandler));
        }
    }

}
