/*
 * Before Activity.onStart runs, sets DropFrameMonitor.currentState to 1, the same value the
 * onCreate callback writes. Unlike that callback it leaves animationList alone, so pending
 * animation markers survive a restart.
 */
package com.tencent.magnifiersdk.dropframe.hook;

import com.tencent.magnifiersdk.dropframe.DropFrameMonitor;
import com.tencent.magnifiersdk.io.util.JavaMethodHook.Callback;

import java.lang.reflect.Member;

class ActivityOnStartCallback implements Callback {
    final ActivityStatusHooker hooker;

    ActivityOnStartCallback(ActivityStatusHooker hooker) {
        this.hooker = hooker;
    }

    @Override
    public void beforeHookedMethod(Member member, Object thisObject, Object[] args) {
        DropFrameMonitor.currentState = 1;
    }

    @Override
    public void afterHookedMethod(Member member, Object thisObject, Object[] args, Object[] result) {
    }
}
