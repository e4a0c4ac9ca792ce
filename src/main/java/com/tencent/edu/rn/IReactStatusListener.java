/*
 * Notified of exceptions raised while a started React app runs.
 */
package com.tencent.edu.rn;

public interface IReactStatusListener {
    void onReactException(Exception exception);
}
