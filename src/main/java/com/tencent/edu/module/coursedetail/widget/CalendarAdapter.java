package com.tencent.edu.module.coursedetail.widget;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.edu.R;

import java.util.Calendar;

/**
 * Day cells of the course calendar for the shown month, padded to whole weeks. Days on which a
 * lesson begins are enabled, days already past are grey, and today reads "今天".
 */
class CalendarAdapter extends BaseAdapter {
    private final CourseCalendarView view;

    CalendarAdapter(CourseCalendarView view) {
        this.view = view;
    }

    void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = view.firstWeekday - 1 + view.maxDay;
        int rest = count % 7;
        return rest == 0 ? count : count + (7 - rest);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView dayText;
        if (convertView == null) {
            convertView = LayoutInflater.from(view.getContext()).inflate(R.layout.calendar_day_item_view, null);
            dayText = (TextView) convertView.findViewById(R.id.day_index);
            convertView.setTag(dayText);
        } else {
            dayText = (TextView) convertView.getTag();
        }
        bindDay(dayText, position);
        return convertView;
    }

    private void bindDay(TextView dayText, int position) {
        dayText.setEnabled(false);
        dayText.setTextSize(16);
        int day = position - view.firstWeekday + 2;
        if (day < 1 || day > view.maxDay) {
            dayText.setText(" ");
            return;
        }
        dayText.setText(String.valueOf(day));
        dayText.setVisibility(View.VISIBLE);
        Calendar calendar = view.calendar;
        if (view.timeIntervals != null) {
            for (int i = 0; i < view.timeIntervals.length; i++) {
                calendar.setTimeInMillis(view.timeIntervals[i].mBeginTimeMS);
                if (calendar.get(Calendar.YEAR) == view.currentYear
                        && calendar.get(Calendar.MONTH) == view.currentMonth - 1
                        && calendar.get(Calendar.DAY_OF_MONTH) == day) {
                    dayText.setEnabled(true);
                    break;
                }
            }
        }
        calendar.setTimeInMillis(System.currentTimeMillis());
        long today = view.monthIndex(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        long shown = view.monthIndex(view.currentYear, view.currentMonth);
        boolean isPast = today > shown;
        if (today == shown) {
            int todayDay = calendar.get(Calendar.DAY_OF_MONTH);
            if (todayDay > day) {
                isPast = true;
            } else if (todayDay == day) {
                dayText.setText("今天");
                dayText.setTextSize(10);
            }
        }
        dayText.setTextColor(Color.parseColor(isPast ? "#909090" : "#404040"));
    }
}
