/*
 * Uploads log files by two paths. With a TinyUploadConfig, it asks the server over a TinyChannel
 * for a presigned URL, and PresignUrlCallback then calls the UploadConfig overload. That overload
 * validates the config, sends the file through OkhttpUtil and deletes it once a response arrives.
 * After success, UploadResultListener calls reportLogState with the same protocol object and key.
 */
package com.tencent.tinylogsdk.uploader;

import android.text.TextUtils;

import com.tencent.tiny.TinyChannel;
import com.tencent.tinylogPb.ILogStateReportCallback;
import com.tencent.tinylogPb.PbTinylog;
import com.tencent.tinylogPb.TinylogPb;
import com.tencent.tinylogsdk.Tlog;

import java.io.File;
import java.net.URLEncoder;
import java.util.Map;

public class Uploader {
    private static final String TAG = "uploader";

    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";

    public interface UploadListener {
        void onProgress(long total, long remaining);

        void onResponse(boolean result, String msg);
    }

    /**
     * Describes a direct HTTP upload; fileName is used in the download link on success.
     */
    public static class UploadConfig {
        public String url;
        public String method;
        public String fileName;
        public UploadListener listener;
        public Map<String, String> params;

        public UploadConfig(String url, String method, String fileName, Map<String, String> params, UploadListener listener) {
            this.url = url;
            this.method = method;
            this.fileName = fileName;
            this.listener = listener;
            this.params = params;
        }

        public UploadConfig(String url, String method, String fileName, UploadListener listener) {
            this.url = url;
            this.method = method;
            this.fileName = fileName;
            this.listener = listener;
            this.params = null;
        }

        public UploadConfig(String url, String fileName, UploadListener listener) {
            this.url = url;
            // Defaults to PUT, which OkhttpUtil maps to an HTTP PUT.
            this.method = "put";
            this.fileName = fileName;
            this.listener = listener;
            this.params = null;
        }
    }

    /**
     * Describes a presigned-URL upload. params are passed to the URL request and, through
     * PresignUrlCallback, become the tagging header of the upload.
     */
    public static class TinyUploadConfig {
        public TinyChannel channel;
        public String logDir;
        public String fileName;
        public UploadListener listener;
        public Map<String, String> params;

        public TinyUploadConfig(TinyChannel channel, String logDir, String fileName, UploadListener listener, Map<String, String> params) {
            this.channel = channel;
            this.logDir = logDir;
            this.fileName = fileName;
            this.listener = listener;
            this.params = params;
        }
    }

    /**
     * Checks in order and reports only the first failure to the listener; a null config has no
     * listener, so it fails silently. A file that does not exist gets the "file is null" message.
     */
    private boolean validateConfig(File file, UploadConfig uploadConfig) {
        String errorMsg = "";
        boolean validate = false;
        if (uploadConfig == null) {
            errorMsg = "uploadConfig is null";
        } else if (TextUtils.isEmpty(uploadConfig.url)) {
            errorMsg = "url is null";
        } else if (file == null || !file.exists()) {
            errorMsg = "file is null";
        } else if (TextUtils.isEmpty(uploadConfig.method)) {
            errorMsg = "method is null";
        } else if (TextUtils.isEmpty(uploadConfig.fileName)) {
            errorMsg = "fileName is null";
        } else {
            validate = true;
        }
        if (!validate) {
            if (uploadConfig != null && uploadConfig.listener != null) {
                uploadConfig.listener.onResponse(validate, errorMsg);
            }
        }
        return validate;
    }

    /**
     * Tells the server that the file named by key was uploaded; the outcome is only logged.
     */
    final void reportLogState(TinylogPb tinylogPb, String key) {
        PbTinylog.LogStateReportReq logStateReportReq = PbTinylog.LogStateReportReq
                .newBuilder()
                .setLogFileName(key)
                .build();
        tinylogPb.logStateReport(logStateReportReq, new ILogStateReportCallback() {
            @Override
            public void onSuccess() {
                Tlog.i(TAG, "upload callback success");
            }

            @Override
            public void onError(int code, String msg) {
                Tlog.i(TAG, "upload callback failed,code=" + code + ",msg = " + msg);
            }
        });
    }

    public void upload(final File file, final TinyUploadConfig config) {
        // A missing file returns without calling config.listener.
        if (file == null || !file.exists()) {
            return;
        }
        // A new protocol object per upload, kept in the callback so the later state report uses
        // the same channel.
        final TinylogPb tinylogPb = new TinylogPb();
        tinylogPb.setTinyChannel(config.channel);
        // The key names the file both for the URL request and for the later state report.
        final String key = TinylogPb.getkey(config.logDir, config.fileName);
        tinylogPb.reqUploadUrl(key, config.params, new PresignUrlCallback(this, key, config, tinylogPb, file));
    }

    public void upload(final File file, final UploadConfig uploadConfig) {
        if (!validateConfig(file, uploadConfig)) {
            return;
        }
        // Wraps the caller's listener to replace the success message with a download link and to
        // delete the local file after any response.
        final UploadListener listener = new UploadListener() {
            @Override
            public void onProgress(long total, long remaining) {
                if (uploadConfig.listener != null) {
                    uploadConfig.listener.onProgress(total, remaining);
                }
            }

            @Override
            public void onResponse(boolean result, String msg) {
                if (uploadConfig.listener != null) {
                    // Exceptions from the caller's listener are caught so the file is still
                    // deleted.
                    try {
                        if (result) {
                            String url = "http://download.example/log/cgi/downloadLog?filename=" + URLEncoder.encode(uploadConfig.fileName);
                            uploadConfig.listener.onResponse(result, url);
                        } else {
                            uploadConfig.listener.onResponse(result, msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs on success and failure alike, so the file of a failed upload is removed
                // too.
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
        };
        // If uploadFile throws before enqueueing, the same failure path notifies the caller and
        // deletes the file.
        try {
            OkhttpUtil.uploadFile(uploadConfig.url, uploadConfig.method, uploadConfig.params, file, listener);
        } catch (Exception e) {
            listener.onResponse(false, e.getMessage());
        }
    }
}
