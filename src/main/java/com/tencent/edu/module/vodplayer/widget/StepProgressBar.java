package com.tencent.edu.module.vodplayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar of equal steps for the volume and brightness overlays: update(progress, max) fills the
 * first progress of max steps.
 */
public class StepProgressBar extends View {
    private static final int COLOR_FILLED = 0xFFFFFFFF;
    private static final int COLOR_EMPTY = 0x4DFFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    private int max;

    public StepProgressBar(Context context) {
        super(context);
    }

    public StepProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StepProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Values are clamped to [0, max]; a max of 0 or less draws an empty bar. */
    public void update(int progress, int max) {
        this.max = Math.max(0, max);
        this.progress = Math.max(0, Math.min(progress, this.max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (max <= 0 || width <= 0 || height <= 0) {
            return;
        }
        float gap = Math.max(1f, getResources().getDisplayMetrics().density);
        float step = (width - gap * (max - 1)) / max;
        if (step <= 0) {
            // Too narrow for separate steps: draw a plain bar.
            gap = 0;
            step = (float) width / max;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        for (int i = 0; i < max; i++) {
            paint.setColor(i < progress ? COLOR_FILLED : COLOR_EMPTY);
            rect.set(left, top, left + step, top + height);
            canvas.drawRect(rect, paint);
            left += step + gap;
        }
    }
}
