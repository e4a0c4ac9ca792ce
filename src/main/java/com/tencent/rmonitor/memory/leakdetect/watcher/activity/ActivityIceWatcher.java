package com.tencent.rmonitor.memory.leakdetect.watcher.activity;

import android.app.Activity;
import android.app.Instrumentation;

import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.memory.leakdetect.MemoryLeakInspector;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Watches destroyed activities on systems older than Ice Cream Sandwich, which have no activity
 * lifecycle callbacks: the process's Instrumentation is replaced by one that sees each destroy.
 */
public class ActivityIceWatcher extends BaseActivityWatcher {

    private static final String TAG = "RMonitor_MemoryLeak_ActivityIceWatcher";

    private Object activityThread;
    private Instrumentation originInstrumentation;

    public ActivityIceWatcher(MemoryLeakInspector inspector) {
        super(inspector);
    }

    @Override
    public boolean canWatch() {
        return !AndroidVersion.isOverIceScreamSandwich();
    }

    @Override
    public boolean startWatch() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Method current = threadClass.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            activityThread = current.invoke(null);
            Field field = threadClass.getDeclaredField("mInstrumentation");
            field.setAccessible(true);
            originInstrumentation = (Instrumentation) field.get(activityThread);
            field.set(activityThread, new Instrumentation() {
                @Override
                public void callActivityOnDestroy(Activity activity) {
                    originInstrumentation.callActivityOnDestroy(activity);
                    inspectActivity(activity);
                }
            });
            return true;
        } catch (Throwable t) {
            Logger.INSTANCE.exception(TAG, "startWatch fail", t);
            return false;
        }
    }

    @Override
    public void stopWatch() {
        if (activityThread == null || originInstrumentation == null) {
            return;
        }
        try {
            Field field = Class.forName("android.app.ActivityThread").getDeclaredField("mInstrumentation");
            field.setAccessible(true);
            field.set(activityThread, originInstrumentation);
        } catch (Throwable t) {
            Logger.INSTANCE.exception(TAG, "stopWatch fail", t);
        }
    }
}
