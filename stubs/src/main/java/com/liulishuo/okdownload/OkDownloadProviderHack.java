// Stand-in for a one-class helper beside okdownload (not served): gives okdownload the application context when its provider has not run.
package com.liulishuo.okdownload;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * okdownload takes its context from OkDownloadProvider, which only a started ContentProvider sets.
 * This sets it to the application if it is still null. Written by reflection, as this module is
 * compiled without okdownload.
 */
public final class OkDownloadProviderHack {
    private static final String TAG = "OkDownloadProviderHack";

    private OkDownloadProviderHack() {
    }

    public static void initContext() {
        try {
            Field field = Class.forName("com.liulishuo.okdownload.OkDownloadProvider").getField("context");
            if (field.get(null) != null) {
                return;
            }
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                field.set(null, ((Context) app).getApplicationContext());
            }
        } catch (Exception e) {
            Log.e(TAG, "Cannot set the okdownload context", e);
        }
    }
}
