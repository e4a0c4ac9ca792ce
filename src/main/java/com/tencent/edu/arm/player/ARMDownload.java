package com.tencent.edu.arm.player;

import android.os.Handler;
import android.os.Looper;

import com.tencent.edu.arm.player.log.ARMLog;

/**
 * The Java side of the native HLS downloader of libarmplayer. Without the native libraries every
 * call is skipped: downloads then fail at once through the listener.
 */
public class ARMDownload {
    private static final String TAG = "ARMDownload";

    private static final int EVENT_BEGIN = 1;
    private static final int EVENT_PROGRESS = 2;
    private static final int EVENT_END = 3;
    private static final int EVENT_FINISH = 4;
    private static final int EVENT_ERROR = 5;

    /**
     * Download callbacks, on the main thread.
     */
    public interface OnDownloadListener {
        void downloadBegin(ARMDownload downloader, ARMDownloadMedia media);

        void downloadEnd(ARMDownload downloader, ARMDownloadMedia media);

        void downloadProgress(ARMDownload downloader, ARMDownloadMedia media);

        void downloadError(ARMDownload downloader, ARMDownloadMedia media, int code, String msg);

        void downloadFinish(ARMDownload downloader, ARMDownloadMedia media);
    }

    private static volatile ARMDownload instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OnDownloadListener listener;
    private int localTaskId = 0;

    private ARMDownload() {
        ARMLibLoaderMgr.loadLibrariesOnce(null);
        if (available()) {
            native_setup();
        }
    }

    public static ARMDownload getInstance() {
        if (instance == null) {
            synchronized (ARMDownload.class) {
                if (instance == null) {
                    instance = new ARMDownload();
                }
            }
        }
        return instance;
    }

    private static boolean available() {
        return ARMLibLoaderMgr.loadSo() && ARMLibLoaderMgr.loadSoSuccess();
    }

    public void setListener(OnDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Starts downloading the HLS stream url into path; returns the task id.
     */
    public synchronized int downloadHls(String url, String path, int quality) {
        if (!available()) {
            final ARMDownloadMedia media = new ARMDownloadMedia();
            media.tid = --localTaskId;
            media.url = url;
            media.playPath = path;
            ARMLog.e(TAG, "downloadHls without native downloader: " + url);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OnDownloadListener l = listener;
                    if (l != null) {
                        l.downloadError(ARMDownload.this, media, -1, "native downloader unavailable");
                    }
                }
            });
            return media.tid;
        }
        return _downloadHls(url, path, quality);
    }

    public void stop(int taskId) {
        if (available() && taskId >= 0) {
            _stop(taskId);
        }
    }

    /**
     * Called by the native code from its threads.
     */
    private void postEventFromNative(final int event, int tid, String url, String playPath, long size,
                                     long downloadSize, final int code, final String msg) {
        final ARMDownloadMedia media = new ARMDownloadMedia();
        media.tid = tid;
        media.url = url;
        media.playPath = playPath;
        media.size = size;
        media.downloadSize = downloadSize;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnDownloadListener l = listener;
                if (l == null) {
                    return;
                }
                switch (event) {
                    case EVENT_BEGIN:
                        l.downloadBegin(ARMDownload.this, media);
                        break;
                    case EVENT_PROGRESS:
                        l.downloadProgress(ARMDownload.this, media);
                        break;
                    case EVENT_END:
                        l.downloadEnd(ARMDownload.this, media);
                        break;
                    case EVENT_FINISH:
                        l.downloadFinish(ARMDownload.this, media);
                        break;
                    case EVENT_ERROR:
                    default:
                        l.downloadError(ARMDownload.this, media, code, msg);
                        break;
                }
            }
        });
    }

    private volatile String dbPath;

    /**
     * Where the native downloader keeps its task records (the download directory). Ignored when
     * the native library is missing or path is null.
     */
    public void setDbPath(String path) {
        dbPath = path;
        if (path != null && available()) {
            _setDbPath(path);
        }
    }

    public String getDbPath() {
        return dbPath;
    }

    // ---------------------------------------------------------------- settings of the native downloader

    public static void nativeSetLogLevel(int level) {
        if (available()) {
            _setLogLevel(level);
        }
    }

    public static void nativeEnableProxy(boolean enable) {
        if (available()) {
            _enableProxy(enable);
        }
    }

    public static void nativeProxy(String proxy) {
        if (available()) {
            _setProxy(proxy);
        }
    }

    public static void nativeProxyExtraHeader(String header) {
        if (available()) {
            _setProxyExtraHeader(header);
        }
    }

    public static void nativeEnableMultiDownload(boolean enable) {
        if (available()) {
            _enableMultiDownload(enable);
        }
    }

    public static void nativeEnableIPOverHttpDNS(boolean enable) {
        if (available()) {
            _enableIPOverHttpDNS(enable);
        }
    }

    private native void native_setup();

    private native void _setDbPath(String path);

    private native int _downloadHls(String url, String path, int quality);

    private native void _stop(int taskId);

    private static native void _setLogLevel(int level);

    private static native void _enableProxy(boolean enable);

    private static native void _setProxy(String proxy);

    private static native void _setProxyExtraHeader(String header);

    private static native void _enableMultiDownload(boolean enable);

    private static native void _enableIPOverHttpDNS(boolean enable);
}
