package com.tencent.ams.fusion.widget.animatorview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * Color helpers of the animator view: alpha, interpolation, and the grey conversion that AnimatorConfig switches on.
 */
public final class ColorUtils2 {

    private ColorUtils2() {
    }

    /** The color with its alpha replaced by the given one (0-255). */
    public static int applyAlpha(int alpha, int color) {
        int a = Math.max(0, Math.min(255, alpha));
        return (a << 24) | (color & 0x00FFFFFF);
    }

    /** The color between start (fraction 0) and end (fraction 1), channel by channel. */
    public static int interpolateColor(float fraction, int startColor, int endColor) {
        int a = lerp(fraction, startColor >>> 24, endColor >>> 24);
        int r = lerp(fraction, (startColor >> 16) & 0xFF, (endColor >> 16) & 0xFF);
        int g = lerp(fraction, (startColor >> 8) & 0xFF, (endColor >> 8) & 0xFF);
        int b = lerp(fraction, startColor & 0xFF, endColor & 0xFF);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int lerp(float fraction, int start, int end) {
        return Math.round(start + (end - start) * fraction);
    }

    /** The grey of the same luminance, alpha kept. */
    public static int convertColor(int color) {
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        int grey = Math.round(0.299f * r + 0.587f * g + 0.114f * b);
        return (color & 0xFF000000) | (grey << 16) | (grey << 8) | grey;
    }

    /** A grey copy of the bitmap; null and recycled bitmaps come back as given. */
    public static Bitmap convertBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        try {
            Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColorFilter(greyFilter());
            new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
            return out;
        } catch (Throwable t) {
            AnimatorLog.error("ColorUtils2", "convertBitmap failed", t);
            return bitmap;
        }
    }

    /** The drawable, drawn in grey from now on. */
    public static Drawable convertDrawable(Drawable drawable) {
        if (drawable != null) {
            Drawable mutated = drawable.mutate();
            mutated.setColorFilter(greyFilter());
            return mutated;
        }
        return null;
    }

    private static ColorMatrixColorFilter greyFilter() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        return new ColorMatrixColorFilter(matrix);
    }
}
