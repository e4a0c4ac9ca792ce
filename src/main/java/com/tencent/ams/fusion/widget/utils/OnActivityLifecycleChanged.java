/*
 * Forwards lifecycle events of the one Activity behind a given Context to a listener. attach
 * builds an instance whose constructor finds the Activity with DisplayUtils.findActivity, holds it
 * weakly, and registers the instance with the Application; the listener is set right after.
 * Callbacks for every Activity reach the instance, but dispatchLifecycle passes on only those for
 * the tracked Activity, and DESTROYED unregisters it. If no Activity or Application is found,
 * nothing is registered and the listener is never called.
 */
package com.tencent.ams.fusion.widget.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * 监听传入的 Context 所在的 Activity 的生命周期变化。
 */
public class OnActivityLifecycleChanged implements Application.ActivityLifecycleCallbacks {

    /**
     * Weak, so this object does not keep the Activity alive. dispatchLifecycle compares against it
     * by identity.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Set only when registration happened; unregister uses it to undo that.
     */
    private Application application;
    private LifecycleListener listener;

    /**
     * Activity 生命周期的值。
     */
    public @interface ActivityLifecycle {
        /**
         * Plain int constants grouped in the annotation type; the listener receives one of these
         * six values.
         */
        int CREATED = 1;
        int STARTED = 2;
        int PAUSED = 3;
        int RESUMED = 4;
        int STOPPED = 5;
        int DESTROYED = 6;
    }

    private OnActivityLifecycleChanged(Context context) {
        register(context);
    }

    /**
     * 页面生命周期监听接口。
     */
    public interface LifecycleListener {
        /**
         * 当页面生命周期变化时调用。
         *
         * @param lifecycle 页面生命周期。
         */
        void onLifecycleChanged(@ActivityLifecycle int lifecycle);
    }

    /**
     * 创建对象，并监听生命周期。
     *
     * @param context  Context
     * @param listener LifecycleListener
     */
    public static void attach(Context context, LifecycleListener listener) {
        // No instance is returned, so after registration the Application's callback list is what
        // keeps it reachable.
        new OnActivityLifecycleChanged(context).setListener(listener);
    }

    private void dispatchLifecycle(@NonNull Activity activity, @ActivityLifecycle int lifecycle) {
        Activity targetActivity = activityRef == null ? null : activityRef.get();
        // Callbacks arrive for every Activity in the app, so other Activities are ignored. After
        // unregister, or once the weak reference is cleared, targetActivity is null and nothing
        // matches.
        if (activity != targetActivity) {
            return;
        }
        if (listener != null) {
            listener.onLifecycleChanged(lifecycle);
        }
        // The listener hears DESTROYED before the instance detaches itself.
        if (lifecycle == ActivityLifecycle.DESTROYED) {
            unregister();
        }
    }

    private void register(Context context) {
        if (context == null) {
            return;
        }
        Activity activity = DisplayUtils.findActivity(context);
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
            Context applicationContext = context.getApplicationContext();
            if (applicationContext instanceof Application) {
                application = (Application) applicationContext;
                application.registerActivityLifecycleCallbacks(this);
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        dispatchLifecycle(activity, ActivityLifecycle.CREATED);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        dispatchLifecycle(activity, ActivityLifecycle.DESTROYED);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        dispatchLifecycle(activity, ActivityLifecycle.PAUSED);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        dispatchLifecycle(activity, ActivityLifecycle.RESUMED);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        dispatchLifecycle(activity, ActivityLifecycle.STARTED);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        dispatchLifecycle(activity, ActivityLifecycle.STOPPED);
    }

    private void unregister() {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        activityRef = null;
    }

    public void setListener(LifecycleListener listener) {
        this.listener = listener;
    }

    /**
     * Saving instance state is not forwarded to the listener.
     */
    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
