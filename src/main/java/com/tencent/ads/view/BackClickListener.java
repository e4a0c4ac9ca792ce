package com.tencent.ads.view;

import android.view.View;

/**
 * The landing page's back button: one page back in the web view.
 */
class BackClickListener implements View.OnClickListener {
    private final AdPage page;

    BackClickListener(AdPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.webView != null && page.webView.canGoBack()) {
            page.webView.goBack();
        }
    }
}
