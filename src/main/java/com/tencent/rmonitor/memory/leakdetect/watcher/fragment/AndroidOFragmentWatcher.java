/*
 * Watches framework fragments of one activity on Android O and later. startWatch registers one
 * callback object with the activity's fragment manager, and stopWatch removes that same object.
 * Each destroyed fragment is passed to the leak inspector. When a fragment's view is destroyed and
 * getView still returns it, that view is inspected as well.
 */
package com.tencent.rmonitor.memory.leakdetect.watcher.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.memory.leakdetect.MemoryLeakInspector;

public class AndroidOFragmentWatcher implements IFragmentWatcher {

    @RequiresApi(api = Build.VERSION_CODES.O)
    private final FragmentManager.FragmentLifecycleCallbacks lifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {

        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment fragment) {
            inspector.startInspect(fragment, "");
        }

        @Override
        public void onFragmentViewDestroyed(FragmentManager fm, Fragment fragment) {
            // getView can return null, for example for a fragment without UI; nothing is inspected
            // then.
            if (fragment.getView() != null) {
                inspector.startInspect(fragment.getView(), "");
            }
        }
    };

    private final MemoryLeakInspector inspector;

    public AndroidOFragmentWatcher(MemoryLeakInspector inspector) {
        this.inspector = inspector;
    }

    @Override
    public boolean canWatch(Activity activity) {
        return AndroidVersion.isOverO();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void startWatch(Activity activity) {
        if (activity != null) {
            // Passing true makes the registration recursive, so fragments held by child fragment
            // managers are reported too.
            activity.getFragmentManager().registerFragmentLifecycleCallbacks(lifecycleCallbacks, true);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void stopWatch(Activity activity) {
        if (activity != null) {
            activity.getFragmentManager().unregisterFragmentLifecycleCallbacks(lifecycleCallbacks);
        }
    }
}
