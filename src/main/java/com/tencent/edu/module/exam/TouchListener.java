package com.tencent.edu.module.exam;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on an exercise page outside the inputs closes the soft keyboard. The touch is not
 * consumed.
 */
class TouchListener implements View.OnTouchListener {
    private final ExerciseSlidePagerActivity activity;

    TouchListener(ExerciseSlidePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && activity.keyboardShown
                && activity.inputMethodManager != null) {
            activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }
}
