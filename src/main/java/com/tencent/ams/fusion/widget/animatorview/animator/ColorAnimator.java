/*
 * Animates a layer's paint color from a start ARGB value to an end one. When
 * AnimatorConfig.shouldConvertColor is set, both colors pass through ColorUtils2.convertColor
 * once, at construction. applyToLayer then blends them by cycle progress with
 * ColorUtils2.interpolateColor and writes the result to the paint, after resetting the layer
 * matrix to the layer's position.
 */
package com.tencent.ams.fusion.widget.animatorview.animator;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.tencent.ams.fusion.widget.animatorview.AnimatorConfig;
import com.tencent.ams.fusion.widget.animatorview.ColorUtils2;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;

/**
 * 颜色动画.
 */
public class ColorAnimator extends Animator {

    private final int startColor;
    private final int endColor;

    /**
     * @param layer  layer
     * @param startColor 包含透明度的颜色 #AARRGGBB
     * @param endColor 包含透明度的颜色 #AARRGGBB
     */
    public ColorAnimator(AnimatorLayer layer, int startColor, int endColor) {
        super(layer);
        this.startColor =
                AnimatorConfig.shouldConvertColor() ? ColorUtils2.convertColor(startColor)
                        : startColor;
        this.endColor =
                AnimatorConfig.shouldConvertColor() ? ColorUtils2.convertColor(endColor) : endColor;
    }

    /**
     * 设置图层画笔颜色
     *
     * @param layer  layer
     * @param color  #AARRGGBB
     */
    private void applyColor(AnimatorLayer layer, int color) {
        Matrix matrix = layer.getMatrix();
        applyTranslation(layer, matrix);
        layer.getPaint().setColor(color);
    }

    @Override
    protected void applyToLayer(Canvas canvas, AnimatorLayer layer, boolean last) {
        if (last && !hasMoreCycles()) {
            // 应用结束颜色
            applyColor(layer, endColor);
        } else {
            // Unlike the other value animators, this one does not apply the interpolator, so the
            // blend follows raw progress. Odd REVERSE cycles blend from the end color back toward
            // the start.
            float fraction = getProgress();
            if (getRepeatMode() == RepeatMode.REVERSE && getCycleIndex() % 2 != 0) {
                fraction = 1 - fraction;
            }
            int color = ColorUtils2.interpolateColor(fraction, startColor, endColor);
            applyColor(layer, color);
        }
    }
}
