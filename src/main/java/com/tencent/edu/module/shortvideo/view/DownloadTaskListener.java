/*
 * Receives the end of an okdownload image download started by ShortVideoEventFloatView.loadImage
 * and decides what happens next. The target file, image type, wording and jump URL are kept in
 * final fields. That way a completed download can be shown through loadImageFile without the float
 * view holding per-download state. Cancellations and errors are only logged. A SAME_TASK_BUSY end
 * schedules RetryDownloadRunnable on the UI thread, which reruns loadImage, with the float view's
 * retryCount as the limit.
 */
package com.tencent.edu.module.shortvideo.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;

import java.io.File;

class DownloadTaskListener extends DownloadListener2 {
    /**
     * Float view that shows the file on completion and owns retryCount, which is shared by every
     * listener that loadImage creates for it.
     */
    final ShortVideoEventFloatView floatView;
    /**
     * Destination of the download. On completion this same path goes to loadImageFile, which
     * checks its real MIME type before showing it.
     */
    final File file;
    final int imageType;
    final String wording;
    final String jumpUrl;

    DownloadTaskListener(ShortVideoEventFloatView floatView, File file, int imageType, String wording, String jumpUrl) {
        this.floatView = floatView;
        this.file = file;
        this.imageType = imageType;
        this.wording = wording;
        this.jumpUrl = jumpUrl;
    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
        if (cause == EndCause.COMPLETED) {
            LogUtils.i("ShortVideoEventFloatView", "taskEnd COMPLETED url=" + task.getUrl());
            // Only a COMPLETED end shows anything, and the image is read back from the file on
            // disk, not from the task.
            floatView.loadImageFile(file, imageType, wording, jumpUrl);
        } else if (cause == EndCause.CANCELED) {
            LogUtils.i("ShortVideoEventFloatView", "taskEnd CANCELED url=" + task.getUrl());
        } else if (cause == EndCause.ERROR) {
            // cause.ordinal() is the position of the EndCause constant, not an HTTP status; the
            // exception text is added only when one is present.
            LogUtils.d("ShortVideoEventFloatView", "taskEnd ERROR url=" + task.getUrl() +
                    " code=" + cause.ordinal() + " msg=" + (realCause != null ? realCause.toString() : ""));
        } else if (cause == EndCause.SAME_TASK_BUSY) {
            LogUtils.i("ShortVideoEventFloatView", "taskEnd SAME_TASK_BUSY, delay to wait, url=" + task.getUrl());
            // Retries stop once the counter reaches 3. With retryCount at 0, 1 and 2 a retry is
            // posted and the counter becomes 1, 2 and 3; at 3 the busy end is dropped.
            if (floatView.retryCount >= 3) {
                LogUtils.i("ShortVideoEventFloatView", "taskEnd SAME_TASK_BUSY, delay too much, url=" + task.getUrl());
                return;
            }
            floatView.retryCount++;
            // After one second loadImage runs again. If the other task for the same URL has
            // finished by then, the cache file exists and is shown without a new download.
            ThreadMgr.postToUIThread(new RetryDownloadRunnable(this, task),
                    1000L);
        } else {
            LogUtils.d("ShortVideoEventFloatView", "taskEnd unknown url=" + task.getUrl() +
                    " result=" + cause + " code=" + cause.ordinal() + " msg=" +
                    (realCause != null ? realCause.toString() : ""));
        }
    }

    @Override
    public void taskStart(@NonNull DownloadTask task) {
        LogUtils.i("ShortVideoEventFloatView", "download taskStart url=" + task.getUrl());
    }
}
