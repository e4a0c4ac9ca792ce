// Stand-in for the ad SDK (GDT/Tangram; not served; it never delivers an ad): only the members the app calls.
package com.qq.e.comm.pi;

import android.view.View;
import android.webkit.ValueCallback;

/** A web view that the app lends to the ad SDK for ad landing pages. */
public interface ITGWebView {
    void bindAdData(String posId, String adData);

    void create();

    View getView();

    boolean canGoBack();

    void goBack();

    void loadUrl(String url);

    void loadData(String data, String mimeType, String encoding);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    void reload();

    void pauseTimers();

    void resumeTimers();

    void evaluateJavascript(String script, ValueCallback<String> callback);

    void destroySafely();

    void setInnerWebViewListener(TGWebViewListener listener);
}
