/*
 * Single entry point for method calls from Dart. A "callNative" call carries a module name, a
 * method name and arguments, and is forwarded to EduFlutterPluginFactory together with the reply
 * handle, which routes it to the plugin for that module.
 */
package com.tencent.edu.flutter.core;

import androidx.annotation.NonNull;

import com.tencent.edu.flutter.EduFlutterPluginFactory;
import com.tencent.edu.utils.EduLog;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * 统一式的入口类
 */
public class EduMethodCallHandler implements MethodChannel.MethodCallHandler {

    private static final String moduleKey = "module";
    private static final String callNativeMethod = "callNative";
    private static final String methodKey = "method";
    private static final String argumentsKey = "arguments";
    private static final String logTag = "Flutter.EduMethodCallHandler";

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Calls with any other method name are ignored and get no reply.
        if (call.method.equals(callNativeMethod)) {
            try {
                String packageName = call.argument(moduleKey);
                String method = call.argument(methodKey);
                Object arguments = call.argument(argumentsKey);
                EduFlutterPluginFactory.getInstance().methodCall(packageName, method, arguments, result);
            } catch (Exception e) {
                e.printStackTrace();
                EduLog.e(logTag, e.getMessage());
                result.error(callNativeMethod, e.getMessage(), null);
            }
        }
    }

}
