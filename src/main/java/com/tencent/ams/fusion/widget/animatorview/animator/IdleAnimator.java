/*
 * Keeps a layer still at its own position: each frame, applyToLayer resets the layer matrix and
 * translates it to the layer's left and top before the base class draws it.
 */
package com.tencent.ams.fusion.widget.animatorview.animator;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;

/**
 * 空闲动画，只将图层平移到其位置
 */
public class IdleAnimator extends Animator {

    public IdleAnimator(AnimatorLayer layer) {
        super(layer);
    }

    @Override
    protected void applyToLayer(Canvas canvas, AnimatorLayer layer, boolean isFinished) {
        // 移动到指定的位置
        Matrix matrix = layer.getMatrix();
        applyTranslation(layer, matrix);
    }
}
