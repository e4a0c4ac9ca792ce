package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, with the current page's dot highlighted. Nothing is drawn for
 * fewer than two pages.
 */
public class CustomizeIndexIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count = 0;
    private int index = 0;
    private int selectedColor = Color.WHITE;
    private int normalColor = 0x80FFFFFF;
    private float radius;
    private float spacing;

    public CustomizeIndexIndicatorView(Context context) {
        this(context, null);
    }

    public CustomizeIndexIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomizeIndexIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 6 * density;
    }

    public void setCount(int count) {
        this.count = Math.max(0, count);
        if (index >= this.count) {
            index = 0;
        }
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return count;
    }

    /**
     * Highlights the dot of page index (taken modulo the count).
     */
    public void setCurrentPosition(int index) {
        this.index = count > 0 ? ((index % count) + count) % count : 0;
        invalidate();
    }

    public int getCurrentPosition() {
        return index;
    }

    public void setColors(int selectedColor, int normalColor) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        invalidate();
    }

    public void setDotRadius(float radiusPx) {
        this.radius = radiusPx;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = count > 0 ? (int) (count * 2 * radius + (count - 1) * spacing) : 0;
        int h = (int) (2 * radius);
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count < 2) {
            return;
        }
        float total = count * 2 * radius + (count - 1) * spacing;
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == index ? selectedColor : normalColor);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + spacing;
        }
    }
}
