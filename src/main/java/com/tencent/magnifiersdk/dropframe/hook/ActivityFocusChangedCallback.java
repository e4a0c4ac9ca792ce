/*
 * Marks activity focus. Once an Activity's onWindowFocusChanged has returned with a true argument,
 * DropFrameMonitor.currentState is set to 0, and losing focus leaves it untouched.
 * ActivityStatusHooker installs this callback.
 */
package com.tencent.magnifiersdk.dropframe.hook;

import com.tencent.magnifiersdk.dropframe.DropFrameMonitor;
import com.tencent.magnifiersdk.io.util.JavaMethodHook.Callback;

import java.lang.reflect.Member;

class ActivityFocusChangedCallback implements Callback {
    final ActivityStatusHooker hooker;

    ActivityFocusChangedCallback(ActivityStatusHooker hooker) {
        this.hooker = hooker;
    }

    @Override
    public void beforeHookedMethod(Member member, Object thisObject, Object[] args) {
    }

    @Override
    public void afterHookedMethod(Member member, Object thisObject, Object[] args, Object[] result) {
        // args[0] is the boolean passed to onWindowFocusChanged. Unboxing it relies on the hook
        // targeting exactly that one-argument signature.
        boolean hasFocus = (boolean) args[0];
        if (hasFocus) {
            String className = thisObject.getClass().getSimpleName();
            DropFrameMonitor.currentState = 0;
        }
    }
}
