/*
 * Downloads a remote image into an app cache folder, names the file by the MD5 hex of its URL, and
 * hands the file to a listener together with the caller's position. downloadImage checks the cache
 * first: a file already on disk is reported at once; otherwise an okdownload task is enqueued, and
 * its end cause decides whether the file is reported, deleted or fetched again. Each completion or
 * failure path calls the delegate listener's onRequestEnd; the busy-retry path leaves that to the
 * retried call. Both listeners are plain fields set through the setters and may be null, in which
 * case their notifications are skipped.
 */
package com.tencent.edu.module.campaign.common;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.module.campaign.DelegateListener;

import java.io.File;

public class CacheImageManager {
    /**
     * Subfolder under the chosen cache root; downloadImage creates both levels with mkdirs when
     * they are missing.
     */
    private static final String cacheDirName = "campaign/gif";
    private static final String logTag = "CacheImageManager";

    private CacheImageListener cacheImageListener;
    private Context context;
    private DelegateListener delegateListener;
    /**
     * Shared by every download this instance starts: the busy handler retries while it is below 3
     * and adds one per retry.
     */
    private int retryCount;

    public CacheImageManager(Context context) {
        this.context = context;
    }

    /**
     * Uses the external cache dir when the SD card is reported available or external storage is
     * removable, and falls back to the internal cache dir when that is null (getExternalCacheDir
     * returns null if external storage is not mounted).
     */
    private File getCacheFile(Context context, String cacheDirectory) {
        File filesDir = null;
        if (AndroidUtil.isSDCardAvailable() || Environment.isExternalStorageRemovable()) {
            filesDir = context.getExternalCacheDir();
        }

        if (filesDir == null) {
            filesDir = context.getCacheDir();
        }

        return new File(filesDir, cacheDirectory);
    }

    /**
     * Hashes the URL bytes in the platform default charset and hex-encodes the digest; returns an
     * empty string when getMD5 returns null, which downloadImage treats as a failure.
     */
    private String getMd5FileName(String name) {
        String hexString = "";
        byte[] md5 = StringUtil.getMD5(name.getBytes());
        if (md5 != null) {
            hexString = StringUtil.toHexString(md5);
        }

        return hexString;
    }

    /**
     * With inJustDecodeBounds set, decodeFile reads only the image header and fills outWidth,
     * outHeight and outMimeType without allocating pixels.
     */
    private BitmapFactory.Options decodeBounds(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options;
    }

    private void notifyRequestEnd() {
        if (delegateListener != null) {
            delegateListener.onRequestEnd();
        }
    }

    private void notifyRequestStart() {
        if (delegateListener != null) {
            delegateListener.onRequestStart();
        }
    }

    private void notifyCachedImageLoaded(int pos, File file) {
        if (cacheImageListener == null) {
            return;
        }
        cacheImageListener.onLoadCachedImage(file, pos);
    }

    /**
     * position is not interpreted here; it is passed back unchanged with the file so the caller
     * can tell which slot the image belongs to.
     */
    public void downloadImage(final String url, final int position) {
        if (TextUtils.isEmpty(url)) {
            LogUtils.i(logTag, "download picUrl is empty");
            notifyRequestEnd();
            return;
        }
        File cachePath = getCacheFile(context, cacheDirName);

        // exists() is checked first, so mkdirs returning false for a folder that already exists is
        // not taken as a failure.
        if (!cachePath.exists() && !cachePath.mkdirs()) {
            LogUtils.i(logTag, "cache dir mkdirs false");
            notifyRequestEnd();
            return;
        }
        String fileName = getMd5FileName(url);
        if (TextUtils.isEmpty(fileName)) {
            LogUtils.i(logTag, "download fileName is empty");
            notifyRequestEnd();
            return;
        }
        final File downloadFile = new File(cachePath, fileName);
        // Any file with the hashed name counts as a cache hit, without a size or content check;
        // the download below writes to this same name.
        if (downloadFile.exists()) {
            LogUtils.i(logTag, "pic file exist, load");
            notifyCachedImageLoaded(position, downloadFile);
            notifyRequestEnd();
            return;
        }
        DownloadListener2 downloadListener = new DownloadListener2() {
            @Override
            public void taskStart(@NonNull DownloadTask task) {
                LogUtils.i(logTag, "download taskStart url=" + task.getUrl());
            }

            @Override
            public void taskEnd(@NonNull final DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                if (cause == EndCause.COMPLETED) {
                    LogUtils.i(logTag, "taskEnd COMPLETED url=" + task.getUrl());
                    notifyCachedImageLoaded(position, downloadFile);
                    notifyRequestEnd();
                } else if (cause == EndCause.CANCELED) {
                    LogUtils.i(logTag, "taskEnd CANCELED url=" + task.getUrl());
                    // Removes partial output so that a later call does not find it and report it
                    // as a cached image.
                    downloadFile.delete();
                    notifyRequestEnd();
                } else if (cause == EndCause.ERROR) {
                    LogUtils.d(logTag, "taskEnd ERROR url=" + task.getUrl() + " code=" +
                            cause.ordinal() + " msg=" + (realCause != null ? realCause.toString() : ""));
                    downloadFile.delete();
                    notifyRequestEnd();
                } else if (cause == EndCause.SAME_TASK_BUSY) {
                    LogUtils.i(logTag, "taskEnd SAME_TASK_BUSY, delay to wait, url=" + task.getUrl());
                    // Example: busy results while the count is 0, 1 and 2 each schedule a retry
                    // one second later and raise the count to 3; the next busy result ends the
                    // request instead.
                    if (retryCount >= 3) {
                        LogUtils.i(logTag, "taskEnd SAME_TASK_BUSY, delay too much, url=" + task.getUrl());
                        notifyRequestEnd();
                    } else {
                        retryCount++;
                        ThreadMgr.postToUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // The retry runs the whole method again, so if the other task has
                                // finished by then, the cache check reports the file without
                                // downloading it a second time.
                                downloadImage(task.getUrl(), position);
                            }
                        }, 1000);
                    }
                } else {
                    LogUtils.d(logTag, "taskEnd unknown url=" + task.getUrl() + " result=" + cause + " code=" +
                            cause.ordinal() + " msg=" + (realCause != null ? realCause.toString() : ""));
                    notifyRequestEnd();
                }
            }
        };
        LogUtils.i(logTag, "begin download url=" + url + " file=" + downloadFile.getAbsolutePath());
        // The task gets the parent folder URI plus an explicit file name so the output lands
        // exactly at downloadFile. setPassIfAlreadyCompleted(false) makes okdownload fetch again
        // instead of skipping a file it considers complete, and one connection is used.
        DownloadTask downloadTask = new DownloadTask.Builder(url, Uri.fromFile(downloadFile.getParentFile()))
                .setFilename(downloadFile.getName())
                .setMinIntervalMillisCallbackProcess(500)
                .setPassIfAlreadyCompleted(false)
                .setConnectionCount(1)
                .build();

        // enqueue is asynchronous, so for a fresh download this method returns before any listener
        // is notified.
        downloadTask.enqueue(downloadListener);
    }

    public void setCacheImageListener(CacheImageListener cacheImageListener) {
        this.cacheImageListener = cacheImageListener;
    }

    public void setDelegateListener(DelegateListener delegateListener) {
        this.delegateListener = delegateListener;
    }

    public interface CacheImageListener {
        void onLoadCachedImage(File file, int pos);
    }
}
