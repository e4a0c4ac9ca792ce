package com.tencent.edu.lapp.core.impl;

import com.tencent.edu.framework.component.AppComponent;
import com.tencent.edu.lapp.core.IExportedComponent;
import com.tencent.edu.lapp.core.IExportedMethod;

import java.util.Map;

public class ExportedComponent extends AppComponent implements IExportedComponent {
    private final String componentName;
    private volatile Map<String, IExportedMethod> exportedMethods;

    public ExportedComponent(String name) {
        this.componentName = name;
    }

    /**
     * The volatile field is read unlocked by callers and rechecked here under the lock, so
     * concurrent first lookups scan only once.
     */
    private synchronized void loadMethods() {
        if (exportedMethods != null) {
            return;
        }
        exportedMethods = ExportedMethodFinder.findExportedMethods(this);
    }

    @Override
    public void close() {
        // Closing releases the component through release2().
        release2();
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
