// Stand-in for the ad SDK (GDT/Tangram; not served; it never delivers an ad): only the members the app calls.
package com.qq.e.comm.plugin.util;

import java.lang.ref.WeakReference;

public class WeakReferenceUtil {
    public static boolean isAlive(WeakReference<?> ref) {
        return ref != null && ref.get() != null;
    }

    public static <T> T get(WeakReference<T> ref) {
        return ref == null ? null : ref.get();
    }
}
