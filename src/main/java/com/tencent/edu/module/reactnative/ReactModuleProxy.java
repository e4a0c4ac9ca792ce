/*
 * Six LocalModuleReactPoxy subclasses, each passing a React application context and a wrapped
 * LocalModule straight to the superclass constructor. Because each is its own class, each wrapped
 * web API module gets a distinct type. WebReactPackage pairs each subclass with the like-named
 * module from the webapi plugin package.
 */
package com.tencent.edu.module.reactnative;

import com.facebook.react.bridge.ReactApplicationContext;
import com.tencent.edu.web.bridge.LocalModule;
import com.tencent.edu.web.react.LocalModuleReactPoxy;
/**
 * 作用：直接将webapi的js部分api暴露给Rn页面
 */

public class ReactModuleProxy {

    /**
     * 作用：直接将webapi的js部分api暴露给Rn页面
     */
    public static class WindowModule extends LocalModuleReactPoxy{
        /**
         * Adds no behaviour of its own; all bridging is done in LocalModuleReactPoxy.
         */
        public WindowModule(ReactApplicationContext reactContext,LocalModule module) {
          super(reactContext,module);
        }
      }

    /**
     * 作用：直接将webapi的js部分api暴露给Rn页面
     */
    public static class WNSWebTransferModule extends LocalModuleReactPoxy{
        public WNSWebTransferModule(ReactApplicationContext reactContext,LocalModule module) {
          super(reactContext,module);
        }
      }

    /**
     * 作用：直接将webapi的js部分api暴露给Rn页面
     */
    public static class ReactUriModule extends LocalModuleReactPoxy{
        public ReactUriModule(ReactApplicationContext reactContext,LocalModule module) {
          super(reactContext,module);
        }
      }

    /**
     * 作用：直接将webapi的js部分api暴露给Rn页面
     */
    public static class NativeBridgeModule extends LocalModuleReactPoxy{
        public NativeBridgeModule(ReactApplicationContext reactContext,LocalModule module) {
          super(reactContext,module);
        }
      }

    /**
     * 作用：直接将webapi的js部分api暴露给Rn页面
     */
    public static class DeviceModule extends LocalModuleReactPoxy{
        public DeviceModule(ReactApplicationContext reactContext,LocalModule module) {
          super(reactContext,module);
        }
      }

    /**
     * 作用：直接将webapi的js部分api暴露给Rn页面
     */
    public static class AccountModule extends LocalModuleReactPoxy{
        /**
         * Same pattern as the other proxies: the constructor only forwards its two arguments.
         */
        public AccountModule(ReactApplicationContext reactContext,LocalModule module) {
          super(reactContext,module);
        }
      }
}
