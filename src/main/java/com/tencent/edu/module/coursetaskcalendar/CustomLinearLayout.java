/*
 * A LinearLayout whose onInterceptTouchEvent always returns false, so it never takes a touch
 * gesture away from its children.
 */
package com.tencent.edu.module.coursetaskcalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * 不拦截触摸事件的LinearLayout
 */
public class CustomLinearLayout extends LinearLayout {

    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 不拦截子View的滑动
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
