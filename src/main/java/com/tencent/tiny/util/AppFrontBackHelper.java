/*
 * Tells registered listeners when the app as a whole moves to the foreground or the background.
 * One shared lifecycle callback counts started activities: the first start fires onFront on every
 * listener, and the stop that brings the count back to zero fires onBack. register installs that
 * callback on its first call and adds listeners; unRegister removes them. All state is static and
 * is shared by the whole process.
 */
package com.tencent.tiny.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppFrontBackHelper {
    /**
     * Set by the first register call so the lifecycle callback is installed at most once.
     */
    private static boolean hasInit;
    /**
     * Created lazily by register; null until then, which the callback checks before iterating.
     */
    private static List<IAppStatusListener> mListeners;

    /**
     * Registered with the Application in register and never removed here.
     */
    private static Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        private int activityCreateCount;
        private int activityStartCount;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activityCreateCount++;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Example: activity A starts (count 1, onFront fires); B starts over it (2, nothing);
            // A stops (1); B stops (0, onBack fires). B starts before A stops, so moving between
            // screens never triggers onBack.
            activityStartCount++;
            if (activityStartCount == 1 && mListeners != null && mListeners.size() > 0) {
                for (IAppStatusListener mListener : mListeners) {
                    mListener.onFront();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {
            // The count drops only on stop, so onBack fires only once every started activity has
            // stopped.
            activityStartCount--;
            if (activityStartCount == 0 && mListeners != null && mListeners.size() > 0) {
                for (IAppStatusListener mListener : mListeners) {
                    mListener.onBack();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activityCreateCount--;
        }
    };


    public static void register(Application application, IAppStatusListener listener) {
        // Only the first call ever tries to install the callback; if that call passes a null
        // application, no later call installs it.
        if (!hasInit) {
            hasInit = true;
            if (application != null) {
                application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
            }
        }
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        // The equals check keeps one entry per listener, so calling register again with the same
        // listener does nothing.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Null or unregistered listeners are ignored; since register keeps at most one copy, remove
     * clears the listener completely.
     */
    public static void unRegister(IAppStatusListener listener) {
        if (listener != null) {
            if (mListeners != null && mListeners.size() > 0 && mListeners.contains(listener)) {
                mListeners.remove(listener);
            }
        }
    }

    public static interface IAppStatusListener {
        public void onFront();
        public void onBack();
    }
}
