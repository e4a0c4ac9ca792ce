package com.tencent.ams.mosaic.jsengine;

import com.tencent.ams.mosaic.jsengine.common.NativeBridge;

import java.util.Map;

/**
 * What the host gives the script engine to answer native calls from scripts: a module key, a method and its
 * parameters in, the result through the callback.
 */
public interface NativeApiProvider {

    void invoke(String key, String method, NativeBridge.MethodParams params, ResultCallBack callBack);

    interface ResultCallBack {
        void onResult(Map<?, ?> args, int returnCode);
    }
}
