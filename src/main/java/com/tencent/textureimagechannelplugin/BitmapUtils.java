/*
 * Bitmap helpers: sampled decoding of a file, center-crop resizing to an exact size, and slicing
 * tall images into strips measured against the screen height. fitByCenterCropping and
 * getCropBitmaps may recycle the bitmap they are given, so callers should keep only what is
 * returned.
 */
package com.tencent.textureimagechannelplugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class BitmapUtils {

    /**
     * getCropBitmaps rounds widths down to a multiple of this, so with 4 a width of 1081 becomes
     * 1080. It is not final, so changing it affects every later call.
     */
    static int MEMORY_ALIGNMENT_BITS = 4;

    /**
     * calculate the sample size for decoding an image at the requested size
     *
     * @param options   options holding the decoded bounds of the image
     * @param reqWidth  requested width
     * @param reqHeight requested height
     * @return sample size, 1 if the image already fits
     */
    static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                     int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Each side's ratio is rounded and the smaller one is used. A 1000-wide, 2000-high image
        // asked for 500x500 gives a width ratio of 2 and a height ratio of 4, so the sample size
        // is 2.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        return inSampleSize;
    }

    static Bitmap compress(File imageFile, int maxWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getPath(), options);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // The first decode only filled outWidth and outHeight. The requested height keeps the
        // aspect ratio: a 3000x4000 file with maxWidth 750 asks for 750x1000, both ratios round to
        // 4, and the pixels are decoded at sample size 4 as RGB_565.
        options.inSampleSize = BitmapUtils.calculateInSampleSize(options, maxWidth, options.outHeight * maxWidth / options.outWidth);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imageFile.getPath(), options);
    }

    private static Bitmap cropBitmap(Bitmap source, int startX, int startY, int cropWidth, int cropHeight) {
        return Bitmap.createBitmap(source, startX, startY, cropWidth, cropHeight, null, false);
    }

    static Bitmap fitByCenterCropping(@Nullable Bitmap origin, int desiredWidth, int desiredHeight) {
        // A null or already exact-size input is returned untouched; every other path recycles the
        // input.
        if (origin == null || (origin.getWidth() == desiredWidth && origin.getHeight() == desiredHeight)) {
            return origin;
        }
        Bitmap result;
        // 图片比目标比例胖
        if (origin.getWidth() * desiredHeight > origin.getHeight() * desiredWidth) {
            // 缩放至高度相等
            if (origin.getHeight() != desiredHeight) {
                Bitmap scaled = Bitmap.createScaledBitmap(origin, (int) (origin.getWidth() * 1.0 * desiredHeight / origin.getHeight()), desiredHeight, true);
                origin.recycle();
                origin = scaled;
            }
            // Aspects are compared by cross-multiplying, so only integers are used. For example,
            // 1200x600 to 400x400 is wider, so it is scaled to 800x400 and cropped from x = (800 -
            // 400) / 2 = 200.
            result = Bitmap.createBitmap(origin, (int) ((origin.getWidth() - desiredWidth) / 2.0), 0, desiredWidth,
                    desiredHeight);
            origin.recycle();
        }
        // 图片比目标比例高
        else if (origin.getWidth() * desiredHeight < origin.getHeight() * desiredWidth) {
            // 缩放至宽度相等
            if (origin.getWidth() != desiredWidth) {
                Bitmap scaled = Bitmap.createScaledBitmap(origin, desiredWidth, (int) (origin.getHeight() * 1.0 * desiredWidth / origin.getWidth()), true);
                origin.recycle();
                origin = scaled;
            }
            result = Bitmap.createBitmap(origin, 0, (int) ((origin.getHeight() - desiredHeight) / 2.0), desiredWidth,
                    desiredHeight);
            origin.recycle();
        }
        // 比例一致
        else {
            result = Bitmap.createScaledBitmap(origin, desiredWidth, desiredHeight, true);
            origin.recycle();
        }
        return result;
    }

    /**
     * 切图：按屏幕高度将长图切成多段，否则调用fitByCenterCropping
     */
    static List<Bitmap> getCropBitmaps(Context context, Bitmap origin, int maxWidth) {
        int originHeight = origin.getHeight();//原图的高度
        int screenHeight = BitmapUtils.getScreenHeight(context); //屏幕的高度
        // Converts the screen height into source-image pixels. With a 1080-wide source, maxWidth
        // 1080 and a 2400-pixel screen, it stays 2400, which gives a threshold of 1600 and slices
        // of 1200.
        screenHeight = origin.getWidth() * screenHeight / maxWidth;
        int screenHeightCriterion = screenHeight * 2 / 3;
        List<Bitmap> resultList = new ArrayList<>();

        int cropHeight = screenHeight / 2;//以下截图高度
        // origin高度不超过屏幕高度的2/3或只能切出一段时调用中心裁切方案，宽度对齐为MEMORY_ALIGNMENT_BITS的整数倍
        int counts = originHeight / cropHeight;
        // A 2000-high source is above 1600 but holds only one 1200 slice, so it comes here too.
        // Its width is rounded down to the alignment multiple and its height is kept, so an
        // already aligned image is returned as it is.
        if (originHeight <= screenHeightCriterion || counts == 1) {
            resultList.add(fitByCenterCropping(origin, origin.getWidth() / MEMORY_ALIGNMENT_BITS * MEMORY_ALIGNMENT_BITS, origin.getHeight()));
            return resultList;
        }

        for (int i = 0; i < counts; i++) {
            int startY = i * cropHeight;
            // The last slice takes the remainder. A 5000-high source gives 1200-high slices at 0,
            // 1200 and 2400, and a final 1400-high slice at 3600.
            int height = (i == counts - 1) ? origin.getHeight() - startY : cropHeight;
            Bitmap cropBitmap = cropBitmap(origin, 0, startY, origin.getWidth(), height);
            resultList.add(cropBitmap);
        }

        // The source is recycled here only on the slicing path.
        origin.recycle();
        return resultList;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics();
    }

    static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }
}
