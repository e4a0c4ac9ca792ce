/*
 * Routes a call from JS to the engine's NativeApiProvider and hands the provider's result back to
 * JS through a callback. invoke wraps the JS argument object in a MethodParams, which converts it
 * once into a Map using the engine's JS context. The provider then reads typed values through its
 * getters. Each getter falls back to the default, or to null, when the map is missing, the key is
 * empty or the value has another type. When the provider reports, its result map and return code
 * become the callback's two arguments.
 */
package com.tencent.ams.mosaic.jsengine.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.ams.hippo.quickjs.android.JSFunction;
import com.tencent.ams.hippo.quickjs.android.JSObject;
import com.tencent.ams.mosaic.jsengine.JSEngine;
import com.tencent.ams.mosaic.jsengine.NativeApiProvider;
import com.tencent.ams.mosaic.jsengine.QuickJSUtils;

import java.util.Map;

/**
 * jsEngine提供的桥接类, 提供从 JS侧 调用java侧的接口
 */
public class NativeBridge implements NativeInvoker {
    private static final String TAG = "NativeBridge";
    private final JSEngine jsEngine;

    public NativeBridge(@NonNull JSEngine jsEngine) {
        this.jsEngine = jsEngine;
    }

    /**
     * 将JS侧的调用转发给NativeApiProvider，结果通过callback回传给JS
     */
    @Override
    public void invoke(String key, String method, JSObject jsObject, JSFunction callback) {
        // The provider is looked up on every call, so a provider set on the engine later still
        // takes effect.
        NativeApiProvider nativeApiProvider = jsEngine.getNativeApiProvider();
        // With no provider the call is dropped and the JS callback never runs.
        if (nativeApiProvider != null) {
            nativeApiProvider.invoke(key, method, new MethodParams(jsObject), new NativeApiProvider.ResultCallBack() {
                @Override
                public void onResult(Map<?, ?> args, int returnCode) {
                    if (callback != null) {
                        // JS receives the result map first and the return code second.
                        jsEngine.callJsFunction(callback, new Object[]{args, returnCode}, null);
                    }
                }
            });
        }
    }

    /**
     * 调用方法参数的封装
     */
    public class MethodParams {
        Map<String, Object> params;

        MethodParams(JSObject jsObject) {
            // Conversion happens once, when invoke builds the wrapper, and every getter reads this
            // same map.
            params = QuickJSUtils.covertJSObjectToMap(jsEngine.getJSContext(), jsObject);
        }

        public boolean getBooleanParam(String key, boolean defaultValue) {
            if (params != null && !TextUtils.isEmpty(key)) {
                Object value = params.get(key);
                if (value instanceof Boolean) {
                    defaultValue = (Boolean) value;
                }
            }
            return defaultValue;
        }

        public float getFloatParam(String key, float defaultValue) {
            if (params != null && !TextUtils.isEmpty(key)) {
                Object value = params.get(key);
                if (value instanceof Number) {
                    defaultValue = ((Number) value).floatValue();
                }
            }
            return defaultValue;
        }

        public int getIntParam(String key, int defaultValue) {
            if (params != null && !TextUtils.isEmpty(key)) {
                Object value = params.get(key);
                if (value instanceof Number) {
                    // intValue truncates fractional numbers toward zero, so a value of 2.9 yields
                    // 2.
                    defaultValue = ((Number) value).intValue();
                }
            }
            return defaultValue;
        }

        public Map<String, Object> getParamsMap() {
            return params;
        }

        public String getStringParam(String key) {
            String result = null;
            if (params != null && !TextUtils.isEmpty(key)) {
                Object value = params.get(key);
                if (value instanceof String) {
                    result = (String) value;
                }
            }
            return result;
        }

        @NonNull
        @Override
        public String toString() {
            // A missing map prints as an empty string rather than "null".
            return params != null ? params.toString() : "";
        }
    }
}
