package com.tencent.ams.fusion.widget.animatorview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import com.tencent.ams.fusion.widget.animatorview.animator.Animator;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that draws animator layers: while the animation runs, each frame advances every layer's animator by the
 * time since the last frame and draws the layer (a layer without an animator is drawn as it is).
 */
public class AnimatorView extends View {
    private final List<AnimatorLayer> layers = new ArrayList<AnimatorLayer>();
    private boolean running;
    private boolean paused;
    private long lastFrameTime;

    public AnimatorView(Context context) {
        super(context);
    }

    public synchronized void addLayer(AnimatorLayer layer) {
        if (layer != null) {
            layer.setView(this);
            layers.add(layer);
            invalidate();
        }
    }

    public synchronized void clearLayers() {
        layers.clear();
        invalidate();
    }

    public synchronized boolean isRunning() {
        return running && !paused;
    }

    public synchronized void startAnimation() {
        running = true;
        paused = false;
        lastFrameTime = 0;
        postInvalidateOnAnimation();
    }

    /** Keeps the current frame: no frame time passes until resumeAnimation. */
    public synchronized void pauseAnimation() {
        paused = true;
    }

    public synchronized void resumeAnimation() {
        if (!running) {
            return;
        }
        paused = false;
        lastFrameTime = 0;
        postInvalidateOnAnimation();
    }

    /**
     * Stops the animation; clearLayers also drops the layers, and clearCanvas leaves the view empty on its next draw.
     */
    public synchronized void stopAnimation(boolean clearLayers, boolean clearCanvas) {
        running = false;
        paused = false;
        if (clearLayers) {
            layers.clear();
        }
        if (clearCanvas) {
            invalidate();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        long frameTime = lastFrameTime == 0 || paused ? 0 : now - lastFrameTime;
        lastFrameTime = now;
        for (AnimatorLayer layer : layers) {
            Animator animator = layer.getAnimator();
            if (animator != null) {
                animator.advanceAndDraw(canvas, frameTime, false, true);
            } else {
                layer.draw(canvas);
            }
        }
        if (!paused) {
            postInvalidateOnAnimation();
        }
    }
}
