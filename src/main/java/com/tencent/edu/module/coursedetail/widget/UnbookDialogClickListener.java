package com.tencent.edu.module.coursedetail.widget;

import android.view.View;

import com.tencent.edu.R;

/**
 * Both lines of the unbook dialog close it; the confirm line also tells the listener.
 */
class UnbookDialogClickListener implements View.OnClickListener {
    private final CourseTaskUnbookDialogWrapper wrapper;

    UnbookDialogClickListener(CourseTaskUnbookDialogWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onClick(View v) {
        wrapper.dismissDialog();
        if (v.getId() == R.id.course_task_unbook_tv && wrapper.clickListener != null) {
            wrapper.clickListener.onClick();
        }
    }
}
