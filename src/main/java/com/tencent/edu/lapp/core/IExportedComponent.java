package com.tencent.edu.lapp.core;

import java.io.Closeable;
import java.util.Map;

/**
 * Named set of exported methods looked up by exported name. close() is redeclared without
 * IOException.
 */
public interface IExportedComponent extends Closeable {
    @Override
    void close();

    IExportedMethod getExportedMethod(String methodName);

    Map<String, IExportedMethod> getExportedMethods();
    
    String getName();
}
