/*
 * A contents tab inside CourseDetailScrollView that shows a pull-up-to-load chapter list fed by
 * TaskListDataHandler, under a header row and a loading-page overlay. The constructor reads
 * courseId from the Activity intent, builds the views, registers a lifecycle listener and wires
 * fetcher to the next and previous handlers and dataHandler. updateCourseContents resets
 * dataHandler when the ids change, then always restarts the fetch at offset 0 and shows loading.
 * The loading-state and report methods are package-visible next to the helper objects built with
 * this.
 */
package com.tencent.edu.module.coursedetail.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.edu.R;
import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.commonview.widget.TreeView.TreeNode;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.coursetask.data.CancelableDataComeHandler;
import com.tencent.edu.module.coursetask.data.TaskCourseInfo;
import com.tencent.edu.module.coursetask.data.TaskListDataHandler;
import com.tencent.edu.module.coursetask.data.TaskListFetcher;
import com.tencent.edu.module.coursetask.widget.ChapterListView;
import com.tencent.edu.module.utils.Utils;
import com.tencent.edu.module.vodplayer.player.VodPlayerInfoMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.io.Serializable;

/**
 * 内嵌入CourseDetailScrollView中，显示课程章节目录
 */
public class CourseDetailContentsLayoutView extends FrameLayout implements CourseDetailScrollView.IDetailChildScrollView
{
	private static final String TAG = "CourseDetailContentsLayoutView";
	public static final int CONTENTS_CODE = 259;
    ChapterListView chapterListView;

    /**
     * The list view and fetcher share one handler instance: initViews gives it to chapterListView
     * and initFetcher gives it to fetcher.
     */
    TaskListDataHandler dataHandler = new TaskListDataHandler();
    TaskListFetcher fetcher = new TaskListFetcher();

    String courseId;
	String termId;

	private CancelableDataComeHandler nextHandler = null;
	private CancelableDataComeHandler preHandler = null;

	private ClassSwitchLayout classSwitchLayout = null;

	TextView summaryView;
	private int contentHeight = 0;

	/**
	 * Kept in hundredths: reportLessonEvent divides it by 100, so 1990 is reported as 19.9.
	 */
	int price = 0;
	private CourseInfo courseInfo;

	/**
	 * Registered in init; onDestroy must run to remove it from the app lifecycle.
	 */
	private LifeCycleListener lifeCycleListener = new ContentsLifeCycleListener(this, null);
	private LoadingPageLayoutView loadingPage;
	private TaskCourseInfo taskCourseInfo = null;
	/**
	 * getSummaryString returns null while this is null.
	 */
	CourseDetailContentsLayoutView.TaskSummaryInfo taskSummary;

	public CourseDetailContentsLayoutView(Context context)
	{
		super(context);
		init();
	}

    private void init()
    {
    	// Runs first so initFetcher sees courseId; termId is still null then.
    	readCourseIdFromIntent();
    	initViews();
    	registerLifeCycle();
		initFetcher();
    }

	private void readCourseIdFromIntent()
	{
		Activity activity = (Activity) getContext();
		Intent intent = activity.getIntent();
		courseId = intent.getStringExtra("courseid");
		if (TextUtils.isEmpty(courseId)) {
			courseId = intent.getStringExtra("CourseId");
		}
	}

	private void registerLifeCycle()
	{
		AppRunTime.getInstance().getAppLife().addLifeCycleListener(lifeCycleListener);
	}

	/**
	 * Resets and then applies the current ids, so callers assign courseId and termId before
	 * calling.
	 */
	private void resetTaskHandler() {
		if (null != dataHandler) {
			dataHandler.reset();
			dataHandler.setCourseId(courseId, termId);
		}
	}

	public void updateCourseContents(String termId) {
		// Resets only when the term changes or the stored term is null. Passing "t1" twice skips
		// the reset but still refetches from 0.
		if (null == this.termId || !this.termId.equals(termId)) {
			this.termId = termId;
			resetTaskHandler();
		}
		this.termId = termId;
		fetcher.resetTaskList(courseId, this.termId, 0);
		showLoading();
	}

