/*
 * Produces a float between two values on each frame and stores it on the layer with setTag,
 * leaving matrix translation as the only drawing change, so layer code can read the current value.
 * The base Animator supplies progress. currentValue eases it and mirrors it on reverse cycles, and
 * applyToLayer stores the exact end value on the last frame.
 */
package com.tencent.ams.fusion.widget.animatorview.animator;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;

/**
 * 浮点数值动画
 */
public class FloatAnimator extends Animator {

    private float startValue;
    private float endValue;

    /**
     * 创建在两个浮点数值之间变化的动画
     *
     * @param startValue 开始的值
     * @param endValue 结束的值
     */
    public FloatAnimator(AnimatorLayer layer, float startValue, float endValue) {
        super(layer);
        this.startValue = startValue;
        this.endValue = endValue;
    }

    /**
     * 设置每个动画的属性
     *
     * @param canvas 画布
     * @param layer 动画元素
     * @param value 值
     */
    private void applyValue(Canvas canvas, AnimatorLayer layer, float value) {
        Matrix matrix = layer.getMatrix();
        applyTranslation(layer, matrix);
        layer.setTag(value);
    }

    /**
     * 计算一个循环周期的开始和结束值的跨度
     *
     * @return float
     */
    private float span() {
        return (endValue - startValue);
    }

    public void setStartValue(float startValue) {
        this.startValue = startValue;
    }

    public void setEndValue(float endValue) {
        this.endValue = endValue;
    }

    @Override
    protected void applyToLayer(Canvas canvas, AnimatorLayer layer, boolean last) {
        // 动画结束时应用结束值
        if (last && !hasMoreCycles()) {
            applyValue(canvas, layer, endValue);
        } else {
            applyValue(canvas, layer, currentValue());
        }
    }

    public float getEndValue() {
        return endValue;
    }

    /**
     * 获取当前的值
     */
    protected float currentValue() {
        float progress = getProgress();
        if (interpolator != null) {
            progress = interpolator.getInterpolation(progress);
        }
        // Going from 10 to 20 with eased progress 0.3, forward cycles give 13 and odd REVERSE
        // cycles give 17. The result is not clamped, so an overshooting interpolator can go past
        // either end.
        if (getRepeatMode() == RepeatMode.REVERSE && getCycleIndex() % 2 != 0) {
            // 返回的当前时间进度的值应该为相反的结果，对应着需要退回的进度
            return startValue + span() * (1 - progress);
        }
        return startValue + span() * progress;
    }
}
