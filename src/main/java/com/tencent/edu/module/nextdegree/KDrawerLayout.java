/*
 * A DrawerLayout whose layout pass catches any exception and prints its stack trace instead of
 * crashing; the three constructors only forward to the framework ones so it can be built in code
 * or inflated from XML.
 */
package com.tencent.edu.module.nextdegree;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

public class KDrawerLayout extends DrawerLayout {

    public KDrawerLayout(Context context) {
        super(context);
    }

    public KDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A thrown exception ends this layout pass early; the next layout request runs onLayout again.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
