/*
 * Loads a course's lessons page by page through protobuf requests and keeps them in one list in
 * ascending id order, which a list adapter reads. fetchNextPage asks for ids after the last loaded
 * one, and fetchPrePage asks for ids before the first. appendLessons and prependLessons merge
 * pages, while onLoadError reports failures. Each of these three refreshes the adapter and the
 * pull-to-refresh list, clears the loading flag and notifies listeners; the two merge methods also
 * drop pull directions once id 1 or the end is reached. setReqData must run before any fetch, and
 * setListView before reset.
 */
package com.tencent.edu.module.coursedetail.data;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.edu.R;
import com.tencent.edu.common.UtilsLog;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.kernel.PBMsgHelper;
import com.tencent.edu.module.coursedetail.OnDataReadyListener;
import com.tencent.pbcoursecurrentlessonofterm.pbcoursecurrentlessonofterm.CourseCurrentLessonOfTermReq;
import com.tencent.pbcoursecurrentlessonofterm.pbcoursecurrentlessonofterm.CourseCurrentLessonOfTermRsp;
import com.tencent.pbcoursediritem.PbCourseDirItem.CourseLessonReq;
import com.tencent.pbcoursediritem.PbCourseDirItem.CourseLessonRsp;
import com.tencent.pbcoursegeneral.PbCourseGeneral;

import java.util.LinkedList;
import java.util.List;

public class LessonItemsFetcher {

	/**
	 * Also caps each backward page; see buildPrePageRange.
	 */
	private static final int PAGE_SIZE = 30; // 每页拉一次的条目数
	private static final Integer FIRST_START_ID = 1; // 第一页拉的开始id条目

	/**
	 * Range building treats ids as consecutive: the next page starts at the last id + 1.
	 */
	private LinkedList<PbCourseGeneral.CourseLessonItem> lessons;
	private final static String TAG_LESSON_LIST = "CourseLessonList";
	/**
	 * Stays 0 until a response carries it. It becomes Integer.MAX_VALUE when the server sends 0,
	 * so every lesson id then compares below it.
	 */
	private int curLesson; // 正在上的课
	private OnDataComeListener dataComeListener;
	private WeakReference<BaseAdapter> adapterRef;
	private OnDataReadyListener dataReadyListener;
	private WeakReference<PullToRefreshListView> listViewRef;
	private Bundle reqData; // 请求参数。
	private String termId;
	private boolean loading; // 当前是否在loading数据
	private boolean hasPrePage; // 是否还有更老的page,判断是否显示上下拉按钮
	private boolean reachedEnd; // 是否到了结束，判断是否显示上下拉按钮
	/**
	 * Gates notifyDataReady so the ready listener hears only the first result after construction,
	 * after reset, or after the list is found empty.
	 */
	private boolean firstLoad; // 是否第一次加载
	/**
	 * Read from the bundle's "lesson_status" in setReqData; reset puts it back to 0.
	 */
	private int lessonStatus = 0; // 老师是否开启直播
	private NextPageCallback nextPageCallback;
	private PrePageCallback prePageCallback;
    /**
     * Package-visible and starts null. getCurrentLessonItem returns it as is, and
     * SubCourseListAdapter falls back to it when the current lesson id is not among the loaded
     * pages.
     */
    PbCourseGeneral.CourseLessonItem currentLessonItem = null;

	public LessonItemsFetcher() {
		lessons = new LinkedList<PbCourseGeneral.CourseLessonItem>();
		curLesson = 0;
		loading = false;
		hasPrePage = true;
		reachedEnd = false;
		firstLoad = true;
		nextPageCallback = new NextPageCallback(this);
		prePageCallback = new PrePageCallback(this);
	}

	/**
	 * With an empty list this asks for ids 1–30 and re-arms firstLoad and hasPrePage. Otherwise it
	 * asks for 30 ids after the last one, e.g. last id 30 gives start 31, count 30.
	 */
	private RequestRange buildNextPageRange() {
		RequestRange rv = new RequestRange(this);
		if (lessons.size() == 0) {
			firstLoad = true;
			hasPrePage = true;
			rv.start = FIRST_START_ID;
			rv.count = PAGE_SIZE;
		} else {

			int lastId = lessons.get(lessons.size() - 1).uint32_id.get();
			rv.count = PAGE_SIZE;
			rv.start = lastId + 1;

		}
		return rv;
	}

