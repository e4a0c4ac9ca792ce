/*
 * Loads live-course day items for the calendar and hands them to the view. fetchTasks first looks
 * in the dayItems cache for the requested year and month and shows any matches without a request.
 * Otherwise it asks LiveCourseRequester for pageSize days from startTime (in seconds). On success
 * it caches only items whose whole month lies inside that window, then shows the full response.
 * onCreated starts with 93 days from the first of the previous month, and convertToTasks extracts
 * one date's tasks from a list.
 */
package com.tencent.edu.module.coursetaskcalendar;

import android.content.Context;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarPresenter extends ICalendarContract.BaseCalendarPresenter {
	private static final String TAG = "CalendarPresenter";

	private LiveCourseRequester requester;
	private Context context;
	/**
	 * Holds the time at construction, which onCreated reads for the current year and month; each
	 * success callback resets it only for logging.
	 */
	private Calendar calendar;
	private ICalendarContract.ICalendarView calendarView;

	/**
	 * Day items of every month fully covered by a response are kept here and never cleared, so such a
	 * month is fetched from the network at most once unless the response was empty.
	 */
	private List<LiveCourseDayListItem> dayItems;

	public CalendarPresenter(Context context, ICalendarContract.ICalendarView view) {
		this.context = context;
		calendarView = view;
		requester = new LiveCourseRequester();
		calendar = Calendar.getInstance();
		dayItems = new ArrayList<>();
	}

	@Override
	void fetchTasks(final int year, final int month, final int pageSize, final int startTime) {
		// Matches on exact year and month; a month with no cached items falls through to the
		// network.
		if (!dayItems.isEmpty()) {
			List<LiveCourseDayListItem> usedItems = new ArrayList<>();
			for (LiveCourseDayListItem item : dayItems) {
				if (item.getYear() == year && item.getMonth() == month) {
					usedItems.add(item);
				}
			}
			if (usedItems.size() > 0) {
				calendarView.showData(usedItems);
				return;
			}
		}

		requester.fetchData(pageSize, startTime, new Callback<List<LiveCourseDayListItem>>() {
			@Override
			public void onSucc(List<LiveCourseDayListItem> liveTaskCalendarEntity) {
				// startTime is in seconds; the 1000L literal makes the product a long so it does
				// not overflow int.
				calendar.setTimeInMillis(startTime * 1000L);

				EduLog.i("calendar", "year:" + calendar.get(Calendar.YEAR) + ",month:" + (calendar.get(Calendar.MONTH) + 1));

				// A null response shows nothing and leaves the view as it was.
				if (liveTaskCalendarEntity != null) {
					EduLog.i(TAG, liveTaskCalendarEntity.toString());
					for (LiveCourseDayListItem item : liveTaskCalendarEntity) {
						if (isMonthCovered(item.getYear(), item.getMonth(), startTime, pageSize)) {
							dayItems.add(item);
						}
					}
					// The view gets the whole response, including items from partly covered months
					// that were not cached.
					calendarView.showData(liveTaskCalendarEntity);
				}
			}

			@Override
			public void onError(int i, String s) {
				if (!NetworkUtil.isNetworkAvailable()) {
					ToastUtil.showToast("网络错误，请检查网络连接");
				}
			}
		});
	}

	/**
	 * A 31-day window starting at midnight on the 1st covers that month whether it has 28 or 31
	 * days, since the next month starts at most 31 days later.
	 */
	private static boolean isMonthCovered(int year, int month, int startTime, int days) {
		Calendar monthStart = Calendar.getInstance();
		monthStart.clear();
		// Calendar months are 0-based, hence month - 1; clear() zeroes the time fields so the
		// month starts at local midnight.
		monthStart.set(year, month - 1, 1);
		long from = monthStart.getTimeInMillis();
		monthStart.add(Calendar.MONTH, 1);
		long to = monthStart.getTimeInMillis();
		return from >= startTime * 1000L && to <= startTime * 1000L + days * 86400000L;
	}

	@Override
	List<LiveCalendarTaskEntity> convertToTasks(int year, int month, int day, List<LiveCourseDayListItem> liveTaskCalendarEntity) {
		if (liveTaskCalendarEntity == null) {
			return new ArrayList<>();
		}
		for (LiveCourseDayListItem entity : liveTaskCalendarEntity) {
			if (entity.getYear() == year && entity.getMonth() == month
					&& entity.getDay() == day) {
				return entity.getTasks();
			}
		}
		return new ArrayList<>();
	}

	@Override
	public void onCreated() {
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;

		// The previous month, with January wrapping to December of the prior year.
		int endTimeMonth = month - 1;
		int endTimeYear = year;
		if (month == 1) {
			endTimeMonth = 12;
			endTimeYear -= 1;
		}
		long startTimeMil = DateUtil.parseString2MilSecond(String.format("%d-%d-%d", endTimeYear, endTimeMonth, 1), "yyyy-MM-dd");
		long startTimestamp = startTimeMil / 1000;

		// The timestamp is computed first, but offline startup only shows a toast and loads
		// nothing.
		if (!NetworkUtil.isNetworkAvailable()) {
			ToastUtil.showToast("网络错误，请检查网络连接");
			return;
		}
		// 93 days from the first of the previous month always cover that month, the current month
		// and the next, since three months span at most 92 days, so all three are cached.
		fetchTasks(endTimeYear, month, 93, (int) startTimestamp);
	}
}
