/*
 * Flattens a list of download tasks into one list of part headers, chapter headers and task rows,
 * and serves those rows to a ListView. The constructor sorts the tasks by part and then chapter,
 * and emits a header whenever either id changes. chapterViews and taskViews index the same row
 * objects for later status updates. Part and chapter listeners pass selection down to the rows and
 * back up to the part header, then notify the state callback. getView asks each row to redraw with
 * the current checkbox mode and returns that row's own view, so no view recycling takes place.
 */
package com.tencent.edu.module.offlinedownload.widget.details;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.module.offlinedownload.widget.DownloadViewBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载任务列表Adapter实现
 */
public class DownloadNextTaskListAdapter extends BaseAdapter {
    /**
     * Display order. Every row in chapterViews and taskViews is also in this list, and getCount
     * and getView read it directly.
     */
    private final List<INextTaskView> items = new ArrayList<>(); // 所有的条目
    private final SparseArray<DownloadNextItemChapterView> chapterViews = new SparseArray<>(); // 章节条目，按章节ID索引
    /**
     * Keyed by DownloadTask.getReqId, so a status update that arrives as a new DownloadTask object
     * still finds the existing row.
     */
    private final Map<String, DownloadNextItemTaskView> taskViews = new HashMap<>(); // 任务条目，按ReqId索引
    private Context context;
    private boolean checkBoxShown = false;
    private DownloadViewBase.IItemStateChangeCallBack stateCallBack;

    /**
     * Part监听
     */
    private DownloadNextItemPartView.PartListener partListener = new DownloadNextItemPartView.PartListener() {
        @Override
        public void setSelect(int partId, boolean state) {
            // Sets the state on every row carrying the part id, headers included, before telling
            // the callback to refresh.
            for (INextTaskView item : items) {
                if (item.getPartId() == partId) {
                    item.setSelected(state);
                }
            }

            if (stateCallBack != null) {
                stateCallBack.updateViewState(false);
            }
        }
    };

    /**
     * Chapter监听
     */
    private DownloadNextItemChapterView.ChapterListener chapterListener = new DownloadNextItemChapterView.ChapterListener() {
        @Override
        public void setChildViewShow(int partId, int chapterId, boolean isShow) {
            // Only task rows are shown or hidden; part and chapter headers stay visible. Matching
            // on both ids leaves alone a chapter with the same id in another part.
            for (INextTaskView item : items) {
                if (item.getViewType() == DownloadNextItemTaskView.TYPE_SUBTASK) {
                    DownloadNextItemTaskView subTaskView = (DownloadNextItemTaskView) item;
                    if (partId == subTaskView.getPartId() && chapterId == subTaskView.getChapterId()) {
                        subTaskView.setRowVisible(isShow);
                    }
                }
            }
        }

        @Override
        public void setSelect(int partId, int chapterId, boolean state) {
            // Starts true and is cleared by any chapter of this part that is unselected after the
            // update. The part header therefore ends selected only when every one of its chapters
            // is; a part with no chapter rows would stay true.
            boolean isPartSelected = true;
            INextTaskView partView = null;

            // 更新章节及章节下面的任务状态
            for (INextTaskView item : items) {
                if (item.getViewType() == DownloadNextItemPartView.TYPE_PART && item.getPartId() == partId) {
                    partView = item;
                } else if (item.getViewType() == DownloadNextItemChapterView.TYPE_CHAPTER) {
                    // The target chapter is updated before its own isSelected check in the same
                    // iteration, so its new state counts toward the part result.
                    if (item.getPartId() == partId && item.getChapterId() == chapterId) {
                        item.setSelected(state);
                    }

                    if (item.getPartId() == partId && !item.isSelected()) {
                        isPartSelected = false;
                    }
                } else if (item.getViewType() == DownloadNextItemTaskView.TYPE_SUBTASK && item.getPartId() == partId && item.getChapterId() == chapterId) {
                    item.setSelected(state);
                }
            }

            // 更新Part状态
            if (partView != null) {
                partView.setSelected(isPartSelected);
            }

            if (stateCallBack != null) {
                stateCallBack.updateViewState(false);
            }
        }
    };

    /**
     * Sorts the caller's list in place while building the rows.
     */
    public DownloadNextTaskListAdapter(Context context, List<DownloadTask> tasks,String name) {
        this.context = context;
        buildItems(tasks,name);
    }

    /**
     * 根据章节分组
     *
     * @param items 子任务列表
     * @return 按章节ID分组的任务
     */
    private SparseArray<List<DownloadTask>> groupByChapter(List<DownloadTask> items) {
        SparseArray<List<DownloadTask>> chapters = new SparseArray<>();
        for (DownloadTask item : items) {
            // Groups by chapter id alone, so each chapter header receives every task with that id,
            // whatever its part.
            int chapterId = item.getIntExtra("chapter_id", 0);
            List<DownloadTask> listOfSubTasks = chapters.get(chapterId);
            if (listOfSubTasks == null) {
                listOfSubTasks = new ArrayList<>();
            }

            listOfSubTasks.add(item);
            chapters.put(chapterId, listOfSubTasks);
        }

        return chapters;
    }

    private int getPartIdOf(DownloadTask task) {
        return task.getIntExtra("partId", 0);
    }

