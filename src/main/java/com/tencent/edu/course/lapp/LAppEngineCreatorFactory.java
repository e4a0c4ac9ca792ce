/*
 * Builds the runtime for web-based light apps. WebRuntimeCreator creates a WebAppRuntime on the
 * application context and adds a URL request handler for the app's own scheme. It then registers
 * the plugin components and calls EduWebApiPlugin.servePage once all of them are in place.
 */
package com.tencent.edu.course.lapp;

import android.app.Application;

import com.tencent.edu.course.lapp.oldplugin.EduWebApiPlugin;
import com.tencent.edu.course.lapp.oldplugin.JSDefaultComponent;
import com.tencent.edu.course.lapp.oldplugin.MqqUiComponent;
import com.tencent.edu.course.lapp.oldplugin.QBizApiComponent;
import com.tencent.edu.course.lapp.schema.TencentEduSchemaHandler;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.lapp.modules.StorageModule;
import com.tencent.edu.lapp.modules.TestModule;
import com.tencent.edu.lapp.modules.UiModule;
import com.tencent.edu.lapp.pm.LAppPackageInfo;
import com.tencent.edu.lapp.runtime.LAppRuntime;
import com.tencent.edu.lapp.runtime.LAppRuntimeCreator;
import com.tencent.edu.web.WebAppRuntime;

public class LAppEngineCreatorFactory {

    /**
     * Shared registrations: the default JS component and the storage module are always added;
     * TestModule and UiModule are added only in debug builds. UiModule and StorageModule are
     * framework-held instances, while TestModule is created fresh.
     */
    private static void registerComponents(LAppRuntime appRuntime) {
        if (EduFramework.isBuildDebug()) {
            appRuntime.registerComponent(new TestModule());
            appRuntime.registerComponent(EduFramework.getAppComponent(UiModule.class));
        }
        appRuntime.registerComponent(new JSDefaultComponent());
        appRuntime.registerComponent(EduFramework.getAppComponent(StorageModule.class));
    }

    public static class WebRuntimeCreator implements LAppRuntimeCreator {

        @Override
        public LAppRuntime onCreate(Application application, LAppPackageInfo packageInfo) {
            // Takes the application context rather than the caller's, so the runtime is handed no
            // Activity.
            WebAppRuntime appRuntime = new WebAppRuntime(application.getApplicationContext(), packageInfo);

            // 拦截器
            appRuntime.addUrlRequestHandlers(new TencentEduSchemaHandler());

            // 注册插件
            appRuntime.registerComponent(new MqqUiComponent());
            appRuntime.registerComponent(new QBizApiComponent());
            registerComponents(appRuntime);
            EduWebApiPlugin.servePage(appRuntime);

            return appRuntime;
        }
    }
}
