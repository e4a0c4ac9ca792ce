/*
 * Callback that receives a script string and an integer error code.
 */
package com.tencent.edu.webview;

public interface AsyncBack {
    void loaded(String js, int errCode);
}
