package com.tencent.rmonitor.memory.leakdetect.watcher.fragment;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.tencent.rmonitor.common.lifecycle.IActivityStateCallback;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.lifecycle.SimpleActivityStateCallback;
import com.tencent.rmonitor.memory.leakdetect.MemoryLeakInspector;
import com.tencent.rmonitor.memory.leakdetect.watcher.BaseObjectWatcher;

/**
 * Watches the fragments of each activity while it lives, with the fragment watchers that can.
 */
public class FragmentWatcher extends BaseObjectWatcher {

    private final IFragmentWatcher[] fragmentWatchers;

    private final IActivityStateCallback stateCallback = new SimpleActivityStateCallback() {

        @Override
        public void onCreate(@NonNull Activity activity, Bundle savedInstanceState) {
            for (IFragmentWatcher watcher : fragmentWatchers) {
                if (watcher.canWatch(activity)) {
                    watcher.startWatch(activity);
                }
            }
        }

        @Override
        public void onDestroy(@NonNull Activity activity) {
            for (IFragmentWatcher watcher : fragmentWatchers) {
                if (watcher.canWatch(activity)) {
                    watcher.stopWatch(activity);
                }
            }
        }
    };

    public FragmentWatcher(MemoryLeakInspector inspector) {
        super(inspector);
        fragmentWatchers = new IFragmentWatcher[]{new AndroidOFragmentWatcher(inspector)};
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
