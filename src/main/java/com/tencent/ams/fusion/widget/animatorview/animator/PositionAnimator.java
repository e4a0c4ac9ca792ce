/*
 * Moves a layer in a straight line from a start point to an end point as the animation progresses.
 * The position goes into the layer's offset, which AnimatorLayer adds to its left, top and center
 * getters.
 */
package com.tencent.ams.fusion.widget.animatorview.animator;

import android.graphics.Canvas;

import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;

public class PositionAnimator extends Animator {

    private float startX;
    private float endX;
    private float startY;
    private float endY;

    public PositionAnimator(AnimatorLayer animatorLayer, float startX, float endX, float startY, float endY) {
        super(animatorLayer);
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
    }

    @Override
    protected void applyToLayer(Canvas canvas, AnimatorLayer layer, boolean repeating) {
        // While there are cycles left, or when not called for a repeat, it interpolates. Otherwise
        // it pins the layer to the end point. Example: start x 0, end x 100, rate 0.25 gives x 25.
        if (!repeating || hasMoreCycles()) {
            float rate = getProgress();
            // 应用动画插值器
            if (interpolator != null) {
                rate = this.interpolator.getInterpolation(rate);
            }
            // 重复模式为2时，奇数轮次逆放（rate=1-rate）
            if (getRepeatMode() == 2 && getCycleIndex() % 2 != 0) {
                rate = 1 - rate;
            }
            float x = startX + (endX - startX) * rate;
            float y = startY + (endY - startY) * rate;
            applyPosition(canvas, layer, x, y);
        } else {
            applyPosition(canvas, layer, endX, endY);
        }
    }

    private void applyPosition(Canvas canvas, AnimatorLayer animatorLayer, float x, float y) {
        // The layer matrix gets the animator's translation first, then the offset is replaced with
        // the new point.
        applyTranslation(animatorLayer, animatorLayer.getMatrix());
        animatorLayer.setOffset(x, y);
    }
}
