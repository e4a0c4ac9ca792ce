/*
 * Adds an alpha-only show and hide to a ViewPager. It either fades to 1 or 0 over 200 ms or sets
 * the alpha at once, and it leaves the view laid out.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class TeacherInfoPager extends ViewPager {
    public TeacherInfoPager(Context context) {
        super(context);
    }

    public TeacherInfoPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setVisibility(boolean visible, boolean animate) {
        if (animate) {
            animate().alpha(visible ? 1 : 0).setDuration(200).start();
        } else {
            setAlpha(visible ? 1 : 0);
        }
    }
}
