package com.tencent.edu.module.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * The scroll view inside a BottomBorderDetectPullRefreshScrollView: tells whether its content is
 * scrolled to the very bottom.
 */
class BottomBorderScrollView extends ScrollView {
    private final BottomBorderDetectPullRefreshScrollView host;

    BottomBorderScrollView(BottomBorderDetectPullRefreshScrollView host, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.host = host;
    }

    /**
     * True when the bottom of the content is visible (or there is no content).
     */
    boolean isScrolledToBottom() {
        View child = getChildAt(0);
        if (child == null) {
            return true;
        }
        return child.getBottom() <= getHeight() + getScrollY();
    }
}
