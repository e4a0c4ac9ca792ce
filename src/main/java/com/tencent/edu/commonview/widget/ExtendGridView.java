package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid view that is as tall as all its rows (so it can sit inside a scroll view) and tells its
 * cells how wide a column is.
 */
public class ExtendGridView extends GridView {

    public ExtendGridView(Context context) {
        super(context);
    }

    public ExtendGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * Width of one column in px: the content width less the spacing between columns, divided by
     * the column count (0 before layout).
     */
    public int computeItemWidth() {
        int columns = getNumColumns();
        if (columns <= 0) {
            columns = 1;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return 0;
        }
        return (width - getHorizontalSpacing() * (columns - 1)) / columns;
    }
}
