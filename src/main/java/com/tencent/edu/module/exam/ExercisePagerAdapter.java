package com.tencent.edu.module.exam;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.tencent.edu.module.exam.data.ExamInfoFetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of an exercise: one page per question, made by the question's type, then the answer
 * card as the last page. getItem gives the page on screen at a position while it lives, so the
 * activity and the page listener save the answers of the page the user sees.
 */
class ExercisePagerAdapter extends FragmentStatePagerAdapter {
    private final ExerciseSlidePagerActivity activity;
    private final List<Long> questionIds = new ArrayList<>();
    private final SparseArray<Fragment> pages = new SparseArray<>();

    ExercisePagerAdapter(ExerciseSlidePagerActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    void setData(List<Long> ids) {
        questionIds.clear();
        if (ids != null) {
            questionIds.addAll(ids);
        }
    }

    @Override
    public int getCount() {
        return questionIds.isEmpty() ? 0 : questionIds.size() + 1;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment page = pages.get(position);
        if (page != null) {
            return page;
        }
        if (position >= questionIds.size()) {
            page = createCard();
        } else {
            long qid = questionIds.get(position);
            ExamInfoFetcher fetcher = activity.examInfoFetcher;
            ExamInfoFetcher.QUESTION question = fetcher == null ? null : fetcher.getQuestionInfoByID(qid);
            ExamFragment fragment = createQuestionPage(qid, position, question);
            fragment.setNextClickListener(activity.nextClickCallback);
            page = fragment;
        }
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    private ExamFragment createQuestionPage(long qid, int position, ExamInfoFetcher.QUESTION question) {
        if (question == null || question.mQType == null) {
            return new DefaultFragment();
        }
        ExamInfoFetcher fetcher = activity.examInfoFetcher;
        switch (question.mQType) {
            case SingleSelection:
            case MultiSelection:
            case Judge: {
                ChoiceFragment choice = ChoiceFragment.newInstance(qid, question.mQType.ordinal(), activity.examState);
                choice.setFetcher(fetcher);
                choice.preLoadImage(qid, fetcher);
                return choice;
            }
            case BlankAnswer: {
                BlockFragment block = new BlockFragment();
                block.setFetcher(fetcher);
                block.setQid(qid);
                block.setContent(question.mTitle);
                // The blanks' markers, as the material's (parsed by setResList).
                block.setStartWord("$#");
                block.setEndWord("$#");
                block.setResList(question.mResList);
                block.showInvisible = true;
                return block;
            }
            case MateQuestion: {
                MaterialFragment material = new MaterialFragment();
                material.setFetcher(fetcher);
                material.setQid(qid);
                material.setCurIndex(position);
                if (question instanceof ExamInfoFetcher.MateQuestion) {
                    material.setContent(((ExamInfoFetcher.MateQuestion) question).mContent);
                }
                // The material's markers, as its text adapter draws them (SimpleRichMixedCtrlAdapter).
                material.setStartWord("$#");
                material.setEndWord("$#");
                material.setResList(question.mResList);
                material.preLoadImage(qid, fetcher);
                return material;
            }
            case EssayQuestion:
            case CompositionQuestion:
            case OralQuestion: {
                H5Fragment h5 = new H5Fragment();
                h5.setFetcher(fetcher);
                h5.setPos(position);
                if (activity.twoCacheWebView != null) {
                    h5.setWebView(qid, activity.twoCacheWebView.getWebView());
                }
                return h5;
            }
            default:
                return new DefaultFragment();
        }
    }

    private Fragment createCard() {
        CardFragment card = CardFragment.newInstance(activity.eid, activity.taskId, activity.courseId,
                activity.termId, activity.taskName);
        card.setQuestionList(questionIds);
        card.setFetcher(activity.examInfoFetcher);
        card.setCallback(activity.itemClickCallback);
        activity.cardFragment = card;
        return card;
    }
}
