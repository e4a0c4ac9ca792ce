/*
 * Adds 18 dp of space below the last item of a list and leaves every other item with the offsets
 * set by the base class.
 */
package com.tencent.edu.module.series.catalog.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.common.utils.PixelUtil;

public class CatalogPaddingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Compares against the state's item count. A view being removed reports NO_POSITION (-1)
        // and never matches.
        boolean isLastItem = parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
        if (isLastItem) {
            outRect.bottom = PixelUtil.dp2px(18.0f);
        }
    }
}
