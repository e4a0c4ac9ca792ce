// Stand-in for the X5/TBS WebView SDK (not served), handing on to android.webkit: only the members the app calls.
package com.tencent.smtt.export.external.interfaces;

/** Why a resource could not be loaded. */
public interface WebResourceError {
    int getErrorCode();

    CharSequence getDescription();
}
