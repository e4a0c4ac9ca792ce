package com.tencent.edu.module.exam;

import com.tencent.edu.commonview.widget.CustomChoice;

/**
 * An option of a sub-question was checked or unchecked: its state is kept, a single-choice
 * check unchecks the other options, and the answer is marked for saving.
 */
class ChoiceCheckListener implements CustomChoice.IItemCheckedListener {
    private final SubQuestionFragment fragment;
    private final CustomChoice choice;

    ChoiceCheckListener(SubQuestionFragment fragment, CustomChoice choice) {
        this.fragment = fragment;
        this.choice = choice;
    }

    @Override
    public void onItemChecked(int choiceId, boolean isChecked, int selectType) {
        if (fragment.checkedStates == null) {
            return;
        }
        fragment.checkedStates.put(choice.getChoiceId(), isChecked);
        if (isChecked && selectType == 1 && fragment.choices != null) {
            for (CustomChoice other : fragment.choices) {
                if (other != choice) {
                    other.setChecked(false);
                    fragment.checkedStates.put(other.getChoiceId(), false);
                }
            }
        }
        fragment.pendingSubmit = true;
    }
}
