/*
 * Shows one month as a grid of days for a course, with today and later days in one text colour,
 * past days in another, and a day enabled only when some course interval begins on it.
 * setCalendarData stores the intervals, takes the overall range from the first entry's begin and
 * the last entry's end, opens on the current month, and sets the title and the first and last
 * months the arrows may reach. The arrows move currentYear and currentMonth one month at a time,
 * recompute the month layout and refresh the grid. A single Calendar instance is reused by every
 * method, so each use sets its time first.
 */
package com.tencent.edu.module.course.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.module.course.common.data.CourseInfo;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 课程日历
 */
public class CourseCalendarView extends LinearLayout {
    /**
     * setCalendarData takes the first entry's begin and the last entry's end as the overall range,
     * so the entries need to be in time order for that range to cover them all.
     */
    public CourseInfo.TimeInterval[] timeIntervals; // 只可以选择课程区间中的日期
    public CourseInfo.TimeInterval timeRange; // 课程有效区间
    private GridView gridView;
    private TextView titleText;
    private TextView dayIntervalText;
    private TextView monthNameText;
    private ImageButton leftArrowButton;
    private ImageButton rightArrowButton;
    private CalendarAdapter adapter;
    /**
     * Shared by all methods and by grid binding; every read is preceded by set or setTimeInMillis,
     * so a value read from it holds only until the next such call.
     */
    private Calendar calendar;
    private int currentYear;
    /**
     * One-based month, 1 to 12, while Calendar.MONTH is zero-based; conversions add or subtract 1.
     */
    private int currentMonth;
    /**
     * The start and end fields are filled by setTitle from timeRange and bound arrow navigation
     * through canGoPrevious and canGoNext.
     */
    private int startYear;
    private int startMonth;
    private int endYear;
    private int endMonth;
    private int daysInMonth;
    /**
     * Calendar.DAY_OF_WEEK of the shown month's first day, 1 for Sunday to 7 for Saturday; the
     * grid starts on Sunday, so firstDayOfWeek - 1 blank cells come before day 1.
     */
    private int firstDayOfWeek;

    public CourseCalendarView(Context context) {
        super(context);
        initLayout(context);
    }

    public CourseCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public CourseCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    /**
     * Moves the calendar to day 1 of the shown month; a 30-day month that starts on a Wednesday
     * gives daysInMonth 30 and firstDayOfWeek 4.
     */
    private void computeMonthDays() {
        calendar.set(currentYear, currentMonth - 1, 1);
        daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
    }

    private void initLayout(Context context) {
        // Inflation must come before bindViews, whose findViewById calls look up the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_course_calendar, this);
        initCalendar();
        bindViews();
    }

    private void initCalendar() {
        //获得本地时区
        TimeZone tz = TimeZone.getDefault();
        //初始化日历，供成员函数使用
        calendar = Calendar.getInstance();
        calendar.setTimeZone(tz);
    }

