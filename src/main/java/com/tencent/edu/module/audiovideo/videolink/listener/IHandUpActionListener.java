/*
 * Receives a hand-up request's outcome: the next state with camera and mic flags, or an error.
 */
package com.tencent.edu.module.audiovideo.videolink.listener;

public interface IHandUpActionListener {

    void onSuccess(int nextState, boolean camera, boolean mic);

    void onError(int code, String msg);

}
