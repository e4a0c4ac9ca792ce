package com.tencent.edu.module.reactnative;

import com.facebook.react.bridge.ReactApplicationContext;
import com.tencent.edu.web.bridge.LocalModule;
import com.tencent.edu.web.react.LocalModuleReactPoxy;

/**
 * 作用：直接将webapi的js部分api暴露给Rn页面
 */

public class ReactModuleProxy$DeviceModule extends LocalModuleReactPoxy{
    /**
     * Wraps the given LocalModule for React Native through LocalModuleReactPoxy and adds no
     * behaviour.
     */
    public ReactModuleProxy$DeviceModule(ReactApplicationContext reactContext,LocalModule module) {
      super(reactContext,module);
    }
  }
