package com.tencent.edu.lapp.core;

/**
 * Callable handle; getId returns the numeric id that identifies it.
 */
public interface IFunction {

    int getId();

    void invoke(Object... args);
    
}
