/*
 * Tab-icon gif view that holds a raw resource ID and/or a file as its sources and builds the gif
 * drawable lazily. Each initGif call attaches a completion listener. That listener stops the gif
 * and rewinds it to frame 0, then calls the single GifAnimationListener only while the view is
 * visible. play() tries the raw resource first and then the file, while playInBigPromotion always
 * rebuilds from the file. Owners set the sources with setGifRes and setGifFile before playing.
 */
package com.tencent.edu.module.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

import java.io.File;

import pl.droidsonroids.gif.AnimationListener;

/**
 * TabGifImageView
 * 首页tab专用的gif视图
 * 管理播放结束事件
 */
public class TabGifImageView extends GifImageViewExt
{
    // gif播放完毕的回调
    public interface GifAnimationListener
    {
        void onGifFinish();
    }

    /**
     * Holds a single listener: setListener replaces any previous one, and destroy clears it.
     */
    private GifAnimationListener listener;
    private File                 gifFile;
    private int                  gifResId;

    // ------------------------- 构造 ------------------------
    public TabGifImageView(Context context)
    {
        super(context);
    }

    public TabGifImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TabGifImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    // ------------------------ 加载本地gif(Raw)的监听 ------------------------
    @Override
    public void initGif(int gifResId)
    {
        // A completion listener is attached to whatever mGifDrawable the superclass init leaves,
        // for the raw resource path.
        super.initGif(gifResId);
        setupCompletionListener();
    }

    // ------------------------ 加载本地gif(文件)的监听 ------------------------
    @Override
    public void initGif(File gifFile)
    {
        super.initGif(gifFile);
        setupCompletionListener();
    }

    // ------------------------------ 监听设定 -------------------------------
    private void setupCompletionListener()
    {
        try
        {
            // If init left mGifDrawable null, the exception is caught here and no listener is
            // attached.
            mGifDrawable.addAnimationListener(new AnimationListener()
            {
                @Override
                public void onAnimationCompleted(int loopNumber)
                {
                    try
                    {
                        destroyDrawingCache();
                        if (mGifDrawable != null && !mGifDrawable.isRecycled())
                        {
                            if (mGifDrawable.isRunning())
                            {
                                mGifDrawable.stop();
                            }
                            // Rewinding means the next start() begins from the first frame instead
                            // of the last.
                            mGifDrawable.seekTo(0);
                        }

                        // A view hidden before its gif ended, for example because its owner
                        // switched to the other gif, gets no finish callback.
                        if (getVisibility() == VISIBLE)
                        {
                            if (listener != null)
                            {
                                listener.onGifFinish();
                            }
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // ------------------------------ 实现 -------------------------------
    public boolean isCanPlay()
    { // 当前可以播放的条件
        // Example: a resource of 0 with a file that no longer exists on disk gives false.
        return (gifResId != 0) || hasGifFile();
    }

    public void play()
    {
        try
        {
            // The raw resource wins when both sources are set. The file is tried only if no
            // drawable exists after that step.
            if (mGifDrawable == null && gifResId != 0)
            {
                initGif(gifResId);
            }

            if (mGifDrawable == null && gifFile != null)
            {
                initGif(gifFile);
            }

            if (null == mGifDrawable)
            {
                return;
            }

            // Calling play while the gif is already playing does nothing, so repeated calls don't
            // restart the animation.
            if (mGifDrawable.isPlaying())
            {
                return;
            }

            setVisibility(View.VISIBLE);
            mGifDrawable.start();

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * playInBigPromotion（必须重新初始化gif）
     */

    public void playInBigPromotion()
    {
        try
        {
            // Rebuilds from the file on every call, even when a drawable already exists. Without a
            // file, the existing drawable is played if there is one.
            if (gifFile != null)
                initGif(gifFile);

            if (null == mGifDrawable)
                return;

            if (mGifDrawable.isPlaying())
                return;

            setVisibility(View.VISIBLE);
            mGifDrawable.start();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy()
    {
        // Cleared first so that a completion callback can no longer reach the owner.
        listener = null;
        super.destroy();
    }

    private boolean hasGifFile()
    {
        return gifFile != null && gifFile.exists();
    }

    public void setGifFile(File gifFile)
    {
        // Only stores the file. The drawable is built on the next play or initGif.
        this.gifFile = gifFile;
    }

    public void setGifRes(int gifResId)
    {
        this.gifResId = gifResId;
    }

    public void setListener(GifAnimationListener listener)
    {
        this.listener = listener;
    }
}
