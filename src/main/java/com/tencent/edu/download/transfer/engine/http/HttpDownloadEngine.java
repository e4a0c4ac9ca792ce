/*
 * Runs HTTP downloads with one DownloadThread per task URL, tracked in runningTasks. startTask
 * creates and starts a thread only when no thread for that URL is listed. It hands the engine in
 * as the end listener, so onEnd can drop the thread when it finishes. Pause and remove find
 * threads by URL under the same lock, and removal deletes the target file and its .tmp sibling on
 * a separate DeleteTaskThread.
 */
package com.tencent.edu.download.transfer.engine.http;

import android.content.Context;

import com.tencent.edu.download.transfer.ITransferTaskListener;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.download.transfer.engine.BaseTransferEngine;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.utils.EduLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HttpDownloadEngine extends BaseTransferEngine implements TransferEndListener {
    public static final String TAG = "edu_HttpDownloadEngine";
    /**
     * Every method that touches this list synchronizes on the list itself; the task URL serves as
     * the identity of an entry.
     */
    private final List<DownloadThread> runningTasks = new ArrayList();
    private ITransferTaskListener taskListener = new TaskStateListener(this);

    public HttpDownloadEngine(Context context) {
        super(context);
    }

    @Override
    public void onEnd(String taskUrl) {
        synchronized (this.runningTasks) {
            Iterator iterator = this.runningTasks.iterator();
            while (iterator.hasNext()) {
                Object task = (DownloadThread) iterator.next();
                if (taskUrl.equals(((DownloadThread) task).getDownloadInfo().getTaskUrl())) {
                    // The break right after removing keeps the iterator from being advanced over
                    // the changed list, which would throw ConcurrentModificationException.
                    this.runningTasks.remove(task);
                    break;
                }
            }
        }
    }

    @Override
    public void startTask(TransferTask task) {
        if (task.isFinish()) {
            // A finished task starts no thread and is only reported with state code 3.
            notifyStateChanged(3, 0, "", task);
        } else {
            // Only tasks with no downloaded bytes are renamed; a task with an offset keeps its
            // current path.
            if (task.getOffsetSize() == 0) {
                resolveFileNameConflict(task);
            }
            EduLog.d(TAG, "startTask, filePath:" + task.getFileAbsolutePath());
            synchronized (this.runningTasks) {
                DownloadThread queTask = null;
                for (DownloadThread running : this.runningTasks) {
                    if (running.getDownloadInfo().getTaskUrl().equals(task.getTaskUrl())) {
                        queTask = running;
                    }
                }
                // A second start for a URL that is already listed is ignored.
                if (queTask == null) {
                    HttpDownloadRequest request = new HttpDownloadRequest(task, EduFramework.getAccountManager().getCookie());
                    request.setOnStateChangedListener(this.taskListener);
                    queTask = new DownloadThread(request, this);
                    this.runningTasks.add(queTask);
                    queTask.start();
                }
            }
        }
    }

    private void resolveFileNameConflict(TransferTask task) {
        EduLog.d(TAG, "checkTask, filePath:" + task.getFileAbsolutePath());
        int i = 1;
        String fileAbsolutePath = task.getFileAbsolutePath();
        // Each attempt builds the name from the original path, so suffixes do not pile up:
        // /d/a.mp4 becomes /d/a(1).mp4, then /d/a(2).mp4 if that also exists. Names with no dot,
        // or with a dot only at position 0, get the counter after the full path, e.g.
        // /d/readme(1).
        for (; ; i++) {
            File file = new File(task.getFileAbsolutePath());
            if (!file.exists()) {
                break;
            }
            String postfix;
            String filename;
            filename = new File(fileAbsolutePath).getName();
            int begin = filename.lastIndexOf(".");
            if (begin > 0) {
                postfix = filename.substring(begin);
                filename = filename.substring(0, begin) + "(" + i + ")";
                task.setFileAbsolutePath(file.getParent() + "/" + filename + postfix);
            } else {
                task.setFileAbsolutePath(fileAbsolutePath + "(" + i + ")");
            }
        }
        File file = new File(task.getFileAbsolutePath());
        task.setFileName(file.getName());
        // The relative path keeps its folder and takes the new file name.
        task.setRelatePath(new File(task.getRelatePath()).getParent() + "/" + task.getFileName());
    }

    @Override
    public void pauseTask(TransferTask task) {
        if ((task != null) && (task.getTaskUrl() != null)) {
            synchronized (this.runningTasks) {
                // Pauses every thread for the URL, whereas removeTask cancels only the first
                // match.
                for (DownloadThread running : this.runningTasks) {
                    if (running.getDownloadInfo().getTaskUrl().equals(task.getTaskUrl())) {
                        running.pauseTask();
                    }
                }
            }
        }
    }

    @Override
    public void removeTask(TransferTask task) {
        if ((task != null) && (task.getTaskUrl() != null)) {
            synchronized (this.runningTasks) {
                for (DownloadThread running : this.runningTasks) {
                    if (running.getDownloadInfo().getTaskUrl().equals(task.getTaskUrl())) {
                        running.cancelTask();
                        break;
                    }
                }
            }
            // File deletion runs even when no thread was running for the task.
            new DeleteTaskThread(this, task).start();
        }
    }

    final void deleteTaskFiles(TransferTask task) {
        if ((task != null) && (task.getFileAbsolutePath() != null)) {
            File file = new File(task.getFileAbsolutePath());
            if (file != null) {
                file.delete();
            }
            // The .tmp sibling is deleted along with the final file.
            file = new File(task.getFileAbsolutePath() + ".tmp");
            if (file != null) {
                file.delete();
            }
        }
    }
}
