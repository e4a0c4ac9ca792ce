package com.tencent.edu.module.exam;

import android.view.View;

import com.tencent.edu.module.exam.data.ExamH5InfoMgr;

/**
 * "Submit" on the composition page: keeps the written text as the question's answer (in the H5
 * form the exam page reads) and closes the page.
 */
class SaveClickListener implements View.OnClickListener {
    private final CompositionActivity activity;

    SaveClickListener(CompositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = activity.editText.getText().toString();
        ExamH5InfoMgr mgr = ExamH5InfoMgr.getInstance();
        mgr.updateUserAnswerWithQid(activity.questionId, mgr.translateForH5(text));
        activity.finish();
    }
}
