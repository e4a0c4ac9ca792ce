package com.tencent.edu.module.coursedetail.widget;

import android.view.View;
import android.widget.TextView;

import com.tencent.edu.R;

/**
 * Views of one term row of the term selector. selectedView is the selection flag, firstView and
 * secondView the lines above and below a selected row.
 */
class TermViewHolder {
    final View rootView;
    final TextView descText;
    final TextView nameText;
    final View selectedView;
    final View firstView;
    final View secondView;
    CourseApplySelector.CourseApplyTermItem termItem;

    TermViewHolder(View view) {
        rootView = view;
        descText = (TextView) view.findViewById(R.id.course_term_desc);
        nameText = (TextView) view.findViewById(R.id.course_term_name);
        selectedView = view.findViewById(R.id.course_term_select_flag);
        firstView = view.findViewById(R.id.item_top_line);
        secondView = view.findViewById(R.id.item_bottom_line);
    }

    void bind(CourseApplySelector.CourseApplyTermItem term) {
        termItem = term;
        if (term != null) {
            descText.setText(term.timeText);
            nameText.setText(term.termName);
        }
    }
}
