package com.tencent.rmonitor.memory.leakdetect.watcher.fragment;

import android.app.Activity;

/**
 * Watches the fragments of one activity.
 */
public interface IFragmentWatcher {

    boolean canWatch(Activity activity);

    void startWatch(Activity activity);

    void stopWatch(Activity activity);
}
