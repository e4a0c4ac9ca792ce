package com.tencent.edu.module.exam;

import com.tencent.edu.module.exam.data.ExamInfoFetcher;

/**
 * The questions of the exercise arrived (or not): they are shown, or the failure page is.
 */
class QuestionFetchCallback implements ExamInfoFetcher.OnQuestionListFetchCallback {
    private final ExerciseSlidePagerActivity activity;

    QuestionFetchCallback(ExerciseSlidePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFetchSuccess() {
        if (activity.isFinishing()) {
            return;
        }
        activity.showQuestions();
        activity.showExamGuide();
    }

    @Override
    public void onFetchError(int error, String errorReason) {
        if (!activity.isFinishing()) {
            activity.setContentVisible(false);
        }
    }
}
