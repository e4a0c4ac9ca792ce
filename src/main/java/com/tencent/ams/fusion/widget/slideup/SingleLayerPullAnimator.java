/*
 * Drives a single bitmap layer through a pull-up gesture for SlideUpView. The layer follows the
 * finger upward and grows to 1.3 times its size once the pull passes a threshold; it is animated
 * back on release and away on finish. setBitmap() must be called before getLayer(), which builds
 * the layer and its reusable animators once and starts the entry animation; until then, touch
 * events only track coordinates. onTouchEvent, onRelease, onFinish and onReset each replace the
 * layer's current animator, and the StateListener is told when the release or finish animations
 * start and when the release move ends.
 */
package com.tencent.ams.fusion.widget.slideup;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.PathInterpolator;

import com.tencent.ams.fusion.widget.animatorview.animator.Animator;
import com.tencent.ams.fusion.widget.animatorview.animator.GroupAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.IdleAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.PositionAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.ScaleAnimator;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.BitmapLayer;

public class SingleLayerPullAnimator implements SlideUpView.TouchAnimator {

    private float threshold;
    private float offsetAmount;
    private float speed;
    /**
     * True while the layer is at its enlarged size. It makes each scale-up or scale-down fire only
     * once per threshold crossing, and it decides whether onRelease also shrinks the layer.
     */
    private boolean expanded;

    private StateListener stateListener;
    private Animator.FinishListener onReleaseListener;
    private Animator.FinishListener onFinishListener;

    private AnimatorLayer layer;
    private Animator layerFadeIn;
    private Animator layerIdle;
    private Animator scaleUp;
    private Animator scaleDown;

    private Bitmap bitmap;
    private float bitmapX;
    private float bitmapY;
    private float bitmapWidth;
    private float bitmapHeight;
    private float scaledWidth;
    private float scaledHeight;
    /**
     * Height used by onFinish for its exit target: scaledHeight while expanded, bitmapHeight
     * otherwise.
     */
    private float currentHeight;
    private float touchDownY;
    /**
     * Y of the previous move event, used only to tell which way the current move is going.
     */
    private float lastY;

    public SingleLayerPullAnimator() {
    }

    /**
     * Used as the entry animation (layerFadeIn): moves from (0, 0) to (0, offsetAmount) over 600
     * ms.
     */
    private Animator createReleaseAnimator(AnimatorLayer layer) {
        Animator animator = createMoveAnimator(layer, 0, offsetAmount, 600);
        animator.setRepeatCount(0);
        animator.setRepeatMode(Animation.REVERSE);
        return animator;
    }

    private Animator createIdleAnimator(AnimatorLayer layer) {
        return new IdleAnimator(layer);
    }

