/*
 * One HTTP call holding its Request and a native handle. It runs synchronously via execute or
 * asynchronously via enqueue with a callback, and can be cancelled, all in native code.
 */
package com.tencent.crossing.lighting;

import com.tencent.crossing.wrapper.NativeStrongPointer;

public class LightingCall {

    private Request           request;
    private NativeStrongPointer nativeCall;

    private LightingCall(Request request, NativeStrongPointer nativeCall) {
        this.request = request;
        this.nativeCall = nativeCall;
    }

    public native void   cancel();

    public native void   enqueue(ResponseCallback callback);

    public native Response execute() throws LightingException;

    public Request getRequest() {
        return request;
    }

    /**
     * Disposes the native handle only when present; the reference is kept afterwards.
     */
    public void release() {
        if (nativeCall != null) {
            nativeCall.dispose();
        }
    }
}
