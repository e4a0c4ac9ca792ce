/*
 * Before ValueAnimator.startAnimation runs, sets the state to 5 and appends one placeholder to
 * animationList. AnimatorEndCallback takes one off per endAnimation, so the list size is the count
 * of running animations.
 */
package com.tencent.magnifiersdk.dropframe.hook;

import com.tencent.magnifiersdk.dropframe.DropFrameMonitor;
import com.tencent.magnifiersdk.io.util.JavaMethodHook.Callback;

import java.lang.reflect.Member;

class AnimatorStartCallback implements Callback {
    final AnimatorHooker hooker;

    AnimatorStartCallback(AnimatorHooker hooker) {
        this.hooker = hooker;
    }

    @Override
    public void beforeHookedMethod(Member member, Object thisObject, Object[] args) {
        DropFrameMonitor.currentState = 5;
        DropFrameMonitor.animationList.add(new Object());
    }

    @Override
    public void afterHookedMethod(Member member, Object thisObject, Object[] args, Object[] result) {
    }
}
