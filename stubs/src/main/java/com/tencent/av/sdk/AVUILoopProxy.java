// Stand-in for the AV SDK (not served): only the members the app calls; no media engine runs here.
package com.tencent.av.sdk;

import android.os.Handler;
import android.os.Looper;

public class AVUILoopProxy {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean postTaskToMainLooper(Runnable task) {
        return MAIN.post(task);
    }
}
