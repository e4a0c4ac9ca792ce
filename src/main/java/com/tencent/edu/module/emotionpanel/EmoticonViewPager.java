/*
 * ViewPager subclass that adds only the constructor used for layout inflation and no behaviour of
 * its own.
 */
package com.tencent.edu.module.emotionpanel;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class EmoticonViewPager extends ViewPager
{
    public EmoticonViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
