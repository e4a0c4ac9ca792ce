/*
 * Turns a list of download tasks into rows for a ListView. Tasks are sorted by lesson id, and a
 * lesson heading row is inserted before each run of tasks that share a lesson id, followed by one
 * row per task. The rows sit in one ordered list that drives getCount and getView. Task rows are
 * also indexed by request id, so status updates and selection counts don't scan the headings.
 * Selection toggles keep heading and task rows in step, and the checkbox mode stored here is
 * passed to every row when it is drawn.
 */
package com.tencent.edu.module.offlinedownload.widget.details;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

import com.tencent.edu.download.DownloadTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 管理和目录对应的界面数据集合
 */
public class TaskListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Rows in display order, headings and tasks mixed; a row's index here is its adapter position.
     */
    private final List<ITaskView> items;
    // 列表用于保存TaskItemView集合，便于更新查找，无需每次都遍历
    private final Map<String, TaskItemView> taskViews;
    /**
     * Last value given to showCheckBox; getView and updateTaskStatus pass it to rows so that rows
     * drawn or refreshed later match the current mode.
     */
    private boolean checkBoxShown;

    public TaskListAdapter(Context context, List<DownloadTask> list) {
        items = new ArrayList<>();
        taskViews = new HashMap<>();
        this.context = context;
        // Runs after context is assigned, because every row is created with it.
        buildItems(list);
    }

    private void buildItems(List<DownloadTask> list) {
        // Sorts the caller's list in place so that each lesson's tasks are contiguous; the heading
        // loop below depends on that.
        Collections.sort(list, new Comparator<DownloadTask>() {
            @Override
            public int compare(DownloadTask o1, DownloadTask o2) {
                return o1.getLessonId() - o2.getLessonId();
            }
        });
        // Starting at -1 makes the first task open a heading, unless its lesson id is itself -1.
        int id = -1;
        for (DownloadTask data : list) {
            int currentId = data.getLessonId();
            if (currentId != id) {
                // The heading number is lesson id plus one, so lesson id 0 shows as "1节" followed
                // by the lesson name taken from the first task of the run.
                String listItemLessonTitle = String.format(Locale.CHINESE, "%d节 %s", currentId + 1, data.getLessonName());
                items.add(new ListItemLessonView(context, currentId, listItemLessonTitle));
                id = currentId;
            }
            TaskItemView taskView = new TaskItemView(context, data);
            items.add(taskView);
            // Keyed by request id; a later task with the same request id replaces the earlier map
            // entry, while both rows stay in items.
            taskViews.put(data.getReqId(), taskView);
        }
    }

    public void deselectAll() {
        for (ITaskView view : items) {
            view.setSelected(false);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * 获得选中条目数量（只计算TaskItemView）
     */
    public int getSelectItemCount() {
        // Counts task rows only, through the map, so headings never add to the number; a selected
        // heading with 3 selected tasks gives 3.
        int result = 0;
        for (TaskItemView itemView : taskViews.values()) {
            if (itemView.isSelected()) {
                result++;
            }
        }
        return result;
    }

    /**
     * 返回所有选中的条目
     */
    public List<ITaskView> getSelectedItems() {
        // Unlike getSelectItemCount, this walks every row, so selected headings are included, in
        // display order.
        List<ITaskView> result = new ArrayList<>();
        for (ITaskView itemView : items) {
            if (itemView.isSelected()) {
                result.add(itemView);
            }
        }
        return result;
    }

    public int getTaskCount() {
        // Number of distinct request ids in the map, which excludes headings.
        return taskViews.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position past the end gets the recycled view or a blank one instead of an exception.
        if (position >= items.size()) {
            return convertView != null ? convertView : new View(context);
        }
        ITaskView view = items.get(position);
        // Each row is redrawn with the current checkbox mode every time it is shown.
        view.updateView(checkBoxShown);
        return view.getView();
    }

    public boolean isCheckBoxShow() {
        return checkBoxShown;
    }

    public void removeItems(List<ITaskView> items) {
        // Rows leave the display list by equality. Rows of type 1 are cast to TaskItemView and
        // also dropped from the map, while headings only leave items.
        this.items.removeAll(items);
        for (ITaskView view : items) {
            if (view.getViewType() == 1) {
                taskViews.remove(((TaskItemView) view).getData().getReqId());
            }
        }
    }

    public void selectAll() {
        for (ITaskView view : items) {
            view.setSelected(true);
        }
    }

    public void showCheckBox(boolean isShow) {
        // Stores the mode and pushes show or hide to every existing row at once.
        checkBoxShown = isShow;
        if (isShow) {
            for (ITaskView view : items) {
                view.showCheckBox();
            }
        } else {
            for (ITaskView view : items) {
                view.hideCheckBox();
            }
        }
    }

    public void switchCheckBoxState(int index) {
        // getItem returns null past the end, so an out-of-range index changes nothing.
        ITaskView itemView = getItem(index);
        if (itemView != null) {
            boolean newState = !itemView.isSelected();
            itemView.setSelected(newState);
            // This is the row's own getItemId, not the adapter's position-based one; it is the
            // lesson key shared by a heading and its tasks.
            int lessonId = itemView.getItemId();
            if (itemView.getViewType() != 0) {
                // 任务条目变化：同一节课下全部选中时，节课条目也选中
                ITaskView listItemLessonView = null;
                boolean allSelected = true;
                // Headings come before their tasks in items, so the heading is found before the
                // loop can stop at the first unselected task. For example, lesson 2 with task A
                // selected and task B not leaves its heading unselected.
                for (ITaskView view : items) {
                    if (1 == view.getViewType() && lessonId == view.getItemId() && !view.isSelected()) {
                        allSelected = false;
                        break;
                    } else if (view.getViewType() == 0 && lessonId == view.getItemId()) {
                        listItemLessonView = view;
                    }
                }
                if (listItemLessonView != null) {
                    listItemLessonView.setSelected(allSelected);
                }
            } else {
                // 节课条目变化：同步该节课下所有任务的选中状态
                for (TaskItemView taskItemView : taskViews.values()) {
                    if (lessonId == taskItemView.getItemId()) {
                        taskItemView.setSelected(newState);
                    }
                }
            }
        }
    }

    public void updateTaskStatus(DownloadTask data) {
        // Looked up by request id; a task that isn't in the adapter is ignored.
        TaskItemView view = taskViews.get(data.getReqId());
        if (view != null) {
            view.refreshData(data);
            view.updateView(checkBoxShown);
        }
    }

    @Nullable
    @Override
    public ITaskView getItem(int position) {
        // Returns null past the end, which is why the result is @Nullable.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Adapter ids are plain positions, so they shift when rows are removed.
        return position;
    }
}
