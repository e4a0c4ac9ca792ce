package com.tencent.edu.module.exam;

import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.module.exam.data.ExamInfoFetcher;
import com.tencent.edu.module.exam.data.ExamInfoMgr;

/**
 * The answer card for the result page arrived: the result shows once the questions are there,
 * which are fetched first if needed.
 */
class FetchAnswerCardCallback implements ExamInfoFetcher.OnAnswerCardFetchCallback {
    private final ExerciseResultActivity activity;

    FetchAnswerCardCallback(ExerciseResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFetchSuccess(ExamInfoFetcher.ExamState state) {
        if (activity.isFinishing()) {
            return;
        }
        long eid = Long.valueOf(activity.examId);
        ExamInfoFetcher fetcher = ExamInfoMgr.getInstance().getExamInfoFetcher(eid);
        if (fetcher.getQuestionList() == null) {
            fetcher.fetchQuestionListFromBegin(eid, activity.courseId, activity.termId, activity.taskId,
                    new FetchQuestionListCallback(activity));
        } else {
            activity.showResult();
        }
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
