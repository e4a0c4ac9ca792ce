// Stand-in for the ad SDK (GDT/Tangram; not served; it never delivers an ad): only the members the app calls.
package com.qq.e.comm.plugin.webview.inner;

import android.view.View;
import android.webkit.ValueCallback;

/** The ad SDK's own web view. */
public interface IInnerWebView {
    void setInnerWebViewListener(InnerWebViewListener listener);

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
}
