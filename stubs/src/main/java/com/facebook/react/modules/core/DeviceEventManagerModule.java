// Stand-in for React Native (not served in the versions the app uses; no JavaScript runs here): the module that carries device events to JavaScript.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
