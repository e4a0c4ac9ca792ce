/*
 * Shows the result page for a finished exercise. It reads the exam ids, the state and a fetch flag
 * from the launching intent, gets the exam's fetcher from ExamInfoMgr, and then, based on the
 * state and flag, fetches the answer card, fetches the question list, or renders results straight
 * away. showResult fills in the cost time and correct count and builds one QuestionItem per
 * transcript entry for the answer grid. It then shows either a correct rate or a teacher score.
 * The two buttons open the answer analysis or clear the answer card, and each action and each
 * resume is reported with the same ids.
 */
package com.tencent.edu.module.exam;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.activity.OnlyBackActionBar;
import com.tencent.edu.commonview.widget.CircleImageView;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.coursetask.data.TaskListDataHandler.ExamTaskInfo;
import com.tencent.edu.module.exam.data.ExamInfoFetcher;
import com.tencent.edu.module.exam.data.ExamInfoFetcher.ExamState;
import com.tencent.edu.module.exam.data.ExamInfoFetcher.QuestionType;
import com.tencent.edu.module.exam.data.ExamInfoMgr;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ExerciseResultActivity extends CommonActionBarActivity implements View.OnClickListener {

    public static final String TAG = ExerciseResultActivity.class.getSimpleName();
    private OnlyBackActionBar actionBar = null;
    private View contentView = null;
    private TextView titleView = null;
    private ExamInfoFetcher examFetcher;
    private int correctRate = 0;
    private int questionCount = 0;
    private int correctCount = 0;
    private long costTime = 0;
    private ExamInfoFetcher.Transcripts transcripts;
    /**
     * Package-visible and null until showResult builds it. The click handler and the replay-button
     * check both guard against that.
     */
    List<QuestionItem> questionItems;
    private List<ExamInfoFetcher.Transcripts.CorrectInfo> correctList;
    private ExamInfoFetcher.TeacherInfo teacherInfo;

    /**
     * Held as an int, as read from the "state" extra, and turned back into an ExamState before
     * each switch.
     */
    private int examState = ExamState.Original.ordinal();
    private boolean needFetchAnswerCard = false;

    private int questionIndex;


    private AnswerGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exercise_layout_exam_result_page);
        initActionBar();

        initData();
        initViews();

        // Only SubmittedNoAnswer and Submitted trigger any work. For any other state the page
        // stays unfilled. The same switch is repeated in showStateView for a new intent.
        switch (ExamState.valueOf(examState)) {

            case SubmittedNoAnswer: {

                if (needFetchAnswerCard) {
                    fetchAnswerCard();
                } else {
                    fetchQuestionList();
                }
                break;
            }
            case Submitted: {
                if (needFetchAnswerCard) {
                    fetchAnswerCard();
                } else {
                    showResult();
                }

                break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (examFetcher != null) {
            EventMgr.getInstance().notify("ev_update_tasklist", null);
        }
    }


    /**
     * Copies the task fields into extras. eid and lesson_id are written as strings because
     * initData reads eid with getString and parses it with Long.valueOf.
     */
    public static void startExerciseResultActivity(Context context, ExamTaskInfo examTaskInfo, boolean needFetchAnswer) {
        Intent intent = new Intent(context, ExerciseResultActivity.class);
        intent.putExtra("chapter_id", examTaskInfo.chapterId);
        intent.putExtra("lesson_id", String.valueOf(examTaskInfo.relativeLessonIndex));
        intent.putExtra("term_id", examTaskInfo.taskCourseInfo.termId);
        intent.putExtra("course_id", examTaskInfo.courseId);
        intent.putExtra("task_id", examTaskInfo.taskId);
        intent.putExtra("complete_count", examTaskInfo.complete_cout);
        intent.putExtra("propose_complete_time", examTaskInfo.proposed_complete_time);
        intent.putExtra("eid", String.valueOf(examTaskInfo.eid));
        intent.putExtra("type", examTaskInfo.type);
        intent.putExtra("exam_name", examTaskInfo.exam_name);
        intent.putExtra("exam_count", examTaskInfo.exam_count);
        intent.putExtra("create_time", examTaskInfo.create_time);
        intent.putExtra("update_time", examTaskInfo.update_time);
        intent.putExtra("state", examTaskInfo.state);
        intent.putExtra("file_chapter", examTaskInfo.chapterName);
        intent.putExtra("file_lession", examTaskInfo.lessonName);
        intent.putExtra("task_name", examTaskInfo.taskName);
        intent.putExtra("isNeedFetchAC", needFetchAnswer);
        context.startActivity(intent);
    }

    /**
     * String forms of the ids taken from the intent extras; they are passed to the fetcher and put
     * into every report.
     */
    String termId, examId, courseId, taskId, taskName;


    /**
     * This is called for activities that set launchMode to "singleTop" in their package, or if a client used the Intent.FLAG_ACTIVITY_SINGLE_TOP flag when calling startActivity.
     * In either case, when the activity is re-launched while at the top of the activity stack instead of a new instance of the activity being started, onNewIntent() will be called on the existing instance
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent before reading it, so getIntent returns the new extras.
        setIntent(intent);
        Intent intent1 = getIntent();
        if (intent1 != null && intent1.getExtras() != null) {
            termId = intent1.getExtras().getString("term_id");
            examId = intent1.getExtras().getString("eid");
            courseId = intent1.getExtras().getString("course_id");
            taskId = intent1.getExtras().getString("task_id");
            examState = intent1.getExtras().getInt("state");
            needFetchAnswerCard = intent1.getExtras().getBoolean("isNeedFetchAC");
            taskName = intent1.getExtras().getString("task_name");
            // Keeps the current fetcher unless the exam id has changed. A missing or non-numeric
            // eid makes Long.valueOf throw.
            if (examFetcher == null || examFetcher.getExamID() != Long.valueOf(examId)) {
                examFetcher = ExamInfoMgr.getInstance().getExamInfoFetcher(Long.valueOf(examId));
            }
            showStateView();
        }

    }

    private void showStateView() {
        switch (ExamState.valueOf(examState)) {

            case SubmittedNoAnswer: {

                if (needFetchAnswerCard) {
                    fetchAnswerCard();
                } else {
                    fetchQuestionList();
                }
                break;
            }
            case Submitted: {
                if (needFetchAnswerCard) {
                    fetchAnswerCard();
                } else {
                    showResult();
                }

                break;
            }
        }
    }


    private void initData() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            termId = intent.getExtras().getString("term_id");
            examId = intent.getExtras().getString("eid");
            courseId = intent.getExtras().getString("course_id");
            taskId = intent.getExtras().getString("task_id");
            examState = intent.getExtras().getInt("state");
            needFetchAnswerCard = intent.getExtras().getBoolean("isNeedFetchAC");
            taskName = intent.getExtras().getString("task_name");
        }
        // Runs even when there are no extras. In that case examId is null and Long.valueOf throws.
        if (examFetcher == null || examFetcher.getExamID() != Long.valueOf(examId)) {
            examFetcher = ExamInfoMgr.getInstance().getExamInfoFetcher(Long.valueOf(examId));
        }
    }

    private CircleImageView teacherAvatar;
    private TextView commentView;
    private TextView correctCountView, costTimeView, correctRateView;
    private LinearLayout teacherLayout;
    private TextView replayButton;
    private TextView analysisButton;
    private GridView answerGrid;

    /**
     * Must run after setContentView and before showResult, because showResult writes into these
     * views without null checks.
     */
    private void initViews() {

        costTimeView = (TextView) findViewById(R.id.cost_time_view);
        correctCountView = (TextView) findViewById(R.id.correct_question_count);
        correctRateView = (TextView) findViewById(R.id.saved_correct_rate);

        teacherAvatar = (CircleImageView) findViewById(R.id.teacher_avatar_view);
        commentView = (TextView) findViewById(R.id.teacher_commemt);
        teacherLayout = (LinearLayout) findViewById(R.id.teacher_layout);
        commentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        analysisButton = (TextView) findViewById(R.id.answer_analysis_button);
        replayButton = (TextView) findViewById(R.id.replay_button);
        analysisButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);

        answerGrid = (GridView) findViewById(R.id.answer_grid);
        answerGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        answerGrid.setOnItemClickListener(new GridItemClickListener(this));

    }

    /**
     * The answer card request uses the string examId, while the question list request below parses
     * it to a long.
     */
    private void fetchAnswerCard() {
        if (examFetcher != null) {
            examFetcher.FetchAnswerCard(examId, courseId, termId, taskId, new FetchAnswerCardCallback(this));
        }
    }


    private void fetchQuestionList() {
        if (examFetcher != null) {
            examFetcher.fetchQuestionListFromBegin(Long.valueOf(examId), courseId, termId, taskId, new FetchQuestionListCallback(this));
        }
    }


    final void showResult() {
        // Stays true unless some item is an essay, composition or oral question. It decides
        // whether a percentage or a score is shown.
        boolean onlyHasObject = true;
        setGridVisible(true);
        // The transcripts include sub-questions, so each sub-question gets its own grid cell.
        transcripts = examFetcher.getTranscriptsContainsSubQuestion();
        if (transcripts != null) {
            questionCount = transcripts.mCount;
            correctCount = transcripts.mCorrectCount;
            correctRate = transcripts.mCorrectRate;
            costTime = ExerciseSlidePagerActivity.getCostTime(examId);
            correctList = transcripts.mCorrectList;

            questionIndex = 0;


            costTimeView.setText(MiscUtils.getString(R.string.exam_total_cost_time)
                    + new SimpleDateFormat("HH:mm:ss").format(new Date(costTime - TimeZone.getDefault().getRawOffset())));
            correctCountView.setText(MiscUtils.getString(R.string.exercise_result_correct_count) + correctCount + "/" + questionCount);

            questionItems = new ArrayList<QuestionItem>();

            for (int i = 0; i < correctList.size(); ++i) {

                QuestionItem item = new QuestionItem(this);

                // Cell numbers start at 1. The index, subIndex and subQid values locate the
                // question for later screens.
                item.number = i + 1;
                item.qid = correctList.get(i).mQID;
                item.handled = correctList.get(i).mIsHandled;
                item.correct = correctList.get(i).mIsCorrect;

                item.index = correctList.get(i).mIndex;
                item.subIndex = correctList.get(i).mSubIndex;
                item.subQid = correctList.get(i).mSubQid;

                item.mate = correctList.get(i).mIsMate;

                item.type = correctList.get(i).mQType;

                if (item.type == QuestionType.EssayQuestion || item.type == QuestionType.CompositionQuestion || item.type == QuestionType.OralQuestion) {
                    onlyHasObject = false;
                }
                questionItems.add(item);
            }


            adapter = new AnswerGridAdapter(this, this);
            answerGrid.setAdapter(adapter);
        }

        // Runs even when transcripts is null. In that case questionItems may be null and the loop
        // below uses an empty list instead.
        teacherInfo = examFetcher.getTeacherInfo();
        if (teacherInfo != null) {
            if (onlyHasObject) {
                // The rate is worked out from the counts, not from transcripts.mCorrectRate, and
                // truncated. For example, 7 of 9 gives 77. A zero question count shows 0%.
                int nCorrectRate = 0;
                if(questionCount != 0)
                    nCorrectRate = (int) (((float) correctCount) / questionCount * 100);
                correctRateView.setText(nCorrectRate + "%");
                ((TextView) findViewById(R.id.correct_rate_text)).setText(MiscUtils.getString(R.string.exercise_result_correct_rate));
            } else {
                // if score == -1 illegal, show '--'
                correctRateView.setText(teacherInfo.mScore == -1 ? "--" : teacherInfo.mScore / 10.0f + "");
                ((TextView) findViewById(R.id.correct_rate_text)).setText(MiscUtils.getString(R.string.exercise_result_score));
            }

            // The teacher layout is always hidden once teacher info exists.
            teacherLayout.setVisibility(View.GONE);

            for (QuestionItem item : questionItems != null ? questionItems : new ArrayList<QuestionItem>()) {
                if (item == null) {
                    continue;
                }
                // The first composition or oral item hides the replay button and its divider line,
                // and the loop then stops.
                if (item.type == ExamInfoFetcher.QuestionType.CompositionQuestion
                        || item.type == ExamInfoFetcher.QuestionType.OralQuestion) {
                    findViewById(R.id.replay_button_line).setVisibility(View.GONE);
                    replayButton.setVisibility(View.GONE);
                    break;
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = null;
        switch (v.getId()) {
            case R.id.answer_analysis_button: {
                if (questionItems == null || questionItems.isEmpty()) {
                    break;
                }
                // Opens the analysis at question 0, sub-question 0, passing the first item's mate
                // flag, or false if that item is null.
                AnswerAnalysisActivity.startAnswerAnalysisActivity(this, taskId, examId, courseId, termId, 0, 0,
                        questionItems.get(0) == null ? false : questionItems.get(0).mate);
                map = new HashMap<String, String>();
                map.put("course_id", courseId);
                map.put("term_id", termId);
                map.put("task_id", taskId);
                map.put("eid", examId);
                // The report includes the completed and total counts, for example "3/10".
                map.put("complete_count/total_count", examFetcher.getCompleteCountEx() + "/" +  examFetcher.getExamCount());
                Report.reportCustomData("Resolution", true, -1L, map, false);
                break;
            }
            case R.id.replay_button: {
                // 发送重放请求
                if (examFetcher != null) {
                    // The report below is sent even when there is no fetcher to clear the answer
                    // card.
                    examFetcher.ClearAnswerCard(examId, courseId, termId, taskId, new ClearAnswerCardCallback(this));
                }

                map = new HashMap<String, String>();
                map.put("course_id", courseId);
                map.put("term_id", termId);
                map.put("task_id", taskId);
                map.put("eid", examId);
                Report.reportCustomData("Replay", true, -1L, map, false);
                break;
            }
        }
    }

    /**
     * 初始化ActionBar
     */
    private void initActionBar(){
        actionBar = new OnlyBackActionBar(this);
        actionBar.setLeftTitle(com.tencent.edu.R.string.course_introduce_title);
        actionBar.setLeftTitleShow(true);
        titleView = actionBar.getCenterTitleView();
        titleView.setText(getString(R.string.exam_result_title));
        actionBar.setActionBarView(titleView, true);
        setActionBar(actionBar);
        contentView = actionBar.getContentView();
        // The alpha is 0, so the action bar content is fully transparent behind the white title.
        contentView.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 24, 142, 238)));
        titleView.setTextColor(Color.argb(255, 255, 255, 255));
    }


    /**
     * Called from showResult, which runs after initViews has found answerGrid.
     */
    final void setGridVisible(boolean isVisible) {
        if (isVisible)
            answerGrid.setVisibility(View.VISIBLE);
        else
            answerGrid.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the counts and cost time as they stand now. If showResult has not run yet, they
        // still hold their initial zeros.
        Map<String, String> map = new HashMap<String, String>();
        map.put("course_id", courseId);
        map.put("term_id", termId);
        map.put("task_id", taskId);
        map.put("eid", examId);
        map.put("correct_count/total_count", correctCount + "/" + questionCount);
        map.put("cost_time", String.valueOf(costTime));
        Report.reportExposed("ExposureResult", map, true);
    }

    private DisplayImageOptions buildDisplayOptions() {
        // Uses the teacher avatar image as the placeholder while loading, for an empty URI and on
        // failure, and keeps the view's old image during loading.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.exam_teacher_avatar)
                .showImageOnFail(R.drawable.exam_teacher_avatar)
                .showImageOnLoading(R.drawable.exam_teacher_avatar).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(false).resetViewBeforeLoading(false).build();
        return options;
    }
}
