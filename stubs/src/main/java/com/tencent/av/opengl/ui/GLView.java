// Stand-in for the AV SDK (not served): only the members the app calls; no media engine runs here.
package com.tencent.av.opengl.ui;

import android.view.MotionEvent;

/** A node of the engine's GL view tree; here it only keeps its state, nothing is drawn. */
public class GLView {
    public static final int VISIBLE = 0;
    public static final int INVISIBLE = 1;

    public interface OnTouchListener {
        boolean onTouch(GLView view, MotionEvent event);
    }

    GLViewGroup parent;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int visibility = VISIBLE;
    private OnTouchListener onTouchListener;

    public void layout(int left, int top, int right, int bottom) {
        boolean changed = left != this.left || top != this.top || right != this.right || bottom != this.bottom;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        onLayout(changed, left, top, right, bottom);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    public int getWidth() {
        return right - left;
    }

    public int getHeight() {
        return bottom - top;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setBackgroundColor(int color) {
    }

    public void setZOrder(int zOrder) {
    }

    public void setOnTouchListener(OnTouchListener listener) {
        onTouchListener = listener;
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        return onTouchListener != null && onTouchListener.onTouch(this, event);
    }

    public void invalidate() {
    }

    public GLViewGroup getParent() {
        return parent;
    }
}
