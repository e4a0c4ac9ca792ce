package com.tencent.edu.module.exam;

import android.content.Context;

/**
 * One-time guide before the first fill-in-the-blank question.
 */
class BlankGuideDialog extends ExamGuideDialog {
    BlankGuideDialog(Context context, ExerciseSlidePagerActivity activity, int theme) {
        super(context, activity, theme);
    }

    @Override
    String getGuideText() {
        return "点击横线处填写答案";
    }
}
