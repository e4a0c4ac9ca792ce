package com.tencent.edu.common.utils;

import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.kernel.AppRunTime;

public class Tips {
    private static void displayToast(String str, int i, boolean z) {
        // On API level 25 the toast is shown through ToastForSafe, which swallows exceptions
        // raised while the toast is dispatched. That path ignores the centering flag.
        if (Build.VERSION.SDK_INT == 25) {
            ToastForSafe.showToast(AppRunTime.getInstance().getApplication(), str, i);
            return;
        }
        Toast makeText = Toast.makeText(AppRunTime.getInstance().getApplication(), str, i);
        if (z) {
            // 17 is Gravity.CENTER.
            makeText.setGravity(17, 0, 0);
        }
        makeText.show();
    }

    /**
     * Empty or null text shows nothing. Calls from other threads are posted to the UI thread, so
     * the toast is always built on the main thread.
     */
    private static void dispatchToast(String text, int duration, boolean isForceCenter) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            ThreadMgr.postToUIThread(new Runnable() {
                public void run() {
                    Tips.displayToast(text, duration, isForceCenter);
                }
            });
        } else {
            displayToast(text, duration, isForceCenter);
        }
        // Logged right away, so the log line can come before a posted toast appears.
        LogUtils.v("showToast", text);
    }

    public static void showCenterToast(int i) {
        dispatchToast(MiscUtils.getString(i), 0, true);
    }

    public static void showShortToast(String str) {
        dispatchToast(str, 0, false);
    }

    public static void showToast(String str) {
        dispatchToast(str, 1, false);
    }

    public static void showShortToast(int i) {
        dispatchToast(MiscUtils.getString(i), 0, false);
    }

    public static void showToast(int i) {
        dispatchToast(MiscUtils.getString(i), 1, false);
    }

    public static void showCenterToast(String str) {
        dispatchToast(str, 0, true);
    }

    /**
     * A long toast of a string resource.
     */
    public static void showLongToast(int i) {
        dispatchToast(MiscUtils.getString(i), 1, false);
    }

    public static void showLongToast(String str) {
        dispatchToast(str, 1, false);
    }
}
