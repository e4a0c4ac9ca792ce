/*
 * Draws a horizontal row of dots, one per cell, with the dot at currentPosition in selectColor and
 * the rest in defaultColor. Its wanted size follows cellCount, radius, spacing and padding. Each
 * setter triggers a redraw, and setCellCount also asks for a new layout.
 */
package com.tencent.edu.module.homepage.newhome.mine.operation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;

public class CustomIndicator extends View {

    private int cellCount;
    private int currentPosition;
    private int radius = PixelUtil.dp2px(3f);
    private int spacing = PixelUtil.dp2px(4f);
    private int selectColor = Color.BLACK;
    private int defaultColor = Color.WHITE;
    private Paint paint;

    /**
     * Every constructor calls this, so paint exists before the first onDraw.
     */
    public void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public CustomIndicator(Context context) {
        super(context);
        init();
    }

    public CustomIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制圆圈
        for (int index = 0; index < cellCount; ++index) {
            // A position outside 0 to cellCount-1 leaves every dot in defaultColor.
            if (index == currentPosition) {
                paint.setColor(selectColor);
            } else {
                paint.setColor(defaultColor);
            }
            // Dot centers step by 2*radius + spacing. With 3dp and 4dp, dot 2 sits at paddingLeft
            // + 12 + 8 + 3 = 23dp, vertically centered in the view.
            canvas.drawCircle(getPaddingLeft() + radius * 2 * index + spacing * index + radius, getHeight() / 2, radius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Three cells need 3*6 + 2*4 = 26dp plus horizontal padding; the height is one diameter
        // plus vertical padding.
        int width = getPaddingLeft() + getPaddingRight() + radius * 2 * cellCount + spacing * (cellCount - 1);
        int height = getPaddingTop() + getPaddingBottom() + radius * 2;
        // resolveSize keeps this size unless the parent's spec fixes it or caps it lower.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    public void setCellCount(int cellCount) {
        LogUtils.i("MineBannerView", "count:" + cellCount);
        this.cellCount = cellCount;
        // The measured width depends on the cell count.
        requestLayout();
        invalidate();
    }


    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        invalidate();
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
        invalidate();
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
        invalidate();
    }
}
