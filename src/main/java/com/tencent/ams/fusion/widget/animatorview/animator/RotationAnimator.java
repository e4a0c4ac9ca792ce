/*
 * Rotates a layer in the plane between two angles set with setAngles. On each frame applyToLayer
 * picks an angle: eased and mirrored on odd REVERSE cycles, or a final angle on the last frame.
 * applyRotation then rotates the layer matrix about a pivot and records the angle and pivot on the
 * layer. Its HIGH render priority puts it first among a GroupAnimator's children, where it resets
 * the matrix that the other children build on.
 */
package com.tencent.ams.fusion.widget.animatorview.animator;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 旋转动画
 */
public class RotationAnimator extends Animator {

    // 起始与结束角度
    private float startAngle;
    private float endAngle;

    protected float pivotX;     // 旋转中心x
    protected float pivotY;     // 旋转中心y

    // 旋转中心是相对位置还是绝对位置
    @RotationCenterType
    protected int pivotType = RotationCenterType.RELATIVE_POSITION;

    @Retention(RetentionPolicy.SOURCE)
    public @interface RotationCenterType {
        int ABSOLUTE_POSITION = 1;
        int RELATIVE_POSITION = 2;
    }

    public RotationAnimator(AnimatorLayer layer) {
        super(layer);
    }

    /**
     * 获取当前时间所在动画进度的值对应的角度
     *
     * @return float
     */
    private float currentAngle() {
        float fraction = getProgress();
        if (interpolator != null) {
            fraction = interpolator.getInterpolation(fraction);
        }
        // Going from 0 to 90 with fraction 0.25 gives 22.5 on forward cycles and 67.5 on an odd
        // REVERSE cycle.
        if (getRepeatMode() == RepeatMode.REVERSE && getCycleIndex() % 2 != 0) {
            // 返回的当前时间角度应该为相反的结果
            return startAngle + (angleSpan() * (1 - fraction));
        }
        return startAngle + (angleSpan() * fraction);
    }

    /**
     * 计算一个循环周期的角度跨度
     *
     * @return float
     */
    private float angleSpan() {
        return (endAngle - startAngle);
    }

    /**
     * 返回动画绘制完毕后的角度
     *
     * @return float
     */
    private float finalAngle() {
        if (getRepeatCount() > 1 && getRepeatMode() == RepeatMode.REVERSE) {
            // In REVERSE mode, even cycles end at endAngle and odd ones at startAngle, so two
            // cycles finish at cycle index 1, back at startAngle.
            return getCycleIndex() % 2 == 0 ? endAngle : startAngle;
        }
        return endAngle;
    }

    public RotationAnimator setAngles(float start, float end) {
        this.startAngle = start;
        this.endAngle = end;
        return this;
    }

    public RotationAnimator setPivot(float x, float y) {
        this.pivotType = RotationCenterType.ABSOLUTE_POSITION;
        this.pivotX = x;
        this.pivotY = y;
        return this;
    }

    @Override
    protected void applyToLayer(Canvas canvas, AnimatorLayer layer, boolean last) {
        // 角度应该为动画结束的角度
        if (last) {
            // Unlike the other animators, this one uses the final angle whenever last is true,
            // even if more cycles remain.
            applyRotation(canvas, layer, finalAngle());
        } else {
            applyRotation(canvas, layer, currentAngle());
        }
    }

    protected void applyRotation(Canvas canvas, AnimatorLayer layer, float angle) {
        // 设置矩阵
        Matrix matrix = layer.getMatrix();
        applyTranslation(layer, matrix);
        float x;
        float y;
        // 获取旋转中心点
        if (pivotType == RotationCenterType.ABSOLUTE_POSITION) {
            x = pivotX;
            y = pivotY;
        } else {
            // A relative pivot is an offset from the layer center, so the default of 0, 0 rotates
            // about the center.
            x = layer.getCenterX() + pivotX;
            y = layer.getCenterY() + pivotY;
        }
        // 设置旋转
        matrix.postRotate(angle, x, y);
        // 设置属性
        layer.setRotationAndPivot(angle, x, y);
    }

    @Override
    public int getRenderPriority() {
        return RenderPriority.HIGH;
    }
}