	/**
	 * A change of either course or term stores the new ids and then resets the handler to them.
	 */
	public void updateCourseContents(String courseId, String termId)
    {
		// 切换课程，需要彻底清除。
		if (null == this.courseId || !this.courseId.equals(courseId)) {
			// A course change with a non-null term resets once here. The block below then sees
			// matching terms and skips.
			this.courseId = courseId;
			this.termId = termId;
			resetTaskHandler();
		}
		// Also runs when the term alone changes. With a null termId, this.termId is null here, so
		// the reset fires even after the block above.
		if (null == this.termId || !this.termId.equals(termId)) {
			this.courseId = courseId;
			this.termId = termId;
			resetTaskHandler();
		}
    	// Fetching always restarts at offset 0, whether or not the ids changed.
    	this.courseId = courseId;
    	this.termId = termId;
        fetcher.resetTaskList(this.courseId, this.termId, 0);
		showLoading();
    }

	public void updateSwitchContents(String courseName)
	{
		// classSwitchLayout is created in initViews, so it is non-null after construction.
		classSwitchLayout.setClassName(courseName);
	}

	public void hideSwitchContents()
	{
		classSwitchLayout.setVisibility(GONE);
	}

	public void updatePrice(int newPrice)
	{
		this.price = newPrice;
	}

	public ViewGroup getSwitchContents()
	{
		return classSwitchLayout;
	}

