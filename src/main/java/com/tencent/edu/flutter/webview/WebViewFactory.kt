/*
 * Builds one FlutterWebView for each platform-view request Flutter makes, handing it the shared
 * messenger and the view id; the creation args are ignored.
 */
package com.tencent.edu.flutter.webview

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class WebViewFactory(private val messenger: BinaryMessenger) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context, id: Int, args: Any?): PlatformView {
        return FlutterWebView(context, messenger, id)
    }
}
