/*
 * Header row of the directory list showing a lesson's index label and its name. Both constructors
 * inflate the layout into this view and cache the two text views, so the setters work right after
 * construction. The adapter in DirectoryListView reuses an instance through convertView and resets
 * both texts on every bind.
 */
package com.tencent.edu.module.vodplayer.widget.directory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;

public class SimpleCategoryView extends RelativeLayout {
    private Context context;
    private TextView lessonIndexView;
    private TextView lessonNameView;

    public SimpleCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SimpleCategoryView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_display_course_category, this);
        lessonIndexView = (TextView) findViewById(R.id.title_lessonindex);
        lessonNameView = (TextView) findViewById(R.id.title_lessonname);
    }

    public void setLessonIndexTitle(String lessonIndex) {
        lessonIndexView.setText(lessonIndex);
    }

    public void setLessonNameTitle(String lessonName) {
        lessonNameView.setText(lessonName);
    }
}
