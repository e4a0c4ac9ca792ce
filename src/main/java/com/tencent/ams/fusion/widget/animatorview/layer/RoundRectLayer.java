/*
 * Draws a filled rounded rectangle, with an optional stroke drawn over it. Scaling is stored as
 * relative width and height factors, where Float.MIN_VALUE means unscaled, and a center shift
 * toward the pivot weighted by alpha. Because the constructor sets no position, left, top or a
 * center must be set before drawing; otherwise getLeft and getTop give 0.
 */
package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RoundRectLayer extends AnimatorLayer {

    /**
     * Null until setStroke receives a positive width; with a width of 0 or below the previous
     * stroke paint is kept.
     */
    private Paint strokePaint;
    private float radiusX;
    private float radiusY;
    private float relativeWidth = Float.MIN_VALUE;
    private float relativeHeight = Float.MIN_VALUE;
    /** The move toward the pivot that the last setScale added to the center. */
    private float pivotShiftX;
    private float pivotShiftY;

    public RoundRectLayer(int width, int height, int color) {
        this.width = width;
        this.height = height;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(prepareColor(color));
    }

    /**
     * Unlike the fill color, the stroke color is not passed through prepareColor.
     */
    public void setStroke(float strokeWidth, int strokeColor) {
        if (strokeWidth > 0) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setColor(strokeColor);
            strokePaint.setAntiAlias(true);
        }
    }

    public void setRadius(float radius) {
        radiusX = radius;
        radiusY = radius;
    }

    @Override
    public int getWidth() {
        // Example: base width 200 with a relative factor of 0.5 gives 100.
        if (relativeWidth != Float.MIN_VALUE) {
            return (int) (relativeWidth * width);
        }
        return super.getWidth();
    }

    @Override
    public int getHeight() {
        if (relativeHeight != Float.MIN_VALUE) {
            return (int) (relativeHeight * height);
        }
        return super.getHeight();
    }


    @Override
    public void setScale(float scaleX, float scaleY, float pivotX, float pivotY, float alpha) {
        relativeWidth = scaleX;
        relativeHeight = scaleY;
        // alpha is used as a weight that moves the center toward the pivot. Each call first takes
        // back the previous call's move, so calls do not compound.
        centerX -= pivotShiftX;
        centerY -= pivotShiftY;
        // Example: center 100, pivot 200, alpha 0.5 gives a shift of 50 and a new center of 150.
        pivotShiftX = (pivotX - centerX) * alpha;
        pivotShiftY = (pivotY - centerY) * alpha;
        centerX = centerX + pivotShiftX;
        centerY = centerY + pivotShiftY;
    }


    @Override
    public void draw(Canvas canvas) {
        // When left and top are unset, the getters work from the center, so the scaled box stays
        // centered on it. The corner radii are not scaled.
        RectF rectf = new RectF(getLeft(), getTop(), getLeft() + getWidth(), getTop() + getHeight());
        canvas.drawRoundRect(rectf, radiusX, radiusY, getPaint());
        if (strokePaint != null) {
            // The stroke is drawn over the fill using the same rectangle.
            canvas.drawRoundRect(rectf, radiusX, radiusY, strokePaint);
        }
    }

    @Override
    public void onProgress(float progress) {

    }

}