	/**
	 * Takes up to PAGE_SIZE ids just before the first loaded one without going below id 1. First
	 * id 45 gives count 30, start 15; first id 10 gives count 9, start 1.
	 */
	private RequestRange buildPrePageRange() {
		RequestRange rv = new RequestRange(this);
		if (lessons.size() == 0) {
			rv.start = FIRST_START_ID;
			rv.count = PAGE_SIZE;
		} else {
			int firstId = lessons.get(0).uint32_id.get();

			rv.count = Math.min(firstId - 1, PAGE_SIZE);
			rv.start = firstId - rv.count;
		}
		return rv;
	}

	/**
	 * The copy shares this fetcher's lesson list object and request bundle and copies the paging
	 * flags. Listeners, views, term id and lesson status are not carried over, and its callbacks
	 * and firstLoad are fresh. Appends made through either fetcher show in both; a prepend
	 * replaces the list reference and splits them.
	 */
	public LessonItemsFetcher copy() {
		LessonItemsFetcher rv = new LessonItemsFetcher();

		rv.lessons = lessons;
		rv.curLesson = curLesson;
		rv.loading = loading;
		rv.hasPrePage = hasPrePage;
		rv.reachedEnd = reachedEnd;
		rv.reqData = reqData;

		return rv;
	}

	public void fetchNextPage() {
		// A call while a request is pending is ignored. The flag is cleared in appendLessons,
		// prependLessons and onLoadError.
		if (loading) {
			return;
		}

		loading = true;
		RequestRange range = buildNextPageRange();
       // start is 1 when the loaded list is empty.
       if (range.start == 1) {
           // 拉取第一页时，同时请求本学期当前的课程
           CourseCurrentLessonOfTermReq courseCurrentLessonOfTermReq = new CourseCurrentLessonOfTermReq();
           // reqData must be non-null here. The term id is sent only when it is non-empty, in both
           // requests.
           String courseId = this.reqData.getString("course_id");
           String termIdForStatus = this.reqData.getString("term_id");
           courseCurrentLessonOfTermReq.string_course_id.set(courseId);
           if (!TextUtils.isEmpty(termIdForStatus)) {
               courseCurrentLessonOfTermReq.string_term_id.set(termIdForStatus);
           }
           PBMsgHelper<CourseCurrentLessonOfTermReq> ggPBMsgHelper = new PBMsgHelper<CourseCurrentLessonOfTermReq>(
                   PBMsgHelper.MsgType.MsgType_WithoutAuth,
                   "CourseCurrentLessonOfTerm",
                   courseCurrentLessonOfTermReq);
           
           ggPBMsgHelper.getPBData(
                   PBMsgHelper.MsgType.MsgType_WithoutAuth,
                   "CourseCurrentLessonOfTerm",
                   courseCurrentLessonOfTermReq,
                   new CurrentLessonCallback(this));
       }

		// 这里构造课程列表的命令
		CourseLessonReq cReq = new CourseLessonReq();
		cReq.string_course_id.set(reqData.getString("course_id"));
		cReq.uint32_count.set(range.count);
		cReq.uint32_start.set(range.start);
		String t = reqData.getString("term_id");
		if (!TextUtils.isEmpty(t)) {
			cReq.string_term_id.set(t);
		}
		// Holds the requested term, possibly null or empty, until a response overwrites it.
		termId = t;
		PBMsgHelper<CourseLessonReq> msgHelper = new PBMsgHelper<CourseLessonReq>(
				PBMsgHelper.MsgType.MsgType_EitherAuth, TAG_LESSON_LIST,
				cReq);
		msgHelper.getPBData(PBMsgHelper.MsgType.MsgType_EitherAuth,
				TAG_LESSON_LIST, cReq, 10L, nextPageCallback);

	}

	/**
	 * Unlike fetchNextPage, this does not set loading, so only a pending next-page request blocks
	 * it.
	 */
	public void fetchPrePage() {
		if (loading) {
			return;
		}

		// Nothing lies before id 1. An empty list falls through and requests the first page range.
		if (lessons.size() > 0 && lessons.get(0).uint32_id.get() == 1) {
			// 第一条就是1,无须再拉
			return;
		}

		RequestRange range = buildPrePageRange();

		CourseLessonReq cReq = new CourseLessonReq();
		cReq.string_course_id.set(reqData.getString("course_id"));
		cReq.uint32_count.set(range.count);
		cReq.uint32_start.set(range.start);
		String t = reqData.getString("term_id");
		if (!TextUtils.isEmpty(t)) {
			cReq.string_term_id.set(t);
		}
		termId = t;
		PBMsgHelper<CourseLessonReq> msgHelper = new PBMsgHelper<CourseLessonReq>(
				PBMsgHelper.MsgType.MsgType_EitherAuth, TAG_LESSON_LIST,
				cReq);
		msgHelper.getPBData(PBMsgHelper.MsgType.MsgType_EitherAuth,
				TAG_LESSON_LIST, cReq, 10L, prePageCallback);	
	}

