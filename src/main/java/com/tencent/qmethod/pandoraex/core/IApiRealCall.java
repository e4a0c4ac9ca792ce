package com.tencent.qmethod.pandoraex.core;

/**
 * The real system call behind a monitored API.
 */
public interface IApiRealCall<T> {
    T call();
}
