package com.tencent.rmonitor.looper.listener;

/**
 * Decides, for each message a looper starts, whether it is watched.
 */
public interface ILooperMsgSampling {

    boolean whetherMsgSampling();
}
