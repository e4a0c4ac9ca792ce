/*
 * Groups the tasks of one calendar day from a list reply, with its sequence number and a date that
 * LiveCourseRequester derives from the tasks' start times.
 */
package com.tencent.edu.module.coursetaskcalendar;

import java.util.List;

public class LiveCourseDayListItem {
    /**
     * Year, month (1-based) and day stay 0 when the day has no tasks.
     */
    private int day;
    private int month;
    private int seq;
    private List<LiveCalendarTaskEntity> tasks;
    private int year;

    public LiveCourseDayListItem() {
    }

    public int getDay() {
        return this.day;
    }

    public int getMonth() {
        return this.month;
    }

    public int getSeq() {
        return this.seq;
    }

    public List<LiveCalendarTaskEntity> getTasks() {
        return this.tasks;
    }

    public int getYear() {
        return this.year;
    }

    public void setDay(int i) {
        this.day = i;
    }

    public void setMonth(int i) {
        this.month = i;
    }

    public void setSeq(int i) {
        this.seq = i;
    }

    public void setTasks(List<LiveCalendarTaskEntity> list) {
        this.tasks = list;
    }

    public void setYear(int i) {
        this.year = i;
    }

    @Override
    public String toString() {
        return "LiveCourseDayListItem{seq=" + this.seq + ", tasks=" + this.tasks + '}';
    }
}
