package com.tencent.edu.module.homepage.widget;

import android.os.Handler;
import android.os.Looper;

/**
 * UI thread handler that runs the progress animation steps of a CourseLessonCardView.
 */
class ProgressHandler extends Handler {
    private final CourseLessonCardView host;

    ProgressHandler(CourseLessonCardView host) {
        super(Looper.getMainLooper());
        this.host = host;
    }
}
