package com.tencent.edu.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * The month view used when no other class is configured: a filled circle for the selected day and
 * a dot under days with a scheme.
 */
public class DefaultMonthView extends MonthView {

    public DefaultMonthView(Context context) {
        super(context);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + itemWidth / 2f, y + itemHeight / 2f, Math.min(itemWidth, itemHeight) * 0.4f, selectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        float r = Math.max(3f, itemHeight / 16f);
        canvas.drawCircle(x + itemWidth / 2f, y + itemHeight - r * 2, r, schemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        String text = String.valueOf(calendar.getDay());
        float cx = x + itemWidth / 2f;
        float baseline = y + textBaseLine;
        if (isSelected) {
            canvas.drawText(text, cx, baseline, selectTextPaint);
        } else if (calendar.isCurrentDay()) {
            canvas.drawText(text, cx, baseline, curDayTextPaint);
        } else if (calendar.isCurrentMonth()) {
            canvas.drawText(text, cx, baseline, hasScheme ? schemeTextPaint : curMonthTextPaint);
        } else {
            canvas.drawText(text, cx, baseline, otherMonthTextPaint);
        }
    }
}
