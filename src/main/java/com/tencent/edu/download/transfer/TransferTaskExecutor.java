/*
 * Runs downloads one at a time, keeping a FIFO queue of waiting tasks on a dedicated handler
 * thread. Each public call posts its work to that thread, so only that thread touches the queue
 * and the current-task reference. A check runnable starts the head of the queue once the current
 * task is neither downloading nor waiting. startTask, notifyOneTaskFinish and clearQueue schedule
 * that check.
 */
package com.tencent.edu.download.transfer;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.edu.utils.EduLog;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

class TransferTaskExecutor implements ITaskExecutor {

    private static final String LOG_TAG = "edu_TransferTaskExecutor";

    private final LinkedList<TransferTask> pendingTasks = new LinkedList<>();
    private final Handler handler;
    private TransferEngineRouter engine;
    /**
     * A weak reference, so a task released elsewhere frees the slot: a cleared reference counts as
     * having no current task.
     */
    private WeakReference<TransferTask> currentTaskRef;

    TransferTaskExecutor(TransferEngineRouter engine) {
        this.engine = engine;

        // Starts the thread here; the handler is bound to its looper.
        HandlerThread thread = new HandlerThread("DownloadTransfer");
        thread.start();

        handler = new Handler(thread.getLooper());
    }

    private void postCheckDelayed(long millis) {
        handler.postDelayed(checkQueueRunnable, millis);
    }

    private boolean isCurrentTask(TransferTask task) {
        TransferTask currentTask = currentTaskRef != null ? currentTaskRef.get() : null;

        if (null == currentTask) {
            return false;
        }

        // Compares by tid through TransferTask.equals, not by object identity.
        return currentTask.equals(task);
    }

    private void resetCurrentTask() {
        EduLog.d(LOG_TAG, "resetDownloadingTask, current downloading task is" + (currentTaskRef != null ? currentTaskRef.get() : null));
        currentTaskRef = null;
    }

    void clearQueue() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                pendingTasks.clear();
                // With the queue now empty, the check that follows can only restart a current task
                // that is still waiting.
                notifyOneTaskFinish();
            }
        });
    }

    void notifyOneTaskFinish() {
        EduLog.d(LOG_TAG, "notifyOneTaskFinish----");
        // 检查队列
        postCheckDelayed(100L);
    }

    @Override
    public void pauseTask(final TransferTask task) {
        EduLog.d(LOG_TAG, "pauseTask:" + task);
        handler.post(new Runnable() {
            @Override
            public void run() {
                engine.pauseTask(task);
                // Drops a queued task so that a later check will not start it.
                pendingTasks.remove(task);
                if (isCurrentTask(task)) {
                    resetCurrentTask();
                }
            }
        });
    }

    /**
     * Removes the task from the queue without telling the engine.
     */
    void popQueue(final TransferTask task) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                pendingTasks.remove(task);
            }
        });
    }

    @Override
    public void removeTask(final TransferTask task) {
        EduLog.d(LOG_TAG, "removeTask:" + task);
        handler.post(new Runnable() {
            @Override
            public void run() {
                pendingTasks.remove(task);
                engine.removeTask(task);
                if (isCurrentTask(task)) {
                    resetCurrentTask();
                }
            }
        });
    }

    /**
     * 任务队列等待调度
     */
    private final Runnable checkQueueRunnable = new Runnable() {
        @Override
        public void run() {
            TransferTask currentTask = currentTaskRef != null ? currentTaskRef.get() : null;
            // Nothing new starts while the current task is downloading or waiting, or while the
            // queue is empty. For example, with the current task paused (state 2) and queue [B,
            // C], B is removed, started and made current, and C waits.
            if (null != currentTask && (currentTask.isDownloading() || currentTask.isWaiting()) || pendingTasks.size() <= 0) {
                // 当前任务仍在等待时重新启动
                if (null != currentTask && currentTask.isWaiting()) {
                    EduLog.d(LOG_TAG, "start waiting task:" + currentTask.hashCode() + ":" + currentTask);
                    // A current task still in waiting state is handed to the engine again on each
                    // check.
                    engine.startTask(currentTask);
                }
            } else {
                // 取出等待队列第一个
                TransferTask task = pendingTasks.removeFirst();
                EduLog.d(LOG_TAG, "take success:" + task.hashCode() + ":" + task);
                engine.startTask(task);
                // The task becomes current even if the engine has just set it to error state; in
                // that case the next check moves on to the queue.
                currentTaskRef = new WeakReference<>(task);
            }
        }
    };

    @Override
    public void startTask(final TransferTask task) {
        EduLog.d(LOG_TAG, "startTask:" + task.hashCode() + ":" + task);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A task equal by tid to one already queued or current is not added twice, but a
                // check is still scheduled.
                if (pendingTasks.contains(task) || isCurrentTask(task)) {
                    // 已在队列中或正在下载
                    EduLog.d(LOG_TAG, "already contain:" + task);
                } else {
                    pendingTasks.add(task);
                }
                postCheckDelayed(10L);
            }
        });
    }
}
