package com.tencent.edu.module.exam;

import android.view.View;

/**
 * "Next" under a multiple-choice question: saves the answer and moves to the next question.
 */
class NextButtonClickListener implements View.OnClickListener {
    private final ChoiceFragment fragment;

    NextButtonClickListener(ChoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.saveAnswer();
        if (fragment.nextCallback != null) {
            fragment.nextCallback.onNextClick();
        }
    }
}
