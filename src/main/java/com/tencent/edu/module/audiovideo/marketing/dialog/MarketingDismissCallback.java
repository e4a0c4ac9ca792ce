package com.tencent.edu.module.audiovideo.marketing.dialog;

/**
 * Single-method callback whose click takes no arguments and returns nothing.
 */
public interface MarketingDismissCallback {
    void click();
}
