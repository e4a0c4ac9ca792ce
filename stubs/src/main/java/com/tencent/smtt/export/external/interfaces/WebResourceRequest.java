// Stand-in for the X5/TBS WebView SDK (not served), handing on to android.webkit: only the members the app calls.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

/** A resource request of a page. */
public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();
}
