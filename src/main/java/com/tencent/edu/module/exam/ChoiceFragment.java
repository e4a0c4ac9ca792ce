/*
 * Shows a single-choice, multiple-choice or judge question: a typed title and stem in a rich text
 * view, the options as CustomChoice rows, and a bottom bar with a next button. setFetcher must
 * come before the view is built, because initViews reads the question, its options and the saved
 * answer from the fetcher. preLoadImage starts loading the resources and registers an observer.
 * When the "ev_question_res_done" event for this question arrives, the observer switches the page
 * from the loading state to the content. The loaded and viewCreated flags let that event arrive
 * either before or after the view exists. onChoiceChecked keeps selectedIds in step with the
 * checked rows, and saveAnswer writes them to the fetcher and refreshes the answer card.
 */
package com.tencent.edu.module.exam;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.commonview.widget.CustomChoice;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.commonview.widget.MixedTextView.RichMixedTextView;
import com.tencent.edu.commonview.widget.MixedTextView.RichMixedView;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.exam.data.ExamImageLoader;
import com.tencent.edu.module.exam.data.ExamInfoFetcher;
import com.tencent.edu.module.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * the Fragment shows the UI of Signal or Multi Choice Questions .
 */
public class ChoiceFragment extends ExamFragment
{
    private View rootView;
    private RichMixedView richView;
    private RichMixedTextView mixedTextView;
    private SimpleRichMixedCtrlAdapter richAdapter;
    private LinearLayout optionsLayout;
    private LinearLayout bottomLayout;
    /**
     * Created on first registration and removed again in onDestroy.
     */
    private EventObserver resObserver = null;
    private LoadingPageLayoutView loadingView = null;
    // data from other layer
    private ExamInfoFetcher.SelectionQuestion question;
    private ExamInfoFetcher fetcher;
    private List<ExamInfoFetcher.OPTION> options;
    private List<CustomChoice> choices;
    private TextView titleView;
    private TextView nextView;
    ExamFragment.INextClickCallback nextCallback;
    private ScrollView scrollView = null;
    private ExamNotSupportView notSupportView = null;

    /**
     * viewCreated is set after onCreateView and loaded by the resource observer; together they
     * decide who switches off the loading page, depending on which happens first.
     */
    boolean viewCreated = false;
    boolean loaded = false;

    private CustomChoice.IItemCheckedListener checkListener;
    long questionId;
    /**
     * Holds the ordinal of a QuestionType; it is turned back into the enum with valueOf before
     * each switch.
     */
    private int questionType;
    private ExamInfoFetcher.ExamState examState;
    /**
     * Ids of the options the user has picked, seeded from the saved answer and edited by
     * onChoiceChecked.
     */
    private List<Integer> selectedIds;
    // whether the selection changed since it was last saved
    private boolean answerChanged = false;

    public ChoiceFragment()
    {
    }

