package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Canvas;
import android.os.Build;

import com.tencent.ams.fusion.widget.animatorview.AnimatorLog;

public class CircleLayer extends AnimatorLayer {

    private float radius;
    private float scale = 1;
    /** The move toward the pivot that the last setScale added to the center. */
    private float pivotShiftX;
    private float pivotShiftY;

    public CircleLayer(float x, float y, float radius, int color) {
        this.centerX = x;
        this.centerY = y;
        this.radius = radius;
        // Width and height are the diameter truncated to int. Example: radius 10.6 gives 21.
        width = height = (int) (radius * 2);
        setColor(color);
    }

    public CircleLayer setShadow(float dx, float dy, float radius, int shadowColor) {
        // The shadow is applied only on API 29 and above; otherwise the call does nothing.
        if (paint != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            paint.setShadowLayer(dx, dy, radius, shadowColor);
        }

        return this;
    }

    public void setColor(int color) {
        paint.setColor(prepareColor(color));
    }

    @Override
    public void reset() {
        super.reset();
        scale = 1;
    }

    public float getRadius() {
        // A scale below 0 counts as unscaled; reset() sets it back to 1.
        if (scale >= 0) {
            return radius * scale;
        }

        return radius;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(getCenterX(), getCenterY(), getRadius(), getPaint());
    }

    @Override
    public void setScale(float scaleX, float scaleY, float pivotX, float pivotY, float alpha) {
        if (scaleX != scaleY) {
            AnimatorLog.warn("CircleShapeLayer", "Not support ellipse scale.");
        }

        scale = scaleX;

        // alpha is used as a weight that moves the center toward the pivot. Example: center 100,
        // pivot 200, alpha 0.5 gives 150. Each call first takes back the previous call's move, so
        // calls do not compound.
        centerX -= pivotShiftX;
        centerY -= pivotShiftY;
        pivotShiftX = (pivotX - centerX) * alpha;
        centerX = centerX + pivotShiftX;

        pivotShiftY = (pivotY - centerY) * alpha;
        centerY = centerY + pivotShiftY;

    }

    @Override
    public void onProgress(float progress) {

    }
}
