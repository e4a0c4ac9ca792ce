package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that keeps its image's aspect ratio: with AdjustType.Vertical the height follows
 * the width, with Horizontal the width follows the height.
 */
public class AdjustBoundsImageView extends AppCompatImageView {

    public enum AdjustType {
        None,
        Vertical,
        Horizontal
    }

    private AdjustType adjustType = AdjustType.None;

    public AdjustBoundsImageView(Context context) {
        super(context);
    }

    public AdjustBoundsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustBoundsImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdjustType(AdjustType adjustType) {
        this.adjustType = adjustType == null ? AdjustType.None : adjustType;
        requestLayout();
    }

    public AdjustType getAdjustType() {
        return adjustType;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable drawable = getDrawable();
        if (drawable == null || adjustType == AdjustType.None) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        if (adjustType == AdjustType.Vertical) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, width * dh / dw);
        } else {
            int height = getMeasuredHeight();
            setMeasuredDimension(height * dw / dh, height);
        }
    }
}
