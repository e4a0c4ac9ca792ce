/*
 * Serves the frames of an animated GIF one at a time as bitmaps of the desired size. prepare
 * blocks on the download, reads the GifDecoder out of Glide's GifDrawable through reflection and
 * decodes frame 0. nextFrame decodes each later frame the first time it is reached and caches it,
 * so after one full loop every frame comes from the cache. get returns null until prepare
 * succeeds, and clean releases the drawable and every cached frame.
 */
package com.tencent.textureimagechannelplugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.lang.reflect.Field;

class GifBitmapProvider implements BitmapProvider {
    private GifDrawable gifDrawable;
    private BitmapProviderCommon<GifDrawable> common;
    private GifDecoder gifDecoder;
    /**
     * Frame cache sized to the GIF's frame count; a null slot has not been decoded yet.
     */
    private Bitmap[] frames;
    private int currentFrame;
    private boolean errorFlag;
    private final String url;
    private final int width;
    private final int height;

    GifBitmapProvider(Context context, String url, String fallbackUrl, int desiredWidth, int desiredHeight) {
        this.url = url;
        this.width = desiredWidth;
        this.height = desiredHeight;
        this.common = new BitmapProviderCommon<>(context, Glide.with(context).asGif(), url, fallbackUrl);
        this.currentFrame = 0;
        this.errorFlag = false;
    }

    private Bitmap getNextFrame() {
        // The decoder's bitmap goes through fitByCenterCropping, which recycles it whenever a
        // resize is needed.
        return BitmapUtils.fitByCenterCropping(this.gifDecoder.getNextFrame(), width, height);
    }


    @Override
    public void clean() {
        this.common.clean();
        if (this.gifDrawable != null) {
            this.gifDrawable.stop();
            this.gifDrawable.recycle();
        }
        if (this.frames != null) {
            for (Bitmap frame : this.frames) {
                if (frame != null && !frame.isRecycled()) {
                    frame.recycle();
                }
            }
        }
    }

    @Override
    public Bitmap get() {
        if (!errorFlag && frames != null) {
            return this.frames[currentFrame];
        } else {
            return null;
        }
    }

    @Override
    public boolean hasError() {
        return errorFlag;
    }

    @Override
    public void nextFrame() {
        if (errorFlag) {
            return;
        }
        currentFrame++;
        // Wrapping to 0 reuses the frame decoded in prepare. Slots are first reached in order, so
        // one advance per new slot keeps the decoder on currentFrame. With 3 frames, 1 and 2 are
        // decoded once, and then all three repeat from the cache.
        if (currentFrame >= frames.length) {
            currentFrame = 0;
        } else {
            if (frames[currentFrame] == null) {
                gifDecoder.advance();
                frames[currentFrame] = getNextFrame();
            }
        }
    }

    @Override
    public boolean prepare() {
        try {
            gifDrawable = common.get();
            if (gifDrawable == null) {
                errorFlag = true;
                return false;
            }
            // Glide does not expose the decoder, so read it through reflection
            Field frameLoaderField = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState")
                    .getDeclaredField("frameLoader");
            frameLoaderField.setAccessible(true);
            // Any missing class or field ends in the catch below, which marks the provider as
            // failed and drops the cache.
            Object gifFrameLoader = frameLoaderField.get(gifDrawable.getConstantState());
            Field gifDecoderField = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader")
                    .getDeclaredField("gifDecoder");
            gifDecoderField.setAccessible(true);
            gifDecoder = (GifDecoder) gifDecoderField.get(gifFrameLoader);
            frames = new Bitmap[gifDecoder.getFrameCount()];
            frames[0] = getNextFrame();
        } catch (Exception e) {
            Log.e("BitmapProvider", String.format("Error when getting GIF image with url = %s: %s", url, e.toString()));
            errorFlag = true;
            frames = null;
            return false;
        }
        return true;
    }

    @Override
    public boolean isStatic() {
        return false;
    }
}
