/*
 * Plays its child animators one after another, and the sequence itself draws nothing. On each
 * frame it advances itself, then hands the frame to the first child that has not finished. After
 * every child is done it keeps advancing the last child added, so its end state stays drawn. Start
 * times and total duration are both derived from each child's duration plus repeat delay,
 * multiplied by its repeat count. Its own interpolator and duration cannot be set from outside.
 */
package com.tencent.ams.fusion.widget.animatorview.animator;

import android.animation.TimeInterpolator;
import android.graphics.Canvas;

import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;

import java.util.ArrayList;

/**
 * Children are kept in insertion order, which is also their play order and the order used to chain
 * their start times.
 */
public class AnimatorSequence extends Animator {

    private final ArrayList<Animator> children = new ArrayList<>();
    /**
     * The most recently added child; it is the one still advanced once every child has finished.
     */
    private Animator lastAnimator;

    public AnimatorSequence(AnimatorLayer animatorLayer) {
        super(animatorLayer);
    }

    public AnimatorSequence(AnimatorLayer animatorLayer, Animator... animators) {
        super(animatorLayer);
        for (Animator animator : animators) {
            addAnimator(animator);
        }
    }

    /**
     * A null child is skipped without error, but a repeat count of 0 throws
     * IllegalArgumentException, because the message treats such a child as repeating forever,
     * which would stop later children from ever running.
     */
    private boolean isValidChild(Animator animator) {
        if (animator == null) {
            return false;
        }

        if (animator.getRepeatCount() == 0) {
            throw new IllegalArgumentException("子动画不允许是一直重复的动画，否则会影响后续子动画的执行！");
        }

        return true;
    }

    @Override
    protected void restartCycle() {
        super.restartCycle();
        for (Animator animator : children) {
            animator.restartCycle();
        }
    }

    /**
     * Left empty because the children apply their own effects to their layers.
     */
    @Override
    protected void applyToLayer(Canvas canvas, AnimatorLayer layer, boolean repeating) {
    }

    @Override
    public void advanceAndDraw(Canvas canvas, long gameTime, boolean drawAfterUpdate, boolean applyEffect) {
        super.advanceAndDraw(canvas, gameTime, drawAfterUpdate, applyEffect);
        for (Animator animator : children) {
            if (animator != null && !animator.isFinished()) {
                animator.advanceAndDraw(canvas, gameTime, drawAfterUpdate, applyEffect);
                return;
            }
        }

        // Reached only when every child has finished, or when there are none; a null lastAnimator,
        // with no valid child added, draws nothing more.
        if (lastAnimator != null) {
            lastAnimator.advanceAndDraw(canvas, gameTime, drawAfterUpdate, applyEffect);
        }
    }

    @Override
    protected void renderLayer(Canvas canvas, AnimatorLayer layer, boolean applySnapshot, boolean applyTransform) {
    }

    @Override
    protected void drawLayer(Canvas canvas, AnimatorLayer animatorLayer) {
        super.drawLayer(canvas, animatorLayer);
    }

    @Override
    public Animator setInterpolator(TimeInterpolator value) {
        return this;
    }

    @Override
    public void setStartTime(long startTime) {
        super.setStartTime(startTime);
        // The start time is read back after super stores it and used as the first child's start.
        long startTimeOffset = getStartTime();
        for (Animator animator : children) {
            if (animator != null) {
                // Children are chained by duration plus repeat delay, times repeat count, so each starts
                // where the previous ends.
                // Example: start 1000 with durations 300 and 200, each played once with no delay, gives
                // start times 1000 and 1300.
                animator.setStartTime(startTimeOffset);
                startTimeOffset += (animator.getDuration() + animator.getRepeatDelay()) * animator.getRepeatCount();
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        for (Animator animator : children) {
            animator.reset();
        }
    }

    /**
     * Besides storing the child, this sets the sequence as the child's parent and makes it the
     * child that holds the final frame.
     */
    public void addAnimator(Animator animator) {
        if (isValidChild(animator)) {
            children.add(animator);
            animator.setParent(this);
            lastAnimator = animator;
        }
    }

    @Override
    public Animator setDuration(long duration) {
        return this;
    }

    @Override
    public long getDuration() {
        // The sum is computed only while the stored duration is 0, and the result is kept in that
        // field. Example: children of 300 and 200 ms, each played once with no delay, give 500.
        if (duration == 0L) {
            for (Animator animator : children) {
                if (animator != null) {
                    duration += (animator.getDuration() + animator.getRepeatDelay()) * animator.getRepeatCount();
                }
            }
        }
        return duration;
    }
}
