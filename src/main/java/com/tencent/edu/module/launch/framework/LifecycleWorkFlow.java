/*
 * WorkFlow tied to the Launcher's attached activity through a weak reference; getHost returns that
 * activity only while it still exists and is neither finishing nor destroyed.
 */
package com.tencent.edu.module.launch.framework;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public abstract class LifecycleWorkFlow extends WorkFlow {
    private WeakReference<Activity> hostRef;

    public void finishApp() {
        if (getHost() != null) {
            getHost().finish();
        }
        // Ends the process whether or not a live host was found.
        System.exit(0);
    }

    @Nullable
    public Activity getHost() {
        Activity host = null;

        if (hostRef == null) {
            return null;
        }

        Activity activity = hostRef.get();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            host = activity;
        }

        return host;
    }

    @Override
    public void onDestroy() {

    }

    public void setActivity(WeakReference<Activity> activityRef) {
        hostRef = activityRef;
    }
}
