package com.tencent.edu.module.exam;

import android.view.View;

/**
 * A tap on an EditableTextView opens its editor.
 */
class ViewClickListener implements View.OnClickListener {
    private final EditableTextView view;

    ViewClickListener(EditableTextView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.showEditText(true);
    }
}
