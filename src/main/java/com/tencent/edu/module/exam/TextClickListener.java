package com.tencent.edu.module.exam;

import android.view.View;

/**
 * A tap on the label of an EditableTextView opens its editor.
 */
class TextClickListener implements View.OnClickListener {
    private final EditableTextView view;

    TextClickListener(EditableTextView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.showEditText(true);
    }
}
