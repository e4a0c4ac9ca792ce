package com.tencent.ads.view;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.tencent.ads.utility.SLog;

/**
 * A download started from the landing page goes to the system (a browser or download app).
 */
class PageDownloadListener implements DownloadListener {
    private final AdPage page;

    PageDownloadListener(AdPage page) {
        this.page = page;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            page.context.startActivity(intent);
        } catch (Exception e) {
            SLog.e("AdPage", "download " + url + ": " + e);
        }
    }
}
