/*
 * A FrameLayout that can be locked so that it and its children ignore touches.
 */
package com.tencent.edu.module.series.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 支持锁定屏不允许点击
 */
public class FrameLayoutWithLock extends FrameLayout {
    private boolean lockScreen = false;

    public FrameLayoutWithLock(@NonNull Context context) {
        super(context);
    }

    public FrameLayoutWithLock(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameLayoutWithLock(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * When locked, every touch event is reported as handled here. Neither the children nor this
     * view's own touch handling receive it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (lockScreen) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Takes effect from the next dispatched event, so locking mid-gesture cuts off the rest of
     * that gesture.
     */
    public void setLockScreen(boolean lockScreen) {
        this.lockScreen = lockScreen;
    }
}
