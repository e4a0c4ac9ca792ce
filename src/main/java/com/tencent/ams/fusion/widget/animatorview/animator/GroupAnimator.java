/*
 * Runs several child animators on one frame clock and combines their effect on a layer. Children
 * are kept sorted by render priority; the first resets the layer matrix and the rest add to it. On
 * each frame the group advances its own timing without drawing, then advances every child in
 * order. Only the last child draws, so that draw shows the combined matrix and paint changes.
 * Duration, interpolator and cycle restarts set on the group are passed down to the children.
 */
package com.tencent.ams.fusion.widget.animatorview.animator;

import android.animation.TimeInterpolator;
import android.graphics.Canvas;

import com.tencent.ams.fusion.widget.animatorview.AnimatorLog;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 对多个Animator分组进行播放
 */
public class GroupAnimator extends Animator {

    private final List<Animator> animators = new ArrayList<>();

    public GroupAnimator(AnimatorLayer layer, Animator... animators) {
        super(layer);
        addAnimators(animators);
    }

    private void sortAnimators() {
        // Ascending priority values put HIGH (1) first, so a rotation sorts before a scale. The
        // null branches never matter here, because addAnimators never inserts null.
        Collections.sort(animators, new Comparator<Animator>() {

            public int compareAnimators(Animator lhs, Animator rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                return lhs.getRenderPriority() - rhs.getRenderPriority();
            }

            @Override
            public int compare(Animator lhs, Animator rhs) {
                return compareAnimators(lhs, rhs);
            }
        });

        // 只有排在第一位的动画重置矩阵并平移，其余动画在其基础上叠加
        if (animators.size() > 0) {
            // Starting at 1 leaves the first child with its own applyTransform, which defaults to
            // true.
            for (int i = 1; i < animators.size(); i++) {
                animators.get(i).applyTransform = false;
            }
        }
    }

    public void addAnimators(Animator... anims) {
        if (anims != null) {
            for (Animator anim : anims) {
                if (anim != null) {
                    animators.add(anim);
                    // 把自己设置为anim的父动画
                    anim.setParent(this);
                }
            }
            // Sorting after each batch keeps both the priority order and the applyTransform flags
            // correct as children are added.
            sortAnimators();
        } else {
            AnimatorLog.warn("GroupAnimator", "can't add null animators");
        }
    }

    @Override
    protected void renderLayer(Canvas canvas, AnimatorLayer layer, boolean last,
            boolean needRender) {
        // 分组动画本身不绘制，由子动画在advanceAndDraw()中绘制
    }

    @Override
    protected void restartCycle() {
        // Restarting the group restarts every child as well, so their cycles stay aligned with the
        // group's.
        super.restartCycle();
        for (Animator anim : animators) {
            if (anim != null) {
                anim.restartCycle();
            }
        }
    }

    @Override
    public Animator setDuration(long duration) {
        for (Animator anim : animators) {
            if (anim != null) {
                // Children with no duration, or with a longer one, are capped: a group duration of
                // 1000 turns children with 0, 500 and 1500 into 1000, 500 and 1000.
                if (anim.getDuration() <= 0 || anim.getDuration() > duration) {
                    anim.setDuration(duration);
                }
            }
        }
        super.setDuration(duration);
        return this;
    }

    @Override
    public void advanceAndDraw(Canvas canvas, long frameTimeMs, boolean applySnapshot,
            boolean shouldRedraw) {
        // 先更新分组动画自身的进度，不绘制图层
        super.advanceAndDraw(canvas, frameTimeMs, applySnapshot, false);

        // 同时运行所有的animator，只有最后一个子动画绘制图层
        for (int i = 0; i < animators.size(); i++) {
            Animator childAnimator = animators.get(i);
            // The last child in priority order does the single draw; earlier children only update
            // the layer.
            if (i == animators.size() - 1) {
                childAnimator.advanceAndDraw(canvas, frameTimeMs, applySnapshot, true);
            } else {
                childAnimator.advanceAndDraw(canvas, frameTimeMs, applySnapshot, false);
            }
        }
    }

    @Override
    protected void applyToLayer(Canvas canvas, AnimatorLayer layer, boolean last) {
        // 不做任何事情
    }

    @Override
    public Animator setInterpolator(TimeInterpolator interpolator) {
        for (Animator anim : animators) {
            anim.setInterpolator(interpolator);
        }
        super.setInterpolator(interpolator);
        return this;
    }
}
