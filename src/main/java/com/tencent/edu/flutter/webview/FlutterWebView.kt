/*
 * Hosts a RefreshWebView as a Flutter platform view and drives it from Dart over a method channel
 * owned by this instance. Construction builds the web view, preferring the current activity as its
 * context, and registers this object as the channel handler. A "setUrl" call loads the page and
 * raises the shared created flag in FlutterWebViewStateManager. dispose detaches the handler
 * before destroying the web view, so later channel messages no longer reach it.
 */
package com.tencent.edu.flutter.webview

import android.content.Context
import android.view.View
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.flutter.webview.view.RefreshWebView
import com.tencent.edu.kernel.AppRunTime
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.platform.PlatformView

class FlutterWebView(context: Context?, messenger: BinaryMessenger?, id: Int) : PlatformView, MethodCallHandler {
    private val webView: RefreshWebView
    private val channel: MethodChannel
    private fun handleSetUrl(methodCall: MethodCall, result: Result) {
        // The argument must be a non-null String, or the cast throws before anything loads.
        val url = methodCall.arguments as String
        webView.setUrl(url)
        result.success(null)
        // The flag is set again on every setUrl call and is never cleared here.
        FlutterWebViewStateManager.isCreatedFlutterWebView = true
        LogUtils.i("FlutterWebView", "isCreatedFlutterWebView is true")
    }

    override fun getView(): View {
        return webView
    }

    override fun dispose() {
        channel.setMethodCallHandler(null)
        webView.destroy()
    }

    override fun onMethodCall(methodCall: MethodCall, result: Result) {
        when (methodCall.method) {
            "setUrl" -> handleSetUrl(methodCall, result)
            "enablePullDownRefresh" -> enablePullDownRefresh()
            else -> result.notImplemented()
        }
    }

    private fun enablePullDownRefresh() {}

    init {
        // An activity context is preferred, with the factory's context as the fallback; if both
        // are null, the !! throws.
        val currentActivity = AppRunTime.getInstance().currentActivity
        webView = if (currentActivity == null) {
            RefreshWebView(context!!)
        } else {
            RefreshWebView(currentActivity)
        }
        // Appending the platform view id gives each instance its own channel name, matching the id
        // Flutter assigned to it.
        channel = MethodChannel(messenger, "plugins.flutter.io/webview_$id")
        channel.setMethodCallHandler(this)
    }
}
