/*
 * Hooks ValueAnimator's startAnimation and endAnimation, whose single parameter is the animation
 * handler type. That type is found at runtime: getOrCreateAnimationHandler is looked up, opened
 * with setAccessible and invoked on a throwaway ValueAnimator, and the class of the returned
 * handler is read. The two lookups then use that class, and both hooks are installed only when
 * both methods resolve.
 */
package com.tencent.magnifiersdk.dropframe.hook;

import android.animation.ValueAnimator;

import com.tencent.magnifiersdk.MagnifierSDK;
import com.tencent.magnifiersdk.io.util.JavaMethodHook.Callback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 属性动画采样,调用{@link #start()}方法
 *
 */
@Deprecated
public class AnimatorHooker extends BaseHooker {

    private static AnimatorHooker instance;

    private AnimatorHooker() {
    }

    public static AnimatorHooker getInstance() {
        if (instance == null) {
            instance = new AnimatorHooker();
        }
        return instance;
    }

    Callback animatorEndCallback = new AnimatorEndCallback(AnimatorHooker.this);
    Callback animatorStartCallback = new AnimatorStartCallback(AnimatorHooker.this);

    @Override
    public void start() {
        Class<?>[] clazz = classLoader("android.animation.ValueAnimator");
        Method getOrCreateAnimationHandler = null;
        Class<?> handlerCls = null;
        try {
            // If the platform's ValueAnimator declares no such method, the error is logged and
            // start returns without hooking anything.
            getOrCreateAnimationHandler = clazz[0].getDeclaredMethod("getOrCreateAnimationHandler");
            getOrCreateAnimationHandler.setAccessible(true);
        } catch (Exception e) {
            MagnifierSDK.ILOGUTIL.exception(TAG, e);
            return;
        }
        try {
            // A null argument array invokes the no-argument method. If the invocation fails, the
            // stack trace is printed and handlerCls stays null.
            handlerCls = getOrCreateAnimationHandler.invoke(new ValueAnimator(), (Object[]) null).getClass();
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        if (clazz == null || clazz.length == 0) {
            return;
        }
        Method startAnimation = getMethodReflection(clazz[0], "startAnimation", handlerCls);
        Method endAnimation = getMethodReflection(clazz[0], "endAnimation", handlerCls);
        if (startAnimation != null && endAnimation != null) {
            methodHook(startAnimation, animatorStartCallback);
            methodHook(endAnimation, animatorEndCallback);
        }
    }
}
