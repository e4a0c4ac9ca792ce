package com.tencent.edu.module.coursedetail.data;

/**
 * Listener passed to bookCourseTask. It is handed on inside the task callback built there.
 */
public interface BookUtil$OnBookCouserTaskListener {
    void onSucc(boolean newState);
}
