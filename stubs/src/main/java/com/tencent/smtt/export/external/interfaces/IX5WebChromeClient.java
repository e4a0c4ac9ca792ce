// Stand-in for the X5/TBS WebView SDK (not served), handing on to android.webkit: only the members the app calls.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    /** Tells the web view that the page's full-screen view was closed. */
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
