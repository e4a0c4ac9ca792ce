package com.tencent.edu.commonview.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tencent.edu.common.core.ThreadMgr;

/**
 * Blurs a region of a view or bitmap on a sub thread and hands the result to the callback on the
 * main thread. The region is first scaled down by the scale factor, which also softens it.
 */
public class BlurProxy {
    private static final int RADIUS = 8;

    public interface IBlurCallBack {
        void onCompletedBlur(Bitmap bitmap);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private float scaleFactor = 8f;

    public BlurProxy(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = Math.max(1f, scaleFactor);
    }

    /**
     * Blurs what the view's root shows at (x, y, width, height).
     */
    public void doBlur(View view, int x, int y, int width, int height, IBlurCallBack callBack) {
        View root = view.getRootView();
        if (root.getWidth() <= 0 || root.getHeight() <= 0 || width <= 0 || height <= 0) {
            callBack.onCompletedBlur(null);
            return;
        }
        Bitmap snapshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(snapshot));
        doBlur(snapshot, x, y, width, height, callBack);
    }

    public void doBlur(final Bitmap source, final int x, final int y, final int width, final int height,
                       final IBlurCallBack callBack) {
        if (source == null) {
            callBack.onCompletedBlur(null);
            return;
        }
        ThreadMgr.getInstance().executeOnSubThread(new Runnable() {
            @Override
            public void run() {
                final Bitmap result = blur(source, x, y, width, height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onCompletedBlur(result);
                    }
                });
            }
        });
    }

    private Bitmap blur(Bitmap source, int x, int y, int width, int height) {
        int left = Math.max(0, Math.min(x, source.getWidth() - 1));
        int top = Math.max(0, Math.min(y, source.getHeight() - 1));
        int w = Math.max(1, Math.min(width, source.getWidth() - left));
        int h = Math.max(1, Math.min(height, source.getHeight() - top));
        Bitmap region = Bitmap.createBitmap(source, left, top, w, h);
        int sw = Math.max(1, (int) (w / scaleFactor));
        int sh = Math.max(1, (int) (h / scaleFactor));
        Bitmap small = Bitmap.createScaledBitmap(region, sw, sh, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[sw * sh];
        small.getPixels(pixels, 0, sw, 0, 0, sw, sh);
        for (int pass = 0; pass < 3; pass++) {
            boxBlurHorizontal(pixels, sw, sh, RADIUS);
            boxBlurVertical(pixels, sw, sh, RADIUS);
        }
        small.setPixels(pixels, 0, sw, 0, 0, sw, sh);
        return small;
    }

    private static void boxBlurHorizontal(int[] px, int w, int h, int r) {
        int[] row = new int[w];
        for (int yy = 0; yy < h; yy++) {
            System.arraycopy(px, yy * w, row, 0, w);
            for (int xx = 0; xx < w; xx++) {
                int a = 0, rr = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, xx - r); k <= Math.min(w - 1, xx + r); k++) {
                    int c = row[k];
                    a += c >>> 24;
                    rr += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                px[yy * w + xx] = ((a / n) << 24) | ((rr / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }

    private static void boxBlurVertical(int[] px, int w, int h, int r) {
        int[] col = new int[h];
        for (int xx = 0; xx < w; xx++) {
            for (int yy = 0; yy < h; yy++) {
                col[yy] = px[yy * w + xx];
            }
            for (int yy = 0; yy < h; yy++) {
                int a = 0, rr = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, yy - r); k <= Math.min(h - 1, yy + r); k++) {
                    int c = col[k];
                    a += c >>> 24;
                    rr += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                px[yy * w + xx] = ((a / n) << 24) | ((rr / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
