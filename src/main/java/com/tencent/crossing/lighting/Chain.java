/*
 * Interceptor chain whose call, request and proceed are native methods; Java code never assigns
 * nativeSP.
 */
package com.tencent.crossing.lighting;

import com.tencent.crossing.wrapper.NativeStrongPointer;

public class Chain {

    public native LightingCall getCall();

    public native Request getRequest();

    public native Response proceed(Request request);

    private NativeStrongPointer nativeSP = null;

    public Chain() {

    }

}
