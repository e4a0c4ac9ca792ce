/*
 * Hosts the live-course calendar screen. createPresenter builds the CalendarViewWrap and hands it
 * to the presenter as its view. onCreate then initialises the wrap with the presenter, builds the
 * action bar, registers this activity for the calendar view's callbacks and asks the presenter for
 * the first load. Month changes update the "/N月" label and fetch that month's tasks, and a tapped
 * date shows that day's tasks through the wrap. A random session id made in onCreate tags the
 * page-view and date-click reports.
 */
package com.tencent.edu.module.coursetaskcalendar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.tencent.edu.R;
import com.tencent.edu.calendarview.Calendar;
import com.tencent.edu.calendarview.CalendarView;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.mvp.IBaseView;
import com.tencent.edu.mvp.MVPBaseActivity;
import com.tencent.edu.utils.EduLog;

import java.util.UUID;

public class CalendarActivity extends MVPBaseActivity<IBaseView, CalendarPresenter> implements IBaseView, CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnViewChangeListener,
        CalendarView.OnMonthChangeListener {
    private CalendarViewWrap calendarViewWrap;
    private CalendarActionBar actionBar;
    private String sessionId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public CalendarPresenter createPresenter() {
        // onCreate uses calendarViewWrap right after super.onCreate, so it depends on this method
        // having assigned it first.
        this.calendarViewWrap = new CalendarViewWrap();
        return new CalendarPresenter(this, calendarViewWrap);
    }

    private void initTitleBar() {
        this.actionBar = new CalendarActionBar(this);
        actionBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setActionBar(actionBar);

        setTitle("直播日历");
        // Reads the calendar view's current month, so calendarViewWrap.init must already have run;
        // month 3 shows as "/3月".
        String month = calendarViewWrap.calendarView.getCurMonth() + "月";
        month = "/" + month;
        actionBar.setCalendarMonth(month);

        // 设置背景色
        setActionBarBackground("#ffffffff");
        setTransparentStateBar();
        setActionBarDividerVisible(false);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        String month = calendar.getMonth() + "月";
        month = "/" + month;
        actionBar.setCalendarMonth(month);
        // Selections with isClick false only update the month label.
        if (isClick) {
            // 日期被点击
            CalendarReport.reportEvent(this, CalendarReport.EVENT_CLICK, CalendarReport.PAGE_LIVE_CALENDAR,
                    CalendarReport.MODULE_CALENDAR_DATE, sessionId);
            // Holds the day of month (1 to 31), passed as the day argument.
            int startTime = calendar.getDay();
            calendarViewWrap.showSelectedDayTasks(calendar.getYear(), calendar.getMonth(), startTime);
        }
    }

    @Override
    public void onYearChange(int year) {

    }

    @Override
    public void onViewChange(boolean isMonthView) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any report so that the page-view and click events share one id for this
        // screen instance.
        sessionId = UUID.randomUUID().toString();
        calendarViewWrap.init(this, presenter);

        initTitleBar();

        calendarViewWrap.calendarView.setOnYearChangeListener(this);
        calendarViewWrap.calendarView.setOnViewChangeListener(this);
        calendarViewWrap.calendarView.setOnCalendarSelectListener(this);
        calendarViewWrap.calendarView.setOnMonthChangeListener(this);

        presenter.onCreated();

        // 直播日历页面pv上报。
        CalendarReport.reportEvent(this, CalendarReport.EVENT_PAGEVIEW, CalendarReport.PAGE_LIVE_CALENDAR,
                "", sessionId);
    }

    @Override
    public void onMonthChange(int year, int month) {
        String monthString = month + "月";
        monthString = "/" + monthString;
        actionBar.setCalendarMonth(monthString);

        // The month label is updated even when offline; only the fetch is skipped.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showToast("网络错误，请检查网络连接");
            return;
        }
        EduLog.d("onMonthChange", "" + year + "," + month);
        // The date string has no zero padding (month 5 gives "-5-1"). The parsed midnight of the
        // 1st is cut to whole seconds, and 31 days are requested from it.
        long startTimeMil = DateUtil.parseString2MilSecond(String.format("%d-%d-%d", year, month, 1), "yyyy-MM-dd");
        long startTimestamp = startTimeMil / 1000;
        presenter.fetchTasks(year, month, 31, (int) startTimestamp);
    }
}
