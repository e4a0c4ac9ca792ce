/*
 * Draws a gradient-filled curtain at the bottom of a layer whose top edge rises as the user drags
 * upward. init must run before anything else: it computes the scaled geometry, sets the size, path
 * and shader, builds three reusable animators and starts the entry animation. Vertical drags are
 * turned into a progress value through onProgress, and each draw rebuilds the path from that
 * value, so the shape follows the finger. At full progress the curtain switches to the fade-out
 * animator and is marked released; onPress eases progress back to zero, and onRelease resets
 * everything and returns to the entry animation.
 */
package com.tencent.ams.fusion.widget.slideup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.tencent.ams.fusion.widget.animatorview.animator.Animator;
import com.tencent.ams.fusion.widget.animatorview.animator.AlphaAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.FloatAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.GroupAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.IdleAnimator;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.PathLayer;
import com.tencent.ams.fusion.widget.utils.DisplayUtils;

public class CurtainView extends PathLayer implements CurtainWidget.GestureCallback {

    // start points
    private int leftStartX;
    private int leftStartY;

    // end points
    private int leftEndX;
    private int leftEndY;

    // control points
    private int controlStartX;
    private int controlStartY;
    private int controlEndX;
    private int controlEndY;

    // edge points
    private int edgeStartX;
    private int edgeEndX;

    // deltas
    private int leftDeltaX;
    private int leftDeltaY;
    private int controlDeltaX;
    private int controlDeltaY;
    private int edgeDeltaX;

    /**
     * Set true by onProgress once progress reaches 1 and cleared by initDimens and onRelease;
     * createReleaseAnimator reads it to decide whether to restore alpha.
     */
    private boolean released;

    // animators
    private Animator enterAnimator;

    /**
     * An IdleAnimator held while a finger is down.
     */
    private Animator pressAnimator;

    private Animator fadeOutAnimator;

    /**
     * Last value passed to onProgress; draw shapes the path from it, and the release animation
     * starts from it.
     */
    private float progress;

    private float touchDownY;

    /**
     * Upward travel in pixels that maps to progress 1; set from outside through setDragDistance.
     */
    private float dragDistance;

    // Rebuilds the curtain outline for the given progress: a bottom-anchored shape whose
    // top edge is two mirrored cubic curves meeting at the horizontal center.
    private void updatePath(float progress) {
        Path path = this.path;
        if (path == null) {
            return;
        }

        // Y values are offsets measured from the bottom edge, so each is subtracted from the
        // height and a larger offset draws higher up.
        float leftUpY = getHeight() - (leftStartX + leftDeltaX * progress);
        float leftLowY = getHeight() - (leftStartY + leftDeltaY * progress);

        float leftControlX = controlStartX + controlDeltaX * progress;
        float leftControlY = getHeight() - (controlStartY + controlDeltaY * progress);

        // Interpolation example: with start 248 and end 253 in design units, progress 0.5 gives
        // edgeX = 248 + 5 * 0.5 = 250.5.
        float edgeX = edgeStartX + edgeDeltaX * progress;

        float[] leftBottomPoint = new float[] {0, getHeight()};
        float[] rightBottomPoint = new float[] {getWidth(), getHeight()};
        float[] leftEndPoint = new float[] {0, leftUpY};
        float[] leftMidPoint = new float[] {leftControlX, leftControlY};
        float[] leftCenterPoint = new float[] {edgeX, leftLowY};
        float[] centerPoint = new float[] {getWidth() / 2f, leftLowY};
        // Each right-half point is its left-half point mirrored by width - x, which keeps the
        // outline symmetric about the center.
        float[] rightCenterPoint = new float[] {getWidth() - edgeX, leftLowY};
        float[] rightMidPoint = new float[] {getWidth() - leftControlX, leftControlY};
        float[] rightEndPoint = new float[] {getWidth(), leftUpY};

        path.reset();
        path.moveTo(leftBottomPoint[0], leftBottomPoint[1]);
        path.lineTo(leftEndPoint[0], leftEndPoint[1]);
        path.cubicTo(leftMidPoint[0], leftMidPoint[1], leftCenterPoint[0], leftCenterPoint[1],
                centerPoint[0], centerPoint[1]);
        path.cubicTo(rightCenterPoint[0], rightCenterPoint[1], rightMidPoint[0], rightMidPoint[1],
                rightEndPoint[0], rightEndPoint[1]);
        path.lineTo(rightBottomPoint[0], rightBottomPoint[1]);
        // Returns to the first point so the filled region is closed along the bottom edge.
        path.lineTo(leftBottomPoint[0], leftBottomPoint[1]);
    }

    private Shader createGradient() {
        // Colors are evenly spaced because positions is null: darkest at the top, fading to fully
        // transparent at the bottom.
        int[] colors = {0xb3000000, 0x4d000000, 0x00000000};
        LinearGradient gradient = new LinearGradient(0, 0, 0, getHeight(), colors, null,
                Shader.TileMode.MIRROR);
        return gradient;
    }

