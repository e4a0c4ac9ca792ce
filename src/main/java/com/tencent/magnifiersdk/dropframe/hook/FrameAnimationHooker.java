/*
 * Tracks frame-by-frame animations by hooking AnimationDrawable.start and stop. The start callback
 * adds a marker to the shared animationList and the stop callback removes one. getInstance lazily
 * creates the single hooker, and nothing is hooked until start is called.
 */
package com.tencent.magnifiersdk.dropframe.hook;

import com.tencent.magnifiersdk.io.util.JavaMethodHook.Callback;

import java.lang.reflect.Method;

/**
 * 逐帧动画采样,调用{@link #start()}方法
 *
 */
@Deprecated
public class FrameAnimationHooker extends BaseHooker {

    private static FrameAnimationHooker instance;

    private FrameAnimationHooker() {
    }

    public static FrameAnimationHooker getInstance() {
        if (instance == null) {
            instance = new FrameAnimationHooker();
        }
        return instance;
    }

    Callback frameAnimStartCallback = new FrameAnimationStartCallback(FrameAnimationHooker.this);
    Callback frameAnimStopCallback = new FrameAnimationStopCallback(FrameAnimationHooker.this);

    @Override
    public void start() {
        Class<?>[] clazz = classLoader("android.graphics.drawable.AnimationDrawable");
        if (clazz == null || clazz.length == 0) {
            return;
        }
        // Both methods take no arguments and must be declared on AnimationDrawable itself, since
        // getDeclaredMethod ignores inherited ones. If either is missing, neither is hooked.
        Method startAnim = getMethodReflection(clazz[0], "start");
        Method stopAnim = getMethodReflection(clazz[0], "stop");
        if (startAnim != null && stopAnim != null) {
            methodHook(startAnim, frameAnimStartCallback);
            methodHook(stopAnim, frameAnimStopCallback);
        }
    }
}
