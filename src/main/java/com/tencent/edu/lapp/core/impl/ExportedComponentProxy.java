package com.tencent.edu.lapp.core.impl;

import com.tencent.edu.lapp.core.IExportedComponent;
import com.tencent.edu.lapp.core.IExportedMethod;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;

/**
 * Holds the target weakly, so the proxy alone does not keep it alive. close() does nothing because
 * the proxy owns nothing.
 */
public class ExportedComponentProxy implements IExportedComponent {
    private final String componentName;
    private final WeakReference<Object> targetRef;
    private volatile Map<String, IExportedMethod> exportedMethods;

    public ExportedComponentProxy(String name, Object target) {
        this.componentName = name;
        this.targetRef = new WeakReference<>(target);
    }

    private synchronized void loadMethods() {
        if (exportedMethods != null) {
            return;
        }

        // Once loaded, each ExportedMethodImpl holds the target strongly, so the weak reference
        // matters only until the first lookup.
        Object obj = targetRef.get();
        if (obj != null) {
            exportedMethods = ExportedMethodFinder.findExportedMethods(obj);
        } else {
            // A target collected before the first lookup leaves this immutable empty map cached
            // for good, and every lookup then returns null.
            exportedMethods = Collections.emptyMap();
        }
    }

    @Override
    public void close() {
        // ignore
    }

    @Override
    public final IExportedMethod getExportedMethod(String name) {
        if (exportedMethods == null) {
            loadMethods();
        }
        return exportedMethods.get(name);
    }

    @Override
    public Map<String, IExportedMethod> getExportedMethods() {
        if (exportedMethods == null) {
            loadMethods();
        }
        return exportedMethods;
    }

    @Override
    public String getName() {
        return componentName;
    }
}
