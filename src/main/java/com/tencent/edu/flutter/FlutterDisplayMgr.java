/*
 * Delays jumps to Flutter pages until Flutter reports that it is displayed, or until a 2500 ms
 * fallback timeout elapses. checkFlutterJump jumps at once for other URIs or when display is
 * already known. Otherwise it queues the jump through setFlutterDisplayCallback, which starts the
 * timeout. Either onFlutterDisplayed or the timeout then runs the pending callbacks through
 * notifyFlutterDisplayed.
 */
package com.tencent.edu.flutter;

import android.os.Handler;
import android.os.Looper;

import com.tencent.edu.common.utils.LogUtils;

public class FlutterDisplayMgr {

    private static final String TAG = "FlutterDisplayMgr";

    public interface FlutterDisplayCallback {
        void onDisplayed();
    }

    public interface FlutterJumpCallback {
        void onJump();
    }

    private static final long TIMEOUT_MS = 2500L;

    private static long enterTime;

    /**
     * Only onFlutterDisplayed sets this. The timeout path never does, so later jumps keep waiting
     * after a timeout.
     */
    private static boolean displayed;

    private static FlutterDisplayCallback displayCallback;

    private static Handler timeoutHandler;

    private static boolean isFlutterUri(String uri) {
        if (uri == null) {
            return false;
        }
        return uri.contains("check_identity_dialog") || uri.contains("openpage/coursedetail?");
    }

    /**
     * 检测是否是flutter跳转,需要做一些前置处理时会回调callback.onJump
     * @param uri
     * @param callback
     */
    public static void checkFlutterJump(String uri, FlutterJumpCallback callback) {
        if (isFlutterUri(uri)) {
            LogUtils.d(TAG, "is FlutterUri:" + uri);
            if (isFlutterDisplayed()) {
                LogUtils.d(TAG, "checkFlutterJump jump flutter direct");
                if (callback != null) {
                    callback.onJump();
                }
            } else {
                // The queued jump calls clear() afterwards. This drops the callback and cancels
                // the pending timeout, so the timeout cannot fire the jump a second time.
                setFlutterDisplayCallback(() -> {
                    LogUtils.d(TAG, "checkFlutterJump jump flutter by callback");
                    if (callback != null) {
                        callback.onJump();
                    }
                    clear();
                });
            }
        } else {
            LogUtils.d(TAG, "is not FlutterUri:" + uri);
            if (callback != null) {
                callback.onJump();
            }
        }
    }

    public static void clear() {
        displayCallback = null;
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
    }

    private static void startTimeoutCheck() {
        timeoutHandler = new Handler(Looper.getMainLooper());
        timeoutHandler.postDelayed(() -> notifyFlutterDisplayed("timeout check"), TIMEOUT_MS);
    }

    public static boolean isFlutterDisplayed() {
        LogUtils.d(TAG, "isFlutterDisplayed: " + displayed);
        return displayed;
    }

    public static void notifyFlutterDisplayed(String from) {
        LogUtils.d(TAG, "notifyFlutterDisplayed from : " + from);
        // The callback is copied to a local first because it may call clear(), which nulls the
        // field while the callback is running.
        FlutterDisplayCallback callback = displayCallback;
        if (callback != null) {
            callback.onDisplayed();
        }
    }

    /**
     * 收到flutter端的消息,直接notify,避免出现timeout的情况就不好了
     */
    public static void onFlutterDisplayed() {

        // With no callback pending, this returns before displayed is set.
        if (displayCallback == null) {
            return;
        }

        // Measures the time since setEnterTime, kept positive by abs; the value is only logged.
        long cost = Math.abs(System.currentTimeMillis() - enterTime);
        LogUtils.d(TAG, "onFlutterDisplayed cost : " + cost);
        displayed = true;
        notifyFlutterDisplayed("flutter callback");
    }

    public static void setEnterTime() {
        enterTime = System.currentTimeMillis();
    }

    public static void setFlutterDisplayCallback(FlutterDisplayCallback flutterDisplayCallback) {
        if (flutterDisplayCallback == null) {
            return;
        }
        // Callbacks are chained, not replaced: the previous one runs first, then the new one. Each
        // registration restarts the 2500 ms window, because clear() cancels the old timeout and a
        // fresh one is posted. For example, registering at 0 ms and again at 1000 ms fires both
        // callbacks at 3500 ms.
        FlutterDisplayCallback previous = displayCallback;
        clear();
        displayCallback = previous == null ? flutterDisplayCallback : () -> {
            previous.onDisplayed();
            flutterDisplayCallback.onDisplayed();
        };
        startTimeoutCheck();
    }
}
