/*
 * Shows a GIF, loaded from a raw resource or a file, as this view's background drawable and keeps
 * that GifDrawable for playback control. For raw resources it also keeps the source stream.
 * Loading a new GIF releases the previous drawable only after the new one is installed, and
 * destroy releases both. Playback methods act on the current drawable and do nothing until a GIF
 * has been loaded.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.annotation.RawRes;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifImageViewExt extends GifImageView {
    /**
     * Set only by the raw-resource loader. A later file load leaves it as it is until the next raw
     * load or destroy.
     */
    private InputStream mGifInputStream;
    protected GifDrawable mGifDrawable;

    public GifImageViewExt(Context context) {
        super(context);
    }

    public GifImageViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageViewExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void clear() {
        // Resource id 0 removes the current image and background, but mGifDrawable is not
        // recycled; destroy does that.
        setImageResource(0);
        setBackgroundResource(0);
    }

    public void close(Closeable c) {
        if (c != null)
            try {
                c.close();
            } catch (Exception e) {
                // close failures are ignored
            }
    }

    public void destroy() {
        destroyDrawingCache();
        if (mGifDrawable != null && !mGifDrawable.isRecycled()) {
            mGifDrawable.recycle();
            mGifDrawable = null;
        }
        if (mGifInputStream != null) {
            close(mGifInputStream);
            mGifInputStream = null;
        }
    }

    public void initGif(@RawRes int id) {
        try {
            InputStream inputStream = this.getResources().openRawResource(id);
            InputStream oldInputStream = mGifInputStream;
            GifDrawable oldDrawable = mGifDrawable;
            // The old drawable and stream are captured first so they are released only after the
            // new drawable is set as background. If construction throws, the catch leaves the
            // previous GIF showing.
            mGifDrawable = new GifDrawable(inputStream);
            mGifInputStream = inputStream;
            // In this library a loop count of 0 means repeat indefinitely.
            mGifDrawable.setLoopCount(0);
            if (!mGifDrawable.isRecycled()) {
                setBackgroundDrawable(mGifDrawable);
                if (oldDrawable != null && !oldDrawable.isRecycled()) {
                    oldDrawable.recycle();
                }
                close(oldInputStream);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initGif(File gif) {
        try {
            GifDrawable oldDrawable = mGifDrawable;
            mGifDrawable = new GifDrawable(gif);
            setBackgroundDrawable(mGifDrawable);
            if (oldDrawable != null && !oldDrawable.isRecycled()) {
                oldDrawable.recycle();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setAnimationListener(AnimationListener animationListener) {
        if (mGifDrawable != null)
            mGifDrawable.addAnimationListener(animationListener);
    }

    public void setLoopCount(int count) {
        if (mGifDrawable != null)
            mGifDrawable.setLoopCount(count);
    }

    public void start() {
        if (mGifDrawable != null) {
            mGifDrawable.start();
            // Set after starting, this replaces any earlier count with 65535 loops.
            mGifDrawable.setLoopCount(0xFFFF);
        }
    }

    public void startWithLoop(int count) {
        if (mGifDrawable != null) {
            mGifDrawable.start();
            mGifDrawable.setLoopCount(count);
        }
    }

    public void stop() {
        if (mGifDrawable != null)
            mGifDrawable.stop();
    }
}
