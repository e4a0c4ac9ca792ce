/*
 * Tracks whether the app has any started activity and which activity is currently resumed, through
 * one ActivityLifecycleCallbacks registered on the Application. Each lifecycle event is forwarded
 * to every registered IActivityLifeListener. Start and stop events also move a counter. When the
 * counter crosses zero, a foreground or background notice is scheduled for the IAppLifeListener
 * set one second later on the framework UI handler. Both listener sets are changed only on the
 * main thread, posting there when called from another thread, so changes share a thread with the
 * dispatch loops that lifecycle callbacks run.
 */
package com.tencent.edu.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.edu.utils.EduLog;

import java.util.HashSet;
import java.util.Set;

final public class AppLifeMonitor {
    private static final String LOG_TAG = "edu_AppLifeMonitor";

    public interface IAppLifeListener {
        void onForeground();
        void onBackground();
    }

    public interface IActivityLifeListener {
        void onActivityCreated(Activity activity, Bundle savedInstanceState);
        void onActivityStarted(Activity activity);
        void onActivityResumed(Activity activity);
        void onActivityPaused(Activity activity);
        void onActivityStopped(Activity activity);
        void onActivitySaveInstanceState(Activity activity, Bundle outState);
        void onActivityDestroyed(Activity activity);
    }

    /**
     * A HashSet keeps one entry per equal listener, so adding the same listener twice still gives
     * one callback per event; iteration order is unspecified.
     */
    private Set<IAppLifeListener> appLifeListeners = new HashSet<>();
    private Set<IActivityLifeListener> activityLifeListeners = new HashSet<>();
    /**
     * Holds the activity most recently resumed; it is null from any pause until the next resume,
     * so it is null while switching between activities.
     */
    private Activity currentActivity;
    /**
     * Counts activities between onActivityStarted and onActivityStopped; isAppForeGround reads it
     * and foregroundTask logs it.
     */
    private int foregroundCount;

    /**
     * Package-private, so only code in this package such as EduFramework builds it. The
     * registration is never undone here, so callbacks last as long as the Application.
     */
    AppLifeMonitor(Application application) {
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * Runs one second after the counter leaves zero and logs the count at run time, not at the
     * moment it was posted.
     */
    private Runnable foregroundTask = new Runnable() {
        @Override
        public void run() {
            EduLog.d(LOG_TAG, "app is running on foreground. count = " + foregroundCount);
            for (IAppLifeListener listener : appLifeListeners) {
                listener.onForeground();
            }
        }
    };

    private Runnable backgroundTask = new Runnable() {
        @Override
        public void run() {
            EduLog.d(LOG_TAG, "app is running on background.");
            for (IAppLifeListener listener : appLifeListeners) {
                listener.onBackground();
            }
        }
    };

    private final Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            for (IActivityLifeListener listener : activityLifeListeners) {
                listener.onActivityCreated(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // The post-increment tests the old value, so only the 0 to 1 start schedules the
            // notice. Removing both tasks first cancels a pending background notice: a stop (1 to
            // 0) followed by a start (0 to 1) within 1000 ms leaves only foregroundTask queued.
            if (foregroundCount++ == 0) {
                EduFramework.getUiHandler().removeCallbacks(backgroundTask);
                EduFramework.getUiHandler().removeCallbacks(foregroundTask);
                EduFramework.getUiHandler().postDelayed(foregroundTask, 1000);
            }

            for (IActivityLifeListener listener : activityLifeListeners) {
                listener.onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
            for (IActivityLifeListener listener : activityLifeListeners) {
                listener.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Cleared on any pause, not only a pause of the stored activity; the next resume sets
            // it again.
            currentActivity = null;
            for (IActivityLifeListener listener : activityLifeListeners) {
                listener.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The pre-decrement tests the new value, so only the 1 to 0 stop schedules
            // onBackground after 1000 ms and drops any pending onForeground. A start within that
            // second removes this task again.
            if (--foregroundCount == 0) {
                EduFramework.getUiHandler().removeCallbacks(foregroundTask);
                EduFramework.getUiHandler().removeCallbacks(backgroundTask);
                EduFramework.getUiHandler().postDelayed(backgroundTask, 1000);
            }

            for (IActivityLifeListener listener : activityLifeListeners) {
                listener.onActivityStopped(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for (IActivityLifeListener listener : activityLifeListeners) {
                listener.onActivitySaveInstanceState(activity, outState);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            for (IActivityLifeListener listener : activityLifeListeners) {
                listener.onActivityDestroyed(activity);
            }
        }
    };

    public void addAppLifeListener(final IAppLifeListener listener) {
        if (listener == null) {
            return;
        }

        // Dispatch reads this set on the main thread, so the change is made there: directly when
        // already on it, otherwise posted to the UI handler. In the posted case the listener joins
        // only after the post runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            appLifeListeners.add(listener);
        } else {
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    appLifeListeners.add(listener);
                }
            });
        }
    }

    /**
     * Follows the same thread rule as adding. A removal posted from another thread takes effect
     * later, so a callback may still arrive before it runs.
     */
    public void removeAppLifeListener(final IAppLifeListener listener) {
        if (listener == null) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            appLifeListeners.remove(listener);
        } else {
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    appLifeListeners.remove(listener);
                }
            });
        }
    }

    /**
     * Applies the same main-thread rule as the app listener methods, to the per-activity set.
     */
    public void addActivityLifeListener(final IActivityLifeListener listener) {
        if (listener == null) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            activityLifeListeners.add(listener);
        } else {
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    activityLifeListeners.add(listener);
                }
            });
        }
    }

    public void removeActivityLifeListener(final IActivityLifeListener listener) {
        if (listener == null) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            activityLifeListeners.remove(listener);
        } else {
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    activityLifeListeners.remove(listener);
                }
            });
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Reads the counter directly, so this becomes true as soon as an activity starts, up to a
     * second before onForeground listeners run.
     */
    public boolean isAppForeGround() {
        return foregroundCount > 0;
    }
}
