/*
 * Thin ExpandableListView subclass whose three constructors pass straight to the platform ones,
 * giving CustomExpandableListView a shared base in this package.
 */
package com.tencent.edu.module.nextdegree.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class BaseExpandableListView extends ExpandableListView {
    public BaseExpandableListView(Context context) {
        super(context);
    }

    public BaseExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseExpandableListView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
