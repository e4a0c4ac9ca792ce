/*
 * Provides the calendar screen's action bar. It inflates its own layout into this view, keeps the
 * back button, month text, title text and root layout, and exposes setters that callers drive with
 * string values. The colour setters turn a "0x" prefix into "#" before Color.parseColor and catch
 * parse failures, so a bad colour keeps the current one. Each string setter ignores null or empty
 * input.
 */
package com.tencent.edu.module.coursetaskcalendar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.activity.BaseActionBar;

public class CalendarActionBar extends BaseActionBar {

    private ImageButton backButton;
    private TextView monthText;
    private TextView titleText;
    private RelativeLayout rootLayout;

    public CalendarActionBar(Context context) {
        super(context);
        initActionBar();
    }

    public CalendarActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initActionBar();
    }

    public CalendarActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initActionBar();
    }

    private void initActionBar() {
        // mContentView and mContext belong to BaseActionBar, and mContext must already be set by
        // the super constructor when this runs.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.view_calendar_action_bar, this);

        rootLayout = (RelativeLayout) mContentView.findViewById(R.id.view_center_action_bar_root_layout);

        backButton = (ImageButton) mContentView.findViewById(R.id.view_center_action_bar_left_imgv);

        monthText = (TextView) mContentView.findViewById(R.id.view_center_action_bar_month_txt);

        titleText = (TextView) mContentView.findViewById(R.id.view_center_action_bar_title_txt);

        backButton.setContentDescription("返回");
    }

    public void setBackClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    /**
     * Replaces every "0x" occurrence, so "0xFF000000" becomes "#FF000000", which Color.parseColor
     * accepts.
     */
    private String replace(String value) {
        return value.replace("0x", "#");
    }

    @Override
    public void setTitle(String title) {
        // A null or empty title leaves the current title; this override writes to the bar's own
        // title view and does not call the base setTitle.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        titleText.setText(title);
    }

    public void setActionBarColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            String actionBarColor = replace(color);
            rootLayout.setBackgroundColor(Color.parseColor(actionBarColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBackButtonStyle(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        LogUtils.d("ulex", "setBackButtonStyle.type=" + type);
        // Type "1" selects the grey back icon; any other non-empty value selects the default back
        // drawable.
        if ("1".equals(type)) {
            backButton.setImageResource(R.drawable.icon_left_gray);
        } else {
            backButton.setImageResource(R.drawable.action_back_drawable);
        }
    }

    public void setTitleColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            color = replace(color);
            titleText.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCalendarMonth(String month) {
        if (TextUtils.isEmpty(month)) {
            return;
        }
        monthText.setText(month);
    }
}
