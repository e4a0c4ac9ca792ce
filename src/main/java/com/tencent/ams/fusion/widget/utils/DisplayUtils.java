/*
 * Static helpers for Android UI code: decoding base64 images, resizing, rotating, flipping or
 * rounding bitmaps, measuring text from font metrics, converting between dp and px, scaling design
 * values to the screen width, hit-testing a point against a rotated rectangle, and building or
 * parsing colors. Screen width and height are cached in static fields that the first
 * getScreenWidth or getScreenHeight call fills, and scaleBy375 and scaleBy750 read through that
 * cache. The two base64 decoders differ only in which scaler gets the decoded bitmap. The bitmap
 * helpers differ in whether they recycle their input, so a caller must know which ones consume the
 * source. findActivity is also how the lifecycle listener locates the Activity behind a Context.
 */
package com.tencent.ams.fusion.widget.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.Collection;

/**
 * 屏幕、文字及 bitmap 相关的辅助类。
 */
public class DisplayUtils {

    /**
     * Cached screen width in pixels. 0 means it has not been read yet or the last read failed, so
     * the getters retry. Once it is non-zero it is kept for the life of the process, and a later
     * rotation does not update it.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    /**
     * base64转成bitmap。
     *
     * @param base64String base64字符串。
     * @param targetWidth  targetWidth。
     * @param targetHeight targetHeight。
     * @return 结果。
     */
    public static Bitmap decodeBase64Bitmap(String base64String, int targetWidth, int targetHeight) {
        FusionLogger.debug("bitmapFromBase64String width:" + targetWidth + ", height:" + targetHeight);
        Bitmap returnBitmap;
        // Null or empty input gives null without decoding. Otherwise the image goes to scaleBitmap
        // with recycle on, so the full-size intermediate is released once a resized copy exists.
        // If the bytes are not a decodable image, decodeByteArray yields null and scaleBitmap
        // passes that null back.
        if (TextUtils.isEmpty(base64String)) {
            returnBitmap = null;
        } else {
            try {
                byte[] bitmapBytes = Base64.decode(base64String, Base64.DEFAULT);
                if (bitmapBytes != null && bitmapBytes.length > 0) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
                    returnBitmap = scaleBitmap(bitmap, targetWidth, targetHeight, true);
                } else {
                    returnBitmap = null;
                }
            } catch (Throwable e) {
                // Malformed base64 and errors during decoding or scaling all end here, so a
                // failure reaches callers only as null.
                FusionLogger.log("bitmapFromBase64String error." + e.toString());
                returnBitmap = null;
            }
        }
        return returnBitmap;
    }

    /**
     * base64转成bitmap，并通过 Matrix 缩放到目标大小。
     *
     * @param base64String base64字符串。
     * @param targetWidth  targetWidth。
     * @param targetHeight targetHeight。
     * @return 结果。
     */
    public static Bitmap decodeBase64BitmapSafe(String base64String, int targetWidth, int targetHeight) {
        FusionLogger.debug("bitmapFromBase64String width:" + targetWidth + ", height:" + targetHeight);
        Bitmap returnBitmap;
        if (TextUtils.isEmpty(base64String)) {
            returnBitmap = null;
        } else {
            try {
                byte[] bitmapBytes = Base64.decode(base64String, Base64.DEFAULT);
                if (bitmapBytes != null && bitmapBytes.length > 0) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
                    // Unlike decodeBase64Bitmap, the decoded full-size bitmap is not recycled
                    // here, even when scaling produces a copy.
                    returnBitmap = scaleBitmapSafe(bitmap, targetWidth, targetHeight);
                } else {
                    returnBitmap = null;
                }
            } catch (Throwable e) {
                FusionLogger.log("bitmapFromBase64String error." + e.toString());
                returnBitmap = null;
            }
        }
        return returnBitmap;
    }

    /**
     * 获取文字的高度。
     *
     * @param textSize textSize。
     * @return 结果。
     */
    public static float textHeight(float textSize) {
        Paint mPaint = new Paint();
        mPaint.setTextSize(textSize);
        Paint.FontMetrics tempFontMetrics = mPaint.getFontMetrics();
        // top is negative above the baseline and bottom is positive, so bottom - top spans the
        // whole glyph range, and leading adds the line gap. For example, top -11, bottom 3 and
        // leading 0 give 14. A fresh default Paint is used, so no custom typeface is considered.
        float distance = tempFontMetrics.leading + tempFontMetrics.bottom - tempFontMetrics.top;
        return Math.abs(distance);
    }

    /**
     * 获取文字高度的上限。
     *
     * @param textSize textSize。
     * @return 结果。
     */
    public static float textAscent(float textSize) {
        Paint mPaint = new Paint();
        mPaint.setTextSize(textSize);
        // Uses the font's top, the highest any glyph reaches above the baseline, made positive.
        return Math.abs(mPaint.getFontMetrics().top);
    }

    /**
     * 获取文字高度的下限。
     *
     * @param textSize textSize。
     * @return 结果。
     */
    public static float textDescent(float textSize) {
        Paint mPaint = new Paint();
        mPaint.setTextSize(textSize);
        // bottom is the lowest any glyph reaches below the baseline; abs keeps the result
        // non-negative.
        return Math.abs(mPaint.getFontMetrics().bottom);
    }

    private static void initScreenSize(Context context) {
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            // widthPixels and heightPixels follow the orientation at the moment of this call.
            windowManager.getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            FusionLogger.info("Utils", "widthPixels = " + screenWidth + ",heightPixels = " + screenHeight);
        } catch (Throwable e) {
            // On failure both fields keep their previous values, usually 0, so the getters return
            // 0 and try again next time.
            FusionLogger.error("Utils", "initScreenSize failed", e);
        }
    }

    /**
     * 获取屏幕高度.
     *
     * @param context context。
     * @return 结果。
     */
    public static int getScreenHeight(Context context) {
        // The context is only used on the first fill. A null context at that point fails inside
        // initScreenSize and leaves 0.
        if (screenHeight == 0) {
            initScreenSize(context);
        }
        return screenHeight;
    }

    /**
     * 查找当前的 Activity。
     *
     * @param context Context
     * @return 如果获取成功，返回 Activity，否则返回 null。
     */
    public static Activity findActivity(Context context) {
        if (context == null) {
            return null;
        }
        // Walks the ContextWrapper chain through getBaseContext until it reaches an Activity. A
        // ContextThemeWrapper around an Activity yields that Activity, while a chain that ends in
        // a plain Context yields null.
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * 检查开关是否开启，未设置开关时默认开启。
     *
     * @param context 上下文（未使用）。
     * @return 若开启则返回 true。
     */
    public static boolean isFeatureEnabled(Context context) {
        // The context argument is ignored. With no switch set through FeatureSwitchHolder, the
        // feature counts as enabled.
        FeatureSwitch featureSwitch = FeatureSwitchHolder.getFeatureSwitch();
        if (featureSwitch != null) {
            return featureSwitch.isEnabled();
        }
        return true;
    }

    /**
     * 缩放 bitmap。
     *
     * @param source       bitmap
     * @param targetWidth  最终目标宽度。
     * @param targetHeight 最终目标高度。
     * @param recycle      是否需要回收原 bitmap。
     * @return 缩放之后得到的新的 bitmap。
     */
    public static Bitmap scaleBitmap(Bitmap source, int targetWidth, int targetHeight, boolean recycle) {
        Bitmap returnBitmap = source;
        // Returns source untouched when it is null, is already exactly targetWidth by
        // targetHeight, or either target is zero or negative.
        if (source != null
                && (source.getWidth() != targetWidth || source.getHeight() != targetHeight)
                && targetWidth > 0 && targetHeight > 0) {
            try {
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
                // The identity check keeps source alive if createScaledBitmap hands back the same
                // object. recycle applies only once a distinct copy exists, and after that the
                // caller must not use source.
                if (scaledBitmap != source) {
                    if (recycle) {
                        source.recycle();
                    }
                    returnBitmap = scaledBitmap;
                }
            } catch (Throwable e) {
                // On failure the original source is returned and is not recycled.
                FusionLogger.log("createBitmap error." + e.toString());
            }
        }
        return returnBitmap;
    }

    /**
     * 将 px 转成 dp。
     *
     * @param pxValue 需要转换的 px。
     * @return 转换之后的 dp。
     */
    public static float pxToDp(float pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        if (scale == 0) {
            // Zero density falls back to assuming a density of 2.
            return pxValue / 2;
        }
        // Adding 0.5 and truncating rounds to the nearest whole dp, even though the return type is
        // float. For example, 100 px at density 3 gives 33.33 + 0.5 = 33.83, which is returned as
        // 33.0.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取屏幕宽度.
     *
     * @param context context。
     * @return 结果。
     */
    public static int getScreenWidth(Context context) {
        // Only screenWidth is checked here, but initScreenSize fills both fields together.
        if (screenWidth == 0) {
            initScreenSize(context);
        }
        return screenWidth;
    }

    /**
     * 通过将 src 缩放到 dst 区域的方式来绘制 bitmap。
     *
     * @param source       bitmap。
     * @param targetWidth  targetWidth。
     * @param targetHeight targetHeight。
     * @return 结果。
     */
    public static Bitmap scaleBitmapSafe(Bitmap source, int targetWidth, int targetHeight) {
        Bitmap returnBitmap = source;
        if (source != null
                && (source.getWidth() != targetWidth || source.getHeight() != targetHeight)
                && targetWidth > 0 && targetHeight > 0) {
            try {
                int srcWidth = source.getWidth();
                int srcHeight = source.getHeight();
                Matrix matrix = new Matrix();
                // The x and y factors are independent, so the aspect ratio is not kept. For
                // example, 200×100 to 100×100 gives factors 0.5 and 1.0.
                matrix.postScale((float) targetWidth / srcWidth, (float) targetHeight / srcHeight);
                // source is not recycled here, so the caller owns both bitmaps when a copy comes
                // back.
                Bitmap scaledBitmap = Bitmap.createBitmap(source, 0, 0, srcWidth, srcHeight, matrix, true);
                returnBitmap = scaledBitmap;
            } catch (Throwable e) {
                // On failure the unscaled source is returned.
                FusionLogger.log("scaleBitmapSafe error." + e.toString());
            }
        }
        return returnBitmap;
    }

    /**
     * 把基于 375 画布的 value 缩放到当前设备上。
     *
     * @param context Context。
     * @param value   基于 375 画布的值。
     * @return 当前设备对应值。
     */
    public static int scaleBy375(Context context, int value) {
        // Multiplies before dividing, then integer division truncates. For example, value 20 on a
        // 1080 px wide screen gives 21600 / 375 = 57. The result is 0 if the screen width could
        // not be read.
        return value * getScreenWidth(context) / 375;
    }

    // 向量 p1p2 与 p1p3 的叉积
    private static float crossProduct(PointF p1, PointF p2, PointF p3) {
        // The sign tells which side of the line through p1 and p2 the point p3 lies on; zero means
        // p3 is on that line.
        return (p2.x - p1.x) * (p3.y - p1.y) - (p3.x - p1.x) * (p2.y - p1.y);
    }

    /**
     * 判断点是否在旋转的矩形内部。
     *
     * @param tx       x。
     * @param ty       y。
     * @param rectF    矩形rect。
     * @param rotation 旋转角度。
     * @param pivotX   旋转中心点。
     * @param pivotY   旋转中心点。
     * @return 结果。
     */
    public static boolean isPointInRotatedRect(
            float tx, float ty, RectF rectF, float rotation, float pivotX, float pivotY) {
        // A null rectangle or one with zero width or height never contains a point.
        if (rectF == null || rectF.width() == 0 || rectF.height() == 0) {
            return false;
        }
        // Corners go top-left, top-right, bottom-right, bottom-left as x,y pairs, so consecutive
        // corners form the edges a-b, b-c, c-d and d-a.
        float[] mDstPointArray = new float[8];
        mDstPointArray[0] = rectF.left;
        mDstPointArray[1] = rectF.top;
        mDstPointArray[2] = rectF.right;
        mDstPointArray[3] = rectF.top;
        mDstPointArray[4] = rectF.right;
        mDstPointArray[5] = rectF.bottom;
        mDstPointArray[6] = rectF.left;
        mDstPointArray[7] = rectF.bottom;
        Matrix mMatrix = new Matrix();
        mMatrix.reset();
        mMatrix.postRotate(rotation, pivotX, pivotY);
        // mapPoints overwrites the array in place with the corners rotated by rotation degrees
        // about (pivotX, pivotY).
        mMatrix.mapPoints(mDstPointArray);
        // 计算矩形四边
        PointF a = new PointF(mDstPointArray[0], mDstPointArray[1]);
        PointF b = new PointF(mDstPointArray[2], mDstPointArray[3]);
        PointF c = new PointF(mDstPointArray[4], mDstPointArray[5]);
        PointF d = new PointF(mDstPointArray[6], mDstPointArray[7]);
        // 用户触摸点
        PointF p = new PointF(tx, ty);
        // 判读点是否在四边形内
        if (crossProduct(a, b, p) * crossProduct(c, d, p) >= 0 && crossProduct(b, c, p) * crossProduct(d, a, p) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * 通过四舍五入的方式把 0~1 的各分量换算成 0~255，并合成 ARGB 颜色值。
     *
     * @param alpha 0~1 的透明度分量。
     * @param hue   0~1 的红色分量。
     * @param sat   0~1 的绿色分量。
     * @param vol   0~1 的蓝色分量。
     * @return ARGB 颜色值。
     */
    public static int toArgb(float alpha, float hue, float sat, float vol) {
        // Each component is scaled to 0..255, rounded by adding 0.5 before truncation, and shifted
        // into its byte: alpha, then hue, sat and vol from high to low. Inputs must stay within
        // 0..1 so each value fits one byte. For example, (1, 0.5, 0, 1) gives 255, 128, 0, 255,
        // which is 0xFF8000FF.
        return ((int) (alpha * 255.0f + 0.5f) << 24) |
                ((int) (hue * 255.0f + 0.5f) << 16) |
                ((int) (sat * 255.0f + 0.5f) << 8) |
                (int) (vol * 255.0f + 0.5f);
    }

    /**
     * 解析 color，如果 colorString 格式无效，则使用 defaultColor。
     *
     * @param colorString 指向颜色。
     * @param defaultColor 默认颜色。
     * @return colorString 或 defaultColor。
     */
    public static int parseColorOrDefault(String colorString, int defaultColor) {
        try {
            // Color.parseColor accepts #RRGGBB, #AARRGGBB and named colors. Anything it rejects,
            // for example #12, falls to defaultColor.
            return Color.parseColor(colorString);
        } catch (Throwable e) {
            FusionLogger.warn("Utils", "can't parse color: " + colorString + ", use default instead.");
            return defaultColor;
        }
    }

    /**
     * 旋转图片。
     *
     * @param srcBitmap     原始的bitmap。
     * @param degrees       旋转角度。
     * @param needRecycleSrc 是否回收原始图片。
     */
    public static Bitmap rotateBitmap(Bitmap srcBitmap,
                                      float degrees,
                                      boolean needRecycleSrc) {
        if (srcBitmap == null) {
            return null;
        }
        final int bitmapWidth = srcBitmap.getWidth();
        final int bitmapHeight = srcBitmap.getHeight();
        Matrix m = new Matrix();
        // setRotate turns about the origin, and createBitmap shifts the result into the rotated
        // bounds. A 100×50 bitmap turned 90 degrees comes back 50×100.
        m.setRotate(degrees);
        Bitmap targetBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, bitmapWidth, bitmapHeight, m, false);
        // When createBitmap hands back the source itself, it is returned without recycling.
        if (targetBitmap.equals(srcBitmap)) {
            return targetBitmap;
        }
        // Otherwise the source is recycled only on request, and after that the caller must not
        // draw it.
        if (needRecycleSrc) {
            srcBitmap.recycle();
        }
        return targetBitmap;
    }

    /**
     * 水平翻转图片。
     *
     * @param srcBitmap 原始的bitmap。
     */
    public static Bitmap flipHorizontal(Bitmap srcBitmap) {
        if (srcBitmap == null) {
            return null;
        }
        final Matrix flipHorizontalMatrix = new Matrix();
        // 通过缩放来实现图片的翻转。
        flipHorizontalMatrix.postScale(-1, 1);
        final Bitmap bitmap = Bitmap.createBitmap(
                srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), flipHorizontalMatrix, true);
        // The source is always recycled, so callers must not use srcBitmap after this returns.
        srcBitmap.recycle();
        return bitmap;
    }

    /**
     * 将原bitmap绘制到指定大小的圆角bitmap上。
     *
     * @param bitmap       原bitmap 。
     * @param width        目标宽。
     * @param height       目标高。
     * @param cornerSize   需要添加的圆角的大小。
     * @param overlayColor 覆盖在上面的颜色，为 0 时不绘制。
     */
    public static Bitmap createRoundedBitmap(Bitmap bitmap, int width, int height, int cornerSize, int overlayColor) {
        // The output always has the requested size in ARGB_8888, so width and height must be
        // positive and bitmap must be non-null.
        Bitmap roundedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedBitmap);
        Path cornerPath = new Path();
        RectF cornerRectF = new RectF(0, 0, width, height);
        cornerPath.addRoundRect(cornerRectF, cornerSize, cornerSize, Path.Direction.CCW);
        // Clipping before any drawing keeps both the stretched bitmap and the overlay inside the
        // rounded shape; cornerSize is the radius on both axes.
        canvas.clipPath(cornerPath);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        // The whole source is stretched to width by height, so the aspect ratio follows the
        // target.
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new Rect(0, 0, width, height), paint);
        // Color 0 is fully transparent, so drawing it would change nothing.
        if (overlayColor != 0) {
            canvas.drawColor(overlayColor);
        }
        return roundedBitmap;
    }

    /**
     * dp 转换为 px。
     *
     * @param dpValue 需要转换的 dp 值。
     * @return 转换后的 px 值。
     */
    public static float dpToPx(float dpValue) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // For example, 10 dp at density 2.75 gives 27.5 px. Like pxToDp, this reads the system
        // display metrics rather than a Context's.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, displayMetrics);
    }

    /**
     * 检查当前 context 是否 debuggable。
     *
     * @param context Context
     * @return 如果当前应用是 debuggable，则返回 true。
     */
    public static boolean isDebuggable(Context context) {
        boolean returnValue = false;
        try {
            // Any exception, such as one from a null context, leaves the result false.
            returnValue = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            // ignore.
        }

        return returnValue;
    }

    /**
     * 安全地将一个 {@link View} 从它的 parent 中移除。
     *
     * @param view 需要移除的 {@link View}
     */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }

        // A detached view, or one whose parent is not a ViewGroup, is left alone.
        if (view.getParent() instanceof ViewGroup) {
            try {
                ((ViewGroup) view.getParent()).removeView(view);
            } catch (Throwable e) {
                // Removal errors are logged and swallowed, so callers never see them.
                FusionLogger.error("Utils", "safeRemoveChildView failed", e);
            }
        }
    }

    /**
     * 把基于 750 画布的 value 缩放到当前设备上。
     *
     * @param context Context。
     * @param value   基于 750 画布的值。
     * @return 当前设备对应值。
     */
    public static int scaleBy750(Context context, int value) {
        // Works like scaleBy375 with a 750-wide design. For example, 20 on a 1080 px screen gives
        // 21600 / 750 = 28.
        return value * getScreenWidth(context) / 750;
    }

    /**
     * collection 是否为空集合。
     *
     * @param collection collection
     * @return 空集合返回 true，其他返回 false。
     */
    public static boolean isCollectionEmpty(Collection<?> collection) {
        // null counts as empty.
        return collection == null || collection.size() == 0;
    }

}
