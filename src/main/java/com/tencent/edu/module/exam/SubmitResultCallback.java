package com.tencent.edu.module.exam;

import android.app.Activity;

import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.module.exam.data.ExamInfoFetcher;

/**
 * Result of sending the answer card: on success the result page replaces the exam page; on
 * failure the user is told.
 */
class SubmitResultCallback implements ExamInfoFetcher.OnAnswerCardSubmitCallback {
    private final CardFragment fragment;

    SubmitResultCallback(CardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFetchSuccess() {
        Activity activity = fragment.getActivity();
        if (activity instanceof ExerciseSlidePagerActivity) {
            ((ExerciseSlidePagerActivity) activity).startResultActivity();
            activity.finish();
        }
    }

    @Override
    public void onFetchError(int error, String errorReason) {
        MiscUtils.showToast("提交失败(" + error + ")");
    }
}
