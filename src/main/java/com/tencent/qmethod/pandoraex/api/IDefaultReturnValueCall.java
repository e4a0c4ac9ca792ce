package com.tencent.qmethod.pandoraex.api;

/**
 * Supplies the value an API returns when its real call is not allowed.
 */
public interface IDefaultReturnValueCall<T> {

    /** The API this call answers for. */
    String getAPIName();

    T getDefaultValue(String moduleName, Object instance, Object[] args);
}
