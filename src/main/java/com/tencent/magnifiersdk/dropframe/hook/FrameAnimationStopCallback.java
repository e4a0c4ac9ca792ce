/*
 * After AnimationDrawable.stop returns, removes one marker from animationList. Once the list is
 * empty, it sets the state to 3.
 */
package com.tencent.magnifiersdk.dropframe.hook;

import com.tencent.magnifiersdk.dropframe.DropFrameMonitor;
import com.tencent.magnifiersdk.io.util.JavaMethodHook.Callback;

import java.lang.reflect.Member;

class FrameAnimationStopCallback implements Callback {
    final FrameAnimationHooker hooker;

    FrameAnimationStopCallback(FrameAnimationHooker hooker) {
        this.hooker = hooker;
    }

    @Override
    public void beforeHookedMethod(Member member, Object thisObject, Object[] args) {
    }

    @Override
    public void afterHookedMethod(Member member, Object thisObject, Object[] args, Object[] result) {
        // A stop with no markers left removes nothing. A second stop for one start takes a marker
        // that another running animation added.
        if (DropFrameMonitor.animationList != null && !DropFrameMonitor.animationList.isEmpty()) {
            DropFrameMonitor.animationList.remove(0);
        }
        if (DropFrameMonitor.animationList.isEmpty()) {
            DropFrameMonitor.currentState = 3;
        }
    }
}
