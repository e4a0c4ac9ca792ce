/*
 * Routes calls that arrive from Dart to native plugin objects, chosen by module name. onCreate
 * fills a registry keyed by each plugin's moduleName. methodCall looks up the module and hands the
 * method, arguments and result callback to that plugin, which is then responsible for answering
 * the result. Dispatch works only after the component's onCreate has run, because the registry
 * starts empty.
 */
package com.tencent.edu.flutter;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.flutter.core.FENativePlugin;
import com.tencent.edu.flutter.plugin.FEABTestPlugin;
import com.tencent.edu.flutter.plugin.FEAccountManagerPlugin;
import com.tencent.edu.flutter.plugin.FEAppShare;
import com.tencent.edu.flutter.plugin.FEAppUtilPlugin;
import com.tencent.edu.flutter.plugin.FECgiPlugin;
import com.tencent.edu.flutter.plugin.FECoursePlugin;
import com.tencent.edu.flutter.plugin.FECrashReportPlugin;
import com.tencent.edu.flutter.plugin.FECscPlugin;
import com.tencent.edu.flutter.plugin.FEDeveloperPlugin;
import com.tencent.edu.flutter.plugin.FEGDTAdUtilPlugin;
import com.tencent.edu.flutter.plugin.FEInterestPlugin;
import com.tencent.edu.flutter.plugin.FELogPlugin;
import com.tencent.edu.flutter.plugin.FEMediaPlugin;
import com.tencent.edu.flutter.plugin.FEMiscUtilsPlugin;
import com.tencent.edu.flutter.plugin.FEMonitorPlugin;
import com.tencent.edu.flutter.plugin.FENativeUIPlugin;
import com.tencent.edu.flutter.plugin.FENavigatorPlugin;
import com.tencent.edu.flutter.plugin.FENetworkPlugin;
import com.tencent.edu.flutter.plugin.FEPermissionPlugin;
import com.tencent.edu.flutter.plugin.FEReportPlugin;
import com.tencent.edu.flutter.plugin.FERocketFlightPlugin;
import com.tencent.edu.flutter.plugin.FEShiplyServerConfigPlugin;
import com.tencent.edu.flutter.plugin.FEShortVideoPlugin;
import com.tencent.edu.flutter.plugin.FEStoragePlugin;
import com.tencent.edu.flutter.plugin.FETextureImagePlugin;
import com.tencent.edu.flutter.plugin.FEToastPlugin;
import com.tencent.edu.flutter.plugin.FETrainingFloatView;
import com.tencent.edu.flutter.plugin.FEUserCenterPlugin;
import com.tencent.edu.flutter.plugin.FEWebDialog;
import com.tencent.edu.flutter.plugin.FEWelfarePlugin;
import com.tencent.edu.flutter.plugin.FEWnsPlugin;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.utils.EduLog;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class EduFlutterPluginFactory extends PersistentAppComponent {

    private final static String TAG = "Flutter.EduFlutterPluginFactory";

    /**
     * Maps each module name to its plugin; it is filled once in init and only read after that.
     */
    private Map<String, FENativePlugin> plugins = new HashMap<>();

    /**
     * Null plugins are skipped, and the first plugin registered under a name wins. A later plugin
     * that returns the same moduleName is ignored and does not replace the first.
     */
    private void registerPlugin(FENativePlugin plugin) {
        if (plugin != null && !plugins.containsKey(plugin.moduleName())) {
            plugins.put(plugin.moduleName(), plugin);
        }
    }

    public static EduFlutterPluginFactory getInstance() {
        return EduFramework.getAppComponent(EduFlutterPluginFactory.class);
    }

    /**
     * Registration order matters only when two plugins share a moduleName, because the one listed
     * earlier is the one that receives calls.
     */
    private void init() {
        registerPlugin(new FEWnsPlugin());
        registerPlugin(new FEAppUtilPlugin());
        registerPlugin(new FELogPlugin());
        registerPlugin(new FENavigatorPlugin());
        registerPlugin(new FEReportPlugin());
        registerPlugin(new FECrashReportPlugin());
        registerPlugin(new FECgiPlugin());
        registerPlugin(new FEMonitorPlugin());
        registerPlugin(new FENativeUIPlugin());
        registerPlugin(new FEWelfarePlugin());
        registerPlugin(new FEAppShare());
        registerPlugin(new FERocketFlightPlugin());
        registerPlugin(new FEToastPlugin());
        registerPlugin(new FENetworkPlugin());
        registerPlugin(new FETextureImagePlugin());
        registerPlugin(new FEABTestPlugin());
        registerPlugin(new FECscPlugin());
        registerPlugin(new FECoursePlugin());
        registerPlugin(new FEWebDialog());
        registerPlugin(new FEShortVideoPlugin());
        registerPlugin(new FEAccountManagerPlugin());
        registerPlugin(new FEMiscUtilsPlugin());
        registerPlugin(new FEPermissionPlugin());
        registerPlugin(new FEMediaPlugin());
        registerPlugin(new FEInterestPlugin());
        registerPlugin(new FETrainingFloatView());
        registerPlugin(new FEGDTAdUtilPlugin());
        registerPlugin(new FEDeveloperPlugin());
        registerPlugin(new FEShiplyServerConfigPlugin());
        registerPlugin(new FEStoragePlugin());
        registerPlugin(new FEUserCenterPlugin());
    }

    /**
     * An empty module or method only produces a log line, and no method of result is called in
     * that case.
     */
    public void methodCall(String module, String method, Object arguments, MethodChannel.Result result) {
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(method)) {

            FENativePlugin plugin = plugins.get(module);
            if (null != plugin) {

                // Calls to the "Log" module are not echoed here, so a log request from Dart does
                // not add a second log line.
                if (!module.equals("Log")) {
                    LogUtils.i(TAG, "[channel] dart->native module:" + module + ", method:" + method + ", arg: " + arguments);
                }

                // The plugin receives only the method name, because the module has already been
                // used for the lookup.
                plugin.methodCall(method, arguments,result);
            } else {
                // Unknown modules are logged and answered as not implemented.
                LogUtils.e(TAG, "[channel] ERROR!!  \"" + module + "\" has not registered");
                result.notImplemented();
            }

        } else {
            EduLog.i(TAG, "module or method null");
        }
    }


    /**
     * Registration runs in onCreate after the superclass setup, so the registry is populated when
     * the framework creates the component.
     */
    @Override
    protected void onCreate(Context context) {
        super.onCreate(context);
        init();
    }
}
