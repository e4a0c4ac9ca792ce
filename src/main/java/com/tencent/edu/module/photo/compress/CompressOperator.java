package com.tencent.edu.module.photo.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses images into the app's cache folder.
 */
public final class CompressOperator {
    private static final String TAG = "CompressOperator";
    private static final int MAX_EDGE = 1280;
    private static final int JPEG_QUALITY = 80;

    private CompressOperator() {
    }

    /**
     * Scales the image down to the level's size limit and writes it as JPEG; on success the
     * info's destPath, destWidth and destHeight are set.
     */
    public static boolean start(CompressInfo info) {
        if (info == null || TextUtils.isEmpty(info.srcPath) || !new File(info.srcPath).exists()) {
            return false;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(info.srcPath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return false;
        }
        int sampleSize = 1;
        if (info.compressLevel == 0) {
            int longEdge = Math.max(bounds.outWidth, bounds.outHeight);
            while (longEdge / (sampleSize * 2) >= MAX_EDGE) {
                sampleSize *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(info.srcPath, options);
        if (bitmap == null) {
            return false;
        }
        File dir = new File(AppRunTime.getApplicationContext().getCacheDir(), "compress");
        if (!dir.exists() && !dir.mkdirs()) {
            bitmap.recycle();
            return false;
        }
        File dest = new File(dir, System.currentTimeMillis() + "_" + new File(info.srcPath).getName() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                return false;
            }
            info.destPath = dest.getAbsolutePath();
            info.destWidth = bitmap.getWidth();
            info.destHeight = bitmap.getHeight();
            return true;
        } catch (IOException e) {
            LogUtils.e(TAG, "compress failed: " + e.getMessage());
            return false;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
