/*
 * A RelativeSizeSpan that also raises the spanned text by 1dp. It changes the baseline in both the
 * draw and the measure pass, so the measured line matches what is drawn.
 */
package com.tencent.edu.module.coursecoupon;

import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;

import com.tencent.edu.module.utils.Utils;

class CouponButtonSpan extends RelativeSizeSpan {
    final CouponButton mButton;

    CouponButtonSpan(CouponButton couponButton, float proportion) {
        super(proportion);
        mButton = couponButton;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // A smaller baselineShift moves the text up. The shift is applied before the superclass
        // scales the text size.
        ds.baselineShift -= Utils.dp2px(1);
        super.updateDrawState(ds);
    }

    @Override
    public void updateMeasureState(TextPaint ds) {
        ds.baselineShift -= Utils.dp2px(1);
        super.updateMeasureState(ds);
    }
}
