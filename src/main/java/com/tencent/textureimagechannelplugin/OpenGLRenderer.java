/*
 * Draws frames from an ImageRenderWorker into a Flutter SurfaceTexture using a Canvas on a Surface
 * that wraps the texture. The constructor queues the object on a shared cached thread pool. run
 * renders, cleans the worker, waits on the latch until finishRunning is called, and then releases
 * the texture entry on the main thread. The one-count latch is the running flag: the frame loop
 * continues while the count is above zero. finishRunning sets isDisposed, counts the latch down
 * and disposes the worker, which also ends the wait in run.
 */
package com.tencent.textureimagechannelplugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import io.flutter.view.TextureRegistry;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class OpenGLRenderer implements Runnable {
    interface RenderCallback {
        void onRenderFinish(boolean isSuccess, int width, int height);
    }

    private static final String LOG_TAG = "TextureOpenGLRenderer";
    private Context mContext;
    private final TextureRegistry.SurfaceTextureEntry entry;
    private final SurfaceTexture texture;
    private ImageRenderWorker worker;
    private String url;
    private double slowRatio;
    private RenderCallback renderCallback;

    /**
     * Count 1 means running; finishRunning drops it to 0 and releases any thread waiting in run.
     */
    private volatile CountDownLatch latch;
    /**
     * Shared by all renderers; threads are created on demand and reused.
     */
    private static ExecutorService threadPool = Executors.newCachedThreadPool();
    private volatile boolean isDisposed;
    private int mWidth;

    OpenGLRenderer(Context context, TextureRegistry.SurfaceTextureEntry entry, ImageRenderWorker worker, String url,
            int width, double slowRatio, RenderCallback renderCallback) {
        this.entry = entry;
        this.texture = entry.surfaceTexture();
        this.worker = worker;
        this.url = url;
        this.slowRatio = slowRatio;
        this.renderCallback = renderCallback;
        latch = new CountDownLatch(1);
        this.mContext = context;
        this.mWidth = width;
        // Rendering starts at once, and the pool thread stays blocked in run until finishRunning
        // is called.
        threadPool.execute(this);
    }

    private boolean isRunning() {
        return latch.getCount() > 0;
    }

    private void loadAndRender() {
        if (isDisposed) {
            Log.i(LOG_TAG, "runWorker render isDisposed,url:" + url);
            return;
        }
        // prepare runs on the pool thread, not on the caller's thread.
        boolean hasBitmap = worker.getBitmapProvider().prepare();
        // isDisposed is checked again because finishRunning may have been called while prepare was
        // fetching.
        if (!hasBitmap || isDisposed) {
            if (renderCallback != null) {
                renderCallback.onRenderFinish(false, -1, -1);
            }
            Log.i(LOG_TAG,
                    "runWorker render bitmap null or disposed hasBitmap:" + hasBitmap + ",isDisposed:" + isDisposed
                            + ",url:"
                            + url);
            return;
        }
        Surface surface = new Surface(texture);
        try {
            boolean notifyFinish = false;
            // Exits when finishRunning counts the latch down, on a null frame, or after the first
            // frame of a static image.
            while (isRunning()) {
                long startTime = System.currentTimeMillis();
                Bitmap bitmap = worker.getBitmap();
                if (bitmap == null || bitmap.isRecycled()) {
                    Log.e(LOG_TAG, "loadAndRender bitmap null");
                    if (!notifyFinish && null != renderCallback) {
                        renderCallback.onRenderFinish(false, -1, -1);
                    }
                    break;
                }
                int width = worker.getWidth();
                int height = worker.getHeight();
                // Resizes the texture buffer to the frame size before each draw.
                texture.setDefaultBufferSize(width, height);
                Canvas canvas = surface.lockCanvas(null);
                try {
                    Rect rcSrc = new Rect(0, 0, width, height);
                    // A null source rectangle draws the whole bitmap, scaled into the destination
                    // rectangle.
                    canvas.drawBitmap(bitmap, null, rcSrc, null);
                } catch (Exception e) {
                    Log.e(LOG_TAG, "updateTexture catch exception");
                }
                surface.unlockCanvasAndPost(canvas);

                if (!notifyFinish) {
                    if (null != renderCallback) {
                        // With mWidth 300 px and a 600x400 frame, actualHeight is 300 * 400 / 600
                        // = 200 px, which is then converted to dp; a zero frame width throws and
                        // is caught by the outer handler.
                        int actualHeight = mWidth * height / width;
                        int dpHeight = StringUtil.px2dip(actualHeight, mContext);
                        renderCallback.onRenderFinish(true, mWidth, dpHeight);
                    }
                    notifyFinish = true;
                }
                if (worker.getBitmapProvider().isStatic()) {
                    break;
                }
                // keep roughly one frame per 16 ms, stretched by slowRatio
                long slowTimeDiff = (long) (slowRatio * 16) - (System.currentTimeMillis() - startTime);
                if (slowTimeDiff > 0) {
                    try {
                        Thread.sleep(slowTimeDiff);
                    } catch (InterruptedException ie) {

                    }
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception caught in OpenGLRenderer.loadAndRender() method with surface: " + e.toString());
        } finally {
            // Releases the Surface on every exit from the loop, including exceptions; the
            // SurfaceTexture itself is left alone.
            surface.release();
        }
    }

    /**
     * May be called from another thread; isDisposed is volatile so the render thread sees the
     * change.
     */
    void finishRunning() {
        isDisposed = true;
        latch.countDown();
        worker.onDispose();
    }

    @Override
    public void run() {
        try {
            loadAndRender();
            // The provider is cleaned as soon as drawing stops, even though the texture entry
            // stays registered until finishRunning.
            worker.onDispose();
            if (isRunning()) {
                // Blocks this pool thread until finishRunning is called.
                latch.await();
            }
            // The texture entry is released on the main looper thread rather than on the pool
            // thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    entry.release();
                }
            });
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception caught in OpenGLRenderer.run() method: " + e.toString());
        }
    }
}