    /**
     * 获取实例Fragment。
     */
    public static ChoiceFragment newInstance(long qId, int type, ExamInfoFetcher.ExamState state)
    {
        // The state is stored as its ordinal and turned back into the enum in initViews.
        ChoiceFragment fragment = new ChoiceFragment();
        Bundle args = new Bundle();
        args.putLong("qId", qId);
        args.putInt("type", type);
        args.putInt("state", state.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    @Override

    public void onDestroy()
    {
        super.onDestroy();
        // Unregisters the observer so that later resource events no longer reach this fragment's
        // views.
        EventMgr.getInstance().delEventObserver("ev_question_res_done", resObserver);
    }

    /**
     * Create the View of the choice Fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_choice, container, false);
        initViews();
        viewCreated = true;
        return rootView;
    }

    /**
     * Init the necessary param
     */
    private void initViews()
    {
        Bundle args = getArguments();
        if (args != null)
        {
            this.questionId = args.getLong("qId");
            questionType = args.getInt("type");
            examState = ExamInfoFetcher.ExamState.valueOf(args.getInt("state"));

        }
        selectedIds = new ArrayList<Integer>();
        choices = new ArrayList<CustomChoice>();
        richView = (RichMixedView) rootView.findViewById(R.id.richview);
        loadingView = (LoadingPageLayoutView) rootView.findViewById(R.id.loading_view);

        mixedTextView = richView.getMixedTextView();
        // The text is 16sp converted to pixels, and the line height adds a 20px gap on top of that
        // size.
        mixedTextView.setTextPXSize(Utils.sp2px(16));
        mixedTextView.setLineHeight(Utils.sp2px(16) + 20);
        mixedTextView.setWordPaddingBottomPX(20);
        mixedTextView.setWordPaddingRightPX(7);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollview);
        notSupportView = (ExamNotSupportView) rootView.findViewById(R.id.exam_not_support);

        titleView = (TextView) rootView.findViewById(R.id.selector_title);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_layout);
        nextView = (TextView) rootView.findViewById(R.id.exam_next_btn);
        nextView.setOnClickListener(new NextButtonClickListener(this));

        // Single-choice and judge questions hide the bottom bar, since a single-select check moves
        // on by itself through AutoNextRunnable in onChoiceChecked; only multiple-choice questions
        // keep it.
        switch (ExamInfoFetcher.QuestionType.valueOf(questionType))
        {
        case SingleSelection:
            titleView.setText(getActivity().getResources().getString(R.string.exam_choice_signal_title));
            bottomLayout.setVisibility(View.GONE);
            break;
        case MultiSelection:
            titleView.setText(getActivity().getResources().getString(R.string.exam_choice_multi_title));
            bottomLayout.setVisibility(View.VISIBLE);
            break;
        case Judge:
            titleView.setText(getActivity().getResources().getString(R.string.exam_judge_title));
            bottomLayout.setVisibility(View.GONE);
            break;
        default:
            break;
        }

        optionsLayout = (LinearLayout) rootView.findViewById(R.id.options_layout);
        options = new ArrayList<ExamInfoFetcher.OPTION>();
        // Without a fetcher the question stays null, so no options, title or resource check are
        // set up.
        if (fetcher != null)
        {
            // The cast assumes that the id belongs to a selection question.
            question = (ExamInfoFetcher.SelectionQuestion) fetcher.getQuestionInfoByID(questionId);
        }
        if (question != null)
        {
            // Copies the stored answer, so that later check and uncheck steps edit the saved
            // selection instead of starting from empty.
            if (selectedIds != null && question.mUserAnswer != null)
            {
                selectedIds.clear();
                selectedIds.addAll(question.mUserAnswer);
            }
            for (ExamInfoFetcher.OPTION opt : question.mOption)
            {
                options.add(opt);
            }
            addChoices(options);
        }
        checkListener = new OfflineTipsCallback(this);
        bindCheckListener(choices);
        richAdapter = new SimpleRichMixedCtrlAdapter(questionId, getActivity());
        if (question != null && question.mTitle != null)
        {
            // The type label is put in front of the question title, and the combined text goes to
            // parseResources with "$#" as both its start and end marker.
            String title = "";
           switch (ExamInfoFetcher.QuestionType.valueOf(questionType)){
               case SingleSelection:
                   title = getResources().getString(R.string.exam_choice_signal_title) + question.mTitle;
                   break;
               case MultiSelection:
                   title = getResources().getString(R.string.exam_choice_multi_title) + question.mTitle;
                   break;
               case Judge:
                   title = getResources().getString(R.string.exam_judge_title) + question.mTitle;
                   break;
           }
            richAdapter.setData(title,
                    parseResources(title, (ArrayList) question.mResList, "$#", "$#"));
        }
        // If the stem or any option has a resource that fails checkResources, the page shows the
        // not-supported hint and never enters the loading state.
        if (question != null && (!checkResources(question.mResList) || !optionsReady(question.mOption)))
        {
            showNotSupport();
            return;
        }
        // set loading si show default
        updateLoadingState(LoadingPageLayoutView.PageState.Loading);

        // Covers the case where the resource event arrived before the view existed: the content is
        // shown at once.
        if (loaded)
        {
            updateLoadingState(LoadingPageLayoutView.PageState.Invisible);
        }
    }

    /**
     * 根据QuestionID，获取图片列表，然后在预先提前加载相应的图片资源
     */
    public void preLoadImage(long qid, ExamInfoFetcher apiFetch)
    {
        // Without a fetcher nothing happens, and questionId is left as it was.
        if (apiFetch != null)
        {
            ExamInfoFetcher.QUESTION question = apiFetch.getQuestionInfoByID(qid);
            // questionId is set even when the resources fail, because the observer compares
            // incoming events against it.
            this.questionId = qid;
            boolean flag = true;
            // Selection questions also need every option's resources to pass; other questions
            // check only their stem resources.
            if (question instanceof ExamInfoFetcher.SelectionQuestion)
            { // 是选择题
                flag = checkResources(((ExamInfoFetcher.SelectionQuestion) question).mResList)
                        && optionsReady(((ExamInfoFetcher.SelectionQuestion) question).mOption);
            } else
            {
                flag = checkResources(question.mResList);
            }
            // The observer is registered and images are preloaded only when the resources pass;
            // otherwise loaded stays false.
            if (flag)
            {
                registerObserver();
                ExamImageLoader.preLoadImage(qid, apiFetch);
            }
        }
    }

