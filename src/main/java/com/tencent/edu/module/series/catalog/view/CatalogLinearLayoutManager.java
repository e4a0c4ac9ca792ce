/*
 * Linear layout manager for the catalog lists. It smooth-scrolls at a fixed physical speed and
 * keeps an index error during layout from escaping.
 */
package com.tencent.edu.module.series.catalog.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.common.utils.LogUtils;

public class CatalogLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = CatalogLinearLayoutManager.class.getName();

    /**
     * Milliseconds needed to scroll one inch; dividing by densityDpi turns this into milliseconds
     * per pixel.
     */
    private static final float MILLISECONDS_PER_INCH = 200f;

    public CatalogLinearLayoutManager(Context context) {
        super(context);
    }

    public CatalogLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CatalogLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * An IndexOutOfBoundsException thrown by the layout pass is logged and dropped, so that pass
     * ends early instead of crashing the app.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.e(TAG, "meet a IOOBE in RecyclerView");
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return super.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // E.g. at 400 dpi each pixel takes 0.5 ms, so a 1000 px scroll lasts about 500 ms.
                // The speed per inch is the same on every screen density.
                return  MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        // The target is the adapter position passed to RecyclerView.smoothScrollToPosition, e.g.
        // childCount or 0 from the list view.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
