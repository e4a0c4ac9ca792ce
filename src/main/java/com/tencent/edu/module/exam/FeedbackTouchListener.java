package com.tencent.edu.module.exam;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press effect of the feedback entry: dimmed while pressed. The touch is not consumed, so the
 * click still happens.
 */
class FeedbackTouchListener implements View.OnTouchListener {
    private final CustomFragmentActivity activity;

    FeedbackTouchListener(CustomFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
            default:
                break;
        }
        return false;
    }
}
