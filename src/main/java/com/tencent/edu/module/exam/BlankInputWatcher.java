package com.tencent.edu.module.exam;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.HashMap;

/**
 * Keeps what is typed into a blank's input box in the adapter's answers, under the blank's
 * resource id (the box's tag).
 */
class BlankInputWatcher implements TextWatcher {
    private final SimpleRichMixedCtrlAdapter adapter;
    private final EditText editText;

    BlankInputWatcher(SimpleRichMixedCtrlAdapter adapter, EditText editText) {
        this.adapter = adapter;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!(editText.getTag() instanceof Integer)) {
            return;
        }
        if (adapter.answerMap == null) {
            adapter.answerMap = new HashMap<Integer, String>();
        }
        adapter.answerMap.put((Integer) editText.getTag(), s.toString());
    }
}
