/*
 * Scales a layer between start and end factors on each axis, about a pivot. Sizes given in pixels
 * are converted at construction into factors of the layer's current width and height. On each
 * frame applyToLayer eases and mirrors progress and interpolates both factors. applyScale then
 * passes them, with the pivot and progress, to the layer and draws it. A pivot of Float.MIN_VALUE
 * means unset and falls back to the layer center.
 */
package com.tencent.ams.fusion.widget.animatorview.animator;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 缩放动画
 */
public class ScaleAnimator extends Animator {

    private float startScaleX;
    private float endScaleX;

    private float startScaleY;
    private float endScaleY;

    private float pivotX;     // x轴缩放中心
    private float pivotY;     // y轴缩放中心

    // 缩放中心点类型，默认是相对位置
    private int pivotType = ScalePointType.RELATIVE_POSITION;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScalePointType {
        int ABSOLUTE_POSITION = 1;
        int RELATIVE_POSITION = 2;
    }

    public ScaleAnimator(AnimatorLayer layer, int startWidth, int endWidth, int startHeight,
            int endHeight) {
        this(layer, startWidth, endWidth, startHeight, endHeight, Float.MIN_VALUE, Float.MIN_VALUE);
    }

    public ScaleAnimator(AnimatorLayer layer, int startWidth, int endWidth, int startHeight,
            int endHeight, float x, float y) {
        // A 200-wide layer with startWidth 100 and endWidth 300 scales x from 0.5 to 1.5. The
        // layer size is read here, so later size changes are not reflected.
        this(layer, scaleSize(layer.getWidth(), startWidth), scaleSize(layer.getWidth(), endWidth),
                scaleSize(layer.getHeight(), startHeight), scaleSize(layer.getHeight(), endHeight),
                x, y);
    }

    public ScaleAnimator(AnimatorLayer layer, float startScaleX, float endScaleX, float startScaleY,
            float endScaleY) {
        this(layer, startScaleX, endScaleX, startScaleY, endScaleY, Float.MIN_VALUE, Float.MIN_VALUE);
    }

    public ScaleAnimator(AnimatorLayer layer, float startScaleX, float endScaleX, float startScaleY,
            float endScaleY, float x, float y) {
        super(layer);
        this.startScaleX = startScaleX;
        this.endScaleX = endScaleX;
        this.startScaleY = startScaleY;
        this.endScaleY = endScaleY;
        this.pivotX = x;
        this.pivotY = y;
    }

    /**
     * 计算输入的长度的缩放比例，如果原始长度为0，直接返回1
     */
    private static float scaleSize(int originalSize, int size) {
        // A zero original size yields 1, so no division by zero happens.
        return originalSize == 0 ? 1 : (float) size / originalSize;
    }

    /**
     * 按比例在两值之间插值，结果不小于0
     */
    private float lerp(float min, float max, float scale) {
        final float lerped = (min + (max - min) * scale);
        // Negative results clamp to 0: going from 1 to −1 at 0.75 gives 0 instead of −0.5.
        return lerped < 0 ? 0 : lerped;
    }

    @Override
    protected void applyToLayer(Canvas canvas, AnimatorLayer layer, boolean last) {
        if (last && !hasMoreCycles()) {
            // The last frame passes progress 1 along with the exact end factors.
            applyScale(canvas, layer, endScaleX, endScaleY, 1f);
        } else {
            float progress = getProgress();
            if (interpolator != null) {
                progress = interpolator.getInterpolation(progress);
            }
            if (getRepeatMode() == RepeatMode.REVERSE && getCycleIndex() % 2 != 0) {
                progress = 1 - progress;
            }
            float scaleX = lerp(startScaleX, endScaleX, progress);
            float scaleY = lerp(startScaleY, endScaleY, progress);
            // setScale receives the mirrored progress, so on an odd REVERSE cycle the layer sees
            // 0.75 when raw progress is 0.25.
            applyScale(canvas, layer, scaleX, scaleY, progress);
        }
    }

    /**
     * 设置每个动画的属性
     *
     * @param canvas      画布
     * @param layer       动画图层
     * @param fractionX   x轴缩放
     * @param fractionY   y轴缩放
     * @param progress    动画进度
     */
    private void applyScale(Canvas canvas, AnimatorLayer layer, float fractionX, float fractionY,
            float progress) {
        Matrix matrix = layer.getMatrix();
        applyTranslation(layer, matrix);
        // Because Float.MIN_VALUE marks an unset pivot, that exact value cannot serve as a real
        // pivot coordinate.
        float x = pivotX == Float.MIN_VALUE ? layer.getCenterX() : pivotX;
        float y = pivotY == Float.MIN_VALUE ? layer.getCenterY() : pivotY;
        layer.setScale(fractionX, fractionY, x, y, progress);
        // The layer is drawn here on every apply, whatever the shouldRedraw flag that controls the
        // base class's draw.
        drawLayer(canvas, layer);
    }
}
