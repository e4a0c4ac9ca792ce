/*
 * Runs one exam as swipeable question pages, with an answer card page after the last question, a
 * running answer timer and first-use guide dialogs. onCreate builds the views and then reads the
 * intent. parseIntent leads either to a cached task lookup when no exam id is given, or to
 * loadExam, which restores the saved page and either fetches the questions or renders cached ones
 * through showQuestions. Progress is stored in UserDB per exam, under a key prefix plus "_" plus
 * the exam id, for the last page and the accumulated time. pauseTimer writes the time and
 * startTimer reads it back, so the clock carries on across visits.
 */
package com.tencent.edu.module.exam;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.widget.CustomViewPager;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView.OnReloadListener;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView.PageState;
import com.tencent.edu.datamgr.CourseLessonInfoMgr;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.coursetask.data.TaskListDataHandler.ExamTaskInfo;
import com.tencent.edu.module.exam.data.ExamH5InfoMgr;
import com.tencent.edu.module.exam.data.ExamInfoFetcher;
import com.tencent.edu.module.exam.data.ExamInfoFetcher.ExamState;
import com.tencent.edu.module.exam.data.ExamInfoFetcher.MateQuestion;
import com.tencent.edu.module.exam.data.ExamInfoFetcher.QUESTION;
import com.tencent.edu.module.exam.data.ExamInfoFetcher.QuestionType;
import com.tencent.edu.module.exam.data.ExamInfoMgr;
import com.tencent.edu.module.rate.RateHelper;
import com.tencent.edu.module.webapi.CourseWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ExerciseSlidePagerActivity extends CustomFragmentActivity implements View.OnClickListener {
	// 首次进入练习题可以显示练习题引导操作并记录
	private static final String blankGuideKey = "BlankGuideKey";
	/**
	 * Guide flags hold 1 once shown; they have no exam id suffix, so each guide appears once for
	 * all exams.
	 */
	private static final String examGuideKey = "ExamGuideKey";
	private static final String mateGuideKey = "MateGuideKey";
	/**
	 * Prefix for the saved page; setCurPage and getSavedPage append "_" and the exam id, so each
	 * exam keeps its own position.
	 */
	private static final String examCurPageKey = "ExamCurPageKey";
	/**
	 * Prefix for accumulated answer time in milliseconds, suffixed per exam like the page key.
	 */
	private static final String examTimerKey = "ExamTimerKey";
	static final String TAG = ExerciseSlidePagerActivity.class.getSimpleName();
	// 题库ID
	List<Long> questionIds;
	// 题目详细信息
	Map<Long, QUESTION> questionMap;
	// 题目总数
	int questionCount;
	// 试题数
	private int examCount;
	// 做过的题的总数
	int completeCount;
	// 当前页数
	static int curPage = 0;
	/**
	 * Set when the answer card button is tapped.
	 */
	boolean answerCardOpened = false;
	// 上一页
	int lastPage = 0;
	/**
	 * Number of question pages, taken from the question list in showQuestions.
	 */
	private int pageTotal;
	// 试题数据获取类
	ExamInfoFetcher examInfoFetcher;
	// 用于滑动
	CustomViewPager viewPager;
	ExercisePagerAdapter pagerAdapter;
	Chronometer chronometer;
	private ImageView answerCardButton;
	private LinearLayout answerCardLayout;
	private LoadingPageLayoutView loadingLayout;
	private boolean isDraft = false;
	/**
	 * Read from the intent's "state" extra; Original makes openFeedback fetch from the server even
	 * when a question list is cached.
	 */
	ExamState examState = ExamState.Original;
	ExamInfoFetcher.QuestionType questionType2;
	CardFragment cardFragment;
	String taskName;
	InputMethodManager inputMethodManager;
	/**
	 * Checked before jumping to the answer card so the soft keyboard is hidden first.
	 */
	boolean keyboardShown = false;
	
	//是否已点击暂停
	boolean hasPaused = false;
	/**
	 * Guards pauseTimer. After the chronometer stops its base stays put, so a second measurement
	 * (onPause then onStop) would add the stopped interval to the stored time.
	 */
	private boolean timerStopped = false;
	private Timer timer;
	private View contentView2;
	private ImageView answerCardIcon;
	private TextView pageCountText;
	private TextView examCountText;
	private ImageView pageCountIcon;
	private View bottomView;
	private ImageView backButton;
	
	TwoCacheWebView twoCacheWebView;
	/**
	 * Maps a page position to the 1-based number of its first question; a matching question takes
	 * up as many numbers as it has children.
	 */
	private Map<Integer, Integer> pageIndexMap;
	private DisplayImageOptions displayOptions = null;
	
	private long costTime = 0;
	/**
	 * Time values at the last pause and resume, used only for the "Resume" report delta.
	 */
	private long pauseElapsed = 0;
	private long resumeElapsed = 0;
	
	/**
	 * Lets showQuestions start the timer once per instance even if the questions are shown again.
	 */
	private boolean timerNeedsStart = true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise_slide_page_ex);
		// Views must exist before parseIntent, which may set the loading state and move the pager.
		initViews();
		scheduleGuideTimer();
		parseIntent();
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so parseIntent reads the new extras, not the launch ones.
		setIntent(intent);
		parseIntent();
	}


	private void createFeedbackView() {
		// Without an exam id, the task is looked up from cache by course, term and task id, and
		// TaskInfoCallback carries on from there.
		if (TextUtils.isEmpty(eid)) {
			LogUtils.w(TAG, "intent has no examid, now try fetch taskinfo");
			CourseLessonInfoMgr.getTaskItemFromCache(courseId, termId, taskId,
				new TaskInfoCallback(this));
		} else {
			loadExam();
		}

	}

	final void openFeedback() {
		if (eid != null) {
			// A fetcher is reused only when it serves the same exam; eid must parse as a decimal
			// long or Long.valueOf throws NumberFormatException.
			if (examInfoFetcher == null
				|| examInfoFetcher.getExamID() != Long.valueOf(eid).longValue()) {
				examInfoFetcher = ExamInfoMgr.getInstance().getExamInfoFetcher(
					Long.valueOf(eid));
			}
			// Server fetch when the state is Original or nothing is cached; otherwise the cached
			// list is rendered at once.
			if (examState == ExamState.Original || examInfoFetcher == null
				|| examInfoFetcher.getQuestionList() == null) {
				fetchQuestions();
			} else {
				showQuestions();
			}
		}
	}

	private void parseIntent() {
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			termId = intent.getExtras().getString("term_id");
			eid = intent.getExtras().getString("eid");
			courseId = intent.getExtras().getString("course_id");
			taskId = intent.getExtras().getString("task_id");
			// A missing "state" extra reads as 0 from the Bundle.
			examState = ExamState.valueOf(intent.getExtras().getInt("state"));
			taskName = intent.getExtras().getString("task_name");
			// Each id also accepts a key spelling without the underscore when the first key is
			// empty.
			if(TextUtils.isEmpty(courseId)){
				courseId = intent.getExtras().getString("courseid");
			}
			if(TextUtils.isEmpty(termId)){
				termId = intent.getExtras().getString("termid");
			}
			if(TextUtils.isEmpty(taskId)){
				taskId = intent.getExtras().getString("taskid");
			}
		}else{
			// No extras at all: the loading view switches to its failure state.
			loadingLayout.setPageState(PageState.LoadingFailed);
		}
		createFeedbackView();
	}

	final void loadExam() {
		if (eid == null) {
			MiscUtils.showToast("intent 参数不合法");
			setContentVisible(false);
			LogUtils.e(TAG, "intent参数没有 examid 无法加载");
		} else {
			if (examInfoFetcher == null) {
				examInfoFetcher = ExamInfoMgr.getInstance().getExamInfoFetcher(
						Long.valueOf(eid));
			} else if (examInfoFetcher.getExamID() != Long.valueOf(eid)) {
				examInfoFetcher = ExamInfoMgr.getInstance().getExamInfoFetcher(
						Long.valueOf(eid));
			}

			// Restores the last viewed page of this exam; getSavedPage also writes the static
			// curPage as a side effect.
			curPage = getSavedPage(eid);
			if(viewPager != null){
				viewPager.setScrollable(true);
				viewPager.setCurrentItem(curPage,true);
			}
			openFeedback();
		}
	}

	private void initViews() {
		questionIds = new ArrayList<Long>();
		questionMap = new HashMap<Long, QUESTION>();
		// Images are cached in memory and on disk; RGB_565 uses 2 bytes per pixel instead of 4,
		// trading alpha for memory.
		displayOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(2130837832)
			.showImageOnFail(2130837832)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.considerExifParams(false)
			.build();

		contentView2 = findViewById(R.id.all);
		bottomView = findViewById(R.id.bottom_bar);
		loadingLayout = (LoadingPageLayoutView) findViewById(R.id.loading_layout);
		// Stays in the loading state until showQuestions or a failure path calls
		// setContentVisible.
		loadingLayout.setPageState(PageState.Loading);
		loadingLayout.setOnReloadClickListener(reloadListener);

		chronometer = (Chronometer) findViewById(R.id.chronometer);
		// "%s" makes the chronometer show only its elapsed time text.
		chronometer.setFormat("%s");

		backButton = (ImageView) findViewById(R.id.trans_back_btn1);
		backButton.setOnClickListener(this);

		answerCardButton = (ImageView) findViewById(R.id.trans_back_btn2);
		answerCardButton.setOnClickListener(this);
		
		examCountText = (TextView) findViewById(R.id.test_count);
		pageCountText = (TextView) findViewById(R.id.real_address_vname);
		
		answerCardIcon = (ImageView) findViewById(R.id.trans_back_icon);
		pageCountIcon = (ImageView) findViewById(R.id.real_time_icon);
		
		answerCardLayout = (LinearLayout) findViewById(R.id.trans_back);
		answerCardLayout.setOnClickListener(this);

		viewPager = (CustomViewPager) findViewById(R.id.view_pager);
		// The adapter's last page is the answer card; the answer card button jumps to getCount() -
		// 1.
		pagerAdapter = new ExercisePagerAdapter(this, this.getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setScrollable(true);
		// curPage is static, so this may be a value left by an earlier instance; loadExam later
		// replaces it with the saved page.
		viewPager.setCurrentItem(curPage,true);

		viewPager.setOnPageChangeListener(pageChangeListener);
		itemClickCallback = new ItemClickCallbackImpl(this);
		nextClickCallback = new NextClickCallbackImpl(this);
		actionBar.setBackBtnEvent(new com.tencent.edu.module.exam.BackButtonListener(this));

		View decorView = getWindow().getDecorView();
		decorView.getViewTreeObserver()
			.addOnGlobalLayoutListener(new GlobalLayoutListener(this, decorView));

		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		contentView2.setOnTouchListener(new TouchListener(this));
		// Holds the web view that getWebView exposes and onResume reloads.
		twoCacheWebView = new TwoCacheWebView(this);
	}

	CardFragment.IItemClickCallback itemClickCallback;
	ExamFragment.INextClickCallback nextClickCallback;
	ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

	private void fetchQuestions() {
		if (examInfoFetcher == null || eid == null) {
			setContentVisible(false);
		} else {
			// Loads the list from the first question; QuestionFetchCallback handles the result.
			examInfoFetcher.fetchQuestionListFromBegin(Long.valueOf(eid), courseId,
					termId, taskId, new QuestionFetchCallback(this));
		}
	}

	final void showQuestions() {
		if (examInfoFetcher == null || examInfoFetcher.getQuestionList() == null) {
			setContentVisible(false);
			return;
		}
		questionCount = examInfoFetcher.getQuestionList().size();
		examCount = examInfoFetcher.getExamCount();
		completeCount = examInfoFetcher.getCompleteCountEx();
		examCountText.setText(String.valueOf(examCount));

		// Restores this exam's stored answer time.
		costTime = ExerciseSlidePagerActivity.getCostTime(eid);
		this
				.setTitle(getResources().getString(R.string.exam_name_prefix)
						+ (taskName == null ? "" : taskName));

		if (questionIds != null) {
			questionIds.clear();
			questionIds.addAll(examInfoFetcher.getQuestionList());
			if (questionIds != null && questionIds.size() != 0) {
				pageTotal = questionIds.size();
				// The timer starts only once at least one question is loaded.
				if (chronometer != null && timerNeedsStart) {
					startTimer();
					timerNeedsStart = false;
				}

				if (pagerAdapter != null) {
					pagerAdapter.setData(questionIds);
					pagerAdapter.notifyDataSetChanged();
				}
			}
		}
		// Set after the adapter has its data so the saved page index exists.
		viewPager.setCurrentItem(curPage,true);
		//buildPageIndexData
		buildPageIndexMap(questionIds);
		setCurrentPageCount(false,curPage,0);
		// The saved page can be past the questions, e.g. with 5 questions a saved page 5 is the
		// answer card, so no question info is set.
		if(curPage < questionIds.size()){
			setQuetionInfo(examInfoFetcher.getQuestionInfoByID(questionIds.get(curPage)));
		}
		setContentVisible(true);
	}

	@Override
	public void onBackPressed() {
		// Pages below questionCount are questions and back leaves normally. Page questionCount is
		// the answer card: if it was opened with the button (hasFeedback), back returns to
		// lastPage and re-enables swiping instead of leaving.
		if (viewPager.getCurrentItem() < questionCount) {
			super.onBackPressed();
		} else if(viewPager.getCurrentItem() == questionCount){
			if (!hasFeedback) {
				super.onBackPressed();
			} else {
				viewPager.setScrollable(true);
				viewPager.setCurrentItem(lastPage, true);
				hasFeedback = false;
				showLeftTitle(!hasFeedback);
			}
		}else{
			Log.e(TAG,"index valid caused by mPager.getCurrentItem > mExciseCount, mExciseCount = " + questionCount);
		}
		
		// The web view gets "viewWillDisappear" on every back press, whichever branch ran; any
		// exception is logged and ignored.
		JSONObject jsonParam = new JSONObject();
		JSONObject dataResult = new JSONObject();
		try {
			twoCacheWebView.getWebView().dispatchJsEvent("viewWillDisappear",
				jsonParam, dataResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only for a matching question whose first child is a blank-answer question; false for
	 * null or any other type.
	 */
	public boolean isFirstMateBlank(QUESTION question){
		if(question == null)
			return false;
		if(question.mQType == QuestionType.MateQuestion){
			if(examInfoFetcher != null){
				QUESTION firstQuestion= examInfoFetcher.getMateSubQuestionInfoByID(((MateQuestion)question).mChildQuestionList.get(0));
				if(firstQuestion.mQType == QuestionType.BlankAnswer){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Each guide pauses the timer and marks its flag before showing, so it is never shown again
	 * even if dismissed at once.
	 */
	public void showBlankGuide() {
		if (isBlankGuideNeeded()) {
			pauseTimer();
			markBlankGuideShown();
			BlankGuideDialog dialog = new BlankGuideDialog(this, this, R.style.MyGuideDialog);
			dialog.show();
		}
	}

	final void showExamGuide() {
		if (isExamGuideNeeded()) {
			pauseTimer();
			markExamGuideShown();
			ExamGuideDialog dialog = new ExamGuideDialog(this, this, R.style.MyGuideDialog);
			dialog.show();
		}
	}

	public void showMateGuide(boolean isMaxMode) {
		if (isMateGuideNeeded()) {
			pauseTimer();
			markMateGuideShown();
			MateGuideDialog dialog = new MateGuideDialog(this, this, R.style.MyGuideDialog, isMaxMode);
			dialog.show();
		}
	}
	
	/**
	 * INVISIBLE keeps the views' layout space, so the bar does not reflow.
	 */
	private void setAnswerViewsVisible(boolean visible){
		if(visible){
			examCountText.setVisibility(View.VISIBLE);
			pageCountText.setVisibility(View.VISIBLE);
			answerCardButton.setVisibility(View.VISIBLE);
			pageCountIcon.setVisibility(View.VISIBLE);
		}else{
			examCountText.setVisibility(View.INVISIBLE);
			pageCountText.setVisibility(View.INVISIBLE);
			answerCardButton.setVisibility(View.INVISIBLE);
			pageCountIcon.setVisibility(View.INVISIBLE);
		}
		
	}


	/**
	 * Example: 90000 ms stored gives base = now - 90000, so the chronometer shows 01:30 and keeps
	 * counting. The report sends the loaded time minus the time at the last pause in this instance
	 * (0 before any pause).
	 */
	final void startTimer() {
		if (chronometer != null) {
			costTime = ExerciseSlidePagerActivity.getCostTime(eid);
			chronometer.setBase(SystemClock.elapsedRealtime() - costTime);
			chronometer.start();
			timerStopped = false;
			resumeElapsed = costTime;
			Report.reportElapse("Resume", null, resumeElapsed - pauseElapsed);
		}
	}

	private void pauseTimer() {
		if (chronometer != null && timerStopped == false) {
			// Elapsed time is now minus base, persisted so startTimer can continue from it next
			// time.
			costTime = SystemClock.elapsedRealtime() - chronometer.getBase();
			chronometer.stop();
			ExerciseSlidePagerActivity.setCostTime(costTime, eid);
			timerStopped = true;
			pauseElapsed = costTime;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The pause dialog hint fills "?" with the question count and, when not all are done,
			// "#" with the count left; e.g. 10 questions with 7 done gives 3. hasPaused stops
			// onResume from restarting the timer.
			case R.id.trans_back:{// 暂停按钮
				pauseTimer();
				AnswerCardDialog dialog = new AnswerCardDialog(this, this, R.style.MyGuideDialog);
				((TextView)dialog.findViewById(R.id.btn_answred)).setOnClickListener(new AnswerCardConfirmListener(this,dialog));
				((TextView)dialog.findViewById(R.id.pause_hint)).setText(examInfoFetcher.getCompleteCountEx() == examCount ? 
																		getResources().getString(R.string.pause_hint2).replace("?", String.valueOf(examCount)):
																		getResources().getString(R.string.pause_hint).replace("?", String.valueOf(examCount)).replace("#", 
																		String.valueOf(examCount - examInfoFetcher.getCompleteCountEx())));
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				hasPaused = true;
				Map<String,String> attrs = new HashMap<String,String>();
				attrs.put("course_id", courseId);
				attrs.put("term_id", termId);
				attrs.put("task_id", taskId);
				attrs.put("eid", eid);
				attrs.put("cur_question/total_question", curPage +"/"+ questionCount);
				attrs.put("type", (questionType2 == null ? "" : questionType2.toString()));
				Report.reportCustomData("Pause", true, -1L, attrs, false);
			}
			break;
			case R.id.trans_back_btn2: {// 答题卡按钮
				// hasFeedback makes back return to lastPage; swiping is turned off so the card can
				// only be left by back.
				answerCardOpened = true;
				hasFeedback = true;

				if (keyboardShown) {
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				if (viewPager != null && pagerAdapter != null) {
					viewPager.setScrollable(false);
					viewPager.setCurrentItem(pagerAdapter.getCount() - 1, false);
				}

				Map<String,String> attrs = new HashMap<String,String>();
				attrs.put("course_id", courseId);
				attrs.put("term_id", termId);
				attrs.put("task_id", taskId);
				attrs.put("eid", eid);
				attrs.put("cur_question/total_question", curPage +"/"+ questionCount);
				attrs.put("type", (questionType2 == null ? "" : questionType2.toString()));
				Report.reportCustomData("TapAnswerCard", true, -1L, attrs, false);
			}
			break;
			default:
				break;
		}

	}

	private OnReloadListener reloadListener = new ReloadClickListener(this);
	
	/**
	 * Writes the extras parseIntent reads, with eid as a string; a null taskInfo launches with no
	 * extras and the page shows the failure state.
	 */
	public static void startExerciseActivity(Context context,ExamTaskInfo taskInfo){
		Intent intent = new Intent(context, ExerciseSlidePagerActivity.class);
		if(taskInfo != null){
			intent.putExtra("term_id", taskInfo.taskCourseInfo.termId);
			intent.putExtra("course_id", taskInfo.courseId);
			intent.putExtra("task_id", taskInfo.taskId);
			intent.putExtra("eid", String.valueOf(taskInfo.eid));
			intent.putExtra("state", taskInfo.state);
			intent.putExtra("task_name", taskInfo.taskName);
		}
		context.startActivity(intent);
	}
	
	public void startResultActivity(){
		Intent intent = new Intent(this,ExerciseResultActivity.class);
		intent.putExtra("eid", eid);
		intent.putExtra("term_id",termId);
		intent.putExtra("course_id",courseId);
		intent.putExtra("task_id",taskId);
		// The result page is opened as submitted and asked to fetch the answer card.
		intent.putExtra("state",ExamState.Submitted.ordinal());
		intent.putExtra("isNeedFetchAC",true);
		intent.putExtra("task_name", taskName);
		startActivity(intent);
		RateHelper.rateNeededFlag = true;
	}

	/**
	 * Any stored value other than 1 means the guide is still to be shown.
	 */
	private boolean isBlankGuideNeeded() {
		int isShown = UserDB.readIntValue(blankGuideKey);

		return isShown != 1;
	}

	final void markBlankGuideShown() {
		UserDB.writeValue(blankGuideKey, 1);
	}

	private boolean isExamGuideNeeded() {
		return UserDB.readIntValue(examGuideKey) != 1;
	}

	final void markExamGuideShown() {
		UserDB.writeValue(examGuideKey, 1);
	}
	

	private boolean isMateGuideNeeded() {
		return UserDB.readIntValue(mateGuideKey) != 1;
	}

	private void markMateGuideShown() {
		UserDB.writeValue(mateGuideKey, 1);
	}
	
	/**
	 * Static so other classes can save the page; a null eid writes nothing.
	 */
	public static void setCurPage(int index, String eid) {
		if(eid != null){
			UserDB.writeValue(examCurPageKey + "_"+eid, index);
		}
	}

	private int getSavedPage(String eid) {
		if (eid == null) {
			return 0;
		}
		// Writes the static curPage as well as returning it.
		curPage = UserDB.readIntValue(examCurPageKey + "_" + eid);
		return curPage;
	}

	public static void setCostTime(long costTime, String eid) {
		if(eid != null){
			// 记录这次答题的耗时，为下次进入时提供数据
			UserDB.writeValue(examTimerKey + "_" + eid, costTime);
		}
	}

	/**
	 * Returns 0 for a null eid.
	 */
	public static long getCostTime(String eid) {
		if (eid == null) {
			return 0;
		} else {
			long costTime =  UserDB.readLongValue(examTimerKey + "_" + eid);
			return costTime;
		}
	}

	public void setIsDraft(boolean isDraft) {
		this.isDraft = isDraft;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	 
		// A pause made with the pause button is not undone by resuming the activity.
		if(!hasPaused){
			startTimer();
		}
		if(examInfoFetcher != null){
			completeCount = examInfoFetcher.getCompleteCountEx();
		}
		
		Map<String,String> attrs = new HashMap<String,String>();
		attrs.put("course_id", courseId);
		attrs.put("term_id", termId);
		attrs.put("task_id", taskId);
		attrs.put("eid", eid);
		attrs.put("cur_question/total_question", curPage +"/"+ questionCount);
		if(questionMap != null){
			if(questionMap.containsKey(curPage)){
				QUESTION question = questionMap.get(curPage);
				if(question != null){
					attrs.put("type", question.mQType.toString());
				}
			}
		}
		Report.reportExposed("Exposure", attrs, true);
		UserActionPathReport.pushPath("exercise");
		// The shared web view reloads on every resume.
		twoCacheWebView.getWebView().reload();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the clock and saves the page and the current question's answer before the activity
		// may be killed.
		pauseTimer();
		setCurPage(curPage,eid);
		if(pagerAdapter != null){
			if(curPage < pagerAdapter.getCount()){
				Fragment fragment = pagerAdapter.getItem(curPage);
				if(fragment != null && fragment instanceof ExamFragment){
					((ExamFragment)fragment).saveAnswer();
				}
			}
		}
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		// After onPause this pauseTimer does nothing because timerStopped is already set.
		pauseTimer();
		setCurPage(curPage,eid);
 
		// In draft mode the answer card is submitted on each stop and "ev_update_tasklist" is
		// broadcast.
		if(examInfoFetcher != null && isDraft){
			LogUtils.d(TAG,"onStop coming, submit answer card.");
			examInfoFetcher.SubmitAnswerCard(courseId, termId, taskId, true, null);
			EventMgr.getInstance().notify("ev_update_tasklist", null);
		}
	}

	final void setContentVisible(boolean isVisible) {
		if (isVisible) {
			loadingLayout.setPageState(PageState.Invisible);
			contentView2.setVisibility(View.VISIBLE);
			bottomView.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.VISIBLE);
		} else {
			loadingLayout.setPageState(PageState.LoadingFailed);
			contentView2.setVisibility(View.GONE);
			bottomView.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Turns a question id into a 0-based card position: map value minus 1, plus curItem for a
	 * matching question's child. With map {0→1, 1→2} and qid at index 1 child 2, the position is
	 * 3.
	 */
	public void refreshCardData(boolean isMate,long qid,int curItem){
		if(cardFragment != null){
			if(questionIds != null){
				if(pageIndexMap != null){
					int index = questionIds.indexOf(qid);
					if(index >= 0 && index < pageIndexMap.size()){
						int curIndex = pageIndexMap.get(index) - 1;
						if(isMate)
							curIndex += curItem;
						cardFragment.refresh(curIndex,qid);
					}
				}
			  
			}
		}
		
	}
	
	/**
	 * Example: [plain A, matching B with 3 children, plain C] gives A→1, B→2, C→5, since index
	 * jumps past B's children. The map is reused, not cleared, between calls.
	 */
	private Map<Integer,Integer> buildPageIndexMap(List<Long> qids){
		if(pageIndexMap == null){
			pageIndexMap = new HashMap<Integer,Integer>();
		}
		
		if(examInfoFetcher != null && qids != null){
			int index = 0;
			for(int i= 0; i< qids.size(); i++){
				QUESTION question = examInfoFetcher.getQuestionInfoByID(qids.get(i));
				if(question.mQType == QuestionType.MateQuestion){
					pageIndexMap.put(i, ++index);
					index += ((MateQuestion)question).mChildQuestionList.size() -1;
				}else{
					pageIndexMap.put(i,++index);
				}
			}
		}
		
		return pageIndexMap;
	}
	
	public void setCurrentPageCount(boolean isMate,int page,int index){
		if(pageIndexMap == null || pageIndexMap.size() == 0 || pageCountText == null){
			return;
		}
		if(page < pageIndexMap.size()){
			
			// This local shadows the static curPage field; the field is not changed here.
			int curPage = pageIndexMap.get(page);
			if(isMate){
				curPage += index;
				// Pads to two digits: 7 shows "07", 12 shows "12".
				pageCountText.setText(curPage <= 9 ? "0" + curPage : String.valueOf(curPage));
			}else{
				pageCountText.setText(curPage <= 9 ? "0" + curPage : String.valueOf(curPage));
			}
		}
	}
	
	private void scheduleGuideTimer() {
		TimerTask guideTTask = new GuideTimerTask(this);
		timer = new Timer();
		// Runs GuideTimerTask once after 5 minutes (300000 ms) on the Timer's own background
		// thread, not the UI thread.
		timer.schedule(guideTTask, 60*5*1000);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if(timer != null){
			// Cancelling stops the pending guide task from running after the activity is gone.
			timer.cancel();
		}
		ExamH5InfoMgr.getInstance().reset();
	}
	/**
	 * Null when no web view holder exists.
	 */
	public CourseWebView getWebView(){
		if(twoCacheWebView == null){
			return null;
		}
		return twoCacheWebView.getWebView();
	}
	
}
