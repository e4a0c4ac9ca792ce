/*
 * ListView adapter over a package's courses. It reuses recycled rows through a
 * StudyPlanPkgCourseItemView kept in each row's tag and rebinds it per position, always as a
 * non-recent entry.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.pkg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.edu.R;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanCourseEntity;

import java.util.List;

public class StudyPlanPkgListAdapter extends BaseAdapter {

    /**
     * Kept by reference; count and items are read straight from this list.
     */
    private List<StudyPlanCourseEntity> courses;
    private LayoutInflater inflater;
    private long pkgId;

    StudyPlanPkgListAdapter(Context context, List<StudyPlanCourseEntity> courses, long pkgId) {
        this.courses = courses;
        this.pkgId = pkgId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public StudyPlanCourseEntity getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StudyPlanPkgCourseItemView itemView;
        // A row is inflated and wrapped only when no recycled view is offered. Otherwise the
        // wrapper stored in the tag is reused, which avoids repeating the child lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_studyplan_package_course_view, parent, false);
            itemView = new StudyPlanPkgCourseItemView(convertView);
            convertView.setTag(itemView);
        } else {
            itemView = (StudyPlanPkgCourseItemView) convertView.getTag();
        }

        // Passing recent as false makes the item report under the all_course module.
        itemView.setView(getItem(position), pkgId, false);
        return convertView;
    }
}
