// Stand-in for the X5/TBS WebView SDK (not served), handing on to android.webkit: only the members the app calls.
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);
}
