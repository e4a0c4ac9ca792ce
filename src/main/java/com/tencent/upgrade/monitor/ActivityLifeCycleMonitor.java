package com.tencent.upgrade.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether the app is in the foreground, counted from started activities once
 * {@link #init(Application)} has run; listeners hear when the app enters or leaves.
 */
public class ActivityLifeCycleMonitor implements Application.ActivityLifecycleCallbacks {

    public interface AppStateListener {
        void onAppEnter();

        void onAppLeave();
    }

    private static final ActivityLifeCycleMonitor INSTANCE = new ActivityLifeCycleMonitor();

    private final CopyOnWriteArrayList<AppStateListener> listeners = new CopyOnWriteArrayList<AppStateListener>();
    private int startedCount;
    private boolean registered;

    public static ActivityLifeCycleMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        if (!registered) {
            application.registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    public void addListener(AppStateListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(AppStateListener listener) {
        listeners.remove(listener);
    }

    public synchronized boolean isAppBackground() {
        return startedCount <= 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean enter;
        synchronized (this) {
            enter = startedCount++ == 0;
        }
        if (enter) {
            for (AppStateListener listener : listeners) {
                listener.onAppEnter();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        boolean leave;
        synchronized (this) {
            startedCount = Math.max(0, startedCount - 1);
            leave = startedCount == 0;
        }
        if (leave) {
            for (AppStateListener listener : listeners) {
                listener.onAppLeave();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
