package com.tencent.edu.webview;

/**
 * Answers one JS bridge call: the result goes back to the page's callback.
 */
public interface JsBridgeListener {
    void onComplete(Object result);
}
