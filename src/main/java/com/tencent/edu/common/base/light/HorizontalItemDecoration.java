/*
 * Horizontal spacing for RecyclerView items. start and end pad the outer sides of the first and
 * last items, and normal is split evenly between neighbours, so adjacent items end up a full
 * normal apart. Values are given in dp and converted to pixels once at construction.
 */
package com.tencent.edu.common.base.light;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
    private final int end;
    private final int normal;
    private final int start;

    public HorizontalItemDecoration(Context context, int all) {
        this.normal = dip2px(all, context);
        this.end = 0;
        this.start = 0;
    }

    public HorizontalItemDecoration(Context context, int startDp, int normalDp, int endDp) {
        this.start = dip2px(startDp, context);
        this.normal = dip2px(normalDp, context);
        this.end = dip2px(endDp, context);
    }

    /**
     * Rounds to nearest: density 1.5 and 5 dp gives 7.5 + 0.5 = 8 px.
     */
    public int dip2px(float dpValue, Context context) {
        return (int) ((context.getResources().getDisplayMetrics().density * dpValue) + 0.5f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int index = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count = 0;
        if (adapter != null) {
            count = adapter.getItemCount();
        }
        // The first-item check wins, so a lone item gets start on the left but half of normal on
        // the right, not end. Odd values lose a pixel: normal 15 gives 7 per side.
        if (index == 0) {
            outRect.left = this.start;
            outRect.right = this.normal / 2;
        } else if (index == count - 1) {
            outRect.left = this.normal / 2;
            outRect.right = this.end;
        } else {
            outRect.left = this.normal / 2;
            outRect.right = this.normal / 2;
        }
    }
}
