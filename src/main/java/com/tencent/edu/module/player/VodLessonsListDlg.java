/*
 * Shows a right-docked, full-height dialog that lists a course's lessons, loads them page by page
 * through a LessonItemsFetcher, and returns the lesson the user taps. Callers must call
 * setDataFetcher and setVodInfo before the first show, because onCreate hands the fetcher the list
 * view, the adapter and the request bundle, then starts the first page load. The adapter reads row
 * counts and items straight from the fetcher and highlights the row whose id equals the value
 * given to setCurLesson. After a tap, the chosen item is kept for getSelectedCourseLessonItem and
 * the dialog dismisses itself.
 */
package com.tencent.edu.module.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.edu.R;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.coursedetail.data.LessonItemsFetcher;
import com.tencent.edu.module.utils.Utils;
import com.tencent.pbcoursegeneral.PbCourseGeneral;

public class VodLessonsListDlg extends Dialog {

	/**
	 * Set only by a row tap, so it stays null if the dialog is closed any other way.
	 */
	PbCourseGeneral.CourseLessonItem mSelectedCourseLessonItem;
	/**
	 * getView compares this with each lesson's uint32_id, not with a row position; it stays -1
	 * until setCurLesson is called.
	 */
	int mCurLessonIndex = -1;
	Context mContext;
	private PullToRefreshListView mListView;
	private LessonsItemsAdapter mAdapter;

	LessonItemsFetcher mDateFetcher;

	private Bundle mData;

	public VodLessonsListDlg(Context context) {
		super(context);
		mContext = context;
	}

	public PbCourseGeneral.CourseLessonItem getSelectedCourseLessonItem() {
		return mSelectedCourseLessonItem;
	}

	public VodLessonsListDlg(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.vod_lessons_list);

		mListView = (PullToRefreshListView) findViewById(R.id.list_view);
		mAdapter = new LessonsItemsAdapter();
		// If setDataFetcher ran before this first show, the fetcher was given a null adapter and
		// list view, so both are set again here now that they exist.
		mDateFetcher.setListView(mListView);
		mDateFetcher.setAdapter(mAdapter);
		mDateFetcher.setReqData(mData);
		mDateFetcher.fetchNextPage();
		// With PULL_FROM_END only the pull-up gesture is active, so the list grows through
		// fetchNextPage; onPullDownToRefresh runs only if the mode is changed.
		mListView.setMode(Mode.PULL_FROM_END);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mDateFetcher.fetchPrePage();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mDateFetcher.fetchNextPage();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The ListView position counts a header row ahead of the adapter rows, so one is
				// subtracted: a tap at position 1 selects fetcher item 0.
				mSelectedCourseLessonItem = mDateFetcher.getItem(position - 1);
				// Without a fetcher the adapter reports zero rows, and the list stays empty until
				// setDataFetcher supplies a new one.
				mDateFetcher = null;
				dismiss();
			}
		});
	}

	public void setCurLesson(int lessonIndex) {
		mCurLessonIndex = lessonIndex;
	}

	public void setDataFetcher(LessonItemsFetcher results) {
		mDateFetcher = results;
		mDateFetcher.setAdapter(mAdapter);
		mDateFetcher.setListView(mListView);
	}

	public void setVodInfo(Bundle data) {
		mData = data;
	}

	@Override
	public void show() {
		// mContext must be an Activity, otherwise this cast throws ClassCastException.
		Activity aty = (Activity) mContext;
		Display display = aty.getWindowManager().getDefaultDisplay();
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.RIGHT;
		Resources res = AppRunTime.getInstance().getApplication().getResources();
		// The window takes the full display height and a fixed 270dp width, anchored to the right
		// edge.
		lp.height = (int) (display.getHeight() * 1.0); // 高度
		lp.width = Utils.dp2px(270.f, res); // 宽度
		lp.alpha = 1.f; // 透明度
		dialogWindow.setAttributes(lp);

		// 点击窗口外部时关闭窗口
		setCanceledOnTouchOutside(true);
		// On the first call, super.show runs onCreate, which creates mAdapter, so the refresh must
		// come after it. The refresh also repaints the highlight after setCurLesson changes it.
		super.show();
		mAdapter.notifyDataSetChanged();
	}

	class LessonsItemsAdapter extends BaseAdapter {
		class ViewHolder {
			TextView titleView;
		}

		@Override
		public int getCount() {
			return mDateFetcher != null ? mDateFetcher.getCount() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns Integer 0 instead of null when no fetcher is set; getView reads the fetcher
			// directly and does not use this method.
			return mDateFetcher == null ? Integer.valueOf(0) : mDateFetcher.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.list_item_lesson, null);
				viewHolder.titleView = (TextView) convertView
						.findViewById(R.id.lesson_title);

				viewHolder.titleView.setGravity(Gravity.LEFT);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			PbCourseGeneral.CourseLessonItem item = mDateFetcher.getItem(position);
			// Html.fromHtml strips the markup before the row is numbered: row 0 named
			// "<b>Intro</b>" is shown as "1、Intro".
			String title = Html.fromHtml(item.string_name.get()).toString();
			title = String.valueOf(position + 1) + "、" + title;
			viewHolder.titleView.setText(title);

			// These are opaque ARGB colours: the current lesson is drawn blue and every other row
			// white.
			if (mCurLessonIndex == item.uint32_id.get())
				viewHolder.titleView.setTextColor(0xFF1888EE);
			else{
				viewHolder.titleView.setTextColor(0xFFFFFFFF);
			}
			// The holder is stored on the view each time, so a recycled view passed back as
			// convertView returns it from getTag.
			convertView.setTag(viewHolder);
			return convertView;
		}
	}

}
