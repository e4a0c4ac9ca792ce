/*
 * Shared base for the hookers. Subclasses implement start and use the three helpers to resolve a
 * class by name, look up a declared method and attach a JavaMethodHook callback. All of them log
 * through a TAG derived from DropFrameMonitor, so their messages share one tag.
 */
package com.tencent.magnifiersdk.dropframe.hook;

import com.tencent.magnifiersdk.MagnifierSDK;
import com.tencent.magnifiersdk.dropframe.DropFrameMonitor;
import com.tencent.magnifiersdk.io.util.JavaMethodHook;
import com.tencent.magnifiersdk.io.util.JavaMethodHook.Callback;
import com.tencent.magnifiersdk.tools.ILogUtil;

import java.lang.reflect.Method;

public abstract class BaseHooker {

    protected static final String TAG = ILogUtil.getTAG(DropFrameMonitor.class);

    public abstract void start();

    protected Class<?>[] classLoader(String... classes) {
        if (classes == null || classes.length == 0) {
            return null;
        }
        // At the first name that can't be loaded, the error is logged and the array is returned
        // with that slot and every later one left null.
        Class<?>[] props = new Class[classes.length];
        for (int i = 0; i < classes.length; ++i) {
            try {
                props[i] = Class.forName(classes[i]);
            } catch (ClassNotFoundException e) {
                MagnifierSDK.ILOGUTIL.exception(TAG, e);
                return props;
            }
        }
        return props;
    }

    protected Method getMethodReflection(Class<?> cl, String methodName, Class<?>... parameterTypes) {
        Method method = null;
        try {
            // getDeclaredMethod sees only methods declared on cl itself, of any access, and never
            // inherited ones. When no match exists, the miss is logged and null is returned.
            method = cl.getDeclaredMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            MagnifierSDK.ILOGUTIL.exception(TAG, e);
        }
        return method;
    }

    protected void methodHook(Method method, Callback callback) {
        JavaMethodHook.hook(method, callback);
    }

}
