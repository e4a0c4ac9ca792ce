/*
 * Declares the single call that NativeBridge implements: a key and method name, a JS object of
 * arguments, and a callback for the result.
 */
package com.tencent.ams.mosaic.jsengine.common;

import com.tencent.ams.hippo.quickjs.android.JSFunction;
import com.tencent.ams.hippo.quickjs.android.JSObject;
import com.tencent.ams.mosaic.jsengine.annotation.JSAgent;

/**
 * 调用宿主侧的接口
 */
@JSAgent
interface NativeInvoker {

    void invoke(String key, String method, JSObject jsObject, JSFunction callback);
}
