/*
 * Holds the open-platform app id and lazily creates one shared Tencent SDK instance from it.
 * initOpenApi must run before the first getOpenTencent call, because the instance is built with
 * whatever context is stored at that moment and this class never rebuilds it.
 */
package com.tencent.edu.kernel.mgr;

import android.content.Context;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.tauth.Tencent;

public class OpenApiMgr extends AppMgrBase {
    private static final String APP_ID = "YOUR_QQ_APP_ID"; // QQ APPID
    private volatile Tencent openTencent = null;
    private Context context = null;

    public static OpenApiMgr getInstance() {
        return getAppCore().getAppMgr(OpenApiMgr.class);
    }

    @Override
    public void onTerminate() {

    }

    public void initOpenApi(Context context) {
        this.context = context;
    }

    public final String getOpenAppId() {
        return APP_ID;
    }

    public Tencent getOpenTencent() {
        if (openTencent == null) {
            // Double-checked locking on the class object; the volatile field makes the finished
            // instance visible to other threads.
            synchronized (OpenApiMgr.class) {
                if (openTencent == null) {
                    openTencent = Tencent.createInstance(APP_ID, context);
                }
            }
        }
        return openTencent;
    }
}
