package com.tencent.edu.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Common part of the month and week views: the paints subclasses draw with, the cell size, the
 * days shown and the touch-to-select handling.
 *
 * <p>Some callers reach a few fields by reflection under their short names: {@code p} (the days
 * shown), {@code t}/{@code u} (x/y of the last touch) and {@code w} (index of the selected day in
 * {@code p}, -1 for none). Keep these names.
 */
public abstract class BaseView extends View implements View.OnClickListener {

    protected final Paint curMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint otherMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint curDayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint schemeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint schemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint selectTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected int itemWidth;
    protected int itemHeight;
    /** Baseline of the day text, relative to the top of a cell row. */
    protected float textBaseLine;

    /** The days shown, in grid order. */
    List<Calendar> p = new ArrayList<>();
    /** x of the last touch. */
    float t;
    /** y of the last touch. */
    float u;
    /** Index in p of the selected day, -1 when none is shown. */
    int w = -1;

    CalendarHost host;
    private boolean paintsInited = false;
    private int defaultSchemeColor = 0xff2196f3;

    public BaseView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                context.getResources().getDisplayMetrics());
        for (Paint paint : new Paint[]{curMonthTextPaint, otherMonthTextPaint, curDayTextPaint,
                schemeTextPaint, selectTextPaint}) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(textSize);
        }
        curMonthTextPaint.setColor(0xff333333);
        otherMonthTextPaint.setColor(0xffcccccc);
        curDayTextPaint.setColor(0xff2196f3);
        schemeTextPaint.setColor(0xff333333);
        selectTextPaint.setColor(Color.WHITE);
        schemePaint.setColor(0xff2196f3);
        schemePaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(0xff2196f3);
        selectedPaint.setStyle(Paint.Style.FILL);
        itemHeight = (int) (52 * density);
        setOnClickListener(this);
    }

    /**
     * Hook to adjust the paints; called once the cell size is known.
     */
    protected void initPaints() {
    }

    /**
     * Hook called when the view size changes, after itemWidth and itemHeight were computed.
     */
    protected void updateItemSize(int width, int height) {
    }

    void setHost(CalendarHost host) {
        this.host = host;
        if (host != null && host.getItemHeight() > 0) {
            itemHeight = host.getItemHeight();
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        computeItemSize(width);
        updateItemSize(width, height);
    }

    private void computeItemSize(int width) {
        int inner = width - getPaddingLeft() - getPaddingRight();
        itemWidth = Math.max(1, inner / 7);
        Paint.FontMetrics fm = curMonthTextPaint.getFontMetrics();
        textBaseLine = itemHeight / 2f - (fm.ascent + fm.descent) / 2f;
        if (!paintsInited) {
            paintsInited = true;
            initPaints();
            defaultSchemeColor = schemePaint.getColor();
        }
    }

    /**
     * Makes sure item sizes and paints are ready before the first draw.
     */
    void ensureMeasured() {
        if (itemWidth <= 0 && getWidth() > 0) {
            computeItemSize(getWidth());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            t = event.getX();
            u = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Index in p of the cell at (x, y), or -1.
     */
    int indexAt(float x, float y) {
        if (itemWidth <= 0 || itemHeight <= 0) {
            return -1;
        }
        int column = (int) ((x - getPaddingLeft()) / itemWidth);
        int row = (int) (y / itemHeight);
        if (column < 0 || column > 6 || row < 0) {
            return -1;
        }
        int index = row * 7 + column;
        return index < p.size() ? index : -1;
    }

    /**
     * Selects the day under the last touch (t, u).
     */
    @Override
    public void onClick(View v) {
        int index = indexAt(t, u);
        if (index < 0 || host == null) {
            return;
        }
        host.onDayClicked(p.get(index));
    }

    /**
     * Marks the selected day of the host in p.
     */
    void updateSelection() {
        Calendar selected = host != null ? host.getSelected() : null;
        w = selected == null ? -1 : p.indexOf(selected);
        invalidate();
    }

    /**
     * Copies the host's schemes onto the days shown.
     */
    void updateSchemes() {
        for (Calendar c : p) {
            Calendar scheme = host != null ? host.getScheme(c) : null;
            if (scheme != null) {
                c.mergeScheme(scheme);
            } else {
                c.clearScheme();
            }
        }
        invalidate();
    }

    /**
     * The scheme paint in the day's own scheme color, when it has one.
     */
    void applySchemeColor(Calendar c) {
        if (c.getSchemeColor() != 0) {
            schemePaint.setColor(c.getSchemeColor());
        } else {
            schemePaint.setColor(defaultSchemeColor);
        }
    }
}
