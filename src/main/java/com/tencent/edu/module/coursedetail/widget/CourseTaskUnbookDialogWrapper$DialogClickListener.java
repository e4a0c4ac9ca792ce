package com.tencent.edu.module.coursedetail.widget;

/**
 * Set through setDialogClickListener and kept by the wrapper.
 */
public interface CourseTaskUnbookDialogWrapper$DialogClickListener
    {
        void onClick();
    }