    private void bindViews() {
        gridView = findViewById(R.id.day_grid);
        titleText = findViewById(R.id.title_text);
        dayIntervalText = findViewById(R.id.day_interval_text);
        monthNameText = findViewById(R.id.month_name);
        leftArrowButton = findViewById(R.id.left_arr_btn);
        rightArrowButton = findViewById(R.id.right_arr_btn);

        adapter = new CalendarAdapter();

        leftArrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // January wraps to December of the previous year.
                if (currentMonth == 1) {
                    currentYear--;
                    currentMonth = 12;
                } else {
                    currentMonth--;
                }
                // Must run before updateHeader, because the adapter refresh there reads
                // daysInMonth and firstDayOfWeek.
                computeMonthDays();
                updateHeader();
            }
        });

        rightArrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // December wraps to January of the next year.
                if (currentMonth == 12) {
                    currentYear++;
                    currentMonth = 1;
                } else {
                    currentMonth++;
                }
                computeMonthDays();
                updateHeader();
            }
        });
    }

    /**
     * Folds year and month into one ordinal so months compare across years: (10, 12) gives 132 and
     * (11, 1) gives 133.
     */
    private long monthKey(long year, long month) {
        return year * 12 + month;
    }

    private boolean canGoPrevious() {
        // Strict comparison disables the left arrow once the start month is shown; canGoNext does
        // the same for the end month and the right arrow.
        return monthKey(currentYear, currentMonth) > monthKey(startYear, startMonth);
    }

    private boolean canGoNext() {
        return monthKey(currentYear, currentMonth) < monthKey(endYear, endMonth);
    }

    private void resetToToday() {
        // Uses the device clock in the calendar's default time zone, so the grid opens on the
        // current month even when it lies outside the course range.
        calendar.setTimeInMillis(System.currentTimeMillis());
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        computeMonthDays();
    }

    private void updateHeader() {
        // Shows the year and month labels, then recomputes both arrows' enabled state and redraws
        // the grid.
        monthNameText.setText(currentYear + "年" + currentMonth + "月");
        leftArrowButton.setEnabled(canGoPrevious());
        rightArrowButton.setEnabled(canGoNext());
        adapter.refresh();
    }

    /**
     * With null or empty intervals only timeIntervals is replaced and the view is left as it was.
     */
    public void setCalendarData(CourseInfo.TimeInterval[] intervals, boolean showHoliday) {
        timeIntervals = intervals;
        if (intervals != null && intervals.length > 0) {
            timeRange =
                    new CourseInfo.TimeInterval(intervals[0].mBeginTimeMS, intervals[intervals.length - 1].mEndTimeMS);

            // Runs before setAdapter so the grid's first getCount already sees the current month's
            // layout.
            resetToToday();
            gridView.setAdapter(adapter);
            // Must come before updateHeader, since it sets the start and end months that the arrow
            // checks read.
            setTitle(showHoliday);
            updateHeader();
        }
    }

    /**
     * Reads day, month and year of the range's begin, then of its end, from the shared calendar;
     * the title shows start month and day, "至", end month and day, with the holiday-excluded
     * suffix when requested.
     */
    private void setTitle(boolean showHoliday) {
        calendar.setTimeInMillis(timeRange.mBeginTimeMS);
        long day = calendar.get(Calendar.DAY_OF_MONTH);
        startMonth = calendar.get(Calendar.MONTH) + 1;
        startYear = calendar.get(Calendar.YEAR);

        calendar.setTimeInMillis(timeRange.mEndTimeMS);
        long endDay = calendar.get(Calendar.DAY_OF_MONTH);
        endMonth = calendar.get(Calendar.MONTH) + 1;
        endYear = calendar.get(Calendar.YEAR);
        String title = startMonth + "月" + day + "日" + "至" + endMonth + "月" + endDay + "日";
        if (showHoliday) {
            title += "(节假日除外)";
        }
        titleText.setText(title);
        // Second line formats both range ends with the time_format2 string resource and joins them
        // with "~".
        String showCourseIntervalTime =
                DateUtil.formatTime(timeRange.mBeginTimeMS, MiscUtils.getString(R.string.time_format2)) +
                        "~" + DateUtil.formatTime(timeRange.mEndTimeMS, MiscUtils.getString(R.string.time_format2)) + "上课";
        dayIntervalText.setText(showCourseIntervalTime);
    }

    /**
     * Builds cells purely from position plus the outer view's month fields; there are no item
     * objects, so getItem and getItemId return fixed values.
     */
    private class CalendarAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Pads to whole weeks: firstDayOfWeek 4 and 30 days give 3 + 30 = 33, remainder 5, so
            // 35 cells in five rows of seven.
            int count = firstDayOfWeek - 1 + daysInMonth; // 月初之前留出空白格
            int rest = count % 7;
            return rest == 0 ? count : count + (7 - rest);
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            DayViewHolder holder;
            // Holder pattern: a fresh cell is inflated and tagged once, and a recycled cell reuses
            // its tag's TextView.
            if (view == null) {
                holder = new DayViewHolder();
                view = LayoutInflater.from(getContext()).inflate(R.layout.calendar_day_item_view, null);
                holder.dayText = view.findViewById(R.id.day_index);
                view.setTag(holder);
            } else {
                holder = (DayViewHolder) view.getTag();
            }
            bindDay(holder, i);
            return view;
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        private void bindDay(DayViewHolder holder, int position) {
            // Resets enabled state and size first because a recycled cell may still carry an
            // enabled day or the smaller "today" size.
            holder.dayText.setEnabled(false);
            holder.dayText.setTextSize(16);
            // Position p maps to day p - firstDayOfWeek + 2; with firstDayOfWeek 4, position 3
            // shows day 1.
            if (position >= firstDayOfWeek - 1 && position < firstDayOfWeek - 1 + daysInMonth) {
                holder.dayText.setText("" + (position - firstDayOfWeek + 2));
                holder.dayText.setVisibility(View.VISIBLE);

                // 该日期存在于有课的区间中
                for (int iCourseInterval = 0; timeIntervals != null && iCourseInterval < timeIntervals.length; ++iCourseInterval) {
                    // Only each interval's begin time is compared, so a day is enabled only when
                    // an interval starts on it; the loop stops at the first match.
                    calendar.setTimeInMillis(timeIntervals[iCourseInterval].mBeginTimeMS);
                    if (calendar.get(Calendar.YEAR) == currentYear &&
                            calendar.get(Calendar.MONTH) == currentMonth - 1
                            && calendar.get(Calendar.DAY_OF_MONTH) == position - firstDayOfWeek + 2) {
                        holder.dayText.setEnabled(true);
                        break;
                    }
                }

                boolean isPast = false;
                // 获取当前时间
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Whole months are compared first; only within the current month does the day
                // number decide past or today.
                long today = monthKey(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
                long selected = monthKey(currentYear, currentMonth);
                if (today > selected) {
                    isPast = true;
                } else if (today == selected) {
                    if (calendar.get(Calendar.DAY_OF_MONTH) > position - firstDayOfWeek + 2) {
                        // 今天的日期大于该格的日期
                        isPast = true;
                    }
                    if (calendar.get(Calendar.DAY_OF_MONTH) == position - firstDayOfWeek + 2) {
                        // 在当前日期显示“今天”
                        holder.dayText.setText("今天");
                        holder.dayText.setTextSize(10);
                    }
                }

                // Colour reflects only past or not, independent of the enabled state set above.
                if (isPast) {
                    holder.dayText.setTextColor(Color.parseColor("#909090"));
                } else {
                    holder.dayText.setTextColor(Color.parseColor("#404040"));
                }

            } else {
                // Cells before day 1 and after the last day are blank padding.
                holder.dayText.setText(" ");
            }
        }

        private class DayViewHolder {
            public TextView dayText;
        }
    }
}
