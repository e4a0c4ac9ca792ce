package com.tencent.edu.module.exam;

import android.view.View;

/**
 * "Submit" on the answer card: while a question is unanswered it is opened instead; once all are
 * answered the card is sent.
 */
class SubmitClickListener implements View.OnClickListener {
    private final CardFragment fragment;

    SubmitClickListener(CardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.itemList != null) {
            for (CardItem item : fragment.itemList) {
                if (!item.handled) {
                    fragment.notifyFirstUnhandled();
                    return;
                }
            }
        }
        fragment.submitAnswerCard();
    }
}
