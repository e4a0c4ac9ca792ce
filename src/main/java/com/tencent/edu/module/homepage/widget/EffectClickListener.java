package com.tencent.edu.module.homepage.widget;

import android.view.View;

/**
 * Click on the press-effect overlay of a ClickEffectView: hands the click to the listener set on
 * the ClickEffectView, with the ClickEffectView as the clicked view.
 */
class EffectClickListener implements View.OnClickListener {
    private final ClickEffectView host;

    EffectClickListener(ClickEffectView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.clickListener != null) {
            host.clickListener.onClick(host);
        }
    }
}
