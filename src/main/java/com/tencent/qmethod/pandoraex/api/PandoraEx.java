package com.tencent.qmethod.pandoraex.api;

import android.content.Context;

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
}
