/*
 * ScrollView whose interception of child touches can be switched off with setEnableScroll, and
 * which forwards every scroll change to one listener.
 */
package com.tencent.edu.module.course.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可关闭触摸拦截的滚动控件
 */
public class EduCustomScrollView extends ScrollView {
    private EduCustomScrollView.OnScrollChangeListener scrollListener;
    private boolean scrollEnabled = true; // 是否可以滚动



    public EduCustomScrollView(Context context) {
        super(context);
    }

    public EduCustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EduCustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled it never intercepts, so children keep whole gestures; onTouchEvent is not
        // overridden, so touches that reach this view directly still scroll it.
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scroll changes are simply not reported.
        if (scrollListener != null) {
            scrollListener.onScrollChange(l, t, oldl, oldt);
        }
    }

    public void setEnableScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }



    public void setOnScrollChangeListener(EduCustomScrollView.OnScrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }



    public static interface OnScrollChangeListener {
        void onScrollChange(int l, int t, int oldl, int oldt);
    }

}
