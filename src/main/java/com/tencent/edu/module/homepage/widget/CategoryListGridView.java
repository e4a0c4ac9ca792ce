/*
 * GridView that, when its height is WRAP_CONTENT, measures with a very large AT_MOST height, so
 * every row is laid out at full height instead of scrolling inside the grid.
 */
package com.tencent.edu.module.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 在分类列表项中的课程GridView
 */
public class CategoryListGridView extends GridView {

    public CategoryListGridView(Context context) {
        super(context);
    }

    public CategoryListGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryListGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE shifted right by two fits in the size bits of a measure spec, leaving
        // the top two bits for the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);

        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            heightMeasureSpec = expandSpec;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
