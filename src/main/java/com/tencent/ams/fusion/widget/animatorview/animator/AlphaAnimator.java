/*
 * Fades a layer by writing an alpha from 0 to 255 to both the layer's paint and the layer on each
 * frame. The base Animator drives timing and calls applyToLayer. currentAlpha turns the cycle
 * progress into an eased alpha between the two stored values, mirrored on reverse cycles.
 * applyAlpha first resets the layer matrix to the layer's position, then sets the alpha.
 */
package com.tencent.ams.fusion.widget.animatorview.animator;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;

/**
 * 透明度动画
 */
public class AlphaAnimator extends Animator {

    private float startAlpha;
    private float endAlpha;

    /**
     * 创建透明度动画，透明度取值范围为0到1
     *
     * @param startAlpha  float
     * @param endAlpha    float
     */
    public AlphaAnimator(AnimatorLayer layer, float startAlpha, float endAlpha) {
        super(layer);
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
    }

    /**
     * 获取当前时间透明的值，值得大小和动画的进度值对应的
     *
     * @return float
     */
    private float currentAlpha() {
        float fraction = getProgress();
        if (interpolator != null) {
            fraction = interpolator.getInterpolation(fraction);
        }
        // On odd cycles in REVERSE mode the fraction is mirrored, so going from 0 to 1 at fraction
        // 0.25 gives 0.75.
        if (getRepeatMode() == RepeatMode.REVERSE && getCycleIndex() % 2 != 0) {
            fraction = 1 - fraction;
        }
        float alpha = startAlpha + (endAlpha - startAlpha) * fraction;
        // Clamping keeps start or end values outside 0 to 1, or an overshooting interpolator, from
        // producing an alpha outside that range.
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 1) {
            alpha = 1;
        }
        return alpha;
    }

    /**
     * 设置每个动画的属性
     *
     * @param alpha  透明度
     */
    private void applyAlpha(Canvas canvas, AnimatorLayer layer, int alpha) {
        // 重置矩阵并平移到图层位置
        Matrix matrix = layer.getMatrix();
        applyTranslation(layer, matrix);
        layer.getPaint().setAlpha(alpha);
        layer.setAlpha(alpha);
    }

    @Override
    protected void applyToLayer(Canvas canvas, AnimatorLayer layer, boolean last) {
        // 设置画笔的透明度
        if (last && !hasMoreCycles()) {
            // The final frame uses endAlpha directly, so the layer rests exactly at the end value:
            // 0.5 gives (int) 127.5 = 127.
            applyAlpha(canvas, layer, (int) (endAlpha * 255));
        } else {
            // Mid-animation, progress 0.25 going from 0 to 1 gives (int) (0.25 × 255) = 63.
            applyAlpha(canvas, layer, (int) (currentAlpha() * 255));
        }
    }
}
