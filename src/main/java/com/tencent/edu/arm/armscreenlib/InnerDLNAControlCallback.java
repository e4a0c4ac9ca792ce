/*
 * Handed to native control calls; its success method reposts the result Bundle to the caller's
 * DLNAControlCallback on the given handler's thread.
 */
package com.tencent.edu.arm.armscreenlib;

import android.os.Bundle;
import android.os.Handler;

@CalledByNative
class InnerDLNAControlCallback {
    private DLNAControlCallback mDLNAControlCallback;
    private Handler mMainHandler;

    public InnerDLNAControlCallback(Handler mainHandler, DLNAControlCallback callback) {
        this.mDLNAControlCallback = callback;
        this.mMainHandler = mainHandler;
    }

    public void success(final Bundle data) {
        // With a null callback or handler, the result is silently dropped.
        if (mDLNAControlCallback != null && mMainHandler != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mDLNAControlCallback.success(data);
                }
            });
        }

    }
}