    private void initDimens(Context context) {
        // Every size is given in design units and converted through DisplayUtils, so the shape
        // scales with the screen.
        leftStartX = DisplayUtils.scaleBy750(context, 256);
        leftEndX = DisplayUtils.scaleBy750(context, 318);
        leftStartY = DisplayUtils.scaleBy750(context, 424);
        leftEndY = DisplayUtils.scaleBy750(context, 560);

        controlStartX = DisplayUtils.scaleBy750(context, 208);
        controlEndX = DisplayUtils.scaleBy750(context, 184);
        controlStartY = DisplayUtils.scaleBy750(context, 322);
        controlEndY = DisplayUtils.scaleBy750(context, 410);

        edgeStartX = DisplayUtils.scaleBy750(context, 248);
        edgeEndX = DisplayUtils.scaleBy750(context, 253);

        // Each delta is computed once here, so updatePath only evaluates start + delta * progress
        // on every frame.
        leftDeltaX = leftEndX - leftStartX;
        leftDeltaY = leftEndY - leftStartY;
        controlDeltaX = controlEndX - controlStartX;
        controlDeltaY = controlEndY - controlStartY;
        edgeDeltaX = edgeEndX - edgeStartX;

        released = false;
    }

    private Animator createEnterAnimator(AnimatorLayer layer) {
        Animator scaleAnimator = new FloatAnimator(layer, 0.0f, 0.35f);
        scaleAnimator.setDuration(600);
        scaleAnimator.setPathInterpolator(0.37f, 0f, 0.63f, 1f);
        scaleAnimator.setRepeatMode(2);
        scaleAnimator.setRepeatCount(0);
        return scaleAnimator;
    }

    private Animator createFadeOutAnimator(AnimatorLayer layer) {
        Animator alphaAnimator = new AlphaAnimator(layer, 1.0f, 0f);
        alphaAnimator.setDuration(400);
        alphaAnimator.setPathInterpolator(0.33f, 1f, 0.68f, 1f);
        return alphaAnimator;
    }

    private Animator createReleaseAnimator(AnimatorLayer layer) {
        GroupAnimator groupAnimator = new GroupAnimator(layer);

        // Runs from the current progress back to 0, so a press during a drag retracts the curtain
        // smoothly from where it is.
        Animator scaleAnimator = new FloatAnimator(layer, progress, 0f);
        scaleAnimator.setDuration(300);
        scaleAnimator.setPathInterpolator(0.37f, 0f, 0.63f, 1f);
        groupAnimator.addAnimators(new Animator[] {scaleAnimator});

        if (!released) {
            // getAlpha is on a 0 to 255 scale and the animator takes 0 to 1; for example, 128
            // becomes about 0.5 and animates back to fully opaque.
            Animator alphaAnimator = new AlphaAnimator(layer,
                    (float) layer.getAlpha() / (float) 255, 1f);
            alphaAnimator.setDuration(300);
            alphaAnimator.setPathInterpolator(0.37f, 0f, 0.63f, 1f);
            groupAnimator.addAnimators(new Animator[] {alphaAnimator});
        }

        groupAnimator.setDuration(300);

        // When the group finishes, control returns to the entry animation.
        groupAnimator.addFinishListener(new Animator.FinishListener() {
            @Override
            public void onFinish() {
                setAnimator(enterAnimator);
            }
        });
        return groupAnimator;
    }

    public void init(Context context, int width, int height) {
        // initDimens must run before updatePath because the path depends on the deltas, and
        // setHeight must run before the path and gradient, which both read getHeight.
        initDimens(context);

        setWidth(width);
        setHeight(height);

        Path path = new Path();
        path.setFillType(Path.FillType.WINDING);
        setPath(path);
        updatePath(0f);

        Shader shader = createGradient();
        setShader(shader);
        setStyle(Paint.Style.FILL);

        enterAnimator = createEnterAnimator(this);
        pressAnimator = new IdleAnimator(this);
        fadeOutAnimator = createFadeOutAnimator(this);

        setAnimator(enterAnimator);
    }

    @Override
    public void onPress() {
        // A new group is built on each press so that it captures the current progress and released
        // state.
        Animator releaseAnimator = createReleaseAnimator(this);
        setAnimator(releaseAnimator);
    }

    @Override
    public void onRelease() {
        // Clears the released flag and resets the layer and all three animators before restarting
        // the entry animation.
        released = false;
        reset();

        if (null != enterAnimator) {
            enterAnimator.reset();
        }
        if (null != pressAnimator) {
            pressAnimator.reset();
        }
        if (null != fadeOutAnimator) {
            fadeOutAnimator.reset();
        }

        setAnimator(enterAnimator);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onProgress(float progress) {
        this.progress = progress;
        // At or beyond 1 the curtain fades out, and later presses will not restore its alpha.
        if (progress >= 1.0f) {
            setAnimator(fadeOutAnimator);
            released = true;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The path is rebuilt on every frame, so progress changes take effect at the next draw.
        updatePath(progress);
        super.draw(canvas);
    }

    public void setDragDistance(float dragDistance) {
        this.dragDistance = dragDistance;
    }

    @Override
    public void onTouch(MotionEvent event) {
        if (null == event) {
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stored as the reference point for the move handling below.
                touchDownY = event.getY();
                setAnimator(pressAnimator);
                return;
            case MotionEvent.ACTION_MOVE:
                // dragging upwards from the touch-down point raises the progress towards 1
                float offsetY = event.getY();
                // A move below the touch-down point clamps progress to 0.
                if (offsetY > touchDownY) {
                    onProgress(0.0f);
                } else if (touchDownY - offsetY >= dragDistance) {
                    onProgress(1.0f);
                } else if (dragDistance > 0f) {
                    // Example: touch-down at 800, current y 700 and dragDistance 200 give progress
                    // (800 - 700) / 200 = 0.5.
                    onProgress((touchDownY - offsetY) / dragDistance);
                }
                return;
            default:
                return;
        }
    }
}
