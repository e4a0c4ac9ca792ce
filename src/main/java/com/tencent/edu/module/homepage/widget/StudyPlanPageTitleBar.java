/*
 * Title bar for the study plan page, inflated from view_home_page_title_bar with a title text and
 * a calendar icon. initView caches both views, so the title setters and getIvCalendar work once
 * any constructor has run. The calendar icon is handed out through getIvCalendar so that callers
 * can work with it directly.
 */
package com.tencent.edu.module.homepage.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.utils.PixelUtil;

/**
 * 我的课堂标题栏
 */
public class StudyPlanPageTitleBar extends RelativeLayout
{
    private final Context    context;
    private       TextView   titleView;
    private       ImageView  calendarIcon;

    public StudyPlanPageTitleBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public StudyPlanPageTitleBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public StudyPlanPageTitleBar(Context context)
    {
        super(context);
        this.context = context;
        initView();
    }

    private void initView()
    {
        // Inflates with this bar as the parent, so the lookups below find the new children.
        LayoutInflater.from(context).inflate(R.layout.view_home_page_title_bar, this);
        titleView = (TextView) findViewById(R.id.home_page_bar_title);
        calendarIcon = (ImageView) findViewById(R.id.iv_calendar);

        int statusBarHeight = 0;
        if (context instanceof Activity)
        {
            statusBarHeight = WindowCompat.getStatusBarHeight((Activity) context);
        }
        if (statusBarHeight <= 0)
        {
            statusBarHeight = PixelUtil.dp2px(25.0f, getResources());
        }

    }

    private String toHexColor(String rgbColor)
    {
        return rgbColor.replace("0x", "#");
    }

    public ImageView getIvCalendar()
    {
        // Returns the cached view itself, so changes a caller makes to it appear in the bar.
        return calendarIcon;
    }

    public void setTitle(CharSequence title)
    {
        titleView.setText(title);
    }

    public void setTitleViewColor(int color)
    {
        titleView.setTextColor(color);
    }

    public void setTitle(int resId)
    {
        // resId is a string resource ID, which TextView.setText(int) resolves.
        titleView.setText(resId);
    }

}
