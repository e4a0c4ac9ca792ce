package com.tencent.edu.module.homepage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.pblivecourseplan.pblivecourseplan;

import java.util.List;

/**
 * Rows of the personal center's live course plan: one per lesson the host holds, showing the
 * course name.
 */
class LiveCoursePlanAdapter extends BaseAdapter {
    private final HomePagePersonalCenterLayoutView host;
    private final Context context;

    LiveCoursePlanAdapter(HomePagePersonalCenterLayoutView host, Context context) {
        this.host = host;
        this.context = context;
    }

    @Override
    public int getCount() {
        List<pblivecourseplan.MyCoursePlanLesson> lessons = host.liveCoursePlanLessons;
        return lessons == null ? 0 : lessons.size();
    }

    @Override
    public pblivecourseplan.MyCoursePlanLesson getItem(int position) {
        return host.liveCoursePlanLessons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(getItem(position).string_course_name.get());
        return view;
    }
}