    private void initViews()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.course_detail_contents, this);

		classSwitchLayout = new ClassSwitchLayout(getContext());
        chapterListView = (ChapterListView) findViewById(R.id.ptr_contents);
        dataHandler.setTaskClickable(true);
        chapterListView.setDataHandler(dataHandler);

		/*
		 * 添加头部内容。
		 */
		View divider = new View(getContext());
		// A half-dp divider placed between the class switcher and the summary row.
		divider.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(0.5f)));
		divider.setBackgroundColor(getResources().getColor(R.color.detail_medium_grey_color));

		View placeHolder = new View(getContext());
		placeHolder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(10)));
		placeHolder.setBackgroundColor(getResources().getColor(R.color.detail_v_grey_color));

		LinearLayout summaryLayout = new LinearLayout(getContext());
		summaryLayout.setOrientation(LinearLayout.HORIZONTAL);
		summaryLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(50)));
		summaryView = new TextView(getContext());
		// Fixed starting text in the same format that getSummaryString builds from real counts.
		summaryView.setText("授课方式：    直播(9)     视频(12)     资料(3)     习题(5)");
		summaryView.setTextSize(14);
		summaryView.setTextColor(getResources().getColor(R.color.detail_common_black_color));
		LinearLayout.LayoutParams tempParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tempParams.gravity = Gravity.CENTER_VERTICAL;
		tempParams.leftMargin = Utils.dp2px(19);
		summaryView.setLayoutParams(tempParams);
		summaryLayout.addView(summaryView);

		LinearLayout listHeader = new LinearLayout(getContext());
		listHeader.setOrientation(LinearLayout.VERTICAL);
		listHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		listHeader.addView(classSwitchLayout);
		listHeader.addView(divider);
		listHeader.addView(summaryLayout);
		listHeader.setOnClickListener(null);

		ArrayList<View> topViewList = new ArrayList<View>();
		topViewList.add(listHeader);
		chapterListView.setTopViewList(topViewList);
		chapterListView.setShowProgress(false);
		// Only a pull at the end of the list triggers the refresh listener, which is used for
		// loading more.
		chapterListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		chapterListView.setOnRefreshListener(new ContentsRefreshListener(this));

		chapterListView.setOnNodeTouchListener(new OfflineTipsCallback(this));
		loadingPage = (LoadingPageLayoutView) findViewById(R.id.loading_page);
		loadingPage.setOnReloadClickListener(new ContentsReloadListener(this));
    }

	private void initFetcher()
	{
		VodPlayerInfoMgr.getInstance().clearLoopVidList();
		nextHandler = new NextTaskHandler(this);
		preHandler = new PreTaskHandler(this);

		fetcher.setNextListHandler(nextHandler);
		fetcher.setPreListHandler(preHandler);
		// The fetch offset starts at 0, and termId is still null at this point.
		fetcher.setStart(0);
        fetcher.setCourseId(courseId);
		fetcher.setTermId(termId);
		fetcher.setDataMgr(dataHandler);
	}

	@Override
	public boolean isScrollTop() {
		// Counts as top only when the first row is at adapter position 0 and its top edge is at 0;
		// a first row at top -5 gives false.
		if (chapterListView != null) {
			ListView list = chapterListView.getRefreshableView();
			if (list != null) {
				View child = list.getChildAt(0);
				if (child != null) {
					return list.getFirstVisiblePosition() == 0 && child.getTop() == 0;
				}
			}
		}
		// 当列表为空的时候，不能放行。
		return false;
	}

	@Override
	public boolean isScrollBottom(float distance) {
		return false;
	}

	@Override
	public void setContentHeight(int height) {
		contentHeight = height;
	}

	@Override
	public int getMaxScrollY() {
		// Always 0, so the parent computes no scroll range from this view.
		return 0;
	}

	final void showLoading() {
		if (loadingPage != null) {
			loadingPage.setPageState(LoadingPageLayoutView.PageState.Loading);
		}
	}

	final void hideLoading() {
		if (loadingPage != null) {
			loadingPage.setPageState(LoadingPageLayoutView.PageState.Invisible);
		}
	}

	final void showLoadingFailed() {
		if (loadingPage != null) {
			loadingPage.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
		}
	}

	/**
	 * Only nodes whose extra data is a LessonInfo are reported. The lesson id is its absolute
	 * index, and the fee is the price converted from hundredths to a float.
	 */
	final void reportLessonEvent(TreeNode node, String keyCode) {
		Object extra = node.getExtraData();
		if (null != extra && extra instanceof TaskListDataHandler.LessonInfo) {
			TaskListDataHandler.LessonInfo lesson = (TaskListDataHandler.LessonInfo) extra;
			Map<String, String> map = new HashMap<String, String>();
			map.put("course_id", courseId);
			map.put("term_id", termId);
			map.put("lesson_id", String.valueOf(lesson.absolutelessonIndex));
			float fPrice = price / 100.0f;
			map.put("course_fee", String.valueOf(fPrice));  // 都传实际价格(float方式)
			Report.reportCustomData(keyCode, true, -1L, map, false);
		}
	}

	public void updateCourseInfo(CourseInfo courseInfo) {
		this.courseInfo = courseInfo;
	}

	public void onDestroy() {
		AppRunTime.getInstance().getAppLife().delLifeCycleListener(lifeCycleListener);
	}

	public void setCourseTaskInfo(TaskCourseInfo courseTaskInfo) {
		this.taskCourseInfo = courseTaskInfo;
		dataHandler.setTaskCourseInfo(taskCourseInfo);
	}

	/**
	 * Returns null when the summary is missing or all four counts are zero. Otherwise it adds only
	 * the positive counts, in the order live, video, file, exam. With live 2 and exam 3, only the
	 * prefix, the live entry and the exam entry appear.
	 */
	final String getSummaryString() {
		String ret = null;
		if (taskSummary != null && (taskSummary.mExamNum > 0 || taskSummary.mLiveNum > 0
				|| taskSummary.mVideoNum > 0 || taskSummary.mFileNum > 0))
		{
			StringBuilder builder = new StringBuilder();
			builder.append("授课方式: ").append("    ");
			if (taskSummary.mLiveNum > 0) {
				builder.append(String.format("直播(%d)", taskSummary.mLiveNum)).append("     ");
			}
			if (taskSummary.mVideoNum > 0) {
				builder.append(String.format("视频(%d)", taskSummary.mVideoNum)).append("     ");
			}
			if (taskSummary.mFileNum > 0) {
				builder.append(String.format("资料(%d)", taskSummary.mFileNum)).append("     ");
			}
			if (taskSummary.mExamNum > 0) {
				builder.append(String.format("习题(%d)", taskSummary.mExamNum));
			}
			ret = builder.toString();
		}
		return ret;
	}

    /**
     * Holds the four per-type counts that getSummaryString reads.
     */
    public static class TaskSummaryInfo
            implements Serializable
    {
        private static final long serialVersionUID = -3897048136071863319L;
        public int mExamNum;
        public int mFileNum;
        public int mLiveNum;
        public int mVideoNum;
    }
}
