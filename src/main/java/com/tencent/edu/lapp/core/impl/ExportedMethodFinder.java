package com.tencent.edu.lapp.core.impl;

import com.tencent.edu.framework.annotation.CallThread;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IExportedMethod;

import java.lang.reflect.Method;
import java.util.HashMap;

public class ExportedMethodFinder {
    /**
     * Only methods declared directly on the runtime class are found, not inherited ones. Duplicate
     * exported names throw IllegalStateException.
     */
    static HashMap<String, IExportedMethod> findExportedMethods(Object obj) {
        HashMap<String, IExportedMethod> map = new HashMap<>();
        Class<?> clazz = obj.getClass();
        Method[] methods = clazz.getDeclaredMethods();
        for (Method method : methods) {
            Exported exported = method.getAnnotation(Exported.class);
            if (exported != null) {
                String name = exported.value();
                if (map.containsKey(name)) {
                    throw new IllegalStateException(obj.getClass().getName() + " method name already registered: " + name);
                }
                CallThread callThread = method.getAnnotation(CallThread.class);
                // Runs on the UI thread only when @CallThread's value is exactly "UI".
                boolean runOnUi = callThread != null && "UI".equals(callThread.value());
                IExportedMethod exportedMethod = new ExportedMethodImpl(obj, name, method, runOnUi);
                map.put(name, exportedMethod);
            }
        }
        return map;
    }
}
