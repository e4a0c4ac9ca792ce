/*
 * Caches the download manager's tasks in memory under two indexes. One maps a request id to a
 * single task, and the other maps a task id to the set of tasks that share it. Every method
 * synchronizes on the instance, so threads never see one map updated without the other.
 * updateBucket rebuilds both indexes from the manager, while addTask and removeTask apply single
 * changes between rebuilds. Query methods return copies or newly built collections, so callers
 * cannot change the maps through them.
 */
package com.tencent.edu.module.offlinedownload;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.IEduDownloadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 下载任务桶，用以缓存本地已下载/下载中的任务
 */
class DownloadTaskBucket {
    private static final String logTag = "edu_DownloadTaskBucket";

    private final HashMap<String, Set<DownloadTask>> tasksByTaskId = new HashMap<>();
    /**
     * Declared as a HashMap but built as a LinkedHashMap, so getAllTasks, getTasksByTermId and
     * getTotalBytes walk tasks in insertion order.
     */
    private final HashMap<String, DownloadTask> tasksByReqId = new LinkedHashMap<>();

    synchronized void addTask(DownloadTask task) {
        // A request id that is already present is ignored, so adding the same task twice leaves
        // both indexes unchanged.
        if (!tasksByReqId.containsKey(task.getReqId())) {
            tasksByReqId.put(task.getReqId(), task);
            Set<DownloadTask> tasks = tasksByTaskId.get(task.getTaskId());
            if (tasks == null) {
                tasks = new HashSet<>(1);
                tasksByTaskId.put(task.getTaskId(), tasks);
            }
            tasks.add(task);
        }
    }

    synchronized long getTotalBytes() {
        long totalBytes = 0;
        for (DownloadTask task : tasksByReqId.values()) {
            // Sizes of zero or below are skipped, so sizes 100, -1 and 50 give a total of 150.
            if (task.getTotalSize() > 0) {
                totalBytes += task.getTotalSize();
            }
        }
        return totalBytes;
    }


    synchronized List<DownloadTask> getAllTasks() {
        return new ArrayList<>(tasksByReqId.values());
    }

    synchronized Set<DownloadTask> getTasksByTaskId(String taskId) {
        Set<DownloadTask> tasks = tasksByTaskId.get(taskId);
        if (tasks == null) {
            return Collections.emptySet();
        } else {
            return new HashSet<>(tasks);
        }
    }

    synchronized DownloadTask getTaskByReqId(String reqId) {
        return tasksByReqId.get(reqId);
    }

    synchronized List<DownloadTask> getTasksByTermId(String termId) {
        List<DownloadTask> downloadTaskList = new ArrayList<>();
        for (DownloadTask task : tasksByReqId.values()) {
            if (TextUtils.equals(task.getTermId(), termId)) {
                downloadTaskList.add(task);
            }
        }

        return downloadTaskList;
    }

    synchronized void removeTask(DownloadTask task) {
        tasksByReqId.remove(task.getReqId());
        Set<DownloadTask> tasks = tasksByTaskId.get(task.getTaskId());
        if (tasks != null) {
            // A set that becomes empty stays in the map, and getTasksByTaskId then returns an
            // empty copy of it.
            tasks.remove(task);
        }
    }

    synchronized void updateBucket(IEduDownloadManager manager) {
        LogUtils.d(logTag, "updateBucket---");
        // Both indexes are cleared first, so tasks the manager no longer lists drop out of the
        // cache.
        tasksByReqId.clear();
        tasksByTaskId.clear();
        for (DownloadTask task : manager.getTaskList()) {
            Set<DownloadTask> tasks = tasksByTaskId.get(task.getTaskId());
            if (tasks == null) {
                tasks = new HashSet<>();
                tasksByTaskId.put(task.getTaskId(), tasks);
            }
            tasks.add(task);

            tasksByReqId.put(task.getReqId(), task);
        }
    }
}
