/*
 * Manages images that are rendered into Flutter surface textures, one per string key.
 * addWaitingRenderList hands each request to runWorker, which parses the argument map and picks a
 * GIF or a still-image bitmap provider. It then starts an OpenGLRenderer that draws into the
 * texture on a background thread and reports the result with the key through
 * IRenderFinishCallback. Requests sit in mPendingList while runWorker sets them up and move to
 * mTextureCacheList once a renderer is running. clearTextureEntry checks the cache first and
 * otherwise flags a pending request as disposed.
 */
package com.tencent.textureimagechannelplugin;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import io.flutter.view.TextureRegistry;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class ImageRenderCenter {
    private static final String TAG = "TextureImage";
    /**
     * Holds started renderers by key; each entry is released before it is removed by
     * clearTextureEntry or clearTextureCacheList.
     */
    private Map<String, ImageEntry> mTextureCacheList = new HashMap<>();
    /**
     * Holds requests only while runWorker is building them; clearTextureEntry can flag entries
     * here as disposed.
     */
    private Map<String, ImageWaitingEntry> mPendingList = new HashMap<>();

    private Context context;
    private IRenderFinishCallback mRenderFinishCallback;
    /**
     * Used as the fallback for both slowRatio and scale when the argument map omits them.
     */
    private static final double defaultScale = 1;

    public static class ImageWaitingEntry {
        String key;
        /**
         * Set by clearTextureEntry; runWorker checks it before and after creating the renderer.
         */
        boolean isDisposed;
        Map<String, Object> args;
        TextureRegistry.SurfaceTextureEntry entry;

        public ImageWaitingEntry(String key, Map<String, Object> args, TextureRegistry.SurfaceTextureEntry entry) {
            this.key = key;
            this.args = args;
            this.entry = entry;
        }
    }

    public interface IImageMineTypeCallback {
        void onResult(boolean isGif);
    }

    public interface IRenderFinishCallback {
        void onRenderFinish(boolean isSuccess, String key, int width, int height);
    }

    public ImageRenderCenter(Context context, IRenderFinishCallback renderFinishCallback) {
        this.context = context;
        this.mRenderFinishCallback = renderFinishCallback;
    }

    /**
     * Rounds half up for positive input: with density 2.75, 100 dp gives 275 + 0.5, which
     * truncates to 275 px.
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Downloads the URL to a file through Glide and reads only the file header to decide whether
     * it is a GIF; the isGif argument is reported only if the load is cleared.
     */
    private void loadImageMineType(String url, boolean isGif, final IImageMineTypeCallback callback) {
        Glide.with(context)
                .downloadOnly()
                .load(url)
                .into(new CustomTarget<File>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        callback.onResult(isGif);
                    }

                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        String path = resource.getPath();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Bounds-only decoding allocates no pixels but still fills outMimeType.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);
                        String mineType = options.outMimeType;
                        boolean imageIsGif = "image/gif".equals(mineType);
                        callback.onResult(imageIsGif);
                    }
                });
    }

    private void runWorker(ImageWaitingEntry imageWaitingEntry) {
        Map<String, Object> args = imageWaitingEntry.args;
        TextureRegistry.SurfaceTextureEntry entry = imageWaitingEntry.entry;
        String key = imageWaitingEntry.key;
        long textureId = entry.id();
        mPendingList.put(key, imageWaitingEntry);

        boolean isGif;
        double slowRatio;
        double scale;
        int width;
        int height;
        String url;
        String fallbackUrl;
        try {
            // A missing isGif entry counts as false.
            isGif = args.get("isGif") != null && (boolean) args.get("isGif");
            // These values are cast straight to double, so a non-Double value throws a
            // ClassCastException, which is handled by the catch below.
            slowRatio = args.containsKey("slowRatio") ? (double) args.get("slowRatio") : defaultScale;
            scale = args.containsKey("scale") ? (double) args.get("scale") : defaultScale;
            // Width and height arrive in dp and are converted to px, then multiplied by scale: 100
            // dp at density 2 with scale 1.5 gives 200 * 1.5 = 300 px. A missing width fails when
            // it is unboxed.
            width = (int) (ImageRenderCenter.dip2px(context, (int) args.get("width")) * scale);
            height = (int) (ImageRenderCenter.dip2px(context, (int) args.get("height")) * scale);
            url = StringUtil.parseString(args.get("url"));
            fallbackUrl = args.containsKey("fallbackUrl") ? (String) args.get("fallbackUrl") : null;
        } catch (RuntimeException e) {
            mPendingList.remove(key);
            entry.release();
            throw e;
        }


        // Re-reads the pending entry so that a dispose flag set by clearTextureEntry is seen.
        ImageWaitingEntry cacheEntry = mPendingList.get(key);
        if ((cacheEntry == null || !cacheEntry.isDisposed)) {
            BitmapProvider bitmapProvider;
            if (isGif) {
                bitmapProvider = new GifBitmapProvider(context, url, fallbackUrl, width, height);
            } else {
                bitmapProvider = new NormalBitmapProvider(context, url, fallbackUrl, width, height);
            }
            ImageRenderWorker worker = new ImageRenderWorker(bitmapProvider);
            OpenGLRenderer glRenderer = new OpenGLRenderer(
                    context,
                    entry,
                    worker,
                    url,
                    width,
                    slowRatio,
                    new OpenGLRenderer.RenderCallback() {
                        @Override
                        public void onRenderFinish(boolean isSuccess, int width, int height) {
                            if (null != mRenderFinishCallback) {
                                mRenderFinishCallback.onRenderFinish(isSuccess, key, width, height);
                            }
                        }
                    });
            // Checked again because the renderer constructor has already queued rendering;
            // finishRunning stops it and lets it release the texture entry itself.
            if (cacheEntry != null && cacheEntry.isDisposed) {
                Log.e(TAG, "runWorker ready render but had disposed 1 key:" + key);
                glRenderer.finishRunning();
                mPendingList.remove(key);
                return;
            }
            mPendingList.remove(key);
            // The texture id is narrowed from long to int for ImageEntry.
            mTextureCacheList.put(key, new ImageEntry((int) textureId, glRenderer));
        } else {
            // No renderer owns the texture on this path, so it is released here.
            cacheEntry.entry.release();
            mPendingList.remove(key);
            Log.e(TAG, "runWorker ready render but had disposed key:" + key);
        }
    }

    public void addWaitingRenderList(String key, Map<String, Object> args, TextureRegistry.SurfaceTextureEntry entry) {
        ImageWaitingEntry imageWaitingEntryParam = new ImageWaitingEntry(key, args, entry);
        runWorker(imageWaitingEntryParam);
    }

    /**
     * Releases and forgets every cached renderer and returns how many there were; pending requests
     * are left alone.
     */
    public int clearTextureCacheList() {
        for (ImageEntry value : mTextureCacheList.values()) {
            value.release();
        }
        int size = mTextureCacheList.size();
        mTextureCacheList.clear();
        return size;
    }

    /**
     * The url parameter is matched against the same key used by addWaitingRenderList. Returns 1 if
     * the key is found in either map and 0 otherwise. A pending match is only flagged here, and
     * runWorker does the release.
     */
    public int clearTextureEntry(String url) {
        ImageEntry entry = mTextureCacheList.get(url);
        if (entry == null) {
            ImageWaitingEntry waitingEntry = mPendingList.get(url);
            if (waitingEntry != null) {
                waitingEntry.isDisposed = true;
                return 1;
            } else {
                Log.e(TAG, "failed to find texture with url:" + url);
                return 0;
            }
        } else {
            entry.release();
            mTextureCacheList.remove(url);
            return 1;
        }
    }

    /**
     * Returns null when the key has no started renderer.
     */
    public ImageEntry getImageEntry(String key) {
        return mTextureCacheList.get(key);
    }
}
