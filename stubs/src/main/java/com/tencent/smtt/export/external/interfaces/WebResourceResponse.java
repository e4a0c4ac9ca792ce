// Stand-in for the X5/TBS WebView SDK (not served), handing on to android.webkit: only the members the app calls.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;
import java.util.Map;

/** A response the app supplies for a resource request. */
public class WebResourceResponse {
    private final String mimeType;
    private final String encoding;
    private final InputStream data;
    private Map<String, String> responseHeaders;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    public void setResponseHeaders(Map<String, String> headers) {
        responseHeaders = headers;
    }

    /** The same response for the system web view. */
    public android.webkit.WebResourceResponse toSystem() {
        android.webkit.WebResourceResponse r = new android.webkit.WebResourceResponse(mimeType, encoding, data);
        if (responseHeaders != null) {
            r.setResponseHeaders(responseHeaders);
        }
        return r;
    }
}
