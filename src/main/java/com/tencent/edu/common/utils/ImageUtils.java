/*
 * Bitmap helpers for sampled decoding, cropping, scaling, rotating and skewing, plus base64 and
 * file conversions. The sampled decoders make two passes: first they read only the image bounds
 * with inJustDecodeBounds, then pass outWidth and outHeight to calcInSampleSize and decode again
 * at that sample size. The transform methods build a Matrix or a crop rectangle and call
 * Bitmap.createBitmap. They return null for a null or recycled source.
 */
package com.tencent.edu.common.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {
    private static final String TAG = "ImageUtils";

    public static int calcInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int width = options.outWidth;
        final int height = options.outHeight;

        return calcInSampleSize(width, height, reqWidth, reqHeight);
    }

    public static Bitmap cropBitmap(Bitmap bmp) {
        if (bmp == null || bmp.isRecycled()) {
            return null;
        }

        final int w = bmp.getWidth();
        final int h = bmp.getHeight();

        // newW is half the shorter side and newH is newW / 1.2, truncated. For a 900x1200 source
        // that gives 450 by 375, taken from x = 300, y = 0.
        final int newW = (w < h ? w : h) / 2;
        final int newH = (int) (newW / 1.2);
        return Bitmap.createBitmap(bmp, w / 3, 0, newW, newH, null, false);
    }

    public static Bitmap cropBitmapForShareShortVideo(Bitmap bmp) {
        if (bmp == null || bmp.isRecycled()) {
            return null;
        }

        final int w = bmp.getWidth();
        final int h = bmp.getHeight();
        // The result is always a square whose side equals the shorter side of the source; only its
        // top-left corner varies.
        final int newWH = Math.min(w, h);

        final int startX;
        final int startY;
        EduLog.i(TAG, "cropBitmapForShareShortVideo : w = %d, h = %d, w > h = %s, w/h > 10/11 = %s", w, h, w > h, (float) w / h > 10f / 11);
        // Landscape images are centred horizontally: 1920x1080 gives startX = 420. Portrait images
        // wider than 10:11 take the bottom square (startY = h - w). Narrower portraits start 10%
        // down, capped at h - w so the square fits: 720x1280 gives min(128, 560) = 128.
        if (w > h) {
            // 横屏，居中裁剪
            startX = (w - h) / 2;
            startY = 0;
        } else {
            // 竖屏
            if ((float) w / h > 10f / 11) { // 分辨率大于10/11
                startX = 0;
                startY = h - w;
            } else {
                startX = 0;
                startY = Math.min((int) (h * 0.1), h - w);
            }
        }
        return Bitmap.createBitmap(bmp, startX, startY, newWH, newWH, null, false);
    }

    public static boolean decodeAndSaveBase64(String base64String, String filePath) {
        FileOutputStream out = null;
        try {
            // Base64.decode throws IllegalArgumentException on malformed input; that is caught and
            // reported as false. The stream is also passed to IoUtils.close in finally, so it is
            // released when the write fails.
            byte[] buffer = Base64.decode(base64String, Base64.DEFAULT);
            out = new FileOutputStream(new File(filePath));
            out.write(buffer);
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, e.getMessage());
            return false;
        } finally {
            IoUtils.close(out);
        }
        return true;
    }

    /**
     * Returns null when the decoded bytes are not a decodable image. Malformed base64 makes
     * Base64.decode throw IllegalArgumentException to the caller.
     */
    public static Bitmap decodeBase64(String input) {
        byte[] decodedBytes = Base64.decode(input, 0);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    /**
     * Returns null when decoding fails or runs out of memory, because both errors are caught and
     * bitmap stays null.
     */
    public static Bitmap decodeSampledBitmapFromFile(final String pathName, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = getResourceOptions(pathName);

        options.inSampleSize = calcInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(pathName, options);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Same two-pass decode as the file version, but from a resource id. Returns null on failure or
     * OutOfMemoryError.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = getResourceOptions(res, resId);

        options.inSampleSize = calcInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(res, resId, options);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * With inJustDecodeBounds set, decodeResource allocates no pixels and only fills in the bounds
     * fields such as outWidth and outHeight.
     */
    public static BitmapFactory.Options getResourceOptions(Resources res, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        return options;
    }

    /**
     * Rotates about the origin, and createBitmap shifts the result back into view, so a 90-degree
     * turn of a 200x100 image gives 100x200.
     */
    public static Bitmap rotateBitmap(Bitmap src, float angle) {
        if (src == null || src.isRecycled()) {
            return null;
        }

        final int srcWidth = src.getWidth();
        final int srcHeight = src.getHeight();
        Matrix localMatrix = new Matrix();
        localMatrix.setRotate(angle);
        Bitmap resizedBitmap = Bitmap.createBitmap(src, 0, 0, srcWidth, srcHeight, localMatrix, false);
        if (resizedBitmap.equals(src)) {
        }
        return resizedBitmap;
    }

    public static boolean saveBitmap(Bitmap bmp, String filePath) {
        // Always writes JPEG at quality 80 whatever the file extension, so any transparency is
        // lost. Missing parent folders and the file itself are created first. Any Throwable,
        // including OutOfMemoryError, makes the method return false.
        if (TextUtils.isEmpty(filePath) || (bmp == null || bmp.isRecycled())) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            fos = new FileOutputStream(filePath);
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
        } catch (Throwable e) {
            e.printStackTrace();
            EduLog.e(TAG, "saveBitmap failed:" + e.getMessage());
            return false;
        } finally {
            IoUtils.close(fos);
        }
        return true;
    }

    /**
     * 缩放图片
     *
     * @param src       原图
     * @param newWidth  新图的宽
     * @param newHeight 新图的高
     * @return new Bitmap
     */
    public static Bitmap scaleBitmap(Bitmap src, int newWidth, int newHeight) {
        if (src == null || src.isRecycled()) {
            return null;
        }

        final int oldHeight = src.getHeight();
        final int oldWidth = src.getWidth();
        final Matrix localMatrix = new Matrix();
        // Separate x and y factors can change the aspect ratio: scaling 400x200 to 100x100 uses
        // 0.25 and 0.5. Float division keeps each factor fractional.
        localMatrix.postScale((float) newWidth / oldWidth, (float) newHeight / oldHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(src, 0, 0, oldWidth, oldHeight, localMatrix, false);
        if (src.equals(resizedBitmap)) {
        }
        return resizedBitmap;
    }

    public static Bitmap skewBitmap(Bitmap src) {
        if (src == null || src.isRecycled()) {
            return null;
        }

        final int srcWidth = src.getWidth();
        final int srcHeight = src.getHeight();
        Matrix localMatrix = new Matrix();
        // Uses fixed skew factors, -0.6 on x and -0.3 on y. createBitmap sizes the output to the
        // skewed bounds.
        localMatrix.postSkew(-0.6f, -0.3f);
        Bitmap skewedBitmap = Bitmap.createBitmap(src, 0, 0, srcWidth, srcHeight, localMatrix, false);
        if (skewedBitmap.equals(src)) {
        }
        return skewedBitmap;
    }

    /**
     * Takes the rounded ratio on each side and keeps the smaller one. For example, 4000x3000
     * requested at 1000x1000 gives min(4, 3) = 3. A non-positive request, or an image already
     * within both limits, returns 1.
     */
    public static int calcInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        if (reqWidth > 0 && reqHeight > 0 && (width > reqWidth || height > reqHeight)) {
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            final int heightRation = Math.round((float) height / (float) reqHeight);

            inSampleSize = Math.min(widthRatio, heightRation);
        }
        return inSampleSize;
    }

    public static BitmapFactory.Options getResourceOptions(final String pathName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        return options;
    }

    /**
     * 缩放图片
     *
     * @param src      图片
     * @param newScale 缩放比
     * @return Bitmap
     */
    public static Bitmap scaleBitmap(Bitmap src, float newScale) {
        if (src == null || src.isRecycled()) {
            return null;
        }

        final int oldHeight = src.getHeight();
        final int oldWidth = src.getWidth();
        Matrix localMatrix = new Matrix();
        // preScale with equal factors keeps the aspect ratio: 0.5 on 800x600 yields 400x300.
        localMatrix.preScale(newScale, newScale);
        Bitmap resizedBitmap = Bitmap.createBitmap(src, 0, 0, oldWidth, oldHeight, localMatrix, false);
        if (resizedBitmap.equals(src)) {
        }
        return resizedBitmap;
    }
}
