/*
 * Hooks three Activity lifecycle methods so that each writes the shared
 * DropFrameMonitor.currentState through its own callback. onCreate and onStart are marked before
 * they run, and onWindowFocusChanged after it returns. getInstance lazily creates one shared
 * hooker, and start does the lookups and installs the hooks.
 */
package com.tencent.magnifiersdk.dropframe.hook;

import android.os.Bundle;

import com.tencent.magnifiersdk.io.util.JavaMethodHook.Callback;

import java.lang.reflect.Method;

/**
 * <b>Activity</b> 页面时间点状态采样
 *
 */
@Deprecated
public class ActivityStatusHooker extends BaseHooker {

    private ActivityStatusHooker() {
    }

    private static ActivityStatusHooker instance;

    public static ActivityStatusHooker getInstance() {
        if (instance == null) {
            instance = new ActivityStatusHooker();
        }
        return instance;
    }
    Callback onCreateCallback = new ActivityOnCreateCallback(ActivityStatusHooker.this);
    Callback onStartCallback = new ActivityOnStartCallback(ActivityStatusHooker.this);
    Callback onFocusChangedCallback = new ActivityFocusChangedCallback(ActivityStatusHooker.this);

    @Override
    public void start() {
        // The lookups use getDeclaredMethod, so they must match the exact signatures declared on
        // Activity itself.
        Class<?>[] clazz = classLoader("android.app.Activity");
        if (clazz == null || clazz.length == 0) {
            return;
        }
        Method onCreate = getMethodReflection(clazz[0], "onCreate", Bundle.class);
        Method onStart = getMethodReflection(clazz[0], "onStart");
        Method onWindowFocusChanged = getMethodReflection(clazz[0], "onWindowFocusChanged", boolean.class);
        // Hooks are installed only when all three methods resolve; if any lookup returns null,
        // none are hooked.
        if (onCreate != null && onStart != null && onWindowFocusChanged != null) {
            methodHook(onCreate, onCreateCallback);
            methodHook(onStart, onStartCallback);
            methodHook(onWindowFocusChanged, onFocusChangedCallback);
        }
    }
}
