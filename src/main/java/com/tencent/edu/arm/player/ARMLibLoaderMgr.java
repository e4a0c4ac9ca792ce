/*
 * Loads the player's native libraries at most once per process, using a caller's loader or a
 * default System.loadLibrary wrapper. The default wrapper catches failures, clears a shared
 * success flag and passes the stack trace to an optional listener. That listener must be set
 * before loading to see errors.
 */
package com.tencent.edu.arm.player;

import android.util.Log;

import com.tencent.edu.arm.player.log.ARMLog;

public class ARMLibLoaderMgr {
    private static final String TAG = "ARMLibLoaderMgr";
    private static volatile boolean sIsLibLoaded = false;
    /**
     * Starts true and only the default loader clears it, so a custom loader's failures never
     * change it.
     */
    private static boolean sLoadLibSuccess = true;
    private static IOnLoadLibError sOnLoadLibError;

    public interface IOnLoadLibError {
        void loadSoError(String errString);
    }

    private static final ARMLibLoader sLocalLibLoader = new ARMLibLoader() {//默认的本地加载器
        @Override
        public void loadLibrary(String libname) throws UnsatisfiedLinkError, SecurityException {
            try {
                System.loadLibrary(libname);
            } catch (Throwable t) {
                sLoadLibSuccess = false;
                String errStr = Log.getStackTraceString(t);
                ARMLog.e(TAG, errStr);
                if (sOnLoadLibError != null) {
                    sOnLoadLibError.loadSoError(errStr);
                }
            }
        }
    };

    public static void loadLibrariesOnce(ARMLibLoader customerLibLoader) {
        ARMLog.i(TAG, "ARMPLAYER_AAR_VERSION:%s","5.8.7-fix-jni-ref");
        synchronized (ARMLibLoaderMgr.class) {
            if (!sIsLibLoaded) {
                // A null argument falls back to the default loader. Libraries load in dependency
                // order: crypto, then ssl, then curl.
                ARMLibLoader loader = customerLibLoader != null ? customerLibLoader : sLocalLibLoader;
                // 加载so文件
                loader.loadLibrary("crypto.1.1");
                loader.loadLibrary("ssl.1.1");
                loader.loadLibrary("curl");

                loader.loadLibrary("armffmpeg");//依赖在前，加载在后
                loader.loadLibrary("armplayer");
                // Set even when the default loader swallowed a failure, so later calls skip
                // loading. An exception from a custom loader leaves it false.
                sIsLibLoaded = true;
            }
        }
        ARMLog.i(TAG, "ARMPLAYER_AAR_VERSION:%s loadLibSuccess:%s","5.8.7-fix-jni-ref",sLoadLibSuccess);
    }

    public static boolean loadSo() {
        return sIsLibLoaded;
    }

    public static boolean loadSoSuccess() {
        return sLoadLibSuccess;
    }


    public static void setLoadSoException(IOnLoadLibError onLoadLibError) {
        sOnLoadLibError = onLoadLibError;
    }
}
