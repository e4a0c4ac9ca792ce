/*
 * Deferred retry posted by DownloadTaskListener when a download ended as SAME_TASK_BUSY; running
 * it calls the float view's loadImage again with the task's URL and the listener's image type,
 * wording and jump URL.
 */
package com.tencent.edu.module.shortvideo.view;

import com.liulishuo.okdownload.DownloadTask;

class RetryDownloadRunnable implements Runnable {
    final DownloadTaskListener listener;
    final DownloadTask task;

    RetryDownloadRunnable(DownloadTaskListener listener, DownloadTask task) {
        this.listener = listener;
        this.task = task;
    }

    @Override
    public void run() {
        listener.floatView.loadImage(task.getUrl(), listener.imageType, listener.wording, listener.jumpUrl);
    }
}
