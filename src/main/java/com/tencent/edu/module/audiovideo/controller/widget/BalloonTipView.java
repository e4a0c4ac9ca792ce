/*
 * Draws a semi-transparent black speech balloon: a rounded body filling the view below a small
 * upward triangle centred on the top edge, with a fixed white caption centred inside. All geometry
 * comes from the current width and height on each draw, and the single Paint is reconfigured in
 * sequence, first for the body and then for the text.
 */
package com.tencent.edu.module.audiovideo.controller.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.edu.common.utils.PixelUtil;

public class BalloonTipView extends View {

    Paint paint = new Paint();
    RectF rect = new RectF();
    Path path = new Path();

    public BalloonTipView(Context context) {
        super(context);
    }

    public BalloonTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BalloonTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setupPaint() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff000000);
        paint.setAlpha(0xb2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();

        // The triangle is 6 dp tall, and the body rectangle starts below it, so the pointer sits
        // in that top strip.
        int triHeight = PixelUtil.dp2px(6);


        rect.set(0, triHeight, w, h);
        // This must run on every draw, because the text step below leaves the paint white and
        // opaque; without it, a redraw would fill the body white.
        setupPaint();
        canvas.drawRoundRect(rect, PixelUtil.dp2px(2), PixelUtil.dp2px(2), paint);

        path.reset();
        // The triangle's base is triHeight wide and centred at w/2, with the apex at y=0; for
        // example, w=200 and triHeight=12 give a base from 94 to 106.
        path.moveTo(w / 2 + triHeight / 2, triHeight);
        path.lineTo(w / 2 - triHeight / 2, triHeight);
        path.lineTo(w / 2, 0);
        path.close();
        canvas.drawPath(path, paint);

        paint.setColor(0xffffffff);
        paint.setAlpha(0xff);
        // The text height is 40% of the view height, with the baseline at h/1.35; for example,
        // h=60 gives 24 px text at y≈44.4.
        paint.setTextSize(h * 0.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("点击完成签到", w / 2, h / 1.35f, paint);
    }
}
