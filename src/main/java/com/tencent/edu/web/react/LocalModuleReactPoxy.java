package com.tencent.edu.web.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.tencent.edu.web.bridge.Callback;
import com.tencent.edu.web.bridge.LocalModule;

import org.json.JSONArray;

/**
 * Offers a local module to React Native under the module's name; calls go to its @ForWebMethod
 * methods.
 */
public class LocalModuleReactPoxy implements NativeModule {
    private final ReactApplicationContext reactContext;
    private final LocalModule module;

    public LocalModuleReactPoxy(ReactApplicationContext reactContext, LocalModule module) {
        this.reactContext = reactContext;
        this.module = module;
    }

    @Override
    public String getName() {
        return module.getName();
    }

    public LocalModule getModule() {
        return module;
    }

    /**
     * Calls method with the JSON array args; returns false when the module has no such method.
     */
    public boolean invoke(String method, JSONArray args, Callback callback) {
        LocalModule.LocalMethod localMethod = module.getLocalMethods().get(method);
        return localMethod != null && localMethod.invoke(args, callback);
    }
}
