package com.tencent.edu.module.coursedetail.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.edu.R;

/**
 * The rows of the term selector; the selected term's row shows its flag and lines.
 */
class TermListAdapter extends BaseAdapter {
    private final CourseApplySelector selector;

    TermListAdapter(CourseApplySelector selector) {
        this.selector = selector;
    }

    @Override
    public int getCount() {
        return selector.termItems != null ? selector.termItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return selector.termItems != null ? selector.termItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TermViewHolder holder;
        if (convertView == null) {
            convertView = selector.inflater.inflate(R.layout.listitem_select_course, parent, false);
            holder = new TermViewHolder(convertView);
            convertView.setTag(holder);
            convertView.setOnClickListener(selector.itemClickListener);
        } else {
            holder = (TermViewHolder) convertView.getTag();
        }
        selector.titleViews.add(holder.selectedView);
        selector.iconViews.add(holder.firstView);
        selector.badgeViews.add(holder.secondView);

        CourseApplySelector.CourseApplyTermItem term = (CourseApplySelector.CourseApplyTermItem) getItem(position);
        holder.bind(term);
        int visibility = selector.selectedTerm == term ? View.VISIBLE : View.INVISIBLE;
        holder.selectedView.setVisibility(visibility);
        holder.firstView.setVisibility(visibility);
        holder.secondView.setVisibility(visibility);
        return convertView;
    }
}
