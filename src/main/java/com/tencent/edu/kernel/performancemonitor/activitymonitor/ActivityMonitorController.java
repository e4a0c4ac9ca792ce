package com.tencent.edu.kernel.performancemonitor.activitymonitor;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.kernel.AppRunTime;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Feeds the activity life cycle to the registered ActivityLifeCycleCallbacks: each event is
 * delivered as a "before" and an "after" call (from the framework's pre/post hooks where the
 * platform has them, around the plain callback otherwise).
 */
class ActivityMonitorController {
    private final CopyOnWriteArrayList<ActivityLifeCycleCallback> callbacks = new CopyOnWriteArrayList<>();
    private Application application;
    private boolean monitoring = false;

    void initMonitor() {
        application = AppRunTime.getInstance().getApplication();
    }

    /**
     * Monitoring needs the application.
     */
    boolean isCanMonitor() {
        return application != null;
    }

    void registerActivityMonitorCallback(ActivityLifeCycleCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    void startMonitor() {
        if (monitoring || application == null) {
            return;
        }
        monitoring = true;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    void stopMonitor() {
        if (!monitoring) {
            return;
        }
        monitoring = false;
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        callbacks.clear();
    }

    private static boolean hasPrePostHooks() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            for (ActivityLifeCycleCallback c : callbacks) {
                c.onBeforeActivityCreate(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            if (!hasPrePostHooks()) {
                onActivityPreCreated(activity, savedInstanceState);
                onActivityPostCreated(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityPostCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            for (ActivityLifeCycleCallback c : callbacks) {
                c.onAfterActivityCreate(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityPreStarted(@NonNull Activity activity) {
            for (ActivityLifeCycleCallback c : callbacks) {
                c.onBeforeActivityStart(activity);
            }
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            if (!hasPrePostHooks()) {
                onActivityPreStarted(activity);
                onActivityPostStarted(activity);
            }
        }

        @Override
        public void onActivityPostStarted(@NonNull Activity activity) {
            for (ActivityLifeCycleCallback c : callbacks) {
                c.onAfterActivityStart(activity);
            }
        }

        @Override
        public void onActivityPreResumed(@NonNull Activity activity) {
            for (ActivityLifeCycleCallback c : callbacks) {
                c.onBeforeActivityResume(activity);
            }
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            if (!hasPrePostHooks()) {
                onActivityPreResumed(activity);
                onActivityPostResumed(activity);
            }
        }

        @Override
        public void onActivityPostResumed(@NonNull Activity activity) {
            for (ActivityLifeCycleCallback c : callbacks) {
                c.onAfterActivityResume(activity);
            }
        }

        @Override
        public void onActivityPrePaused(@NonNull Activity activity) {
            for (ActivityLifeCycleCallback c : callbacks) {
                c.onBeforeActivityPause(activity);
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            if (!hasPrePostHooks()) {
                onActivityPrePaused(activity);
                onActivityPostPaused(activity);
            }
        }

        @Override
        public void onActivityPostPaused(@NonNull Activity activity) {
            for (ActivityLifeCycleCallback c : callbacks) {
                c.onAfterActivityPause(activity);
            }
        }

        @Override
        public void onActivityPreStopped(@NonNull Activity activity) {
            for (ActivityLifeCycleCallback c : callbacks) {
                c.onBeforeActivityStop(activity);
            }
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            if (!hasPrePostHooks()) {
                onActivityPreStopped(activity);
                onActivityPostStopped(activity);
            }
        }

        @Override
        public void onActivityPostStopped(@NonNull Activity activity) {
            for (ActivityLifeCycleCallback c : callbacks) {
                c.onAfterActivityStop(activity);
            }
        }

        @Override
        public void onActivityPreSaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            for (ActivityLifeCycleCallback c : callbacks) {
                c.onBeforeActivitySaveInstanceState(activity, outState);
            }
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            if (!hasPrePostHooks()) {
                onActivityPreSaveInstanceState(activity, outState);
                onActivityPostSaveInstanceState(activity, outState);
            }
        }

        @Override
        public void onActivityPostSaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            for (ActivityLifeCycleCallback c : callbacks) {
                c.onAfterActivitySaveInstanceState(activity, outState);
            }
        }

        @Override
        public void onActivityPreDestroyed(@NonNull Activity activity) {
            for (ActivityLifeCycleCallback c : callbacks) {
                c.onBeforeActivityDestroy(activity);
            }
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            if (!hasPrePostHooks()) {
                onActivityPreDestroyed(activity);
                onActivityPostDestroyed(activity);
            }
        }

        @Override
        public void onActivityPostDestroyed(@NonNull Activity activity) {
            for (ActivityLifeCycleCallback c : callbacks) {
                c.onAfterActivityDestroy(activity);
            }
        }
    };
}
