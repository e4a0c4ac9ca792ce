/*
 * Keeps one static registry of floating-media managers, so callers can ask whether any of them is
 * playing or stop them all at once. Subclasses join it with register() and leave it in
 * onTerminate(). Each subclass supplies its own isPlaying, resume and stop.
 */
package com.tencent.edu.module.floatmedia;

import com.tencent.edu.common.core.AppMgrBase;

import java.util.HashSet;
import java.util.Iterator;

public abstract class BaseFloatMediaViewManager extends AppMgrBase {
    /**
     * Shared by every subclass. A manager that never calls register() is not seen by
     * isAnyMediaPlaying or notifyMediaClose.
     */
    private static final HashSet<BaseFloatMediaViewManager> activeManagers = new HashSet<>();

    public BaseFloatMediaViewManager() {
    }

    /**
     * Returns true at the first registered manager whose isPlaying() is true, and false if the set
     * is empty or none is playing.
     */
    public static boolean isAnyMediaPlaying() {
        Iterator iterator = activeManagers.iterator();

        BaseFloatMediaViewManager manager;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            manager = (BaseFloatMediaViewManager) iterator.next();
        }
        while (!manager.isPlaying());
        return true;
    }

    public static void notifyMediaClose() {
        Iterator iterator = activeManagers.iterator();

        while (iterator.hasNext()) {
            BaseFloatMediaViewManager manager = (BaseFloatMediaViewManager) iterator.next();
            manager.stop();
        }

    }

    protected void register() {
        activeManagers.add(this);
    }

    @Override
    protected void onTerminate() {
        activeManagers.remove(this);
    }

    public abstract boolean isPlaying();

    public abstract void resume();

    public abstract void stop();
}
