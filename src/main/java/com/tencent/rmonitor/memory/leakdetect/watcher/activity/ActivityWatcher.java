/*
 * Reports each activity to the leak inspector when it is destroyed. A lifecycle callback's
 * onDestroy passes the activity to inspectActivity. startWatch and stopWatch register and
 * unregister that same callback instance, so unregistering depends on this field being the object
 * that was registered.
 */
package com.tencent.rmonitor.memory.leakdetect.watcher.activity;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.common.lifecycle.IActivityStateCallback;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.lifecycle.SimpleActivityStateCallback;
import com.tencent.rmonitor.memory.leakdetect.MemoryLeakInspector;

/**
 * Activity泄漏监测
 */
public class ActivityWatcher extends BaseActivityWatcher {

    private final IActivityStateCallback stateCallback = new SimpleActivityStateCallback() {

        @Override
        public void onDestroy(@NonNull Activity activity) {
            inspectActivity(activity);
        }
    };

    public ActivityWatcher(MemoryLeakInspector inspector) {
        super(inspector);
    }

    @Override
    public boolean canWatch() {
        // Watching depends on the version helper reporting Ice Cream Sandwich or later; AppWatcher
        // skips startWatch otherwise.
        return AndroidVersion.isOverIceScreamSandwich();
    }

    @Override
    public boolean startWatch() {
        LifecycleCallback.register(stateCallback);
        return true;
    }

    @Override
    public void stopWatch() {
        LifecycleCallback.unRegister(stateCallback);
    }
}