    private void registerObserver()
    {
        if (resObserver == null)
        {
            resObserver = new ResourceDoneObserver();
        }
        EventMgr.getInstance().addEventObserver("ev_question_res_done", resObserver);
    }

    private class ResourceDoneObserver extends EventObserver
    {
        ResourceDoneObserver()
        {
            super(null);
        }

        @Override
        public void onEvent(String name, Object param)
        {
            // The payload is a Bundle whose "Qid" is the id of the question whose resources
            // finished; events for other questions are ignored.
            if (!(param instanceof android.os.Bundle))
            {
                return;
            }
            // Only an event for this question counts; if the view is not built yet, initViews sees
            // loaded at its end and switches over then.
            if (questionId == ((android.os.Bundle) param).getLong("Qid"))
            {
                loaded = true;
                if (viewCreated)
                {
                    updateLoadingState(LoadingPageLayoutView.PageState.Invisible);
                }
            }
        }
    }

    /**
     * 根据问题的加载状态，动态设置按钮的显示状态
     * @param pageState
     */
    private void updateLoadingState(LoadingPageLayoutView.PageState pageState)
    {
        // Invisible means the content is shown: the loading view hides, the bottom bar appears for
        // multiple-choice questions only, and the rich adapter is attached only now, so the stem
        // is rendered after its resources are loaded.
        if (pageState == LoadingPageLayoutView.PageState.Invisible)
        {
            loadingView.setVisibility(View.GONE);
            ExamInfoFetcher.QuestionType type = ExamInfoFetcher.QuestionType.valueOf(questionType);
            if (type != ExamInfoFetcher.QuestionType.SingleSelection && type != ExamInfoFetcher.QuestionType.Judge)
            {
                bottomLayout.setVisibility(View.VISIBLE);
            }
            scrollView.setVisibility(View.VISIBLE);
            if (richAdapter != null)
            {
                richView.setAdapter(richAdapter);
            }
        } else
        {
            // Any other state shows the loading view and hides both the content and the bottom
            // bar.
            loadingView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }
        loadingView.setPageState(pageState);
    }

    /**
     * A null list or a null option counts as ready; the method returns false at the first option
     * whose resources fail checkResources.
     */
    private boolean optionsReady(List<ExamInfoFetcher.OPTION> options)
    {
        if (options != null)
        {
            for (ExamInfoFetcher.OPTION opt : options)
            {
                if (opt != null)
                {
                    if (!checkResources(opt.mResList))
                    {
                        return false;
                    }
                }
            }
        }
        return true;
    }


