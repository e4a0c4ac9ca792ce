package com.tencent.edu.module.exam;

import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.module.exam.data.ExamInfoFetcher;
import com.tencent.edu.module.exam.data.ExamInfoMgr;

/**
 * Questions for the result page: pages are fetched until the list is complete, then the result
 * shows.
 */
class FetchQuestionListCallback implements ExamInfoFetcher.OnQuestionListFetchCallback {
    private final ExerciseResultActivity activity;

    FetchQuestionListCallback(ExerciseResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFetchSuccess() {
        if (activity.isFinishing()) {
            return;
        }
        ExamInfoFetcher fetcher = ExamInfoMgr.getInstance().getExamInfoFetcher(Long.valueOf(activity.examId));
        if (!fetcher.isQuestionListFetchCompleted()) {
            fetcher.fetchQuestionListNextPage(Long.valueOf(activity.examId));
            return;
        }
        activity.showResult();
    }

    @Override
    public void onFetchError(int error, String errorReason) {
        if (activity.isFinishing()) {
            return;
        }
        MiscUtils.showToast("加载失败(" + error + ")");
        activity.setGridVisible(false);
    }
}
