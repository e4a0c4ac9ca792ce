/*
 * Callback that receives a callback id and its result string.
 */
package com.tencent.edu.webview;

public interface AsyncCallBack {
    void loaded(final String callbackId, final String result);
}
