/*
 * Adapts HTTP upload results for the presigned-URL path. Progress and results go to the
 * TinyUploadConfig listener, and a successful upload also reports the log state for the file's
 * key.
 */
package com.tencent.tinylogsdk.uploader;

import com.tencent.tinylogsdk.Tlog;

/**
 * Forwards upload results and reports the log state after a successful upload.
 */
class UploadResultListener implements Uploader.UploadListener {
    UploadResultListener(PresignUrlCallback callback) {
        this.callback = callback;
    }

    final PresignUrlCallback callback;

    @Override
    public void onProgress(long total, long remaining) {
        if (callback.config.listener != null) {
            callback.config.listener.onProgress(total, remaining);
        }
    }

    @Override
    public void onResponse(boolean result, String msg) {
        Tlog.i("uploader", "result = " + result + ",msg = " + msg);
        if (callback.config.listener != null) {
            // On success, msg is the download link built by Uploader's wrapping listener.
            callback.config.listener.onResponse(result, msg);
        }
        if (result) {
            callback.outer.reportLogState(callback.pb, callback.key);
        }
    }
}
