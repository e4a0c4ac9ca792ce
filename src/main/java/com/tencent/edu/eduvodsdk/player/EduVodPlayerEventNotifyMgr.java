/*
 * Process-wide singleton that relays data-source and stop events to registered IPlayerListener
 * instances in the order they were added.
 */
package com.tencent.edu.eduvodsdk.player;

import com.tencent.edu.arm.player.cache.ARMCacheInfo;

import java.util.LinkedList;
import java.util.List;

public class EduVodPlayerEventNotifyMgr {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static EduVodPlayerEventNotifyMgr instance;
    private List<IPlayerListener> listeners = new LinkedList<IPlayerListener>();

    public static EduVodPlayerEventNotifyMgr getInstance() {
        if (instance == null) {
            synchronized (EduVodPlayerEventNotifyMgr.class) {
                if (instance == null) {
                    instance = new EduVodPlayerEventNotifyMgr();
                }
            }
        }
        return instance;
    }

    /**
     * There is no duplicate check, so a listener added twice is notified twice per event. The
     * class offers no way to remove a listener.
     */
    public void addPlayerListener(IPlayerListener listener) {
        listeners.add(listener);
    }

    public void onSetDataSource(String playUrl) {
        for (IPlayerListener listener : listeners) {
            listener.onSetDatasource(playUrl);
        }
    }

    public void onStop(ARMCacheInfo cacheInfo, String subFileId, String fileId, String playUrl, String fileIdUrl) {
        for (IPlayerListener listener : listeners) {
            listener.onStop(cacheInfo, subFileId, fileId, playUrl, fileIdUrl);
        }
    }
}
