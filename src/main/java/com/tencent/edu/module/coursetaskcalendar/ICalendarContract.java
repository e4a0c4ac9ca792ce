/*
 * Declares the calendar contract: a view that is given the parsed day list, and an abstract
 * presenter that fetches tasks for a date and converts a day list into tasks.
 */
package com.tencent.edu.module.coursetaskcalendar;

import com.tencent.edu.mvp.BasePresenter;
import com.tencent.edu.mvp.IBaseView;

import java.util.List;

public interface ICalendarContract {

    interface ICalendarView {
        void showData(List<LiveCourseDayListItem> list);
    }

    abstract class BaseCalendarPresenter extends BasePresenter<IBaseView> {
        abstract void fetchTasks(int year, int month, int day, int flag);

        abstract List<LiveCalendarTaskEntity> convertToTasks(int year, int month, int day, List<LiveCourseDayListItem> list);
    }
}