	public int getCount() {
		return lessons.size();
	}

	public int getCurLesson() {
		return curLesson;
	}

   public PbCourseGeneral.CourseLessonItem getCurrentLessonItem() {
        return currentLessonItem;
    };
	/**
	 * A position at or past the end returns null; a negative one throws from LinkedList.get.
	 */
	public PbCourseGeneral.CourseLessonItem getItem(int position) {
		return position < lessons.size() ? lessons.get(position) : null;
	}

	/**
	 * Linear scan over the loaded pages. Returns null when no loaded lesson has the id, e.g. when
	 * the current lesson sits on a page not fetched yet.
	 */
	public PbCourseGeneral.CourseLessonItem getItemByID(int lessonID) {
		for (int i = 0; i < getCount(); i++) {
			PbCourseGeneral.CourseLessonItem item = getItem(i);
			if (item.uint32_id.get() == lessonID)
				return item;
		}

		return null;
	}

	public int getLessonStatus() {
		return lessonStatus;
	}

	public String getTermID() {
		return termId;
	}

	public Boolean isEnd() {
		return reachedEnd;
	}

	/**
	 * Returns the fetcher to its freshly built state and also clears reqData, so setReqData is
	 * needed again before the next fetch. listViewRef must already be set, or get() is called on
	 * null. The old callbacks are cancelled and replaced before any new request uses them.
	 */
	public void reset() {
		lessons.clear();
		curLesson = 0;
		lessonStatus = 0; // 初始未开启直播
		reachedEnd = false;
		loading = false;
		firstLoad = true;
		hasPrePage = true;
		reqData = null;
		termId = null;
		PullToRefreshListView listView = listViewRef.get();
		if (listView != null) {
			// Restores both pull directions that updatePullModes may have removed.
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		}
		if (nextPageCallback != null)
		{
			nextPageCallback.cancel();
			nextPageCallback = null;
		}
		if (prePageCallback != null)
		{
			prePageCallback.cancel();
			prePageCallback = null;
		}
		nextPageCallback = new NextPageCallback(this);
		prePageCallback = new PrePageCallback(this);
	}

	public void setAdapter(BaseAdapter adapter) {
		adapterRef = null;
		// Callers reach the adapter through get() and skip notifying when it returns null.
		adapterRef = new WeakReference<BaseAdapter>(adapter);
	}

	public void setListView(PullToRefreshListView listView) {
		listViewRef = null;
		listViewRef = new WeakReference<PullToRefreshListView>(listView);
	}

	public void setOnDataComeListener(OnDataComeListener listener) {
		dataComeListener = listener;
	}

	public void setOnDataReadyListener(OnDataReadyListener listener) {
		dataReadyListener = listener;
	}

	/**
	 * data must be non-null; a missing lesson_status reads as 0.
	 */
	public void setReqData(Bundle data) {
		reqData = null;
		reqData = data;
		lessonStatus = reqData.getInt("lesson_status", 0);
	}

	public void setTermID(String need) {
		termId = need;
	}

