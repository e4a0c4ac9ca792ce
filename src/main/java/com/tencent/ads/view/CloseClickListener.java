package com.tencent.ads.view;

import android.view.View;

/**
 * The landing page's close button.
 */
class CloseClickListener implements View.OnClickListener {
    private final AdPage page;

    CloseClickListener(AdPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.closeLandingView();
    }
}
