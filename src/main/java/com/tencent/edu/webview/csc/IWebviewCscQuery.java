/*
 * Looks up a configuration string by module name and key.
 */
package com.tencent.edu.webview.csc;

public interface IWebviewCscQuery {

    String queryString(String module, String key);
}
