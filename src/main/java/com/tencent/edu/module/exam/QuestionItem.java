package com.tencent.edu.module.exam;

import com.tencent.edu.module.exam.data.ExamInfoFetcher;

/**
 * One cell of the result page's answer grid: a question (or a child of a mate question) with
 * whether it was answered and answered right.
 */
class QuestionItem {
    private final ExerciseResultActivity activity;
    /** 1-based number shown in the cell. */
    int number;
    long qid;
    boolean handled;
    boolean correct;
    /** Position of the question in the exam. */
    int index;
    /** Position of the child in its mate question. */
    int subIndex;
    long subQid;
    boolean mate;
    ExamInfoFetcher.QuestionType type;

    QuestionItem(ExerciseResultActivity activity) {
        this.activity = activity;
    }
}
