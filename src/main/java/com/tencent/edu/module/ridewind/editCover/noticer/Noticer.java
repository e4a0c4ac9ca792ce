/*
 * Draws a small outline figure, shrunk to 70% around the view's centre, and, while the message
 * count is positive, a red rounded badge in the top-right corner holding the count in white. Width
 * and height are cached in onMeasure and are zero until then, so nothing is drawn before the first
 * measure. Calling setMsgCount stores the count and triggers a redraw.
 */
package com.tencent.edu.module.ridewind.editCover.noticer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class Noticer extends View {

    private int width;
    private int height;
    private int msgCount = 0;

    public Noticer(Context context) {
        super(context);
    }

    public Noticer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Noticer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private float dpToPx(float dp, Context context) {
        // densityDpi divided by 160 gives pixels per dp; at 480 dpi this is 3, so the 3 dp stroke
        // becomes 9 px.
        float pxPerDp = context.getResources().getDisplayMetrics().densityDpi / 160f;
        return dp * pxPerDp;
    }


    @Override
    protected void onDraw(Canvas canvas) {

        int sw = (int) dpToPx(3, getContext());
        // Both sizes stay 0 until onMeasure runs, so an unmeasured view draws nothing.
        if (width > 0 && height > 0) {
            Path path = new Path();
            // Points are fractions of the view size: a left strip from 20% to 80% of the height
            // widens out to the full height at 70% of the width, then the path closes back at its
            // start.
            path.moveTo(0, height * 0.2f);
            path.lineTo(0, height * 0.8f);// 小
            path.lineTo(width * 0.2f, height * 0.8f);
            path.lineTo(width * 0.7f, height);// 大
            path.lineTo(width * 0.7f, 0f);
            path.lineTo(width * 0.2f, height * 0.2f);
            path.lineTo(0f, height * 0.2f);

            // save/restore limits the 0.7 scale to the outline, so the badge below is drawn at
            // full size.
            canvas.save();

            // The pivot uses integer division, so on an odd width the centre is rounded down by
            // half a pixel.
            canvas.scale(0.7f, 0.7f, width / 2, height / 2);

            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setStrokeWidth(sw);
            p.setColor(Color.BLACK);
            p.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, p);

            canvas.restore();


            if (msgCount > 0) {
                // The same Paint is reused for the badge, switched to red fill after the outline
                // stroke.
                p.setColor(Color.RED);
                p.setStyle(Paint.Style.FILL);

                Paint p2 = new Paint();
                p2.setColor(Color.WHITE);
                // Text size is half the view width, so a 60 px wide view starts with 30 px digits.
                p2.setTextSize(width / 2);
                p2.setStyle(Paint.Style.FILL_AND_STROKE);
                String str = msgCount + "";
                float fw = p2.measureText(str);

                // Badge height is 1.5 times the width of "1" and badge width is 1.2 times the
                // count's text width, both measured at the full text size.
                float h2 = p2.measureText("1") * 1.5f;
                float w2 = fw * 1.2f;
                // A 100 px corner radius exceeds the usual badge height, so the ends are drawn
                // fully round.
                canvas.drawRoundRect(
                        width - w2, 0f,
                        width, h2,
                        100, 100, p);
                // Text is shrunk to 80% only after the badge is sized, so the digits fit inside
                // it; x is the full-size text width back from the right edge, and the baseline is
                // recomputed at the smaller size.
                p2.setTextSize(p2.getTextSize() * 0.8f);
                canvas.drawText(msgCount + "", width - fw, p2.measureText("1") * 1.5f, p2);
            }
        }
    }

    /**
     * Returns only the size part of a measure spec; the mode does not change the result.
     */
    private int measureSpecSize(int size) {
        int mode = MeasureSpec.getMode(size);

        size = MeasureSpec.getSize(size);
        return size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets the measured dimensions; the sizes are cached and a redraw requested only
        // when either one changes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int requestHeight = measureSpecSize(heightMeasureSpec);
        int requestWidth = measureSpecSize(widthMeasureSpec);
        if (requestWidth != width || requestHeight != height) {
            this.width = measureSpecSize(widthMeasureSpec);
            this.height = measureSpecSize(heightMeasureSpec);
            invalidate();
        }

    }


    /**
     * Any value of zero or below hides the badge on the next draw.
     */
    public void setMsgCount(int cnt) {
        this.msgCount = cnt;
        invalidate();
    }


}
