/*
 * An ImageView that wraps its drawable as an AnimationDrawable and exposes frame selection,
 * one-shot control and start/stop on it. While drawing, it reads the drawable's current frame
 * index through reflection, and whenever that is the last frame it posts an end notification to
 * the registered Animation.AnimationListener.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.lang.reflect.Field;

public class FrameAnimationView extends ImageView {

    AnimationDrawable mAnimationDrawable;
    Animation.AnimationListener mAnimationListener;

    public FrameAnimationView(Context context) {
        super(context);
        init();
    }

    public FrameAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FrameAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Re-run after each image change so mAnimationDrawable always refers to the current drawable;
     * a drawable that is not an AnimationDrawable makes this cast throw.
     */
    private void init(){
        mAnimationDrawable = (AnimationDrawable)getDrawable();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        init();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        init();
    }

    public int getNumbersOfFrame(){
        return mAnimationDrawable.getNumberOfFrames();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mAnimationDrawable.getNumberOfFrames();
        try {
            Class classType = AnimationDrawable.class;
            // The frame index lives in a private AnimationDrawable field, so it is read
            // reflectively; if the lookup fails, the exception is printed and drawing continues
            // with no end notification.
            Field objf = classType.getDeclaredField("mCurFrame");
            objf.setAccessible(true);
            int curFrame = objf.getInt(mAnimationDrawable);
            if (curFrame == mAnimationDrawable.getNumberOfFrames() - 1) {
                 // Each draw that lands on the last frame posts one notification, passing null as
                 // the Animation argument.
                 new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mAnimationListener != null) {
                            mAnimationListener.onAnimationEnd(null);
                        }
                    }
                });
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        super.onDraw(canvas);
    }

    /**
     * Stops playback first so the chosen frame stays shown instead of being advanced by the
     * running animation.
     */
    public void select(int position){
        stop();
        mAnimationDrawable.selectDrawable(position);
    }

    public void setOnAnimationListener(Animation.AnimationListener l){
        mAnimationListener = l;
    }

    /**
     * True makes the drawable loop; false plays it once.
     */
    public void setPlayAlways(boolean always){
        mAnimationDrawable.setOneShot(!always);
    }

    public void start(){
        mAnimationDrawable.start();
    }

    public void stop(){
        mAnimationDrawable.stop();
    }
}
