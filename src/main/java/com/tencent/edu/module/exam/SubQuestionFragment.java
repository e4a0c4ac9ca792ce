/*
 * Fragment that shows one sub-question of an exam, either as a choice list or as text with fill-in
 * blanks. The caller injects the context, fetcher, qid, subIndex, question and activity through
 * setters before the view is created. onCreateView inflates the layout, initLayout finds the views
 * and hooks the keyboard listener onto the activity's decor view, and refreshSubQuestionLayout
 * then branches on the question type, or shows the not-supported view when the resources are
 * rejected. User input is collected in checkedStates or blankAnswers, and saveAnswer writes it
 * back through the fetcher only while pendingSubmit is set.
 */
package com.tencent.edu.module.exam;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.tencent.edu.R;
import com.tencent.edu.commonview.widget.CustomChoice;
import com.tencent.edu.commonview.widget.MixedTextView.RichMixedCtrlAdapter;
import com.tencent.edu.commonview.widget.MixedTextView.RichMixedTextView;
import com.tencent.edu.commonview.widget.MixedTextView.RichMixedView;
import com.tencent.edu.module.exam.data.ExamInfoFetcher;
import com.tencent.edu.module.exam.data.ExamInfoFetcher.BlankQuestion;
import com.tencent.edu.module.exam.data.ExamInfoFetcher.OPTION;
import com.tencent.edu.module.exam.data.ExamInfoFetcher.QUESTION;
import com.tencent.edu.module.exam.data.ExamInfoFetcher.RESOURCES;
import com.tencent.edu.module.exam.data.ExamInfoFetcher.SelectionQuestion;
import com.tencent.edu.module.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class SubQuestionFragment extends ExamFragment {
    private long qid;
    private int subIndex;
    Context context = null;
    private final String TAG = "SubQuestionFragment";
    private final int TEXT_SIZE = 16;
    private final int LINE_HEIGHT = 80;
    private final int WORD_PADDING_RIGHT = 7;
    private final int WORD_PADDING_BOTTOM = 20;
    private final String TEXT_COLOR = "#188eee";
    String startWord = "";
    String endWord = "";
    QUESTION question = null;
    private ExamInfoFetcher fetcher = null;
    private ViewGroup rootView;
    private LinearLayout optionContainer = null;
    /**
     * Maps option id to checked flag; it is rebuilt by each showSelectionQuestion and read by
     * submitSelection.
     */
    HashMap<Integer, Boolean> checkedStates = null;
    ArrayList<CustomChoice> choices = null;
    RichMixedView richView = null;
    private RichMixedTextView textView = null;
    private RichMixedCtrlAdapter adapter = null;
    private ExamNotSupportView notSupportView = null;
    /**
     * Maps a blank's resource mRID to its entered text; it is created in showBlankQuestion and
     * read by submitBlank.
     */
    HashMap<Integer, String> blankAnswers = null;
    /**
     * Gate for both submit methods: nothing is written while it is false, and each write clears it
     * again.
     */
    boolean pendingSubmit = false;
    boolean hasSubmitted = false;
    InputMethodManager inputMethodManager;
    private View touchArea;
    private View layoutDecorView = null;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener = null;
    INextClickCallback nextClickCallback = null;


    public SubQuestionFragment() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setFetcher(ExamInfoFetcher fetcher) {
        this.fetcher = fetcher;
    }

    public void setQid(long id) {
        qid = id;
    }

    public void setSubIndex(int index) {
        subIndex = index;
    }

    public void setSubQuestion(QUESTION sq) {
        question = sq;
    }

    public void setStartWord(String strStart) {
        startWord = strStart;
    }

    public void setEndWord(String strEnd) {
        endWord = strEnd;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.pager_fragment, container, false);
        initLayout();
        refreshSubQuestionLayout();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Removes the listener that initRichView put on the activity's decor view, which lives
        // longer than this fragment's view; clearing both fields keeps a second destroy from
        // removing it again.
        if (layoutDecorView != null && keyboardListener != null) {
            layoutDecorView.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardListener);
        }
        layoutDecorView = null;
        keyboardListener = null;
        super.onDestroyView();
    }

    public void initLayout() {
        if (rootView != null) {
            touchArea = rootView.findViewById(R.id.root_view);
            notSupportView = (ExamNotSupportView) rootView.findViewById(R.id.view_exam_not_support);
            optionContainer = (LinearLayout) rootView.findViewById(R.id.choice_options_container);
            initRichView();
        }
    }

    /**
     * getActivity() must be non-null here, so this only works while the fragment is attached.
     */
    private void initRichView() {
        richView = (RichMixedView) rootView.findViewById(R.id.mixed_exam_question_text);
        textView = richView.getMixedTextView();
        textView.setTextPXSize(Utils.sp2px((float) TEXT_SIZE));
        // Line height is the font size in px plus 20 px of spacing.
        textView.setLineHeight(Utils.sp2px((float) TEXT_SIZE) + 20);
        textView.setWordPaddingBottomPX(WORD_PADDING_BOTTOM);
        textView.setWordPaddingRightPX(WORD_PADDING_RIGHT);
        View decorView = getActivity().getWindow().getDecorView();
        keyboardListener = new KeyboardVisibilityListener(this, decorView);
        layoutDecorView = decorView;
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(ExerciseSlidePagerActivity.INPUT_METHOD_SERVICE);
        }
        // Touches on the root area go to a listener built with this fragment, which also holds
        // inputMethodManager.
        touchArea.setOnTouchListener(new TouchHideKeyboardListener(this));
    }


    /**
     * Does nothing unless all three views were found in the layout.
     */
    private void showNotSupport() {
        if (richView != null && notSupportView != null && optionContainer != null) {
            richView.setVisibility(View.GONE);
            optionContainer.setVisibility(View.GONE);
            notSupportView.setVisibility(View.VISIBLE);
            notSupportView.setExamNotSupport();
        }
    }

    private Activity activity = null;

    public void setActivity(Activity activity) {
        this.activity = activity;

    }

    public void refreshSubQuestionLayout() {
        if (question != null) {
            // Rejected resources stop the whole layout: neither the options nor the blank view is
            // set up.
            if (!checkResources(question.mResList)) {
                showNotSupport();
                return;
            }
            switch (question.mQType) {
                case SingleSelection:
                case MultiSelection:
                case Judge:
                    showSelectionQuestion();
                    break;
                case BlankAnswer:
                    showBlankQuestion();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * The instanceof check guards the cast for any question whose type says selection but whose
     * class does not match.
     */
    private void showSelectionQuestion() {
        if (question == null || !(question instanceof SelectionQuestion)) {
            return;
        }
        SelectionQuestion selectionQuestion = (SelectionQuestion) question;
        if (optionContainer != null) {
            optionContainer.setVisibility(View.VISIBLE);
        }
        // Both collections are replaced on every call, so earlier checked states are dropped.
        choices = new ArrayList<CustomChoice>();
        checkedStates = new HashMap<Integer, Boolean>();
        setupAdapter();
        // 1：单选，2：多选
        switch (question.mQType) {
            case SingleSelection: {
                addOptions(1, selectionQuestion);
                break;
            }
            case MultiSelection: {
                addOptions(2, selectionQuestion);
                break;
            }
            // Judge questions use the single-choice mode (1), the same as SingleSelection.
            case Judge: {
                addOptions(1, selectionQuestion);
                break;
            }
            default:
                break;
        }


    }

    private void setupAdapter() {
        if (question == null) {
            return;
        }
        String strTitle = question.mTitle;
        // The title adapter is built from the question title alone and is shared by the selection
        // and blank paths.
        adapter = new QuestionTitleAdapter(this, strTitle);

        if (richView != null) {
            richView.setAdapter(adapter);
        }

    }

    private void addOptions(int type, SelectionQuestion selectionQuestion) {
        if (optionContainer == null) {
            return;
        }
        // Null options are skipped without affecting later ones.
        for (int i = 0; i < selectionQuestion.mOption.size(); ++i) {
            OPTION option = (OPTION)selectionQuestion.mOption.get(i);
            if (option == null) {
                continue;
            }
            // On the first option with rejected resources the not-supported view is shown and the
            // loop stops; options already added stay in the container.
            if (!checkResources(option.mResList)) {
                showNotSupport();
                break;
            }
            CustomChoice choice = new CustomChoice(context, type);
            choice.setChoiceId(option.mID);
            choice.setContent(option.mResult);
            choice.setData(question.mParentQID, context, option.mResList);
            choices.add(choice);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.topMargin = Utils.dp2px(12.0F);
            optionContainer.addView(choice, lp);
            // Restores a saved answer: with mUserAnswer [2, 4] and option ids 1 to 4, choices 2
            // and 4 start checked and checkedStates becomes {2: true, 4: true}.
            if ((selectionQuestion.mUserAnswer != null) && (!selectionQuestion.mUserAnswer.isEmpty())) {
                for (int j = 0; j < selectionQuestion.mUserAnswer.size(); ++j) {
                    if (selectionQuestion.mUserAnswer.get(j) == option.mID) {
                        choice.setChecked(true);
                        checkedStates.put(option.mID, true);
                        break;
                    }
                }
            }
            // The listener is attached only after the initial setChecked, so restoring a saved
            // answer goes through before this listener is set.
            choice.setIItemCheckedListener(new ChoiceCheckListener(this, choice));
        }


    }

    /**
     * Blank questions hide the option list and start with an empty answer map; the inline controls
     * come from the title adapter.
     */
    private void showBlankQuestion() {
        if (optionContainer != null) {
            optionContainer.setVisibility(View.GONE);
        }
        blankAnswers = new HashMap<Integer, String>();
        setupAdapter();


    }

    final void submitAnswer() {
        // Returns quietly when any injected dependency is missing.
        if (fetcher == null || question == null || activity == null || !(activity instanceof Activity)) {
            return;
        }
        switch (question.mQType) {
            case SingleSelection:
            case MultiSelection:
            case Judge: {
                if (question instanceof SelectionQuestion) {
                    submitSelection();
                }
                break;
            }
            case BlankAnswer: {
                if (question instanceof BlankQuestion) {
                    submitBlank();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void setNextClickListener(INextClickCallback callback) {
        nextClickCallback = callback;
    }

    /**
     * Saving goes through the same path as submitting, so it is also gated by pendingSubmit.
     */
    @Override
    public void saveAnswer() {
        submitAnswer();
    }

    final void submitSelection() {
        if (pendingSubmit) {
            SelectionQuestion sq = (SelectionQuestion) question;
            ArrayList<Integer> answer = new ArrayList<Integer>();
            // Answers follow option order, not click order: with options 1 to 4 and checkedStates
            // {3: true, 1: true, 2: false}, the submitted list is [1, 3].
            for (int i = 0; i < sq.mOption.size(); ++i) {
                int id = ((OPTION)sq.mOption.get(i)).mID;
                if ((checkedStates != null) && (checkedStates.containsKey(id)) && (checkedStates.get(id))) {
                    answer.add(id);
                }
            }
            // The answer is stored under the question's own mQID, while the card refresh below
            // uses the fragment's qid and subIndex.
            fetcher.setUserSelectAnswerByQID(sq.mQID, answer, true);
            pendingSubmit = false;
            // The injected activity must be an ExerciseSlidePagerActivity, or this cast throws.
            ExerciseSlidePagerActivity exerAct = (ExerciseSlidePagerActivity) activity;
            if (exerAct != null) {
                exerAct.setIsDraft(true);
                exerAct.refreshCardData(true, qid, subIndex);
            }
        }
    }

    final void submitBlank() {
        if (pendingSubmit) {
            BlankQuestion bq = (BlankQuestion) question;
            ArrayList<String> answer = new ArrayList<String>();
            // Walks every resource in order: a blank with an entry in blankAnswers adds its text,
            // and an unanswered type-5 blank adds an empty string, so positions line up with the
            // blanks; for example, resources [other, blank 7, blank 9] with {9: "x"} give ["",
            // "x"].
            for (int i = 0; i < question.mResList.size(); ++i) {
                RESOURCES res = (RESOURCES)question.mResList.get(i);
                if (blankAnswers.containsKey(res.mRID)) {
                    answer.add(blankAnswers.get(res.mRID));
                } else if (res.mType == 5) {
                    // 未填写的空以空串占位
                    answer.add("");
                }
            }
            // Writes the blank answers through the fetcher and then clears the gate, the same way
            // submitSelection does.
            fetcher.setUserBlankAnswerByQID(bq.mQID, answer, true);
            pendingSubmit = false;
            ExerciseSlidePagerActivity exerAct = (ExerciseSlidePagerActivity) activity;
            if (exerAct != null) {
                exerAct.setIsDraft(true);
                exerAct.refreshCardData(true, qid, subIndex);
            }
        }
    }
}
