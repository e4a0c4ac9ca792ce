// Stand-in for the X5/TBS WebView SDK (not served), handing on to android.webkit: only the members the app calls.
package com.tencent.smtt.export.external.extension.interfaces;

import android.graphics.Canvas;

/** Extra features of the X5 engine; the system web view has none (WebView.getX5WebViewExtension gives null). */
public interface IX5WebViewExtension {
    void snapshotWholePage(Canvas canvas, boolean scaleToFit, boolean drawScrollBars);
}
