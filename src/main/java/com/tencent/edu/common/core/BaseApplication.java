/*
 * Application base that owns the AppCore registry: it creates it in onCreate and terminates its
 * managers in onTerminate. Low-memory callbacks are broadcast as the ev_LowMemory event with no
 * data.
 */
package com.tencent.edu.common.core;

import android.app.Application;

import com.tencent.edu.common.event.EventMgr;

public class BaseApplication extends Application {
    protected AppCore appCore;

    public AppCore getAppCore(){
        return appCore;
    }

    public void onCreate() {
        super.onCreate();

        appCore = new AppCore();
    }

    public void onLowMemory() {
        super.onLowMemory();

        EventMgr.getInstance().notify("ev_LowMemory", null);
    }

    public void onStop() {
    }

    public void onTerminate() {
        super.onTerminate();

        if (appCore != null)
        {
            appCore.onTerminate();
        }
    }
}
