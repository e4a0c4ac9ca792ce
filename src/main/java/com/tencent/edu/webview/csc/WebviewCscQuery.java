/*
 * Holds one process-wide IWebviewCscQuery. getCscQuery returns null until setCscQuery is called,
 * and the URL managers then load nothing.
 */
package com.tencent.edu.webview.csc;

public class WebviewCscQuery {

    private static IWebviewCscQuery query;

    public static IWebviewCscQuery getCscQuery() {
        return query;
    }

    public static void setCscQuery(IWebviewCscQuery query) {
        WebviewCscQuery.query = query;
    }
}
