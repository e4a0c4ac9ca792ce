/*
 * Maps engine protocol strings to runtime creators and builds a runtime for a package from its
 * engine protocol.
 */
package com.tencent.edu.lapp.runtime;

import android.app.Application;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.lapp.pm.LAppPackageInfo;

import java.util.HashMap;

public class LAppRuntimeFactory extends PersistentAppComponent {
    public static LAppRuntimeFactory getInstance() {
        return EduFramework.getAppComponent(LAppRuntimeFactory.class);
    }

    private final HashMap<String, LAppRuntimeCreator> creators = new HashMap<>();

    /**
     * 注册LAppRuntimeCreator，由其onCreate函数来创建LAppRuntime
     *
     * @param protocol lapp请求协议名称
     */
    public void registerExecutor(String protocol, LAppRuntimeCreator runtimeCreator) {
        // Registering the same protocol again replaces the earlier creator.
        creators.put(protocol, runtimeCreator);
    }

    public LAppRuntime get(Application app, LAppPackageInfo pkgInfo) {

        // With no creator for the package's protocol the result is null; otherwise onCreate runs
        // on every call, with no caching here, e.g. a package tagged rn uses the creator
        // registered under "rn".
        LAppRuntimeCreator creator = creators.get(pkgInfo.getEngineProtocol());
        if (creator != null) {
            return creator.onCreate(app, pkgInfo);
        }

        return null;

    }
}
