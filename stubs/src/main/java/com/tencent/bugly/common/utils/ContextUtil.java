// Stand-in for the crash/monitoring SDK's common library (not served): only the members the app calls.
package com.tencent.bugly.common.utils;

import android.content.Context;

/** The application context, taken from the running process. */
public class ContextUtil {
    private static volatile Context globalContext;

    public static Context getGlobalContext() {
        if (globalContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    globalContext = ((Context) app).getApplicationContext();
                }
            } catch (ReflectiveOperationException | RuntimeException e) {
                return null;
            }
        }
        return globalContext;
    }
}
