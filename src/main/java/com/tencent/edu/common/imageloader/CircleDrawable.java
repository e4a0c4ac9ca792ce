/*
 * Drawable that shows a bitmap as a circle by filling a circle with a paint whose shader is that
 * bitmap. Its intrinsic size is the bitmap's shorter side. The circle sits at the top-left of the
 * bitmap, so on a non-square bitmap the rest of the longer side is cut off.
 */
package com.tencent.edu.common.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleDrawable extends Drawable {
    private final Paint paint;
    private final int   diameter;

    public CircleDrawable(Bitmap bitmap) {
        // Shorter side, e.g. 200x120 gives 120, a circle of radius 60 centred at (60, 60).
        diameter = Math.min(bitmap.getWidth(), bitmap.getHeight());

        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws from the drawable's own origin using the diameter and ignores getBounds(). Integer
        // division loses the half pixel on odd sizes, e.g. 121 gives centre and radius 60.
        canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2, paint);
    }

    @Override
    public int getIntrinsicHeight() {
        return diameter;
    }

    @Override
    public int getIntrinsicWidth() {
        return diameter;
    }

    @Override
    public int getOpacity() {
        // Translucent because the area outside the circle is left transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
}
