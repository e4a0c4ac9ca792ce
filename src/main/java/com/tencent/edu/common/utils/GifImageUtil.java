/*
 * Downloads GIFs into a cache directory and reports the file through OnGifReadyListener.
 * downloadGif names each file after the MD5 hex of its URL, so a URL already on disk is reported
 * at once with no network access. Otherwise an okdownload task fetches it over one connection, and
 * the task's end cause decides between onGifReady and onGifError. byteBuffer2ByteArray is a
 * standalone helper for copying a buffer's contents.
 */
package com.tencent.edu.common.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class GifImageUtil {
    private static final String TAG = "GifImageUtil";
    private static final String CACHE_DIR_NAME = "cache/gif";

    /**
     * Prefers the external cache directory when the SD card is reported available or external
     * storage is removable. It falls back to the internal cache directory when the external one is
     * null.
     */
    private static File getCacheFile(Context context, String uniqueName) {
        File cacheDir = null;
        if (AndroidUtil.isSDCardAvailable() || Environment.isExternalStorageRemovable()) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }

        return new File(cacheDir, uniqueName);
    }

    /**
     * Returns an empty string when getMD5 gives null, and downloadGif treats that as an error.
     */
    private static String getGifFileName(String url) {
        String md5Str = "";
        byte[] md5Data = StringUtil.getMD5(url.getBytes());
        if (null != md5Data) {
            md5Str = StringUtil.toHexString(md5Data) + ".gif";
        }
        LogUtils.i(TAG, "url=" + url + " result=" + md5Str);
        return md5Str;
    }

    /**
     * clear() resets position to 0 and limit to capacity, so the copy always holds the whole
     * capacity, not just the bytes between an earlier position and limit. Afterwards the buffer's
     * position sits at its limit.
     */
    public static byte[] byteBuffer2ByteArray(ByteBuffer buffer) {
        ((Buffer) buffer).clear();
        int len = buffer.limit() - buffer.position();
        byte[] bytes = new byte[len]; // byte 数组用于存放图片字节数据

        buffer.get(bytes);//将buffer的字节数据复制到新创建的byte数组中
        return bytes;
    }

    public static void downloadGif(Context context, String picUrl, final OnGifReadyListener listener) {
        if (TextUtils.isEmpty(picUrl)) {
            LogUtils.i(TAG, "downloadGif picUrl is empty");
            listener.onGifError();
            return;
        }

        // 判断缓存目录是否存在，如果不存在则创建
        File cacheDir = getCacheFile(context, CACHE_DIR_NAME);
        if (!cacheDir.exists()) {
            boolean isMkSuc = cacheDir.mkdirs();
            if (!isMkSuc) {
                LogUtils.i(TAG, "cache dir mkdirs false");
                listener.onGifError();
                return;
            }
        }

        // 判断是否能够生成文件名
        String fileName = getGifFileName(picUrl);
        if (TextUtils.isEmpty(fileName)) {
            LogUtils.i(TAG, "downloadGif fileName is empty");
            listener.onGifError();
            return;
        }

        final File gifFile = new File(cacheDir, fileName);
        // 下载到缓存目录下，如果已经下载过了，就直接返回
        if (gifFile.exists()) {
            LogUtils.i(TAG, "gif file exist, load");
            listener.onGifReady(gifFile);
            return;
        }

        DownloadListener2 downloadListener = new DownloadListener2() {
            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception e) {
                // Only COMPLETED reports ready; every other cause, including unknown ones, reports
                // an error.
                // A busy cause means another task is still writing this file, so it stays.
                if (cause != EndCause.COMPLETED && cause != EndCause.FILE_BUSY
                        && cause != EndCause.SAME_TASK_BUSY) {
                    gifFile.delete();
                }
                if (cause == EndCause.COMPLETED) {
                    LogUtils.i(TAG, "taskEnd COMPLETED url=" + task.getUrl());
                    listener.onGifReady(gifFile);
                } else if (cause == EndCause.CANCELED) {
                    LogUtils.i(TAG, "taskEnd CANCELED url=" + task.getUrl());
                    listener.onGifError();
                } else if (cause == EndCause.ERROR) {
                    // cause.ordinal() logs the enum's position in EndCause, not a network status
                    // code.
                    LogUtils.d(TAG, "taskEnd ERROR url=" + task.getUrl() + " code=" + cause.ordinal()
                            + " msg=" + (e != null ? e.toString() : ""));
                    listener.onGifError();
                } else {
                    LogUtils.d(TAG, "taskEnd unknown url=" + task.getUrl() + " result=" + cause
                            + " code=" + cause.ordinal()
                            + " msg=" + (e != null ? e.toString() : ""));
                    listener.onGifError();
                }
            }

            @Override
            public void taskStart(@NonNull DownloadTask task) {
                LogUtils.i(TAG, "download taskStart url=" + task.getUrl());
            }
        };
        LogUtils.i(TAG, "begin download url=" + picUrl + " file=" + gifFile.getAbsolutePath());
        // The task saves into the cache directory under the hashed name.
        // setPassIfAlreadyCompleted(false) makes okdownload fetch again rather than skip a task it
        // has recorded as completed. Progress callbacks are throttled to at most one every 500 ms.
        DownloadTask task = new DownloadTask.Builder(picUrl, Uri.fromFile(gifFile.getParentFile()))
                .setFilename(gifFile.getName())
                .setMinIntervalMillisCallbackProcess(500)
                .setPassIfAlreadyCompleted(false)
                .setConnectionCount(1) // 单线程下载
                .build();
        task.enqueue(downloadListener);
    }

    /**
     * Each early exit and each taskEnd outcome in downloadGif calls exactly one of these two
     * methods.
     */
    public interface OnGifReadyListener {
        void onGifReady(File gifFile);
        void onGifError();
    }
}
