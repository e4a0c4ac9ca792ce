/*
 * Callback that carries only the next hand-up state after an operation succeeds.
 */
package com.tencent.edu.module.audiovideo.videolink.listener;

public interface HandUpOptListener {
    void onSuccess(int nextState);
}
