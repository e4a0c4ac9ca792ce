package com.tencent.edu.lapp.core.impl;

import android.os.Looper;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.lapp.core.IExportedMethod;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflective binding of one exported method to its target. It can require the call to run on the
 * UI thread.
 */
public class ExportedMethodImpl implements IExportedMethod {
    private final Object target;
    private final String methodName;
    private final Method method;
    private final boolean runOnUi;

    public ExportedMethodImpl(Object target, String name, Method method, boolean runOnUi) {
        this.target = target;
        this.methodName = name;
        this.method = method;
        this.method.setAccessible(true);

        this.runOnUi = runOnUi;
    }

    /**
     * IllegalAccessException is printed and swallowed, so the call silently does nothing. An
     * exception from the target method is rethrown wrapped in IllegalStateException.
     */
    private void invokeMethod(Object...args) {
        try {
            method.invoke(target, args);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            throw new IllegalStateException(e.getTargetException());
        }
    }

    @Override
    public String getName() {
        return methodName;
    }

    @Override
    public Class[] getParameterTypes() {
        return method.getParameterTypes();
    }

    @Override
    public void invoke(final Object... args) {
        // Runs inline when no UI thread is required or the caller is already on the main looper.
        // Otherwise the call is posted and this returns at once, so any failure surfaces on the UI
        // thread, not in the caller.
        if (!runOnUi || Looper.getMainLooper() == Looper.myLooper()) {
            invokeMethod(args);
        } else {
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    invokeMethod(args);
                }
            });
        }
    }

    @Override
    public String toString() {
        return target.getClass().getName() + "." + methodName;
    }
}