    private static PositionAnimator createMoveAnimator(AnimatorLayer layer, float x, float y, long duration) {
        PositionAnimator animator = new PositionAnimator(layer, 0, 0, x, y);
        animator.setDuration(duration);
        // PathInterpolator only exists from API 21, so older devices keep the animator's default
        // interpolation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            animator.setInterpolator(new PathInterpolator(0.37f, 0f, 0.63f, 1f));
        }
        return animator;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setOffsetAmount(float amount) {
        offsetAmount = amount;
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Replaces any attached entry or release animator with a fresh idle one before
                // dragging starts.
                if (layer != null) {
                    layer.setAnimator(createIdleAnimator(layer));
                }
                touchDownY = event.getY();
                expanded = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger has moved up from where it went down; down at 900 and
                // now at 700 gives 200.
                float offsetY = touchDownY - event.getY();
                if (layer != null) {
                    // 上滑越过阈值时放大, 下滑回到阈值内时还原
                    boolean scrollingUp = event.getY() - lastY < 0;
                    if (scrollingUp) {
                        // Example with threshold 150: reaching an offset of 200 while moving up
                        // switches to the enlarged size, and moving back down to an offset of 150
                        // or less shrinks it again.
                        if (offsetY >= threshold && !expanded) {
                            expanded = true;
                            currentHeight = scaledHeight;
                            scaleUp.reset();
                            layer.setAnimator(new GroupAnimator(layer, scaleUp, layerIdle));
                        }
                    } else {
                        if (offsetY <= threshold && expanded) {
                            expanded = false;
                            currentHeight = bitmapHeight;
                            scaleDown.reset();
                            layer.setAnimator(new GroupAnimator(layer, scaleDown, layerIdle));
                        }
                    }
                    // A drag below the start point is clamped, so the layer never goes lower than
                    // its rest position; the negative offset lifts it by the pulled distance.
                    if (offsetY < 0) {
                        offsetY = 0;
                    }
                    layer.setOffset(0, -offsetY);
                }
                lastY = event.getY();
                break;
        }
    }

    @Override
    public void onRelease() {
        if (stateListener != null) {
            stateListener.onStateChanged(true);
        }

        if (layer != null) {
            GroupAnimator animator = new GroupAnimator(layer);
            // Difference between the layer's current center Y and the Y it was placed at in
            // setBitmap; it is passed as the move animator's first target value.
            float dx = layer.getCenterY() - bitmapY;
            long duration = 300;
            if (speed > 0 && Math.abs(dx) < speed) {
                duration = (long) ((Math.abs(dx) / speed) * 300);
            }

            Animator move = createMoveAnimator(layer, dx, 0, duration);
            // Both callbacks wait for the move to end: the state goes back to not animating before
            // the caller's release callback runs.
            move.setFinishListener(new Animator.FinishListener() {
                @Override
                public void onFinish() {
                    if (stateListener != null) {
                        stateListener.onStateChanged(false);
                    }
                    if (onReleaseListener != null) {
                        onReleaseListener.onFinish();
                    }
                }
            });
            animator.addAnimators(move);

            // The shrink goes in the same group, so size and position finish together under the
            // shared duration.
            if (expanded) {
                ScaleAnimator scale = new ScaleAnimator(layer, (int) scaledWidth, (int) bitmapWidth,
                        (int) scaledHeight, (int) bitmapHeight);
                animator.addAnimators(scale);
            }
            animator.setDuration(duration);
            layer.setAnimator(animator);
        }
    }

    @Override
    public void onFinish() {
        if (stateListener != null) {
            stateListener.onStateChanged(true);
        }

        if (layer != null) {
            float dx = layer.getCenterY();
            float dy = -bitmapY - currentHeight;
            GroupAnimator animator = new GroupAnimator(layer);
            animator.addAnimators(createMoveAnimator(layer, dx - bitmapY, dy, 500));
            animator.addAnimators(new ScaleAnimator(layer, (int) scaledWidth,
                    (int) scaledWidth, (int) scaledHeight, (int) scaledHeight));
            animator.setDuration(500);
            animator.setFinishListener(new Animator.FinishListener() {
                @Override
                public void onFinish() {
                    if (onFinishListener != null) {
                        onFinishListener.onFinish();
                    }
                }
            });
            layer.setAnimator(animator);
        }
    }

    @Override
    public void onReset() {
        // Clears any enlargement recorded for onFinish, then reattaches the shared entry animator
        // after reset(), because the same instance is reused on every reset.
        currentHeight = bitmapHeight;
        if (layer != null) {
            layerFadeIn.reset();
            layer.setAnimator(layerFadeIn);
        }
    }

    public void setBitmap(Bitmap bitmap, float x, float y, float width, float height) {
        this.bitmap = bitmap;
        this.bitmapX = x;
        this.bitmapY = y;
        this.bitmapWidth = width;
        this.bitmapHeight = height;
        this.currentHeight = height;
        // The enlarged size is 1.3 times the original, so 200 x 100 becomes 260 x 130. Calling
        // this again after getLayer() does not rebuild the layer or its scale animators.
        this.scaledWidth = (float) (width * 1.3);
        this.scaledHeight = (float) (height * 1.3);
    }

    public AnimatorLayer getLayer() {
        // Built only once. Every layer-dependent animator is created here, which is why
        // onTouchEvent and onReset use them only when layer is non-null.
        if (layer == null) {
            layer = new BitmapLayer(bitmap)
                    .setCenterX(bitmapX).setCenterY(bitmapY)
                    .setWidth((int) bitmapWidth).setHeight((int) bitmapHeight);
            layerFadeIn = createReleaseAnimator(layer);
            layerIdle = createIdleAnimator(layer);

            scaleUp = new ScaleAnimator(layer, (int) bitmapWidth, (int)scaledWidth,
                    (int) bitmapHeight, (int) scaledHeight);
            scaleUp.setDuration(200);

            scaleDown = new ScaleAnimator(layer, (int) scaledWidth, (int) bitmapWidth,
                    (int) scaledHeight, (int) bitmapHeight);
            scaleDown.setDuration(200);

            layer.setAnimator(layerFadeIn);
        }
        return layer;
    }

    public void setOnReleaseListener(Animator.FinishListener listener) {
        onReleaseListener = listener;
    }

    public void setOnFinishListener(Animator.FinishListener listener) {
        onFinishListener = listener;
    }

    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    /**
     * animating is true when a release or finish animation starts and false when the release move
     * completes.
     */
    protected interface StateListener {
        void onStateChanged(boolean animating);
    }
}
