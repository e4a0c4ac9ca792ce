/*
 * Tilts a layer about the horizontal axis with 3D perspective, reusing RotationAnimator's angle
 * and pivot logic and overriding only how the matrix is built. A Camera rotated about x produces a
 * projection matrix. That matrix is moved to the layer's position, centered on the pivot, and
 * installed on the layer as a new matrix on each frame.
 */
package com.tencent.ams.fusion.widget.animatorview.animator;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;

/**
 * 绕x轴旋转的特定角度
 */
public class RotationXAnimator extends RotationAnimator {

    /**
     * 定义三维角度旋转的参数
     */
    private final Camera camera;
    // 摄像机位置
    private float cameraX = 0f;
    private float cameraY = 0f;
    private float cameraZ = -8.0f;

    public RotationXAnimator(AnimatorLayer layer) {
        super(layer);
        this.camera = new Camera();
    }

    /**
     * 设置旋转的摄像机的参数
     *
     * @param cameraX x
     * @param cameraY y
     * @param cameraZ z
     */
    public void setCameraLocation(float cameraX, float cameraY, float cameraZ) {
        this.cameraX = cameraX;
        this.cameraY = cameraY;
        this.cameraZ = cameraZ;
    }

    @Override
    protected void applyRotation(Canvas canvas, AnimatorLayer layer, float angle) {
        Matrix matrix = new Matrix();
        applyTranslation(layer, matrix);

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

        // 通过camera计算绕x轴旋转后的矩阵
        camera.save();
        camera.setLocation(cameraX, cameraY, cameraZ);
        camera.rotateX(angle);
        // getMatrix replaces the matrix contents with the camera projection, and restore undoes
        // the rotation so angles do not build up across frames.
        camera.getMatrix(matrix);
        camera.restore();

        // 平移到图层位置，并以旋转中心点为中心旋转
        matrix.preTranslate(layer.getLeft(), layer.getTop());
        matrix.preTranslate(-x, -y);
        matrix.postTranslate(x, y);
        layer.setMatrix(matrix);
        layer.setRotationXAndPivot(angle, x, y);
    }
}
