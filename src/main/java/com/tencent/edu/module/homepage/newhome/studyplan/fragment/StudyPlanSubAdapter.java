package com.tencent.edu.module.homepage.newhome.studyplan.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List of a study plan sub page: one item view per entity, chosen by the entity's kind (video,
 * package or course).
 */
class StudyPlanSubAdapter extends BaseAdapter {
    private static final int TYPE_COURSE = 0;
    private static final int TYPE_PKG = 1;
    private static final int TYPE_VIDEO = 2;

    private final List<StudyPlanBaseEntity> entities;

    StudyPlanSubAdapter(List<StudyPlanBaseEntity> entities) {
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public StudyPlanBaseEntity getItem(int position) {
        return position >= 0 && position < getCount() ? entities.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        StudyPlanBaseEntity entity = getItem(position);
        if (entity instanceof StudyPlanVideoEntity) {
            return TYPE_VIDEO;
        }
        if (entity instanceof StudyPlanPkgEntity) {
            return TYPE_PKG;
        }
        return TYPE_COURSE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        StudyPlanBaseItemView itemView = null;
        if (convertView != null && convertView.getTag() instanceof StudyPlanBaseItemView) {
            itemView = (StudyPlanBaseItemView) convertView.getTag();
        }
        if (itemView == null) {
            if (type == TYPE_VIDEO) {
                itemView = new StudyPlanVideoItemView(parent);
            } else if (type == TYPE_PKG) {
                itemView = new StudyPlanPkgItemView(parent);
            } else {
                itemView = new StudyPlanCourseItemView(parent);
            }
            itemView.getView().setTag(itemView);
        }
        itemView.setView(getItem(position));
        return itemView.getView();
    }
}
