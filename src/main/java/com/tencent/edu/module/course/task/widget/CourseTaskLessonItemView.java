/*
 * Renders one lesson row in the course task list: a 1-based index, the title, and an arrow that
 * shows whether the row is expanded. The overload that takes a LessonInfo stores the lesson and
 * the expand flag for the getters, then hands off to the display overload. Calling the display
 * overload directly updates only the views, so getExpand and getLessonInfo keep their old values.
 */
package com.tencent.edu.module.course.task.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.module.course.task.entity.LessonInfo;

import java.util.Locale;

/**
 * 课程学习页面的节下载体列表项
 */
public class CourseTaskLessonItemView extends RelativeLayout {
    private LessonInfo lessonInfo;
    private ImageView arrowView;
    private TextView titleView;
    private TextView indexView;

    /**
     * Changed only by the LessonInfo overload of refreshLessonView.
     */
    private boolean expand;

    public CourseTaskLessonItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_coursetask_lesson_view, this);

        titleView = (TextView) findViewById(R.id.item_coursetask_lesson_title_txt);
        arrowView = (ImageView) findViewById(R.id.item_coursetask_lesson_arrow_imgv);
        indexView = (TextView) findViewById(R.id.item_coursetask_lesson_index_txt);

        setBackgroundResource(R.drawable.setting_item_bkg);
    }

    public boolean getExpand() {
        return expand;
    }

    public LessonInfo getLessonInfo() {
        return lessonInfo;
    }

    public void refreshLessonView(LessonInfo lessonInfo, boolean expand) {
        this.lessonInfo = lessonInfo;
        this.expand = expand;
        // Reads relativelessonIndex and title from the lesson, so lessonInfo must be non-null.
        refreshLessonView(lessonInfo.relativelessonIndex, lessonInfo.title, expand);
    }

    public CourseTaskLessonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void refreshLessonView(int lessonIndex, String title, boolean expand) {
        // The index is 0-based, so relativelessonIndex 0 is shown as "1.".
        indexView.setText(String.format(Locale.getDefault(), "%d.", lessonIndex + 1));
        titleView.setText(title);
        // The up arrow shows when expanded and the down arrow when collapsed.
        int arrowRes = expand ? R.drawable.icon_download_arrow_up : R.drawable.icon_download_arrow_down;
        arrowView.setImageResource(arrowRes);
    }
}
