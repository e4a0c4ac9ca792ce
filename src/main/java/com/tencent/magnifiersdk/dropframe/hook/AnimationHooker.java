/*
 * Tracks tween animations by hooking Animation.fireAnimationStart and fireAnimationEnd. These are
 * paired with callbacks that add and remove markers in DropFrameMonitor.animationList. getInstance
 * lazily creates the single hooker, and start must be called before any hook exists.
 */
package com.tencent.magnifiersdk.dropframe.hook;

import com.tencent.magnifiersdk.io.util.JavaMethodHook.Callback;

import java.lang.reflect.Method;

/**
 * 补间动画采样，调用{@link #start()}方法
 *
 */
@Deprecated
public class AnimationHooker extends BaseHooker {

    private static AnimationHooker instance;

    public static AnimationHooker getInstance() {
        if (instance == null) {
            instance = new AnimationHooker();
        }
        return instance;
    }

    private AnimationHooker() {
    }

    Callback animationStartCallback = new AnimationStartCallback(AnimationHooker.this);
    Callback animationEndCallback = new AnimationEndCallback(AnimationHooker.this);

    @Override
    public void start() {
        Class<?>[] clazz = classLoader("android.view.animation.Animation");
        if (clazz == null || clazz.length == 0) {
            return;
        }
        Method fireAnimationStart = getMethodReflection(clazz[0], "fireAnimationStart");
        Method fireAnimationEnd = getMethodReflection(clazz[0], "fireAnimationEnd");
        // Both methods must resolve, otherwise neither is hooked. This keeps start and end markers
        // balanced, since hooking only the start would let the list grow without ever being
        // emptied.
        if (fireAnimationStart != null && fireAnimationEnd != null) {
            methodHook(fireAnimationStart, animationStartCallback);
            methodHook(fireAnimationEnd, animationEndCallback);
        }
    }
}
