/*
 * A square view that draws a filled circle and a progress arc starting at the top, and animates
 * progress one percent per tick on the view's message queue. start resets progress to 0 for COUNT
 * or 100 for COUNT_BACK and posts the tick; each tick steps progress and, while a listener is set,
 * reports it, redraws and posts itself again after durationMillis / 60 ms. The chain ends when
 * progress leaves 0 to 100 or when no listener is set. Colors come from the CountDownProgress
 * styleable, read by index.
 */
package com.tencent.edu.module.nextdegree;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.edu.R;

public class NextCountDownProgress extends View {
    private Paint paint;
    private Rect drawingRect;
    private RectF arcRect;
    private int fillColor;
    private int trackColor;
    private int progressColor;
    private int centerX;
    private int centerY;
    private int radius;
    private int padding = 4;
    /**
     * Pixels; both the arc's line width and the inset of the arc from the view's edges.
     */
    private int strokeWidth = 4;
    /**
     * Tick delay is this divided by 60, so 5000 ms gives 83 ms per tick and about 8.3 s for all
     * 100 steps.
     */
    private long durationMillis = 5000;
    /**
     * Percent; a tick may step it one past 0 or 100 before the chain stops.
     */
    private int progress = 100;
    private ProgressType progressType = ProgressType.COUNT;
    private OnProgressListener progressListener;

    /**
     * Keeps a value within 0 to 100: 101 becomes 100, -1 becomes 0.
     */
    private int clampProgress(final int progress) {
        int result = progress;
        if (result > 100) {
            result = 100;
        } else if (result < 0) {
            result = 0;
        }

        return result;
    }

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Drops any pending copy so a tick posted twice does not run two chains.
            removeCallbacks(this);

            switch (progressType) {
                case COUNT:
                    progress += 1;
                    break;
                case COUNT_BACK:
                    progress -= 1;
                    break;
                default:
                    break;
            }

            // A step past the range ends the chain without reporting: COUNT going from 100 to 101
            // stops here, and progress stays 101 until reset.
            if (progress < 0 || progress > 100) {
                return;
            }

            // Without a listener there is no redraw or repost, so the chain stops after one
            // clamped step.
            if (progressListener != null) {
                progressListener.onProgress(progress);
                NextCountDownProgress.this.invalidate();
                postDelayed(this, durationMillis / 60);
            } else {
                //simple check progress bounds
                progress = clampProgress(progress);
            }
        }
    };

    public interface OnProgressListener {
        void onProgress(final int progress);
    }

    public enum ProgressType {
        COUNT(),
        COUNT_BACK();
    }

    public NextCountDownProgress(Context context) {
        this(context, null);
    }

    public NextCountDownProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NextCountDownProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    @TargetApi(21)
    public NextCountDownProgress(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initialize(context, attrs);
    }

    private void initPaints() {
        paint = new Paint();

        drawingRect = new Rect();
        arcRect = new RectF();
    }

    public void initialize(Context context, AttributeSet attrs) {
        initPaints();

        // Index 1 is the fill color, 0 the track color, 2 the progress color; an attribute set in
        // XML wins, otherwise the given hex default applies.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CountDownProgress);

        if (styledAttributes != null) {
            if (styledAttributes.hasValue(1)) {
                this.fillColor = styledAttributes.getColor(1, 0x00000000);
            } else {
                this.fillColor = styledAttributes.getColor(1, Color.parseColor("#CC000000"));
            }

            if (styledAttributes.hasValue(0)) {
                this.trackColor = styledAttributes.getColor(0, 0x00000000);
            } else {
                trackColor = styledAttributes.getColor(0, Color.parseColor("#A9A9A9"));
            }

            if (styledAttributes.hasValue(2)) {
                this.progressColor = styledAttributes.getColor(2, 0x00000000);
            } else {
                progressColor = styledAttributes.getColor(2, Color.parseColor("#ffffff"));
            }

            styledAttributes.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Center and bounds are recomputed on every draw so they follow size changes.
        getDrawingRect(drawingRect);
        centerX = drawingRect.centerX();
        centerY = drawingRect.centerY();
        paint.setAntiAlias(true);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        // radius comes from onMeasure as half the square side.
        canvas.drawCircle(drawingRect.centerX(), drawingRect.centerY(), radius, paint);

        // draw the progress bar
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // arcRect 表示绘制园弧的矩阵宽高
        arcRect.set(drawingRect.left + strokeWidth,
                drawingRect.top + strokeWidth, drawingRect.right
                        - strokeWidth, drawingRect.bottom - strokeWidth);
        // Integer sweep clockwise from the top: progress 25 gives 360 * 25 / 100 = 90 degrees.
        canvas.drawArc(arcRect, -90, 360 * progress / 100, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Squares the view on its larger side: a 100x60 measure becomes 100x100 with radius 50.
        if (width > height) {
            height = width;
        } else {
            width = height;
        }

        radius = height / 2;

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            float x = event.getX();
            float y = event.getY();
        }

        // result is still false here, so the framework's answer decides.
        return super.onTouchEvent(event) || result;
    }

    /**
     * start already resets progress, so this behaves the same as start.
     */
    public void reStart() {
        resetProgress();
        start();
    }

    public void resetProgress() {
        switch (progressType) {
            case COUNT:
                progress = 0;
                break;
            case COUNT_BACK:
                progress = 100;
                break;
        }
    }

    public void setProgressListener(final OnProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Resets progress for the new type and redraws, but does not stop a tick chain already
     * running.
     */
    public void setProgressType(final ProgressType progressType) {
        this.progressType = progressType;

        resetProgress();

        this.invalidate();
    }

    /**
     * Applies from the next tick's delay onward.
     */
    public void setTimeMillis(final long timeMillis) {
        this.durationMillis = timeMillis;

        this.invalidate();
    }

    /**
     * Stopping first means a restart never leaves two chains; the first tick runs after the
     * current UI work, so the first reported value is 1 for COUNT or 99 for COUNT_BACK.
     */
    public void start() {
        stop();
        resetProgress();
        post(tickRunnable);
    }

    /**
     * Leaves progress at its current value.
     */
    public void stop() {
        removeCallbacks(tickRunnable);
    }
}
