package com.tencent.edu.module.exam;

/**
 * A cell of the answer card was tapped: the pager leaves the card and shows that question (and,
 * for a mate question, that child).
 */
class ItemClickCallbackImpl implements CardFragment.IItemClickCallback {
    private final ExerciseSlidePagerActivity activity;

    ItemClickCallbackImpl(ExerciseSlidePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void itemClick(boolean isMate, int questionPos, int childPos) {
        activity.hasFeedback = false;
        activity.showLeftTitle(true);
        activity.viewPager.setScrollable(true);
        activity.viewPager.setCurrentItem(questionPos, false);
        activity.setCurrentPageCount(isMate, questionPos, childPos);
    }
}
