// Stand-in for the performance monitoring SDK (not served): only the members the app calls.
package com.tencent.qapmsdk.webview;

import org.json.JSONObject;

import java.util.concurrent.ConcurrentLinkedQueue;

/** Holds the page-load records the web engine hands over, until the collector drains them. */
public class WebViewX5Proxy {
    private static final WebViewX5Proxy INSTANCE = new WebViewX5Proxy();
    private final ConcurrentLinkedQueue<JSONObject> metricsQueue = new ConcurrentLinkedQueue<>();

    public static WebViewX5Proxy getInstance() {
        return INSTANCE;
    }

    public ConcurrentLinkedQueue<JSONObject> getMetricsQueue() {
        return metricsQueue;
    }

    public void resetMetricsQueue() {
        metricsQueue.clear();
    }
}
