/*
 * Single no-argument hook that the coupon cards fire after a mode-2 claim request.
 */
package com.tencent.edu.module.audiovideo.marketing.dialog;

public interface MarketingCallback {

    void click();
}
