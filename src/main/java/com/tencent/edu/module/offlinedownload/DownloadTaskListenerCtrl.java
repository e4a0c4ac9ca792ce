/*
 * Passes download task callbacks to listeners registered per term id, and reports download results
 * and speeds. notifyProgress and notifyStatus look up listeners by the task's term id and post
 * each callback to the UI thread. notifyStatus also schedules a debounced STATUS_CHANGED_ACTION
 * event and then runs two reporting paths. Each path keeps speed records keyed by reqId. A record
 * opens the first time a task is seen downloading and closes on the next status that is not
 * downloading, yielding a speed report if the task paused or finished with bytes gained.
 */
package com.tencent.edu.module.offlinedownload;

import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.report.DownloadMonitor;
import com.tencent.edu.utils.ListenerBucket;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class DownloadTaskListenerCtrl {

    public static final String STATUS_CHANGED_ACTION = "DOWNLOAD_TASK_STATUS_CHANGED";

    private final ListenerBucket<ICourseDownloadListener> listeners = new ListenerBucket<>();

    /**
     * Posted through scheduleStatusNotify, which cancels any pending post first, so a burst of
     * status changes less than 1000 ms apart yields a single event.
     */
    private final Runnable statusNotifier = new Runnable() {
        @Override
        public void run() {
            EventMgr.getInstance().notify(STATUS_CHANGED_ACTION, null);
        }
    };
    /**
     * Keyed by task reqId. It holds the time and byte offset from the first downloading callback.
     */
    private final Map<String, SpeedRecord> speedRecords = new HashMap<>();

    /**
     * Same as speedRecords, used only by reportMaterialTask.
     */
    private final Map<String, SpeedRecord> materialSpeedRecords = new HashMap<>();

    /**
     * A startTime of 0 means the run has not started. Both fields are set together, on the first
     * downloading callback.
     */
    private static class SpeedRecord {
        private long startTime;

        private long startOffset;
    }

    private void reportTaskProgress(int state, int errorCode, String msg, DownloadTask task) {
        TransferTask transferTask = task.getDownloadingTransferTask();
        // Without a downloading transfer task, nothing is reported and no speed record is opened
        // or closed.
        if (transferTask == null) {
            return;
        }
        // 下载出错或下载完毕时,上报下载结果
        if (task.isError() || task.isFinish()) {
            // The result report is built only for error or finished tasks. Progress is sent as
            // "offset/total", and the failure text is added only when msg is non-empty.
            TreeMap<String, String> map = new TreeMap<>();
            map.put("course_id", task.getCourseId());
            map.put("term_id", task.getTermId());
            map.put("task_name", task.getTaskName());
            map.put("task_id", task.getTaskId());
            map.put("task_type", transferTask.getType() == DownloadTaskType.MATERIAL ? "http" : "video");
            map.put("progress", task.getOffsetSize() + "/" + task.getTotalSize());
            map.put("sucessed", String.valueOf(task.isFinish()));
            // 如果下载失败
            if (!TextUtils.isEmpty(msg)) {
                map.put("reasean", msg);
            }
            Report.reportCustomData("download_report", true, 0, map, false);
        }

        if (task.isDownloading()) {
            SpeedRecord record = speedRecords.get(task.getReqId());
            if (record == null) {
                record = new SpeedRecord();
                speedRecords.put(task.getReqId(), record);
            }
            // Later downloading callbacks find startTime already set and leave the first time and
            // offset in place, so the measured span covers the whole run.
            if (record.startTime == 0) {
                record.startTime = System.currentTimeMillis();
                record.startOffset = task.getOffsetSize();
            }

        } else {
            // Every status other than downloading removes the record. An error therefore drops the
            // run without a speed report. Example: the run starts at offset 2,000,000 and pauses
            // at 7,000,000 after 10.4 s, which gives size 5000000 and time 10. Time is truncated
            // to whole seconds.
            SpeedRecord record = speedRecords.remove(task.getReqId());
            if (record != null && (task.isPause() || task.isFinish()) ) {
                long length = task.getOffsetSize() - record.startOffset;
                if (length > 0) {
                    long endTime = System.currentTimeMillis();
                    Report.customDataBulider()
                            .addParam("size", String.valueOf(length))
                            .addParam("sp", NetworkUtil.getNetExtraInfo())
                            .addParam("apn", NetworkUtil.getNet())
                            .addParam("type", transferTask.getType() == DownloadTaskType.MATERIAL ? "http" : "video")
                            .addParam("time", String.valueOf((endTime - record.startTime) / 1000)).submit("download_speed");
                }
            }
        }
    }

    private void reportMaterialTask(int state, int errorCode, String msg, DownloadTask task) {
        if (task == null) {
            return;
        }
        // This path acts only when the task has a material transfer task, independent of
        // reportTaskProgress.
        TransferTask transferTask = task.getMaterialTransferTask();
        if (transferTask == null) {
            return;
        }

        // 如果是开始下载
        if (task.isDownloading()) {
            DownloadMonitor.downloadMaterialStart(task.getCourseId(), task.getTermId(), task.getTaskId(), task.getTaskName());
        } else if (task.isError()) {
            // 如果下载出错
            DownloadMonitor.downloadMaterialFail(errorCode, msg, task.getCourseId(), task.getTermId(), task.getTaskId(), task.getTaskName(), task.getOffsetSize() + "/" + task.getTotalSize());
        } else if (task.isFinish()) {
            // 如果下载成功
            DownloadMonitor.downloadMaterialSuccess(errorCode, msg, task.getCourseId(), task.getTermId(), task.getTaskId(), task.getTaskName());
        }

        // Material speed is kept in its own map, apart from the records of reportTaskProgress.
        if (task.isDownloading()) {
            SpeedRecord record = materialSpeedRecords.get(task.getReqId());
            if (record == null) {
                record = new SpeedRecord();
                materialSpeedRecords.put(task.getReqId(), record);
            }
            if (record.startTime == 0) {
                record.startTime = System.currentTimeMillis();
                record.startOffset = task.getOffsetSize();
            }

        } else {
            SpeedRecord record = materialSpeedRecords.remove(task.getReqId());
            if (record != null && (task.isPause() || task.isFinish()) ) {
                long length = task.getOffsetSize() - record.startOffset;
                if (length > 0) {
                    long endTime = System.currentTimeMillis();
                    long time = (endTime - record.startTime) / 1000;
                    // Spans under one second truncate to 0, and returning here avoids dividing by
                    // zero. Example: 3,072,000 bytes over 6 s gives 3072000 / 1024 / 6 = 500 KB/s.
                    if (time <= 0) {
                        return;
                    }
                    // 上报speed
                    double speed = ((double) length) / 1024 / time;
                    DownloadMonitor.downloadMaterialSpeed(String.valueOf(length), String.valueOf(time), speed, NetworkUtil.getNetExtraInfo(), NetworkUtil.getNet());
                }
            }
        }
    }

    void addListener(String termId, ICourseDownloadListener listener) {
        this.listeners.add(termId, listener);
    }

    void notifyProgress(final long offset, final long total, final int state, final int errorCode, final DownloadTask task) {
        Set<ICourseDownloadListener> listenerSet = listeners.get(task.getTermId());
        if (listenerSet.size() > 0) {
            synchronized (listeners) {
                for (final ICourseDownloadListener listener : listenerSet) {
                    // Each listener gets its own UI-thread post. The numbers are captured as this
                    // call's values, but task is the same object reference, not a snapshot.
                    ThreadMgr.postToUIThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(offset, total, state, errorCode, task);
                        }
                    });
                }
            }
        }
    }

    void scheduleStatusNotify() {
        // Removing before posting restarts the 1000 ms delay on every call.
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(statusNotifier);
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(statusNotifier, 1000);
    }

    void notifyStatus(final int state, final int errorCode, final String msg, final DownloadTask task) {
        Set<ICourseDownloadListener> listenerSet = listeners.get(task.getTermId());
        if (listenerSet.size() > 0) {
            synchronized (listeners) {
                for (final ICourseDownloadListener listener : listenerSet) {
                    ThreadMgr.postToUIThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStatus(state, errorCode, msg, task);
                        }

                    });
                }
            }
        }
        // Listener callbacks are only queued at this point. The event scheduling and both
        // reporting paths run synchronously on the calling thread.
        scheduleStatusNotify();

        reportTaskProgress(state, errorCode, msg, task);

        // Both reporting paths run on every status change, and each returns early when its own
        // transfer task is absent.
        reportMaterialTask(state, errorCode, msg, task);
    }

    void removeListener(String termId, ICourseDownloadListener listener) {
        this.listeners.remove(termId, listener);
    }
}
