/*
 * Controls a compact teacher header inflated from a ViewStub. It is not a View itself. Tapping
 * either expand control fades the header out and calls listener.onChange, so the owner can switch
 * views. setTitle shows either a fixed camera-open string or the given title.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.tencent.edu.R;

public class TeacherInfoSmallHeader implements View.OnClickListener {


    interface ChangeListener {

        void onChange();
    }
    private static final String LOG_TAG = "ClassroomPipTeachLayout";
    private boolean visible;
    private ViewStub viewStub;
    private ChangeListener listener;
    private View contentView;
    private TextView titleView;

    /**
     * A null stub throws at once. The listener is stored as given.
     */
    TeacherInfoSmallHeader(ChangeListener listener, ViewStub stub) {
        if (stub == null) {
            throw new NullPointerException("TeacherInfoSmallHeader rootView is NULL");
        }
        this.listener = listener;
        viewStub = stub;
        init();
    }

    public void init() {
        // ViewStub.inflate works only once, because the stub leaves its parent afterwards, so
        // later calls return here.
        if (contentView != null) {
            return;
        }

        contentView = viewStub.inflate();
        titleView = (TextView) contentView.findViewById(R.id.small_teacher_name);
        TextView expand = (TextView) contentView.findViewById(R.id.small_teacher_expand);

        expand.setOnClickListener(this);
        contentView.findViewById(R.id.expand).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Both ids trigger the same fade and callback.
        case R.id.expand:
        case R.id.small_teacher_expand:

            contentView.animate().alpha(0).setDuration(200).start();
            listener.onChange();
            break;
        default:
            break;
        }
    }

    public void setTitle(boolean isTeacherOpen, CharSequence title) {
        // When isTeacherOpen is true, the passed title is ignored.
        if (isTeacherOpen) {
            titleView.setText(contentView.getResources().getString(R.string.classroom_pip_head_camera_open));
        } else {
            titleView.setText(title);
        }

    }

    public void setVisibility(boolean visible, boolean animate) {
        // Has no effect after the constructor has inflated the stub, but keeps contentView
        // non-null.
        init();
        if (animate) {
            contentView.animate().alpha(visible ? 1 : 0).setDuration(200).start();
        } else {
            contentView.setAlpha(visible ? 1 : 0);
        }
    }
}
