/*
 * Shows the graded analysis of a finished exam, one question per ViewPager page, under a header
 * with the question's running number and either a correct/wrong mark or a teacher score. onCreate
 * reads the launch extras, then initViews loads the exam's ExamInfoFetcher, indexes its questions
 * and wires the pager. QuestionPagerAdapter builds pages lazily and caches them by qid in
 * questionLayouts. Each path that changes the visible question (page change, mate child change,
 * next, title tap, mode toggle) resolves a qid through qidAt or a mate layout and ends in
 * showQuestion, which repaints the header.
 */
package com.tencent.edu.module.exam;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.edu.R;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.activity.CustomActionBar;
import com.tencent.edu.commonview.widget.CustomViewPager;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.exam.data.ExamH5InfoMgr;
import com.tencent.edu.module.exam.data.ExamInfoFetcher;
import com.tencent.edu.module.exam.data.ExamInfoMgr;
import com.tencent.edu.module.utils.Utils;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.webview.plugin.WebViewPluginEngine;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AnswerAnalysisActivity extends CommonActionBarActivity {
    /**
     * Parsed from the "eid" extra in onCreate and used by initViews to look up the exam's fetcher,
     * so it must be set before initViews runs.
     */
    long examId = 0;// 试卷id
    String courseId = "";
    String termId = "";
    String taskId = "";
    private TextView questionNumberView = null;// 题号Tv
    private TextView questionCountView = null;// 题的总数
    private ImageView correctIconView = null;// 【正确】or【错误】icon
    private TextView correctTextView = null;// 【正确】or【错误】文字部分
    private TextView teacherScoreView;// 教师评分
    private TextView teacherScoreLabel;// 教师评分label

    CustomViewPager viewPager = null;// 题目pager
    ExamInfoFetcher examInfoFetcher = null;// 整个试卷的数据对象
    HashMap<Long, ViewGroup> questionLayouts = null;// 题目view集合
    /**
     * Zero-based position of each top-level qid in the fetcher's question list; showQuestion falls
     * back to it only for qids absent from childQuestionIndexMap, which are the mate parents.
     */
    private HashMap<Long, Integer> questionIndexMap = null;// 指定qid在 原始题组里的 index
    /**
     * Running display index across the flattened question list: each non-mate question and each
     * mate child takes the next number, so this map drives most header numbers.
     */
    private HashMap<Long, Integer> childQuestionIndexMap = null;// 指定qid在 子题里的 index
    /**
     * Top-level qids whose mIsCorrect is false, in question-list order; in wrong-only mode it is
     * the page list, so page i shows wrongQuestionIds.get(i).
     */
    ArrayList<Long> wrongQuestionIds = null;// 错题id的集合
    private PagerAdapter pagerAdapter = null;// pager adapter
    /**
     * Page selected once the adapter is set; also the only page whose mate layout gets subCurPage
     * restored when it is first built.
     */
    int startPage = 0;// 开始的时候显示第startpage页
    boolean onlyWatchWrongMode = false;// 是否只看错题
    private CustomActionBar actionBar = null;
    private LinearLayout actionBarContent = null;
    TextView prevButton = null;
    TextView nextButton = null;
    private TextView titleView = null;
    private ImageButton backButton = null;
    private LoadingPageLayoutView loadingView;

    boolean interceptEvent = false;
    private DisplayImageOptions imageOptions = null;
    private int unusedCounter = 0;


    /**
     * Correctness and type of the question last painted by showQuestion.
     */
    boolean isCorrect;
    ExamInfoFetcher.QuestionType questionType;

    /**
     * Flips between all questions and wrong questions only, then repaints. With no wrong questions
     * the pager has zero pages in wrong-only mode, so the hint container is shown and
     * notifyDataSetChanged drops the pages (getItemPosition returns POSITION_NONE). Otherwise the
     * adapter is set again so pages are rebuilt through qidAt under the new mode, cached mate
     * layouts are told the mode, and the header is painted for page 0.
     */
    final void toggleWrongOnlyMode() {
        if (examInfoFetcher != null) {
            // 取反
            onlyWatchWrongMode = !onlyWatchWrongMode;

            // 遍历 切换view的显示状态
            if (wrongQuestionIds == null || wrongQuestionIds.isEmpty()) {
                // 没有错题时，只看错题模式下显示提示
                if (onlyWatchWrongMode) {
                    findViewById(R.id.onlyWatchWrongHintContainer).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.onlyWatchWrongHintContainer).setVisibility(View.GONE);
                }
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
            } else {
                findViewById(R.id.onlyWatchWrongHintContainer).setVisibility(View.GONE);
                if (pagerAdapter != null) {
                    // Re-setting the adapter makes the pager discard its current pages and ask
                    // instantiateItem again, now mapping positions through the new mode.
                    viewPager.setAdapter(pagerAdapter);

                    if (onlyWatchWrongMode) {// 只看错题
                        // Only layouts already built are in questionLayouts; mate layouts created
                        // after this loop do not receive this call.
                        for (Long index : questionLayouts.keySet()) {
                            ViewGroup layoutView = questionLayouts.get(index);
                            if (layoutView instanceof MaterialExerciseAnalysisLayout) {
                                MaterialExerciseAnalysisLayout materialExerciseAnalysisLayout = (MaterialExerciseAnalysisLayout) layoutView;
                                if (materialExerciseAnalysisLayout != null) {
                                    materialExerciseAnalysisLayout.changeOnlyWatchWrongMode(true);
                                }
                            }
                        }
                        // 如是材料题，取第一个子题显示
                        long endQid = wrongQuestionIds.get(0);
                        ExamInfoFetcher.QUESTION qt = examInfoFetcher.getQuestionInfoByID(endQid);
                        if (qt instanceof ExamInfoFetcher.MateQuestion) {// 材料题
                            ViewGroup layoutView = questionLayouts.get(endQid);
                            if (layoutView instanceof MaterialExerciseAnalysisLayout) {
                                endQid = ((MaterialExerciseAnalysisLayout) layoutView).getSubQuestionQid(0);
                            }
                        }
                        showQuestion(endQid);

                        viewPager.setCurrentItem(0);
                    } else {// 显示全部的题
                        viewPager.setCurrentItem(0);

                        // 找到第一个显示的Qid
                        long endQid = (Long) examInfoFetcher.getQuestionList().get(0);
                        for (Long index : questionLayouts.keySet()) {
                            ViewGroup layoutView = questionLayouts.get(index);
                            if (layoutView instanceof MaterialExerciseAnalysisLayout) {
                                MaterialExerciseAnalysisLayout materialExerciseAnalysisLayout = (MaterialExerciseAnalysisLayout) layoutView;
                                if (materialExerciseAnalysisLayout != null) {
                                    materialExerciseAnalysisLayout.changeOnlyWatchWrongMode(false);
                                }
                            }
                        }
                        // 如是材料题，取当前子题显示 qid值
                        ExamInfoFetcher.QUESTION qt = examInfoFetcher.getQuestionInfoByID(endQid);
                        if (qt instanceof ExamInfoFetcher.MateQuestion) {// 材料题
                            ViewGroup layoutView = questionLayouts.get(endQid);
                            if (layoutView instanceof MaterialExerciseAnalysisLayout) {
                                // Here the mate layout keeps the child it already had, so the
                                // header follows that child rather than child 0.
                                endQid = ((MaterialExerciseAnalysisLayout) layoutView).getCurrentSubQid();
                            }
                        }

                        showQuestion(endQid);
                    }

                }

            }
        }
    }

    /**
     * 开启本activity
     *
     * @param from   调用者
     * @param taskId 任务id
     * @param eid    试卷id
     * @param courseid
     * @param termid
     * @param page   开始显示的页
     */
    public static void startAnswerAnalysisActivity(Context from, String taskId, String eid, String courseid, String termid, int page, int subCurPage, boolean isMate) {
        // The extra keys written here are the ones onCreate reads. eid must be a decimal string,
        // since onCreate parses it with Long.valueOf; isMate together with subCurPage asks the
        // start page's mate layout to open at that child page.
        Intent intent = new Intent(from, AnswerAnalysisActivity.class);
        intent.putExtra("eid", eid);
        intent.putExtra("taskid", taskId);
        intent.putExtra("course_id", courseid);
        intent.putExtra("term_id", termid);
        intent.putExtra("curpage", page);
        intent.putExtra("subCurPage", subCurPage);
        intent.putExtra("isMate", isMate);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExamInfoMgr.getInstance();
        setContentView(R.layout.answer_analysis);

        // The action bar is built before the intent is read; initViews builds it again at its end,
        // and each call creates a new CustomActionBar and binds the four controls anew.
        initActionBar();

        Intent intent = getIntent();
        // Extras are read before initViews because it needs examId to fetch the exam and startPage
        // to pick the first page. With no extras the field defaults stay; with extras but a key
        // absent, getInt yields 0, so subCurPage becomes 0 rather than -1.
        if (null != intent && null != intent.getExtras()) {
            String eid = intent.getExtras().getString("eid");
            startPage = intent.getExtras().getInt("curpage");
            // Long.valueOf throws NumberFormatException for a missing or non-numeric eid, which
            // ends onCreate at this point.
            examId = Long.valueOf(eid);
            courseId = intent.getExtras().getString("course_id");
            termId = intent.getExtras().getString("term_id");
            isMate = intent.getExtras().getBoolean("isMate");
            subCurPage = intent.getExtras().getInt("subCurPage");
            taskId = intent.getExtras().getString("taskid");
        }

        initViews();


        // Image options: the default exam background for an empty or failed URI, memory and disk
        // caching, RGB_565 bitmaps, power-of-two subsampling, and EXIF data ignored.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.exam_default_bg)
                .showImageOnFail(R.drawable.exam_default_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(false)
                .build();

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // After the system back handling, the web view receives a viewWillDisappear JS event
        // carrying two empty JSON objects; any exception from the dispatch is only printed, so
        // finish still runs.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectExt = new JSONObject();

        try {
            webView.dispatchJsEvent("viewWillDisappear", jsonObject, jsonObjectExt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();
    }

    /**
     * Inflates the custom title bar and binds its controls: prev_button toggles wrong-only mode,
     * next_button advances, back_button goes through onBackPressed, and the title repaints the
     * current question's result.
     */
    private void initActionBar() {
        actionBar = new CustomActionBar(this);
        actionBarContent = (LinearLayout) actionBar.setContentViewById(R.layout.analysis_actionbar_layout_for_pager_titlebar);
        prevButton = (TextView) actionBarContent.findViewById(R.id.prev_button);
        nextButton = (TextView) actionBarContent.findViewById(R.id.next_button);
        titleView = (TextView) actionBarContent.findViewById(R.id.title_textview);
        backButton = (ImageButton)actionBarContent.findViewById(R.id.back_button);

        setActionBar(actionBar);
        prevButton.setOnClickListener(new ViewDetailsClickListener(this));
        nextButton.setOnClickListener(new NextQuestionClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        titleView.setOnClickListener(new ShowAnswerClickListener(this));

    }

    /**
     * The collections must exist before buildQuestionIndex fills them. If no fetcher exists for
     * examId, the index stays empty, the count label keeps its layout text and the adapter reports
     * zero pages.
     */
    private void initViews() {
        if (wrongQuestionIds == null) {
            wrongQuestionIds = new ArrayList<>();
        }
        if (questionLayouts == null) {
            questionLayouts = new HashMap<>();
        }
        if (questionIndexMap == null) {
            questionIndexMap = new HashMap<>();
        }
        if (childQuestionIndexMap == null) {
            childQuestionIndexMap = new HashMap<>();
        }

        examInfoFetcher = ExamInfoMgr.getInstance().getExamInfoFetcher(examId);
        buildQuestionIndex();

        questionNumberView = (TextView) findViewById(R.id.question_number_textview);
        questionCountView = (TextView) findViewById(R.id.question_count_textview);
        if (null != examInfoFetcher) {
            questionCountView.setText(Integer.toString(examInfoFetcher.getExamCount()));
        }
        correctIconView = (ImageView) findViewById(R.id.correct_icon);
        correctTextView = (TextView) findViewById(R.id.correct_text);
        teacherScoreView = (TextView) findViewById(R.id.exam_teacher_score);
        teacherScoreLabel = (TextView) findViewById(R.id.teacher_score_label);

        viewPager = (CustomViewPager) findViewById(R.id.pager);
        // One page is kept on each side of the current one; pages further away go through
        // destroyItem, but their layouts stay in questionLayouts.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(startPage, false);
        pagerAdapter = new QuestionPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new QuestionPageChangeListener(this));
        // startPage is applied again now that the adapter supplies a page count; the earlier call
        // ran while the pager had no adapter.
        viewPager.setCurrentItem(startPage);

        // The web view gets the common plugin list with the application context; its touch
        // listener sets interceptEvent while a finger is down.
        webView = new CourseWebView(this);
        WebViewPluginEngine webViewPluginEngine = new WebViewPluginEngine(webView, this, AppRunTime.getInstance().getApplication().getApplicationContext());
        webViewPluginEngine.RegistPlugins(Utils.getWebCommonWebPluginList());
        webView.setPluginEngine(webViewPluginEngine);

        // 单击事件
        webView.setOnTouchListener(new WebViewTouchListener(this));

        initActionBar();
    }

    /**
     * 显示页面状态，有数据，加载中，无数据
     *
     * @param state
     */
    private void showPageState(LoadingPageLayoutView.PageState state) {
        // loadingView is looked up on first use. Loading and LoadingFailed both hide the pager and
        // the wrong-only hint and show the loading view; Invisible does the reverse but leaves the
        // hint as it is; any other state only reaches setPageState.
        if (null == loadingView) {
            loadingView = (LoadingPageLayoutView) findViewById(R.id.page_loading_view);
        }
        loadingView.setPageState(state);
        if (state == LoadingPageLayoutView.PageState.Invisible) {
            findViewById(R.id.pager).setVisibility(View.VISIBLE);
            findViewById(R.id.page_loading_view).setVisibility(View.GONE);
        } else if (state == LoadingPageLayoutView.PageState.LoadingFailed) {
            findViewById(R.id.onlyWatchWrongHintContainer).setVisibility(View.GONE);
            findViewById(R.id.pager).setVisibility(View.GONE);
            findViewById(R.id.page_loading_view).setVisibility(View.VISIBLE);
        } else if (state == LoadingPageLayoutView.PageState.Loading) {
            findViewById(R.id.onlyWatchWrongHintContainer).setVisibility(View.GONE);
            findViewById(R.id.pager).setVisibility(View.GONE);
            findViewById(R.id.page_loading_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 创建题目布局
     *
     * @param q
     * @return
     */
    private ViewGroup createQuestionView(ExamInfoFetcher.QUESTION q) {
        // A null question yields null; instantiateItem then uses an empty FrameLayout for that
        // page.
        if (null == q) {
            return null;
        }

        ViewGroup layout = null;
        // A mate question gets its own layout holding a child pager, whose page changes go to
        // MateSubQuestionPageListener so the header tracks the selected child; its images are
        // preloaded up front.
        if (q.mQType == ExamInfoFetcher.QuestionType.MateQuestion) {
            MaterialExerciseAnalysisLayout mateAnalysisLayout = new MaterialExerciseAnalysisLayout(AnswerAnalysisActivity.this);
            layout = mateAnalysisLayout;
            mateAnalysisLayout.setFetcher(examInfoFetcher);
            mateAnalysisLayout.setQuestion(q);
            mateAnalysisLayout.preLoadImage(q.mQID, examInfoFetcher);
            // 材料题
            ExamInfoFetcher.QUESTION qq = q;
            ExamInfoFetcher.MateQuestion mq = (ExamInfoFetcher.MateQuestion) qq;

            MateSubQuestionPageListener pageListener = new MateSubQuestionPageListener(AnswerAnalysisActivity.this, mateAnalysisLayout);
            mateAnalysisLayout.setExtraPagerChangeListener(pageListener);
        } else if (q.mQType == ExamInfoFetcher.QuestionType.SingleSelection
                || q.mQType == ExamInfoFetcher.QuestionType.MultiSelection
                || q.mQType == ExamInfoFetcher.QuestionType.Judge
                || q.mQType == ExamInfoFetcher.QuestionType.BlankAnswer) {

            NormalExerciseAnalysisLayout analysisLayout = new NormalExerciseAnalysisLayout(AnswerAnalysisActivity.this, q);
            layout = analysisLayout;
            analysisLayout.setQuestion(q);
            analysisLayout.preLoadImage(q.mQID, examInfoFetcher);

        } else if (q.mQType == ExamInfoFetcher.QuestionType.CompositionQuestion
                || q.mQType == ExamInfoFetcher.QuestionType.OralQuestion) {
            // Composition and oral questions are shown by H5AnalysisLayout.
            layout = new H5AnalysisLayout(this, q);
        } else {
            // Any type not listed above, EssayQuestion included, gets a not-supported notice.
            ExamNotSupportView v = new ExamNotSupportView(AnswerAnalysisActivity.this);
            layout = v;
            v.setExamNotSupport();
        }

        return layout;
    }

    /**
     * Repaints the header for one qid, which may be a top-level question or a mate child; a qid
     * known to neither lookup changes nothing. The number is the running count from
     * childQuestionIndexMap plus one, or for a mate parent its list position plus one. Example:
     * list [A, M(c1, c2), B] numbers A 01, c1 02, c2 03, B 04, and M alone 02.
     */
    private void showQuestion(long endQid) {
        // 取得要显示的题
        ExamInfoFetcher.QUESTION question = examInfoFetcher.getQuestionInfoByID(endQid);
        if (null == question) {
            question = examInfoFetcher.getMateSubQuestionInfoByID(endQid);
        }
        if (null != question) {
            // 设置题号
            int questionIndex = -1;
            if (childQuestionIndexMap.containsKey(endQid)) {
                questionIndex = childQuestionIndexMap.get(endQid) + 1;
            } else {
                // The qid must be in one of the two maps; unboxing a missing entry throws
                // NullPointerException.
                questionIndex = questionIndexMap.get(endQid) + 1;

            }
            if (question.mQType == ExamInfoFetcher.QuestionType.EssayQuestion
                    || question.mQType == ExamInfoFetcher.QuestionType.CompositionQuestion
                    || question.mQType == ExamInfoFetcher.QuestionType.OralQuestion) {
                nextButton.setVisibility(View.GONE);
            } else {
                nextButton.setVisibility(View.VISIBLE);
            }
            // %02d pads to two digits: 3 gives "03", 12 stays "12", 100 prints all three digits.
            String strQuestionIndex = String.format("%02d", questionIndex);
            if (null != questionNumberView) {// 题号
                questionNumberView.setText(strQuestionIndex);
            }


            // 正确 or 错误 OR 提交答案评分
            if (question.mIsCorrect) {// 正确
                correctIconView.setImageResource(R.drawable.exam_question_correct_icon);
                String str = getString(R.string.exam_correct);
                SpannableString ss = new SpannableString(str);
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.exam_analysis_correct_text_color)), 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                correctTextView.setText(ss);
                correctIconView.setVisibility(View.VISIBLE);
                correctTextView.setVisibility(View.VISIBLE);

                teacherScoreView.setVisibility(View.GONE);
                teacherScoreLabel.setVisibility(View.GONE);
            } else {
                if (question.mQType ==ExamInfoFetcher.QuestionType.CompositionQuestion
                        || question.mQType ==ExamInfoFetcher.QuestionType.OralQuestion) {
                    correctIconView.setVisibility(View.GONE);
                    correctTextView.setVisibility(View.GONE);

                    // A score of -1 hides the score row; otherwise the stored value is divided by
                    // 10, so 85 shows as 8.5.
                    int teacherScore = ExamH5InfoMgr.getInstance().getTeacherScoreWithQid(question.mQID);
                    if (teacherScore == -1) {
                        teacherScoreView.setVisibility(View.GONE);
                        teacherScoreLabel.setVisibility(View.GONE);
                    } else {
                        teacherScoreView.setVisibility(View.VISIBLE);
                        teacherScoreLabel.setVisibility(View.VISIBLE);
                        teacherScoreView.setText(String.valueOf(teacherScore/10f));
                    }


                } else {
                    correctIconView.setImageResource(R.drawable.exam_question_wrong_icon);
                    String str = getString(R.string.exam_wrong);
                    SpannableString ss = new SpannableString(str);
                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.exam_analysis_wrong_text_color)), 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    correctTextView.setText(ss);
                    correctIconView.setVisibility(View.VISIBLE);
                    correctTextView.setVisibility(View.VISIBLE);

                    teacherScoreView.setVisibility(View.GONE);
                    teacherScoreLabel.setVisibility(View.GONE);
                }
            }

            isCorrect = question.mIsCorrect;
            questionType = question.mQType;
        }
    }

    private void emptyPlaceholder() {
    }


    /**
     * 由于题目的题号的处理，有普通题，选择题，材料题子题之分，所以若要快速的得到
     * 指定题目题号信息，建立一个index的索引表
     */
    private void buildQuestionIndex() {
        // One pass fills three structures: wrongQuestionIds with each top-level qid not marked
        // correct, questionIndexMap with each qid's list position, and childQuestionIndexMap with
        // a counter shared by non-mate questions and mate children. Example: [A, M(c1, c2), B]
        // maps A 0, c1 1, c2 2, B 3 in the child map and A 0, M 1, B 2 in the other. A qid without
        // question info is skipped, though its list position is still consumed.
        if (examInfoFetcher != null && examInfoFetcher.getQuestionList() != null) {
            int childIndex = 0;
            for (int i = 0; i < examInfoFetcher.getQuestionList().size(); i++) {
                long qid = (Long) examInfoFetcher.getQuestionList().get(i);
                ExamInfoFetcher.QUESTION question = examInfoFetcher.getQuestionInfoByID(qid);
                if (question != null) {
                    if (!question.mIsCorrect) {
                        wrongQuestionIds.add(qid);
                    }
                    if (question instanceof ExamInfoFetcher.MateQuestion) {
                        for (long childQid : ((ExamInfoFetcher.MateQuestion) question).mChildQuestionList) {
                            childQuestionIndexMap.put(childQid, childIndex);
                            childIndex++;
                        }
                    } else {
                        childQuestionIndexMap.put(qid, childIndex);
                        childIndex++;
                    }

                    questionIndexMap.put(qid, i);
                }
            }
        }
    }


    /**
     * 设置切换里是否拦截viewpager的touch事件
     *
     * @param intercept 是否拦截viewpager的touch事件或者是切题事件
     */
    public void setInterceptEvent(boolean intercept) {
        // Written by WebViewTouchListener: true from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
        interceptEvent = intercept;
    }

    /**
     * isMate and subCurPage come from the launch extras and let the start page's mate layout open
     * at a given child page.
     */
    private boolean isMate = false;
    int subCurPage = -1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Created in initViews; onBackPressed sends it a viewWillDisappear event.
     */
    CourseWebView webView;

    /**
     * The question shown at a pager position: all questions, or only the wrong ones.
     */
    long qidAt(int position) {
        // Returns -1 for a position past the end, or when no fetcher or list exists. Example:
        // wrongQuestionIds [7, 9] in wrong-only mode gives 9 for position 1 and -1 for position 2.
        if (onlyWatchWrongMode) {
            return position < wrongQuestionIds.size() ? wrongQuestionIds.get(position) : -1;
        }
        java.util.List list = examInfoFetcher == null ? null : examInfoFetcher.getQuestionList();
        return list != null && position < list.size() ? (Long) list.get(position) : -1;
    }

    /**
     * Pages of the analysis: one question layout per page, built once per question and kept.
     */
    private static class QuestionPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        private final AnswerAnalysisActivity activity;

        QuestionPagerAdapter(AnswerAnalysisActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // Page count follows the mode, either the wrong-id list size or the full list size,
            // and is zero without a fetcher; after the mode flips, the pager must be refreshed so
            // this count and qidAt agree.
            if (activity.examInfoFetcher == null) {
                return 0;
            }
            if (activity.onlyWatchWrongMode) {
                return activity.wrongQuestionIds.size();
            }
            java.util.List list = activity.examInfoFetcher.getQuestionList();
            return list == null ? 0 : list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the layout itself as the page key, so identity is the match.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and re-instantiate all pages;
            // rebuilding is cheap because layouts come back from questionLayouts.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            long qid = activity.qidAt(position);
            // Layouts are built once per qid and reused across page recycling and mode changes.
            ViewGroup layout = activity.questionLayouts.get(qid);
            if (layout == null) {
                layout = activity.createQuestionView(activity.examInfoFetcher.getQuestionInfoByID(qid));
                if (layout == null) {
                    // When no layout can be made for the qid, an empty FrameLayout is used and
                    // cached under that qid so the pager still gets a view.
                    layout = new android.widget.FrameLayout(container.getContext());
                }
                activity.questionLayouts.put(qid, layout);
                // The requested child page is restored only when the start page's layout is first
                // built, and only if the launch asked for a mate question with a non-negative
                // child page.
                if (layout instanceof MaterialExerciseAnalysisLayout && position == activity.startPage
                        && activity.isMate && activity.subCurPage >= 0) {
                    ((MaterialExerciseAnalysisLayout) layout).setCurrentItem(activity.subCurPage);
                }
            }
            // A cached layout may still have a parent, and addView throws IllegalStateException
            // for a view that already has one, so it is detached first.
            if (layout.getParent() instanceof ViewGroup) {
                ((ViewGroup) layout.getParent()).removeView(layout);
            }
            container.addView(layout);
            // Only the selected page paints the header, so building offscreen neighbours does not
            // overwrite it; for a mate layout the header follows its current child.
            if (position == activity.viewPager.getCurrentItem()) {
                activity.showQuestion(layout instanceof MaterialExerciseAnalysisLayout
                        ? ((MaterialExerciseAnalysisLayout) layout).getCurrentSubQid() : qid);
            }
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the layout stays in questionLayouts for reuse.
            container.removeView((View) object);
        }
    }

    /**
     * A new page shows its question's number and result (for a mate question, its current child).
     */
    private static class QuestionPageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
        private final AnswerAnalysisActivity activity;

        QuestionPageChangeListener(AnswerAnalysisActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // A mate layout reports its current child; a page not yet built keeps the top-level
            // qid, and an out-of-range position yields -1, which is skipped.
            long qid = activity.qidAt(position);
            ViewGroup layout = activity.questionLayouts.get(qid);
            if (layout instanceof MaterialExerciseAnalysisLayout) {
                qid = ((MaterialExerciseAnalysisLayout) layout).getCurrentSubQid();
            }
            if (qid != -1) {
                activity.showQuestion(qid);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * A new child page of a mate question shows that child's number and result.
     */
    private static class MateSubQuestionPageListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
        private final AnswerAnalysisActivity activity;
        private final MaterialExerciseAnalysisLayout layout;

        MateSubQuestionPageListener(AnswerAnalysisActivity activity, MaterialExerciseAnalysisLayout layout) {
            this.activity = activity;
            this.layout = layout;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // position is the child page index; the layout maps it to that child's qid.
            activity.showQuestion(layout.getCurrentSubQidByIndex(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * The title-bar switch between all questions and the wrong ones only.
     */
    private static class ViewDetailsClickListener implements View.OnClickListener {
        private final AnswerAnalysisActivity activity;

        ViewDetailsClickListener(AnswerAnalysisActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.toggleWrongOnlyMode();
        }
    }

    /**
     * "Next": the next child of a mate question, else the next page.
     */
    private static class NextQuestionClickListener implements View.OnClickListener {
        private final AnswerAnalysisActivity activity;

        NextQuestionClickListener(AnswerAnalysisActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // For a mate page the next child is tried first; only when there is none does the
            // outer pager advance.
            int current = activity.viewPager.getCurrentItem();
            ViewGroup layout = activity.questionLayouts.get(activity.qidAt(current));
            if (layout instanceof MaterialExerciseAnalysisLayout) {
                MaterialExerciseAnalysisLayout mate = (MaterialExerciseAnalysisLayout) layout;
                long currentSub = mate.getCurrentSubQid();
                // getSubQuestionQid(i) returns 0 past the last child. Example: children [11, 12]
                // with 12 current: getSubQuestionQid(2) is 0, so the loop breaks and the next
                // outer page is selected; with 11 current, child page 1 is selected instead.
                for (int i = 0; ; i++) {
                    long sub = mate.getSubQuestionQid(i);
                    if (sub == 0) {
                        break;
                    }
                    if (sub == currentSub) {
                        if (mate.getSubQuestionQid(i + 1) != 0) {
                            mate.setCurrentItem(i + 1);
                            return;
                        }
                        break;
                    }
                }
            }
            // On the last page nothing happens.
            if (activity.pagerAdapter != null && current + 1 < activity.pagerAdapter.getCount()) {
                activity.viewPager.setCurrentItem(current + 1, true);
            }
        }
    }

    /**
     * The title bar's back button.
     */
    private static class BackClickListener implements View.OnClickListener {
        private final AnswerAnalysisActivity activity;

        BackClickListener(AnswerAnalysisActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Going through onBackPressed sends the same viewWillDisappear event as the system
            // back key.
            activity.onBackPressed();
        }
    }

    /**
     * A tap on the title shows the current question's result again.
     */
    private static class ShowAnswerClickListener implements View.OnClickListener {
        private final AnswerAnalysisActivity activity;

        ShowAnswerClickListener(AnswerAnalysisActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The qid is resolved the same way as on a page change, then the header is repainted.
            long qid = activity.qidAt(activity.viewPager.getCurrentItem());
            ViewGroup layout = activity.questionLayouts.get(qid);
            if (layout instanceof MaterialExerciseAnalysisLayout) {
                qid = ((MaterialExerciseAnalysisLayout) layout).getCurrentSubQid();
            }
            if (qid != -1) {
                activity.showQuestion(qid);
            }
        }
    }

    /**
     * While a finger is on the answer web page, the pager does not take the swipe.
     */
    private static class WebViewTouchListener implements View.OnTouchListener {
        private final AnswerAnalysisActivity activity;

        WebViewTouchListener(AnswerAnalysisActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, android.view.MotionEvent event) {
            // With getActionMasked, secondary fingers lifting arrive as ACTION_POINTER_UP, so the
            // flag stays set until the last finger lifts or the gesture is cancelled.
            int action = event.getActionMasked();
            if (action == android.view.MotionEvent.ACTION_DOWN) {
                activity.setInterceptEvent(true);
            } else if (action == android.view.MotionEvent.ACTION_UP || action == android.view.MotionEvent.ACTION_CANCEL) {
                activity.setInterceptEvent(false);
            }
            // Returning false leaves the event to the web view itself.
            return false;
        }
    }
}
