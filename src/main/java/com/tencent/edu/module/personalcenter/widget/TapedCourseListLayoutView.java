/*
 * Shows learning records of recorded courses in a pull-to-refresh expandable list with two groups,
 * today and the last seven days, under a loading page that reports loading, empty and failed
 * states. initView connects the fetcher to fetchCallback and starts the first fetch. Each page
 * that arrives goes to TapedCourseAdapter.addRecords, which sorts it into groups, redraws the list
 * and sets the page state. The view and the adapter share nextPosition and refreshing: pulls and
 * reloads set them, and addRecords reads them. A long press deletes a record through the fetcher;
 * on success removeRecord runs on the UI thread and may fetch more.
 */
package com.tencent.edu.module.personalcenter.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.layout.PinnedGroupExpandableListView;
import com.tencent.edu.commonview.layout.PullToRefreshPinnedGroupExpandableListView;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView.OnReloadListener;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView.PageState;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.edu.module.personalcenter.PersonalLearningRecordActivity;
import com.tencent.edu.module.personalcenter.data.TapedCourseListFetcher;
import com.tencent.edu.module.personalcenter.data.TapedCourseListFetcher.OnTapedCourseListFetchCallback;
import com.tencent.edu.module.personalcenter.data.TapedCourseListFetcher.TapedCourseInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TapedCourseListLayoutView extends FrameLayout {
	private PullToRefreshPinnedGroupExpandableListView listView;
	private LoadingPageLayoutView loadingPage;
	/**
	 * Told of each successful deletion with a count change of -1; it may be null.
	 */
	private PersonalLearningRecordActivity.OnRecordChangedListener recordChangeListener;

	/**
	 * Grows by each page's size in addRecords and shrinks by one per removal, so a pull-up
	 * continues after the last loaded record; a first page of 20 moves it from 1 to 21.
	 */
	private int nextPosition = 1; // 1 based position
	/**
	 * Set before a fetch from the beginning so that the next page to arrive replaces the lists
	 * instead of appending to them; only addRecords clears it, so it stays set while fetches fail.
	 */
	private boolean refreshing = false;
	private TapedCourseListFetcher fetcher;

	private TapedCourseAdapter adapter = new TapedCourseAdapter();
	/**
	 * Read only when a row view is first inflated, so it must be set before rows are created for
	 * the long-press delete to be attached to them.
	 */
	private boolean longClickDelete = false;

	public TapedCourseListLayoutView(Context context) {
		super(context);
		initView();
	}

	public TapedCourseListLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public TapedCourseListLayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.layout_taped_course_learning_record, this);

		loadingPage = (LoadingPageLayoutView) findViewById(R.id.loading_page);
		listView = (PullToRefreshPinnedGroupExpandableListView) findViewById(R.id.taped_course_list_view);

		// The field initializer of fetchCallback has already run when the constructor body calls
		// initView, so the fetcher gets a non-null callback.
		fetcher = new TapedCourseListFetcher(fetchCallback);

		ExpandableListView expandListView = listView.getRefreshableView();
		expandListView.setAdapter(adapter);
		expandListView.setDivider(null);
		expandListView.setGroupIndicator(null);
		// Consuming the group click stops groups from collapsing, so together with expandAllGroups
		// every group stays open.
		expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});

		// Both pull directions are on: pulling down reloads from the first record, and pulling up
		// appends the next page.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new OnRefreshListener2<ExpandableListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				nextPosition = 1; // the first position is '1', not '0'
				refreshing = true;
				fetcher.fetchTapedCourseFromBegin();
				// The pull indicator is closed as soon as the request is made; the results are
				// handled in fetchCallback, not here.
				refreshView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				// Once the fetcher reports the end of the list, no request is made and only a
				// toast is shown.
				if (!fetcher.isToTapedCourseListEnd()) {
					fetcher.fetchTapedCourseFromPosition(nextPosition);
				} else {
					Tips.showShortToast(R.string.course_list_load_no_more);
				}
				refreshView.onRefreshComplete();
			}
		});

		// The loading page covers the list until addRecords or onFetchError sets another state.
		loadingPage.setPageState(PageState.Loading);
		loadingPage.setOnReloadClickListener(new OnReloadListener() {
			@Override
			public void onNeedReload() {
				nextPosition = 1;
				refreshing = true;
				fetcher.fetchTapedCourseFromBegin();
			}
		});

		fetcher.fetchTapedCourseFromBegin();
	}

	public void setLongClickDelete(boolean longClickDelete) {
		this.longClickDelete = longClickDelete;
	}

	/**
	 * Called after a removal. At the end of the list it only refreshes the page state, which turns
	 * Empty once no group remains. Otherwise it counts the records shown across all groups and
	 * fetches the next page when fewer than 10 remain. For example, 9 records left after a
	 * deletion trigger a fetch from nextPosition.
	 */
	private void loadMoreIfFew() {
		if (fetcher.isToTapedCourseListEnd()) {
			updatePageState();
			return;
		}

		int totalCount = 0;
		int groupCount = adapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			int childrenCount = adapter.getChildrenCount(i);
			totalCount += childrenCount;
		}
		if (totalCount < 10) {
			fetcher.fetchTapedCourseFromPosition(nextPosition);
		}
	}

	private void updatePageState() {
		// Invisible hides the loading page and shows the list; a group exists only when at least
		// one record does.
		loadingPage.setPageState(adapter.getGroupCount() > 0 ? PageState.Invisible : PageState.Empty);
	}

	public void setRecordChangeListener(PersonalLearningRecordActivity.OnRecordChangedListener recordChangeListener) {
		this.recordChangeListener = recordChangeListener;
	}

	/**
	 * Records which of the two lists are non-empty; this decides the group count and which list
	 * each group position maps to.
	 */
	private interface GroupType {
		int typeNone = 1;
		int typeToday = 2;
		int typeWeek = 3;
		int typeBoth = 4;
	}

	/**
	 * Holds the today and week lists and shows them as zero, one or two groups; with only week
	 * records, the week list becomes group 0.
	 */
	class TapedCourseAdapter extends PinnedGroupExpandableListView.PinnedGroupAdapter {
		List<TapedCourseInfo> todayRecords = new ArrayList<>();
		List<TapedCourseInfo> weekRecords = new ArrayList<>();

		/**
		 * Buckets records by local calendar day. A record from a year other than today's or the one
		 * before is dropped, and days of the previous year are counted across the year boundary.
		 * The same day of year goes to today. A day of year less than 7 days back goes to
		 * the week list. Older records are dropped. Example: today is day 100, so day 94
		 * (difference 6) is kept in the week list and day 93 (difference 7) is dropped.
		 */
		public void addRecords(List<TapedCourseInfo> courseList) {
			// Advanced by the full page size before filtering, so records dropped for age still
			// move the position: a page of 20 with 5 old records shows 15 rows but moves
			// nextPosition by 20.
			nextPosition += courseList.size();
			// A refresh clears the lists only when its first page arrives, so the old rows stay
			// visible until new data replaces them.
			if (refreshing) {
				todayRecords.clear();
				weekRecords.clear();
				refreshing = false;
			}

			for (TapedCourseInfo info : courseList) {
				Calendar calendar = Calendar.getInstance();
				// recordTime is multiplied by the long 1000L, turning seconds into milliseconds
				// without int overflow.
				calendar.setTimeInMillis(info.recordTime * 1000L);
				int year = calendar.get(Calendar.YEAR);
				int day = calendar.get(Calendar.DAY_OF_YEAR);
				int week = calendar.get(Calendar.WEEK_OF_YEAR);

				Calendar todayCalendar = Calendar.getInstance();
				todayCalendar.setTimeInMillis(KernelUtil.currentTimeMillis());
				int todayYear = todayCalendar.get(Calendar.YEAR);
				int todayDay = todayCalendar.get(Calendar.DAY_OF_YEAR);
				int todayWeek = todayCalendar.get(Calendar.WEEK_OF_YEAR);

				int dayDiff = todayDay - day;
				if (year == todayYear - 1) {
					// Adds the length of the record's year, 365 or 366. For example, with today at
					// day 2 and a record at day 364 of a 365-day year, 2 - 364 + 365 = 3, so the
					// record joins the week list.
					dayDiff += calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
				} else if (year != todayYear) {
					continue;
				}

				if (dayDiff == 0) {
					todayRecords.add(info);
				} else if (dayDiff < 7) {
					weekRecords.add(info);
				}
			}

			notifyDataSetChanged();
			// Groups start collapsed when they first appear, so every group is expanded again
			// after the data change.
			expandAllGroups();
			updatePageState();
		}
		/**
		 * Runs on the UI thread through RemoveRecordTask after a delete succeeds. A record sits in
		 * at most one list, so removing it from both touches only the one that holds it;
		 * nextPosition drops by one to match the removed record.
		 */
		final void removeRecord(TapedCourseInfo courseInfo) {
			todayRecords.remove(courseInfo);
			weekRecords.remove(courseInfo);
			nextPosition--;
			if (recordChangeListener != null) {
				recordChangeListener.onCountChanged(-1);
			}

			notifyDataSetChanged();
			// A deletion can leave fewer than 10 rows, so more are fetched when the list has not
			// ended.
			loadMoreIfFew();
		}

		private int getGroupType() {
			if (todayRecords.size() > 0 && weekRecords.size() > 0) {
				return GroupType.typeBoth;
			} else if (todayRecords.size() > 0 && weekRecords.size() == 0) {
				return GroupType.typeToday;
			} else if (todayRecords.size() == 0 && weekRecords.size() > 0) {
				return GroupType.typeWeek;
			} else {
				return GroupType.typeNone;
			}
		}

		private void expandAllGroups() {
			ExpandableListView expandableListView = listView.getRefreshableView();
			int groupCount = getGroupCount();
			for (int i = 0; i < groupCount; i++) {
				expandableListView.expandGroup(i);
			}
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}


		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// getGroup returns null for a position beyond the current groups, and then this
			// returns null too.
			List<TapedCourseInfo> group = (List<TapedCourseInfo>) getGroup(groupPosition);
			if (group != null) {
				return group.get(childPosition);
			}
			return null;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public int getGroupViewResId() {
			return R.layout.view_taped_course_group_item;
		}

		/**
		 * With both groups, position 0 is labelled today and position 1 the week; with a single
		 * group, only position 0 gets a label, the one for its list.
		 */
		private void bindGroupTitle(View groupView, int groupPosition) {
			TextView timeTextView = (TextView) groupView.findViewById(R.id.taped_course_time_text);
			switch (getGroupType()) {
			case GroupType.typeBoth:
				timeTextView.setText(groupPosition == 0 ? "今天" : "一周内");
				break;
			case GroupType.typeToday:
				if (groupPosition == 0) {
					timeTextView.setText("今天");
				}
				break;
			case GroupType.typeWeek:
				if (groupPosition == 0) {
					timeTextView.setText("一周内");
				}
				break;
			default:
				break;
			}
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			LayoutInflater layoutInflater = LayoutInflater.from(getContext());

			TapedCourseItemHolder holder = null;
			// New rows get the holder in their tag and get the listeners; recycled rows keep both
			// and are only rebound below.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.view_taped_course_item, parent, false);
				holder = new TapedCourseItemHolder(getContext(), convertView);
				convertView.setTag(holder);
				convertView.setOnClickListener(itemClickListener);
				if (longClickDelete){
					convertView.setOnLongClickListener(itemLongClickListener);
					convertView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
					convertView.playSoundEffect(SoundEffectConstants.CLICK);
				}
			} else {
				holder = (TapedCourseItemHolder) convertView.getTag();
			}

			List<TapedCourseInfo> group = (List<TapedCourseInfo>) getGroup(groupPosition);
			if (group != null){
				TapedCourseInfo courseInfo = (TapedCourseInfo) getChild(groupPosition, childPosition);
				if (courseInfo != null) {
					// The separator shows on every row but the last of its group: in a group of 3,
					// child 2 gives 3 == 2 + 1 and hides it.
					holder.updateView(courseInfo, (group.size() != childPosition + 1 ? true : false));
				}
			}
			return convertView;
		}

		/**
		 * Asks for confirmation, then deletes the record bound to the pressed row. The holder is
		 * read from the tag when the button is pressed, so a recycled row deletes whatever record
		 * it shows at that moment.
		 */
		private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(final View view) {
				Context context = getContext();
				EduCustomizedDialog dialog = DialogUtil.createDialog(
						context,
						null,
						context.getString(R.string.delete_study_record),
						context.getString(R.string.cancel),
						context.getString(R.string.delete),
						EduCustomizedDialog.mDismissListener,
						new EduCustomizedDialog.OnDialogBtnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
								dialog.dismiss();
								TapedCourseItemHolder holder = (TapedCourseItemHolder) view.getTag();
								deleteRecord(holder.courseInfo);
							}
						});
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				// Returning true consumes the long press, so the row's click listener does not
				// also open the course.
				return true;
			}
		};
		/**
		 * Opens the course detail page for the course id that the row's holder was last bound to.
		 */
		private View.OnClickListener itemClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TapedCourseItemHolder holder = (TapedCourseItemHolder) view.getTag();
				CourseDetailExtraInfo courseDetailExtraInfo = new CourseDetailExtraInfo();
				courseDetailExtraInfo.courseId = holder.courseId;
				courseDetailExtraInfo.source = 9;
				CourseDetailActivity.startActivity(courseDetailExtraInfo);
			}
		};

		@Override
		public int getChildrenCount(int groupPosition) {
			switch (getGroupType()) {
			case GroupType.typeBoth:
				return groupPosition == 0 ? todayRecords.size() : weekRecords.size();
			case GroupType.typeToday:
				return groupPosition == 0 ? todayRecords.size() : 0;
			case GroupType.typeWeek:
				return groupPosition == 0 ? weekRecords.size() : 0;
            default:
				break;
			}
			return 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			switch (getGroupType()) {
			case GroupType.typeBoth:
				return groupPosition == 0 ? todayRecords : weekRecords;
			case GroupType.typeToday:
				return groupPosition == 0 ? todayRecords : null;
			case GroupType.typeWeek:
				return groupPosition == 0 ? weekRecords : null;
			default:
				break;
			}
			return null;
		}

		@Override
		public int getGroupCount() {
			// Gives 0, 1 or 2 groups to match the non-empty lists; typeNone gives 0, which
			// updatePageState turns into the Empty page.
			switch (getGroupType()) {
			case GroupType.typeBoth:
				return 2;
			case GroupType.typeToday:
				return 1;
			case GroupType.typeWeek:
				return 1;
			default:
				break;
			}
			return 0;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			LayoutInflater layoutInflater = LayoutInflater.from(getContext());

			View view = convertView;
			if (view == null) {
				view = layoutInflater.inflate(R.layout.view_taped_course_group_item, parent, false);
			}
			bindGroupTitle(view, groupPosition);
			return view;
		}

		@Override
		public void refreshPinnedGroupView(View pinnedGroupView, int groupPosition) {
			// The pinned header view gets the same title binding as a normal group row.
			bindGroupTitle(pinnedGroupView, groupPosition);
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Caches the row's subviews and the record the row is bound to, so click handlers can read
		 * the current record from the view tag.
		 */
		class TapedCourseItemHolder {
			Context context;
			public TextView courseCountText;
			public ImageView coverImage;
			public TextView courseNameText;
			public TextView agencyNameText;
			public TextView alreadyLearnText;
			public View separatorView;
			public String courseId;
			public TapedCourseInfo courseInfo;

			public TapedCourseItemHolder(Context context, View view) {
				this.context = context;
				coverImage = (ImageView) view.findViewById(R.id.taped_cover_image);
				courseCountText = (TextView) view.findViewById(R.id.taped_course_count);
				courseNameText = (TextView) view.findViewById(R.id.taped_course_name);
				agencyNameText = (TextView) view.findViewById(R.id.taped_agency_name);
				alreadyLearnText = (TextView) view.findViewById(R.id.taped_already_learn);
				separatorView = view.findViewById(R.id.taped_course_seperator);
			}

			/**
			 * isShow controls the bottom separator; the two format strings are filled with the
			 * lesson count and the current lesson index.
			 */
			public void updateView(TapedCourseInfo courseInfo, boolean isShow) {
				if (courseInfo == null) {
					return;
				}
				this.courseInfo = courseInfo;
				this.courseId = courseInfo.courseId;
				ImageLoaderProxy.displayImage(courseInfo.coverUrl, coverImage, BitmapDisplayOptionMgr.getLayoutImageOptions());
				courseNameText.setText(courseInfo.courseName);
				courseCountText.setText(String.format(context.getString(R.string.lesson_count_format_desc), courseInfo.lessonsCount));
				agencyNameText.setText(courseInfo.agencyName);
				alreadyLearnText.setText(String.format(context.getString(R.string.lesson_index_format_desc), courseInfo.lessonIndex));
				if (isShow) {
					separatorView.setVisibility(VISIBLE);
				} else {
					separatorView.setVisibility(GONE);
				}
			}
		}

		/**
		 * Sends the delete with the record's course and video ids; the adapter changes only when
		 * DeleteRecordCallback reports success.
		 */
		private void deleteRecord(final TapedCourseInfo courseInfo) {
			fetcher.deleteCourseRecord(courseInfo.courseId, courseInfo.videoId, new DeleteRecordCallback(this,courseInfo));
		}

		// context of the enclosing list view
		Context getHostContext() {
			return TapedCourseListLayoutView.this.getContext();
		}
	}


	/**
	 * Receives fetch results. A failure shows the message when there is one and switches to the
	 * failed page, whose reload restarts from the beginning. A success passes the page to
	 * addRecords.
	 */
	private OnTapedCourseListFetchCallback fetchCallback = new OnTapedCourseListFetchCallback() {
		@Override
		public void onFetchError(int errCode, String errMsg) {
			if (!TextUtils.isEmpty(errMsg)) {
				Tips.showShortToast(errMsg);
			}
			loadingPage.setPageState(PageState.LoadingFailed);
		}

		@Override
		public void onFetchSuccess(List<TapedCourseInfo> courseList) {
			adapter.addRecords(courseList);
		}
	};
}
