package com.tencent.edu.module.exam;

import android.view.View;

/**
 * Leaving the editor of an EditableTextView switches it back to the label, which then shows the
 * edited text.
 */
class EditFocusChangeListener implements View.OnFocusChangeListener {
    private final EditableTextView view;

    EditFocusChangeListener(EditableTextView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            view.showEditText(false);
        }
    }
}
