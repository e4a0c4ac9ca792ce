// Stand-in for the Flutter ARM player plug-in (not served): only the members the app calls.
package com.tencent.flutter_armplayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FarmPlayerEventNotifyMgr {
    private static final FarmPlayerEventNotifyMgr INSTANCE = new FarmPlayerEventNotifyMgr();
    private final List<FarmPlayerListener> listeners = new CopyOnWriteArrayList<FarmPlayerListener>();

    public static FarmPlayerEventNotifyMgr getInstance() {
        return INSTANCE;
    }

    public void addPlayerListener(FarmPlayerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayerListener(FarmPlayerListener listener) {
        listeners.remove(listener);
    }
}
