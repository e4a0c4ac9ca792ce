package com.tencent.edu.module.course.task.entity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A lesson and its ordered tasks. tasklist is created in the constructor and is never null.
 */
public class LessonInfo implements Serializable {

    private static final long serialVersionUID = -378112593550090884L;

    public int progress = 0;
    public long begintime = 0;
    public long endtime = 0;
    public boolean isValid = true;
    public String title = "";
    public ArrayList<TaskItemInfo> tasklist;
    public int chapterIndex = 0;
    public int relativelessonIndex = 0;
    public int absolutelessonIndex = 0;

    public LessonInfo() {

        begintime = 0;
        endtime = 0;
        tasklist = new ArrayList<>();
    }

    /**
     * Returns null when i is past the end. A negative i reaches ArrayList.get and throws.
     */
    public TaskItemInfo getTaskInfo(int i) {
        if (i < tasklist.size()) {
            return tasklist.get(i);
        }
        return null;
    }

    public int getTaskInfoSize() {
        return tasklist.size();
    }

    /** The status label built by makeSubInfo, kept until clearCache. */
    private transient SpannableString subinfo;

    /**
     * Drops the built status label, so the next makeSubInfo builds it again.
     */
    public void clearCache() {
        subinfo = null;
    }

    /**
     * The lesson's status label: done (progress scaled by 100, 10000 or more), not done when it has
     * no time range, else the suggested time range, red once it has passed for a valid lesson.
     */
    public SpannableString makeSubInfo() {
        if (subinfo != null) {
            return subinfo;
        }
        final String grey = "#bbbbbb";
        SpannableString sstr;
        if (progress / 100.0 >= 100.0) {
            sstr = new SpannableString("已完成");
            sstr.setSpan(new ForegroundColorSpan(Color.parseColor(grey)), 0, "已完成".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (begintime == 0 || endtime == 0) {
            sstr = new SpannableString("未完成");
            sstr.setSpan(new ForegroundColorSpan(Color.parseColor(grey)), 0, "未完成".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            String label = "建议完成时间：";
            String text = label + formatTimeRange(begintime * 1000, endtime * 1000);
            sstr = new SpannableString(text);
            if (endtime * 1000 < System.currentTimeMillis() && isValid) {
                sstr.setSpan(new ForegroundColorSpan(Color.parseColor(grey)), 0, label.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                sstr.setSpan(new ForegroundColorSpan(Color.RED), label.length(), text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                sstr.setSpan(new ForegroundColorSpan(Color.parseColor(grey)), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        subinfo = sstr;
        return sstr;
    }

    /**
     * Arguments in milliseconds. Year and month are shown where a year differs from the current
     * one, else month and day.
     */
    private static String formatTimeRange(long begin, long end) {
        Time begTime = new Time();
        Time endTime = new Time();
        Time nowTime = new Time();
        begTime.set(begin);
        endTime.set(end);
        nowTime.set(System.currentTimeMillis());
        if (begTime.year != nowTime.year) {
            return String.format("%d年%d月至%d年%d月", begTime.year, begTime.month + 1, endTime.year, endTime.month + 1);
        } else if (endTime.year != nowTime.year) {
            return String.format("%d月%d日至%d年%d月", begTime.month + 1, begTime.monthDay, endTime.year, endTime.month + 1);
        }
        return String.format("%d月%d日至%d月%d日", begTime.month + 1, begTime.monthDay, endTime.month + 1, endTime.monthDay);
    }
}
