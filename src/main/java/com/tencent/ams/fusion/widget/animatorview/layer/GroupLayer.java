/*
 * Groups child layers so that the listener, matrix and view set on the group are passed down to
 * each child. The group draws nothing itself; its children are reached through getLayers. A
 * private counter fires the group listener once every child has reported finished.
 */
package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.tencent.ams.fusion.widget.animatorview.animator.Animator;
import com.tencent.ams.fusion.widget.animatorview.animator.Animator.FinishListener;

import java.util.ArrayList;
import java.util.List;

public class GroupLayer extends AnimatorLayer {

    private final List<AnimatorLayer> children = new ArrayList<>();
    private final ChildCompletionListener completionListener = new ChildCompletionListener();

    public GroupLayer(AnimatorLayer... layers) {
        addLayers(layers);
    }

    /**
     * Null arrays and null entries are skipped; each added child gets this group as its parent.
     */
    public void addLayers(AnimatorLayer... layers) {
        if (layers == null) {
            return;
        }

        for (AnimatorLayer layer : layers) {
            if (layer != null) {
                children.add(layer);
                layer.setParent(this);
            }
        }
    }

    /**
     * Returns the live list, so changes made through it also change the group.
     */
    public List<AnimatorLayer> getLayers() {
        return children;
    }

    @Override
    public void setListener(FinishListener listener) {
        // Only children present at this call get the counting listener; layers added later are not
        // wired to it.
        super.setListener(listener);

        // 通过计数监听所有的子动画都播放完成后回调
        for (AnimatorLayer layer : children) {
            layer.setListener(completionListener);
        }
    }

    @Override
    public void setMatrix(Matrix matrix) {
        // The same Matrix instance is shared by the group and all its children.
        super.setMatrix(matrix);

        for (AnimatorLayer layer : children) {
            layer.setMatrix(matrix);
        }
    }

    @Override
    public void onFinish() {
        // The group's own animator finish is passed on only when an animator is bound and a
        // listener is set.
        if (getAnimator() != null && listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public void setView(View view) {
        super.setView(view);

        for (AnimatorLayer layer : children) {
            layer.setView(view);
        }
    }

    @Override
    public void draw(Canvas canvas) {

    }

    @Override
    public void setScale(float scaleX, float scaleY, float pivotX, float pivotY, float alpha) {

    }

    @Override
    public void onProgress(float progress) {

    }

    /**
     * One counter for the whole group; it fires after as many finishes as there are children, so a
     * child that reports twice counts twice.
     */
    private class ChildCompletionListener implements Animator.FinishListener {
        private int count;

        @Override
        public void onFinish() {
            count++;
            // Example: with 3 children the third finish calls the listener and sets the count back
            // to 0 for the next round.
            if (count == children.size()) {
                count = 0;
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }
    }
}
