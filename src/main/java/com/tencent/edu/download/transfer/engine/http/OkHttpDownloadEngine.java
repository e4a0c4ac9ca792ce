/*
 * Runs HTTP downloads through the OkDownload library and turns its callbacks into the base
 * engine's progress and status events. startTask picks a free file name for a fresh task, builds a
 * listener holding that task's retry count, and enqueues a DownloadTask tracked in tasks by URL,
 * where pauseTask and removeTask find and cancel it. When a download ends its entry is dropped,
 * and retryable errors are re-enqueued after a delay via pendingRetries. Both lists are guarded by
 * locking tasks, and each status sent is also stored on the TransferTask.
 */
package com.tencent.edu.download.transfer.engine.http;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.download.transfer.engine.BaseTransferEngine;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.utils.EduLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OkHttpDownloadEngine extends BaseTransferEngine {
    public static final String TAG = "edu_OkHttpDownloadEngine";
    /**
     * Active downloads, matched by URL with equals; startTask adds nothing while an entry with
     * that URL exists.
     */
    private final List<DownloadTask> tasks = new ArrayList<>();
    /**
     * URLs waiting for a delayed retry; guarded by the tasks list.
     */
    private final List<String> pendingRetries = new ArrayList<>();

    public OkHttpDownloadEngine(Context ctx) {
        super(ctx);
    }

    /**
     * checkTask
     */
    private void renameToUniqueFile(TransferTask task) {
        // While a file exists at the target path, the path gets a counter: an existing /d/a.mp4
        // gives /d/a(1).mp4, and an existing /d/a gives /d/a(1). The loop ends only at a free
        // path.
        EduLog.d(TAG, "checkTask, filePath:" + task.getFileAbsolutePath());
        String tmpFilePath = task.getFileAbsolutePath();
        int index = 1;

        while (true) {
            File tempFile = new File(task.getFileAbsolutePath());

            if (!tempFile.exists()) {
                break;
            }

            String tempFileName = tempFile.getName();
            int lastIndex = tempFileName.lastIndexOf(".");
            if (lastIndex > 0) {
                String ext = tempFileName.substring(lastIndex);
                tempFileName = tempFileName.substring(0, lastIndex) + "(" + index + ")";
                task.setFileAbsolutePath(tempFile.getParent() + "/" + tempFileName + ext);
            } else {
                task.setFileAbsolutePath(tmpFilePath + "(" + index + ")");
            }

            index++;
        }

        // 更新文件名字
        task.setFileName(new File(task.getFileAbsolutePath()).getName());
        // The relative path keeps its directory and takes the new name, so course/a.mp4 becomes
        // course/a(1).mp4.
        task.setRelatePath(new File(task.getRelatePath()).getParent() + "/" + task.getFileName());
    }

    private void deleteTaskFiles(TransferTask task) {
        if (task == null || task.getFileAbsolutePath() == null) {
            return;
        }

        File localFile = new File(task.getFileAbsolutePath());
        if (localFile.exists()) {
            localFile.delete();
        }

        File tmpFile = new File(task.getFileAbsolutePath() + ".tmp");
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
    }

    private void retryDownload(final String url, final Uri uri, final String filename, final DownloadListener callback) {
        // Retries are re-enqueued on the main thread after 500 ms. The same callback is passed, so
        // its retry count carries over.
        // A retry whose URL is paused or removed during the delay is dropped.
        synchronized (tasks) {
            // The URL is recorded before posting so pauseTask or removeTask can cancel the retry
            // during the delay.
            pendingRetries.add(url);
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (tasks) {
                    // Checking and enqueueing under one lock means a concurrent pause either takes
                    // the pending entry or finds the new DownloadTask in tasks, never neither.
                    if (!pendingRetries.remove(url)) {
                        return;
                    }
                    enqueueDownload(url, uri, filename, callback);
                }
            }
        }, 500);
    }

    private void enqueueDownload(String url, Uri uri, String filename, DownloadListener callback) {
        // One connection per download, progress callbacks at most every 500 ms, and
        // setPassIfAlreadyCompleted(false) keeps the library from passing the download as already
        // complete.
        DownloadTask.Builder builder = new DownloadTask.Builder(url, uri)
                .setFilename(filename)
                .setMinIntervalMillisCallbackProcess(500)
                .setPassIfAlreadyCompleted(false)
                .setConnectionCount(1);

        builder.addHeader("Cookie", EduFramework.getAccountManager().getCookie());
        builder.addHeader("Referer", "https://classroom.example");

        DownloadTask task = builder.build();
        // Tracked before enqueue; startTask and the callbacks find it here by URL.
        synchronized (tasks) {
            tasks.add(task);
            // Adding and enqueueing in one lock keeps pauseTask and removeTask from running
            // between them and missing the task.
            task.enqueue(callback);
        }
    }

    @Override
    protected void notifyStatus(int status, int errCode, String msg, TransferTask task) {
        // The state is set before listeners run, so a listener reading the task sees the new
        // status.
        task.setState(status);
        super.notifyStatus(status, errCode, msg, task);
    }

    /**
     * 暂停任务
     */
    @Override
    public void pauseTask(final TransferTask task) {
        if (task == null || task.getTaskUrl() == null) {
            return;
        }

        EduLog.d(TAG, "pauseTask, task url=" + task.getTaskUrl());
        synchronized (tasks) {
            for (int i = 0; i < tasks.size(); i++) {
                DownloadTask downloadTask = tasks.get(i);
                // The entry stays in tasks here; the CANCELED branch of taskEnd is what removes
                // it.
                if (downloadTask.getUrl().equals(task.getTaskUrl())) {
                    downloadTask.cancel();
                    EduLog.d(TAG, "pauseTask success, task url=" + task.getTaskUrl());
                    notifyStatus(2, 0, "", task);
                }
            }
            // A URL waiting out the retry delay has no DownloadTask to cancel, so removing it from
            // pendingRetries is what stops it, and status 2 is reported for that case too.
            if (pendingRetries.remove(task.getTaskUrl())) {
                notifyStatus(2, 0, "", task);
            }
        }
    }

    @Override
    public void removeTask(final TransferTask task) {
        if (task == null || task.getTaskUrl() == null) {
            return;
        }

        EduLog.d(TAG, "removeTask, task url=" + task.getTaskUrl());
        synchronized (tasks) {
            for (int i = 0; i < tasks.size(); i++) {
                DownloadTask downloadTask = tasks.get(i);
                if (downloadTask.getUrl().equals(task.getTaskUrl())) {
                    downloadTask.cancel();
                    // Unlike pauseTask, the entry is removed at once and only the first match is
                    // handled.
                    EduLog.d(TAG, "removeTask result=" + tasks.remove(i));
                    notifyStatus(5, 0, "", task);
                    break;
                }
            }
            if (pendingRetries.remove(task.getTaskUrl())) {
                notifyStatus(5, 0, "", task);
            }
        }

        Thread t = new Thread() {
            @Override
            public void run() {
                deleteTaskFiles(task);
            }
        };
        t.start();
    }

    @Override
    public void startTask(final TransferTask transferTask) {
        if (transferTask.isFinish()) {
            notifyStatus(3, 0, "", transferTask);
            return;
        }

        // Only a task with no bytes yet gets a unique name; one with an offset keeps its existing
        // path.
        if (transferTask.getOffsetSize() == 0) {
            renameToUniqueFile(transferTask);
        }
        EduLog.d(TAG, "startTask, filePath:" + transferTask.getFileAbsolutePath());

        synchronized (tasks) {
            DownloadTask downloadTask = null;
            // Any URL match means the download is already tracked, and the call returns without a
            // status event.
            for (DownloadTask t : tasks) {
                if (t.getUrl().equals(transferTask.getTaskUrl())) {
                    downloadTask = t;
                }
            }

            if (downloadTask != null) {
                EduLog.d(TAG, "startTask, download task has already exist, url=" + transferTask.getTaskUrl());
                return;
            }

            File localFile = new File(transferTask.getFileAbsolutePath());
            File parent = localFile.getParentFile();
            if (!parent.exists()) {
                EduLog.d(TAG, "startTask, ParentFile mkdirs result=" + localFile.getParentFile().mkdirs());
            }

            DownloadCallback callback = new DownloadCallback() {
                // One counter per startTask call; it restarts at 0 only when startTask builds a
                // new callback.
                private int retryCount = 0;

                // Called at each handled end so a later startTask for the URL is not treated as
                // already running.
                private void removeTaskByUrl(String url) {
                    synchronized (tasks) {
                        for (int i = 0; i < tasks.size(); i++) {
                            DownloadTask task = tasks.get(i);
                            if (task.getUrl().equals(url)) {
                                task.cancel();
                                EduLog.d(TAG, "deleteTask result=" + tasks.remove(i));
                                break;
                            }
                        }
                    }
                }

                @Override
                public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint,
                                      @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                    EduLog.d(TAG, "Download infoReady total length=" + info.getTotalLength());

                    // The server's length fills the total only when the task had none, so a known
                    // total is never overwritten.
                    if (transferTask.getTotalSize() == 0) {
                        EduLog.d(TAG, "TransferTask total size is 0, reset it");
                        transferTask.setTotalSize(info.getTotalLength());
                    }
                }

                @Override
                public void progress(@NonNull DownloadTask task, long currentOffset,
                                     @NonNull SpeedCalculator taskSpeed) {
                    // Bytes per second divided by 1000 and truncated: 250,000 B/s gives 250,
                    // passed as both current and average speed.
                    int speed = Long.valueOf(taskSpeed.getBytesPerSecondAndFlush() / 1000).intValue();
                    EduLog.d(TAG, "Download progress cur=" + currentOffset + " total=" + transferTask.getTotalSize() + " speed=" + speed);

                    // The stored offset is what lets a later startTask skip renaming for this
                    // task.
                    transferTask.setOffsetSize(currentOffset);
                    notifyProgress(currentOffset, transferTask.getTotalSize(), speed, speed, transferTask);
                }

                @Override
                public void taskStart(@NonNull DownloadTask task) {
                    EduLog.d(TAG, "Download task start");
                    notifyStatus(1, 0, "", transferTask);
                }

                @Override
                public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause,
                                    @NonNull SpeedCalculator taskSpeed) {
                    if (cause == EndCause.COMPLETED) {
                        // 下载完成
                        removeTaskByUrl(task.getUrl());
                        notifyStatus(3, 0, "", transferTask);
                        EduLog.d(TAG, "Download success");
                    } else if (cause == EndCause.CANCELED) {
                        // 暂停
                        removeTaskByUrl(task.getUrl());
                        // No status is sent here; pauseTask and removeTask send their own when
                        // they cancel.
                        EduLog.d(TAG, "Download pause");
                    } else if (cause == EndCause.ERROR) {
                        removeTaskByUrl(task.getUrl());
                        // 失败
                        EduLog.d(TAG, "Download fail code=" + cause.ordinal() + " msg=" + (realCause != null ? realCause.toString() : ""));

                        // 特定异常重试策略
                        if (OkDownloadExceptionHandler.allowRetry(realCause)) {
                            // Retryable errors get up to three retries, four attempts in all; the
                            // fourth failure, or any non-retryable one, reaches the error status
                            // below.
                            if (retryCount < 3) {
                                retryCount++;
                                EduLog.d(TAG, "retry download, retryTime=" + retryCount + " url=" + task.getUrl());
                                retryDownload(task.getUrl(), task.getUri(), task.getFilename(), this);
                                return;
                            }
                        }

                        String errInfo = "endCause=" + cause + " retryTime=" + retryCount + " msg=" + realCause;
                        // The code comes from getErrorCode, e.g. 1101 for a socket timeout, and
                        // the message records the cause and retry count.
                        notifyStatus(4, OkDownloadExceptionHandler.getErrorCode(realCause), errInfo, transferTask);
                    } else {
                        // Any other end cause is only logged: no status is sent and the entry
                        // stays in tasks.
                        EduLog.d(TAG, "unknown taskEnd result=" + cause + " code=" + cause.ordinal() + " msg=" + (realCause != null ? realCause.toString() : ""));
                    }
                }
            };

            EduLog.d(TAG, "startTask, begin download task, url=" + transferTask.getTaskUrl());
            // The library gets the parent directory as a file URI plus the bare name, so the file
            // lands at the task's absolute path.
            enqueueDownload(transferTask.getTaskUrl(), Uri.fromFile(localFile.getParentFile()), localFile.getName(), callback);
        }
    }

    /**
     * Leaves the per-block and connection callbacks empty so the listener in startTask implements
     * only the task-level ones.
     */
    public abstract static class DownloadCallback extends DownloadListener4WithSpeed {

        @Override
        public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info,
                             @NonNull SpeedCalculator blockSpeed) {

        }

        @Override
        public void connectStart(@NonNull DownloadTask task, int blockIndex,
                                 @NonNull Map<String, List<String>> requestHeaderFields) {

        }

        @Override
        public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode,
                               @NonNull Map<String, List<String>> responseHeaderFields) {

        }

        @Override
        public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset,
                                  @NonNull SpeedCalculator blockSpeed) {

        }
    }
}
