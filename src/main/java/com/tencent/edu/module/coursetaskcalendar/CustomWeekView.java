/*
 * Draws the week strip of the calendar in the same style as CustomMonthView: a filled circle
 * behind the selected day, a small dot at the bottom of days with tasks, and day numbers with "今"
 * in place of today's. The draw methods here get no y offset, so vertical positions come straight
 * from itemHeight and textBaseLine. Colours and paint choice follow the month view, so a change to
 * one usually needs the same change in the other.
 */
package com.tencent.edu.module.coursetaskcalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.tencent.edu.calendarview.Calendar;
import com.tencent.edu.calendarview.WeekView;

public class CustomWeekView extends WeekView {

    private int dotRadius;

    public CustomWeekView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, selectedPaint);
    }

    @Override
    protected void initPaints() {
        // Same radius rule as the month view: two fifths of the smaller cell side, dividing first.
        dotRadius = Math.min(itemWidth, itemHeight) / 5 * 2;
        schemePaint.setStyle(Paint.Style.FILL);
        curDayTextPaint.setColor(Color.parseColor("#2196F3")); //今天的文字颜色
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean isSelected) {
        int cx = x + itemWidth / 2;
        int cy = itemHeight / 2;
        canvas.drawCircle(cx, cy, dotRadius, selectedPaint);
        return false;
    }

    /**
     * 绘制有任务日期的标记
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        int cx = x + itemWidth / 2;
        // A radius-8 dot centred 8 px above the row bottom.
        int cy = itemHeight - 8;
        canvas.drawCircle(cx, cy, 8, this.schemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        float baselineY = textBaseLine;
        int cx = x + itemWidth / 2;
        // Today shows "今" instead of its day number; paint priority is selected, then today, then
        // current-month or other-month.
        String day = calendar.isCurrentDay()? "今" : String.valueOf(calendar.getDay());
        if (isSelected) {
            canvas.drawText(day, cx, baselineY,  selectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(day, cx, baselineY,
                     calendar.isCurrentDay() ? curDayTextPaint :
                            calendar.isCurrentMonth() ? schemeTextPaint : otherMonthTextPaint);
        } else {
            canvas.drawText(day, cx, baselineY,
                    calendar.isCurrentDay() ? curDayTextPaint :
                            calendar.isCurrentMonth() ? curMonthTextPaint : otherMonthTextPaint);
        }
    }

}
