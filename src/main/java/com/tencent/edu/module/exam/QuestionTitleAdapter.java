package com.tencent.edu.module.exam;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Title of a sub-question: its text with images and blank input boxes. What is typed into a blank
 * becomes the sub-question's pending blank answer.
 */
class QuestionTitleAdapter extends SimpleRichMixedCtrlAdapter {
    private final SubQuestionFragment fragment;

    QuestionTitleAdapter(SubQuestionFragment fragment, String title) {
        super(fragment.question.mParentQID, fragment.context);
        this.fragment = fragment;
        setData(title, fragment.question.mResList);
        if (fragment.blankAnswers != null) {
            answerMap = fragment.blankAnswers;
        }
    }

    @Override
    public String getStartWord() {
        return TextUtils.isEmpty(fragment.startWord) ? super.getStartWord() : fragment.startWord;
    }

    @Override
    public String getEndWord() {
        return TextUtils.isEmpty(fragment.endWord) ? super.getEndWord() : fragment.endWord;
    }

    @Override
    public View getView(int index, View convertView) {
        View view = super.getView(index, convertView);
        if (convertView == null && view instanceof EditText) {
            ((EditText) view).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    fragment.pendingSubmit = true;
                }
            });
        }
        return view;
    }
}