    /**
     * 构建每条下载任务
     *
     * @param tasks 任务列表
     */
    private void buildItems(List<DownloadTask> tasks,String courseName) {
        Collections.sort(tasks, new Comparator<DownloadTask>() {
            @Override
            public int compare(DownloadTask lhs, DownloadTask rhs) {
                // Orders by part id, then chapter id, so each part's and each chapter's tasks are
                // contiguous. For example, (part 1, chapter 5) against (part 1, chapter 3) gives 5
                // - 3 = 2, placing chapter 3 first. Equal keys keep their input order because
                // Collections.sort is stable.
                int result = getPartIdOf(lhs) - getPartIdOf(rhs);
                if (result == 0) {
                    int chapterIdL = lhs.getIntExtra("chapter_id", 0);
                    int chapterIdR = rhs.getIntExtra("chapter_id", 0);
                    return chapterIdL - chapterIdR;
                }
                return result;
            }
        });

        // Starting at -1 makes the first task always open a part header and a chapter header,
        // provided no real id is -1.
        int currentPartId = -1;
        int currentChapterId = -1;

        SparseArray<List<DownloadTask>>  taskInSameChapter = groupByChapter(tasks);
        for (DownloadTask task : tasks) {
            int partId = getPartIdOf(task);
            if (partId != currentPartId) {
                String partName = task.getStringExtra("partName", "");
                DownloadNextItemPartView parentTaskView = new DownloadNextItemPartView(context, partId, partName);
                parentTaskView.setListener(partListener);
                items.add(parentTaskView);
                currentPartId = partId;
                // Resetting the chapter on each new part makes a chapter header appear even when
                // the new part's first chapter id equals the last one. Example: tasks
                // (1,1),(1,1),(1,2),(2,1) give Part1, Chapter1, task, task, Chapter2, task, Part2,
                // Chapter1, task.
                currentChapterId = -1;
            }

            int chapterId = task.getIntExtra("chapter_id", 0);
            if (currentChapterId != chapterId) {
                DownloadNextItemChapterView chapterView = new DownloadNextItemChapterView(context, partId, chapterId, taskInSameChapter.get(chapterId));
                chapterView.setListener(chapterListener);
                // Keyed by chapter id alone, so updateTaskStatusForChapter reaches the last
                // chapter row built for a given id.
                chapterViews.put(chapterId, chapterView);
                items.add(chapterView);
                currentChapterId = chapterId;
            }

            DownloadNextItemTaskView subTaskView = new DownloadNextItemTaskView(context, task,courseName);
            items.add(subTaskView);
            taskViews.put(task.getReqId(), subTaskView);
        }
    }

    public void deselectAll() {
        for (INextTaskView item : items) {
            item.setSelected(false);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public INextTaskView getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids shift when rows are removed.
        return position;
    }

    /**
     * 统计选中的条目总数
     *
     * @return 选中条目总数
     */
    public int getSelectItemCount() {
        int selectedCount = 0;
        // Counts only task rows, whereas getSelectedItems also returns selected part and chapter
        // headers.
        for (INextTaskView subTaskView : taskViews.values()) {
            if (subTaskView.isSelected()) {
                selectedCount++;
            }
        }

        return selectedCount;
    }

    /**
     * 获取被选中的任务列表
     *
     * @return 被选中的任务列表
     */
    public List<INextTaskView> getSelectedItems() {
        List<INextTaskView> selectedItems = new ArrayList<>();
        for (INextTaskView item : items) {
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }

        return selectedItems;
    }

    public int getTaskCount() {
        return taskViews.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 位置小于当前列表条目数才能访问
        if (position >= items.size()) {
            if (convertView != null) {
                return convertView;
            }

            return new View(context);
        }

        INextTaskView item = items.get(position);
        // Each row owns a single view, so convertView is ignored and the row redraws itself in the
        // current checkbox mode before being returned.
        item.updateView(checkBoxShown);

        return item.getView();
    }

    public boolean isCheckBoxShow() {
        return checkBoxShown;
    }

    public void removeItems(List<INextTaskView> items) {
        // The parameter shadows the field: this.items is the adapter's list and items is the set
        // of rows to drop. Task rows are also removed from taskViews by request id, so later
        // status updates skip them. No notifyDataSetChanged is issued here.
        this.items.removeAll(items);
        for (ITaskView item : items) {
            if (item.getViewType() == DownloadNextItemTaskView.TYPE_SUBTASK) {
                taskViews.remove(((DownloadNextItemTaskView) item).getData().getReqId());
            }
        }
    }

    public void selectAll() {
        for (INextTaskView item : items) {
            item.setSelected(true);
        }
    }

    public void setCallBack(DownloadViewBase.IItemStateChangeCallBack callBack) {
        this.stateCallBack = callBack;
    }

    public void showCheckBox(boolean isShow) {
        // The flag is stored before the rows are told, and getView passes it to every later
        // updateView, so rows redrawn afterward follow the same mode.
        checkBoxShown = isShow;
        if (isShow) {
            for (INextTaskView item : items) {
                item.showCheckBox();
            }
        } else {
            for (INextTaskView item : items) {
                item.hideCheckBox();
            }
        }
    }

    public void updateTaskStatus(DownloadTask task) {
        // Finds the row by request id, swaps in the new task and redraws it at once; unknown ids
        // are ignored.
        DownloadNextItemTaskView subTaskView = taskViews.get(task.getReqId());
        if (subTaskView != null) {
            subTaskView.refreshData(task);
            subTaskView.updateView(checkBoxShown);
        }
    }

    public void updateTaskStatusForChapter(DownloadTask task) {
        // Uses the chapter_id extra, defaulting to 0, to find the chapter header, then refreshes
        // and redraws it; a chapter id with no header is ignored.
        DownloadNextItemChapterView chapterView = chapterViews.get(task.getIntExtra("chapter_id", 0));
        if (chapterView != null) {
            chapterView.refreshData(task);
            chapterView.updateView(checkBoxShown);
        }
    }
}
