/*
 * Fans per-task progress and status calls out to the listeners registered under the task's reqId.
 * Every method holds the instance lock, so registration and dispatch from different threads run
 * one at a time, and callbacks run under that lock. After listeners are told of status 3 or 5, all
 * of that reqId's listeners are dropped, so a later run of the task needs them added again.
 */
package com.tencent.edu.download;

import com.tencent.edu.utils.EduLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 任务信息回调类，可以通过这个类将需要的回调listener加入，这些listener
 * 会接到进度更新，状态更新的通知
 */
public class TaskNotifyManager {
    private static final String LOG_TAG = "TaskNotifyManager";
    /**
     * Sets make registering the same listener twice a no-op; keys are reqId strings, so task
     * objects sharing a reqId share listeners.
     */
    private final Map<String, Set<IDownloadTaskListener>> listenersByReqId = new HashMap<>();

    /**
     * Null listeners are ignored; the set for a reqId is created on first registration.
     */
    synchronized void addListener(DownloadTask task, IDownloadTaskListener listener) {
        if (listener == null) {
            return;
        }
        Set<IDownloadTaskListener> listeners =
                listenersByReqId.get(task.getReqId());
        if (listeners == null) {
            listeners = new HashSet<>();
            listenersByReqId.put(task.getReqId(), listeners);
        }
        listeners.add(listener);
    }

    synchronized void removeListener(DownloadTask task, IDownloadTaskListener listener) {
        if (listener == null) {
            return;
        }
        Set<IDownloadTaskListener> listeners =
                listenersByReqId.get(task.getReqId());
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public synchronized void destroy() {
        listenersByReqId.clear();
    }

    public synchronized void onProgress(long loadedSize, long totalSize,
                                        int downloadSpeed, int accelerateSpeed,
                                        DownloadTask task) {
        Set<IDownloadTaskListener> listeners =
                listenersByReqId.get(task.getReqId());
        // With nobody registered the event is dropped, and it is logged only when EduLog.enabled
        // is set.
        if (listeners != null && listeners.size() > 0) {
            for (IDownloadTaskListener listener : listeners) {
                listener.onProgress(loadedSize, totalSize, downloadSpeed,
                        accelerateSpeed, task);
            }
        } else {
            if (EduLog.enabled) {
                EduLog.d(LOG_TAG, "--onProgress:" + task);
            }
        }
    }

    public synchronized void onStatus(int state, int errorCode, String message,
                                      DownloadTask task) {
        Set<IDownloadTaskListener> listeners =
                listenersByReqId.get(task.getReqId());
        if (listeners != null && listeners.size() > 0) {
            for (IDownloadTaskListener hl : listeners) {
                hl.onStatus(state, errorCode, message, task);
            }
            // Runs after the loop, so listeners still receive the 3 or 5 status itself.
            if (state == 3 || state == 5) {
                listenersByReqId.remove(task.getReqId());
            }
        } else {
            if (EduLog.enabled) {
                EduLog.d(LOG_TAG, "--onStatus:" + task);
            }
        }
    }
}
