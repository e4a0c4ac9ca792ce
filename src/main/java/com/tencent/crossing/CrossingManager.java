/*
 * Process-wide entry point. init stores the application context and provider in static fields,
 * loads the native library, configures the shared logger, runs native init and then starts
 * LightingManager. The static getters hand that stored state to the rest of the library, so they
 * return null until init has run, apart from the logger, which exists from class load.
 */
package com.tencent.crossing;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.tencent.crossing.lighting.LightingManager;
import com.tencent.crossing.log.Logger;

public class CrossingManager {

    /**
     * Holding the application context rather than the caller's context keeps this static reference
     * from pinning an activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context mContext = null;


    private static CrossingProvider mProvider = null;

    private final static ILogger logger = new Logger();

    public static Context getContext() {
        return mContext;
    }

    public static ILogger getLogger() {
        return logger;
    }

    public static CrossingProvider getProvider() {
        return mProvider;
    }

    @MainThread
    public static boolean init(@NonNull Context context, @NonNull CrossingProvider provider, CrossingInitConfig config){
        mContext = context.getApplicationContext();
        mProvider = provider;

        CrossingSoLoader loader = config.getLoader();
        if (loader == null) {
            loader = new DefaultSoLoader();
        }
        // A false result stops init before logging and native setup, though the context and
        // provider are already stored.
        if (!loader.loadLibrary()) {
            return false;
        }

        logger.init(context,config.getLogConfig());

        boolean ret = nativeInit(mContext,config);

        // LightingManager is started even when nativeInit returned false; that native result is
        // simply returned.
        LightingManager.INSTANCE.init();

        return ret;
    }

    public static native boolean nativeInit(Context _context, CrossingInitConfig config);

    private static class DefaultSoLoader implements CrossingSoLoader {

        @Override
        public boolean loadLibrary() {
            // System.loadLibrary throws UnsatisfiedLinkError on failure rather than returning, so
            // this loader never reports false.
            System.loadLibrary("crossing");
            return true;
        }
    }
}
