package com.tencent.edu.module.coursetask.data;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;

import java.io.Serializable;
import java.util.ArrayList;

// 章节课节信息结构体
public class TaskListDataHandler$LessonInfo implements Serializable {
    /**
     * One lesson with its tasks. The task list is kept ordered by task index.
     */
    private static final long serialVersionUID = -378112593550090884L;


    public int progress; // lesson进度
    public long begintime; // lesson起始时间
    public long endtime; // lesson结束时间
    public boolean isValid; // false表示该课节无效
    private Object subinfo; // lesson子信息(日期，状态信息)
    public String title; // lesson名称
    public int chapterIndex; // 所属章节索引
    public int relativelessonIndex; // 课时在 章节中的相对位置
    public int absolutelessonIndex; // 课时在整个课程的总位置
    public ArrayList<TaskListDataHandler$TaskItemInfo> tasklist; // 该lesson下的所有task

    public TaskListDataHandler$LessonInfo() {
        progress = 0;
        begintime = 0;
        endtime = 0;
        isValid = true;
        subinfo = null;
        title = "";
        chapterIndex = 0;
        relativelessonIndex = 0;
        absolutelessonIndex = 0;
        begintime = 0;
        endtime = 0;
        subinfo = null;
        tasklist = new ArrayList<TaskListDataHandler$TaskItemInfo>();
    }

    /**
     * Dropping subinfo makes the next makeSubInfo build the label again.
     */
    public void clearCache() {
        subinfo = null;
    }

    public int getTaskInfoSize() {
        return tasklist.size();
    }

    public TaskListDataHandler$TaskItemInfo getTaskInfo(int taskIndex) {
        if (taskIndex < tasklist.size())
        { return tasklist.get(taskIndex); }
        return null;
    }

    /**
     * Builds the lesson status label. If subinfo is set, it is returned as it is.
     */
    public SpannableString makeSubInfo() {
        SpannableString sstr = null;
        if (subinfo != null) {
            sstr = (SpannableString) subinfo;
            return sstr;
        }
        sstr = (SpannableString) subinfo;
        // Progress is scaled by 100, so 10000 or more counts as done.
        if (progress / 100.0 >= 100.0) {
            sstr = new SpannableString("已完成");
            sstr.setSpan(new ForegroundColorSpan(Color.parseColor("#bbbbbb")), 0, "已完成".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return sstr;
        }

        // A missing begin or end time gives the plain not-finished label.
        if (begintime == 0 || endtime == 0) {
            sstr = new SpannableString("未完成");
            sstr.setSpan(new ForegroundColorSpan(Color.parseColor("#bbbbbb")), 0, "未完成".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            return sstr;
        }

        // Times are in seconds and are multiplied by 1000 for comparison with the clock in
        // milliseconds.
        if (endtime * 1000 < System.currentTimeMillis()) {
            if (sstr == null) {
                String tempstr = "建议完成时间：" + formatTimeRange(begintime * 1000, endtime * 1000);
                sstr = new SpannableString(tempstr);
                // Once the end time has passed, a valid lesson shows the range in red after a grey
                // label. An invalid lesson is grey throughout.
                if (isValid) {
                    sstr.setSpan(new ForegroundColorSpan(Color.parseColor("#bbbbbb")), 0, "建议完成时间：".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    sstr.setSpan(new ForegroundColorSpan(Color.RED), "建议完成时间：".length(), tempstr.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    sstr.setSpan(new ForegroundColorSpan(Color.parseColor("#bbbbbb")), 0, tempstr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            if (sstr == null) {
                String tempstr = "建议完成时间：" + formatTimeRange(begintime * 1000, endtime * 1000);
                sstr = new SpannableString(tempstr);
                sstr.setSpan(new ForegroundColorSpan(Color.parseColor("#bbbbbb")), 0, tempstr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return sstr;
    }

    /**
     * Arguments are in milliseconds. The format depends on the current year. If the begin year
     * differs from now, both dates show year and month. If only the end year differs, the begin
     * shows month and day and the end shows year and month. Otherwise both show month and day.
     */
    private String formatTimeRange(long begintime, long endtime) {
        Time begtime = new Time();
        Time endTime = new Time();
        begtime.set(begintime);
        endTime.set(endtime);
        Time nowtime = new Time();
        nowtime.set(System.currentTimeMillis());
        String str = null;
        if (begtime.year != nowtime.year) {
            // Time.month counts from 0, hence the +1.
            str = String.format("%d年%d月至%d年%d月", begtime.year, begtime.month + 1, endTime.year, endTime.month + 1);
        } else if (endTime.year != nowtime.year) {
            str = String.format("%d月%d日至%d年%d月", begtime.month + 1, begtime.monthDay, endTime.year, endTime.month + 1);
        } else {
            str = String.format("%d月%d日至%d月%d日", begtime.month + 1, begtime.monthDay, endTime.month + 1, endTime.monthDay);
        }

        return str;
    }
};
