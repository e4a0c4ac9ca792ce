/*
 * Image view that clips its drawing to a rounded rectangle, by default rounding only the top two
 * corners by 10 pixels.
 */
package com.tencent.edu.module.knowledge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornerImageView extends ImageView {
    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageView(Context context) {
        super(context);
    }


    /**
     * Pairs of x and y radii for top-left, top-right, bottom-right and bottom-left, the order
     * Path.addRoundRect expects.
     */
    private float[] radii = {10, 10, 10, 10, 0, 0, 0, 0};

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        path.addRoundRect(rectF, radii, Path.Direction.CW);
        // Clipping before super.onDraw keeps the image inside the rounded outline.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    /**
     * Uses each radius for both axes of its corner, then invalidates so the new shape is drawn.
     */
    public void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii[0] = topLeft;
        radii[1] = topLeft;
        radii[2] = topRight;
        radii[3] = topRight;
        radii[4] = bottomRight;
        radii[5] = bottomRight;
        radii[6] = bottomLeft;
        radii[7] = bottomLeft;
        invalidate();
    }
}
