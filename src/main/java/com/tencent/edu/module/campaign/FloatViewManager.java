/*
 * Owns a two-layer floating area. A GestureAnimationPanel fills a parent group and hosts a
 * FloatViewWrapper, which holds the views ranked by priority. attachWrapperToWindow must succeed
 * before addView does anything, and "attached" simply means the wrapper exists. Visibility is
 * remembered in a field, so a value set before attaching is applied to the panel when the panel is
 * created.
 */
package com.tencent.edu.module.campaign;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.edu.common.utils.LogUtils;

public class FloatViewManager {
    private static final String TAG = "FloatViewManager";

    private GestureAnimationPanel animationPanel;   // 手势面板
    private FloatViewWrapper wrapper;               // 浮动消息wrapper
    /**
     * Defaults to VISIBLE and is replayed onto the panel at the end of attachWrapperToWindow.
     */
    private int visibility = View.VISIBLE;          // 可见性

    public void addView(int priority, View view) {
        if (!isAttachedToWindow()) {
            LogUtils.d(TAG, "addview forbidden, wrapper not attach to window");
            return;
        }

        wrapper.addView(priority, view);
    }

    public void attachWrapperToWindow(ViewGroup group, FrameLayout.LayoutParams layoutParams) {
        if (isAttachedToWindow()) {
            LogUtils.d(TAG, "wrapper already attach to window");
            return;
        }

        if (group == null) {
            LogUtils.d(TAG, "parent is null");
            return;
        }

        // Both layers use the parent's context. The wrapper goes inside the panel with the
        // caller's params, while the panel itself fills the parent.
        animationPanel = new GestureAnimationPanel(group.getContext());
        wrapper = new FloatViewWrapper(group.getContext());

        animationPanel.setChildView(wrapper, layoutParams);

        FrameLayout.LayoutParams gestureParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        group.addView(animationPanel, gestureParams);

        setVisibility(visibility);
    }

    public int getChildCount() {
        return null == wrapper ? 0 : wrapper.getChildCount();
    }

    public View getChildrenAt(int pos) {
        return null == wrapper ? null : wrapper.getChildAt(pos);
    }

    /**
     * Attachment is judged by the wrapper alone, and only attachWrapperToWindow assigns it, so a
     * manager attaches at most once.
     */
    public boolean isAttachedToWindow() {
        return wrapper != null;
    }

    public void removeView(View view) {
        if (wrapper == null) {
            return;
        }

        wrapper.removeView(view);
    }

    public void setBackgroundResource(int resid) {
        if (wrapper == null) {
            return;
        }

        wrapper.setBackgroundResource(resid);
    }

    /**
     * Sets the panel's own params, that is, its place in the parent; setWrapperLayoutParams
     * instead sets the wrapper's params inside the panel.
     */
    public void setGestureLayoutParams(FrameLayout.LayoutParams layoutParams) {
        if (animationPanel == null || layoutParams == null) {
            return;
        }

        animationPanel.setLayoutParams(layoutParams);
    }

    public void setVisibility(int visibility) {
        // Stored before the null check, so a call made before attaching still takes effect later.
        this.visibility = visibility;

        if (animationPanel != null) {
            animationPanel.setVisibility(visibility);
        }
    }

    /**
     * Goes through the panel so that a running snap animation is ended before the new params are
     * applied.
     */
    public void setWrapperLayoutParams(FrameLayout.LayoutParams layoutParams) {
        if (animationPanel == null || layoutParams == null) {
            return;
        }
        animationPanel.setChildLayoutParams(layoutParams);
    }
}
