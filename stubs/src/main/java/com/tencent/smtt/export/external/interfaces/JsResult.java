// Stand-in for the X5/TBS WebView SDK (not served), handing on to android.webkit: only the members the app calls.
package com.tencent.smtt.export.external.interfaces;

/** The answer to a page's alert or confirm box, handed on to the system web view. */
public class JsResult {
    private final android.webkit.JsResult result;

    public JsResult(android.webkit.JsResult result) {
        this.result = result;
    }

    public void confirm() {
        result.confirm();
    }

    public void cancel() {
        result.cancel();
    }
}
