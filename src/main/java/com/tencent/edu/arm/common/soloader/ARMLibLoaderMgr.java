/*
 * Loads the module's native libraries at most once, in a fixed order under a class lock, through a
 * caller-supplied or default loader. The default loader swallows each failure, records it in
 * loadSuccess and passes the stack trace to an optional listener, which must be set before loading
 * to be notified.
 */
package com.tencent.edu.arm.common.soloader;

import android.util.Log;

import com.tencent.edu.arm.common.log.ARMLog;

public class ARMLibLoaderMgr {
    private final static String TAG = "ARMLibLoaderMgr";
    private static volatile boolean loaded = false;
    /**
     * Starts true, and only the default loader clears it; nothing resets it to true.
     */
    private static boolean loadSuccess = true;

    private static final ARMLibLoader defaultLoader = new ARMLibLoader() {

        @Override
        public void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException {
            try {
                System.loadLibrary(libName);
            } catch (Throwable throwable) {
                loadSuccess = false;
                String info = Log.getStackTraceString(throwable);
                ARMLog.e(TAG, info);
                if (loadErrorListener != null) {
                    loadErrorListener.loadSoError(info);
                }
            }
        }
    };

    public static void loadLibrariesOnce(ARMLibLoader loader) {
        synchronized (ARMLibLoaderMgr.class) {
            ARMLog.i(TAG, "ARMSCREEN_AAR_VERSION:%s", "0.9.7-fix-null-compare");
            // A custom loader that throws leaves loaded false, so a later call retries the whole
            // list. The default loader never throws, so loaded becomes true even after failures.
            if (!loaded) {
                if (loader == null) {
                    loader = defaultLoader;
                }
                loader.loadLibrary("c++_shared");
                loader.loadLibrary("crypto.1.1");
                loader.loadLibrary("ssl.1.1");
                loader.loadLibrary("curl");
                loader.loadLibrary("armscreen");
                loaded = true;
            }
            ARMLog.i(TAG, "ARMSCREEN_AAR_VERSION:%s loadLibSuccess:%s", "0.9.7-fix-null-compare", loadSuccess);
        }
    }

    public static boolean loadSoSuccess() {
        return loadSuccess;
    }

    private static IOnLoadLibError loadErrorListener;

    public static void setLoadSoException(IOnLoadLibError loadErrorListener) {
        ARMLibLoaderMgr.loadErrorListener = loadErrorListener;
    }

    public interface IOnLoadLibError {
        void loadSoError(String errorMsg);
    }
}
