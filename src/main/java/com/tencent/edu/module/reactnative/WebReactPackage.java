/*
 * A ReactPackage that exposes six web API plugin modules to React Native JS and adds no JS modules
 * or view managers. For each React application context it gets, it builds one ReactWebContext and
 * passes it to every plugin module. Each plugin module is wrapped in the matching ReactModuleProxy
 * subclass, so the framework sees a NativeModule.
 */
package com.tencent.edu.module.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tencent.edu.module.webapi.plugin.AccountModule;
import com.tencent.edu.module.webapi.plugin.DeviceModule;
import com.tencent.edu.module.webapi.plugin.NativeBridgeModule;
import com.tencent.edu.module.webapi.plugin.ReactUriModule;
import com.tencent.edu.module.webapi.plugin.WNSWebTransferModule;
import com.tencent.edu.module.webapi.plugin.WindowModule;
import com.tencent.edu.web.react.ReactWebContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WebReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        // One wrapper context is shared by all six plugin modules built in this call.
        ReactWebContext context = new ReactWebContext(reactApplicationContext);
        List<NativeModule> modules = new ArrayList<NativeModule>();
        // Each proxy gets the raw React context for the bridge and the plugin module built on the
        // shared wrapper context.
        modules.add(new ReactModuleProxy.ReactUriModule(reactApplicationContext,new ReactUriModule(context)));
        modules.add(new ReactModuleProxy.NativeBridgeModule(reactApplicationContext,new NativeBridgeModule(context)));
        modules.add(new ReactModuleProxy.WNSWebTransferModule(reactApplicationContext,new WNSWebTransferModule(context)));
        modules.add(new ReactModuleProxy.WindowModule(reactApplicationContext,new WindowModule(context)));
        modules.add(new ReactModuleProxy.AccountModule(reactApplicationContext,new AccountModule(context)));
        modules.add(new ReactModuleProxy.DeviceModule(reactApplicationContext,new DeviceModule(context)));
        return modules;
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // Empty lists: this package contributes only native modules.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        return Collections.emptyList();
    }
}
