/*
 * Mirrors a native screen's lifecycle onto a Dart-side host view over the
 * "com.tencent.edu.multi_host_view" method channel. onCreate asks Dart to add the host view with
 * its routes, onStart and selectView ask Dart to make it current, and onDestroy asks Dart to
 * remove it and drops the stored view and callback. Dart can call back with "platformGoBack",
 * which is forwarded to the callback, or "onInit", which reruns add-then-select. A failed
 * selection triggers one re-initialisation, guarded by hasRetried. Once hostView is null, every
 * lifecycle entry point returns without sending anything.
 */
package com.tencent.edu.flutter.route;

import com.tencent.edu.common.utils.LogUtils;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterHostViewDelegate {
    private static final String TAG = "FlutterHostViewDelegate";

    private PlatformGoBackCallback goBackCallback;
    private FlutterHostView hostView;

    private final MethodChannel methodChannel;

    /**
     * Limits re-initialisation after a failed selection to one attempt; it is cleared again by the
     * next successful selection.
     */
    private boolean hasRetried;

    public FlutterHostViewDelegate(BinaryMessenger messenger, FlutterHostView flutterHostView,
                                   PlatformGoBackCallback goBackCallback) {
        methodChannel = createChannel(messenger);
        hostView = flutterHostView;
        this.goBackCallback = goBackCallback;
    }

    private void addHostView(FlutterHostView flutterHostView) {
        // Outcomes are only logged; an add failure triggers no retry, unlike a select failure.
        invokeAddHostView(flutterHostView.getHostViewName(), flutterHostView.routesToFlutterMethodArg(), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                LogUtils.i(TAG, "addHostView success");
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                LogUtils.i(TAG, "addHostView error %s %s %s", errorCode, errorMessage, errorDetails);
            }

            @Override
            public void notImplemented() {
                LogUtils.i(TAG, "addHostView notImplemented");
            }
        });
    }

    /**
     * The keys "hostViewName" and "routes" and the method name are the contract with the Dart
     * handler on the same channel.
     */
    private void invokeAddHostView(String hostViewName, List<Map<Object, Object>> routes, MethodChannel.Result result) {
        Map<String, Object> args = new HashMap<>();
        args.put("hostViewName", hostViewName);
        args.put("routes", routes);
        methodChannel.invokeMethod("addHostView", args, result);
    }

    /**
     * Order matters: the view is added before it is selected, so Dart knows the name it is asked
     * to select.
     */
    private void initHostView() {
        onCreate();
        selectView();
    }

    private void registerMethodCallHandler() {
        // A channel keeps a single handler, so the repeated registrations from onCreate, onStart
        // and selectView replace one another rather than stacking.
        methodChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                // Here "this" is the anonymous handler, not the delegate.
                LogUtils.i(TAG, "onMethodCall.method:" + call.method + ",this:" + this);
                if (call.method.equals("platformGoBack")) {
                    handlePlatformGoBack();
                    result.success(null);
                } else if (call.method.equals("onInit")) {
                    initHostView();
                    result.success(null);
                } else {
                    result.notImplemented();
                }
            }
        });
    }

    private void removeHostView(FlutterHostView flutterHostView) {
        invokeRemoveHostView(flutterHostView.getHostViewName(), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                LogUtils.i(TAG, "removeHostView success");
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                LogUtils.i(TAG, "removeHostView error %s %s %s", errorCode, errorMessage, errorDetails);
            }

            @Override
            public void notImplemented() {
                LogUtils.i(TAG, "removeHostView notImplemented");
            }
        });
    }

    private void invokeRemoveHostView(String hostViewName, MethodChannel.Result result) {
        Map<String, Object> args = new HashMap<>();
        args.put("hostViewName", hostViewName);
        methodChannel.invokeMethod("removeHostView", args, result);
    }

    private void selectHostView(FlutterHostView flutterHostView) {
        invokeSelectHostView(flutterHostView.getHostViewName(), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                // Resetting lets a later, separate selection failure get its own single retry.
                hasRetried = false;
                LogUtils.i(TAG, "selectHostView %s success", flutterHostView.getHostViewName());
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                LogUtils.i(TAG, "selectHostView %s error %s %s %s", flutterHostView.getHostViewName(), errorCode, errorMessage, errorDetails);
                // Re-initialize the host view once after a failed selection
                if (!hasRetried) {
                    // The flag is set right after initHostView returns, before the asynchronous
                    // select reply arrives. So if the select sent by that retry also fails, this
                    // branch sees true and stops: one failure, one retry, then no loop.
                    initHostView();
                    hasRetried = true;
                }
            }

            @Override
            public void notImplemented() {
                LogUtils.i(TAG, "selectHostView notImplemented");
            }
        });
    }

    private void invokeSelectHostView(String hostViewName, MethodChannel.Result result) {
        LogUtils.i(TAG, "selectHostView:" + this);
        Map<String, Object> args = new HashMap<>();
        args.put("hostViewName", hostViewName);
        methodChannel.invokeMethod("selectHostView", args, result);
    }

    /**
     * Overridable so a subclass can supply a different channel; the default channel name must
     * match the Dart side.
     */
    protected MethodChannel createChannel(BinaryMessenger messenger) {
        return new MethodChannel(messenger, "com.tencent.edu.multi_host_view");
    }

    protected void handlePlatformGoBack() {
        // After onDestroy the callback is null, so late "platformGoBack" calls are acknowledged
        // but do nothing.
        if (goBackCallback != null) {
            goBackCallback.platformGoBack();
        }
    }

    public void onCreate() {
        if (hostView == null) {
            return;
        }
        // The handler is registered before the add call so that "onInit" or "platformGoBack" from
        // Dart can be handled.
        registerMethodCallHandler();
        addHostView(hostView);
    }

    public void onDestroy() {
        if (hostView != null) {
            // The removal is sent while the name is still available; after that, the null hostView
            // makes onCreate, onStart and selectView no-ops.
            removeHostView(hostView);
            hostView = null;
        }
        goBackCallback = null;
    }

    public void onStart() {
        if (hostView == null) {
            LogUtils.w(TAG, "onStartView.. flutterHostView == null");
            return;
        }
        // The handler is re-registered here as well, so it is present even if onCreate was
        // skipped.
        registerMethodCallHandler();
        LogUtils.i(TAG, "onStartView..");
        selectHostView(hostView);
    }

    public void selectView() {
        if (hostView == null) {
            return;
        }
        LogUtils.i(TAG, "selectHostView..  flutterHostView == null");
        registerMethodCallHandler();
        selectHostView(hostView);
    }

    /**
     * Implemented by the native screen to perform its own back navigation when Dart asks for it.
     */
    public interface PlatformGoBackCallback {
        void platformGoBack();
    }

}
