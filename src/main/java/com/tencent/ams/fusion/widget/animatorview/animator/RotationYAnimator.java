/*
 * Turns a layer about the vertical axis with 3D perspective, sharing angle selection and pivot
 * fields with RotationAnimator. On each frame a Camera produces the y-rotation projection, which
 * is moved to the layer's position, centered on the pivot and set as the layer's matrix.
 */
package com.tencent.ams.fusion.widget.animatorview.animator;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;

/**
 * 绕y轴旋转的特定角度动画
 */
public class RotationYAnimator extends RotationAnimator {

    /**
     * 定义三维角度旋转的参数
     */
    private final Camera camera;
    // 摄像机位置
    private float cameraX = 0f;
    private float cameraY = 0f;
    private float cameraZ = -8.0f;

    public RotationYAnimator(AnimatorLayer layer) {
        super(layer);
        this.camera = new Camera();
    }

    @Override
    protected void applyRotation(Canvas canvas, AnimatorLayer layer, float angle) {
        Matrix mMatrix = new Matrix();
        applyTranslation(layer, mMatrix);

        // 旋转中心点
        float x;
        float y;
        if (pivotType == RotationCenterType.ABSOLUTE_POSITION) {
            x = pivotX;
            y = pivotY;
        } else {
            x = layer.getCenterX() + pivotX;
            y = layer.getCenterY() + pivotY;
        }

        // 通过camera计算绕y轴旋转后的矩阵
        camera.save();
        camera.setLocation(cameraX, cameraY, cameraZ);
        camera.rotateY(angle);
        camera.getMatrix(mMatrix);
        camera.restore();

        // 平移到图层位置，并以旋转中心点为中心旋转
        mMatrix.preTranslate(layer.getLeft(), layer.getTop());
        // Translating by the negative pivot before the projection and back by the pivot after it
        // makes the turn happen about (x, y) instead of the camera origin.
        mMatrix.preTranslate(-x, -y);
        mMatrix.postTranslate(x, y);
        layer.setMatrix(mMatrix);
        layer.setRotationYAndPivot(angle, x, y);
    }
}
