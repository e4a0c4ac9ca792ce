/*
 * Draws a Drawable at the layer's position and size, with a separate scale factor for width and
 * height. Scaling moves left and top so that the scaled box stays around the current center.
 */
package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DrawableLayer extends AnimatorLayer {
    private final Drawable drawable;
    private float widthScale = -1f;
    private float heightScale = -1f;

    /**
     * A null drawable throws at once; otherwise it is run through color conversion before being
     * stored.
     */
    public DrawableLayer(Drawable d) {
        if (d == null) {
            throw new IllegalArgumentException("Can't create a drawable layer by a null drawable");
        }
        drawable = prepareDrawable(d);
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int left = (int) getLeft();
        int top = (int) getTop();
        // Bounds are set again on every draw so that position, offset and scale changes show up.
        drawable.setBounds(left, top, left + getWidth(), top + getHeight());
        drawable.draw(canvas);
    }

    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getWidth() {
        // A negative scale means unscaled; a factor of 0 or above is applied to the base
        // size.
        if (widthScale >= 0) {
            return (int) (widthScale * width);
        }
        return super.getWidth();
    }

    @Override
    public int getHeight() {
        if (heightScale >= 0) {
            return (int) (heightScale * height);
        }
        return super.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        // The drawable receives the alpha too, since its draw does not use the layer paint.
        drawable.setAlpha(alpha);
    }

    @Override
    public void setScale(float scaleX, float scaleY, float pivotX, float pivotY, float alpha) {
        widthScale = scaleX;
        heightScale = scaleY;
        // Left and top are written here, and the getters prefer them over the center from then on.
        // Example: centerX 50, base width 100, scale 0.5, no offset gives left 25.
        left = getCenterX() - widthScale * width / 2f;
        top = getCenterY() - heightScale * height / 2f;
    }

    @Override
    public void onProgress(float progress) {

    }
}
