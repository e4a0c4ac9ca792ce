// Stand-in for the X5/TBS WebView SDK (not served), handing on to android.webkit: only the members the app calls.
package com.tencent.smtt.sdk;

/** Receives a value later; the same as the system's callback. */
public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
