// Stand-in for the XG push SDK (not served): only the members the app calls.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The push client. No push service runs here: registering fails (the callback hears "not connected"),
 * account binding does nothing, and no activity is ever started from a push notification.
 */
public class XGPushManager {
    public static final int ERROR_NOT_CONNECTED = -1;

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(null, ERROR_NOT_CONNECTED, "push service not connected");
            }
        });
    }

    public static void bindAccount(Context context, String account) {
    }

    public static void delAccount(Context context, String account) {
    }

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }
}
