package com.tencent.edu.module.webapi.plugin;

import android.app.Activity;

import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.web.bridge.Callback;

/**
 * Answers the page whether the status bar is translucent.
 */
class IsStatusBarTranslucentTask implements Runnable {
    private final WindowModule module;
    private final Callback callback;

    IsStatusBarTranslucentTask(WindowModule module, Callback callback) {
        this.module = module;
        this.callback = callback;
    }

    @Override
    public void run() {
        Activity activity = module.getCurrentActivity();
        if (activity == null) {
            return;
        }
        if (callback != null) {
            callback.invoke(WindowCompat.isStatusBarTranslucent(activity));
        }
    }
}
