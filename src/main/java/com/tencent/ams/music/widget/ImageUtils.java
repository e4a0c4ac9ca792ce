/*
 * Static helpers for bitmaps and drawables: circular cropping, base64-to-Bitmap decoding with
 * optional resizing through zoomImg, dp-to-pixel conversion, a rounded rectangle GradientDrawable,
 * and a point-in-rectangle test built on crossProduct. Several helpers catch failures and return
 * null, or the input bitmap in getCircleBitmap, instead of throwing.
 */
package com.tencent.ams.music.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.Base64;
import android.util.Log;

public class ImageUtils {
    /**
     * 图片转圆形
     *
     * @param bitmap 传入Bitmap对象
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();
            final Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(outputBitmap);

            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, width, height);

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.WHITE);
            // Draws an opaque white circle centered in the bitmap, with radius half the shorter
            // side in integer pixels; 100x80 gives center (50, 40) and radius 40.
            canvas.drawCircle(width / 2, height / 2, Math.min(width, height) / 2, paint);
            // SRC_IN keeps source pixels only where the circle was drawn, so everything outside it
            // stays transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            return outputBitmap;
        } catch (Exception e) {
            Log.d("ImageUtils", "error:" + e.getMessage());
        }
        // On failure the original, uncropped bitmap is returned.
        return bitmap;
    }

    /**
     * base64 -> Bitmap
     */
    public static Bitmap base64ToBitmap(String base64) {
        try {
            byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not a decodable image; malformed
            // base64 throws and becomes null here.
            return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        } catch (Exception e) {
            Log.d("ImageUtils", "error:" + e.getMessage());
            return null;
        }
    }

    /**
     * base64 -> Bitmap, 并进行缩放
     */
    public static Bitmap base64ToBitmap(String base64, int needWidth, int needHeight) {
        try {
            byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
            // A null decode result passes through zoomImg, which returns null for it.
            return zoomImg(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length), needWidth, needHeight);
        } catch (Exception e) {
            Log.d("ImageUtils", "error:" + e.getMessage());
            return null;
        }
    }

    /**
     * 图片按比例缩放
     */
    public static Bitmap zoomImg(Bitmap bm, int needWidth, int needHeight) {
        if (bm == null) {
            return null;
        }
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) needWidth) / width;
        float scaleHeight = ((float) needHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    /**
     * dip转化单位
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 7 dp at density 2.75
        // is 19.25 + 0.5 = 19.75, giving 19.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 创建Drawable对象
     *
     * @param solidColor   填充色
     * @param strokeColor  边框色
     * @param strokeWidth  边框宽度
     * @param cornerRadius 圆角半径
     */
    public static GradientDrawable createRectangleDrawable(int solidColor, int strokeColor, int strokeWidth, float cornerRadius) {
        try {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(solidColor);
            gradientDrawable.setStroke(strokeWidth, strokeColor);
            gradientDrawable.setCornerRadius(cornerRadius);//设置圆角
            return gradientDrawable;
        } catch (Exception e) {
            // Any failure while building the drawable yields null, so callers get either a fully
            // configured drawable or nothing.
            return null;
        }
    }

    public static boolean isPointInArea(float x, float y, RectF rectF) {
        boolean result = false;
        // A null or zero-area rectangle never contains a point.
        if (rectF == null || rectF.width() == 0 || rectF.height() == 0) {
            return result;
        }
        // Corners go around the rectangle in order: a top-left, b top-right, c bottom-right, d
        // bottom-left.
        float[] floatsA = new float[8];
        floatsA[0] = rectF.left;
        floatsA[1] = rectF.top;
        floatsA[2] = rectF.right;
        floatsA[3] = rectF.top;
        floatsA[4] = rectF.right;
        floatsA[5] = rectF.bottom;
        floatsA[6] = rectF.left;
        floatsA[7] = rectF.bottom;
        PointF a = new PointF(floatsA[0], floatsA[1]);
        PointF b = new PointF(floatsA[2], floatsA[3]);
        PointF c = new PointF(floatsA[4], floatsA[5]);
        PointF d = new PointF(floatsA[6], floatsA[7]);
        PointF m = new PointF(x, y);
        float abm = crossProduct(a, b, m);
        float cdm = crossProduct(c, d, m);
        float bcm = crossProduct(b, c, m);
        float dam = crossProduct(d, a, m);
        // m is inside when each pair of cross products for opposite edges (ab with cd, bc with da)
        // shares a sign; zero counts, so edges are included. For (0,0,10,10), point (5,5) gives 50
        // for all four, while (15,5) gives bcm -50 and dam 150 and is rejected.
        if (abm * cdm >= 0 && bcm * dam >= 0) {
            result = true;
        }
        return result;
    }

    /**
     * ab和am的向量叉积
     *
     * @param a a
     * @param b b
     * @param m m
     * @return 叉积结果
     */
    private static float crossProduct(PointF a, PointF b, PointF m) {
        float mx = a.x;
        float my = a.y;
        // Cross product of ab and am; its sign tells which side of line ab m falls on, and 0 means
        // m is on that line.
        return ((b.x - mx) * (m.y - my)) - ((b.y - my) * (m.x - mx));
    }
}
