package com.tencent.edu.module.exam;

import com.tencent.edu.commonview.widget.CustomChoice;

/**
 * Option check of a choice question: handed to the fragment, which keeps the selection.
 */
class OfflineTipsCallback implements CustomChoice.IItemCheckedListener {
    private final ChoiceFragment fragment;

    OfflineTipsCallback(ChoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChecked(int choiceId, boolean isChecked, int selectType) {
        fragment.onChoiceChecked(choiceId, isChecked, selectType);
    }
}
