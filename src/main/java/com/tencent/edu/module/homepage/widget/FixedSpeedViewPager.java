/*
 * Makes a ViewPager's page-change animation length adjustable. During construction, initScroller
 * uses reflection to replace ViewPager's private mScroller with a FixedSpeedScroller. That
 * scroller is built with ViewPager's own static sInterpolator, so the easing curve stays the same
 * and only durations change. setScrollDurationFactor then passes a multiplier to that scroller,
 * and it scales every startScroll call the pager makes.
 */
package com.tencent.edu.module.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * 通过反射给ViewPager的mScroller赋值
 */
public class FixedSpeedViewPager extends ViewPager
{
    /**
     * Stays null if the reflection fails. In that case setScrollDurationFactor has no effect and
     * the pager keeps its stock scroller.
     */
    private FixedSpeedScroller scroller;

    public FixedSpeedViewPager(Context context)
    {
        super(context);
        initScroller();
    }

    public FixedSpeedViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initScroller();
    }


    private void initScroller()
    {
        try
        {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            if (scrollerField != null && interpolatorField != null)
            {
                scrollerField.setAccessible(true);
                interpolatorField.setAccessible(true);
                // sInterpolator is static, so get(null) reads it without needing an instance.
                scroller = new FixedSpeedScroller(getContext(), (Interpolator) interpolatorField.get(null));
                scrollerField.set(this, scroller);
            }
        } catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * @param factor 切换page的动画时间因子
     */
    public void setScrollDurationFactor(float factor)
    {
        if (scroller != null)
        {
            scroller.setScrollDurationFactor(factor);
        }
    }

    /**
     * 按时间因子缩放滚动时长
     */
    private static class FixedSpeedScroller extends Scroller
    {
        /**
         * A factor of 1 leaves durations exactly as ViewPager requests them.
         */
        private float speedFactor = 1f;

        public FixedSpeedScroller(Context context)
        {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator)
        {
            super(context, interpolator);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator, boolean flywheel)
        {
            super(context, interpolator, flywheel);
        }

        public void setScrollDurationFactor(float factor)
        {
            speedFactor = factor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration)
        {
            // Example: factor 2 turns a 300 ms scroll into 600 ms, and factor 0.5 turns it into
            // 150 ms. The int cast drops any fractional millisecond.
            super.startScroll(startX, startY, dx, dy, (int) ((float) duration * speedFactor));
        }
    }


}
