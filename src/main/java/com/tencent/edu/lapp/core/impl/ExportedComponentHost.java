package com.tencent.edu.lapp.core.impl;

import com.tencent.edu.lapp.core.IExportedComponent;
import com.tencent.edu.lapp.core.IExportedMethod;
import com.tencent.edu.utils.AssertUtils;
import com.tencent.edu.utils.IoUtils;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;

/**
 * Merges the exported methods of several closeables under one component name. close() closes every
 * one of them.
 */
public class ExportedComponentHost implements IExportedComponent {
    private final String componentName;
    private final Closeable[] closeables;
    private volatile Map<String, IExportedMethod> exportedMethods;

    public ExportedComponentHost(String name, Closeable closeable) {
        // A single closeable must be non-null and is wrapped as a one-element array.
        this(name, new Closeable[]{AssertUtils.assertNonNull(closeable)});
    }

    public ExportedComponentHost(String name, Closeable[] closeables) {
        // Null name or array is rejected by assertNonNull at construction.
        this.componentName = AssertUtils.assertNonNull(name);
        this.closeables = AssertUtils.assertNonNull(closeables);
    }

    /**
     * Checked again under the lock so the scan runs once even when first lookups race.
     */
    private synchronized void loadMethods() {
        if (exportedMethods != null) {
            return;
        }
        Map<String, IExportedMethod> loaded = new HashMap<>();
        for (Closeable closeable : closeables) {
            HashMap<String, IExportedMethod> methods = ExportedMethodFinder.findExportedMethods(closeable);
            for (Map.Entry<String, IExportedMethod> entry : methods.entrySet()) {
                // Exported names must be unique across all closeables. A repeat throws
                // IllegalStateException naming the closeable class where it was found.
                if (loaded.containsKey(entry.getKey())) {
                    throw new IllegalStateException(closeable.getClass().getName()
                            + " method name already registered: " + entry.getKey());
                }
                loaded.put(entry.getKey(), entry.getValue());
            }
        }
        exportedMethods = loaded;
    }

    @Override
    public void close() {
        // Each closeable is closed in array order.
        for (Closeable closeable : closeables) {
            IoUtils.close(closeable);
        }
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
