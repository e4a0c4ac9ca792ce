/*
 * Shows the teacher's name and description in a RelativeLayout next to a frame that hosts
 * picture-in-picture video. The constructors that take attrs call init, which inflates the layout
 * and starts the content fully transparent. setVisibility(boolean, boolean) fades the content and
 * also makes the pip frame visible the first time the layout is shown.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.kernel.AppRunTime;

/**
 * 老师的视频layout
 */

public class TeacherInfoPipLayout extends RelativeLayout {

    private static final String LOG_TAG = "ClassroomPipTeachLayout";
    private TextView titleView;
    private TextView descView;
    private FrameLayout pipRootView;
    private View contentView;

    public TeacherInfoPipLayout(Context context) {
        super(context);
    }

    public TeacherInfoPipLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TeacherInfoPipLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Looks the frame up on every call instead of returning the pipRootView field.
     */
    FrameLayout getPipRootView() {
        return (FrameLayout) findViewById(R.id.pipvideo_root_view);
    }

    public void init() {
        // With a non-null root, inflate attaches to this and returns the root, so contentView is
        // this layout and its alpha affects everything inside it.
        contentView = LayoutInflater.from(AppRunTime.getInstance().getApplication()).inflate(R.layout.layout_classroom_pip_, this);
        titleView = (TextView) findViewById(R.id.teacher_info_name);
        descView = (TextView) findViewById(R.id.teacher_info_desc);
        pipRootView = (FrameLayout) findViewById(R.id.pipvideo_root_view);
        // The layout stays invisible by alpha until setVisibility(true, ...) is called.
        contentView.setAlpha(0);
    }

    public void setDescription(String description) {
        descView.setText(description);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setTeacherDescriptionVisibility(int visibility) {
        descView.setVisibility(visibility);
    }

    public void setTeacherInfoNameVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setVisibility(boolean visible, boolean animate) {

        if (animate) {
            contentView.animate().alpha(visible ? 1 : 0).setDuration(200).start();
        } else {
            contentView.setAlpha(visible ? 1 : 0);
        }

        // The pip frame is shown when visible is true but is never hidden here when visible is
        // false.
        if (visible && pipRootView.getVisibility() != View.VISIBLE) {
            pipRootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
