/*
 * Shows a course's lesson outline as a pull-to-refresh list. The constructor inflates the layout,
 * takes the course id from the hosting Activity's intent, and builds one SubCourseListAdapter and
 * one LessonItemsFetcher that share the list view. The fetcher gets the request Bundle and the
 * internal data-ready listener, and the adapter reads its data through the fetcher. Queries about
 * the current lesson go to the adapter. Choosing another term resets the fetcher and fetches again
 * for that term.
 */
package com.tencent.edu.module.coursedetail.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.edu.R;
import com.tencent.edu.commonview.LoadingPageLayoutView;
import com.tencent.edu.module.coursedetail.OnCourseLessonItemClickListener;
import com.tencent.edu.module.coursedetail.OnDataReadyListener;
import com.tencent.edu.module.coursedetail.OnSwitchClassItemClickListener;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.coursedetail.data.LessonItemsFetcher;
import com.tencent.edu.module.coursedetail.data.SubCourseListAdapter;
import com.tencent.pbcoursegeneral.PbCourseGeneral;

/**
 * 课程介绍界面 课程大纲
 */
public class CourseContentsLayoutView extends FrameLayout {

	public static String COURSE_BUNDLE_KEY = "CourseBundle";
	boolean hasLoaded = false;
	private String courseId;
	LoadingPageLayoutView loadingPageView;
	PullToRefreshListView listView = null;
	SubCourseListAdapter adapter = null;
	LessonItemsFetcher lessonItemsFetcher;
	OnDataReadyListener dataReadyListener;
	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * initCourse hands it to the fetcher.
	 */
	private OnDataReadyListener internalDataReadyListener = new CourseDataReadyListener(this);
	OnCourseLessonItemClickListener lessonItemClickListener = null;
	/**
	 * Used only when setRefreshClassInfo forwards it to the adapter; it stays 0 until setLiveFlag
	 * is called.
	 */
	private int liveFlag = 0;
	OnSwitchClassItemClickListener switchClassListener = null;

	public CourseContentsLayoutView(Context context)
	{
		super(context);

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.course_contents_layout_view, this);
		// The context must be an Activity or this cast throws ClassCastException. A missing
		// "CourseId" extra leaves courseId null, and that null is what goes into the request
		// bundle.
		Intent intent = ((Activity) context).getIntent();
		courseId = intent.getStringExtra("CourseId");
		initCourse(courseId);
		// This runs after initCourse because loadingPageView is only looked up there.
		loadingPageView.setPageState(LoadingPageLayoutView.PageState.Loading);
		loadingPageView.setOnReloadClickListener(new CourseContentsReloadListener(this));
	}
	
	private void initCourse(String courseId) {
		this.courseId = courseId;
		Bundle bundle = new Bundle();
		bundle.putString("course_id", courseId);
		// These lookups depend on the layout the constructor inflated just before.
		loadingPageView = (LoadingPageLayoutView) findViewById(R.id.home_loading_page_layout_view);
		listView = (PullToRefreshListView) findViewById(R.id.course_contents_list_view);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new SubCourseListAdapter(getContext());
		lessonItemsFetcher = new LessonItemsFetcher();
		lessonItemsFetcher.setReqData(bundle);
		adapter.setDataFetcher(lessonItemsFetcher);

		lessonItemsFetcher.setListView(listView);
		lessonItemsFetcher.setAdapter(adapter);

		lessonItemsFetcher.setOnDataReadyListener(internalDataReadyListener);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CourseContentsItemClickListener(this));
		listView.setOnRefreshListener(new CourseContentsRefreshListener(this));
	}

	public PbCourseGeneral.CourseLessonItem getCurLessonItem() {
		return adapter != null ? adapter.getCurLessonItem() : null;
	}

	public int getCurLessonState() {
		// With no adapter the result falls back to 4.
		return adapter != null ? adapter.getCurLessonState() : 4;
	}

	/**
	 * A linear scan that matches each item's uint32_lesson_index field, not its list position.
	 * With items indexed 3, 5 and 7, an argument of 5 returns the second item. No match, or an
	 * empty list, gives null. Unlike the getters above, it does not check the adapter for null.
	 */
	public PbCourseGeneral.CourseLessonItem getLessonItemByIndex(int courseParamId) {
		PbCourseGeneral.CourseLessonItem courseLessonItem = null;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (((courseLessonItem = (PbCourseGeneral.CourseLessonItem) adapter.getItem(i)) != null) && (courseLessonItem.uint32_lesson_index.get() == courseParamId))
			{
				return courseLessonItem;
			}
		}

		return null;
	}

	public void refreshUI()
	{
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void setFetcherTermId(String termId) {
		// This only records the term id on the fetcher and sends no request, unlike
		// setSelectedTermId.
		lessonItemsFetcher.setTermID(termId);
	}

	public void setLiveFlag(int flag) {
		liveFlag = flag;
	}

	public void setLoadingType(LoadingPageLayoutView.PageState state) {
		if (loadingPageView != null) {
			loadingPageView.setPageState(state);
		}
	}

	public void setOnCourseLessonItemClickListener(OnCourseLessonItemClickListener listener) {
		lessonItemClickListener = listener;
	}

	public void setOnDataReadyListener(OnDataReadyListener listener) {
		dataReadyListener = listener;
	}

	public void setOnSwitchClassListener(OnSwitchClassItemClickListener listener) {
		switchClassListener = listener;
	}

	public void setRefreshClassInfo(String itemName, long itemId, long courseItemId, int itemType)
	{
		if (adapter != null)
			adapter.setRefreshClassInfo(itemName, itemId, courseItemId, liveFlag, itemType);
	}

	public void setSelectedTermId(CourseInfo.TermInfo termInfo)
	{
		// Empty term ids and the term already held by the fetcher are skipped, so choosing term
		// "A" twice fetches only once. termInfo itself must not be null. On a change, the fetcher
		// is reset before its request data is replaced with course id, term id and lesson status
		// and the next page is fetched.
		if ((!TextUtils.isEmpty(termInfo.termId)) && (!termInfo.termId.equals(lessonItemsFetcher.getTermID())))
		{
			lessonItemsFetcher.reset();
			Bundle bundle = new Bundle();
			bundle.putString("course_id", courseId);
			bundle.putString("term_id", termInfo.termId);
			bundle.putInt("lesson_status", termInfo.lessonStatus);
			lessonItemsFetcher.setReqData(bundle);
			lessonItemsFetcher.fetchNextPage();
		}
	}
}
