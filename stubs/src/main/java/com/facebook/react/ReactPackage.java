// Stand-in for React Native (not served in the versions the app uses; no JavaScript runs here): the modules and views a package gives a React instance.
package com.facebook.react;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

    List<ViewManager> createViewManagers(ReactApplicationContext reactContext);

    /** The older API generation also asks for JavaScript modules. */
    default List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }
}
