/*
 * Before a tween Animation's fireAnimationStart runs, sets the state to 4 and appends a
 * placeholder to animationList, which counts animations still running. AnimationEndCallback
 * removes one placeholder per end.
 */
package com.tencent.magnifiersdk.dropframe.hook;

import com.tencent.magnifiersdk.dropframe.DropFrameMonitor;
import com.tencent.magnifiersdk.io.util.JavaMethodHook.Callback;

import java.lang.reflect.Member;

class AnimationStartCallback implements Callback {
    final AnimationHooker hooker;

    AnimationStartCallback(AnimationHooker hooker) {
        this.hooker = hooker;
    }

    @Override
    public void beforeHookedMethod(Member member, Object thisObject, Object[] args) {
        DropFrameMonitor.currentState = 4;
        DropFrameMonitor.animationList.add(new Object());
    }

    @Override
    public void afterHookedMethod(Member member, Object thisObject, Object[] args, Object[] result) {
    }
}
