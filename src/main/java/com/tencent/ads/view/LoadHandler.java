package com.tencent.ads.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The landing page's main-thread messages: reload (1000) loads the page again, load timeout (1003) shows the error.
 */
class LoadHandler extends Handler {
    private static final int MSG_RELOAD = 1000;
    private static final int MSG_LOAD_TIMEOUT = 1003;

    private final AdPage page;

    LoadHandler(AdPage page) {
        super(Looper.getMainLooper());
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_RELOAD:
                if (page.errorLayout != null) {
                    page.removeView(page.errorLayout);
                }
                if (page.webView != null) {
                    page.showLoadingImage();
                    page.webView.reload();
                } else if (page.url != null) {
                    page.loadWebView(page.url);
                }
                break;
            case MSG_LOAD_TIMEOUT:
                page.showErrorView();
                break;
            default:
                break;
        }
    }
}
