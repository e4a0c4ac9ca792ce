package com.tencent.edu.module.exam;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tencent.edu.module.exam.data.ExamInfoFetcher;

/**
 * Page change of an exercise: saves the answer of the page left, keeps the current page, updates
 * the page number and question info, and shows the guide for the new question's type.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    private final ExerciseSlidePagerActivity activity;

    PageChangeListener(ExerciseSlidePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        ExercisePagerAdapter adapter = activity.pagerAdapter;
        if (adapter == null) {
            return;
        }
        int previous = ExerciseSlidePagerActivity.curPage;
        if (previous != position && previous < adapter.getCount()) {
            Fragment left = adapter.getItem(previous);
            if (left instanceof ExamFragment) {
                ((ExamFragment) left).saveAnswer();
                ((ExamFragment) left).onPagePassed();
            }
        }
        activity.lastPage = previous;
        ExerciseSlidePagerActivity.curPage = position;
        if (activity.questionIds == null || position >= activity.questionIds.size()) {
            return;
        }
        activity.setCurrentPageCount(false, position, 0);
        ExamInfoFetcher.QUESTION question = activity.examInfoFetcher == null ? null
                : activity.examInfoFetcher.getQuestionInfoByID(activity.questionIds.get(position));
        if (question == null) {
            return;
        }
        activity.questionType2 = question.mQType;
        activity.setQuetionInfo(question);
        if (question.mQType == ExamInfoFetcher.QuestionType.BlankAnswer || activity.isFirstMateBlank(question)) {
            activity.showBlankGuide();
        } else if (question.mQType == ExamInfoFetcher.QuestionType.MateQuestion) {
            activity.showMateGuide(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
