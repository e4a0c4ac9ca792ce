package com.tencent.edu.module.exam;

/**
 * "Next" on a question page: the pager moves one page on (the last question leads to the answer
 * card).
 */
class NextClickCallbackImpl implements ExamFragment.INextClickCallback {
    private final ExerciseSlidePagerActivity activity;

    NextClickCallbackImpl(ExerciseSlidePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNextClick() {
        if (activity.viewPager == null || activity.pagerAdapter == null) {
            return;
        }
        int next = activity.viewPager.getCurrentItem() + 1;
        if (next < activity.pagerAdapter.getCount()) {
            activity.viewPager.setCurrentItem(next, true);
        }
    }
}
