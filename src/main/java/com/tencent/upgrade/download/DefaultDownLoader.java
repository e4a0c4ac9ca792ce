package com.tencent.upgrade.download;

import com.tencent.upgrade.callback.DownloadListener;
import com.tencent.upgrade.thread.ThreadManager;
import com.tencent.upgrade.util.FileUtils;
import com.tencent.upgrade.util.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads over HttpURLConnection on the SDK's network thread, checks the MD5 when one is given
 * and reports on the main thread.
 */
public class DefaultDownLoader implements IDownloader {

    private static final int TIMEOUT_MS = 15000;

    private volatile boolean stopped;

    @Override
    public void download(final String url, final long targetSize, final String apkFullName, final String apkMd5,
            final DownloadListener listener) {
        stopped = false;
        ThreadManager.getInstance().executeNetworkTask(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url, targetSize, apkFullName, listener);
                    if (apkMd5 != null && apkMd5.length() > 0 && !Md5Utils.checkFileMd5(apkFullName, apkMd5)) {
                        FileUtils.deleteFileIfExit(apkFullName);
                        throw new IOException("md5 mismatch");
                    }
                    post(listener, apkFullName, null);
                } catch (Exception e) {
                    post(listener, null, e);
                }
            }
        });
    }

    private void fetch(String url, long targetSize, String path, final DownloadListener listener) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("http " + code);
            }
            long total = conn.getContentLength() > 0 ? conn.getContentLength() : targetSize;
            File file = FileUtils.createFile(path);
            InputStream is = conn.getInputStream();
            OutputStream os = new FileOutputStream(file);
            try {
                byte[] buf = new byte[16 * 1024];
                long done = 0;
                int n;
                while ((n = is.read(buf)) > 0) {
                    if (stopped) {
                        throw new IOException("stopped");
                    }
                    os.write(buf, 0, n);
                    done += n;
                    if (total > 0 && listener != null) {
                        final float percent = Math.min(1f, done / (float) total);
                        ThreadManager.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProcessUpdate(percent);
                            }
                        });
                    }
                }
            } finally {
                os.close();
                is.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private void post(final DownloadListener listener, final String path, final Exception error) {
        if (listener == null) {
            return;
        }
        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onFail(error);
                } else {
                    listener.onDownloadFinish(path);
                }
            }
        });
    }

    @Override
    public void stop() {
        stopped = true;
    }
}
