/*
 * After ValueAnimator.endAnimation returns, drops one marker from the animationList shared by all
 * three animation kinds. Once none remain, it resets the state to 3.
 */
package com.tencent.magnifiersdk.dropframe.hook;

import com.tencent.magnifiersdk.dropframe.DropFrameMonitor;
import com.tencent.magnifiersdk.io.util.JavaMethodHook.Callback;

import java.lang.reflect.Member;

class AnimatorEndCallback implements Callback {
    final AnimatorHooker hooker;

    AnimatorEndCallback(AnimatorHooker hooker) {
        this.hooker = hooker;
    }

    @Override
    public void beforeHookedMethod(Member member, Object thisObject, Object[] args) {

    }

    @Override
    public void afterHookedMethod(Member member, Object thisObject, Object[] args, Object[] result) {
        // Because the list is shared, an ending property animator can remove a marker added by a
        // tween or frame animation; only the total count matters.
        if (DropFrameMonitor.animationList != null && !DropFrameMonitor.animationList.isEmpty()) {
            DropFrameMonitor.animationList.remove(0);
        }
        // 动画列表无动画执行,该阶段无掉帧
        if (DropFrameMonitor.animationList.isEmpty()) {
            DropFrameMonitor.currentState = 3;
        }
    }
}
