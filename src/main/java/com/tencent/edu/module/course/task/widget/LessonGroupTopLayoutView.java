/*
 * Builds one list row for a lesson group, showing an index label, a name, a sub-info line, an
 * expand/collapse icon and a small circular progress indicator. The layout is inflated and its
 * child views are looked up once, in either constructor. refreshLessonView is the single call that
 * fills the whole row from a LessonInfo: progress value, texts, expand state and visibility, then
 * a redraw. The expand state is kept in a field, which onClick flips and reports.
 */
package com.tencent.edu.module.course.task.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.widget.circleProgresser.CircleProgresser;
import com.tencent.edu.module.course.task.entity.LessonInfo;
import com.tencent.edu.module.course.task.util.CourseTaskReport;

import java.util.Locale;

/**
 * 课节item布局
 */
public class LessonGroupTopLayoutView extends RelativeLayout {

    private TextView lessonIndexText;
    private TextView lessonNameText;
    private TextView subInfoText;
    private CircleProgresser classProgresser;
    /**
     * Handle of the entry registered on classProgresser; -1 means nothing is registered yet, so
     * setClassProgress adds it on first use.
     */
    private int classProgressIndex = -1;
    private View line;
    private View bottomLine;
    private ImageView expandFlagImage;
    /**
     * Starts true; setExpanded overwrites it and onClick flips it.
     */
    private boolean expanded = true;

    public LessonGroupTopLayoutView(Context context) {
        super(context);
        initViews();
    }

    public LessonGroupTopLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_coursetask_lessongroup, this);

        lessonIndexText = (TextView) findViewById(R.id.title_lessonindex);
        lessonNameText = (TextView) findViewById(R.id.title_lessonname);
        subInfoText = (TextView) findViewById(R.id.title_subinfo);
        expandFlagImage = (ImageView) findViewById(R.id.expand_collapse_flag);
        bottomLine = (View) findViewById(R.id.bottom_line);
        line = (View) findViewById(R.id.line);
        classProgresser = (CircleProgresser) findViewById(R.id.class_progress);

        setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_item_bkg));
        // The row uses AbsListView.LayoutParams for an AbsListView parent, with the height fixed
        // at 55dp.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(55)));
    }

    public void showProgress(boolean isShow) {
        // The divider line is shown and hidden together with the progress circle.
        line.setVisibility(isShow ? VISIBLE : GONE);
        classProgresser.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setClassProgress(int percent) {
        if (classProgresser == null) {
            classProgresser = (CircleProgresser) findViewById(R.id.class_progress);
        }

        // Only the first call registers an entry and sets the 7dp radius with wording hidden;
        // later calls reuse the stored handle, so the styling is applied once.
        if (classProgressIndex == -1) {
            classProgressIndex = classProgresser.addProgressInfo(getResources().getColor(R.color.primary_color), 0xFFFFFFFF,
                    Color.parseColor("#ebebeb"), 1, PixelUtil.dp2px(0),
                    1, 100, 3, 0, 0);

            classProgresser.setRadius(PixelUtil.dp2px(7));
            classProgresser.setIsShowWording(false, "");
        }

        classProgresser.setProgress(classProgressIndex, percent);
    }

    public void refreshProgress() {
        if (classProgresser != null) {
            classProgresser.refreshProgress();
        }
    }

    public void setBottomLineShow(boolean isShow) {
        if (bottomLine != null) {
            bottomLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void setLessonIndexTitle(String title) {
        lessonIndexText.setText(title);

        // Left padding of the name shrinks as the index label gets longer. For example, "1节"
        // (length 2) gets 0, "10节" (length 3) gets 6dp and longer labels get 12dp. The right
        // padding is always 30dp, and a null title would throw here.
        if (title.length() == 2) {
            lessonNameText.setPadding(0, 0, PixelUtil.dp2px(30), 0);
        } else if (title.length() == 3) {
            lessonNameText.setPadding(PixelUtil.dp2px(6), 0, PixelUtil.dp2px(30), 0);
        } else {
            lessonNameText.setPadding(PixelUtil.dp2px(12), 0, PixelUtil.dp2px(30), 0);
        }
    }

    public void setLessonNameTitle(String title) {
        lessonNameText.setText(title);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (expandFlagImage != null) {
            expandFlagImage.setImageResource(expanded ? R.drawable.tasklist_expand : R.drawable.tasklist_collapse);
        }
    }

    public void onClick() {
        // The state is toggled before reporting, so the report sends the new state: "1" for
        // expanded and "2" for collapsed.
        setExpanded(!expanded);

        // 课节展开点击
        CourseTaskReport.report(getContext(), "click", "spread_conts", expanded ? "1" : "2", null);
    }

    /* 课节二级信息 */
    public void setLessonSubInfo(SpannableString subInfo) {
        subInfoText.setText(subInfo);
    }

    public void refreshLessonView(LessonInfo lessonInfo, boolean progress, boolean expanded) {
        // Integer division by 100. For example, 4550 becomes 45, and any value below 100 becomes
        // 0.
        setClassProgress(lessonInfo.progress / 100);
        setLessonSubInfo(lessonInfo.makeSubInfo());
        // relativelessonIndex is zero-based here, so 0 becomes "1节".
        setLessonIndexTitle(String.format(Locale.getDefault(), "%d节", lessonInfo.relativelessonIndex + 1));
        setLessonNameTitle(lessonInfo.title);
        setExpanded(expanded);
        showProgress(progress);
        // The redraw comes last, so the circle reflects the value and visibility set above.
        refreshProgress();
    }
}
