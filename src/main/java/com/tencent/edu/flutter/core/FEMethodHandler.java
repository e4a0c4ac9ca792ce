package com.tencent.edu.flutter.core;

import com.tencent.edu.common.utils.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls one @FE annotated method of a plugin by reflection. Failures are logged and swallowed, so
 * one broken handler does not take the channel down.
 */
public class FEMethodHandler implements IFEMethodHandler {
    private static final String TAG = "Flutter.FEMethodHandler";

    private final Object target;
    private final String name;
    private final Method method;

    public FEMethodHandler(Object target, String name, Method method) {
        this.target = target;
        this.name = name;
        this.method = method;
        // @FE methods may be private or package private.
        this.method.setAccessible(true);
    }

    @Override
    public void invoke(Object... arguments) {
        try {
            method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            LogUtils.e(TAG, "\"" + name + "\" threw: " + cause, cause);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            LogUtils.e(TAG, "\"" + name + "\" cannot be called: " + e, e);
        }
    }

    @Override
    public Class[] getParameterTypes() {
        return method.getParameterTypes();
    }

    @Override
    public String getName() {
        return name;
    }
}
