package com.tencent.edu.module.webapi.plugin;

import android.app.Activity;

import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.web.bridge.Callback;

/**
 * Makes the status bar translucent on the UI thread and answers the page with the result.
 */
class SetStatusBarTranslucentTask implements Runnable {
    private final WindowModule module;
    private final Callback callback;

    SetStatusBarTranslucentTask(WindowModule module, Callback callback) {
        this.module = module;
        this.callback = callback;
    }

    @Override
    public void run() {
        Activity activity = module.getCurrentActivity();
        if (activity == null) {
            return;
        }
        boolean ret = WindowCompat.setStatusBarTranslucent(activity);
        if (callback != null) {
            callback.invoke(ret);
        }
    }
}
