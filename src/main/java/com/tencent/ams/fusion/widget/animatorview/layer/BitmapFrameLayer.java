/*
 * Plays an array of bitmaps as a flipbook. The frame drawn is picked from the bound animator's
 * progress, and the bitmap is drawn through the layer matrix rather than at the position fields.
 */
package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tencent.ams.fusion.widget.animatorview.AnimatorConfig;
import com.tencent.ams.fusion.widget.animatorview.ColorUtils2;
import com.tencent.ams.fusion.widget.animatorview.animator.Animator;

public class BitmapFrameLayer extends AnimatorLayer {

    private final Bitmap[] frames;

    public BitmapFrameLayer(Bitmap[] bitmaps) {
        // When conversion is enabled each bitmap is converted once here into a new array;
        // otherwise the caller's array is used as is.
        if (AnimatorConfig.isColorConvertEnabled() && bitmaps != null && bitmaps.length > 0) {
            frames = new Bitmap[bitmaps.length];
            for (int i = 0; i < bitmaps.length; i++) {
                frames[i] = ColorUtils2.convertBitmap(bitmaps[i]);
            }
        } else {
            frames = bitmaps;
        }
    }

    private int getFrameIndex() {
        if (frames == null || frames.length == 0) {
            return 0;
        }

        Animator animator = getAnimator();

        if (animator == null) {
            // With no frames, or no animator, the index is 0.
            return 0; //取第一帧
        }

        float progress = animator.getProgress();
        // Example: with 10 frames, progress 0.5 gives index 5, and progress 1.0 gives 10, which is
        // clamped to 9. Because of rounding, the first frame shows only while progress is below
        // 0.05.
        int frameIndex = Math.round(frames.length * progress);

        if (frameIndex < 0) {
            frameIndex = 0;
        } else {
            frameIndex = Math.min(frameIndex, frames.length - 1);
        }

        return frameIndex;
    }

    @Override
    public void draw(Canvas canvas) {
        if (frames == null || frames.length == 0) {
            return;
        }

        int frameIndex = getFrameIndex();

        // Placement comes only from the matrix; left, top and offset do not move the bitmap.
        canvas.drawBitmap(frames[frameIndex], getMatrix(), getPaint());
    }

    @Override
    public void onProgress(float progress) {

    }

    /**
     * Left empty, so scale animations do not change this layer.
     */
    @Override
    public void setScale(float scaleX, float scaleY, float pivotX, float pivotY, float alpha) {

    }
}
