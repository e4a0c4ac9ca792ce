package com.tencent.edu.flutter.webview;

/**
 * Process-wide static flags shared across callers; both start false.
 */
public class FlutterWebViewStateManager {

    public static boolean webViewReady = false;

    public static boolean webViewVisible = false;

    /**
     * Set once a course Flutter page has been destroyed.
     */
    public static boolean isDestroyedCourseFlutterFragment = false;

    public static boolean isCreatedFlutterWebView = false;
}
