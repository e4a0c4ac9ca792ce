/*
 * Measures how fast a download task progresses between a start signal and an end signal, and hands
 * the result to a DownloadMonitor as a speed report. calcSpeed dispatches on a state code. A start
 * records the task's offset and the current time in a sample kept in a concurrent map keyed by
 * task; a later end removes that sample and computes size per millisecond. Tasks without video
 * sub-tasks are ignored at both ends.
 */
package com.tencent.edu.module.report;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.download.DownloadTask;

import java.util.concurrent.ConcurrentHashMap;

public class DownloadSpeedCalculation {

    private static final String TAG = "DownloadSpeed";

    /**
     * Holds at most one open sample per task; the first end signal removes it, so a second end
     * without a new start reports nothing.
     */
    private ConcurrentHashMap<DownloadTask, SpeedSample> runningTasks = new ConcurrentHashMap<>();
    private DownloadMonitor monitor;
    /**
     * Reports are sent only when the bytes downloaded since the start sample are at least 400.
     */
    private static int MIN_REPORT_BYTES = 400;

    class SpeedSample {
        long startOffset;
        long startTime;
    }

    public DownloadSpeedCalculation() {
        this.monitor = new DownloadMonitor();
    }

    private void endSpeedCalc(DownloadTask task) {

        if (task.getVideoTasks().size() <= 0) {
            return;
        }
        SpeedSample sample = runningTasks.remove(task);
        if (sample != null) {
            long size = task.getOffsetSize() - sample.startOffset;
            long endTime = System.currentTimeMillis();
            long dTime = (endTime - sample.startTime);
            // An end in the same millisecond as its start would divide by zero, so no report is
            // made.
            if (dTime == 0) {
                return;
            }
            // Speed is size since start per millisecond. For example, 2,000,000 bytes after 4,000 ms
            // gives 500.0.
            double speed = (double) size / dTime;

            // The speed > 0 check also drops samples where the offset went backward since the
            // start.
            if (speed > 0 && size >= MIN_REPORT_BYTES) {
                String tranIds = task.geTransferTaskIds();
                LogUtils.d(TAG, "endCalcSpeed, task:%s, speed:%s, dSize:%s, dTime:%s",
                        task.getTaskId(), speed, size, dTime);
                // The transfer task ids are passed as both the media id and the file URL
                // arguments.
                monitor.downloadSpeed(task.getCourseId(), task.getTermId(), tranIds, tranIds, task.getTaskName(), speed, task.getTransferTaskType());
            } else {
                LogUtils.d(TAG, "download to small, didn't report");
            }
        }

    }

    private void startSpeedCalc(DownloadTask task) {

        if (task.getVideoTasks().size() <= 0) {
            return;
        }

        // A repeated start while a sample is open keeps the first sample, so the speed covers the
        // whole run since the earliest start.
        if (!runningTasks.containsKey(task)) {
            SpeedSample sample = new SpeedSample();
            sample.startOffset = task.getOffsetSize();
            sample.startTime = System.currentTimeMillis();
            runningTasks.put(task, sample);
            LogUtils.d(TAG, "startCalcSpeed, task:%s, size:%s, time:%s",
                    task.getTaskId(), sample.startOffset, sample.startTime);
        }
    }


    /**
     * Any state outside 1 to 4 does nothing.
     */
    public void calcSpeed(int state, DownloadTask task) {

        // state 1 starts sampling; states 2, 3 and 4 end it
        if (state == 1) {
            startSpeedCalc(task);
        } else if (state == 4 ||
                state == 3 ||
                state == 2) {
            endSpeedCalc(task);
        }

    }
}
