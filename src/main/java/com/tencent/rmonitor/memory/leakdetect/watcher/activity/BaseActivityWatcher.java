/*
 * Shared step for activity watchers. Before a destroyed activity goes to the leak inspector, two
 * ActivityLeakSolution calls, named for input method manager and audio manager leaks, run on it.
 */
package com.tencent.rmonitor.memory.leakdetect.watcher.activity;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.memory.leakdetect.ActivityLeakSolution;
import com.tencent.rmonitor.memory.leakdetect.MemoryLeakInspector;
import com.tencent.rmonitor.memory.leakdetect.watcher.BaseObjectWatcher;

abstract class BaseActivityWatcher extends BaseObjectWatcher {

    private static final String TAG
            = "RMonitor_MemoryLeak_BaseActivityWatcher";

    public BaseActivityWatcher(MemoryLeakInspector inspector) {
        super(inspector);
    }

    protected void inspectActivity(@NonNull Activity activity) {
        ActivityLeakSolution.fixInputMethodManagerLeak(activity);
        ActivityLeakSolution.fixAudioManagerLeak(activity);
        // An exception from the inspector is logged here and not passed up to the caller, such as
        // the onDestroy callback.
        try {
            inspector.startInspect(activity, "");
        } catch (Exception e) {
            Logger.INSTANCE.exception(TAG, e);
        }
    }
}
