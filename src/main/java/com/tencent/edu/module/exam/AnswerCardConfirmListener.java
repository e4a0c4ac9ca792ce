package com.tencent.edu.module.exam;

import android.app.Dialog;
import android.view.View;

/**
 * "Go on answering" in the pause dialog: closes it and lets the timer run again.
 */
class AnswerCardConfirmListener implements View.OnClickListener {
    private final ExerciseSlidePagerActivity activity;
    private final Dialog dialog;

    AnswerCardConfirmListener(ExerciseSlidePagerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.hasPaused = false;
        activity.startTimer();
    }
}
