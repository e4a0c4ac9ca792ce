/*
 * Wraps the roll-call layout resource in a LinearLayout so it can be declared in XML or built in
 * code. Each constructor inflates the resource into this view, and setVisible toggles it between
 * visible and gone, logging every change.
 */
package com.tencent.edu.module.audiovideo.videolink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;

public class StudentRollCallLayout extends LinearLayout {

    private static final String TAG = "StudentRollCallLayout";
    private View rootView;

    public StudentRollCallLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public StudentRollCallLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
    public StudentRollCallLayout(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_classroom_students_roll_call, this);
    }

    /**
     * Hiding uses GONE rather than INVISIBLE, so the view gives up its space in the parent.
     */
    public void setVisible(boolean visible) {
        LogUtils.i(TAG, "setVisible : %s", visible);
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
