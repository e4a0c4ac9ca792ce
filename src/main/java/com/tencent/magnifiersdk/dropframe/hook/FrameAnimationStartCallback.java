/*
 * Before AnimationDrawable.start runs, sets the state to 6 and appends one placeholder to the
 * shared animationList. FrameAnimationStopCallback removes one placeholder each time stop returns.
 */
package com.tencent.magnifiersdk.dropframe.hook;

import com.tencent.magnifiersdk.dropframe.DropFrameMonitor;
import com.tencent.magnifiersdk.io.util.JavaMethodHook.Callback;

import java.lang.reflect.Member;

class FrameAnimationStartCallback implements Callback {
    final FrameAnimationHooker hooker;

    FrameAnimationStartCallback(FrameAnimationHooker hooker) {
        this.hooker = hooker;
    }

    @Override
    public void beforeHookedMethod(Member member, Object thisObject, Object[] args) {
        DropFrameMonitor.currentState = 6;
        DropFrameMonitor.animationList.add(new Object());
    }

    @Override
    public void afterHookedMethod(Member member, Object thisObject, Object[] args, Object[] result) {
    }
}
