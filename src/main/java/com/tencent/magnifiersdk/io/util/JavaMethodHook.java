package com.tencent.magnifiersdk.io.util;

import android.util.Log;

import java.lang.reflect.Member;

/**
 * Hooks a Java method (or constructor) so a callback runs before and after each call. The hook
 * itself is native; without the native library nothing is hooked.
 */
public class JavaMethodHook {

    private static final String TAG = "Magnifier_JavaMethodHook";

    private static final boolean LOADED;

    static {
        boolean loaded = false;
        try {
            System.loadLibrary("magnifier_hook");
            loaded = true;
        } catch (Throwable t) {
            Log.w(TAG, "native hook not available: " + t);
        }
        LOADED = loaded;
    }

    /**
     * Told of each call of a hooked method: its arguments before, and its result (in result[0]),
     * which the callback may replace, after.
     */
    public interface Callback {

        void beforeHookedMethod(Member member, Object thisObject, Object[] args);

        void afterHookedMethod(Member member, Object thisObject, Object[] args, Object[] result);
    }

    /**
     * @return whether the method is hooked
     */
    public static boolean hook(Member member, Callback callback) {
        if (!LOADED || member == null || callback == null) {
            return false;
        }
        try {
            return hookNative(member, callback);
        } catch (Throwable t) {
            Log.w(TAG, "hook " + member + " fail: " + t);
            return false;
        }
    }

    private static native boolean hookNative(Member member, Callback callback);
}
