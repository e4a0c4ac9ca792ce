// Stand-in for the AV SDK (not served): only the members the app calls; no media engine runs here.
package com.tencent.av.opengl.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** The Android view that would host the GL view tree; here a plain layout that draws nothing. */
public class GLRootView extends FrameLayout {
    private GLView contentPane;

    public GLRootView(Context context) {
        super(context);
    }

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentPane(GLView content) {
        contentPane = content;
        if (content != null && getWidth() > 0) {
            content.layout(0, 0, getWidth(), getHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (contentPane != null) {
            contentPane.layout(0, 0, right - left, bottom - top);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return (contentPane != null && contentPane.dispatchTouchEvent(event)) || super.onTouchEvent(event);
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
