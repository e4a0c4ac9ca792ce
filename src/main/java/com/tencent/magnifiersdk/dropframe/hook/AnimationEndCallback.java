/*
 * After a tween Animation's fireAnimationEnd returns, removes one marker from the shared
 * animationList. When the list is then empty, the state returns to 3.
 */
package com.tencent.magnifiersdk.dropframe.hook;

import com.tencent.magnifiersdk.dropframe.DropFrameMonitor;
import com.tencent.magnifiersdk.io.util.JavaMethodHook.Callback;

import java.lang.reflect.Member;

class AnimationEndCallback implements Callback {
    final AnimationHooker hooker;

    AnimationEndCallback(AnimationHooker hooker) {
        this.hooker = hooker;
    }

    @Override
    public void beforeHookedMethod(Member member, Object thisObject, Object[] args) {
    }

    @Override
    public void afterHookedMethod(Member member, Object thisObject, Object[] args, Object[] result) {
        // Markers are anonymous placeholders, so removing index 0 only lowers the count. After two
        // starts and one end, one marker remains and the state is kept.
        if (DropFrameMonitor.animationList != null && !DropFrameMonitor.animationList.isEmpty()) {
            DropFrameMonitor.animationList.remove(0);
        }
        if (DropFrameMonitor.animationList.isEmpty()) {
            DropFrameMonitor.currentState = 3;
        }
    }
}
