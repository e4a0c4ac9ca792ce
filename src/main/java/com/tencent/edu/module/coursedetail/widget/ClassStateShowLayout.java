/*
 * Lesson row widget that inflates lesson_item_view into itself and offers setters for the lesson
 * title, class time, state image and preview icon. Both constructors run the same inflation, so
 * the widget works whether it is built in code or from XML.
 */
package com.tencent.edu.module.coursedetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;

public class ClassStateShowLayout extends LinearLayout {
    private ImageView stateImage = null;
    private TextView lessonNameView = null;
    private TextView classTimeView = null;
    private ImageView previewIcon = null;

    public ClassStateShowLayout(Context context) {
        super(context);
        initViews();
    }

    public ClassStateShowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated children to this layout, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.lesson_item_view, this);
        stateImage = (ImageView) findViewById(R.id.class_state_image);
        lessonNameView = (TextView) findViewById(R.id.lesson_title);
        classTimeView = (TextView) findViewById(R.id.class_time_info);
        previewIcon = (ImageView) findViewById(R.id.preview_icon);
    }

    public void setLessonName(String name) {
        if (lessonNameView != null) {
            lessonNameView.setText(name);
        }
    }

    public void setClassTime(String time) {
        if (classTimeView != null) {
            classTimeView.setText(time);
        }
    }

    /**
     * The resource is set as the background, not the image source, so it is drawn behind any src
     * the layout gives the ImageView.
     */
    public void setClassStateImg(int executeResId) {
        if (stateImage != null) {
            stateImage.setBackgroundResource(executeResId);
        }
    }

    /**
     * Has no null check, unlike the setters above, so the inflated layout must contain
     * preview_icon; GONE also frees the icon's space instead of leaving a gap.
     */
    public void showPreviewIcon(boolean isShow) {
        if (isShow) {
            previewIcon.setVisibility(View.VISIBLE);
        } else {
            previewIcon.setVisibility(View.GONE);
        }
    }
}
