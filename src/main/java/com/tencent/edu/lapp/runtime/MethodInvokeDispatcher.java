/*
 * Routes JS gateway requests to registered native components: dispatchRequest finds a component by
 * interface name and then its exported method by name. invokeMethod fills that method's parameters
 * from the request's IExportedArray by declared type before invoking it. The component map is
 * shared state guarded by the dispatcher's monitor. A missing component or method is logged, shown
 * as a toast during developer debugging, and passed to the optional rejected-dispatch handler.
 */
package com.tencent.edu.lapp.runtime;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedComponent;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IExportedMethod;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.utils.EduLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * <p>Description: LappEngine通讯分发器.
 */
public class MethodInvokeDispatcher {
    private static final String TAG = "edu_MethodInvokeDispatcher";


    /**
     * Receives requests whose interface or method was not found, with the context, method name and
     * arguments but not the interface name.
     */
    public interface IRejectedDispatchHandler {
        /**
         * 处理拒绝分发问题
         *
         * @param context
         * @param methodName
         * @param jsonArray
         */
        void rejectedDispatch(ILappContext context, String methodName, IExportedArray jsonArray);
    }

    private IRejectedDispatchHandler rejectedDispatchHandler;

    /**
     * Keyed by getName(); a second component with the same name replaces the first. Guarded by
     * this object's monitor.
     */
    private final Map<String, IExportedComponent> components = new HashMap<>();

    /**
     * 反射调用方法
     *
     * @param context
     * @param component
     * @param method
     * @param jsonArray
     */
    private void invokeMethod(ILappContext context, IExportedComponent component, IExportedMethod method,
                              IExportedArray jsonArray) {
        // Parameters typed ILappContext get the caller's context and consume no JS value, so
        // position can lag behind i. Example: for (ILappContext, String, int) with ["a", 5], args
        // become {context, "a", 5} and position ends at 2, equal to length. With ["a"], the int
        // slot finds position 1 >= length 1, so the call is logged and dropped without invoking.
        final Class<?>[] argsType = method.getParameterTypes();
        Object[] args = new Object[argsType.length];
        int length = jsonArray.length();
        int position = 0;
        for (int i = 0; i < argsType.length; i++) {
            Class<?> arg = argsType[i];
            if (ILappContext.class == arg) {
                args[i] = context;
                continue;
            }

            if (position >= length) {
                String hint = String.format(Locale.CHINESE, "call %s.%s, but args length(%d) not enough",
                        component.getName(), method.getName(), jsonArray.length());
                EduLog.e(TAG, hint);
                if (EduFramework.isDeveloperDebugging()) {
                    ToastUtil.showToast(hint);
                }
                return;
            }

            // Each supported type consumes the next JS value, passing false, 0 or null as the
            // getter's default. Any other parameter type throws a RuntimeException, so exported
            // methods may only use these types.
            if (arg == Boolean.class || arg == boolean.class) {
                args[i] = jsonArray.getBoolean(position++, false);
            } else if (arg == Integer.class || arg == int.class) {
                args[i] = jsonArray.getInt(position++, 0);
            } else if (arg == Double.class || arg == double.class) {
                args[i] = jsonArray.getDouble(position++, 0);
            } else if (arg == Float.class || arg == float.class) {
                args[i] = jsonArray.getFloat(position++, 0);
            } else if (arg == String.class) {
                args[i] = jsonArray.getString(position++, null);
            } else if (arg == IExportedArray.class) {
                args[i] = jsonArray.getExportedArray(position++);
            } else if (arg == IExportedMap.class) {
                args[i] = jsonArray.getExportedMap(position++);
            } else if (arg == IFunction.class) {
                args[i] = jsonArray.getFunction(position++);
            } else {
                throw new RuntimeException(String.format(Locale.CHINESE, "unknown argument type:%s " +
                        "in class:%s[%s]", arg.getSimpleName(), component.getClass().getName(), method.getName()));
            }
        }

        // Surplus JS values are only warned about; the call still goes ahead.
        if (position < length) {
            EduLog.w(TAG, String.format(Locale.CHINESE, "call %s.%s, but args length(%d) too long",
                    component.getName(), method.getName(), jsonArray.length()));
        }

        method.invoke(args);
    }

    /**
     * 处理js网关的请求
     *
     * @param context
     * @param interfaceName
     * @param methodName
     * @param jsonArray
     */
    public void dispatchRequest(ILappContext context, String interfaceName, String methodName, IExportedArray jsonArray) {
        IExportedComponent component;
        // Only the lookup holds the lock; the exported method runs outside it.
        synchronized (this) {
            component = components.get(interfaceName);
        }
        if (component != null) {
            IExportedMethod method = component.getExportedMethod(methodName);
            if (method != null) {
                invokeMethod(context, component, method, jsonArray);
                // A found method never reaches the rejected-dispatch handler, even if invokeMethod
                // dropped the call for too few arguments.
                return;
            } else {
                String hint = String.format(Locale.CHINESE, "JS请求方法不存在 %s.%s",
                        component.getName(), methodName);
                EduLog.e(TAG, "call %s.%s, but method not found, %s", component.getName(), methodName, hint);

                if (EduFramework.isDeveloperDebugging()) {
                    ToastUtil.showToast(hint);
                }
            }
        } else {
            String hint = String.format(Locale.CHINESE, "JS请求接口不存在 %s.%s",
                    interfaceName, methodName);
            EduLog.e(TAG, "call %s.%s, but module not found, %s", interfaceName, methodName, hint);

            if (EduFramework.isDeveloperDebugging()) {
                ToastUtil.showToast(hint);
            }
        }

        if (rejectedDispatchHandler != null) {
            rejectedDispatchHandler.rejectedDispatch(context, methodName, jsonArray);
        }
    }

    /**
     * Activity onDestroy时，调用
     */
    public synchronized void onHostDestroy() {
        // Closes every component but keeps them registered, so later dispatches still find them.
        for (IExportedComponent component : components.values()) {
            component.close();
        }
    }

    /**
     * 注册一个组件
     *
     * @param component
     */
    public synchronized void registerComponent(IExportedComponent component) {
        if (component != null) {
            components.put(component.getName(), component);
        }
    }

    /**
     * 设置拒绝分发处理回调
     *
     * @param rejectedDispatch
     */
    public void setRejectedDispatchHandler(IRejectedDispatchHandler rejectedDispatch) {
        this.rejectedDispatchHandler = rejectedDispatch;
    }

    /**
     * 解除一个组件绑定
     *
     * @param component
     */
    public synchronized void unregisterComponent(IExportedComponent component) {
        if (component != null) {
            // Removes by name, so it drops whatever component now holds that name, even another
            // instance.
            components.remove(component.getName());
        }
    }
}
