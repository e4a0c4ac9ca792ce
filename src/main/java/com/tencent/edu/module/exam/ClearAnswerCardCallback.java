package com.tencent.edu.module.exam;

import android.content.Intent;

import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.module.exam.data.ExamInfoFetcher;

/**
 * "Do it again" on the result page: once the answers are cleared, the exercise starts over from
 * the first question with the timer at zero.
 */
class ClearAnswerCardCallback implements ExamInfoFetcher.OnClearAnswerCardCallback {
    private final ExerciseResultActivity activity;

    ClearAnswerCardCallback(ExerciseResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFetchSuccess() {
        ExerciseSlidePagerActivity.setCostTime(0, activity.examId);
        ExerciseSlidePagerActivity.setCurPage(0, activity.examId);
        Intent intent = new Intent(activity, ExerciseSlidePagerActivity.class);
        intent.putExtra("eid", activity.examId);
        intent.putExtra("term_id", activity.termId);
        intent.putExtra("course_id", activity.courseId);
        intent.putExtra("task_id", activity.taskId);
        intent.putExtra("state", ExamInfoFetcher.ExamState.Cleared.ordinal());
        intent.putExtra("task_name", activity.taskName);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onFetchError(int error, String errorReason) {
        MiscUtils.showToast("重做失败(" + error + ")");
    }
}
