package com.tencent.edu.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import android.media.ExifInterface;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.entity.BitmapBean;
import com.tencent.edu.kernel.AppRunTime;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Image helpers: decoding with a size limit, rotation from EXIF, formats and Base64, saving to the
 * gallery.
 */
public class BitmapUtil {
    private static final String TAG = "BitmapUtil";
    private static final int DEFAULT_MAX_SIDE = 1280;

    public static BitmapFactory.Options getImageOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    public static BitmapFactory.Options getImageOptions(File file) {
        return getImageOptions(file.getAbsolutePath());
    }

    private static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sample = 1;
        if (maxWidth <= 0 || maxHeight <= 0) {
            return sample;
        }
        while (width / (sample * 2) >= maxWidth || height / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap scaleDown(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null || maxWidth <= 0 || maxHeight <= 0) {
            return bitmap;
        }
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    /**
     * Decodes the file so that it fits into maxWidth x maxHeight; null when it cannot be decoded.
     */
    public static Bitmap compressSize(String path, int maxWidth, int maxHeight) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options bounds = getImageOptions(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, maxWidth, maxHeight);
        return scaleDown(BitmapFactory.decodeFile(path, options), maxWidth, maxHeight);
    }

    public static Bitmap compressBitmapSize(String path) {
        return compressSize(path, DEFAULT_MAX_SIDE, DEFAULT_MAX_SIDE);
    }

    public static Bitmap getBitmap(String path) {
        return TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
    }

    /**
     * Decodes the stream within maxWidth x maxHeight; the bean also carries the image's format
     * ("jpeg", "png", ...).
     */
    public static BitmapBean compressStreamSize(InputStream in, int maxWidth, int maxHeight) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            byte[] data = out.toByteArray();
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, maxWidth, maxHeight);
            Bitmap bitmap = scaleDown(BitmapFactory.decodeByteArray(data, 0, data.length, options), maxWidth, maxHeight);
            if (bitmap == null) {
                return null;
            }
            return new BitmapBean(bitmap, getPictureFormat(bounds.outMimeType));
        } catch (IOException e) {
            LogUtils.e(TAG, "compressStreamSize failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * The image format ("jpeg", "png", "webp", "gif") of a file path or a mime type; "jpeg" when
     * unknown.
     */
    public static String getPictureFormat(String pathOrMime) {
        if (TextUtils.isEmpty(pathOrMime)) {
            return "jpeg";
        }
        String lower = pathOrMime.toLowerCase(Locale.ROOT);
        if (lower.startsWith("image/")) {
            lower = lower.substring("image/".length());
        } else if (!lower.contains(".") || new File(pathOrMime).exists()) {
            BitmapFactory.Options options = getImageOptions(pathOrMime);
            if (options.outMimeType != null) {
                lower = options.outMimeType.toLowerCase(Locale.ROOT).replace("image/", "");
            }
        }
        if (lower.endsWith("png")) {
            return "png";
        }
        if (lower.endsWith("webp")) {
            return "webp";
        }
        if (lower.endsWith("gif")) {
            return "gif";
        }
        return "jpeg";
    }

    private static Bitmap.CompressFormat compressFormat(String format) {
        if ("png".equals(format)) {
            return Bitmap.CompressFormat.PNG;
        }
        if ("webp".equals(format)) {
            return Bitmap.CompressFormat.WEBP;
        }
        return Bitmap.CompressFormat.JPEG;
    }

    /**
     * The image compressed in the given format ("jpeg", "png", "webp"), as Base64 without line
     * breaks; "" for a null bitmap.
     */
    public static String bitmapToBase64(Bitmap bitmap, String format, int quality) {
        return bitmapToBase64(bitmap, compressFormat(format), quality);
    }

    public static String bitmapToBase64(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The rotation (0, 90, 180, 270) that the EXIF orientation of the image asks for.
     */
    public static int parseImageDegree(String path) {
        try {
            return degreeOf(new ExifInterface(path));
        } catch (IOException e) {
            return 0;
        }
    }

    public static int parseImageDegree(InputStream in) {
        try {
            return degreeOf(new ExifInterface(in));
        } catch (IOException e) {
            return 0;
        }
    }

    private static int degreeOf(ExifInterface exif) {
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Saves an image given by url (http(s) or a "data:image/...;base64," url) into the gallery,
     * on a sub thread, and tells the user the result.
     */
    public static void saveBitmap(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ThreadMgr.getInstance().executeOnSubThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    if (url.startsWith("data:")) {
                        int comma = url.indexOf(',');
                        byte[] data = Base64.decode(url.substring(comma + 1), Base64.DEFAULT);
                        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    } else {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        try {
                            conn.setConnectTimeout(10000);
                            conn.setReadTimeout(10000);
                            InputStream in = conn.getInputStream();
                            try {
                                bitmap = BitmapFactory.decodeStream(in);
                            } finally {
                                in.close();
                            }
                        } finally {
                            conn.disconnect();
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "load image failed: " + e.getMessage());
                }
                final boolean saved = bitmap != null && insertIntoGallery(AppRunTime.getApplicationContext(), bitmap);
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        Tips.showShortToast(saved ? "图片已保存到相册" : "图片保存失败");
                    }
                });
            }
        });
    }

    private static boolean insertIntoGallery(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "edu_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        Uri uri = null;
        try {
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            OutputStream out = context.getContentResolver().openOutputStream(uri);
            if (out == null) {
                return false;
            }
            boolean ok;
            try {
                ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } finally {
                out.close();
            }
            if (!ok) {
                context.getContentResolver().delete(uri, null, null);
            }
            return ok;
        } catch (Exception e) {
            LogUtils.e(TAG, "save image failed: " + e.getMessage());
            if (uri != null) {
                try {
                    context.getContentResolver().delete(uri, null, null);
                } catch (Exception ignored) {
                    // the entry could not be removed
                }
            }
            return false;
        }
    }

    /**
     * Tells the media scanner about a saved image file so it shows up in the gallery.
     */
    public static void notifyGallery(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        Context context = AppRunTime.getApplicationContext();
        android.media.MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /**
     * Tells the user that an image was saved.
     */
    public static void onSaveSuccess(File file) {
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                Tips.showShortToast("图片已保存到相册");
            }
        });
    }
}
