package com.tencent.magnifiersdk.dropframe;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows whether the app is in the foreground: while at least one of its activities is started.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static volatile Foreground instance;

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    private int startedCount = 0;

    private Foreground() {
    }

    public static Foreground getInstance(Application app) {
        if (instance == null) {
            synchronized (Foreground.class) {
                if (instance == null) {
                    instance = new Foreground();
                    app.registerActivityLifecycleCallbacks(instance);
                }
            }
        }
        return instance;
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    public void addListener(Listener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            for (Listener listener : listeners) {
                listener.onBecomeForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0 && --startedCount == 0) {
            for (Listener listener : listeners) {
                listener.onBecomeBackground();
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

    /**
     * Told when the app comes to the foreground or goes to the background.
     */
    public interface Listener {

        void onBecomeForeground();

        void onBecomeBackground();
    }
}
