package com.tencent.edu.module.exam;

/**
 * One cell of the answer card: a question, or a child question of a mate question.
 */
class CardItem {
    private final CardFragment fragment;
    /** 1-based number shown in the cell. */
    int number;
    /** Position of the question in the question list. */
    int questionIndex;
    long questionId;
    /** Id of the child question, 0 for a plain question. */
    long childId;
    boolean isMate;
    /** Position of the child in its mate question, 0 for a plain question. */
    int childIndex;
    boolean handled;

    CardItem(CardFragment fragment) {
        this.fragment = fragment;
    }
}
