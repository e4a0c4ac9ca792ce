/*
 * Sets up the app's shared components, and initComponent runs them in a fixed order. Logging comes
 * first, chosen by the CSC value log_type/android_log_type, followed by crash collection, the
 * config handler, the wns request executors and client, the web runtime creator, and finally
 * Flutter. delayInitComponent is a separate entry point that sets up only the media player library
 * and leaves its timing to the caller. Both take the Application and use its application context
 * wherever a Context is needed.
 */
package com.tencent.edu.kernel.component;

import android.app.Application;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.log.CrashHandler;
import com.tencent.edu.course.lapp.LAppEngineCreatorFactory;
import com.tencent.edu.flutter.EduFlutterEngine;
import com.tencent.edu.framework.component.impl.AppConfigManager;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.kernel.csc.config.AppConfigCSCMgr;
import com.tencent.edu.kernel.protocol.CourseProtocolManager;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edu.kernel.protocol.WnsRequestExecutor;
import com.tencent.edu.lapp.runtime.LAppRuntimeFactory;
import com.tencent.edu.media.EduMediaPlayerEntry;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;

import io.flutter.Log;
import io.flutter.view.FlutterMain;

public class EduComponentInitHelper {

    /**
     * Flutter's native setup is started through FlutterMain before the app's shared Flutter engine
     * is initialized, and the log line is written at error level.
     */
    private static void initFlutter(Application application) {

        EduLog.e("flutter", "init flutter hotfix");
        FlutterMain.startInitialization(application);
        EduFlutterEngine.getInstance().init();
    }

    /**
     * Called apart from initComponent and touches nothing that initComponent sets up. It passes
     * the application context and a fixed string to the player library.
     */
    public static void delayInitComponent(Application application) {

        // 初始化播放库
        EduMediaPlayerEntry.init(application.getApplicationContext(), "nN85bww1BJoG19COKQlK8HkhyCST/fHQrgwXjp0/gxHBhp4ii2qUxG7bhoQUuybN2qUcnSrVR9CYIGGLxuU7XcjYmDsEsrHtb60Ny4yuu5pEjROkIj5dMXffOMoOMnGrDRsRfR6ePIyFjIZ8tqzyduJ7XGymvkuLwmnehVAdEwVJHifkYGyADgGFOly2gH+Ttn9+D+lW/K8FjXzi8z6NJbEdEsKR0dbptbo1j+jmeRVFTJewM9BS8zbw/HRI77mDq5EzT33ihbk9MK3M0vcShLTLtSRCXcmb9yqdWEK2mBpROFgjloJc4/TVhQbiaLbrh1TheeCJKv6aM2dPEnBGkQ==");
    }

    public static void initComponent(Application application) {

        // 初始化日志库
        int logType = CSCMgr.getInstance().queryInt("log_type", "android_log_type");
        Log.i("EduComponentInitHelper", "logType: " + logType);
        // Only a value of exactly 1 selects LogUtils.init(false) with TDos mode off. Any other
        // value selects true for both, including the 0 that queryInt returns when the key is
        // missing or not numeric.
        if (logType == 1) {
            EduLog.setLogPrinter(LogUtils.init(false));
            MiscUtils.setTDosMode(false);
        } else {
            EduLog.setLogPrinter(LogUtils.init(true));
            MiscUtils.setTDosMode(true);
        }

        // 初始化crash日志收集
        CrashHandler.getInstance().init(application.getApplicationContext());

        // 设置配置管理接口的实现
        AppConfigManager.getInstance().setAppConfigHandler(AppConfigCSCMgr.getInstance());

        // 设置网络底层的实现组件
        ProtocolManager.getInstance().registerExecutor("wns", new WnsRequestExecutor());
        // Each protocol manager gets its own WnsRequestExecutor under the same key "wns".
        // initGlobal then sets up the shared wns client with the application.
        CourseProtocolManager.getInstance().registerExecutor("wns", new WnsRequestExecutor());
        WnsClientWrapper.getInstance().initGlobal(application);

        //注册web引擎运行工厂
        LAppRuntimeFactory.getInstance().registerExecutor("web", new LAppEngineCreatorFactory.WebRuntimeCreator());

        // 初始化Flutter
        initFlutter(application);
    }
}
