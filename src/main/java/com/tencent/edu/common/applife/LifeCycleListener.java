package com.tencent.edu.common.applife;

import android.app.Activity;
import android.content.Intent;

import java.util.LinkedList;

/**
 * Activity life-cycle callbacks. ApplicationLife and the activities keep listeners only weakly, so a
 * non-null host (or a field of the owner) must keep the listener reachable, as with EventObserver.
 */
public abstract class LifeCycleListener {

    /**
     * Holds listeners strongly for the host's lifetime.
     */
    public static class Host {
        private final LinkedList<LifeCycleListener> listeners = new LinkedList<>();

        public void addLifeCycleListener(LifeCycleListener listener) {
            listeners.push(listener);
        }
    }

    public LifeCycleListener() {
        this(null);
    }

    public LifeCycleListener(Host host) {
        if (host != null) {
            host.addLifeCycleListener(this);
        }
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
        onResume();
    }

    public void onPause(Activity activity) {
        onPause();
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        onDestroy();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called from onResume(Activity) for listeners that do not need the activity.
     */
    public void onResume() {
    }

    /**
     * Called from onPause(Activity) for listeners that do not need the activity.
     */
    public void onPause() {
    }

    /**
     * Called from onDestroy(Activity) for listeners that do not need the activity.
     */
    public void onDestroy() {
    }

    /**
     * Called from onActivityResult(Activity, ...) for listeners that do not need the activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
