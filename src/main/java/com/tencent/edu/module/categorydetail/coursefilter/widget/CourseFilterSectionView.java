/*
 * Shows a header text above a three-column grid. Owners fill the grid by setting an adapter on
 * getGridView().
 */
package com.tencent.edu.module.categorydetail.coursefilter.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.commonview.widget.ExtendGridView;

public class CourseFilterSectionView extends LinearLayout {
    private TextView headerView;
    private ExtendGridView gridView;
    private final static int COLUMN_COUNT = 3;

    public CourseFilterSectionView(Context context) {
        super(context);
        initViews();
    }

    public CourseFilterSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CourseFilterSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_course_filter_sectionview, this);
        headerView = (TextView) findViewById(R.id.section_header);
        gridView = (ExtendGridView) findViewById(R.id.section_content);
        // Every section lays out its items in three columns.
        gridView.setNumColumns(COLUMN_COUNT);
    }

    /**
     * @return the gridView
     */
    public ExtendGridView getGridView() {
        return gridView;
    }

    public void setHeaderText(String text) {
        // An empty or null header hides the header view; the text is still set afterwards.
        if (TextUtils.isEmpty(text)) {
            headerView.setVisibility(View.GONE);
        }
        headerView.setText(text);
    }
}
