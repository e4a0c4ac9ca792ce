package com.tencent.qmethod.pandoraex.api;

import android.content.Context;

import com.tencent.qmethod.pandoraex.core.BackgroundUtil;

/**
 * Entry of the privacy API monitor: the application context it works with.
 */
public class PandoraEx {

    private static volatile Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Null before {@link #init(Context)}.
     */
    public static Context getApplicationContext() {
        return sContext;
    }

    /**
     * Marks when the app went to the background, so cached values can be aged from then.
     */
    public static void onApplicationBackground() {
        BackgroundUtil.setBackgroundTime();
    }

    public static void onApplicationForeground() {
        BackgroundUtil.clearBackgroundTime();
    }
}
