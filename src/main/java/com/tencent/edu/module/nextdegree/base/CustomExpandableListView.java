/*
 * Expandable list that measures itself at full content height: onMeasure replaces the parent's
 * height spec with a very large AT_MOST limit, so every row is measured and the list can sit
 * inside another scrolling list without scrolling itself.
 */
package com.tencent.edu.module.nextdegree.base;

import android.content.Context;
import android.util.AttributeSet;

public class CustomExpandableListView extends BaseExpandableListView {

    public CustomExpandableListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        heightMeasureSpec = MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public CustomExpandableListView(Context context, AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
