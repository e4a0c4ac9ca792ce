/*
 * Lets a handler claim a URL that a web view is asked to load; returning true claims it.
 */
package com.tencent.edu.web.handler;

import com.tencent.edu.lapp.runtime.LAppRuntime;
import com.tencent.edu.web.IWebView;

public interface UrlRequestHandler {

    public boolean handleRequest(IWebView view, LAppRuntime runtime, String currentUrl, String url);
}
