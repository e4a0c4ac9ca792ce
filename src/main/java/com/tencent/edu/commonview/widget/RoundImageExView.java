package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A RoundImageView that is round (a circle) by default: unless a corner radius is set, the radius
 * follows half of the smaller side whenever the size changes.
 */
public class RoundImageExView extends RoundImageView {
    private boolean radiusSetByUser = false;

    public RoundImageExView(Context context) {
        super(context);
    }

    public RoundImageExView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageExView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setRoundPx(float roundPx) {
        radiusSetByUser = true;
        super.setRoundPx(roundPx);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!radiusSetByUser) {
            super.setRoundPx(Math.min(w, h) / 2f);
        }
    }
}
