/*
 * Shows a month grid for a course's scheduled period, with buttons to page between months.
 * setCalendarData stores the intervals and spans displayInterval from the first begin time to the
 * last end time. It then jumps to today's month, binds CalendarAdapter, writes the date-range
 * title and time line, and calls refreshViews. Paging changes currentYear and currentMonth,
 * recomputes maxDay and firstWeekday in updateMonthDays, then refreshes. These package-visible
 * fields sit next to the adapter, which is built with this. One Calendar object serves every
 * computation, so each use sets its time first.
 */
package com.tencent.edu.module.coursedetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.module.course.common.data.CourseInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 展示排课日历。
 */
public class CourseCalendarView extends LinearLayout {

	/** 日历区间 */
	public CourseInfo.TimeInterval[] timeIntervals;
	/** TimeInterval为课程上课时间，此为包含课程的时间范围 */
	public CourseInfo.TimeInterval displayInterval;

	/**
	 * Shared by resetToToday, setTitle and updateMonthDays, and each of them overwrites its time
	 * before reading fields.
	 */
	Calendar calendar;
	int currentYear;
	/**
	 * Runs from 1 to 12, unlike Calendar.MONTH, which runs from 0 to 11.
	 */
	int currentMonth;

	int maxDay;
	/**
	 * Calendar.DAY_OF_WEEK of the 1st, where Sunday is 1; a month that starts on a Wednesday gives
	 * 4.
	 */
	int firstWeekday;

	private TextView titleText; // 标题。
	private TextView timeText; // 课程时间
	private GridView dayGrid; // 日历格子
	private TextView monthText;
	private ImageButton prevButton;
	private ImageButton nextButton;
	private CalendarAdapter calendarAdapter;
	/**
	 * These month bounds are set only in setTitle and stay 0 until setCalendarData succeeds;
	 * canGoPrevious and canGoNext compare against them.
	 */
	private int startYear;
	private int startMonth;
	private int endYear;
	private int endMonth;
	
	public CourseCalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public CourseCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);        
		init(context);
	}
	
	public CourseCalendarView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// Inflation has to come before initViews, because findViewById needs the inflated
		// children.
		LayoutInflater.from(context).inflate(R.layout.view_course_calendar, this);
		initCalendar();
		initViews();
	}

	private void initCalendar() {
		TimeZone tz = TimeZone.getDefault();
		calendar = Calendar.getInstance(); //创建日历实例。
		calendar.setTimeZone(tz);
	}

	private void initViews() {
		dayGrid = (GridView) findViewById(R.id.days);

		titleText = (TextView) findViewById(R.id.title);
		timeText = (TextView) findViewById(R.id.class_time);
		monthText = (TextView) findViewById(R.id.monthText);
		prevButton = (ImageButton) findViewById(R.id.prevButton);
		nextButton = (ImageButton) findViewById(R.id.nextButton);
		calendarAdapter = new CalendarAdapter(this);
		// 翻到上个月。
		prevButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				currentMonth--;
				// January steps back to December of the previous year; updateMonthDays must run
				// before refreshViews so the grid sizes match the new month.
				if (currentMonth < 1) {
					currentMonth = 12;
					currentYear--;
				}
				updateMonthDays();
				refreshViews();
			}
		});
		// 翻到下个月。
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				currentMonth++;
				if (currentMonth > 12) {
					currentMonth = 1;
					currentYear++;
				}
				updateMonthDays();
				refreshViews();
			}
		});
	}

	/**
	 * 设置日历内容。
	 * @param timeIntervals 排课时间。
	 */
	public void setCalendarData(CourseInfo.TimeInterval[] timeIntervals, boolean isHolidayExcluded) {
		this.timeIntervals = timeIntervals;
		// Null or empty input stores the array and returns, leaving the adapter unbound and the
		// views untouched.
		if (null == this.timeIntervals || this.timeIntervals.length <= 0) {
			return;
		}

		int size = this.timeIntervals.length;
		// Assumes the intervals are in ascending order, because the span uses only the first begin
		// time and the last end time.
		displayInterval = new CourseInfo.TimeInterval(timeIntervals[0].mBeginTimeMS, timeIntervals[size - 1].mEndTimeMS);
		// Runs before setTitle. currentYear, currentMonth, maxDay and firstWeekday are captured
		// before setTitle moves the shared calendar.
		resetToToday(); // 定位到今天所在的月。
		dayGrid.setAdapter(calendarAdapter);
		setTitle(isHolidayExcluded);
		refreshViews();// 刷新月份数字。
	}

	/**
	 * 重置成今天。
	 */
	private void resetToToday() {
		calendar.setTimeInMillis(System.currentTimeMillis());
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		updateMonthDays();

	}

	/**
	 * Both the title and the time line come from the span's two endpoints. A span from March 1 at
	 * 19:00 to June 30 at 21:00 gives the dates 3/1 to 6/30 and the class time 19:00~21:00.
	 */
	private void setTitle(boolean isHolidayExcluded) {
	    calendar.setTimeInMillis(displayInterval.mBeginTimeMS);
		long day1 = calendar.get(Calendar.DAY_OF_MONTH);
		startMonth = calendar.get(Calendar.MONTH) + 1;
		startYear = calendar.get(Calendar.YEAR);

		calendar.setTimeInMillis(displayInterval.mEndTimeMS);
		long day2 = calendar.get(Calendar.DAY_OF_MONTH);
		endMonth = calendar.get(Calendar.MONTH) + 1;
		endYear = calendar.get(Calendar.YEAR);

		String title = startMonth + "月" + day1 + "日" + "至" + endMonth + "月" + day2 + "日";
		if (isHolidayExcluded) {
			title += "(节假日除外)";
		}
		titleText.setText(title);

		// Formats in the default time zone, the same zone given to calendar in initCalendar.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String time = sdf.format(new Date(displayInterval.mBeginTimeMS)) + "~" + sdf.format(new Date(displayInterval.mEndTimeMS)) +  "上课";
		timeText.setText(time);
	}

	/**
	 * Display month name, and invalidate data to keep in sync
	 */
	final void refreshViews() {
		monthText.setText(currentYear + "年" + currentMonth + "月");
		// Today may lie outside the course span. If today is past the end month, Next is disabled
		// and Previous is enabled.
		prevButton.setEnabled(canGoPrevious());
		nextButton.setEnabled(canGoNext());
		calendarAdapter.refresh();
	}

	private boolean canGoPrevious() {
		long targetIndex = this.monthIndex(currentYear, currentMonth);
		long previousIndex = this.monthIndex(startYear, startMonth);

		return (targetIndex > previousIndex);
	}

	private boolean canGoNext() {
		long targetIndex = this.monthIndex(currentYear, currentMonth);
		long nextIndex = this.monthIndex(endYear, endMonth);

		return (targetIndex < nextIndex);
	}

	/**
	 * Maps a year and month onto one increasing number, so December of year 10 gives 132 and
	 * January of year 11 gives 133.
	 */
	final long monthIndex(long year, long month) {
		return (year * 12 + month);
	}

	final void updateMonthDays() {
		// Subtracts one because Calendar months start at 0; setting the day to 1 makes DAY_OF_WEEK
		// return the first weekday of the month.
		calendar.set(currentYear, currentMonth - 1, 1);
		maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		firstWeekday = calendar.get(Calendar.DAY_OF_WEEK);
	}
}
