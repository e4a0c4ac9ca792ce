/*
 * Routes download requests for a data source to the ARM downloader and passes its callbacks back
 * to the listener registered for that source. The object is created once through
 * createInstance(Context), and getInstance throws before that. One shared internal listener is
 * registered with the ARM downloader for every source. When it fires, it finds the caller's
 * listener by data source in a map, so map key equality decides who gets each callback. Only
 * ARMQCloud sources reach the ARM downloader; the other branches only log. Storage device events
 * pass straight through.
 */
package com.tencent.edu.eduvodsdk.download;

import android.content.Context;

import com.tencent.edu.eduvodsdk.EduVodDataSource;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.eduvodsdk.download.arm.EduARMVodDownloader;
import com.tencent.edu.utils.EduLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 点播下载控制器
 */
public class VodDownloader implements IVodDownloadDeviceListener, IFileVerifyListener {

    private static final String logTag = "VodDownloader";
    /**
     * Volatile so the double-checked locking in createInstance publishes a fully built object to
     * other threads.
     */
    private static volatile VodDownloader instance;
    private EduARMVodDownloader armDownloader;

    /**
     * HashMap lookup relies on EduVodDataSource equals and hashCode; one listener per source, and
     * a second put replaces the first.
     */
    private Map<EduVodDataSource, IVodDownloadListener> dataSourceListeners = new HashMap<>();

    /**
     * Callbacks for a source with no map entry, whether removed or never added, are dropped
     * silently.
     */
    private IVodDownloadListener downloadListener = new IVodDownloadListener() {
        @Override
        public void onProgress(long downloadSize, long totalSize, long newSpeed, int progress, EduVodDataSource dataSource) {
            IVodDownloadListener listener = dataSourceListeners.get(dataSource);
            if (listener != null) {
                listener.onProgress(downloadSize, totalSize, newSpeed, progress, dataSource);
            }
        }

        @Override
        public void onStatus(int state, int errorCode, String errorMsg, EduVodDataSource dataSource) {
            EduLog.d(logTag, "state:%s, errorCode:%s, errorMsg:%s, dataSource:%s", state, errorCode, errorMsg, dataSource);
            IVodDownloadListener listener = dataSourceListeners.get(dataSource);
            if (listener != null) {
                listener.onStatus(state, errorCode, errorMsg, dataSource);
            }
        }
    };

    private VodDownloader(Context context) {
        armDownloader = EduARMVodDownloader.getInstance();
    }

    /**
     * The outer check skips locking once the object exists; the inner check stops two racing
     * threads from both constructing it. Later calls return the existing object and ignore their
     * context.
     */
    public static VodDownloader createInstance(Context context) {
        if (instance == null) {
            synchronized (VodDownloader.class) {
                if (instance == null) {
                    instance = new VodDownloader(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Never creates the object lazily; a RuntimeException is thrown if createInstance has not run
     * yet.
     */
    public static VodDownloader getInstance() {
        if (instance == null) {
            throw new RuntimeException("VodDownloader在调用getInstance()前请调用createInstance(Context)");
        }
        return instance;
    }

    public void addDownloadTaskListener(EduVodDataSource dataSource, IVodDownloadListener listener) {
        // The caller's listener is stored for every source type, including TVK, which then never
        // gets callbacks because only ARM sources are registered below.
        dataSourceListeners.put(dataSource, listener);
        if (dataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) {
            // Registers the shared downloadListener rather than the caller's, so every callback is
            // routed through dataSourceListeners.
            armDownloader.addDownloadTaskListener(dataSource, downloadListener);
        } else if (dataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeTVK) {
            EduLog.e(logTag, "addDownloadTaskListener not support tvk:%s", dataSource);
        }
        EduLog.d(logTag, "dataSource:%s add listener", dataSource);
    }

    public void deleteDownload(EduVodDataSource dataSource) {
        EduLog.d(logTag, "dataSource:%s delete Download", dataSource);
        if (dataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) {
            // Deleting maps to cancelTaskDownload; stopDownload only pauses.
            armDownloader.cancelTaskDownload(dataSource);
        } else {
            EduLog.e(logTag, "cancelTaskDownload not support tvk:%s", dataSource);
        }
    }

    /**
     * @return 文件是否存在
     */
    @Override
    public boolean isTaskFileExist(EduVodDataSource dataSource) {
        if (dataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) {
            return armDownloader.isTaskFileExist(dataSource);
        } else if (dataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeTVK) {
            EduLog.e(logTag, "isTaskFileExist not support tvk:%s", dataSource);
        }

        // TVK and any other non-ARM type report false.
        return false;
    }

    @Override
    public void onAdd(String storageIdentify, String saveDirPath) {
        EduLog.d(logTag, "storageId:%s, dataPath:%s", storageIdentify, saveDirPath);
        // The storage id and path are forwarded unchanged to the ARM downloader.
        armDownloader.onAdd(storageIdentify, saveDirPath);
    }

    @Override
    public void onSwitch(String storageIdentify) {
        EduLog.d(logTag, "storageId:%s", storageIdentify);
        armDownloader.onSwitch(storageIdentify);
    }

    public void removeDownloadTaskListener(EduVodDataSource dataSource) {
        EduLog.d(logTag, "dataSource:%s remove listener", dataSource);
        // Only the map entry is removed; the ARM registration stays, so later callbacks for this
        // source are dropped by the lookup.
        dataSourceListeners.remove(dataSource);
    }

    public void startDownload(EduVodDataSource dataSource) {
        EduLog.d(logTag, "dataSource:%s start Download", dataSource);
        if (dataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) {
            armDownloader.startDownload(dataSource);
        } else {
            EduLog.e(logTag, "startDownload not support tvk:%s", dataSource);
        }

    }

    public void stopDownload(EduVodDataSource dataSource) {
        EduLog.d(logTag, "dataSource:%s stop Download", dataSource);
        if (dataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) {
            // Stopping maps to pauseTaskDownload, so the task is paused, not cancelled.
            armDownloader.pauseTaskDownload(dataSource);
        } else {
            EduLog.e(logTag, "stopDownload not support tvk:%s", dataSource);
        }
    }
}
