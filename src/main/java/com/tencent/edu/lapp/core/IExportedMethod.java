package com.tencent.edu.lapp.core;

/**
 * A method callable by its exported name. getParameterTypes gives the underlying Java parameter
 * types.
 */
public interface IExportedMethod {
    String getName();

    Class[] getParameterTypes();

    void invoke(Object... args);
}
