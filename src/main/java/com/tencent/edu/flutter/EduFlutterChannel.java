/*
 * Sends native-to-Dart calls over one shared MethodChannel, which initMethodChannel must create
 * first. Until then, and whenever module or method is empty, a call is dropped and no result
 * callback runs. Each call is wrapped into a map of module, method and arguments and sent as the
 * single Dart method "callDart" on the UI thread. Calls coming in from Dart go to
 * EduMethodCallHandler.
 */
package com.tencent.edu.flutter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.flutter.core.EduMethodCallHandler;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class EduFlutterChannel {
    private static final String TAG = "EduFlutterChannel";
    private static final String CHANNEL_NAME = "flutter_ex:NativeChannel";

    private static MethodChannel methodChannel;

    public static void callDartWithModule(final String module, final String method, final Map arguments) {
        // Uses a ResultCallback, which only logs the outcome.
        callDartWithModule(module, method, arguments, new ResultCallback());
    }

    public static void callDartWithModule(final String module, final String method, final Map arguments, MethodChannel.Result result) {
        if (null != methodChannel && !TextUtils.isEmpty(module) && !TextUtils.isEmpty(method)) {
            final Map paramMap = new HashMap();
            paramMap.put("module", module);
            paramMap.put("method", method);
            paramMap.put("arguments", arguments);

            LogUtils.i(TAG, "[channel] native->dart module:" + module + ", method:" + method + (null == arguments ? "" : ", arg: " + arguments));

            // The lambda reads the static channel when it runs on the UI thread, not when it is
            // queued.
            ThreadMgr.getInstance().executeOnUiThread(
                () -> methodChannel.invokeMethod("callDart", paramMap, result)
            );

        }
    }

    public static void initMethodChannel(FlutterEngine flutterEngine) {
        methodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL_NAME);
        methodChannel.setMethodCallHandler(new EduMethodCallHandler());
    }

    /**
     * Default result handler: it logs success, the error code and message, or a not-implemented
     * reply, and does nothing else.
     */
    public static class ResultCallback implements MethodChannel.Result {

        @Override
        public void success(@Nullable Object result) {
            LogUtils.i("Flutter", "callDart success");
        }

        @Override
        public void error(String s, @Nullable String s1, @Nullable Object o) {
            LogUtils.i("Flutter", "error," + "code:" + s + ",msg:" + s1);
        }

        @Override
        public void notImplemented() {
            LogUtils.i("Flutter", "notImplemented");

        }
    }
}
