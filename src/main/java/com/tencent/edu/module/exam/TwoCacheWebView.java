/*
 * Creates one CourseWebView for exam pages, with a plugin engine that has the common web plugin
 * list registered. It also keeps a state value that switchWebView toggles. The context passed in
 * must be an Activity, because the constructor casts it to one.
 */
package com.tencent.edu.module.exam;

import android.app.Activity;
import android.content.Context;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.utils.Utils;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.webview.plugin.WebViewPluginEngine;

/**
 * 所有试卷等相关的webView
 */

public class TwoCacheWebView {

    private static final int STATE_FIRST = 1;
    private static final int STATE_SECOND = 2;
    /**
     * Starts at 0; switchWebView alternates only between 1 and 2, so from 0 it leaves the value
     * unchanged.
     */
    private int currentState = 0;// 当前是加载哪个独立cache

    private CourseWebView webView;

    public TwoCacheWebView(Context ctx) {
        webView = new CourseWebView(ctx);
        WebViewPluginEngine engine = new WebViewPluginEngine(webView, (Activity) ctx, AppRunTime.getInstance()
                .getApplication().getApplicationContext());
        engine.RegistPlugins(Utils.getWebCommonWebPluginList());
        webView.setPluginEngine(engine);
    }

    public CourseWebView getWebView() {
        return webView;
    }

    /**
     * Changes only the state value; the same webView instance is kept and returned.
     */
    public void switchWebView() {
        if (currentState == STATE_FIRST) {
            currentState = STATE_SECOND;
        } else if (currentState == STATE_SECOND) {
            currentState = STATE_FIRST;
        }
    }

}
