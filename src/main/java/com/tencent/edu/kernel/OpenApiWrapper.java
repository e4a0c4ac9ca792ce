/*
 * Creates one Tencent SDK instance on demand from APP_ID and the context stored by initOpenApi.
 * initOpenApi must run before the first getOpenTencent call, because that call fixes the context
 * for good.
 */
package com.tencent.edu.kernel;

import android.content.Context;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.tauth.Tencent;

/**
 * open api调用包装类
 *
 */
public class OpenApiWrapper extends AppMgrBase {

    private static final String APP_ID = "YOUR_OPEN_APP_ID";

    private volatile Tencent openTencent = null;
    private Context context = null;

    public static OpenApiWrapper getInstance() {
        return (OpenApiWrapper) getAppCore().getAppMgr(OpenApiWrapper.class);
    }

    /**
     * 返回当前的appid
     */
    public final String getOpenAppId() {
        return APP_ID;
    }

    /**
     * 返回Tencent对象
     */
    public Tencent getOpenTencent() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (openTencent == null) {
            synchronized (OpenApiWrapper.class) {
                if (openTencent == null) {
                    // If initOpenApi has not run yet, the context is null here; later initOpenApi
                    // calls do not affect an existing instance.
                    openTencent = Tencent.createInstance(APP_ID, context);
                }
            }
        }
        return openTencent;
    }

    /**
     * 初始化openapi
     */
    public void initOpenApi(Context context) {
        this.context = context;
    }

    @Override
    public void onTerminate() {
    }
}
