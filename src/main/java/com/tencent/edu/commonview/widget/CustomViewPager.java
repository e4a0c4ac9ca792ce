/*
 * ViewPager whose swipe paging can be switched off at runtime; while it is off, the pager neither
 * intercepts nor handles touch events.
 */
package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 此类功能为可设置布局中左右滑动功能的ViewPager，默认为可以滑动，
 * 如有些地方需要禁止滑动，可以通过{@link #setScrollable(boolean)}设置，
 * 来达到灵活滑动效果。
 */
public class CustomViewPager extends ViewPager{
    private boolean mScrollable = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves touches to the child pages while paging is blocked.
        return mScrollable ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollable ? super.onTouchEvent(ev) : false;
    }

    public void setScrollable(boolean scrollable){
        mScrollable = scrollable;
    }
}
