/*
 * Base class for native plugins that Dart can call. At construction it collects each method of the
 * concrete class marked with @FE into a map keyed by the annotation value. methodCall later looks
 * up that name, fills the method's parameters from the call arguments and the reply handle, and
 * invokes it. Subclasses supply the module name that calls are routed by.
 */
package com.tencent.edu.flutter.core;

import com.tencent.edu.common.utils.LogUtils;

import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Method;
import java.util.HashMap;

// 所有FE通信的原生类都应该继承自FENativePlugin
public abstract class FENativePlugin implements IFENativePlugin {
    private static final String logTag = "Flutter.FENativePlugin";
    private HashMap<String, IFEMethodHandler> handlers = new HashMap<>();

    // 抽象成员方法,子类必须提供对应的 模块名
    @Override
    public abstract String moduleName();

    // 子类构造的时候进行 成员方法的反射处理
    public FENativePlugin() {
        registerAnnotatedMethods();
    }

    // 反射获取注解FE成员方法,并保存
    private void registerAnnotatedMethods() {
        // getDeclaredMethods sees only methods declared on the concrete subclass, so @FE methods
        // inherited from an intermediate superclass are not registered. This runs inside the base
        // constructor, before subclass field initializers.
        for (Method method : getClass().getDeclaredMethods()) {
            FE annotation = method.getAnnotation(FE.class);
            if (annotation != null) {
                String methodName = annotation.value();
                // Two methods with the same @FE value make construction fail with
                // IllegalStateException, rather than one silently replacing the other.
                if (handlers.containsKey(methodName)) {
                    throw new IllegalStateException(
                            getClass().getName() + " method name already registered: "
                                    + methodName);
                } else {
                    FEMethodHandler handler = new FEMethodHandler(this, methodName, method);
                    handlers.put(methodName, handler);
                }
            }
        }
    }

    // 触发相应的成员方法
    @Override
    public void methodCall(String methodName, Object arguments, MethodChannel.Result result) {
        if (handlers.containsKey(methodName)) {
            IFEMethodHandler iFEMethodHandler = handlers.get(methodName);
            if (iFEMethodHandler == null) {
                return;
            }
            Class[] classes = iFEMethodHandler.getParameterTypes();
            Object[] args = new Object[classes.length];
            // Each parameter of type MethodChannel.Result gets the reply handle, and every other
            // parameter gets the whole arguments object. For example bindWxQQ(Object, Result)
            // receives {arguments, result}, and a method with no parameters receives an empty
            // array.
            for (int i = 0; i < args.length; i++) {
                if (classes[i] == MethodChannel.Result.class) {
                    args[i] = result;
                } else {
                    args[i] = arguments;
                }
            }
            iFEMethodHandler.invoke(args);
        } else {
            // An unknown method name is logged and answered as not implemented.
            LogUtils.e(logTag, "\"" + methodName + "\" has not found");
            result.notImplemented();
        }
    }

}
