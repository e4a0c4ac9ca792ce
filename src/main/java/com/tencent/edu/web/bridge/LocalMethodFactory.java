package com.tencent.edu.web.bridge;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Collects the @ForWebMethod methods of a module, by name.
 */
public class LocalMethodFactory {

    public static HashMap<String, LocalModule.LocalMethod> getLocalMethods(Object module) {
        HashMap<String, LocalModule.LocalMethod> methods = new HashMap<>();
        if (module == null) {
            return methods;
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.isAnnotationPresent(ForWebMethod.class)) {
                methods.put(method.getName(), new LocalModule.LocalMethod(module, method));
            }
        }
        return methods;
    }
}
