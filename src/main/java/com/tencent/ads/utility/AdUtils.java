package com.tencent.ads.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.InputStream;

/**
 * Helpers of the ad code: the application context and screen density (init), images from the assets, URL
 * parameters, and the blocked hosts of the landing page.
 */
public final class AdUtils {
    /** The application context; null until init. */
    public static Context context;
    /** Screen density as the display reports it (1 for mdpi); 1 until initDisplay. */
    public static float density = 1f;
    /** The same density, as the image-scaling callers name it. */
    public static float DENSITY = 1f;

    private AdUtils() {
    }

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            initDisplay(ctx);
        }
    }

    public static void initDisplay(Context ctx) {
        if (ctx == null) {
            return;
        }
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        if (metrics != null && metrics.density > 0) {
            density = metrics.density;
            DENSITY = metrics.density;
        }
    }

    /** An image of the assets (e.g. "images/ad_sound.png") scaled by the factor; null when it can't be read. */
    public static Drawable loadAssetDrawable(String fileName, float scale) {
        if (context == null || fileName == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            if (scale > 0 && scale != 1f) {
                int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
                int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            SLog.e("AdUtils", "loadAssetDrawable " + fileName + ": " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                    // nothing to do
                }
            }
        }
    }

    public static Drawable loadDrawable(String fileName, float scale) {
        return loadAssetDrawable(fileName, scale);
    }

    public static void showToast(String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /** True for a non-empty string of digits. */
    public static boolean isNumeric(String value) {
        if (value == null || value.isEmpty()) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isDigit(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /** A query parameter of the URL; null when the URL or the parameter is missing. */
    public static String getUrlParam(String url, String name) {
        if (url == null || name == null) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** An extra the landing page URL carries: a query parameter, else a parameter of its fragment. */
    public static String getExtra(String url, String name) {
        String value = getUrlParam(url, name);
        if (value == null && url != null && url.indexOf('#') >= 0) {
            value = getUrlParam("http://x/?" + url.substring(url.indexOf('#') + 1), name);
        }
        return value;
    }

    /** True for a URL the browser can't open: one without an http or https scheme. */
    public static boolean isExternalUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return !(lower.startsWith("http://") || lower.startsWith("https://"));
    }

    /** True when the URL's host is on the intercept list (see AdRecordManager). */
    public static boolean isBlocked(String url) {
        String host = null;
        try {
            host = url != null ? Uri.parse(url).getHost() : null;
        } catch (RuntimeException ignored) {
            // not a URL
        }
        return host != null && com.tencent.ads.service.AdRecordManager.getInstance().isIntercepted(host);
    }
}
