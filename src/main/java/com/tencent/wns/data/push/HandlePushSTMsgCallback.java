package com.tencent.wns.data.push;

/** Told when an asynchronously handled push message is done. */
public interface HandlePushSTMsgCallback {

    void handledSucc();
}
