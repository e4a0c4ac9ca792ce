package com.tencent.edu.module.exam;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a cell of the result grid opens the analysis at that question.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
    private final ExerciseResultActivity activity;

    GridItemClickListener(ExerciseResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.questionItems == null || position < 0 || position >= activity.questionItems.size()) {
            return;
        }
        QuestionItem item = activity.questionItems.get(position);
        AnswerAnalysisActivity.startAnswerAnalysisActivity(activity, activity.taskId, activity.examId,
                activity.courseId, activity.termId, item.index, item.subIndex, item.mate);
    }
}
