/*
 * Draws the header row of a lesson group in the course detail list, with index, name, optional
 * sub-info, an expand icon and a bottom line, all inflated once in the constructor. Expanded state
 * is kept here and reflected only in the icon; onClick flips it, and collapsing or expanding the
 * group's content is left to the caller.
 */
package com.tencent.edu.module.coursedetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.module.utils.Utils;

public class LessonGroupTopLayoutViewForCourseDetail extends LinearLayout {
    private TextView lessonIndexView = null; // 第一季
    private TextView lessonNameView = null; // 程序设计
    private TextView lessonSubInfoView = null; //滑动体验课
    private ImageView expandIcon = null;// 向下折叠图标状态
    private Context context = null;
    private View bottomLine = null;
    /**
     * Starts true, but the icon is not drawn to match until setExpanded is first called.
     */
    private boolean expanded = true;

    public LessonGroupTopLayoutViewForCourseDetail(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public LessonGroupTopLayoutViewForCourseDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.lesson_group_top_layout, this);
        lessonIndexView = (TextView) findViewById(R.id.lesson_group_index);
        lessonNameView = (TextView) findViewById(R.id.lesson_group_name);
        lessonSubInfoView = (TextView) findViewById(R.id.lesson_group_info);
        expandIcon = (ImageView) findViewById(R.id.lesson_group_expand);
        bottomLine = findViewById(R.id.lesson_group_bottom_line);
    }

    public void setBottomLineShow(boolean visible) {
        if (bottomLine != null) {
            // Hidden with INVISIBLE, so the line still keeps its space.
            bottomLine.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    public void setLessonIndexTitle(String lessonIndex) {
        lessonIndexView.setText(lessonIndex);
    }

    public void setLessonNameTitle(String lessonName) {
        lessonNameView.setText(lessonName);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (expandIcon != null) {
            expandIcon.setImageResource(expanded ? R.drawable.course_detail_lesson_group_top_pack
                    : R.drawable.course_detail_lesson_group_top_pull);
        }
    }

    /**
     * 处理分组点击事件，切换分组的展开或收缩状态
     */
    public void onClick() {
        // Flips the stored state and redraws the icon to match.
        this.setExpanded(!expanded);
    }

    public void setLessonSubInfo(String lessonSubInfo) {
        lessonSubInfoView.setText(lessonSubInfo);
    }

    public void setLessonSubInfo(String lessonSubInfo, boolean show) {
        lessonSubInfoView.setText(lessonSubInfo);
        // Sets the text and visibility together; GONE removes the view from the layout.
        lessonSubInfoView.setVisibility(show ? VISIBLE : GONE);
    }

    public void showSubInfoView(boolean isShow) {
        lessonSubInfoView.setVisibility(isShow ? VISIBLE : GONE);
    }

    public int getCustomHeight() {
        // Fixed at 40 dp converted to pixels for the current display, independent of the measured
        // size.
        return Utils.getDpValue(40, this.getContext().getResources());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
