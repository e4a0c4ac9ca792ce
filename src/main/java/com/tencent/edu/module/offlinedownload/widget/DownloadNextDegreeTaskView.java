/*
 * Shows one term's download tasks in a ListView backed by DownloadNextTaskListAdapter, with a
 * multi-select edit mode for starting, pausing and deleting them. init must run first: it stores
 * the course and term ids, builds the adapter from CourseDownloadManager's tasks for the term, and
 * registers this view as that term's task listener. Most other methods use adapter without a null
 * check, so they depend on that order. Progress and status callbacks from the manager are passed
 * to the adapter, and onDestroy removes the listener under the same termId.
 */
package com.tencent.edu.module.offlinedownload.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.ICourseDownloadListener;
import com.tencent.edu.module.offlinedownload.widget.details.DownloadNextItemTaskView;
import com.tencent.edu.module.offlinedownload.widget.details.DownloadNextTaskListAdapter;
import com.tencent.edu.module.offlinedownload.widget.details.INextTaskView;
import com.tencent.edu.module.offlinedownload.widget.details.ITaskView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadNextDegreeTaskView extends DownloadViewBase implements ICourseDownloadListener {
    private static final String TAG = "DownloadNextDegreeTaskView";

    private ListView listView;
    private String courseId;
    private String termId;

    DownloadNextTaskListAdapter adapter;

    public DownloadNextDegreeTaskView(Context context) {
        super(context);
    }

    /**
     * @return 目前选中状态是什么状态，0：不可操作，1：可开始 2：可取消
     */
    private int getDownloadState(List<INextTaskView> selectedItems) {
        // Reduces the selection to one action code. The result is 2 as soon as any task is
        // downloading or waiting, and the loop stops there, so pausing wins. Otherwise it is 1 if
        // at least one paused or failed task belongs to the current account, else 0. Items that
        // are not DownloadNextItemTaskView are skipped, and an empty selection gives 0. Example:
        // for [paused task of my uin, downloading task] the state becomes 1, then 2, and the loop
        // breaks.
        String myUin = EduFramework.getAccountManager().getUin();
        int state = 0;
        for (INextTaskView item : selectedItems) {
            if (!(item instanceof DownloadNextItemTaskView)) {
                continue;
            }
            DownloadTask data = ((DownloadNextItemTaskView) item).getData();
            if (data.isDownloading() || data.isWaiting()) {
                state = 2;
                break;
            } else if (data.isPause() || data.isError()) {
                // The uin match stops tasks downloaded under another account from making the
                // selection startable. A task with a null uin never counts.
                if (data.getUin() != null && data.getUin().equals(myUin)) {
                    state = 1;
                }
            }
        }
        return state;
    }

    /**
     * Sends one download_deletecourse report per deleted task, carrying the course, term and task
     * ids.
     */
    private void reportDeleteCourse(String courseId, String termId, String taskId) {
        Map<String, String> mapData = new HashMap<>();
        mapData.put("course_id", courseId);
        mapData.put("term_id", termId);
        mapData.put("task_id", taskId);
        Report.reportCustomData("download_deletecourse", true, 0, mapData, false);
    }

    /**
     * The manager listener is keyed by termId, so onDestroy must remove it with the same termId.
     */
    private void registerListeners() {
        CourseDownloadManager.getInstance().addTaskListener(termId, this);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final ITaskView item = adapter.getItem(position);
                if (item == null) {
                    return false;
                }
                // A long press on a row of view type 1 or 2 asks the callback to enter edit mode
                // and consumes the event. Other types, or a callback not yet set through
                // setItemStateChangeCallBack, return false and leave the press unconsumed.
                if (item.getViewType() == 1
                        || item.getViewType() == 2) {
                    if (null != callBack) {
                        callBack.showEditMode();
                        return true;
                    }
                    return false;
                }

                return false;
            }
        });
    }

    @Override
    public void deleteSelectedItem() {
        // Each selected task is deleted in the manager and reported before the adapter drops the
        // rows.
        List<INextTaskView> selectedItems = adapter.getSelectedItems();
        for (INextTaskView item : selectedItems) {
            if (!(item instanceof DownloadNextItemTaskView)) {
                continue;
            }
            DownloadTask data = ((DownloadNextItemTaskView) item).getData();
            CourseDownloadManager.getInstance().deleteTask(data);
            // 上报数据
            reportDeleteCourse(courseId, termId, data.getTaskId());
        }
        // removeItems gets the whole selection, including the non-task items skipped in the loop.
        adapter.removeItems(selectedItems);
        notifyDataChange();
    }

    @Override
    public void deselectAll() {
        adapter.deselectAll();
        notifyDataChange();
    }

    @Override
    public void downloadOrPauseSelectedItem() {
        List<INextTaskView> selectedItems = adapter.getSelectedItems();
        // The action is fixed once for the whole selection. With 2, only downloading or waiting
        // tasks are paused. With 1, only paused or failed tasks of the current account are
        // started. With 0, the method only refreshes the list.
        int stateType = getDownloadState(selectedItems);
        String myUin = EduFramework.getAccountManager().getUin();
        for (INextTaskView item : selectedItems) {
            if (!(item instanceof DownloadNextItemTaskView)) {
                continue;
            }
            DownloadTask data = ((DownloadNextItemTaskView) item).getData();
            if (stateType == 2) {
                if ((data.isDownloading() || data.isWaiting())) {
                    CourseDownloadManager.getInstance().pauseTask(data);
                }
            } else if (stateType == 1) {
                if (data.isPause() || data.isError()) {
                    if (data.getUin() != null && data.getUin().equals(myUin)) {
                        CourseDownloadManager.getInstance().startTask(data);
                    }
                }
            }
        }
        notifyDataChange();
    }

    @Override
    public int getItemCount() {
        return adapter.getTaskCount();
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public int getSelectItemCount() {
        return adapter.getSelectItemCount();
    }

    @Override
    public int getSelectItemDownloadState() {
        List<INextTaskView> selectedItems = adapter.getSelectedItems();
        return getDownloadState(selectedItems);
    }

    @Override
    public void init(View emptyView, String courseId, String termId, String courseName) {
        this.courseId = courseId;
        this.termId = termId;
        listView = new ListView(getContext());
        List<DownloadTask> tasks = CourseDownloadManager.getInstance().getTermTasks(termId);
        adapter = new DownloadNextTaskListAdapter(getContext(), tasks, courseName);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        this.addView(listView);
        registerListeners();
    }

    @Override
    public void notifyDataChange() {
        // adapter is null until init runs, so refreshes requested earlier are ignored.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        CourseDownloadManager.getInstance().removeTaskListener(termId, this);
    }

    @Override
    public void onProgress(long downloadSpeed, long progress, int downloadTaskCount, int successTaskCount, DownloadTask task) {
        if (null != adapter) {
            // Progress updates go only through updateTaskStatusForChapter, while status changes
            // also call updateTaskStatus.
            adapter.updateTaskStatusForChapter(task);
        }
    }

    @Override
    public void onStatus(int oldStatus, int newStatus, String id, DownloadTask task) {
        if (null != adapter) {
            adapter.updateTaskStatusForChapter(task);
            adapter.updateTaskStatus(task);
        }
    }

    @Override
    public void selectAll() {
        adapter.selectAll();
        notifyDataChange();
    }

    @Override
    public void setItemStateChangeCallBack(IItemStateChangeCallBack callBack) {
        super.setItemStateChangeCallBack(callBack);
        // The callback is handed to the adapter as well, which needs init to have created adapter
        // already.
        adapter.setCallBack(callBack);
    }

    @Override
    public void showSelectCheckBox(boolean show) {
        adapter.showCheckBox(show);
        notifyDataChange();
    }
}
