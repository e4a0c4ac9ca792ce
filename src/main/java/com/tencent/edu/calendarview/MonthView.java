package com.tencent.edu.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * One month as a grid of 6 rows by 7 columns (Sunday first), including the trailing and leading
 * days of the neighbouring months. Subclasses draw the cells.
 */
public abstract class MonthView extends BaseView {
    private int year;
    private int month;

    public MonthView(Context context) {
        super(context);
    }

    /**
     * Shows the month (1-12).
     */
    void setup(int year, int month) {
        this.year = year;
        this.month = month;
        p = CalendarUtil.monthGrid(year, month, CalendarUtil.today());
        updateSchemes();
        updateSelection();
        requestLayout();
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, itemHeight * 6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ensureMeasured();
        for (int i = 0; i < p.size(); i++) {
            Calendar calendar = p.get(i);
            int x = getPaddingLeft() + (i % 7) * itemWidth;
            int y = (i / 7) * itemHeight;
            boolean hasScheme = calendar.hasScheme();
            boolean isSelected = i == w;
            boolean drawScheme = true;
            if (isSelected) {
                drawScheme = onDrawSelected(canvas, calendar, x, y, hasScheme);
            }
            if (hasScheme && drawScheme) {
                applySchemeColor(calendar);
                onDrawScheme(canvas, calendar, x, y);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    /**
     * Draws the selection of a cell at (x, y). Returns whether the scheme is drawn as well.
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /**
     * Draws the scheme marker of a cell at (x, y).
     */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    /**
     * Draws the day text of a cell at (x, y).
     */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                       boolean isSelected);
}