	/**
	 * Adds the page at the end of the list, then refreshes views and pull modes. loading is
	 * cleared before the listeners run, so a listener can start the next fetch from inside its
	 * callback.
	 */
	final void appendLessons(CourseLessonRsp rv) {
		lessons.addAll(rv.rpt_msg_lesson_item.get());
		// curLesson changes only when the response carries the field.
		if (rv.uint32_cur_lesson.has()) {
			if (rv.uint32_cur_lesson.get() > 0) {
				curLesson = rv.uint32_cur_lesson.get();
			} else {
				curLesson = Integer.MAX_VALUE; // 课程结束
			}
		}
		termId = rv.string_term_id.get(); // 用最新的
		// Any non-zero is_end marks the end, and updatePullModes then drops the pull-from-end
		// direction.
		reachedEnd = rv.uint32_is_end.get() > 0;
		if (adapterRef != null) {
			BaseAdapter adapter = adapterRef.get();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		if (listViewRef != null) {
			PullToRefreshListView listView = listViewRef.get();
			if (listView != null) {
				listView.onRefreshComplete();
			}
		}

		updatePullModes();
		loading = false;
		notifyDataReady(true);
		if (dataComeListener != null) {
			dataComeListener.onDataCome();
		}
	}

	/**
	 * Builds a new list with the page first and the old lessons after it, instead of inserting in
	 * place. Unlike appendLessons, it leaves reachedEnd unchanged.
	 */
	private void prependLessons(CourseLessonRsp rv) {
		List<PbCourseGeneral.CourseLessonItem> items = rv.rpt_msg_lesson_item
				.get();

		LinkedList<PbCourseGeneral.CourseLessonItem> allLessons = new LinkedList<PbCourseGeneral.CourseLessonItem>();

		allLessons.addAll(items);
		allLessons.addAll(lessons);

		lessons = null;
		lessons = allLessons;

		if (rv.uint32_cur_lesson.has()) {
			if (rv.uint32_cur_lesson.get() > 0) {
				curLesson = rv.uint32_cur_lesson.get();
			} else {
				curLesson = Integer.MAX_VALUE; // 课程结束
			}
		}

		termId = rv.string_term_id.get(); // 用最新的

		if (adapterRef != null) {
			BaseAdapter adapter = adapterRef.get();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		if (listViewRef != null) {
			PullToRefreshListView listView = listViewRef.get();
			if (listView != null) {
				listView.onRefreshComplete();
			}
		}

		updatePullModes();

		loading = false;
		notifyDataReady(true);
		if (dataComeListener != null) {
			dataComeListener.onDataCome();
		}
	}

	/**
	 * Removes pull directions by treating Mode ordinals as bit masks. This holds only while the
	 * enum's declaration order makes each ordinal equal its bit pattern: BOTH at 3 with
	 * PULL_FROM_START at 1 gives 3 & ~1 = 2, the ordinal of PULL_FROM_END. hasPrePage lets the
	 * start direction be removed once; the end direction is removed on every call once reachedEnd
	 * is set.
	 */
	private void updatePullModes() {
		if (hasPrePage && lessons.size() > 0
				&& lessons.get(0).uint32_id.get() == 1) {
			if (listViewRef != null) {
				PullToRefreshListView listView = listViewRef.get();
				if (listView != null) {
					PullToRefreshBase.Mode mode = listView.getMode();
					// 按序号去掉 PULL_FROM_START 对应的位
					mode = Mode.values()[mode.ordinal()
							& ~Mode.PULL_FROM_START.ordinal()];
					listView.setMode(mode);
				}
			}

			hasPrePage = false;
		}

		if (reachedEnd && listViewRef != null) {
			PullToRefreshListView listView = listViewRef.get();
			if (listView != null) {
				PullToRefreshBase.Mode mode = listView.getMode();
				// 按序号去掉 PULL_FROM_END 对应的位
				mode = Mode.values()[mode.ordinal()
						& ~Mode.PULL_FROM_END.ordinal()];
				listView.setMode(mode);
			}
		}
	}

	/**
	 * The refresh animation ends and the toast shows only if the list view is still reachable.
	 * loading is cleared either way so the user can pull again, and a failure on the first load
	 * reaches the ready listener as false.
	 */
	final void onLoadError(int errCode, String errStr) {
		if (listViewRef != null) {
			PullToRefreshListView listView = listViewRef.get();
			if (listView != null) {
				listView.onRefreshComplete();
				Toast.makeText(listView.getContext(), R.string.txt_lessonlist_load_error, Toast.LENGTH_SHORT)
						.show();
			}
		}
		loading = false;
		notifyDataReady(false);
		UtilsLog.e(TAG_LESSON_LIST, "error:" + errCode);
	}

	/**
	 * Only the first result after firstLoad is set reaches the listener. The flag is cleared even
	 * when no listener is registered.
	 */
	private void notifyDataReady(boolean success) {
		if (firstLoad && dataReadyListener != null) {
			dataReadyListener.OnDataReady(success);
		}
		firstLoad = false;
	}

	/**
	 * 当数据会来后，调用下去并接收这个事件。
	 */
	public interface OnDataComeListener {
		/**
		 * Runs after each successful merge, once the adapter has been notified and the ready
		 * listener has run.
		 */
		public void onDataCome();
	}

}
