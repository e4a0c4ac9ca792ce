// Stand-in for the dynamic-ad engine's handler of native methods that scripts call (a script engine, not rebuilt).
package com.tencent.ams.dsdk.event;

import com.tencent.ams.dsdk.core.DKEngine;

import org.json.JSONObject;

public interface DKMethodHandler {
    boolean invoke(DKEngine engine, String method, JSONObject params, Callback callback) throws Exception;

    String getModuleId();

    interface Callback {
        void onResult(Object result);

        void onFailure(int code, String message);
    }
}
