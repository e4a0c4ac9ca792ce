package com.tencent.edu.module.exam;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch outside the inputs of a sub-question page closes the soft keyboard. The touch is not
 * consumed.
 */
class TouchHideKeyboardListener implements View.OnTouchListener {
    private final SubQuestionFragment fragment;

    TouchHideKeyboardListener(SubQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && fragment.inputMethodManager != null) {
            fragment.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }
}
