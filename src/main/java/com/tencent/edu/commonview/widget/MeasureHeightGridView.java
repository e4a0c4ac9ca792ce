package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class MeasureHeightGridView extends GridView {
    public MeasureHeightGridView(final Context context) {
        super(context);
    }

    public MeasureHeightGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureHeightGridView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 使GridView全部显示，不滚动
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // With wrap_content the grid gets an AT_MOST bound of Integer.MAX_VALUE >> 2 (536870911).
        // That still fits MeasureSpec's 30-bit size field, so every row is measured. Other heights
        // pass through unchanged.
        int heightSpec = heightMeasureSpec;
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // The big size has special meaning that have nothing to do with
            // pixels, but constant tells expanded view where to draw itself.
            heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
