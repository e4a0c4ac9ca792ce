package com.tencent.rmonitor.common.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.tencent.bugly.common.utils.ContextUtil;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the activities of the app and hands each lifecycle step to the registered callbacks; the
 * steps also go to the {@link OperationLog}. Starts watching at the first registration.
 */
public class LifecycleCallback implements Application.ActivityLifecycleCallbacks {

    private static final LifecycleCallback INSTANCE = new LifecycleCallback();

    private static final CopyOnWriteArrayList<IActivityStateCallback> CALLBACKS = new CopyOnWriteArrayList<>();

    public static final OperationLog operationLog = new OperationLog();

    private static boolean installed = false;

    private static synchronized void install() {
        if (installed) {
            return;
        }
        Context context = ContextUtil.getGlobalContext();
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(INSTANCE);
            installed = true;
        }
    }

    public static void register(IActivityStateCallback callback) {
        if (callback != null) {
            CALLBACKS.addIfAbsent(callback);
            install();
        }
    }

    public static void unRegister(IActivityStateCallback callback) {
        CALLBACKS.remove(callback);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        operationLog.onActivityLifecycleChanged(activity, "onCreate");
        for (IActivityStateCallback callback : CALLBACKS) {
            callback.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        operationLog.onActivityLifecycleChanged(activity, "onStart");
        for (IActivityStateCallback callback : CALLBACKS) {
            callback.onStart(activity);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        operationLog.onActivityLifecycleChanged(activity, "onResume");
        for (IActivityStateCallback callback : CALLBACKS) {
            callback.onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        operationLog.onActivityLifecycleChanged(activity, "onPause");
        for (IActivityStateCallback callback : CALLBACKS) {
            callback.onPause(activity);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        operationLog.onActivityLifecycleChanged(activity, "onStop");
        for (IActivityStateCallback callback : CALLBACKS) {
            callback.onStop(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        operationLog.onActivityLifecycleChanged(activity, "onDestroy");
        for (IActivityStateCallback callback : CALLBACKS) {
            callback.onDestroy(activity);
        }
    }
}
