/*
 * Receives lifecycle state changes and exceptions from a React delegate.
 */
package com.tencent.edu.rn;

public interface IReactStateHandler {
    /**
     * Passed to onState once the React context is ready.
     */
    int STATE_INITIALIZED =  1;

    void handleException(Exception e);

    void onState(int state, String msg);
}
