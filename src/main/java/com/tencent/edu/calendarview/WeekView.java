package com.tencent.edu.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * One week (Sunday first) as a single row of cells. Subclasses draw the cells.
 */
public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    /**
     * Shows the week containing day.
     */
    void setup(Calendar day) {
        p = CalendarUtil.weekOf(day, CalendarUtil.today());
        updateSchemes();
        updateSelection();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), itemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ensureMeasured();
        for (int i = 0; i < p.size(); i++) {
            Calendar calendar = p.get(i);
            int x = getPaddingLeft() + i * itemWidth;
            boolean hasScheme = calendar.hasScheme();
            boolean isSelected = i == w;
            boolean drawScheme = true;
            if (isSelected) {
                drawScheme = onDrawSelected(canvas, calendar, x, hasScheme);
            }
            if (hasScheme && drawScheme) {
                applySchemeColor(calendar);
                onDrawScheme(canvas, calendar, x);
            }
            onDrawText(canvas, calendar, x, hasScheme, isSelected);
        }
    }

    /**
     * Draws the selection of the cell at x. Returns whether the scheme is drawn as well.
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);
}
