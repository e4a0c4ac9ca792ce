package com.tencent.edu.webview.plugin;

import android.app.Activity;
import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/**
 * What a plugin sees of its page: the activity, the web view and the application context.
 */
public class PluginRuntime {
    private final Activity activity;
    private final WebView webView;
    private final Context appContext;

    public PluginRuntime(WebView webView, Activity activity, Context appContext) {
        this.webView = webView;
        this.activity = activity;
        this.appContext = appContext;
    }

    public Activity getActivity() {
        return activity;
    }

    public WebView getWebView() {
        return webView;
    }

    public Context getAppContext() {
        return appContext;
    }
}
