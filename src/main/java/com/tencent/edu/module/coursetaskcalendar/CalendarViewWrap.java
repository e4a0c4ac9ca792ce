/*
 * Ties the calendar widget to the task list shown under it. init looks up both views through the
 * base view, limits the calendar to a window of about six months either side of the current month,
 * and builds the list adapter. The presenter feeds showData with day items, which are merged into
 * dayItems and drawn as dot markers on the calendar; the first batch also fills the list with the
 * current day's tasks. showSelectedDayTasks asks the presenter to filter dayItems for one date and
 * refills the list, and tapping a task opens the task page and sends a click report. init must run
 * before any other call, because it sets the views, the presenter and the adapter.
 */
package com.tencent.edu.module.coursetaskcalendar;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.R;
import com.tencent.edu.calendarview.Calendar;
import com.tencent.edu.calendarview.CalendarView;
import com.tencent.edu.calendarview.WeekBar;
import com.tencent.edu.common.base.recycler.BaseRecyclerHolder;
import com.tencent.edu.common.base.recycler.FastAdapter;
import com.tencent.edu.common.base.recycler.IRecyclerAdapterVM;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.course.task.CourseTaskActivity;
import com.tencent.edu.module.course.task.CourseTaskExtraInfo;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;
import com.tencent.edu.mvp.IBaseView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarViewWrap implements ICalendarContract.ICalendarView {

    public com.tencent.edu.calendarview.CalendarView calendarView;
    private RecyclerView recyclerView;
    private FastAdapter<LiveCalendarTaskEntity> adapter;

    /**
     * Grows across showData calls and is never pruned here; showSelectedDayTasks filters this
     * whole list for a date.
     */
    private List<LiveCourseDayListItem> dayItems = new ArrayList<>(); // 直播课程表数据
    private Context context;
    private ICalendarContract.BaseCalendarPresenter presenter;
    private IBaseView baseView;
    /**
     * Cleared by the first showData call, so only the first batch selects today's tasks
     * automatically.
     */
    private boolean firstLoad = true; // 默认显示今天的直播任务

    public void init(IBaseView baseView, ICalendarContract.BaseCalendarPresenter presenter){
        this.baseView = baseView;
        this.presenter = presenter;
        this.context = AppRunTime.getApplicationContext();

        initCalendarView();
        initRecyclerView();
    }

    @Override
    public void showData(List<LiveCourseDayListItem> data) {
        // Only the items of the batch that are missing from dayItems are added. Items that are
        // already present are skipped.
        for (LiveCourseDayListItem item : data) {
            // List.contains uses the items' equals and scans dayItems once for each incoming item.
            if (!dayItems.contains(item)) {
                dayItems.add(item);
            }
        }
        // Markers are rebuilt from the full merged list, not just this batch, so days from earlier
        // batches keep their dots.
        updateSchemeDates(dayItems);
        if (firstLoad) {
            firstLoad = false;
            showSelectedDayTasks(calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay());
        }
    }

    private void initCalendarView() {
        calendarView = (CalendarView) baseView.getViewById(R.id.calendarView);
        disableWeekBarAccessibility();
        // 设置可选日期范围为以当前为中心，前/后6个月
        int curYear = calendarView.getCurYear();
        int curMonth = calendarView.getCurMonth();

        // Example: for month 3 the range runs from month 9 (3 + 6) of the previous year, day 1, to
        // month 9 of this year, day 30. For month 10 it runs from month 4 (10 - 6) of this year to
        // month 4 (10 + 6 - 12) of next year, day 30.
        if (curMonth == 6) {
            // 如果当前月份为6月，则可选日期范围为1月1号至12月31号
            calendarView.setRange(curYear, 1, 1, curYear, 12, 31);

        } else if(curMonth < 6) {
            // 如果当前月份为1至5月，则可选日期范围为跨年：
            calendarView.setRange(curYear - 1, curMonth + (12 - 6) , 1, curYear, curMonth + 6, getDaysInMonth(curYear, curMonth + 6));
        } else {
            // 如果当前月份为7至12月，则可选日期范围延续到下一年
            calendarView.setRange(curYear, curMonth - 6, 1, curYear +1,(curMonth + 6) - 12, getDaysInMonth(curYear + 1, (curMonth + 6) - 12));
        }
        // Called after setRange so the view lands on the current month inside the new range.
        calendarView.scrollToCurrent();
    }

    /**
     * 获取某年某月的天数
     */
    private int getDaysInMonth(int year, int month) {
        // February is checked first because isBigMonth would count month 2 as a 31-day month.
        // Example: month 8 gives 31 and month 11 gives 30.
        if (month == 2 && DateUtil.isLeapYear(year)) {
            return 29;
        } else if (month == 2 && !DateUtil.isLeapYear(year)) {
            return 28;
        } else if (isBigMonth(month)) {
            return 31;
        } else {
            return 30;
        }
    }

    /**
     * 返回某个月是不是31天
     */
    private boolean isBigMonth(int month) {
        // Any value other than 4, 6, 9 and 11 counts as a 31-day month, including 2 and numbers
        // outside 1 to 12.
        return (month !=4 && month != 6 && month != 9 && month != 11);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) baseView.getViewById(R.id.recyclerView);
        // With nested scrolling off and vertical scrolling disabled below, the outer scroll
        // container moves the list and the list shows every row.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                //解决ScrollView里嵌套RecyclerView显示不全的问题
                return false;
            }
        });
        (adapter = new FastAdapter<LiveCalendarTaskEntity>(recyclerView) {

            // EMPTY marks the single placeholder row used when the day has no tasks.
            public static final int VIEW_TYPE_EMPTY = 0;
            public static final int VIEW_TYPE_TASK = 1;

            @Override
            protected void bindItem(BaseRecyclerHolder holder, LiveCalendarTaskEntity item, int position, boolean isSelect) {
                // The placeholder row has nothing to bind. Only the first task row hides its top
                // line.
                if (getItemViewType(position) == VIEW_TYPE_TASK) {
                    if (position == 0) {
                        // 隐藏顶部的线
                        holder.setVisibility(R.id.line1, false);
                    } else {
                        holder.setVisibility(R.id.line1, true);
                    }
                    bindLiveStatus(holder, item);
                }
            }

            @Override
            protected int getItemLayoutId(int viewType) {
                if (VIEW_TYPE_TASK == viewType) {
                    return R.layout.item_live_calendar_task;
                }
                return R.layout.item_calendarlivetask_empty;
            }

            // An empty day still reports one row, which getItemViewType maps to the empty layout.
            @Override
            public int getItemCount() {
                 if (data.size() == 0) {
                    return 1; // 要有一项没有任务的tip
                 }
                return data.size();
            }

            @Override
            public int getItemViewType(int position) {
                if (isEmpty()) {
                    return VIEW_TYPE_EMPTY;
                }
                return VIEW_TYPE_TASK;
            }

            @Override
            public void onViewAttachedToWindow(@NonNull BaseRecyclerHolder holder) {
                super.onViewAttachedToWindow(holder);
                int nPosition = holder.getAdapterPosition();
                // Skips the placeholder row (data is empty) and NO_POSITION (-1), so exposure is
                // reported only for real task rows, using the row index.
                if (nPosition < 0 || nPosition >= data.size()) {
                    return;
                }
                LiveCalendarTaskEntity entity = data.get(nPosition);
                CalendarReport.reportEvent(CalendarViewWrap.this.context, "exposure",
                        "live_calendar", "calendar_task",
                        entity.getImpressionId(), nPosition);
            }

            private void bindLiveStatus(BaseRecyclerHolder holder, LiveCalendarTaskEntity item) {
                switch (item.getNowLiveFlag()) {
                    case 2:
                        // 直播中
                        holder.setImageResource(R.id.iv_oval, R.drawable.ic_oval_blue);
                        holder.setVisibility(R.id.iv_live_course_gif, true);
                        holder.setVisibility(R.id.tv_live_course_status, true);
                        holder.setText(R.id.tv_live_course_status, "直播中");
                        GifImageViewExt gif = (GifImageViewExt) holder.getView(R.id.iv_live_course_gif);
                        gif.initGif(R.raw.cataloglist_living);
                        holder.setTextColor(R.id.tv_live_time, Color.parseColor("#2196F3"));
                        holder.setTextColor(R.id.tv_live_course_status, Color.parseColor("#2196F3"));
                        holder.setTextColor(R.id.tv_task_name, Color.parseColor("#2196F3"));
                        holder.setTextColor(R.id.tv_course_name, Color.parseColor("#2196F3"));
                        break;
                    // Flag 5 greys the dot, the time and the course name, keeps the task name
                    // black, and shows no status label.
                    case 5:
                        holder.setVisibility(R.id.iv_live_course_gif, false);
                        holder.setImageResource(R.id.iv_oval, R.drawable.ic_oval_grey);
                        holder.setVisibility(R.id.tv_live_course_status, false);
                        holder.setTextColor(R.id.tv_live_time, Color.parseColor("#82919E"));
                        holder.setTextColor(R.id.tv_live_course_status, Color.parseColor("#82919E"));
                        holder.setTextColor(R.id.tv_task_name, Color.BLACK);
                        holder.setTextColor(R.id.tv_course_name, Color.parseColor("#82919E"));
                        break;
                    case 4:
                        // 直播结束
                        holder.setVisibility(R.id.iv_live_course_gif, false);
                        holder.setImageResource(R.id.iv_oval, R.drawable.ic_oval_grey);
                        holder.setVisibility(R.id.tv_live_course_status, true);
                        holder.setText(R.id.tv_live_course_status, "直播结束");
                        holder.setTextColor(R.id.tv_live_time, Color.parseColor("#82919E"));
                        holder.setTextColor(R.id.tv_live_course_status, Color.parseColor("#82919E"));
                        holder.setTextColor(R.id.tv_task_name, Color.parseColor("#82919E"));
                        holder.setTextColor(R.id.tv_course_name, Color.parseColor("#82919E"));
                        break;
                    // Any other flag only hides the status label and the animation; it sets no
                    // colours and no dot image.
                    default:
                        holder.setVisibility(R.id.tv_live_course_status, false);
                        holder.setVisibility(R.id.iv_live_course_gif, false);
                        break;
                }
                // Times are treated as seconds and scaled to milliseconds; 1000L keeps the product
                // in long arithmetic. Example: 3600 becomes 3,600,000.
                String beginTime = DateUtil.formatTime(item.getBgTime() * 1000L, "HH:mm");
                String endTime = DateUtil.formatTime(item.getEndTime() * 1000L, "HH:mm");
                holder.setText(R.id.tv_live_time, beginTime + "-" + endTime)
                        .setText(R.id.tv_task_name, item.getTaskName())
                        .setText(R.id.tv_course_name, item.getCourseName());
            }
        }).setOnItemClickListener(new IRecyclerAdapterVM.OnItemClickListener<LiveCalendarTaskEntity>() {
            @Override
            public void onItemClick(View view, LiveCalendarTaskEntity liveCalendarTaskEntity, int nPosition, int nSecType) {
                // The clicked row index is passed on as the report position.
                jumpToTask(liveCalendarTaskEntity, nPosition);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void jumpToTask(LiveCalendarTaskEntity entity, int nResultIdx) {
        CourseTaskExtraInfo extra = new CourseTaskExtraInfo();
        extra.courseId = String.valueOf(entity.getCid());
        extra.termId = String.valueOf(entity.getTid());
        extra.isCodingCourse = entity.isCodingCollege();
        extra.taskId = String.valueOf(entity.getTaskId());
        extra.locateTask = String.valueOf(entity.getTaskId());
        extra.fromLiveCalendar = true;
        extra.impressionId = entity.getImpressionId();
        // The click report is sent after the task page is started.
        CourseTaskActivity.jumpToCourseTaskActivity(extra);
        CalendarReport.reportEvent(context, "click",
                "live_calendar", "calendar_task",
                entity.getImpressionId(), nResultIdx);
    }

    /**
     * 自定义日历标记
     */
    private void updateSchemeDates(List<LiveCourseDayListItem> dayListItemList) {
        // Each key is the toString of a Calendar built from the same date, so two day items with
        // the same year, month and day give a single marker.
        Map<String, Calendar> schemeDate = new HashMap<>();
        // Every marker gets this same colour and an empty scheme text.
        int schemeColor = -15487760;
        String scheme = "";
        for (LiveCourseDayListItem entity: dayListItemList) {
            // Two identical Calendars are built: the first is used only for its key.
            schemeDate.put(createCalendar(entity.getYear(), entity.getMonth(), entity.getDay(), schemeColor, scheme).toString(),
                    createCalendar(entity.getYear(), entity.getMonth(), entity.getDay(), schemeColor, scheme));
        }
        calendarView.setSchemeDate(schemeDate);
    }

    @NonNull
    private Calendar createCalendar(int year, int month, int day, int schemeColor, String scheme) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(schemeColor);
        calendar.setScheme(scheme);
        return calendar;
    }
    /**
     * 更新RecyclerView的显示内容
     */
    public void showSelectedDayTasks(int year, int month, int day) {
        // The adapter's current list is emptied before the new one is set; the null check covers
        // an adapter that has no list yet.
        if (adapter.getData() != null) {
            adapter.getData().clear();
        }
        // The presenter picks the tasks for this date out of everything merged into dayItems so
        // far.
        List<LiveCalendarTaskEntity> tasks =presenter.convertToTasks(year, month, day, dayItems);
        adapter.setData(tasks);
        adapter.notifyDataSetChanged();
    }

    /**
     *  禁用日历星期标题栏的无障碍功能。
     */
    private void disableWeekBarAccessibility( ) {
        Field field;
        try {
            // Reads CalendarView's declared field "g" by reflection and casts it to WeekBar.
            field =com.tencent.edu.calendarview.CalendarView.class.getDeclaredField("g");
            field.setAccessible(true);
            WeekBar weekBar = (WeekBar) field.get(calendarView);
            // The NO_HIDE_DESCENDANTS value needs API 19; on older systems the week bar is left
            // unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                weekBar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
        } catch (NoSuchFieldException e) {
            // A missing field or an access failure only prints the trace, and the week bar stays
            // as it was.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