    /**
    * 题目资源不可用时，显示不支持该题目的提示
    */
    private void showNotSupport()
    {
        // Swaps the scroll content for the not-supported hint and hides the bottom bar and the
        // loading view as well.
        if (scrollView != null && notSupportView != null)
        {
            scrollView.setVisibility(View.GONE);
            notSupportView.setVisibility(View.VISIBLE);
            notSupportView.setExamNotSupport();
            bottomLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
    }

    public void setFetcher(ExamInfoFetcher apiFetch)
    {
        // Only stores the fetcher; it has to be set before onCreateView, because initViews reads
        // the question from it.
        this.fetcher = apiFetch;
        if (questionId != 0)
        {
            if (fetcher != null)
            {
            }
        }
    }

    /**
     * fetch the Selection that the user has selected .
     * @param question
     */
    private void restoreChecked(ExamInfoFetcher.SelectionQuestion question)
    {
        // With no saved answer nothing changes; the method only checks the matching rows and never
        // unchecks any.
        if (question == null || question.mUserAnswer == null || question.mUserAnswer.size() <= 0)
        {
            return;
        }

        for (CustomChoice choice : choices)
        {
            if (question.mUserAnswer.contains(choice.getChoiceId()))
            {
                choice.setChecked(true);
            }
        }
    }

    /**
     * 从fetcher获取题目，如果有选择的直接恢复选项的选中状态
     */
    @Override
    public void onStart()
    {
        super.onStart();
        if (fetcher != null)
        {
            // Re-reads the question on every start and applies its saved answer again, so the rows
            // show the stored selection when the fragment comes back.
            this.question = (ExamInfoFetcher.SelectionQuestion) fetcher.getQuestionInfoByID(this.questionId);
            restoreChecked(question);
        }
    }

    private void addChoices(List<ExamInfoFetcher.OPTION> data)
    {
        // An empty option list adds no rows and skips restoring the saved checks.
        if (data == null || data.size() == 0)
        {
            return;
        }
        for (ExamInfoFetcher.OPTION opt : data)
        {
            if (opt != null)
            {
                // choice type: 2 for multi selection, 1 for single selection
                CustomChoice choice =
                        new CustomChoice(getActivity(), questionType == ExamInfoFetcher.QuestionType.MultiSelection.ordinal() ?
                                2 : 1);
                choice.setChoiceId(opt.mID);
                choice.setContent(opt.mResult);
                choice.setData(questionId, getActivity(), opt.mResList);
                choices.add(choice);
                // add the child view to the parent Layout.
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = Utils.dp2px(12);
                optionsLayout.addView(choice, params);

            } else
            {
                // A null option stops adding the remaining rows and also skips the restoreChecked
                // call below.
                return;
            }
        }
        // The saved checks are restored only after every row exists.
        restoreChecked(question);
    }

    // set CheckListener, must be called after add all the child views of Choice
    private void bindCheckListener(List<CustomChoice> choices)
    {
        for (CustomChoice choice : choices)
        {
            choice.setIItemCheckedListener(checkListener);
        }
    }

    /**
     * 处理选项选中状态的变化，单选时清除其他选项
     * @param choiceId
     * @param checked
     * @param selectType
     */
    final void onChoiceChecked(int choiceId, boolean checked, int selectType)
    {
        // Does nothing when no rows were built.
        if (choices == null || choices.size() == 0)
        {
            return;
        }
        for (CustomChoice choice : choices)
        {
            if (choice.getChoiceId() == choiceId)
            {
                choice.setChecked(checked);
                if (checked)
                {
                    selectedIds.add(choiceId);
                } else
                {
                    if (selectedIds != null && selectedIds.contains(choiceId))
                    {
                        selectedIds.remove(new Integer(choiceId));
                    }
                }
            } else
            {
                // 1: single selection
                if (selectType == 1)
                {
                    choice.setChecked(false);
                    if (selectedIds != null && selectedIds.contains(choice.getChoiceId()))
                    {
                        selectedIds.remove(new Integer(choice.getChoiceId()));
                    }
                }
            }
        }
        // Any change, including an uncheck, marks the answer as needing a save.
        answerChanged = true;
        if (checked && selectType == 1 && nextCallback != null)
        {
            // Only a check (not an uncheck) in single-select mode moves on to the next question,
            // 100ms later on the UI thread, and only when a next callback is set.
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new AutoNextRunnable(this), 100);
        }

        // The click report name depends on the select mode: single select (type 1) or multiple
        // select.
        if(selectType == 1){
            Report.reportClick("AnswerSingleChoose");
        }else{
            Report.reportClick("AnswerMutipleChoose");
        }
    }

    /**
     * @see ExamFragment
     * @param nextListener
     */
    @Override
    public void setNextClickListener(ExamFragment.INextClickCallback nextListener)
    {
        this.nextCallback = nextListener;
    }

    /**
     * 保存当前选择的结果
     */
    private void saveSelectedAnswer()
    {
        if (getActivity() instanceof Activity)
        {
            // The host activity is assumed to be ExerciseSlidePagerActivity.
            ExerciseSlidePagerActivity ac = (ExerciseSlidePagerActivity) getActivity();
            // Unchanged answers are not written again; the flag is cleared only after the
            // selection reaches the fetcher.
            if (answerChanged)
            {
                if (fetcher != null && selectedIds != null)
                {
                    fetcher.setUserSelectAnswerByQID(questionId, selectedIds, false);
                    ac.setIsDraft(true);
                    answerChanged = false;
                }
                // The answer card is refreshed even when there was no fetcher to store the
                // selection in.
                ac.refreshCardData(false, questionId, 0);
            }
        }
    }
    /**
     * @see ExamFragment
     */
    @Override
    public void saveAnswer()
    {
        saveSelectedAnswer();
    }
}
