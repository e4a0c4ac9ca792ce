package com.tencent.ads.view;

import android.view.View;

/**
 * The landing page's refresh button.
 */
class RefreshClickListener implements View.OnClickListener {
    private final AdPage page;

    RefreshClickListener(AdPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.reloadWebView();
    }
}
