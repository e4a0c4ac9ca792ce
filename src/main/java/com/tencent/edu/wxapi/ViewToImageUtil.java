/*
 * Renders Android views into Bitmaps. getBitmap first tries getViewCapture, which draws each
 * visible view into its own bitmap with the height capped by a width-to-height ratio, then stacks
 * the bitmaps on one canvas. If that fails, getBitmap falls back to getViewCaptureDefault, which
 * copies the drawing cache of the current activity's content view. An X5 WebView is captured
 * through its whole-page snapshot instead of being stacked. getViewCaptureUsingDraw is another
 * screen capture that draws the content view onto a fresh bitmap. Out-of-memory errors and
 * exceptions are caught and turned into null.
 */
package com.tencent.edu.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.tencent.edu.framework.EduFramework;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

public class ViewToImageUtil {

    /**
     * Returns null only when the view capture fails and the default capture also fails or finds no
     * current activity.
     */
    public static Bitmap getBitmap(View[] subViews, float ratioWidthToHeight) {
        Bitmap bm = null;
        if (subViews != null) {
            bm = getViewCapture(subViews, ratioWidthToHeight);
        }

        // A recycled bitmap cannot be drawn, so it is treated like a failed capture.
        if (bm == null || bm.isRecycled()) {
            bm = getViewCaptureDefault();
        }
        return bm;
    }

    /**
     * Each captured height is capped at width / ratio: for a 1080-pixel-wide view and a ratio of
     * 0.5, no bitmap is taller than 2160 pixels.
     */
    public static Bitmap getViewCapture(View[] subViews, float ratioWidthToHeight) {
        if (subViews == null) {
            return null;
        }
        ArrayList<Bitmap> subBitmaps = new ArrayList<>(subViews.length);
        try {
            int maxWidth = 0;
            int length = subViews.length;
            for (int i = 0; i < length; i++) {
                View subView = subViews[i];
                if (subView == null) {
                    continue;
                }
                if (subView.getVisibility() == View.GONE) {
                    continue;
                }
                Bitmap bm;
                if (subView instanceof ScrollView) {
                    ScrollView scrollView = (ScrollView) subView;
                    int scrollHeight = 0;
                    for (int j = 0; j < scrollView.getChildCount(); j++) {
                        // Summing the child heights gives the full scrolled content height instead
                        // of just the visible viewport.
                        scrollHeight += scrollView.getChildAt(j).getHeight();
                    }
                    // For example, children 1500 and 1200 high give 2700; in a 1080-wide view with
                    // a ratio of 0.5 the height becomes min(2700, 2160) = 2160.
                    scrollHeight = Math.min(scrollHeight, (int) (scrollView.getWidth() / ratioWidthToHeight));
                    bm = Bitmap.createBitmap(scrollView.getWidth(), scrollHeight, Bitmap.Config.ARGB_8888);
                    scrollView.draw(new Canvas(bm));
                } else if (subView instanceof WebView) {
                    WebView webView = (WebView) subView;
                    Canvas canvas;
                    // The scroll ranges give the full page size in view pixels.
                    int scrollWidth = webView.computeHorizontalScrollRange();
                    int scrollHeight = webView.computeVerticalScrollRange();
                    Bitmap snapshot = Bitmap.createBitmap(scrollWidth, Math.min((int) (scrollWidth / ratioWidthToHeight), scrollHeight), Bitmap.Config.ARGB_8888);
                    canvas = new Canvas(snapshot);
                    // Scales from content coordinates up to scroll-range pixels so the snapshot
                    // fills the bitmap. For example, a scroll width of 1080 and a content width of
                    // 360 give a horizontal scale of 3.
                    canvas.scale((float) scrollWidth / webView.getContentWidth(), (float) scrollHeight / webView.getContentHeight());
                    // Returning null here skips the remaining views and sends getBitmap to the
                    // default screen capture.
                    if (webView.getX5WebViewExtension() == null) {
                        return null;
                    }
                    webView.getX5WebViewExtension().snapshotWholePage(canvas, false, false);
                    // A WebView ends the loop at once. Its snapshot is returned alone, and bitmaps
                    // captured for earlier views are not used.
                    return snapshot;
                } else {
                    // Same ratio cap as for a ScrollView, but starting from the view's own height.
                    int subViewHeight = Math.min(subView.getHeight(), (int) (subView.getWidth() / ratioWidthToHeight));
                    bm = Bitmap.createBitmap(subView.getWidth(), subViewHeight, Bitmap.Config.ARGB_8888);
                    subView.draw(new Canvas(bm));
                }
                if (!bm.isRecycled()) {
                    maxWidth = Math.max(maxWidth, bm.getWidth());
                    subBitmaps.add(bm);
                }
            }
            // A single captured view is returned as is, without the ratio-sized canvas.
            if (subBitmaps.size() == 1) {
                return subBitmaps.get(0);
            }
            // The combined canvas height is always maxWidth / ratio, whatever the summed heights:
            // maxWidth 1080 with a ratio of 0.75 gives 1440. With no captured views, maxWidth is
            // 0, createBitmap throws, and the handler below returns null.
            int height = (int) (maxWidth / ratioWidthToHeight);
            Bitmap mixtureBitmap = Bitmap.createBitmap(maxWidth, height, Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(mixtureBitmap);
            int v = 0;
            Paint paint = new Paint();
            for (Bitmap item : subBitmaps) {
                // Bitmaps are stacked from y = 0 downward. Drawing stops once the next top edge
                // would be past the canvas, so the last bitmap drawn may be clipped.
                if (v >= height) {
                    break;
                }
                cv.drawBitmap(item, 0, v, paint);
                v += item.getHeight();
            }
            return mixtureBitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap getViewCaptureDefault() {
        Activity activity = EduFramework.getAppLifeMonitor().getCurrentActivity();
        if (activity == null) {
            return null;
        }

        // Captures only the activity's content frame, not the whole decor view.
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        boolean isDrawingCacheIsEnable = rootView.isDrawingCacheEnabled();
        if (!isDrawingCacheIsEnable) {
            // The drawing cache is turned on only if it was off, and it is switched off again
            // after copying, so the view keeps its prior setting.
            rootView.setDrawingCacheEnabled(true);
        }
        try {
            rootView.buildDrawingCache();
            // The cache is copied so the returned bitmap stays usable after the cache is disabled
            // below.
            Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            if (!isDrawingCacheIsEnable) {
                rootView.setDrawingCacheEnabled(false);
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap getViewCaptureUsingDraw() {
        Activity activity = EduFramework.getAppLifeMonitor().getCurrentActivity();
        if (activity == null) {
            return null;
        }

        // 获取内容根布局
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        boolean isDrawingCacheIsEnable = rootView.isDrawingCacheEnabled();
        if (!isDrawingCacheIsEnable) {
            rootView.setDrawingCacheEnabled(true);
        }
        try {
            // The cache is built, but the result comes from draw(), which renders the view tree
            // directly into a bitmap sized to the content view.
            rootView.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888); //  使用Draw方式
            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            rootView.draw(canvas);
            if (!isDrawingCacheIsEnable) {
                rootView.setDrawingCacheEnabled(false);
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
